/*
 * Tracks one product-detail request through public fields that callers read and write directly,
 * with no accessors. The fields hold a finished flag, a result index, a success flag, the URL, the
 * resulting ProductEntity, and start and end positions. They start as false, -1, false, an empty
 * string and null, with start and end at 0, so -1 marks an index outside any zero-based range
 * until one is set.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 类描述：保存商品详情请求封装返回数据
 */
public class GoodsShadowResultEntity {
    //请求结束标识
    public boolean isRequest = false;
    //请求结果索引
    public int index = -1;
    //请求结果 true成功false失败
    public boolean requestResult = false;
    //请求的URL
    public String requestUrl = "";
    //如果请求成功，则此项不为null
    public ProductEntity resultEntity = null;
    //标记当前开始查询的位置
    public int start;
    //标记当前位置
    public int end;


    @Override
    public String toString() {
        return "GoodsShadowResultEntity{" +
                "isRequest=" + isRequest +
                ", index=" + index +
                ", requestResult=" + requestResult +
                ", requestUrl='" + requestUrl + '\'' +
                ", resultEntity=" + resultEntity +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
