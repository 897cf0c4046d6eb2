/*
 * Carries one evaluation of a chat: the message id, company and chat ids, the chosen opinion code,
 * and the unsatisfied reason and description. The OPTION_VALUE constants are opinion codes "1" to
 * "5", declared in the order 1, 2, 4, 5, 3. Compare them with equals rather than by position or
 * numeric order.
 */
package com.mivaro.mobile.yunxin.ui.bean;

public class EvaluationEntity {
    public static String OPTION_VALUE_MANYI = "1";
    public static String OPTION_VALUE_FMANYI = "2";
    public static String OPTION_VALUE_YIBAN = "4";
    public static String OPTION_VALUE_VERY_MANYI = "5";
    public static String OPTION_VALUE_VERY_FMANYI = "3";

    private String msgId;
    /**
     * All fields except msgId start as empty strings. The no-argument constructor therefore yields
     * "" for them while msgId stays null.
     */
    private String companyId = "";	//渠道ID
    private String chatId = "";		 //chatId 用户级别
    private String opinion = "";     //评价
    private String unsatisfy = "";	 //评价不满意的原因
    private String desp = "";	//不满意描述

    public EvaluationEntity(){
    }

    /**
     * Overwrites the four given fields, even with null. unsatisfy and desp keep their "" defaults.
     */
    public EvaluationEntity(String msgId,String companyId,String chatId,String opinion){
        this.msgId = msgId;
        this.companyId = companyId;
        this.chatId = chatId;
        this.opinion = opinion;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getUnsatisfy() {
        return unsatisfy;
    }

    public void setUnsatisfy(String unsatisfy) {
        this.unsatisfy = unsatisfy;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "EvaluationEntity{" +
                "msgId='" + msgId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", opinion='" + opinion + '\'' +
                ", unsatisfy='" + unsatisfy + '\'' +
                ", desp='" + desp + '\'' +
                '}';
    }
}
