/*
 * Requests a page of product data from the server and hands the parsed list to a ProductCallback.
 * fetchProducts only starts the request; the list arrives later through onNext, and completion
 * through onCompleted. The Context is static and is replaced on each getInstance call.
 */
package com.jp.knowledge.download;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProdcutData;
import com.jp.knowledge.util.ResponseHandler.ResponseListener;

import java.util.List;

public class ProductLogic implements ResponseListener {
    private final int type = 1;
    private List<ProdcutData> products;
    private static ProductLogic instance;
    private static Context context;

    private ProductLogic() {
    }

    public static ProductLogic getInstance(Context context) {
        ProductLogic.context = context;
        // Returns instance when it is set; otherwise it returns a new object without storing it in
        // instance.
        return instance == null ? new ProductLogic() : instance;
    }


    public List<ProdcutData> fetchProducts(int action, int mode, int page, long time) {
        JsonObject params = new JsonObject();
        params.addProperty("action", action);
        params.addProperty("mode", mode);
        // type is fixed at 1 for every request; the other four values come from the caller.
        params.addProperty("type", type);
        params.addProperty("time", time);
        params.addProperty("page", page);
        ApiClient.getInstance(context).listCompeteKengPo(params, 1, this);
        // Always null; callers get the list from ProductCallback.success.
        return null;
    }

    @Override
    public void onStart(int taskId) {

    }

    @Override
    public void onCompleted(int taskId) {
        // Forwarded on every completion whether or not success was called, so callers can end
        // loading state here.
        if (callback != null) {
            callback.compelete();
        }
    }

    @Override
    public void onError(int taskId) {

    }

    @Override
    public void onNext(IModel model, int taskId) {
        // Replies with a nonzero errcode or another task id are ignored; products keeps its
        // previous list.
        if (model.getErrcode() == 0 && taskId == 1) {
            products = model.getList(ProdcutData.class);
            if (callback != null) {
                callback.success(products);
            }
        }
    }

    public void setCallback(ProductCallback callback) {
        this.callback = callback;
    }

    private ProductCallback callback;

    public interface ProductCallback{
        void success(List<ProdcutData> products);
        void compelete();
    }
}
