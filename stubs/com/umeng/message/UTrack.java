// Stand-in for the Umeng push SDK (com.umeng.message): holds the callback type of alias changes.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
