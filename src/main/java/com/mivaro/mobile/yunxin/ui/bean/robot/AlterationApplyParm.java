/*
 * Holds the parameters of an after-sales return or refund request as plain strings, with no checks
 * or conversions. Every field starts non-null. Eight fields default to an empty string, reqSource
 * defaults to "reqSource" and terminal defaults to "1". A caller either uses the eight-argument
 * constructor or sets fields one by one, and then reads them back through the getters; toString
 * gives a readable dump of the whole request.
 */
package com.mivaro.mobile.yunxin.ui.bean.robot;

/**
 * 售后申请传参
 */
public class AlterationApplyParm {
    /**
     * 订单编码
     */
    private String omsOrderId = "";
    /**
     * 商品编码
     */
    private String omsOrderItemId = "";
    /**
     * 全链跟踪ID
     */
    private String messageId = "";
    /**
     * SOL会员编号
     */
    private String custNum = "";
    /**
     * 调业务渠道字段
     */
    private String reqSource = "reqSource";
    /**
     * 业务渠道字段
     */
    private String terminal = "1";
    /**
     * 退货商品数量
     */
    private String quantity = "";
    /**
     * 退款金额
     */
    private String returnAmount = "";
    /**
     * 售后原因code
     */
    private String retReasonCode = "";
    /**
     * 退货原因
     */
    private String returnDesc = "";

    /**
     * Leaves every field at its initializer, so the getters return an empty string rather than
     * null until a setter is called, apart from reqSource and terminal.
     */
    public AlterationApplyParm() {
    }

    /**
     * Fills eight fields but not reqSource or terminal, which keep "reqSource" and "1". A null
     * argument replaces that field's empty-string default with null.
     */
    public AlterationApplyParm(String omsOrderId, String omsOrderItemId, String messageId, String custNum, String quantity, String returnAmount, String retReasonCode, String returnDesc) {
        this.omsOrderId = omsOrderId;
        this.omsOrderItemId = omsOrderItemId;
        this.messageId = messageId;
        this.custNum = custNum;
        // Quantity and refund amount are stored exactly as given, for example "2" and "19.90",
        // without any numeric parsing or range check.
        this.quantity = quantity;
        this.returnAmount = returnAmount;
        this.retReasonCode = retReasonCode;
        this.returnDesc = returnDesc;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }

    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }

    public void setOmsOrderItemId(String omsOrderItemId) {
        this.omsOrderItemId = omsOrderItemId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getReqSource() {
        return reqSource;
    }

    /**
     * The only way to change the "reqSource" default, since neither constructor sets it.
     */
    public void setReqSource(String reqSource) {
        this.reqSource = reqSource;
    }

    public String getTerminal() {
        return terminal;
    }

    /**
     * The only way to change the terminal default of "1".
     */
    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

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

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, each wrapped in single quotes, so an unset
        // field shows as '' and a null one as 'null'.
        return "AlterationApplyParm{" +
                "omsOrderId='" + omsOrderId + '\'' +
                ", omsOrderItemId='" + omsOrderItemId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", custNum='" + custNum + '\'' +
                ", reqSource='" + reqSource + '\'' +
                ", terminal='" + terminal + '\'' +
                ", quantity='" + quantity + '\'' +
                ", returnAmount='" + returnAmount + '\'' +
                ", retReasonCode='" + retReasonCode + '\'' +
                ", returnDesc='" + returnDesc + '\'' +
                '}';
    }
}
