/*
 * Compresses a queue of local images into a scratch folder under the app's external pictures
 * directory, then uploads each compressed copy through UploadLogic and reports progress to an
 * optional UploadListener. startUpload runs the work inside an RxJava Observable subscribed on the
 * io scheduler. Every image is compressed first, in list order, and uploads begin only after all
 * compressions succeed. URLs are gathered by item index; once every item has one, the scratch
 * folder is deleted and the ordered list goes to imageUploadComplete. Subclasses change the output
 * size by overriding calculateSampleRatio.
 */
package com.jp.knowledge.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.jp.knowledge.download.UploadLogic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageUploader {
    String uploadDir;
    Context context;
    /**
     * Filled by addImage and addImages. startUpload reads this list but never clears it, so a
     * second call processes the same items again.
     */
    List<ImageItem> items;

    private UploadListener listener;
    int quality;
    private boolean enabled;

    /**
     * Constructor
     *
     * @param context Context
     */
    public ImageUploader(Context context) {
        this(context, 30, true);
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param quality quality used when saving the compressed image
     * @param enabled stored flag
     */
    public ImageUploader(Context context, int quality, boolean enabled) {
        this.context = context;
        items = new ArrayList<>();
        this.quality = quality;
        this.enabled = enabled;
        uploadDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/team_circle_upload/";
    }

    /**
     * Works depth-first: files are deleted, subdirectories are emptied by recursion, and the root
     * is deleted last because a directory can only be removed once it is empty.
     */
    private void deleteRecursively(File root) {
        if (root == null || !root.exists() || !root.isDirectory()) {
            return;
        }
        File[] files = root.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteRecursively(file);
            }
        }
        root.delete();
    }

    private void notifyCompressSuccess(String original) {
        if (listener != null) {
            listener.imageCompressSuccess(original);
        }
    }

    final void notifyUploadSuccess(String original, String url) {
        if (listener != null) {
            listener.imageUploadSuccess(original, url);
        }
    }

    /**
     * First decodes only the bounds, so calculateSampleRatio sees the full width and height
     * without decoding pixels. It then decodes the whole file and scales it to each side divided
     * by the ratio, rounded to the nearest pixel. A null thumbnail, as when the source cannot be
     * decoded, returns false; otherwise the thumbnail is saved, recycled and the save result
     * returned.
     */
    final boolean compressImage(String src, String dest, int quality) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, op);
        float sampleRatio = calculateSampleRatio(op);
        Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(src), (int) (op.outWidth / sampleRatio + 0.5), (int) (op.outHeight / sampleRatio + 0.5), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (thumbBitmap == null) {
            return false;
        }
        // Only a .png or .PNG suffix keeps PNG output; every other extension is written as JPEG.
        Bitmap.CompressFormat format = (src.endsWith(".png") || src.endsWith(".PNG")) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        boolean saveSuccess = BitmapUtil2.saveBitmap(thumbBitmap, dest, format, quality);
        if (!thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        return saveSuccess;
    }

    final void notifyCompressComplete() {
        if (listener != null) {
            listener.imageCompressComplete();
        }
    }

    private void notifyCompressFail(String original) {
        if (listener != null) {
            listener.imageCompressFail(original);
        }
    }

    private void finishUpload(List<String> list) {
        deleteRecursively(new File(uploadDir));
        if (listener != null) {
            listener.imageUploadComplete(list);
        }
    }

    final void notifyUploadFail(String original) {
        if (listener != null) {
            listener.imageUploadFail(original);
        }
    }

    /**
     * Returns the divisor applied to both sides; a value below 1 enlarges the image. A long side
     * of 1280 or more is brought to 1280, so 4000x3000 gives 1280x960. From 960 up to 1280, the
     * long side aims at 960 unless the short side would drop under 640; 1000x500 therefore gives
     * 1280x640. From 640, the short side is set to 640 with the long side capped at 1280. Below
     * 640, the long side is enlarged to 640, so 320x240 gives 640x480.
     */
    protected float calculateSampleRatio(BitmapFactory.Options op) {
        int max = Math.max(op.outWidth, op.outHeight);
        int min = Math.min(op.outWidth, op.outHeight);
        float sampleRatio;
        if (max >= 1280F) {
            sampleRatio = max / 1280F;
        } else if (max >= 960F) {
            sampleRatio = max / 960F;
            if (min / sampleRatio < 640) {
                sampleRatio = min / 640F;
            }

            if (max / sampleRatio >= 1280F) {
                sampleRatio = max / 1280F;
            }
        } else if (max >= 640F) {
            sampleRatio = min / 640F;

            if (max / sampleRatio >= 1280F) {
                sampleRatio = max / 1280F;
            }
        } else {
            sampleRatio = max / 640F;
        }
        return sampleRatio;
    }

    public void addImage(ImageItem item) {
        items.add(item);
    }

    public void setListener(UploadListener listener){
        this.listener = listener;
    }

    public void addImages(List<ImageItem> list) {
        items.addAll(list);
    }

    /**
     * Returns false without subscribing when nothing is queued. Otherwise it returns true at once
     * while the work runs on an io thread.
     */
    public boolean startUpload() {
        if (items == null || items.size() == 0) {
            return false;
        }
        Subscriber<List<String>> subscriber = new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An exception thrown inside the work, for example while decoding or saving, ends
                // the stream here; it is reported once, with a null original path, on the main
                // thread.
                notifyUploadFail(null);
            }

            @Override
            public void onNext(List<String> list) {

            }
        };
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            // Both collections belong to this subscription only. results maps item index to
            // uploaded URL, so the final list follows queue order whatever order the uploads
            // finish in.
            Map<Integer, String> results = new HashMap<>();
            List<String> compressedPaths = new ArrayList<>();

            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                for (int i = 0; i < items.size(); i++) {
                    String dest = uploadDir + i + "_" + System.currentTimeMillis();
                    boolean compressSuccess = compressImage(items.get(i).getLocalPath(), dest,quality);
                    if (!compressSuccess) {
                        notifyCompressFail(items.get(i).getOriginalPath());// 压缩失败
                        // The first compression failure ends the run: no upload starts,
                        // imageCompressComplete is not sent and the subscriber receives no event.
                        return;
                    }
                    // compressedPaths holds the compressed copy; localPath keeps the source.
                    // originalPath stays the key reported to the listener.
                    compressedPaths.add(dest);
                    notifyCompressSuccess(items.get(i).getOriginalPath());
                }
                notifyCompressComplete();

                // compressedPaths.get(i) matches items.get(i) because the first loop adds exactly
                // one path per item, in order, before this loop starts.
                for (int i = 0; i < items.size(); i++) {
                    final int position = i;
                    UploadLogic uploadLogic = new UploadLogic(context, compressedPaths.get(i), items.get(i).getOriginalPath());
                    uploadLogic.setCallback(new UploadLogic.UploadCallback() {
                        @Override
                        public void done(boolean result) {
                            if (!result) {
                                notifyUploadFail(items.get(position).getOriginalPath());// 上传失败
                            }
                        }

                        @Override
                        public void uploadSuccess(String url) {
                            results.put(position, url);
                            notifyUploadSuccess(items.get(position).getOriginalPath(), url);
                            // Completion counts distinct indexes, so it fires only once every item
                            // has a URL. If any upload fails, imageUploadComplete never arrives
                            // and the scratch folder stays.
                            if (results.size() == items.size()) {//上传图片全部成功
                                List<String> urls = new ArrayList<>();
                                for (int i = 0; i < results.size(); i++) {
                                    urls.add(results.get(i));
                                }
                                finishUpload(urls);
                            }
                        }
                    });
                    uploadLogic.requestToken();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        return true;
    }

    public interface UploadListener {
        void imageCompressSuccess(String original);
        void imageCompressComplete();
        void imageCompressFail(String original);
        void imageUploadComplete(List<String> uploadUrl);
        void imageUploadSuccess(String original, String uploadUrl);
        void imageUploadFail(String original);

    }

    public static class ImageItem{
        private String originalPath;
        private String localPath;

        public String getOriginalPath() {
            return originalPath;
        }

        public void setOriginalPath(String originalPath) {
            this.originalPath = originalPath;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
