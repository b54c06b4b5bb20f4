/*
 * Static Gson and org.json helpers that turn parse failures into a printed stack trace and a null
 * result instead of an exception.
 */
package com.ralnoria.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * gson帮助类,用于简化Gson转换操作
 */
public final class JsonUtil {

    /**
     * Throws so that the static-only class cannot be instantiated, even through reflection.
     */
    private JsonUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Creates a fresh Gson on every call; callers must null-check the result, since malformed JSON
     * yields null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T obj = null;
        try {
            obj = new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> T fromJson(String json, Type tClass) {
        T obj = null;
        try {
            obj = new Gson().fromJson(json, tClass);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return obj;
    }


    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Serialises with Gson first, then reparses the text into an org.json JSONObject; the result
     * is null when that text is not a JSON object, e.g. a bare string or an array.
     */
    public static JSONObject toJSONObject(Object object) {
        return toJSONObject(toJson(object));
    }

    public static JSONObject toJSONObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
