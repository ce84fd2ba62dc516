/*
 * Wraps a server reply: an error code, a message, an upload token and an untyped data payload. The
 * payload stays in the generic form that JSON parsing produced until a caller asks for it as a
 * type. getEntity treats the payload as a Gson LinkedTreeMap and converts it to one object, while
 * getList treats it as an ArrayList and converts each element.
 */
package com.jp.knowledge.model;

import com.google.gson.internal.LinkedTreeMap;
import com.jp.knowledge.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IModel implements Serializable {
    private int errcode;
    private String message;
    private Object data;
    private String uptoken;

    public Object getData() {
        return data;
    }

    public <T> T getEntity(Class<T> clz) {
        // The cast throws ClassCastException when data holds something other than a LinkedTreeMap,
        // such as a list or a string; nothing here catches it.
        return JsonUtils.getInstance().convertMapToObject(
                (LinkedTreeMap<String, Object>) data, clz);
    }

    public int getErrcode() {
        return errcode;
    }

    public <T> List<T> getList(Class<T> clz) {
        List<T> list = null;
        // Any exception, including a failed cast when data is not a list, is swallowed, and the
        // method then returns null instead of a list.
        try {
            list = JsonUtils.getInstance().mapListToObjects((ArrayList) data,
                    clz);
        } catch (Exception e) {
        }
        return list;
    }

    public String getMessage() {
        return message;
    }

    public String getUptoken() {
        return uptoken;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }

    @Override
    public String toString() {
        // uptoken is left out of this text.
        return "IModel{" + "errcode=" + errcode + ", message='" + message
                + '\'' + ", data=" + data + '}';
    }

}
