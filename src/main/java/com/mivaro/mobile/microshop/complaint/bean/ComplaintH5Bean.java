package com.mivaro.mobile.microshop.complaint.bean;

/**
 * Response of the complaint link request, read by Gson: the H5 page where the complaint is filed.
 */
public class ComplaintH5Bean extends YBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String complaintUrl;

        public String getComplaintUrl() {
            return complaintUrl;
        }
    }
}
