// Stand-in for the Umeng push SDK (com.umeng.message): the outcome of turning push on or off.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String description);
}
