package com.mivaro.mobile.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe list reads: an absent list counts as empty, and an index outside it gives null (0
 * for an int array). Several names stand for one read (getItem, getItemAt, get, safeGet ...).
 */
public class ListUtils {

    protected ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Collection<?> collection) {
        return getSize(collection);
    }

    public static int getCount(Collection<?> collection) {
        return getSize(collection);
    }

    public static <T> T getItem(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getItemAt(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T get(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T safeGet(List<T> list, int index) {
        return getItem(list, index);
    }

    public static int get(int[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return 0;
        }
        return array[index];
    }

    public static <K, V> V get(Map<K, V> map, Object key) {
        return map == null ? null : map.get(key);
    }

    /**
     * The part at index of a split text, "" when there is no such part.
     */
    public static String getPartAt(String[] parts, int index) {
        if (parts == null || index < 0 || index >= parts.length || parts[index] == null) {
            return "";
        }
        return parts[index];
    }

    /**
     * A new list holding the one item, empty for null.
     */
    public static <T> List<T> asList(T item) {
        List<T> list = new ArrayList<T>();
        if (item != null) {
            list.add(item);
        }
        return list;
    }

    /**
     * The items from start up to end, cut to the list's size; a new list.
     */
    public static <T> List<T> subList(List<T> list, int start, int end) {
        List<T> result = new ArrayList<T>();
        if (list == null) {
            return result;
        }
        int to = Math.min(end, list.size());
        for (int i = Math.max(start, 0); i < to; i++) {
            result.add(list.get(i));
        }
        return result;
    }
}
