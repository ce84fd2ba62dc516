// Stand-in for the Umeng share SDK (com.umeng.socialize): the screen Sina Weibo returns to after a
// share. No Weibo client answers here, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
