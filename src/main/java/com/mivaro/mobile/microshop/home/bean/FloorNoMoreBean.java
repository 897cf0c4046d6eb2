/*
 * Holds the display data for the end-of-list floor of the home page: an image resource id, a
 * title, a description and an optional tag. Instances are built through the constructors or
 * setters, and getFloorType() reports a fixed type string so the floor can be told apart from
 * others.
 */
package com.mivaro.mobile.microshop.home.bean;

/**
 * 静默首页，首页到底楼层
 */

public class FloorNoMoreBean extends BaseBean {
    /**
     * Android resource id of the image; it is 0 when the no-argument constructor is used and no
     * setter is called.
     */
    private int mNoDataImgRes;
    private String mIitle;
    private String mDec;
    private String tag;

    public FloorNoMoreBean() {
    }

    /**
     * Leaves tag null; use the four-argument form when a tag is needed.
     */
    public FloorNoMoreBean(int resid, String iitle, String dec) {
        mNoDataImgRes = resid;
        mIitle = iitle;
        mDec = dec;
    }

    public FloorNoMoreBean(int resid, String iitle, String dec,String tag) {
        mNoDataImgRes = resid;
        mIitle = iitle;
        mDec = dec;
        this.tag = tag;
    }
    public int getmNoDataImgRes() {
        return mNoDataImgRes;
    }

    public void setmNoDataImgRes(int mNoDataImgRes) {
        this.mNoDataImgRes = mNoDataImgRes;
    }

    public String getmIitle() {
        return mIitle;
    }

    public void setmIitle(String mIitle) {
        this.mIitle = mIitle;
    }

    public String getmDec() {
        return mDec;
    }

    public void setmDec(String mDec) {
        this.mDec = mDec;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Constant type string that identifies this floor, independent of any field values.
     */
    @Override
    public String getFloorType() {
        return "nomoredata";
    }
}
