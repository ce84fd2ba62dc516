/*
 * Shows one image from a url in a zoomable PhotoView. When the view is created, it looks for a
 * cached file named by a hex digest of the url and decodes it directly if it exists; otherwise it
 * downloads the image to that same path, and the download's success callback leads to the same
 * decode. Decoding runs on an io thread and the result is shown on the main thread. The decoded
 * image is held in the bitmap field, shared between the background decode and the main-thread
 * display, and released when the view or the fragment is destroyed.
 */
package com.jp.knowledge.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bm.library.PhotoView;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.download.FileDownloader;
import com.jp.knowledge.util.BitmapUtil;
import com.jp.knowledge.util.DigestUtil;

import java.io.File;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageFragment extends BaseFragment {
    private Handler handler = new Handler();
    @ViewInject(R.id.imge)
    private PhotoView photoView;
    @ViewInject(R.id.progress)
    private ProgressBar progressBar;
    private View mView;
    private FileDownloader downloadLogic;
    private String url;
    private Bitmap bitmap;

    /**
     * Scales the decode against the inherited screenWidth and screenHeight and stores the result
     * in the field that onNext reads later; a null result here ends in the failure toast instead
     * of an image.
     */
    private void handBitmap(String path) {
        bitmap = BitmapUtil.decodeBitmap(path, screenWidth, screenHeight);
    }

    private void init() {
        downloadLogic = new FileDownloader(mContext, false);
        // Only success is handled, and it reuses setBitmap, so a downloaded image and a cached one
        // take the same decode-and-show path.
        downloadLogic.setCallback(new FileDownloader.DownloadCallback() {
            @Override
            public void success(String path) {
                setBitmap(path);
            }
        });
        photoView.enable();
        // The spinner stays visible until a decoded bitmap is actually shown, because onNext hides
        // it only on success.
        progressBar.setVisibility(View.VISIBLE);
        // cached copy of the image, keyed by a hash of its url
        String imgPath = mContext.getCacheDir().getPath() + "/img_cache/" + DigestUtil.digestHex(url) + ".jpg";
        // The download target is the same cache path that is checked here, so the network is
        // skipped when the image has been fetched before.
        if (new File(imgPath).exists())
            setBitmap(imgPath);
        else downloadLogic.download(url, imgPath);
    }

    /**
     * Decoding runs on Schedulers.io and delivery on the main thread, because view calls must
     * happen on the UI thread. The emitted path is not used; onNext reads the bitmap field
     * instead.
     */
    private void setBitmap(final String path) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                handBitmap(path);
                subscriber.onNext(path);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only if the decode throws.
                        ToasUtil.toast(mContext, "加载图片失败");
                    }

                    @Override
                    public void onNext(Object aBoolean) {
                        // A bitmap that onDestroyView or onDestroy has already recycled is not
                        // drawn.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            progressBar.setVisibility(View.GONE);
                            photoView.setImageBitmap(bitmap);
                        } else ToasUtil.toast(mContext, "加载图片失败");
                    }
                });
    }

    /**
     * Sets url on this instance and in its arguments, which a fragment the system recreates keeps.
     * It must run before onCreateView, because init reads url.
     */
    public ImageFragment newInstance(String url) {
        this.url = url;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        setArguments(bundle);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_image, container, false);
        x.view().inject(this, mView);
        // Re-read from the arguments so that a fragment recreated by the system, whose url field
        // starts empty, still has its url before init runs.
        url = getArguments().getString("url");
        init();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            // Nulling the field makes whichever of onDestroyView and onDestroy runs second skip
            // the recycle.
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bitmap != null) {
            // The view's reference is cleared first so that PhotoView never draws a recycled
            // bitmap.
            photoView.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    @Override
    protected void onlazyLoad() {
        super.onlazyLoad();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);
    }
}
