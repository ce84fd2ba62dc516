// Stand-in for the Umeng share SDK (com.umeng.socialize): one entry of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    /** The entry's word: a platform's name, or the show word given to ShareAction.addButton. */
    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    /** null for a button added with ShareAction.addButton. */
    public SHARE_MEDIA mPlatform;
}
