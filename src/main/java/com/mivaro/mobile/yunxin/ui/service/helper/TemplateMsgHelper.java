/*
 * Builds, parses and updates the JSON content of template card messages, where each card type is
 * keyed by a templateCode string such as "1002" or "1007". The product and appointment builders
 * assemble a customer-side content object, copy it into a staff-side object that differs in
 * click-tracking fields, and serialize both into one TemplateMsgEntity. createUpdateTemplateInfo
 * finds a previously sent card by id and code, first in a caller-supplied list and then through
 * DataBaseManager, rewrites its state and returns new JSON, while updateTemplateInDB writes an
 * incoming "143" message's content over stored "142" messages with the same id and code.
 * createMsgContent1 maps a code to a short summary label.
 */
package com.mivaro.mobile.yunxin.ui.service.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TemplateMsgHelper {

    private static String TAG = "TemplateMsgHelper";

    /**
     * 描述：模版类型 员工卡片
     */
    public static final String TYPE_TEMPLATE_ONE = "1001";

    /**
     * 描述：模版类型 商品信息卡片
     */
    public static final String TYPE_TEMPLATE_TWO = "1002";

    /**
     * 描述：模版类型 优惠券卡片
     */
    private static final String TYPE_TEMPLATE_THR = "1003";

    /**
     * 描述：模版类型 活动卡片
     */
    private static final String TYPE_TEMPLATE_FOU = "1004";

    /**
     * 描述：模版类型 核对地址卡片
     */
    public static final String TYPE_TEMPLATE_FIV = "1005";

    /**
     * 描述：模版类型 开单卡片
     */
    public static final String TYPE_TEMPLATE_SIX = "1006";

    /**
     * 描述：模版类型 预约卡片
     */
    public static final String TYPE_TEMPLATE_SEVEN = "1007";
    /**
     * Fixed first value of every bpValues string built here, paired with the clickno key.
     */
    private static final String CLICK_NO = "04220402";

    /**
     * 描述：从实体类里获取
     *
     * @param msgEntity
     * @return
     */
    public static TemplateMsgEntity decodeTemplateFromMsgEntity(MsgEntity msgEntity) {
        // Only messages of type "142" or "143" with non-empty content are decoded; any other
        // message gives null without parsing.
        if (msgEntity != null && !TextUtils.isEmpty(msgEntity.getMsgContent())
                && ("142".equals(msgEntity.getMsgType()) || "143".equals(msgEntity.getMsgType()))) {
            return decodeTemplateFromJsonStr(msgEntity.getMsgContent());
        }
        return null;
    }

    /**
     * 描述：解析json，得到模版类型
     *
     * @param jsonStr
     * @return
     */
    public static String decodeTemplateTypeFromJsonStr(String jsonStr) {
        // Returns "" both for empty input and when the JSON cannot be parsed; a missing
        // templateCode key also gives "" through optString.
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }

        String templateType = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            templateType = jsonObject.optString("templateCode");
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeTemplateFromJsonStr exception : " + e.toString());
        }

        return templateType;
    }

    /**
     * 描述：解析json，得到Template
     *
     * @param jsonStr
     * @return
     */
    private static TemplateMsgEntity decodeTemplateFromJsonStr(String jsonStr) {
        // Shared private decoder used by the summary, lookup and update paths; null for empty
        // input or for any Gson exception, which is logged.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        TemplateMsgEntity template = null;
        try {
            template = new Gson().fromJson(jsonStr, TemplateMsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeTemplateFromJsonStr exception : " + e.toString());
        }

        return template;
    }

    /**
     * 描述：convert template to json
     *
     * @param template
     * @return
     */
    public static String convertTemplateToJsonStr(TemplateMsgEntity template) {
        // A null template gives "" but a serialization failure gives null, so callers can receive
        // either value.
        if (template == null) {
            return "";
        }

        String jsonStr = null;
        try {
            jsonStr = new Gson().toJson(template);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#convertTemplateToJsonStr exception : " + e.toString());
        }

        return jsonStr;
    }

    /**
     * type = 1002的消息内容
     */
    public static String createProductMsgContent(
            String commodityCode, String shopCode, String custNum,
            String staffId, String imgUrl, String title,
            String currPrice, String evaluate) {
        // Commodity code and title are required; without either no card is built and null is
        // returned.
        if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(title)) {
            return null;
        }

        TemplateMsgEntity msgEntity;
        TemplateMsgEntity.ContentObj contentObj = new TemplateMsgEntity.ContentObj();
        TemplateMsgEntity.TextObj title1 = createSingleTextObj("我对这件商品感兴趣", "", "1");
        if (title1 == null) {
            return null;
        }
        contentObj.setTitle(title1);
        contentObj.setImageUrl(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
        // Description rows are the product title limited to two lines, then the price in red with
        // a ¥ prefix. An empty price makes the text "" so createSingleTextObj returns null and the
        // row is left out; for example currPrice null gives a one-row description.
        TemplateMsgEntity.TextObj textObj = createSingleTextObj(title, "", "2");
        TemplateMsgEntity.TextObj priceObj = createSingleTextObj(TextUtils.isEmpty(currPrice) ? "" : ("¥" + currPrice), "#DD0000", "1");
        List<TemplateMsgEntity.TextObj> textList = new ArrayList<>();
        if (textObj != null) {
            textList.add(textObj);
        }
        if (priceObj != null) {
            textList.add(priceObj);
        }
        contentObj.setDescription(textList);

        // Evaluate defaults to "0" when absent.
        contentObj.setEvaluate(TextUtils.isEmpty(evaluate) ? "0" : evaluate);
        TemplateMsgEntity.EventObj eventCustomer = new TemplateMsgEntity.EventObj();
        eventCustomer.setAdCode("1013");
        eventCustomer.setType("route");
        // The customer adId joins commodity and shop codes with an underscore, e.g. "100" and "S7"
        // give "100_S7"; with no shop code it is just "100".
        String adId = TextUtils.isEmpty(shopCode) ? commodityCode : (commodityCode + "_" + shopCode);
        eventCustomer.setAdId(adId);
        // bpValues lists values in the same order as the bpKeys set below, separated by "$@$":
        // click number, customer number, commodity code and a fixed app code, four values for four
        // keys.
        String bpCustomerValues = CLICK_NO + "$@$" + custNum + "$@$" + commodityCode + "$@$SNYG";

        eventCustomer.setBpType("onclick");
        eventCustomer.setBpKeys("clickno$@$custNum$@$commodityCode$@$appCode");
        eventCustomer.setBpValues(bpCustomerValues);
        contentObj.setEvent(eventCustomer);

        TemplateMsgEntity.ButtonObj buttonObj = new TemplateMsgEntity.ButtonObj();
        buttonObj.setText("查看详情");
        // The button and the card share one event object, so both report the same customer
        // tracking data.
        buttonObj.setEvent(eventCustomer);
        List<TemplateMsgEntity.ButtonObj> buttonObjList = new ArrayList<>();
        buttonObjList.add(buttonObj);
        contentObj.setButtons(buttonObjList);

        msgEntity = new TemplateMsgEntity();
        msgEntity.setTemplateCode(TYPE_TEMPLATE_TWO);
        msgEntity.setId(commodityCode);
        msgEntity.setCustomerContent(contentObj);

        // The staff event starts as a copy of the customer event and overrides the ad code, the
        // adId (commodity code plus customer number) and the tracking keys and values, which carry
        // staffId in place of custNum.
        TemplateMsgEntity.EventObj eventObjStaff = eventCustomer.copy();
        eventObjStaff.setAdCode("snsp1004");
        String staffAdId = commodityCode + "_" + custNum;
        eventObjStaff.setAdId(staffAdId);
        String bpStaffValues = CLICK_NO + "$@$" + staffId + "$@$" + commodityCode + "$@$SNMD";
        eventObjStaff.setBpKeys("clickno$@$staffId$@$commodityCode$@$appCode");
        eventObjStaff.setBpValues(bpStaffValues);

        // The staff content is a copy of the customer content whose first button gets the staff
        // event. If the copy has no usable first button a new one is built and the card-level
        // event is set to the staff event too; in the first branch the card-level event is
        // whatever the copy carries.
        TemplateMsgEntity.ContentObj contentStaffObj = contentObj.copy();
        List<TemplateMsgEntity.ButtonObj> buttonStaffList = contentStaffObj.getButtons();
        if (buttonStaffList != null && buttonStaffList.size() > 0 && buttonStaffList.get(0) != null) {
            buttonStaffList.get(0).setEvent(eventObjStaff);
        } else {
            TemplateMsgEntity.ButtonObj buttonStaffObj = new TemplateMsgEntity.ButtonObj();
            buttonStaffObj.setText("查看详情");
            buttonStaffObj.setEvent(eventObjStaff);
            buttonStaffList = new ArrayList<>();
            buttonStaffList.add(buttonStaffObj);
            contentStaffObj.setButtons(buttonStaffList);
            contentStaffObj.setEvent(eventObjStaff);
        }
        msgEntity.setServerContent(contentStaffObj);

        msgEntity.setId(commodityCode);

        // The returned JSON holds both customerContent and serverContent in one entity.
        return convertTemplateToJsonStr(msgEntity);
    }

    /**
     * Wraps one text in a TextObj holding a single StringObj; empty text gives null, an empty
     * color becomes "" and an empty maxLines becomes "0".
     */
    public static TemplateMsgEntity.TextObj createSingleTextObj(String title, String color, String maxLines) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        TemplateMsgEntity.TextObj titleOj = new TemplateMsgEntity.TextObj();
        titleOj.setMaxLines(TextUtils.isEmpty(maxLines) ? "0" : maxLines);
        List<TemplateMsgEntity.StringObj> titleList = new ArrayList<>();
        TemplateMsgEntity.StringObj stringObj = new TemplateMsgEntity.StringObj();
        stringObj.setText(title);
        stringObj.setColor(TextUtils.isEmpty(color) ? "" : color);
        titleList.add(stringObj);
        titleOj.setText(titleList);

        return titleOj;
    }

    /**
     * Builds a TextObj from parallel text and color arrays that must be the same length; entries
     * with empty text are skipped, so the result can hold fewer pieces than the input, or none.
     */
    private static TemplateMsgEntity.TextObj createTextObj(String[] texts, String[] colors, String maxLines) {
        if (texts == null || texts.length == 0 || texts.length != colors.length) {
            return null;
        }
        TemplateMsgEntity.TextObj titleOj = new TemplateMsgEntity.TextObj();
        titleOj.setMaxLines(TextUtils.isEmpty(maxLines) ? "0" : maxLines);
        List<TemplateMsgEntity.StringObj> titleList = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            if (!TextUtils.isEmpty(texts[i])) {
                TemplateMsgEntity.StringObj stringObj = new TemplateMsgEntity.StringObj();
                stringObj.setText(texts[i]);
                stringObj.setColor(TextUtils.isEmpty(colors[i]) ? "" : colors[i]);
                titleList.add(stringObj);
            }
        }
        titleOj.setText(titleList);

        return titleOj;
    }


    /**
     * 描述：根据模版类型得到消息摘要文本
     */
    public static String createMsgContent1(String msgContent) {
        if (msgContent == null || TextUtils.isEmpty(msgContent)) {
            return "";
        }
        return createMsgContent1(decodeTemplateFromJsonStr(msgContent));
    }

    /**
     * Maps each known template code to a bracketed summary label; an unknown code or a null
     * template gives "".
     */
    private static String createMsgContent1(TemplateMsgEntity template) {
        if (template == null) {
            return "";
        }

        if (TYPE_TEMPLATE_ONE.equals(template.getTemplateCode())) {
            return "[员工卡片]";
        } else if (TYPE_TEMPLATE_TWO.equals(template.getTemplateCode())) {
            return "[商品卡片]";
        } else if (TYPE_TEMPLATE_THR.equals(template.getTemplateCode())) {
            return "[优惠券卡片]";
        } else if (TYPE_TEMPLATE_FOU.equals(template.getTemplateCode())) {
            return "[活动卡片]";
        } else if (TYPE_TEMPLATE_FIV.equals(template.getTemplateCode())) {
            return "[核对地址卡片]";
        } else if (TYPE_TEMPLATE_SIX.equals(template.getTemplateCode())) {
            return "[开单卡片]";
        } else if (TYPE_TEMPLATE_SEVEN.equals(template.getTemplateCode())) {
            return "[预约卡片]";
        } else {
            return "";
        }
    }

    /**
     * Filters a message list to type "142" messages whose decoded template has exactly this id and
     * code. Invalid arguments or an empty list give null, while no match gives an empty list, so
     * callers check both.
     */
    private static List<MsgEntity> queryMsgByTemplateId(String id, String templateCode, List<MsgEntity> msgEntityList) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(templateCode) || msgEntityList == null || msgEntityList.size() == 0) {
            return null;
        }
        List<MsgEntity> resultList = new ArrayList<>();
        for (MsgEntity msgEntity : msgEntityList) {
            if (msgEntity != null && "142".equals(msgEntity.getMsgType())) {
                String msgContent = msgEntity.getMsgContent();
                if (!TextUtils.isEmpty(msgContent)) {
                    TemplateMsgEntity template = decodeTemplateFromJsonStr(msgContent);
                    if (template != null) {
                        if (id.equals(template.getId()) && templateCode.equals(template.getTemplateCode())) {
                            resultList.add(msgEntity);
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Rebuilds the card identified by id for a status change and returns its new JSON, or null
     * when nothing is found. State "0" targets a "1006" card, state "1" a "1005" card, and any
     * other state returns null at once.
     */
    public static String createUpdateTemplateInfo(String custNum, String id, String state, String stateMsg, Context mContext, List<MsgEntity> msgEntityList) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(state) || TextUtils.isEmpty(custNum)) {
            return null;
        }
        boolean needUpdate = false;
        String templateCode;
        if ("0".equals(state)) {
            templateCode = TYPE_TEMPLATE_SIX;
        } else if ("1".equals(state)) {
            templateCode = TYPE_TEMPLATE_FIV;
        } else {
            return null;
        }
        // The caller's in-memory list is searched first; only when it yields nothing is the
        // database queried by customer number and id, and the first match is used.
        List<MsgEntity> msgBySender = queryMsgByTemplateId(id, templateCode, msgEntityList);
        if (msgBySender == null || msgBySender.size() == 0) {
            msgBySender = queryMsgByTemplateId(id, templateCode, DataBaseManager.queryTemplateMessage(mContext, custNum, id));
        }
        if (msgBySender == null || msgBySender.size() == 0) {
            return null;
        }
        TemplateMsgEntity template = decodeTemplateFromMsgEntity(msgBySender.get(0));
        if (template == null) {
            return null;
        }
        // The customer-side content is the one edited; after the changes it is also set as the
        // server content, so the server side carries the updated card.
        TemplateMsgEntity.ContentObj serverContent = template.getCustomerContent();
        if (serverContent == null) {
            return null;
        }
        if (TYPE_TEMPLATE_SIX.equals(templateCode)) { //开单改状态
            needUpdate = true;
            // Clearing the event and buttons leaves the settled card with nothing to click; a
            // single-line state text takes their place.
            serverContent.setEvent(null);
            serverContent.setButtons(null);
            TemplateMsgEntity.TextObj stateObj = createSingleTextObj("支付完成", "", "1");
            serverContent.setState(stateObj);
        } else if (TYPE_TEMPLATE_FIV.equals(templateCode)) { //核对更改信息
            needUpdate = true;
            serverContent.setEvent(null);
            serverContent.setButtons(null);

            TemplateMsgEntity.TextObj stateObj = createSingleTextObj("已确认", "", "1");
            serverContent.setState(stateObj);

            if (!TextUtils.isEmpty(stateMsg)) {
                // stateMsg is split on a literal '|' (escaped because split takes a regex). Rows
                // 0, 1 and 2 get name, phone and address labels in grey, later rows no label. For
                // example "A|B|C" yields three two-piece rows; in "A||C" the empty middle value is
                // skipped by createTextObj so that row holds only its label, and trailing empty
                // fields are dropped by split.
                String[] strings = stateMsg.split("\\|");
                if (strings != null && strings.length > 0) {
                    List<TemplateMsgEntity.TextObj> textList = new ArrayList<>();
                    for (int i = 0; i < strings.length; i++) {
                        String s = strings[i];
                        String title;
                        String maxLine;
                        if (i == 0) {
                            title = "姓名：";
                            maxLine = "1";
                        } else if (i == 1) {
                            title = "电话：";
                            maxLine = "1";
                        } else if (i == 2) {
                            title = "地址：";
                            maxLine = "0";
                        } else {
                            title = "";
                            maxLine = "0";
                        }

                        String[] titles = new String[2];
                        String[] colors = {"#999999", ""};
                        titles[0] = title;
                        titles[1] = s;

                        TemplateMsgEntity.TextObj textObj = createTextObj(titles, colors, maxLine);
                        textList.add(textObj);
                    }
                    serverContent.setDescription(textList);
                }
            }
        }

        if (needUpdate) {
            template.setServerContent(serverContent);
            return convertTemplateToJsonStr(template);
        }

        return null;
    }

    /**
     * True when the switch manager reports the template switch as not needed.
     */
    public static boolean isTemplateSwitchClosed(Context mContext) {
        return !YxSwitchManager.getInstance().getNeedTemplateSwitch(mContext);
    }

    public static void updateTemplateInDB(Context mContext, MsgEntity msgEntity) {
        if (msgEntity == null || TextUtils.isEmpty(msgEntity.getMsgContent())) {
            return;
        }
        // Only a "143" message is propagated: its whole content overwrites each stored "142"
        // message whose template has the same id and code, found by a database query on contact
        // number and id; a missing contact number is passed as "".
        if ("143".equals(msgEntity.getMsgType())) {
            TemplateMsgEntity msgEntityTemplate = TemplateMsgHelper.decodeTemplateFromMsgEntity(msgEntity);
            if (msgEntityTemplate != null) {
                String needUpdateContent = msgEntity.getMsgContent();
                String custNumId = msgEntityTemplate.getId();
                String custNum = TextUtils.isEmpty(msgEntity.getContactNo()) ? "" : msgEntity.getContactNo();
                List<MsgEntity> msgBySender = queryMsgByTemplateId(custNumId, msgEntityTemplate.getTemplateCode(), DataBaseManager.queryTemplateMessage(mContext, custNum, msgEntityTemplate.getId()));
                if (msgBySender != null) {
                    for (MsgEntity entity : msgBySender) {
                        if (entity != null) {
                            entity.setMsgContent(needUpdateContent);
                            DataBaseManager.updatePointMessage(mContext, entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a "1007" appointment card; arrival time, phone, context and booking code are
     * required, otherwise null is returned.
     */
    public static String createAppointMsgContent(Context mContext, String arriveTime, String phone, String custNum, String staffId, String bookCode) {
        if (TextUtils.isEmpty(arriveTime) || TextUtils.isEmpty(phone) || mContext == null || TextUtils.isEmpty(bookCode)) {
            return null;
        }

        TemplateMsgEntity msgEntity;
        TemplateMsgEntity.ContentObj contentObj = new TemplateMsgEntity.ContentObj();
        TemplateMsgEntity.TextObj titleOj = createSingleTextObj("到店预约信息", "#333333", "1");
        if (titleOj == null) {
            return null;
        }
        contentObj.setTitle(titleOj);

        List<TemplateMsgEntity.TextObj> litObj = new ArrayList<>();
        // Description rows are grey with no line limit ("0"); each has a non-empty label, so both
        // rows are always added.
        TemplateMsgEntity.TextObj arriveTimeObj = createSingleTextObj("到店时间：" + arriveTime, "#999999", "0");
        if (arriveTimeObj != null) {
            litObj.add(arriveTimeObj);
        }
        TemplateMsgEntity.TextObj phoneObj = createSingleTextObj("预约电话：" + phone, "#999999", "0");
        if (phoneObj != null) {
            litObj.add(phoneObj);
        }
        contentObj.setDescription(litObj);

        TemplateMsgEntity.EventObj eventCustomer = new TemplateMsgEntity.EventObj();
        eventCustomer.setType("url");
        String bpCustomerValues = CLICK_NO + "$@$" + custNum + "$@$SNYG";
        eventCustomer.setBpType("click");
        eventCustomer.setBpKeys("clickno$@$custNum$@$appCode");
        eventCustomer.setBpValues(bpCustomerValues);
        // The customer event opens a URL: the configured appointment detail address plus query
        // parameters, e.g. bookCode "B1" gives the base followed by
        // "?bookCode=B1&isYunxin=1&channel=33".
        eventCustomer.setUrl(YunxinChatConfig.getInstance(mContext).getSNMDAppointDetailUrl() + "?bookCode=" + bookCode + "&isYunxin=1" + "&channel=33");
        contentObj.setEvent(eventCustomer);

        TemplateMsgEntity.ButtonObj buttonObj = new TemplateMsgEntity.ButtonObj();
        buttonObj.setText("查看预约");
        buttonObj.setEvent(eventCustomer);
        List<TemplateMsgEntity.ButtonObj> buttonObjList = new ArrayList<>();
        buttonObjList.add(buttonObj);
        contentObj.setButtons(buttonObjList);

        msgEntity = new TemplateMsgEntity();
        // No id is set on this card, unlike the product card.
        msgEntity.setTemplateCode(TYPE_TEMPLATE_SEVEN);
        msgEntity.setCustomerContent(contentObj);

        // The staff event copies the customer event, switches the type to route with its own ad
        // code, and replaces custNum with staffId in the tracking values.
        TemplateMsgEntity.EventObj eventStaff = eventCustomer.copy();
        String bpStaffValues = CLICK_NO + "$@$" + staffId + "$@$SNMD";
        eventStaff.setBpKeys("clickno$@$staffId$@$appCode");
        eventStaff.setBpValues(bpStaffValues);
        eventStaff.setType("route");
        eventStaff.setAdCode("snsp1006");

        // Same staff-copy pattern as the product card: the first button takes the staff event, or
        // a new button and card-level event are created when the copy has none.
        TemplateMsgEntity.ContentObj contentStaffObj = contentObj.copy();
        List<TemplateMsgEntity.ButtonObj> buttonStaffList = contentStaffObj.getButtons();
        if (buttonStaffList != null && buttonStaffList.size() > 0 && buttonStaffList.get(0) != null) {
            buttonStaffList.get(0).setEvent(eventStaff);
        } else {
            TemplateMsgEntity.ButtonObj buttonStaffObj = new TemplateMsgEntity.ButtonObj();
            buttonStaffObj.setText("查看预约");
            buttonStaffObj.setEvent(eventStaff);
            buttonStaffList = new ArrayList<>();
            buttonStaffList.add(buttonStaffObj);
            contentStaffObj.setButtons(buttonStaffList);
            contentStaffObj.setEvent(eventStaff);
        }
        msgEntity.setServerContent(contentStaffObj);

        return convertTemplateToJsonStr(msgEntity);
    }
}
