/*
 * Downloads a PDF for the DocBean passed in the intent and shows it in a PDFView, with the title
 * tracking the current page. initRead sends the request and shows a loading dialog. The mapping
 * function hands the response body to savePdf, which writes it to a file under the cache directory
 * and returns the path. onNext then loads that file into the view. The dialog is closed on
 * completion or error.
 */
package com.jp.knowledge.activity;

import android.text.TextUtils;

import com.jiayen.util.ToasUtil;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.DocBean;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import rx.Subscriber;
import rx.functions.Func1;

public class ReadDocActivity extends SlidingActivity implements OnPageChangeListener{
    
    @ViewInject(com.jp.knowledge.R.id.pdfView)
    private PDFView pdfView ;

    /**
     * Passed as the default page when the file loads and updated on every page change.
     */
    private int pageNumber = 1;
    /**
     * Prefix of the title set in onPageChanged.
     */
    private String pdfName = "测试";

    private DocBean docBean;

    @Override
    protected int getResourceId() {
        return com.jp.knowledge.R.layout.activity_read_doc;
    }

    @Override
    protected void init() {
        docBean = getIntent().getParcelableExtra("doc");
        initRead();
    }

    private void initRead() {

        String pdfUrl = docBean.getPdfUrl();
        // When the doc has no PDF URL, a fixed URL is requested instead.
        if(TextUtils.isEmpty(pdfUrl)) {
            pdfUrl = "http://files.example/httpclient-tutorial.pdf";
        }
        showBgLoadingDialog();
        ApiClient.getInstance(mContext).sendRequest(pdfUrl, new Func1<ResponseBody,String>() {
            @Override
            public String call(ResponseBody body) {
                 return savePdf(body);
            }
        }, new Subscriber<String>() {
            @Override
            public void onCompleted() {
                cancleBgLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                cancleBgLoadingDialog();
                ToasUtil.toast(mContext,"读取文档失败");
            }

            @Override
            public void onNext(String s) {
                pdfView.fromFile(new File(s))
                        .defaultPage(pageNumber)    // 打开第一页
                        .onPageChange(ReadDocActivity.this)
                        .load();
            }
        });
    }


    /**
     * Every download is written to the same cache/pdf path, so it replaces the previous file; the
     * parent directory is created when missing. Bytes are copied in 1024-byte chunks until read
     * returns -1. IO failures are rethrown unchecked, so the mapping step fails instead of
     * returning a path.
     */
    private String savePdf(ResponseBody response){
        //将服务器返回的文件读进缓存路径
        InputStream inputStream = null;
        String saveFilePath = mContext.getCacheDir().getPath()+"/pdf/test.pdf";
        File file = new File(saveFilePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()){
            parentFile.mkdirs();
        }
        inputStream = response.byteStream();
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int chars;
            while ((chars = inputStream.read(buffer)) !=-1){
                outputStream.write(buffer, 0 ,chars);
            }
            outputStream.close();
            inputStream.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // The streams are closed in the try block as well, but closing here also covers the
            // exception paths.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
        return saveFilePath;
    }

    /**
     * Accepts null and only prints close failures, so cleanup in a finally block cannot throw.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount){
        pageNumber = page;
        // For page 3 of 10 with pdfName "测试", the title becomes "测试 3 / 10".
        setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
    }
}
