package com.mivaro.oneplayer.commonutils.control.model;

import java.util.List;

/**
 * The play info of one video (cid): its streams, one per definition (ft).
 */
public class VodInfoBean {

    private String cid;
    private List<ListBean> list;

    public String getCid() {
        return cid;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** The stream of the given definition, or null when the video has none. */
    public static ListBean selectListBean(List<ListBean> list, int definition) {
        if (list == null) {
            return null;
        }
        String ft = String.valueOf(definition);
        for (ListBean bean : list) {
            if (bean != null && ft.equals(bean.getFt())) {
                return bean;
            }
        }
        return null;
    }

    /** One stream: its definition, address (rid) and bitrate. */
    public static class ListBean {

        private String ft;
        private String rid;
        private int bitrate;

        public String getFt() {
            return ft;
        }

        public String getRid() {
            return rid;
        }

        public int getBitrate() {
            return bitrate;
        }
    }
}
