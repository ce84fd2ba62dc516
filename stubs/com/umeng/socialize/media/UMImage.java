// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share, from a URL or a resource.
// The stand-in shares text only, so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
