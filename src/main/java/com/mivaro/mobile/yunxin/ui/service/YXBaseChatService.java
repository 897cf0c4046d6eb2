package com.mivaro.mobile.yunxin.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.biz.BusinessProvider;

import java.util.List;

/**
 * 云信聊天服务基类：持有当前运行的服务实例，子类（群聊 ChatService）在 addBusiness、
 * queryGroupConversationList、getGroupSwitch 等处接入各自的业务。
 */
public class YXBaseChatService extends Service {

    private static final String TAG = "YXBaseChatService";

    private static YXBaseChatService instance;

    /**
     * 在线横幅提醒标识：1 表示有待弹出的提醒
     */
    public static int mReminderFlag = 0;

    protected Context that;

    /**
     * 业务包处理器，在 addBusiness 中登记
     */
    protected BusinessProvider mBussinessProvider = new BusinessProvider();

    public static YXBaseChatService getInstance() {
        return instance;
    }

    public Context getThat() {
        return that;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SuningLog.i(TAG, "onCreate");
        that = this;
        instance = this;
        addBusiness();
        getGroupSwitch(that);
        // Group messages still marked as sending from an earlier run can no longer be delivered.
        List<MsgEntity> sendingList = queryGroupMessageAllSending(that);
        if (sendingList != null) {
            for (MsgEntity msgEntity : sendingList) {
                doSendFailedGroupMsg(msgEntity);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "onDestroy");
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 注册消息业务，子类扩展
     */
    protected void addBusiness() {
    }

    /**
     * 查询群会话列表，由群聊服务实现
     */
    public void queryGroupConversationList(Context context) {
    }

    /**
     * 降级时初始化楼层数据
     */
    public void initFloorData(Context context) {
        SuningLog.i(TAG, "_fun#initFloorData");
    }

    /**
     * 查询所有发送中的群消息，由群聊服务实现
     */
    protected List<MsgEntity> queryGroupMessageAllSending(Context context) {
        return null;
    }

    /**
     * 群消息发送失败处理，由群聊服务实现
     */
    protected void doSendFailedGroupMsg(MsgEntity msgEntity) {
    }

    /**
     * 获取群聊开关，由群聊服务实现
     */
    protected void getGroupSwitch(Context context) {
    }
}
