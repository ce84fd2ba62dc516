/*
 * Ties the Umeng Weibo share callback screen to this app's package.
 */
package com.jp.knowledge;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
