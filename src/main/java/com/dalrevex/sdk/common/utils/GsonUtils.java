/*
 * Wraps one shared Gson instance for parsing and serializing, plus helpers that turn JSON text or
 * objects into maps. The parse overloads and parseToHashMap catch parse errors and return null or
 * an empty map, while string2Map and object2Map let Gson exceptions propagate. class2Map uses
 * reflection instead of JSON, so its values are the raw field objects.
 */
package com.dalrevex.sdk.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class GsonUtils {

    private GsonUtils() {
    }

    /**
     * Returns null both for null or empty content and for any exception Gson throws, so callers
     * cannot tell malformed JSON from absent input.
     */
    public static <T> T parse(String content, Class<T> clz) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        T t ;
        try {
            t = GSON.fromJson(content, clz);
        }catch (Exception e){
            Log.e("GsonUtils--",e.getLocalizedMessage());
            return null;
        }
        return t;
    }

    public static <T> T parse(String content, Type type) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        T t ;
        try {
            t = GSON.fromJson(content, type);
        }catch (Exception e){
            Log.e("GsonUtils-",e.getLocalizedMessage());
            return null;
        }
        return t;
    }

    /**
     * With LONG_OR_DOUBLE, numbers parsed into Object or Number slots become Long when they are
     * integral and Double otherwise, so 3 stays 3L rather than 3.0. NaN and infinities are written
     * rather than rejected.
     */
    public static final Gson GSON = new GsonBuilder()
            .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).serializeSpecialFloatingPointValues().create();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static Map<String, String> string2Map(String value) {
        if (TextUtils.isEmpty(value)) {
            return Collections.emptyMap();
        }
        Type mapType = new TypeToken<Map<String, String>>() {
        }.getType();
        return GSON.fromJson(value, mapType);
    }

    /**
     * Collects every declared field, static ones included, from the object's class up to but not
     * including Object. They go into a TreeMap sorted by key, and null values are stored as empty
     * strings. A superclass field overwrites a subclass field of the same name, since superclasses
     * are visited later. A reflection failure ends the walk and returns what was gathered so far.
     */
    public static Map<String, Object> class2Map(Object obj) {
        Class
                clazz = obj.getClass();
        Map<String, Object> params = new TreeMap<>();

        try {
            while (clazz != Object.class) {

                //获取当前类的所有属性（private、protected、public）
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.get(obj) == null) {
                        params.put(field.getName(), "");
                    } else {
                        params.put(field.getName(), field.get(obj));
                    }
                }
                //获得父类
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;

    }


    /**
     * 将对象经 JSON 转换为 Map
     */
    public static Map<String, Object> object2Map(Object obj) {
        if (obj == null) {
            return Collections.emptyMap();
        }
        Type mapType = new TypeToken<Map<String, Object>>() {
        }.getType();

        return GSON.fromJson(GSON.toJson(obj), mapType);
    }

    /**
     * 解析json 字符串到HashMap
     *
     */
    public static HashMap<String,Object> parseToHashMap(String jsonStr){
        HashMap<String,Object> map ;
        try {
            // A fresh default Gson is used here instead of GSON, so numbers come back as Double;
            // for example 3 becomes 3.0. Any parse failure yields an empty HashMap.
            map = new Gson().fromJson(jsonStr, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            Logger.print("GsonUtils","parseToHashMap格式化Json异常",e);
            return  new HashMap<>();
        }

        return map;
    }

}
