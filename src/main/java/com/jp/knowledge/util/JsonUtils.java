/*
 * Wraps one shared Gson, created lazily by getInstance, to convert between JSON text, Gson trees,
 * maps and typed objects. The methods handle errors differently: some log and return null or skip
 * bad entries, while fromJson, fromJsonObject and parseList let Gson's exceptions propagate.
 */
package com.jp.knowledge.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static JsonUtils instance;
    private Gson gson;

    private JsonUtils() {
        this.gson = new Gson();
    }

    public static JsonUtils getInstance() {
        if (instance == null) {
            instance = new JsonUtils();
        }
        return instance;
    }

    /**
     * Logs and returns null when the text is malformed or its top level is not an object, such as
     * an array.
     */
    public JsonObject parseJsonObject(String data) {
        JsonObject jo;
        try {
            JsonParser parse = new JsonParser();
            JsonElement e = parse.parse(data);
            jo = e.getAsJsonObject();
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
            jo = null;
        }
        return jo;
    }

    public <T> T fromJsonObject(JsonObject jo, Class<T> type) {
        return gson.fromJson(jo, type);
    }

    /**
     * Serializes the map back to JSON text and then deserializes that text into the target type;
     * any failure is logged and yields null.
     */
    public <T> T convertMapToObject(LinkedTreeMap<String, Object> map, Class<T> type) {
        T object = null;
        try {
            String json = gson.toJson(map);
            object = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(e.getMessage());
        }
        return object;
    }

    public <T> T fromJson(String data, Class<T> type) {
        return gson.fromJson(data, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    /**
     * Entries that are not objects or fail to map are logged and skipped, so [{...}, 5, {...}]
     * yields two items.
     */
    public <T> List<T> arrayToList(JsonArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            try {
                T obj = fromJsonObject(array.get(i).getAsJsonObject(), type);
                list.add(obj);
            } catch (Exception e) {
                LogUtils.logError(e.getMessage());
            }
        }
        return list;
    }

    /**
     * A map that fails to convert is added as null, because convertMapToObject returns null
     * instead of throwing. A null raw list ends in the catch and yields an empty list.
     */
    public <T> List<T> mapListToObjects(ArrayList<LinkedTreeMap<String, Object>> raw, Class<T> type) {
        List<T> list = new ArrayList<>();
        try {
            for (LinkedTreeMap<String, Object> item : raw) {
                T object = (T) convertMapToObject(item, type);
                list.add(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(e.getMessage());
        }
        return list;
    }

    /**
     * Returns null when the value does not serialize to a JSON object, as with a string, number,
     * collection or null.
     */
    public JsonObject toJsonObject(Object value) {
        JsonObject jo = null;
        try {
            JsonElement e = gson.toJsonTree(value);
            jo = e.getAsJsonObject();
        } catch (Exception e) {
            // not convertible to a JsonObject: null is returned
        }
        return jo;
    }

    /**
     * Throws when data is malformed or its top level is not an array; the elements are then
     * filtered as in arrayToList.
     */
    public  <T> List<T> parseList(String data, Class<T> type){
        JsonParser parse = new JsonParser();
        JsonElement e = parse.parse(data);
        return arrayToList(e.getAsJsonArray(), type);
    }
}
