package com.mivaro.mobile.yunxin.ui.bean.robot;

import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;

import java.io.Serializable;
import java.util.List;

public class RobotMsgTemplate implements Serializable {
    private RobotMsgTemplate.Dialog dialog;
    private String init;
    private String isClick;
    private String selectPosition;
    private String setting;
    private String templateCode;
    private boolean showAll;

    public RobotMsgTemplate.Dialog getDialog() {
        return dialog;
    }

    public String getInit() {
        return init;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public String getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(String selectPosition) {
        this.selectPosition = selectPosition;
    }

    public String getSetting() {
        return setting;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public static class ButtonObj implements Serializable {
        private RobotMsgTemplate.EventObj event;
        private String text;

        public RobotMsgTemplate.EventObj getEvent() {
            return event;
        }

        public String getText() {
            return text;
        }
    }

    public static class ChannelObj implements Serializable {
        private String image;
        private String name;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }

    public static class Command implements Serializable {
        private String memberCode;
        private String omsOrderItemId;
        private String type;

        public String getMemberCode() {
            return memberCode;
        }

        public String getOmsOrderItemId() {
            return omsOrderItemId;
        }

        public String getType() {
            return type;
        }
    }

    public static class Dialog implements Serializable {
        private List<RobotMsgTemplate.IconList> iconList;
        private List<RobotMsgTemplate.TabObj> tabList;
        private FilterBean filterBean;

        public FilterBean getFilterBean() {
            return filterBean;
        }

        public void setFilterBean(FilterBean filterBean) {
            this.filterBean = filterBean;
        }

        private List<ButtonObj> buttonList;
        private List<StrObj> content;
        private List<RobotMsgTemplate.StrObj> hint;
        private List<RList> imgList;
        private List<TextLinkedObj> linkedList;
        private RobotMsgTemplate.OrderPageBean orderPageBean;
        private RobotMsgTemplate.SaleProductBean saleProductBean;
        private RobotMsgTemplate.SxyProductBean sxyProductBean;
        private List<StrObj> title;
        private String url;
        private String userQuestion;
        private List<RList> rList;
        private List<RobotMsgTemplate.SMenu> sMenuList;
        /**
         * 机器人列出的订单商品
         */
        private List<OrderItemInfoDetailEntity> orderList;

        public List<OrderItemInfoDetailEntity> getOrderList() {
            return orderList;
        }

        public List<ButtonObj> getButtonList() {
            return buttonList;
        }

        public List<StrObj> getContent() {
            return content;
        }

        public List<RobotMsgTemplate.StrObj> getHint() {
            return hint;
        }

        public List<RList> getImgList() {
            return imgList;
        }

        public List<TextLinkedObj> getLinkedList() {
            return linkedList;
        }

        public RobotMsgTemplate.OrderPageBean getOrderPageBean() {
            return orderPageBean;
        }

        public RobotMsgTemplate.SaleProductBean getSaleProductBean() {
            return saleProductBean;
        }

        public RobotMsgTemplate.SxyProductBean getSxyProductBean() {
            return sxyProductBean;
        }

        public List<StrObj> getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUserQuestion() {
            return userQuestion;
        }

        public List<RList> getrList() {
            return rList;
        }

        public List<RobotMsgTemplate.SMenu> getsMenuList() {
            return sMenuList;
        }

        public List<RobotMsgTemplate.IconList> getIconList() {
            return iconList;
        }

        public List<RobotMsgTemplate.TabObj> getTabList() {
            return tabList;
        }
    }

    public static class EventObj implements Serializable {
        private String adId;
        private String adTypeCode;
        private String bpKeys;
        private String bpType;
        private String bpValues;
        private String channelId;
        private RobotMsgTemplate.Command command;
        private String sendText;
        private String type;
        private String url;

        public String getAdId() {
            return adId;
        }

        public String getAdTypeCode() {
            return adTypeCode;
        }

        public String getBpKeys() {
            return bpKeys;
        }

        public String getBpType() {
            return bpType;
        }

        public String getBpValues() {
            return bpValues;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public RobotMsgTemplate.Command getCommand() {
            return command;
        }

        public String getSendText() {
            return sendText;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setBpKeys(String bpKeys) {
            this.bpKeys = bpKeys;
        }

        public void setBpValues(String bpValues) {
            this.bpValues = bpValues;
        }
    }

    public static class FilterObj implements Serializable {
        private EventObj event;
        private String image;
        private String text;

        public EventObj getEvent() {
            return event;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }
    }

    public static class IconList implements Serializable {
        private EventObj event;
        private String icon;
        private String text;

        public EventObj getEvent() {
            return event;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    public static class ImgObj implements Serializable {
        private String src;

        public String getSrc() {
            return src;
        }
    }

    public static class OrderPageBean implements Serializable {
        private String currentPage;
        private String pageSize;

        public String getCurrentPage() {
            return currentPage;
        }

        public String getPageSize() {
            return pageSize;
        }
    }

    public static class RList implements Serializable {
        private List<StrObj> content;
        private ImgObj img;

        public List<StrObj> getContent() {
            return content;
        }

        public ImgObj getImg() {
            return img;
        }
    }

    public static class SMenu implements Serializable {
        private RobotMsgTemplate.EventObj event;
        private String text;

        public RobotMsgTemplate.EventObj getEvent() {
            return event;
        }

        public String getText() {
            return text;
        }
    }

    public static class SaleProductBean implements Serializable {
        private String countPage;
        private String currentPage;
        private String queryCondition;
        private List<RobotMsgTemplate.SaleProductObj> saleProductList;

        public String getCountPage() {
            return countPage;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public String getQueryCondition() {
            return queryCondition;
        }

        public List<RobotMsgTemplate.SaleProductObj> getSaleProductList() {
            return saleProductList;
        }
    }

    public static class SaleProductObj implements Serializable {
        private EventObj event;
        private String image;
        private String maxPrice;
        private String minPrice;
        private String price;
        private String productName;

        public EventObj getEvent() {
            return event;
        }

        public String getImage() {
            return image;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getProductName() {
            return productName;
        }
    }

    public static class StrObj implements Serializable {
        private String color;
        private EventObj event;
        private String text;

        public String getColor() {
            return color;
        }

        public EventObj getEvent() {
            return event;
        }

        public String getText() {
            return text;
        }
    }

    public static class SxyProductBean implements Serializable {
        private String countPage;
        private String currentPage;
        private String queryCondition;
        private List<RobotMsgTemplate.SxyProductObj> sxyProductList;

        public String getCountPage() {
            return countPage;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public String getQueryCondition() {
            return queryCondition;
        }

        public List<RobotMsgTemplate.SxyProductObj> getSxyProductList() {
            return sxyProductList;
        }
    }

    public static class SxyProductObj implements Serializable {
        private EventObj event;
        private String image;
        private String oldPrice;
        private String price;
        private String productName;

        public EventObj getEvent() {
            return event;
        }

        public String getImage() {
            return image;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getProductName() {
            return productName;
        }
    }

    public static class TabObj implements Serializable {
        private RobotMsgTemplate.ButtonObj button;
        private String text;

        public RobotMsgTemplate.ButtonObj getButton() {
            return button;
        }

        public String getText() {
            return text;
        }
    }

    public static class TextLinkedObj implements Serializable {
        private EventObj event;
        private String text;

        public EventObj getEvent() {
            return event;
        }

        public String getText() {
            return text;
        }
    }

    public static class FilterBean implements Serializable {
        private List<FilterObj> filterList;

        public List<FilterObj> getFilterList() {
            return filterList;
        }
    }
}
