/*
 * Holds one chat message as a mutable bean that moves between components as a Parcelable, sorts by
 * lastTime and compares by msgId. Callers branch on the string msgType through a long set of isXxx
 * predicates. Several of these, for types 140, 142 and 301, also look inside the JSON kept in
 * msgContent. Robot and picture-chain payloads are parsed with Gson by handleNewRobotMsg and
 * handlePictureChainMsg and cached in fields. The template-code predicates read that cache when it
 * is filled and otherwise re-parse msgContent on every call. Copies are made field by field, and
 * the parcel path writes and reads one fixed field order that both sides must keep in step.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplateCode;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotOrderItemCard;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 聊天消息实体类
 */
public class MsgEntity implements Parcelable, Comparable<MsgEntity> {
    /**
     * Log tag used by the static decoders below; they have no instance, so they cannot use
     * anything per message.
     */
    private static final String TAG = "MsgEntity";
    /**
     * Numeric id that is copied and parcelled but ignored by equals and hashCode, so two entities
     * with different ids and the same msgId are still equal.
     */
    protected int id;
    /**
     * Sole identity key for equals and hashCode. Calling setMsgId on an entity that is already a
     * HashSet element or HashMap key changes its hash, and later lookups will no longer find it.
     */
    protected String msgId;
    protected String from;
    protected String to;
    protected String chatId;
    /**
     * Every type predicate compares a string literal against this field with equals, so a null
     * msgType makes each of them return false rather than throw.
     */
    protected String msgType;
    protected long msgTime;

    /**
     * Starts at -1 until a status is set; the parcel and both copy paths carry whatever value is
     * present.
     */
    protected int msgStatus = -1;
    /**
     * 0 未读  1 已读
     */
    protected int readState;

    /**
     * Field initializers run in every constructor, including the parcel and copy ones. A copy made
     * from a null source therefore keeps "-1" here, "3" for deviceType and "1" for chatType.
     */
    protected String companyId = "-1";
    /**
     * isReceiveMsg treats only the value 1 as received; 0 or any other value counts as not
     * received.
     */
    protected int msgDirect;
    /**
     * Sort key for compareTo. The no-arg constructor sets it to 0, so a new message sorts before
     * any message that has a positive time.
     */
    protected long lastTime;
    protected String contactNo;
    protected String nickName;
    protected String channelId;
    protected String subChannelId;
    protected String oldChannelId;
    protected String oldSubChannelId;
    protected String oldChatId;
    protected String deviceType = "3";
    protected String chatType = "1";
    /**
     * Raw body. For types 140, 142 and 301 the decoders below read it as JSON, and for other types
     * it is only stored and passed through.
     */
    protected String msgContent;
    protected String msgContent1;
    protected int progress;
    protected String msgHeaderUrl;
    private String appCode;
    private String atTo;
    private long msgVersion;
    /**
     * Not written to the parcel and not copied by either copy path, so a copy or a restored
     * instance starts with false.
     */
    private boolean exposeured;
    /**
     * Defaults to 1; readFlag defaults to 0. Both are carried through the parcel and through
     * copies.
     */
    private int existDbFlag = 1;
    /**
     * 0 未读(白)  1 已读(灰)
     */
    private int readFlag = 0;
    /**
     * templateCode value that isAppointCardMsg looks for inside a type-142 body.
     */
    private static final String TYPE_TEMPLATE_SEVEN = "1007";

    /**
     * 在会话列表中显示的标签 return处理结果
     */
    protected String channelNavigationTips;
    /**
     * 转接渠道
     */
    private String transferChannelId;

    /**
     * 发送消息的业务类型，默认为"0001"
     */
    protected String sendMsgBizType = "0001";

    /**
     * Object payloads from here down are not written to the parcel, so an instance rebuilt from a
     * parcel has them all null. The copy paths share productsInfo, robotMsgTemplate and
     * pictureChainEntity by reference instead of cloning them.
     */
    protected ProductsInfoEntity productsInfo;
    /**
     * Cache filled by handleNewRobotMsg. getRobotCode reads its template code first and parses
     * msgContent only while this is null.
     */
    protected RobotMsgTemplate robotMsgTemplate;
    //微信模板
    protected Template2MsgEntity robotMsgTemplate2;
    /**
     * 外呼营销树形拓扑结构消息
     */
    protected PictureChainEntity pictureChainEntity;

