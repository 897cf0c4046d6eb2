/*
 * Fetches one page of push messages for the "my messages" list and converts each entry into a
 * PushMsgEntity inside a PushMsgListEntity, returned in a CommonNetResult. setParams supplies the
 * feed id, customer number and page number. getPostBody sends these as a JSON string, with the app
 * code and the current session id. onNetResponse accepts only replies whose code is "0". It reads
 * the total page count and the dataList array, walking each message's head, body, content,
 * msgContent and policy objects to fill the entity. Template codes and the display flag are
 * normalized on the way. Image lists are flattened into comma-joined strings by
 * getImagesFromPushContent, and any other reply code or parse exception gives a null result.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：用于获取所有消息（我的消息中查询所有推送消息）
 */
public class QueryBrandAllMsgTask extends FormJsonBaseTask {

    private Context context;
    private static final String TAG = "QueryBrandAllMsgTask";

    /**
     * Defaults of "" keep the body valid even when setParams is never called.
     */
    private String feedId = "";
    private String custNo = "";
    private String pageNo = "";

    public QueryBrandAllMsgTask(Context context) {
        this.context = context;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinAllMsgQueryUrl();
    }

    @Override
    public String getPostBody() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("feedId", feedId);
            requestBody.put("appCode", YunXinConfig.getInstance().getAppCode());
            requestBody.put("custNo", custNo);
            // Unlike the field values, the session id is read when the body is built, so it
            // reflects the session current at send time.
            requestBody.put("sessionId", ConnectionManager.getInstance().getSessionId());
            requestBody.put("pageNo", pageNo);
        } catch (JSONException e) {
            SuningLog.e(TAG, "_fun#getPostBody:occurred exception e = " + e);
        }
        // If a put fails, the exception is only logged and the fields added so far are still sent.
        return requestBody.toString();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        SuningLog.i(TAG, "_fun#onNetResponse");

        if (json == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }

        SuningLog.i(TAG, "_fun#onNetResponse" + json);

        // optString turns a numeric 0 into "0" too, so the code may arrive as a number or a
        // string.
        String errorCode = json.optString("code");
        if ("0".equals(errorCode)) {
            try {
                JSONObject result = json.optJSONObject("data");
                // A reply without a "data" object yields no result at all, not an empty page.
                if (result == null || result == null) {
                    return null;
                }
                String totalPage = result.optString("totalPage");
                //获取key为dataList的数组
                JSONArray pushMsgJsonArray = result.optJSONArray("dataList");
                PushMsgListEntity pushMsgListEntity = new PushMsgListEntity();
                // totalPage must be an integer string; a missing value gives "" and parseInt
                // throws, which the catch turns into a null result.
                pushMsgListEntity.setTotalPage(Integer.parseInt(totalPage));
                //result解析获取每条推送信息的jsonarray对象
                if (pushMsgJsonArray != null && pushMsgJsonArray.length() > 0) {
                    List<PushMsgEntity> pushMsgEntityList = new ArrayList<>();
                    //解析每条推送消息
                    for (int i = 0; i <= pushMsgJsonArray.length() - 1; i++) {
                        PushMsgEntity pushMsgEntity = new PushMsgEntity();
                        JSONObject msg = pushMsgJsonArray.optJSONObject(i);
                        JSONObject head = msg.optJSONObject("head");
                        String date = head.optString("date");
                        pushMsgEntity.setMsgTime(DataUtils.getMessageTime(date));
                        JSONObject body = msg.optJSONObject("body");
                        String timeToLive = body.optString("timeToLive");
                        //消息体的content对象json
                        JSONObject content = body.optJSONObject("content");
                        //消息体的msgContent对象json
                        JSONObject msgContent = content.optJSONObject("msgContent");
                        String actionType = msgContent.optString("actionType");
                        String action = msgContent.optString("action");
                        String actionParam = msgContent.optString("actionParam");
                        pushMsgEntity.setMsgAction(actionType);
                        pushMsgEntity.setMsgPath(action);
                        pushMsgEntity.setMsgParams(actionParam);
                        //解析获取imgs中的所有路由地址或者url
                        JSONArray imgsArray = msgContent.optJSONArray("imgs");
                        if (imgsArray != null && imgsArray.length() > 0) {
                            List<String> imgs = new ArrayList<>();
                            for (int j = 0; j <= imgsArray.length() - 1; j++) {
                                // Elements are converted with toString, so numeric or object
                                // entries become their text form before joining.
                                imgs.add(imgsArray.get(j).toString());
                            }
                            pushMsgEntity.setMsgImgs(getImagesFromPushContent(imgs));
                        }

                        JSONArray jsonarrayTODO;
                        JSONArray newArray = null;
                        // When "items" is present the entity gets a JSON array text, "[]" if the
                        // array is empty; when it is absent the items are left unset.
                        if (msgContent.has("items")) {
                            jsonarrayTODO = msgContent.optJSONArray("items");
                            newArray = new JSONArray();
                            if (jsonarrayTODO != null && jsonarrayTODO.length() > 0) {
                                for (int w = 0; w < jsonarrayTODO.length(); w++) {
                                    JSONObject obj = new JSONObject();
                                    //item解析获取动作类型
                                    obj.put("action", jsonarrayTODO.getJSONObject(w).optString("action"));
                                    //item解析获取对应的adid跳转码
                                    obj.put("adId", jsonarrayTODO.getJSONObject(w).optString("actionType"));
                                    //item解析获取对应的href连接地址
                                    obj.put("href", jsonarrayTODO.getJSONObject(w).optString("actionParam"));
                                    //item解析获取images数组中的所有地址
                                    JSONArray imgsArrayTODO = jsonarrayTODO.getJSONObject(w).optJSONArray("images");

                                    // itemImgs is omitted for items without images, so readers
                                    // must treat that key as optional.
                                    if (imgsArrayTODO != null && imgsArrayTODO.length() > 0) {
                                        List<String> imgs2 = new ArrayList<>();
                                        for (int j = 0; j <= imgsArrayTODO.length() - 1; j++) {
                                            imgs2.add(imgsArrayTODO.get(j).toString());
                                        }
                                        obj.put("itemImgs", getImagesFromPushContent(imgs2));
                                    }
                                    //item解析获取对应的title标题内容
                                    obj.put("itemTitle", jsonarrayTODO.getJSONObject(w).optString("title"));
                                    newArray.put(obj);
                                }
                            }
                        }
                        if (newArray != null) {
                            String items = newArray.toString();
                            pushMsgEntity.setMsgItems(items);
                        }
                        //解析获取消息模板样式
                        String templet = msgContent.optString("templet");
                        pushMsgEntity.setMsgTemplet(templet);
                        //解析获取消息标题
                        String title = msgContent.optString("title");
                        pushMsgEntity.setMsgTitle(title);
                        //解析获取消息内容
                        String msgText = msgContent.optString("content");
                        pushMsgEntity.setMsgContent(msgText);
                        String category = msgContent.optString("category");
                        //消息类型
                        pushMsgEntity.setMsgType(category);

                        // Any template code outside 1–9 and 12, such as "10" or "", falls back to
                        // template "1".
                        if (!"1".equals(pushMsgEntity.getMsgTemplet()) && !"2".equals(pushMsgEntity.getMsgTemplet())
                                && !"3".equals(pushMsgEntity.getMsgTemplet()) && !"4".equals(pushMsgEntity.getMsgTemplet())
                                && !"5".equals(pushMsgEntity.getMsgTemplet())
                                && !"6".equals(pushMsgEntity.getMsgTemplet())
                                && !"7".equals(pushMsgEntity.getMsgTemplet())
                                && !"8".equals(pushMsgEntity.getMsgTemplet())
                                && !"9".equals(pushMsgEntity.getMsgTemplet())
                                && !"12".equals(pushMsgEntity.getMsgTemplet())) {
                            pushMsgEntity.setMsgTemplet("1");
                        }
                        // Template 6 shows its title as the content, and switches to "102" when
                        // the entity reports a category type above zero.
                        if ("6".equals(pushMsgEntity.getMsgTemplet())) {
                            if (pushMsgEntity.getCategoryType() > 0) {
                                pushMsgEntity.setMsgTemplet("102");
                            }
                            pushMsgEntity.setMsgContent(pushMsgEntity.getMsgTitle());
                        }
                        //消息体的policy对象json
                        JSONObject policy = content.optJSONObject("policy");
                        //销毁时间
                        timeToLive = policy.optString("destroyTime");
                        pushMsgEntity.setMsgTimeToLive(timeToLive);
                        //解析获取消息过期时间
                        String expireTime = policy.optString("expireTime");
                        String display = policy.optString("display");
                        String pushExpireTime = policy.optString("pushExpireTime");
                        pushMsgEntity.setPushType(policy.optString("pushType"));
                        //消息是否需要展示
                        if ("1".equals(display)) {
                            pushMsgEntity.setIsDisplay(display);
                        } else if ("0".equals(display)) {
                            pushMsgEntity.setIsDisplay("2");
                        } else {
                            pushMsgEntity.setIsDisplay("1");
                        }
                        pushMsgEntity.setExpireTime(expireTime);
                        pushMsgEntity.setPushExpireTime(pushExpireTime);
                        pushMsgEntityList.add(pushMsgEntity);
                    }
                    pushMsgListEntity.setPushMsgEntityList(pushMsgEntityList);
                    return new CommonNetResult<>(true, pushMsgListEntity);
                }
                // A page with no dataList still succeeds, with an empty list and the parsed total
                // page count.
                pushMsgListEntity.setPushMsgEntityList(new ArrayList<PushMsgEntity>());
                return new CommonNetResult<>(true, pushMsgListEntity);
            } catch (Exception e) {
                // The exception is logged and execution falls through to return null.
                SuningLog.e(TAG, "_fun#onNetResponse gson parse error : " + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    /**
     * A negative page number becomes 1, while zero and positive values pass through, so -3 gives
     * "1" and 0 gives "0".
     */
    public void setParams(String feedId, String custNO, int pageNo) {
        this.feedId = TextUtils.isEmpty(feedId) ? "" : feedId;
        this.custNo = TextUtils.isEmpty(custNO) ? "" : custNO;
        this.pageNo = String.valueOf(pageNo < 0 ? 1 : pageNo);
    }

    /**
     * Joins the strings with commas and no spaces, e.g. ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg"; a
     * null or empty list gives "".
     */
    protected String getImagesFromPushContent(List<String> images) {
        SuningLog.i(TAG, "_fun#getImagesFromPushContent: images =  " + images);
        StringBuffer sb = new StringBuffer();
        if (images != null && !images.isEmpty()) {
            try {
                int length = images.size();
                for (int i = 0; i < length; i++) {
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(images.get(i));
                }
            } catch (Exception e) {
                SuningLog.i(TAG, "_fun#getImagesFromPushContent: happend exception : " + e);
            }

        }
        return sb.toString();
    }

}
