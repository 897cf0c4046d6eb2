package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;
import java.util.List;

public class PictureChainEntity implements Serializable {
    private PictureChainEntity.DialogBean dialog;

    public PictureChainEntity.DialogBean getDialog() {
        return dialog;
    }

    public static class DialogBean implements Serializable {

        public static class ImgListBean implements Serializable {

        }

        public static class TitleBean implements Serializable {

        }

        private List<PictureChainEntity.DialogBean.ImgListBean> imgList;
        private List<PictureChainEntity.DialogBean.TitleBean> title;

        public List<PictureChainEntity.DialogBean.ImgListBean> getImgList() {
            return imgList;
        }

        public List<PictureChainEntity.DialogBean.TitleBean> getTitle() {
            return title;
        }
    }
}
