package com.mivaro.mobile.yunxin.ui.service.biz;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天服务登记的业务包处理器（按业务类型处理 IM 服务器下发的包）。IM 连接是替身（见 ChatManager），没有包到达，
 * 登记的处理器不会被调用
 */
public class BusinessProvider {

    /**
     * 一种业务包的处理器
     */
    public interface Business {

        String getBizType();

        void response(Map<String, ?> response);
    }

    private final List<Business> businesses = new CopyOnWriteArrayList<>();

    public void addBusiness(Business business) {
        if (business != null) {
            businesses.add(business);
        }
    }
}
