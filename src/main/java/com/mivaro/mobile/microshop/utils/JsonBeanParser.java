/*
 * Fills Java bean instances from org.json objects by reflection, matching each JSON key to a
 * declared field of the same name. parseJsonObject converts scalar values to the field's type and
 * recurses into nested objects. It passes arrays bound to List fields to parseJsonArray, which
 * calls parseJsonObject again for each element.
 */
package com.mivaro.mobile.microshop.utils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json字符串到Java Bean转换工具类
 *
 */
public class JsonBeanParser {

    /**
     * Json数组转为Java Bean List
     *
     * @param jsonArray
     * @param c
     * @return
     * @throws Exception
     */
    public static <T> List<T> parseJsonArray(JSONArray jsonArray, Class<T> c) throws Exception {
        List<T> list = new ArrayList<T>();
        // Each element must be a JSONObject; any other element throws ClassCastException out of
        // this method.
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parseJsonObject((JSONObject)jsonArray.get(i), c));
        }
        return list;
    }

    /**
     * Json对象转JavaBean
     *
     * @param object
     * @param c
     * @param <T>
     * @return
     */
    public static <T> T parseJsonObject(JSONObject object, Class<T> c) {
        T result = null;
        try {
            // c needs an accessible no-argument constructor. If creation fails, result stays null,
            // every field set below fails and is logged, and null is returned.
            result = c.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Iterator<String> keys = object.keys();
        // Only fields declared by c itself are matched, not inherited ones, and keys with no
        // matching field are ignored.
        Field[] fields = c.getDeclaredFields();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = null;
            try {
                value = object.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // org.json returns JSONObject.NULL for a JSON null, not null. Both are skipped so the
            // field keeps its default value.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            Field field = null;
            for (Field candidate : fields) {
                if (candidate.getName().equals(key)) {
                    field = candidate;
                    break;
                }
            }

            if (field != null) {
                boolean accessiable = field.isAccessible();
                try {
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();// JavaBean属性类型
                    Class<?> itemType = value.getClass();// Json试图属性值类型
                    // 转类值类型
                    if (isIntType(fieldType) && !isIntType(itemType)) {
                        value = Integer.parseInt(value.toString());
                    } else if (isBooleanType(fieldType) && !isBooleanType(itemType)) {
                        value = Boolean.parseBoolean(value.toString());
                    } else if (isShortType(fieldType) && !isShortType(itemType)) {
                        value = Short.parseShort(value.toString());
                    } else if (isFloatType(fieldType) && !isFloatType(itemType)) {
                        value = Float.parseFloat(value.toString());
                    } else if (isDoubleType(fieldType) && !isDoubleType(itemType)) {
                        value = Double.parseDouble(value.toString());
                    } else if (isLongType(fieldType) && !isLongType(itemType)) {
                        value = Long.parseLong(value.toString());
                    } else if (isStringType(fieldType) && !isStringType(itemType)) {
                        value =value.toString();
                    }

                    // A nested object becomes an instance of the field's declared type through a
                    // recursive call.
                    if (value instanceof JSONObject && !fieldType.equals(String.class)) {
                        value = parseJsonObject((JSONObject) value, field.getType());
                    } else if (value instanceof JSONArray && fieldType.equals(List.class)) {
                        // 获得成员变量的泛型
                        ParameterizedType pt = (ParameterizedType) field
                                .getGenericType();

                        // The element class comes from the List's generic argument, so a
                        // List<Item> field yields Item objects. A raw List field makes the
                        // ParameterizedType cast fail, and that field is skipped.
                        Class<?> itemClass = (Class<?>) pt.getActualTypeArguments()[0];

                        value = parseJsonArray((JSONArray) value, (Class) itemClass);
                    }
                    field.set(result, value);
                } catch (Exception e) {
                    SuningLog.e(""+e);
                }
                // The field's original accessibility flag is restored whether or not the set
                // succeeded.
                field.setAccessible(accessiable);
            }
        }
        return result;
    }

    /**
     * Each type check accepts both the primitive and its wrapper class, because a bean field may
     * use either while org.json yields wrapper objects.
     */
    private static boolean isLongType(Class<?> c) {
        return c.equals(long.class) || c.equals(Long.class);
    }


    private static boolean isBooleanType(Class<?> c) {
        return c.equals(boolean.class) || c.equals(Boolean.class);
    }

    private static boolean isDoubleType(Class<?> c) {
        return c.equals(double.class) || c.equals(Double.class);
    }

    private static boolean isFloatType(Class<?> c) {
        return c.equals(float.class) || c.equals(Float.class);
    }

    private static boolean isStringType(Class<?> c) {
        return c.equals(String.class);
    }

    /**
     * 是否为short类型（包括基本数据类型和包装类型）
     * @param c
     * @return
     */
    private static boolean isShortType(Class<?> c) {
        return c.equals(short.class) || c.equals(Short.class);
    }

    private static boolean isIntType(Class<?> c) {
        return c.equals(int.class) || c.equals(Integer.class);
    }

}
