/*
 * Keeps a file-backed cache of the invite-friends list. fetchInviteFriends requests the list from
 * the server and, on success, writes the parsed model to INVITE_FRIEND.DAT in the app cache
 * directory on a new thread. readCachedInvites reads that file on an IO thread and hands the
 * result to a callback on the main thread. Both methods share the same FileCacheManager and file
 * path.
 */
package com.jp.knowledge.download;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InviteFriendsModel;
import com.jp.knowledge.util.ResponseHandler;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteFriendsCache {
    private Context context;
    private FileCacheManager cacheManager;
    private String cacheFilePath;

    public InviteFriendsCache(Context c) {
        this.context = c;
        this.cacheFilePath = c.getCacheDir().getPath() + "/INVITE_FRIEND.DAT";
        this.cacheManager = new FileCacheManager();

    }

    public void fetchInviteFriends() {
        ApiClient.getInstance(context).listInviteFriends(new JsonObject(), 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onCompleted(int requestCode) {

            }

            @Override
            public void onError(int requestCode) {

            }

            @Override
            public void onNext(IModel data, int requestCode) {
                // A nonzero errcode leaves the existing cache file untouched. The write runs on
                // its own thread so the listener returns at once.
                if (data.getErrcode() == 0) {
                    final InviteFriendsModel model = data.getEntity(InviteFriendsModel.class);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            cacheManager.wirteObject(model, cacheFilePath);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Observable.create runs the read on Schedulers.io, and results are delivered on the main
     * thread. If reading or the cast throws, onError reports null to the callback, so the callback
     * hears once either way.
     */
    public void readCachedInvites(final InviteReadCallback callback) {
        Observable.create(new Observable.OnSubscribe<InviteFriendsModel>() {
            @Override
            public void call(Subscriber<? super InviteFriendsModel> subscriber) {
                InviteFriendsModel model = (InviteFriendsModel) cacheManager.readObject(cacheFilePath);
                subscriber.onNext(model);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<InviteFriendsModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.readFinish(null);
            }

            @Override
            public void onNext(InviteFriendsModel inviteFriendsModel) {
                callback.readFinish(inviteFriendsModel);
            }
        });
    }

    public interface InviteReadCallback {
        void readFinish(InviteFriendsModel model);
    }

}