    //智能订单卡片
    protected RobotOrderItemCard robotOrderItemCard;
    //主推商品及营销活动
    protected ChannelBizInfoEntity channelBizInfoEntity;

    /**
     * Not parcelled and not copied, so it returns to 0 on any copy or restored instance.
     */
    private int robotState = 0;//机器人会话挡板

    protected String groupId;//发送方 消息栈唯一ID

    protected String subBiz;

    protected int deleteType; //撤回时，webSocket消息字段


    /**
     * Copied by both copy paths but not parcelled.
     */
    protected boolean downloading;
    /**
     * 以下状态位于ui层时使用，落库时 无用
     */

    protected int uiState = 0;

    /**
     * channelNavigationTips 流程引导是否显示更多内容
     */
    protected boolean channelNavigationShowMoreFlag;

    /**
     * Written and read last in the parcel order, after deleteType.
     */
    private String isForeSeat; //		是否前置转接   1是0否

    public boolean isExposeured() {
        return exposeured;
    }

    public void setExposeured(boolean exposeured) {
        this.exposeured = exposeured;
    }

    public String getSubBiz() {
        return subBiz;
    }

    public void setSubBiz(String subBiz) {
        this.subBiz = subBiz;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }


    /**
     * Gives each new message a random UUID string as msgId so that it has a distinct identity for
     * equals before any server id is assigned.
     */
    public MsgEntity() {
        this.msgId = UUID.randomUUID().toString();
        this.lastTime = 0;
    }


