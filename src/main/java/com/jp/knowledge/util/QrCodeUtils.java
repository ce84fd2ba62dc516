/*
 * Renders text as a QR code bitmap with ZXing. createQrCode works synchronously;
 * generateQrCodeAsync runs on an io thread and posts the result to a QrCodeCallback on the main
 * thread. The square and default variants only fill in sizes, the default being 300 by 300 pixels.
 */
package com.jp.knowledge.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QrCodeUtils {
    public static Bitmap createQrCode(String content, int width, int height) {
        BitMatrix matrix;
        Bitmap bitmap = null;
        try {
            // The matrix can be larger than the requested size, so the pixel buffer is sized from
            // the matrix rather than from width and height.
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            // Java zero-fills the array, so modules left unset become fully transparent and only
            // set modules are painted opaque black. The index is row-major: x=5, y=2 in a 300-wide
            // matrix gives 605.
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    if (matrix.get(x, y))
                        pixels[y * matrixWidth + x] = 0xff000000;
                }
            }
            bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        } catch (WriterException e) {
            // encoding failed: null is returned
        }
        return bitmap;
    }

    public static void generateQrCodeAsync(final String content, final int width, final int height, final QrCodeCallback callback) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Emits once and completes. A WriterException reaches encodeSuccedd as a
                // null bitmap, while other exceptions go to encodeError.
                subscriber.onNext(createQrCode(content, width, height));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // With a null callback, both the result and any error are discarded.
                if (callback != null) {
                    callback.encodeError(e);
                }
            }

            @Override
            public void onNext(Bitmap bitmap) {
                if (callback != null) {
                    callback.encodeSuccedd(bitmap);
                }
            }
        });
    }

    public static void generateSquareQrCodeAsync(String content, int size, QrCodeCallback callback) {
        generateQrCodeAsync(content, size, size, callback);
    }

    public static void generateDefaultQrCodeAsync(String content, QrCodeCallback callback) {
        generateSquareQrCodeAsync(content, 300, callback);
    }

    public interface QrCodeCallback {
        void encodeSuccedd(Bitmap bitmap);

        void encodeError(Throwable e);
    }
}
