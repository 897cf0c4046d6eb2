/*
 * Groups the pieces of a ranking floor: two product lists, an icon entry and a base image entry.
 * Its setters have package access, so only code in this package can fill it, while any code can
 * read it through the public getters.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.List;

public class FloorBangDanBean extends BaseBean {
    /**
     * The getter returns this list itself, so changes made by a caller are seen by every other
     * reader.
     */
    private List<BaseBean> bangDanList;//优选商品
    private List<BaseBean> bangDanSPList;//全网品类推荐商品
    private BaseBean iconList;
    private BaseBean baseImgList;

    public List<BaseBean> getBangDanList() {
        return bangDanList;
    }

    void setBangDanList(List<BaseBean> bangDanList) {
        this.bangDanList = bangDanList;
    }

    public List<BaseBean> getBangDanSPList() {
        return bangDanSPList;
    }

    void setBangDanSPList(List<BaseBean> bangDanSPList) {
        this.bangDanSPList = bangDanSPList;
    }

    public BaseBean getIconList() {
        return iconList;
    }

    void setIconList(BaseBean iconList) {
        this.iconList = iconList;
    }

    public BaseBean getBaseImgList() {
        return baseImgList;
    }

    void setBaseImgList(BaseBean baseImgList) {
        this.baseImgList = baseImgList;

    }
}
