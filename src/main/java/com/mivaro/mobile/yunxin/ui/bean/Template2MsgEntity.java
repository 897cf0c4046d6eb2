package com.mivaro.mobile.yunxin.ui.bean;

import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import java.io.Serializable;
import java.util.List;

public class Template2MsgEntity implements Serializable {
    private Dialog dialog;
    private String templateCode;

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public static class ActionObj implements Serializable {
        private EventObj event;
        private String text;

        public EventObj getEvent() {
            return event;
        }

        public String getText() {
            return text;
        }
    }

    public static class ActivityObj implements Serializable {

        public static class GoodsListBean implements Serializable {
            private EventObj event;
            private String imgUrl;

            public EventObj getEvent() {
                return event;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }

        private List<Template2MsgEntity.ActivityObj.GoodsListBean> goodsList;
        private StrObj hint;
        private String title;

        public List<Template2MsgEntity.ActivityObj.GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public StrObj getHint() {
            return hint;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class AppraiseBean implements Serializable {
        private List<Template2MsgEntity.CommodityReview> commodityReviewList;
        private List<Template2MsgEntity.AppraiseLabelObj> labelList;

        public List<Template2MsgEntity.CommodityReview> getCommodityReviewList() {
            return commodityReviewList;
        }

        public List<Template2MsgEntity.AppraiseLabelObj> getLabelList() {
            return labelList;
        }
    }

    public static class AppraiseLabelObj implements Serializable {
        private String labelCnt;
        private String labelName;

        public String getLabelCnt() {
            return labelCnt;
        }

        public String getLabelName() {
            return labelName;
        }
    }

    public static class BtnObj implements Serializable {
        private EventObj event;
        private String text;

        public EventObj getEvent() {
            return event;
        }

        public String getText() {
            return text;
        }
    }

    public static class CommodityReview implements Serializable {
        private String content;
        private String imgUrl;
        private String nickName;

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getNickName() {
            return nickName;
        }
    }

    public static class CouponObj implements Serializable {
        private String activityId;
        private String activityKey;
        private String couponEndTime;
        private String couponName;
        private String couponRulesId;
        private String couponRulesName;
        private String couponShowType;
        private String couponStatus;
        private String couponTypeNumber;
        private String couponValue;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityKey() {
            return activityKey;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponRulesId() {
            return couponRulesId;
        }

        public String getCouponRulesName() {
            return couponRulesName;
        }

        public String getCouponShowType() {
            return couponShowType;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(String couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getCouponTypeNumber() {
            return couponTypeNumber;
        }

        public String getCouponValue() {
            return couponValue;
        }
    }

    public static class Dialog implements Serializable {
        private AppraiseBean appraiseBean;
        private List<Template2MsgEntity.BtnObj> btnList;
        private Template2MsgEntity.EventCardObj eventCardObj;
        private List eventRecords;
        private ExtendObj extendObj;
        private String invoiceObj;
        private String packageCode;
        private String shipmentNO;
        private String urgeLogisticObj;
        private String url;
        private List<ActionObj> actList;

        public List<ActionObj> getActList() {
            return actList;
        }

        private List<Template2MsgEntity.ActivityObj> activityList;
        private List<StrObj> content;
        private List<Template2MsgEntity.CouponObj> couponList;
        private Template2MsgEntity.FilterBean filterBean;
        private List<StrObj> hint;
        private List<Template2MsgEntity.BtnObj> hotWordList;
        private List<Template2MsgEntity.ProductObj> productList;

        public List<Template2MsgEntity.ActivityObj> getActivityList() {
            return activityList;
        }

        public List<StrObj> getContent() {
            return content;
        }

        public List<Template2MsgEntity.CouponObj> getCouponList() {
            return couponList;
        }

        public Template2MsgEntity.FilterBean getFilterBean() {
            return filterBean;
        }

        public List<StrObj> getHint() {
            return hint;
        }

        public List<Template2MsgEntity.BtnObj> getHotWordList() {
            return hotWordList;
        }

        public List<Template2MsgEntity.ProductObj> getProductList() {
            return productList;
        }

        public AppraiseBean getAppraiseBean() {
            return appraiseBean;
        }

        public List<Template2MsgEntity.BtnObj> getBtnList() {
            return btnList;
        }

        public Template2MsgEntity.EventCardObj getEventCardObj() {
            return eventCardObj;
        }

        public List getEventRecords() {
            return eventRecords;
        }

        public ExtendObj getExtendObj() {
            return extendObj;
        }

        public String getInvoiceObj() {
            return invoiceObj;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public String getShipmentNO() {
            return shipmentNO;
        }

        public String getUrgeLogisticObj() {
            return urgeLogisticObj;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class EventCardObj implements Serializable {
        private List<ReturnReasonsBean> returnReasons;

        public static class ReturnReasonsBean implements Serializable {
            private String retReasonCode;
            private String returnDesc;

            public String getRetReasonCode() {
                return retReasonCode;
            }

            public void setRetReasonCode(String retReasonCode) {
                this.retReasonCode = retReasonCode;
            }

            public String getReturnDesc() {
                return returnDesc;
            }

            public void setReturnDesc(String returnDesc) {
                this.returnDesc = returnDesc;
            }
        }

        private String commodityName;
        private String commodityPicUrl;
        private String omsOrderId;
        private String omsOrderItemId;
        private String quantity;
        private String refundFlagDesc;
        private String returnAmount;
        private String returnDesc;

        public String getCommodityName() {
            return commodityName;
        }

        public String getCommodityPicUrl() {
            return commodityPicUrl;
        }

        public String getOmsOrderId() {
            return omsOrderId;
        }

        public String getOmsOrderItemId() {
            return omsOrderItemId;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getRefundFlagDesc() {
            return refundFlagDesc;
        }

        public String getReturnAmount() {
            return returnAmount;
        }

        public String getReturnDesc() {
            return returnDesc;
        }

        public List<ReturnReasonsBean> getReturnReasons() {
            return returnReasons;
        }
    }

    public static class EventObj implements Serializable {
        private String adId;
        private String adTypeCode;
        private RobotMsgTemplate.Command command;
        private String openBottomType;
        private String sendText;
        private String type;
        private String url;

        public String getAdId() {
            return adId;
        }

        public String getAdTypeCode() {
            return adTypeCode;
        }

        public RobotMsgTemplate.Command getCommand() {
            return command;
        }

        public String getOpenBottomType() {
            return openBottomType;
        }

        public String getSendText() {
            return sendText;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class FilterBean implements Serializable {
        private List<FilterObj> filterList;

        public List<FilterObj> getFilterList() {
            return filterList;
        }
    }

    public static class FilterObj implements Serializable {
        private com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity.EventObj event;
        private String keyWord;
        private String filterFlag;
        private String image;
        private String text;
        private String filterName;
        private String filterValue;

        public String getFilterFlag() {
            return filterFlag;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public String getFilterValue() {
            return filterValue;
        }

        public void setFilterValue(String filterValue) {
            this.filterValue = filterValue;
        }

        public com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity.EventObj getEvent() {
            return event;
        }

        public void setEvent(com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity.EventObj event) {
            this.event = event;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class LogEventObj implements Serializable {
        private String eventDesc;
        private String eventTime;

        public String getEventDesc() {
            return eventDesc;
        }

        public String getEventTime() {
            return eventTime;
        }
    }

    public static class ProductObj implements Serializable {
        private FilterObj appraise;
        private String description;
        private EventObj event;
        private String imgUrl;
        private String price;
        private String priceRange;
        private String qualityStar;
        private String title;

        public FilterObj getAppraise() {
            return appraise;
        }

        public String getDescription() {
            return description;
        }

        public EventObj getEvent() {
            return event;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceRange() {
            return priceRange;
        }

        public String getQualityStar() {
            return qualityStar;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class StrObj implements Serializable {
        private String color;
        private String companyId;
        private EventObj event;
        private String from;
        private String strong;
        private String text;
        private String underline;

        public String getColor() {
            return color;
        }

        public String getCompanyId() {
            return companyId;
        }

        public EventObj getEvent() {
            return event;
        }

        public String getFrom() {
            return from;
        }

        public String getStrong() {
            return strong;
        }

        public String getText() {
            return text;
        }

        public String getUnderline() {
            return underline;
        }
    }

    /**
     * 话术附带的门店与商品（如优惠券话术）
     */
    public static class ExtendObj implements Serializable {
        private String storeId;
        private String productId;

        public String getStoreId() {
            return storeId;
        }

        public String getProductId() {
            return productId;
        }
    }
}
