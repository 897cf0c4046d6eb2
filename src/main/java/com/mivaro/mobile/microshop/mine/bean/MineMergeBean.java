/*
 * Builds a member summary from one combined JSON response. In that response each top-level key
 * (member, campusAgent, fans, grade, socialInfo, token, eppAccount, isMechanismMember,
 * activiteInfo, wechatNo, wechatUrl) is a separate section. The constructor runs one private
 * parser per section. Most sections are an envelope of head.successFlg plus data, and their parser
 * copies fields only when successFlg is "1" and data is an object; otherwise the fields keep their
 * defaults. Several parsers also send a business-exception report through BusiExceptionUtil when a
 * section's head reports failure. After construction the values are read through getters, and only
 * custNo, wechatNo and wechatUrl can be changed afterwards.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我的-会员信息
 */
public class MineMergeBean implements Serializable {

    /**
     * Filled only from the campusAgent section. Stays null when that section is missing, when its
     * head is not successful, or when url is absent or JSON null.
     */
    private String url;

    /**
     * Set from member.data. Stays null when the member section fails or omits memberId.
     */
    private String memberId;
    /**
     * 会员类型
     */
    private String entityType;

    /**
     * 粉丝
     */
    private int fansNum;
    /**
     * Never read from the response; it only holds what the caller passes to setCustNo.
     */
    private String custNo;
    /**
     * New-fan count from fans.data.newCnt. Stays 0 when the key is absent or the section fails,
     * which looks the same as a real zero.
     */
    private int fansNewNum;

    /**
     * 等级
     */
    private String grade;

    /**
     * Taken from socialInfo.data.nickName when that section's successFlg is "1".
     */
    private String nickName;

    /**
     * Taken from socialInfo.data.headPic under the same successFlg gate as nickName.
     */
    private String headPic;

    /**
     * 等级码
     */
    private String gradeCode;

    /**
     * Taken from token.data.token. A failed token section is skipped without any report.
     */
    private String token;

    /**
     * 认证状态
     */
    private String isAuthentication;

    /**
     * 账户
     */
    private String account;

    /**
     * 参加活动Id
     */
    private String activeId;

    /**
     * Taken from wechatNo.data.wechatNo. Its section has no successFlg check.
     */
    private String wechatNo;

    /**
     * Taken from wechatUrl.data.wechatUrl. It is read only when the wechatNo section is present
     * too.
     */
    private String wechatUrl;

    /**
     *是否是机构会员
     */
    private String isMechanismMember;

    /**
     * 是否绑定手机号
     */
    private String isMobile;

    /**
     * Taken from eppAccount.data.validStatus under the same successFlg gate as the other account
     * fields.
     */
    private String validStatus;

    /**
     * Returns the raw eppAccount.data.isMobile string, not a boolean. It is null when the value
     * was not sent, so callers must compare its text.
     */
    public String isMobile() {
        return isMobile;
    }

    /**
     * True only when the constructor was given null. A response whose sections all failed still
     * gives false.
     */
    public boolean isResponseNull() {
        return isResponseNull;
    }

    /**
     * 返回数据为空时为true
     */
    private boolean isResponseNull = false;

    /**
     * No response is parsed here: strings stay null, counts stay 0 and isResponseNull stays false.
     */
    public MineMergeBean() {
    }

    /**
     * Each parser reads a different top-level key and writes only its own fields. A failed section
     * therefore never clears data that another section supplied.
     */
    public MineMergeBean(JSONObject response) {
        // Field initializers run before this body, so the = false initializer declared further
        // down does not undo this assignment.
        if (response == null) {
            isResponseNull = true;
            return;
        }
        // The parsers share no state besides the fields they fill. Their order only decides the
        // order in which failure reports are sent.
        parseMemberInfo(response);
        parseCampusAgent(response);
        parseFansNum(response);
        parseGrade(response);
        parseTuikerInfo(response);
        parseToken(response);
        parseEppAccount(response);
        parseMechanismMember(response);
        parseExclusiveHighCommission(response);
        parseWxInfo(response);
    }

