/*
 * Turns a JSON array of per-fan order rows into a list of QueryFansOrderItemBean, copying
 * fanCustNum, orderCnt and commission as strings.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的-查询粉丝订单返回数据
 */
public class QueryFansOrderDataBean extends BaseBean {

    /**
     * Created in the constructor before the null check, so getOrderList returns an empty list
     * rather than null for a null array.
     */
    private List<QueryFansOrderItemBean> mOrderList;

    public QueryFansOrderDataBean(JSONArray response) {
        super();
        mOrderList = new ArrayList<>();
        if (response == null){
            return;
        }
        // Elements that are not JSON objects are skipped, so the list can be shorter than the
        // array. For example, an array of object, number, object gives two items.
        for (int i = 0; i < response.length(); i++) {
            //fanCustNum，orderCnt，commission
            JSONObject optJsonObj = response.optJSONObject(i);
            if(optJsonObj == null){
                continue;
            }
            QueryFansOrderItemBean bean = new QueryFansOrderItemBean();
            // optString is used without an isNull check, so a missing key becomes an empty string
            // rather than null.
            bean.setFanCustNum(optJsonObj.optString("fanCustNum"));
            bean.setOrderCnt(optJsonObj.optString("orderCnt"));
            bean.setCommission(optJsonObj.optString("commission"));
            mOrderList.add(bean);
        }
    }

    public List<QueryFansOrderItemBean> getOrderList() {
        return mOrderList;
    }


    /**
     * This is a non-static inner class, so each item keeps a reference to an enclosing
     * QueryFansOrderDataBean and can only be created through one.
     */
    public class QueryFansOrderItemBean{
        private String fanCustNum;//粉丝custNum
        private String orderCnt;//粉丝订单数
        private String commission;//佣金

        public String getFanCustNum() {
            return fanCustNum;
        }

        public void setFanCustNum(String fanCustNum) {
            this.fanCustNum = fanCustNum;
        }

        public String getOrderCnt() {
            return orderCnt;
        }

        public void setOrderCnt(String orderCnt) {
            this.orderCnt = orderCnt;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }
    }
}