    /**
     * Returns the same lastTime value as getLastTime.
     */
    public long lastMsgEntity() {

        return lastTime;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTo() {
        return to;
    }

    public void setAtTo(String atTo) {
        this.atTo = atTo;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgHeaderUrl() {
        return msgHeaderUrl;
    }

    public void setMsgHeaderUrl(String msgHeaderUrl) {
        this.msgHeaderUrl = msgHeaderUrl;
    }

    public String getAtTo() {
        return atTo;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getRobotState() {
        return robotState;
    }

    public void setRobotState(int robotState) {
        this.robotState = robotState;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getMsgDirect() {
        return msgDirect;
    }

    public void setMsgDirect(int msgDirect) {
        this.msgDirect = msgDirect;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    public String getTransferChannelId() {
        return transferChannelId;
    }

    public void setTransferChannelId(String transferChannelId) {
        this.transferChannelId = transferChannelId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getSendMsgBizType() {
        return sendMsgBizType;
    }

    public void setSendMsgBizType(String sendMsgBizType) {
        this.sendMsgBizType = sendMsgBizType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgContent1() {
        return msgContent1;
    }

    public void setMsgContent1(String msgContent1) {
        this.msgContent1 = msgContent1;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getOldChannelId() {
        return oldChannelId;
    }

    public void setOldChannelId(String oldChannelId) {
        this.oldChannelId = oldChannelId;
    }

    public String getOldSubChannelId() {
        return oldSubChannelId;
    }

    public void setOldSubChannelId(String oldSubChannelId) {
        this.oldSubChannelId = oldSubChannelId;
    }

    public String getOldChatId() {
        return oldChatId;
    }

    public void setOldChatId(String oldChatId) {
        this.oldChatId = oldChatId;
    }

    public ProductsInfoEntity getProductsInfo() {
        return productsInfo;
    }

    public void setProductsInfo(ProductsInfoEntity productsInfo) {
        this.productsInfo = productsInfo;
    }

    public int getExistDbFlag() {
        return existDbFlag;
    }

    public void setExistDbFlag(int existDbFlag) {
        this.existDbFlag = existDbFlag;
    }

    public long getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(long msgVersion) {
        this.msgVersion = msgVersion;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public RobotMsgTemplate getRobotMsgTemplate() {
        return robotMsgTemplate;
    }

    public void setRobotMsgTemplate(RobotMsgTemplate robotMsgTemplate) {
        this.robotMsgTemplate = robotMsgTemplate;
    }

    public PictureChainEntity getPictureChainEntity() {
        return pictureChainEntity;
    }

    public void setPictureChainEntity(PictureChainEntity pictureChainEntity) {
        this.pictureChainEntity = pictureChainEntity;
    }

    public RobotOrderItemCard getRobotOrderItemCard() {
        return robotOrderItemCard;
    }

    public void setRobotOrderItemCard(RobotOrderItemCard robotOrderItemCard) {
        this.robotOrderItemCard = robotOrderItemCard;
    }

    public ChannelBizInfoEntity getChannelBizInfoEntity() {
        return channelBizInfoEntity;
    }

    public void setChannelBizInfoEntity(ChannelBizInfoEntity channelBizInfoEntity) {
        this.channelBizInfoEntity = channelBizInfoEntity;
    }

    public int getUiState() {
        return uiState;
    }

    public void setUiState(int uiState) {
        this.uiState = uiState;
    }


    public boolean isChannelNavigationShowMoreFlag() {
        return channelNavigationShowMoreFlag;
    }

    public void setChannelNavigationShowMoreFlag(boolean channelNavigationShowMoreFlag) {
        this.channelNavigationShowMoreFlag = channelNavigationShowMoreFlag;
    }

    public String getIsForeSeat() {
        return isForeSeat;
    }

    public void setIsForeSeat(String isForeSeat) {
        this.isForeSeat = isForeSeat;
    }

    //是否显示tip
    protected int isShowTip = 0;
    //要显示的tip信息
    protected String showTip = "";
    //继续创建会话提问
    protected String oldChatFlag="";

    /**
     * Two entities are equal only when they have the same runtime class and the same msgId, with
     * two null ids also counting as equal. Because of the getClass check, an instance of a
     * subclass is never equal to a plain MsgEntity, even when the ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MsgEntity msgEntity = (MsgEntity) o;

        return msgId != null ? msgId.equals(msgEntity.msgId) : msgEntity.msgId == null;

    }


    /**
     * Matches equals by hashing msgId alone, and uses 0 for a null id so that equal entities
     * always share a hash.
     */
    @Override
    public int hashCode() {
        return msgId != null ? msgId.hashCode() : 0;
    }

    /**
     * Prints nested payloads through their own toString. exposeured, downloading and
     * robotMsgTemplate2 are not printed.
     */
    @Override

    public String toString() {
        return "MsgEntity{" +
                "robotState=" + robotState +
                ", id=" + id +
                ", msgId='" + msgId + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", chatId='" + chatId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgTime=" + msgTime +
                ", msgStatus=" + msgStatus +
                ", readState=" + readState +
                ", companyId='" + companyId + '\'' +
                ", msgDirect=" + msgDirect +
                ", lastTime=" + lastTime +
                ", contactNo='" + contactNo + '\'' +
                ", nickName='" + nickName + '\'' +
                ", channelId='" + channelId + '\'' +
                ", subChannelId='" + subChannelId + '\'' +
                ", oldChannelId='" + oldChannelId + '\'' +
                ", oldSubChannelId='" + oldSubChannelId + '\'' +
                ", oldChatId='" + oldChatId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", chatType='" + chatType + '\'' +
                ", sendMsgBizType='" + sendMsgBizType + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgContent1='" + msgContent1 + '\'' +
                ", progress=" + progress +
                ", msgHeaderUrl='" + msgHeaderUrl + '\'' +
                ", appCode='" + appCode + '\'' +
                ", atTo='" + atTo + '\'' +
                ", transferChannelId='" + transferChannelId + '\'' +
                ", msgVersion=" + msgVersion +
                ", existDbFlag=" + existDbFlag +
                ", readFlag=" + readFlag +
                ", productsInfo=" + productsInfo +
                ", robotMsgTemplate=" + robotMsgTemplate +
                ", pictureChainEntity=" + pictureChainEntity +
                ", robotOrderItemCard=" + robotOrderItemCard +
                ", channelBizInfoEntity=" + channelBizInfoEntity +
                ", uiState=" + uiState +
                ", isShowTip=" + isShowTip +
                ", showTip='" + showTip + '\'' +
                ", oldChatFlag='" + oldChatFlag + '\'' +
                ", groupId='" + groupId + '\'' +
                ", subBiz='" + subBiz + '\'' +
                ", isForeSeat='" + isForeSeat + '\'' +
                ", channelNavigationTips='" + channelNavigationTips + '\'' +
                ", deleteType='" + deleteType + '\'' +
                '}';
    }

    /**
     * Orders ascending by lastTime with Long comparison, which avoids the overflow a subtraction
     * could hit. For example, 5 against 9 gives a negative result. Two different messages with the
     * same lastTime compare as 0, even though equals treats them as distinct.
     */
    @Override

    public int compareTo(MsgEntity other) {

        return Long.valueOf(this.lastTime).compareTo(Long.valueOf(other.getLastTime()));

    }

    /**
     * A message counts as text when msgType is any one of seven codes. Each code is a separate
     * equals check, so adding a new text code means adding another clause here.
     */
    public boolean isTextMsg() {
        return "100".equals(msgType)
                || "110".equals(msgType) //智能客服-客服兴趣列表
                || "105".equals(msgType)
                || "214".equals(msgType)
                || "300".equals(msgType)
                || "308".equals(msgType) || "316".equals(msgType);
    }

    public boolean isBindManagerSuccessMsg() {
        return "2304".equals(msgType);
    }

    public boolean isImageMsg() {
        return "101".equals(msgType);
    }

    public boolean isVoiceMsg() {
        return "121".equals(msgType);
    }

    public boolean isVoiceTextMsg() {
        return "136".equals(msgType);
    }

    public boolean isVideoMsg() {
        return "122".equals(msgType);
    }

    public boolean isPictureChainMsg() {
        return "301".equals(msgType);
    }

    // 是接收还是发送
    public boolean isReceiveMsg() {
        // Direction flag check: a message with msgDirect 1 returns true; 0 or any other value
        // returns false.
        return msgDirect == 1;
    }

    // 带时间的消息
    public boolean isTipMsgWithTime() {
        // Combines three literal codes with the codes from the four helper predicates: 104, 215,
        // 213, 2304, 211 and 229. Its set of codes shares none with isTipMsgWithoutTime, so at
        // most one of the two is true for a given message.
        return "104".equals(msgType) || "215".equals(msgType) || "213".equals(msgType) || isBindManagerSuccessMsg() || isNickNameMsg() || isCancelMsgTip();
    }

    /**
     * Code 213 also makes isTipMsgWithTime true, so a caller that tests this predicate after that
     * one will never reach it for such a message.
     */
    public boolean isTIPMsg() {
        return "213".equals(msgType);
    }

    public boolean isNickNameMsg() {
        return "211".equals(msgType);
    }

    /**
     * 撤回
     */
    public boolean isCancelMsgTip() {
        return "229".equals(msgType);
    }

    // 不带时间的消息
    public boolean isTipMsgWithoutTime() {
        // Covers 212, 225, 210 and 108 directly, plus 222, 233, 204, 2303, 4001 and 302 through
        // the helper predicates.
        return "212".equals(msgType) || "225".equals(msgType) || "210".equals(msgType) || "108".equals(msgType) || isAgreeTransferMsg() || isSuperTransferMsg() || isStartTransferMsg()
                || isBindCustomerManagerMsg() || isOrderCheckTipMsg() || isOfflineReplyMsg();
    }

    public boolean isOrderCheckTipMsg() {
        return "4001".equals(msgType);
    }


    public boolean isAgreeTransferMsg() {
        return "222".equals(msgType);
    }

    public boolean isBindCustomerManagerMsg() {
        return "2303".equals(msgType);
    }

    //离线回复
    public boolean isOfflineReplyMsg() {
        return "302".equals(msgType);
    }


    public boolean isSuperTransferMsg() {
        return "233".equals(msgType);
    }//接通之后，连环转

    public boolean isStartTransferMsg() {
        return "204".equals(msgType);
    }//未接通，连环转

    /**
     * 140消息内容尚未解析时，解析出机器人模板
     */
    public void handleNewRobotMsg() {
        // Parses only for type 140 with a non-empty body and no cached template. If decoding
        // returns null, the cache stays empty and the next call tries again; once filled, later
        // calls do nothing even if msgContent changes.
        if ("140".equals(msgType) && !TextUtils.isEmpty(msgContent) && robotMsgTemplate == null) {
            robotMsgTemplate = decodeRobotMsgTemplate(msgContent);
        }
    }

    /**
     * 特殊消息translate
     *
     * @param jsonStr 消息内容
     * @return 机器人模板对象
     */
    public static RobotMsgTemplate decodeRobotMsgTemplate(String jsonStr) {
        // Logs the full incoming JSON before the empty check, so an empty or null input is logged
        // as well.
        SuningLog.i(TAG, "fun#decodeAfterSaleBusinessMessage json : " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // Stays null when Gson throws, so a malformed body falls through the catch and returns
        // null.
        RobotMsgTemplate info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(jsonStr, RobotMsgTemplate.class);
            // Gson yields null for input such as a JSON null literal, and that null is returned as
            // is.
            if (info==null){
                return info;
            }
            // A template whose dialog is missing is rejected with null, so handleNewRobotMsg
            // leaves its cache empty for such a body.
            if (info.getDialog()==null){
                return null;
            }
        } catch (Exception e) {
            // Swallows every parse exception after logging it; callers see only a null result.
            SuningLog.e(TAG, "decodeRobotMsgTemplate exception : " + e.toString());
        }
        return info;
    }


    /**
     * 树形拓扑结构消息
     */
    public void handlePictureChainMsg() {
        // Same lazy pattern as handleNewRobotMsg, but for type 301: it parses once into
        // pictureChainEntity and retries on later calls while the result is null.
        if ("301".equals(msgType) && !TextUtils.isEmpty(msgContent) && pictureChainEntity == null) {
            pictureChainEntity = decodePictureChainJson(msgContent);
        }
    }

    /**
     * 树形拓扑结构消息
     */
    public static PictureChainEntity decodePictureChainJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        PictureChainEntity info = null;
        try {
            Gson gson = new Gson();
            // Unlike decodeRobotMsgTemplate, any object Gson produces is returned without checking
            // its contents.
            info = gson.fromJson(jsonStr, PictureChainEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodePictureChainJson exception : " + e.toString());
        }
        return info;
    }

    //智能客服消息
    public boolean isNewRobotMsg() {
        return "140".equals(msgType);
    }

    /**
     * @return 售后卡片, 机器人140消息
     */
    public boolean isSxyRobotMsg() {
        // Reads the template code only for type 140, so other types never trigger a parse. A 140
        // body whose template code is 1013, 1015, 1016 or 1017 returns true.
        boolean is140 = "140".equals(msgType);
        if (is140) {
            String code = getRobotCode();
            //sxy-1013s 、售后申请-1015
            return "1013".equals(code) || "1015".equals(code)
                    || "1016".equals(code)  //联系方式确认→智能客服
                    || "1017".equals(code); //sxy-售后申请成功回复接口→智能客服
        }
        return false;
    }


    public boolean isRichTextMsg() {
        // getRobotCode runs before the msgType check, so a non-140 message still has its body
        // parsed here. For example, with type "140", no cached template and a body whose
        // templateCode is "2002", isHaveRich becomes true and the method returns true.
        String code = getRobotCode();
        //2001: 纯富文本，2002: 图片富文本
        boolean isHaveRich = "2001".equals(code) || "2002".equals(code);
        return "140".equals(msgType) && isHaveRich;
    }

    public boolean isRobotFirstAskMsg() {
        //1024-列表答案（机器人主诉）
        return "140".equals(msgType) && "1024".equals(getRobotCode());
    }

    public boolean isRobotIntentionMsg() {
        //6001-意图推送（标准问）
        return "140".equals(msgType) && "6001".equals(getRobotCode());
    }

    public boolean isRobotAnswerCardMsg() {
        //2003：答案卡片
        return "140".equals(msgType) && "2003".equals(getRobotCode());
    }

    private String getRobotCode() {
        // Prefers the cached template; otherwise it parses msgContent again on every call. Calling
        // handleNewRobotMsg first avoids repeated parsing across the several 140 predicates.
        return robotMsgTemplate != null ? robotMsgTemplate.getTemplateCode() : decodeRobotMsgTemplateCode(msgContent);
    }


    //只解析templateCode，不解析整个模板
    public static String decodeRobotMsgTemplateCode(String jsonStr) {
        // Logs an empty string instead of the JSON, so nothing from the body reaches the log here.
        SuningLog.i(TAG, "fun#decodeRobotMsgTemplateCode json : " + "");
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // Reads the body into RobotMsgTemplateCode and returns its template code. Null input,
            // an empty string or a parse failure all return null.
            RobotMsgTemplateCode info = new Gson().fromJson(jsonStr, RobotMsgTemplateCode.class);
            if (info != null) {
                return info.getTemplateCode();
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "decodeRobotMsgTemplateCode exception : " + e.toString());
        }
        return null;
    }

    public boolean isGoodsMsg() {
        return "216".equals(msgType);
    }

    public boolean isProductProjectionMsg() {
        return "226".equals(msgType);
    }


    public boolean isChannelNavigationViewMsg() {
        return "1000".equals(msgType);
    }

    public boolean isXiaoBingMsg() {
        return "128".equals(msgType);
    }

    public boolean isNewRobotGoodsMsg() {
        return "141".equals(msgType);
    }

    //O2O消息
    public boolean isOTOMsg() {
        return "142".equals(msgType);
    }

    public boolean isEvaluateMsg() {
        return "102".equals(msgType);
    }

    public boolean isEvaluateSuccessMsg() {
        return "227".equals(msgType);
    }

    public boolean isOrderCardMsg() {
        return "131".equals(msgType);
    }


    /**
     * Only type 142 is inspected; its body is parsed with org.json on every call. For example, a
     * body of {"templateCode":"1007"} yields "1007", which matches TYPE_TEMPLATE_SEVEN, so the
     * method returns true.
     */
    public boolean isAppointCardMsg() {
        if (isOTOMsg()) {
            String jsonStr = decodeTemplateTypeFromJsonStr(msgContent);
            //templateCode="1007"
            if (TYPE_TEMPLATE_SEVEN.equals(jsonStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取jsonStr的tag = templateCode
     */
    public static String decodeTemplateTypeFromJsonStr(String jsonStr) {
        // Starts as an empty string so that empty input and parse failures return "" rather than
        // null, which keeps the equals comparison in isAppointCardMsg from failing on null.
        String type = "";
        if (TextUtils.isEmpty(jsonStr)) {
            return type;
        }
        try {
            JSONObject root = new JSONObject(jsonStr);
            // optString returns "" when the key is absent, so a JSON body without templateCode
            // also yields "".
            type = root.optString("templateCode");
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeTemplateFromJsonStr exception : " + e.toString());
        }
        return type;
    }


    public boolean isOrderConfirmMsg() {
        return "305".equals(msgType);
    }

    public boolean isOrderCheckMsg() {
        return "306".equals(msgType);
    }


    public boolean isCommodityCardMsg() {
        return "405".equals(msgType);
    }

    public boolean isReminderMsg() {
        return "309".equals(msgType);
    }

    //单聊页主推商品
    public boolean isSingleChatMainGoodsMsg() {
        return "2305".equals(msgType);
    }

    public boolean isRobot2Msg() {
        return "311".equals(msgType);
    }


    public boolean isAlterationApplySuccess() {
        return "1001".equals(msgType);
    }


    public boolean isRobotCoupon() {
        return "315".equals(msgType);
    }

    //满意度评价邀请语
    public boolean isInvitationEvaluate() {
        return "317".equals(msgType);
    }


    //相关优惠券信息
    public boolean isRelevantCouponMessage() {
        return "319".equals(msgType);
    }

    //配送时效
    public boolean isDelayDelivery() {
        return "500".equals(msgType);
    }

    //自行转接消息
    public boolean isTransferSelfSupportMsg() {
        return "310".equals(msgType);
    }

    public boolean isTenthTemplateMsg() {
        return "502".equals(msgType);
    }


    public Template2MsgEntity getRobotMsgTemplate2() {
        return robotMsgTemplate2;
    }

    public void setRobotMsgTemplate2(Template2MsgEntity robotMsgTemplate2) {
        this.robotMsgTemplate2 = robotMsgTemplate2;
    }


    public int getIsShowTip() {
        return isShowTip;
    }

    public void setIsShowTip(int isShowTip) {
        this.isShowTip = isShowTip;
    }

    public String getShowTip() {
        return showTip;
    }

    public void setShowTip(String showTip) {
        this.showTip = showTip;
    }

    public String getOldChatFlag() {
        return oldChatFlag;
    }

    public void setOldChatFlag(String oldChatFlag) {
        this.oldChatFlag = oldChatFlag;
    }

    public String getChannelNavigationTips() {
        return channelNavigationTips;
    }

    public void setChannelNavigationTips(String channelNavigationTips) {
        this.channelNavigationTips = channelNavigationTips;
    }


    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel values are positional,
     * so inserting, removing or reordering one field on only one side shifts every later value
     * into the wrong field. progress, productsInfo and the other object payloads are not read, so
     * they keep their defaults.
     */
    public MsgEntity(Parcel in) {
        this.id = in.readInt();
        msgId = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.chatId = in.readString();
        this.msgType = in.readString();
        this.msgTime = in.readLong();
        this.msgStatus = in.readInt();
        this.readState = in.readInt();
        this.companyId = in.readString();
        this.msgDirect = in.readInt();
        this.lastTime = in.readLong();
        this.contactNo = in.readString();
        this.nickName = in.readString();
        this.channelId = in.readString();
        this.subChannelId = in.readString();
        this.oldChannelId = in.readString();
        this.oldSubChannelId = in.readString();
        this.oldChatId = in.readString();
        this.deviceType = in.readString();
        this.chatType = in.readString();
        this.msgContent = in.readString();
        this.msgContent1 = in.readString();
        this.msgHeaderUrl = in.readString();
        this.appCode = in.readString();
        this.atTo = in.readString();
        this.msgVersion = in.readLong();
        this.existDbFlag = in.readInt();
        this.readFlag = in.readInt();
        this.uiState = in.readInt();
        this.isShowTip = in.readInt();
        this.showTip = in.readString();
        this.oldChatFlag = in.readString();
        this.channelNavigationTips = in.readString();
        this.sendMsgBizType = in.readString();
        this.groupId = in.readString();
        this.subBiz = in.readString();
        // deleteType is read as an int just before isForeSeat is read as a string, matching the
        // final two writes in writeToParcel.
        this.deleteType = in.readInt();

        this.isForeSeat = in.readString();

    }


    /**
     * Builds a copy field by field. It does not chain to the no-arg constructor, so no new UUID is
     * made: the copy takes the source's msgId and is equal to it. atTo, robotState, exposeured,
     * transferChannelId, robotMsgTemplate2, robotOrderItemCard and channelBizInfoEntity are not
     * copied.
     */
    public MsgEntity(MsgEntity msgEntity) {
        if (msgEntity == null) {
            // With a null source every field keeps its initializer value and msgId stays null, so
            // the result equals any other entity whose msgId is null.
            return;
        }
        this.id = msgEntity.getId();
        msgId = msgEntity.getMsgId();
        this.from = msgEntity.getFrom();
        this.to = msgEntity.getTo();
        this.chatId = msgEntity.getChatId();
        this.msgType = msgEntity.getMsgType();
        this.msgTime = msgEntity.getMsgTime();
        this.msgStatus = msgEntity.getMsgStatus();
        this.readState = msgEntity.getReadState();
        this.companyId = msgEntity.getCompanyId();
        this.msgDirect = msgEntity.getMsgDirect();
        this.lastTime = msgEntity.getLastTime();
        this.contactNo = msgEntity.getContactNo();
        this.nickName = msgEntity.getNickName();
        this.channelId = msgEntity.getChannelId();
        this.subChannelId = msgEntity.getSubChannelId();
        this.oldChannelId = msgEntity.getOldChannelId();
        // Reads the field directly instead of calling the getter; in this class both give the same
        // value.
        this.oldSubChannelId = msgEntity.oldSubChannelId;
        this.oldChatId = msgEntity.getOldChatId();
        this.deviceType = msgEntity.getDeviceType();
        this.chatType = msgEntity.getChatType();
        this.msgContent = msgEntity.getMsgContent();
        this.msgContent1 = msgEntity.getMsgContent1();
        this.msgHeaderUrl = msgEntity.getMsgHeaderUrl();
        this.progress = msgEntity.getProgress();
        this.productsInfo = msgEntity.getProductsInfo();
        this.appCode = msgEntity.getAppCode();
        this.msgVersion = msgEntity.getMsgVersion();
        this.existDbFlag = msgEntity.getExistDbFlag();
        this.readFlag = msgEntity.getReadFlag();
        this.robotMsgTemplate = msgEntity.getRobotMsgTemplate();
        this.pictureChainEntity = msgEntity.getPictureChainEntity();
        this.uiState = msgEntity.getUiState();
        this.isShowTip = msgEntity.getIsShowTip();
        this.showTip = msgEntity.getShowTip();
        this.oldChatFlag = msgEntity.getOldChatFlag();
        this.channelNavigationTips = msgEntity.getChannelNavigationTips();
        this.channelNavigationShowMoreFlag = msgEntity.isChannelNavigationShowMoreFlag();
        this.downloading = msgEntity.isDownloading();
        this.sendMsgBizType = msgEntity.getSendMsgBizType();
        this.groupId = msgEntity.getGroupId();
        this.subBiz = msgEntity.getSubBiz();
        this.deleteType = msgEntity.getDeleteType();

        this.isForeSeat = msgEntity.getIsForeSeat();
    }


    /**
     * Overwrites this instance in place with the same fields the copy constructor takes. Since
     * msgId is replaced too, an instance held in a hashed collection changes identity, and fields
     * the constructor skips, such as atTo, keep their old values.
     */
    public void copyMsgEntity(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return;
        }
        this.id = msgEntity.getId();
        msgId = msgEntity.getMsgId();
        this.from = msgEntity.getFrom();
        this.to = msgEntity.getTo();
        this.chatId = msgEntity.getChatId();
        this.msgType = msgEntity.getMsgType();
        this.msgTime = msgEntity.getMsgTime();
        this.msgStatus = msgEntity.getMsgStatus();
        this.readState = msgEntity.getReadState();
        this.companyId = msgEntity.getCompanyId();
        this.msgDirect = msgEntity.getMsgDirect();
        this.lastTime = msgEntity.getLastTime();
        this.contactNo = msgEntity.getContactNo();
        this.nickName = msgEntity.getNickName();
        this.channelId = msgEntity.getChannelId();
        this.subChannelId = msgEntity.getSubChannelId();
        this.oldChannelId = msgEntity.getOldChannelId();
        this.oldSubChannelId = msgEntity.getOldSubChannelId();
        this.oldChatId = msgEntity.getOldChatId();
        this.deviceType = msgEntity.getDeviceType();
        this.chatType = msgEntity.getChatType();
        this.msgContent = msgEntity.getMsgContent();
        this.msgContent1 = msgEntity.getMsgContent1();
        this.msgHeaderUrl = msgEntity.getMsgHeaderUrl();
        this.progress = msgEntity.getProgress();
        this.productsInfo = msgEntity.getProductsInfo();
        this.appCode = msgEntity.getAppCode();
        this.msgVersion = msgEntity.getMsgVersion();
        this.existDbFlag = msgEntity.getExistDbFlag();
        this.readFlag = msgEntity.getReadFlag();
        this.robotMsgTemplate = msgEntity.getRobotMsgTemplate();
        this.pictureChainEntity = msgEntity.getPictureChainEntity();
        this.uiState = msgEntity.getUiState();
        this.isShowTip = msgEntity.getIsShowTip();
        this.showTip = msgEntity.getShowTip();
        this.oldChatFlag = msgEntity.getOldChatFlag();
        this.channelNavigationTips = msgEntity.getChannelNavigationTips();
        this.channelNavigationShowMoreFlag = msgEntity.isChannelNavigationShowMoreFlag();
        this.downloading = msgEntity.isDownloading();
        this.sendMsgBizType = msgEntity.getSendMsgBizType();
        this.groupId = msgEntity.getGroupId();
        this.subBiz = msgEntity.getSubBiz();
        this.deleteType = msgEntity.getDeleteType();
        this.isForeSeat = msgEntity.getIsForeSeat();
    }

    /**
     * Returns 0 because only primitives and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ids, routing, content and flag fields in a fixed order that the Parcel
     * constructor mirrors one for one. Any new field must be added at the same position on both
     * sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(chatId);
        dest.writeString(msgType);
        dest.writeLong(msgTime);
        dest.writeInt(msgStatus);
        dest.writeInt(readState);
        dest.writeString(companyId);
        dest.writeInt(msgDirect);
        dest.writeLong(lastTime);
        dest.writeString(contactNo);
        dest.writeString(nickName);
        dest.writeString(channelId);
        dest.writeString(subChannelId);
        dest.writeString(oldChannelId);
        dest.writeString(oldSubChannelId);
        dest.writeString(oldChatId);
        dest.writeString(deviceType);
        dest.writeString(chatType);
        dest.writeString(msgContent);
        dest.writeString(msgContent1);
        dest.writeString(msgHeaderUrl);
        dest.writeString(appCode);
        dest.writeString(atTo);
        dest.writeLong(msgVersion);
        dest.writeInt(existDbFlag);
        dest.writeInt(readFlag);
        dest.writeInt(uiState);
        dest.writeInt(isShowTip);
        dest.writeString(showTip);
        dest.writeString(oldChatFlag);
        dest.writeString(channelNavigationTips);
        dest.writeString(sendMsgBizType);
        dest.writeString(groupId);
        dest.writeString(subBiz);
        dest.writeInt(deleteType);

        dest.writeString(isForeSeat);

    }

    /**
     * Required by the Parcelable contract. The framework calls createFromParcel to rebuild a
     * message through the Parcel constructor, and newArray to size typed arrays.
     */
    public static final Parcelable.Creator<MsgEntity> CREATOR = new Parcelable.Creator<MsgEntity>() {
        @Override
        public MsgEntity[] newArray(int size) {
            return new MsgEntity[size];
        }

        @Override
        public MsgEntity createFromParcel(Parcel in) {
            return new MsgEntity(in);
        }
    };

    /**
     * Download state that survives the copy paths but not parcelling, so a message passed through
     * a parcel arrives with false.
     */
    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