    /**
     * Reads memberId and entityType from member.data. A missing section or head returns silently.
     * Any successFlg other than "1" (for example "0", or "" when the key is absent) sends a report
     * and leaves both fields null.
     */
    private void parseMemberInfo(JSONObject response) {
        JSONObject optJsonObj = response.optJSONObject("member");
        if (optJsonObj == null) {
            return;
        }
        JSONObject headObj = optJsonObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            // The report names MainActivity, the combination.json path under UrlConfig.sucsUrl and
            // the code tuike-me-1001, with a fixed message. The fans, grade, socialInfo,
            // eppAccount and isMechanismMember parsers send the identical report, so the report
            // does not identify the failing section.
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/my/combination.json",
                    "tuike-me-1001", "\u6211\u7684-\u4f1a\u5458\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        // isNull is true for a missing key or JSON null. The field then keeps its null default
        // instead of taking whatever optString would return in those cases.
        if (!jsonObject.isNull("memberId")) {
            memberId = jsonObject.optString("memberId");
        }
        if (!jsonObject.isNull("entityType")) {
            entityType = jsonObject.optString("entityType");
        }
    }

    /**
     * Uses the same envelope as parseMemberInfo, but a successFlg other than "1" just returns
     * without a report.
     */
    private void parseCampusAgent(JSONObject response) {
        JSONObject optJsonObj = response.optJSONObject("campusAgent");
        if (optJsonObj == null) {
            return;
        }
        JSONObject headObj = optJsonObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.isNull("url")) {
            url = jsonObject.optString("url");
        }
    }

    /**
     * Reads totalCnt and newCnt with optInt, which yields 0 for values it cannot read as a number.
     * For example, data with totalCnt 12 and no newCnt gives fansNum 12 and leaves fansNewNum at
     * 0.
     */
    private void parseFansNum(JSONObject response) {
        JSONObject optJsonObj = response.optJSONObject("fans");
        if (optJsonObj == null) {
            return;
        }
        JSONObject headObj = optJsonObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/my/combination.json",
                    "tuike-me-1001", "\u6211\u7684-\u4f1a\u5458\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.isNull("totalCnt")) {
            fansNum = jsonObject.optInt("totalCnt");
        }
        if (!jsonObject.isNull("newCnt")) {
            fansNewNum = jsonObject.optInt("newCnt");
        }
    }

    /**
     * The first optJSONObject call only guards against a missing grade section. The second call
     * fetches the same object for parsing.
     */
    private void parseGrade(JSONObject response) {
        if (response.optJSONObject("grade") == null) {
            return;
        }
        JSONObject optJsonObj = response.optJSONObject("grade");
        JSONObject headObj = optJsonObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/my/combination.json",
                    "tuike-me-1001", "\u6211\u7684-\u4f1a\u5458\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        // This inner grade key lives inside grade.data and is separate from the top-level section
        // key of the same name.
        if (!jsonObject.isNull("grade")) {
            grade = jsonObject.optString("grade");
        }
        if (!jsonObject.isNull("gradeCode")) {
            gradeCode = jsonObject.optString("gradeCode");
        }
    }

    /**
     * Copies headPic and nickName from socialInfo.data. A successFlg other than "1" sends the
     * shared report.
     */
    private void parseTuikerInfo(JSONObject response) {
        if (response.optJSONObject("socialInfo") == null) {
            return;
        }
        JSONObject optJsonObj = response.optJSONObject("socialInfo");
        JSONObject headObj = optJsonObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/my/combination.json",
                    "tuike-me-1001", "\u6211\u7684-\u4f1a\u5458\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.isNull("headPic")) {
            headPic = jsonObject.optString("headPic");
        }
        if (!jsonObject.isNull("nickName")) {
            nickName = jsonObject.optString("nickName");
        }
    }

    /**
     * Reads token.data.token. As in parseCampusAgent, a failed head returns silently.
     */
    private void parseToken(JSONObject response) {
        if (response.optJSONObject("token") == null) {
            return;
        }
        JSONObject optJsonObj = response.optJSONObject("token");
        JSONObject headObj = optJsonObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.isNull("token")) {
            token = jsonObject.optString("token");
        }
    }

    /**
     * One successFlg gate covers all four fields: isAuthentication, account, isMobile and
     * validStatus. A failure leaves all four null and sends the shared report.
     */
    private void parseEppAccount(JSONObject response) {
        if (response.optJSONObject("eppAccount") == null) {
            return;
        }
        JSONObject optJsonObj = response.optJSONObject("eppAccount");
        JSONObject headObj = optJsonObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/my/combination.json",
                    "tuike-me-1001", "\u6211\u7684-\u4f1a\u5458\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.isNull("isAuthentication")) {
            isAuthentication = jsonObject.optString("isAuthentication");
        }
        if (!jsonObject.isNull("account")) {
            account = jsonObject.optString("account");
        }
        if (!jsonObject.isNull("isMobile")) {
            isMobile = jsonObject.optString("isMobile");
        }
        if(!jsonObject.isNull("validStatus")){
            validStatus = jsonObject.optString("validStatus");
        }
    }

    /**
     * The section key and the data key share the name isMechanismMember. The outer one is an
     * envelope object and the inner one a value kept as a string.
     */
    private void parseMechanismMember(JSONObject response) {
        JSONObject optJsonObj = response.optJSONObject("isMechanismMember");
        if (optJsonObj == null) {
            return;
        }
        JSONObject headObj = optJsonObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/my/combination.json",
                    "tuike-me-1001", "\u6211\u7684-\u4f1a\u5458\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.isNull("isMechanismMember")) {
            isMechanismMember = jsonObject.optString("isMechanismMember");
        }
    }

    /**
     * Reads activeId from activiteInfo.data with no head or successFlg check. A data value that is
     * missing or JSON null returns early.
     */
    private void parseExclusiveHighCommission(JSONObject response) {
        JSONObject optJsonObj = response.optJSONObject("activiteInfo");
        if (optJsonObj == null) {
            return;
        }
        if (optJsonObj.isNull("data")) {
            return;
        }
        JSONObject jsonObject = optJsonObj.optJSONObject("data");
        if (!jsonObject.isNull("activeId")) {
            activeId = jsonObject.optString("activeId");
        }
    }

    /**
     * Reads wechatNo first and then wechatUrl, with no successFlg checks. If the wechatNo section
     * is absent the method returns at once, so wechatUrl is not read even when its section is
     * present. A null data inside wechatNo only skips the wechatNo field.
     */
    private void parseWxInfo(JSONObject response) {
        JSONObject wxNoJsonObj = response.optJSONObject("wechatNo");
        if (wxNoJsonObj == null) {
            return;
        }
        if (!wxNoJsonObj.isNull("data")) {
            JSONObject jsonObject = wxNoJsonObj.optJSONObject("data");
            if (!jsonObject.isNull("wechatNo")) {
                wechatNo = jsonObject.optString("wechatNo");
            }
        }
        JSONObject wxUrlJsonObj = response.optJSONObject("wechatUrl");
        if (wxUrlJsonObj == null) {
            return;
        }
        if (!wxUrlJsonObj.isNull("data")) {
            JSONObject jsonObject = wxUrlJsonObj.optJSONObject("data");
            if (!jsonObject.isNull("wechatUrl")) {
                wechatUrl = jsonObject.optString("wechatUrl");
            }
        }
    }


    public String getMemberId() {
        return memberId;
    }


    public String getEntityType() {
        return entityType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 both for a real zero and for a missing or failed fans section.
     */
    public int getFansNum() {
        return fansNum;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public int getFansNewNum() {
        return fansNewNum;
    }

    public String getGrade() {
        return grade;
    }


    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }


    public String getToken() {
        return token;
    }

    /**
     * Returns the raw eppAccount.data.isAuthentication string, not a boolean. It is null when not
     * sent.
     */
    public String isAuthentication() {
        return isAuthentication;
    }

    public String getAccount() {
        return account;
    }

    public String getActiveId() {
        return activeId;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    /**
     * Overrides the parsed value. Parsing runs only in the constructor, so nothing later
     * overwrites this.
     */
    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }

    public void setWechatUrl(String wechatUrl) {
        this.wechatUrl = wechatUrl;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getValidStatus() {
        return validStatus;
    }
}
