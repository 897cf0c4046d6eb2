/*
 * Describes an empty or "no more data" floor through an image resource id, a title and a
 * description. It reports the fixed floor type "nomoredata".
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

public class FloorNoMoreBean extends BaseBean {
    private int mNoDataImgRes;
    private String mIitle;
    private String mDec;

    public FloorNoMoreBean() {

    }

    /**
     * Stores the three values as given, with no checks, so a null title or description stays null.
     */
    public FloorNoMoreBean(int mNoDataImgRes,String mIitle,String mDec){
        this.mNoDataImgRes=mNoDataImgRes;
        this.mIitle=mIitle;
        this.mDec=mDec;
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

    @Override
    public String getFloorType() {
        // A fixed value: every instance reports the same floor type, whatever its fields hold.
        return "nomoredata";
    }
}
