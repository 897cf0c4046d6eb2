/*
 * Holds the details of one conversation: company, channel and sub-channel, chat, customer, order,
 * product and user fields, each kept as a plain mutable string with its own getter and setter. No
 * method validates, defaults or converts a value. Every field starts as null and stays null until
 * its setter is called, and each getter returns exactly what was last set. toString is the only
 * method that reads several fields together.
 */
package com.mivaro.mobile.yunxin.ui.bean;

public class ConversationInfoEntity {
    /**
     * Every field is a String with no initializer, so an entity made by the implicit no-argument
     * constructor has all seventeen fields null.
     */
    private String companyId;  //公司编号
    private String channelId;  //渠道号
    /**
     * 子渠道号
     */
    private String subChannelId;
    private String chatId;    //会话Id
    private String custNo;    //客户编号
    private String custNike;  //客户昵称
    private String chatFlag;  //渠道转接标识
    private String custName;  //客户名
    private String custIP;    //客户ip
    private String custArea;  // 暂时不用
    private String accessSource;  // 暂时不用
    private String orderNo;  // 订单编号
    private String productNo;//商品编号
    /**
     * 沟通圈子 1c 母婴 2v
     */
    private String custType;
    /**
     * 母婴用户userid
     */
    private String userId;
    /**
     * 母婴用户userpic
     */
    private String userPIC;
    /**
     * Kept as an opaque string. Nothing in this class parses or checks it, so any structure inside
     * it is up to whoever sets and reads it.
     */
    private String additionJson;//附加信息

    /**
     * The accessors below are plain field access with no null checks or trimming, so an empty
     * string and null stay distinct values.
     */
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getCustNike() {
        return custNike;
    }

    public void setCustNike(String custNike) {
        this.custNike = custNike;
    }

    public String getChatFlag() {
        return chatFlag;
    }

    public void setChatFlag(String chatFlag) {
        this.chatFlag = chatFlag;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustIP() {
        return custIP;
    }

    public void setCustIP(String custIP) {
        this.custIP = custIP;
    }

    public String getCustArea() {
        return custArea;
    }

    public void setCustArea(String custArea) {
        this.custArea = custArea;
    }

    public String getAccessSource() {
        return accessSource;
    }

    public void setAccessSource(String accessSource) {
        this.accessSource = accessSource;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPIC() {
        return userPIC;
    }

    public void setUserPIC(String userPIC) {
        this.userPIC = userPIC;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getAdditionJson() {
        return additionJson;
    }

    public void setAdditionJson(String additionJson) {
        this.additionJson = additionJson;
    }

    /**
     * Lists all seventeen fields in declaration order, each in single quotes. A null field prints
     * as 'null', so the output cannot tell a null value from the literal text "null". The label
     * before the brace is a fixed string literal, so renaming the class does not change it.
     */
    @Override
    public String toString() {
        return "ConversationCreateInfoEntity{" +
                "companyId='" + companyId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", subChannelId='" + subChannelId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", custNo='" + custNo + '\'' +
                ", custNike='" + custNike + '\'' +
                ", chatFlag='" + chatFlag + '\'' +
                ", custName='" + custName + '\'' +
                ", custIP='" + custIP + '\'' +
                ", custArea='" + custArea + '\'' +
                ", accessSource='" + accessSource + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", productNo='" + productNo + '\'' +
                ", custType='" + custType + '\'' +
                ", userId='" + userId + '\'' +
                ", userPIC='" + userPIC + '\'' +
                ", additionJson='" + additionJson + '\'' +
                '}';
    }
}
