/*
 * Parses the "packetReceivers" array of a response into RedPacketReceiver beans that keep each
 * entry's string fields, exposed in array order through getReceivers.
 */
package com.mivaro.mobile.microshop.redpacket.model;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc： 红包领取记录
 */

public class RedPacketReceiverList {

    private List<RedPacketReceiver> receivers = new ArrayList<>();

    /**
     * A null object, or a "packetReceivers" key that is absent or JSON null, leaves receivers as
     * an empty list rather than null.
     */
    public RedPacketReceiverList(JSONObject jsonObject) {
      if (null == jsonObject) {
          return;
      }
      if (!jsonObject.isNull("packetReceivers")) {
          JSONArray receivers = jsonObject.optJSONArray("packetReceivers");
          for (int i = 0; i < receivers.length(); i++) {
              JSONObject receiver = receivers.optJSONObject(i);
              // Entries that are not JSON objects are skipped, so the list can be shorter than the
              // array.
              if (null == receiver) {
                  continue;
              }
              if (this.receivers == null) {
                  this.receivers = new ArrayList<>();
              }
              this.receivers.add(parseReceiver(receiver));
          }
      }
    }

    /**
     * optString returns an empty string for a missing key, so every field of the bean is non-null
     * after parsing.
     */
    public RedPacketReceiver parseReceiver(JSONObject jsonObject) {
        RedPacketReceiver receiver = new RedPacketReceiver();
        receiver.setCustNum(jsonObject.optString("custNum"));
        receiver.setReceiveTime(jsonObject.optString("receiveTime"));
        receiver.setHeadPic(jsonObject.optString("headPic"));
        receiver.setNickName(jsonObject.optString("nickName"));
        receiver.setIsSend(jsonObject.optString("isSend"));
        receiver.setCouponCode(jsonObject.optString("couponCode"));
        return receiver;
    }

    public List<RedPacketReceiver> getReceivers() {
        return receivers;
    }

    /**
     * One receiver record whose values are kept as the strings sent in the response, with no
     * conversion.
     */
    public static class RedPacketReceiver extends BaseBean {

        private String custNum;

        // 获取时间
        private String receiveTime;
        // 用户头像
        private String headPic;
        // 用户名字
        private String nickName;
        // 用户是否转发后获得
        private String isSend;
        // 优惠券编码
        private String couponCode;

        public void setCustNum(String custNum) {
            this.custNum = custNum;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIsSend() {
            return isSend;
        }

        public void setIsSend(String isSend) {
            this.isSend = isSend;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }
    }
}
