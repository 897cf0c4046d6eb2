/*
 * Turns a JSON array of member records into a list of MarketMemberItemBean, one per object
 * element. Each of the six string fields is copied only when its key is present and not JSON null.
 * The item class is an inner class, so every item is created through, and keeps a reference to,
 * the enclosing detail bean.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketMemberDetailBean extends BaseBean {
    /**
     * Starts empty, so a null array gives an empty list rather than null.
     */
    private ArrayList<MarketMemberItemBean> mList = new ArrayList<>();

    public MarketMemberDetailBean(JSONArray array) {
        if (array == null)
            return;
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            // Elements that are not JSON objects are skipped, so the list can be shorter than the
            // array. For example, [obj, null, obj] gives two items.
            if (jsonObject != null) {
                MarketMemberDetailBean.MarketMemberItemBean marketMamberItemBean =  new MarketMemberDetailBean.MarketMemberItemBean();
              // The key "custNum" is stored through setCustnum. The key string and the setter name
              // differ in case, and only the key string must match the input.
              if (!jsonObject.isNull("custNum")) {
                  marketMamberItemBean.setCustnum(jsonObject.optString("custNum"));
              }
                if (!jsonObject.isNull("fanCustNum")) {
                    marketMamberItemBean.setFanCustNum(jsonObject.optString("fanCustNum"));
                }
                if (!jsonObject.isNull("nickName")) {
                    marketMamberItemBean.setNickName(jsonObject.optString("nickName"));
                }
                if (!jsonObject.isNull("headPic")) {
                    marketMamberItemBean.setHeadPic(jsonObject.optString("headPic"));
                }
                if (!jsonObject.isNull("bindDate")) {
                    marketMamberItemBean.setBindDate(jsonObject.optString("bindDate"));
                }
                if (!jsonObject.isNull("expireDays")) {
                    marketMamberItemBean.setExpireDays(jsonObject.optString("expireDays"));
                }

                // An object is added even when none of the six keys is present, producing an item
                // whose fields are all null.
                mList.add(marketMamberItemBean);
            }
        }
    }

    public ArrayList<MarketMemberItemBean> getmList() {
        return mList;
    }

    /**
     * A non-static inner class, so it can only be built from an instance of the outer bean, as the
     * constructor above does implicitly.
     */
    public class MarketMemberItemBean extends BaseBean {
        private String custnum;//会员编号
        private String fanCustNum;//分销编码
        private String nickName;//昵称(默认为用户名)
        private String headPic;//头像
        private String bindDate;//绑定日期
        /**
         * Kept as text like the other fields, so callers must parse the number of days themselves.
         */
        private String expireDays;//剩余绑定天数

        public String getCustnum() {
            return custnum;
        }

        public void setCustnum(String custnum) {
            this.custnum = custnum;
        }

        public String getFanCustNum() {
            return fanCustNum;
        }

        public void setFanCustNum(String fanCustNum) {
            this.fanCustNum = fanCustNum;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getBindDate() {
            return bindDate;
        }

        public void setBindDate(String bindDate) {
            this.bindDate = bindDate;
        }

        public String getExpireDays() {
            return expireDays;
        }

        public void setExpireDays(String expireDays) {
            this.expireDays = expireDays;
        }
    }
}
