/*
 * Collection helpers that accept null: emptiness and size checks that treat null as empty,
 * bounds-checked element access that returns null, and in-place ascending or descending sorts of
 * lists holding numbers or ICompareItem values. size builds on isEmpty, and get, lastItem and both
 * sorts build on size, so a null list never throws in these methods.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * List 列表相关操作
 */
public class YXCollectionUtils {

    public interface ICompareItem {
        /**
         * Supplies the value a list element is sorted by; only keys that are Numbers are actually
         * compared.
         */
        Object getCompareItem();
    }

    /**
     * 判断集合是否为null或者空
     *
     * @param datas
     * @param <T>
     * @return
     */
    public static <T> boolean isEmpty(Collection<T> datas) {
        return (datas == null || datas.isEmpty());
    }

    /**
     * 获取集合的元素的个数
     *
     * @param datas
     * @param <T>
     * @return Null 则返回0
     */
    public static <T> int size(Collection<T> datas) {
        return isEmpty(datas) ? 0 : datas.size();
    }

    /**
     * 在给出的集合里获取index的元素值
     *
     * @param datas 集合
     * @param index 下标位置
     * @return 返回null说明index越界
     */
    public static <T> T get(List<T> datas, int index) {
        int size = size(datas);
        // Negative or out-of-range indexes and null lists return null instead of throwing, so a
        // null result can also mean a stored null element.
        return (index >= 0 && index < size) ? datas.get(index) : null;
    }

    /**
     * 获取集合中最后一个元素
     *
     * @param datas 集合
     * @return 集合为空则返回null
     */
    public static <T> T lastItem(List<T> datas) {
        int size = size(datas);
        return size <= 0 ? null : datas.get(size - 1);
    }

    /**
     * 升序排列 (只可以用于Number或者实现了ICompareItem的子类)
     *
     * @param datas
     */
    public static void sortByAsc(List<?> datas) {
        if (size(datas) <= 1) {
            return;
        }
        // Numbers and ICompareItem keys are compared as doubles. A pair with a null element, a
        // null key or a key that is not a Number compares as equal, and because Collections.sort
        // is stable such pairs keep their relative order. Lists of zero or one element return
        // early.
        Collections.sort(datas, (lhs, rhs) -> {
            if (lhs != null && rhs != null) {
                if (lhs instanceof Number) {
                    return Double.valueOf(((Number) lhs).doubleValue()).compareTo(((Number) rhs).doubleValue());
                } else if (lhs instanceof ICompareItem) {
                    Object item1 = ((ICompareItem) lhs).getCompareItem();
                    Object item2 = ((ICompareItem) rhs).getCompareItem();
                    if (item1 != null && item2 != null) {
                        if (item1 instanceof Number) {
                            return Double.valueOf(((Number) item1).doubleValue()).compareTo(((Number) item2).doubleValue());
                        }
                    }
                }
            }
            return 0;
        });
    }

    /**
     * 降序排列 (只可以用于Number或者实现了ICompareItem的子类)
     *
     * @param datas
     */
    public static void sortByDesc(List<?> datas) {
        if (size(datas) <= 1) {
            return;
        }
        Collections.sort(datas, (lhs, rhs) -> {
            if (lhs != null && rhs != null) {
                if (lhs instanceof Number) {
                    Double item1 = ((Number) lhs).doubleValue();
                    // The operands are swapped compared with sortByAsc, so the largest comes
                    // first: {1, 3, 2} becomes {3, 2, 1}.
                    return Double.valueOf(((Number) rhs).doubleValue()).compareTo(item1);
                } else if (lhs instanceof ICompareItem) {
                    Object item1 = ((ICompareItem) lhs).getCompareItem();
                    Object item2 = ((ICompareItem) rhs).getCompareItem();
                    if (item1 != null && item2 != null) {
                        if (item1 instanceof Number) {
                            Double time1 = ((Number) item1).doubleValue();
                            return Double.valueOf(((Number) item2).doubleValue()).compareTo(time1);
                        }
                    }
                }
            }
            return 0;
        });
    }
}
