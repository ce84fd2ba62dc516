// Stand-in for android-pdfview (com.joanzapata.pdfview.PDFView): opens a PDF file, shows a page
// (drawn by the platform's PdfRenderer where it can), turns pages on a tap (right half: next, left
// half: back) and reports each page, 1-based, with the page count to the OnPageChangeListener.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends ImageView {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private OnPageChangeListener listener;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage, onPageChangeListener);
        }
    }

    private void load(File file, int page, OnPageChangeListener listener) {
        close();
        this.listener = listener;
        pageCount = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                pageCount = renderer.getPageCount();
            } catch (Exception | LinkageError e) {
                close();
            }
        }
        if (pageCount <= 0) {
            close();
            pageCount = countPages(file);
        }
        if (pageCount <= 0) {
            setImageDrawable(null);
            return;
        }
        showPage(Math.min(Math.max(page, 1), pageCount));
    }

    /** Counts the page objects of a PDF (1 when they are all compressed); 0 for a file that is not a readable PDF. */
    private static int countPages(File file) {
        byte[] bytes = new byte[(int) Math.min(file.length(), 32 * 1024 * 1024)];
        String text;
        try {
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            text = new String(bytes, "ISO-8859-1");
        } catch (IOException e) {
            return 0;
        }
        if (!text.startsWith("%PDF")) {
            return 0;
        }
        Matcher matcher = PAGE_OBJECT.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return Math.max(count, 1);
    }

    private void showPage(int page) {
        currentPage = page;
        if (renderer != null) {
            PdfRenderer.Page pdfPage = renderer.openPage(page - 1);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, pdfPage.getWidth() * 2),
                    Math.max(1, pdfPage.getHeight() * 2), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfPage.close();
            setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onPageChanged(page, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int page = event.getX() > getWidth() / 2f ? currentPage + 1 : currentPage - 1;
            if (page >= 1 && page <= pageCount) {
                showPage(page);
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    private void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
            descriptor = null;
        }
    }
}
