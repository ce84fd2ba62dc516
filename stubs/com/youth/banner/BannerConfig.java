// Stand-in for the banner library (com.youth.banner): the style and indicator-gravity values that
// Banner understands.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
