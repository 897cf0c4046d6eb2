package com.mivaro.mobile.yunxin.depend;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.home.bean.TuikeSocialInfo;
import com.mivaro.mobile.yunxin.ui.bean.NotifyUnreadMsgNumEntity;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 云信取宿主的登录用户：登录状态、会员编码、用户信息、去登录，并把未读数交给宿主
 */
public class YXUserService {

    private static YXUserService instance;

    /**
     * 一级来源（进入云信的入口）
     */
    private String sourceFrom;

    /**
     * 宿主登录后设置的会员编码
     */
    private String userId;

    /**
     * 宿主设置的社交化信息（昵称、头像）
     */
    private TuikeSocialInfo socialInfo;

    /**
     * 登录结果：1 已登录，3 未登录（取消）
     */
    public interface LoginResultListener {
        void onLoginResult(int result);
    }

    public interface GetUserInfoResultListener {
        void onSuccess(HashMap<String, String> userInfo);

        void onFailed(int errorCode, String errorMessage);
    }

    private YXUserService() {
    }

    public static synchronized YXUserService getInstance() {
        if (instance == null) {
            instance = new YXUserService();
        }
        return instance;
    }

    private UserService getUserService() {
        BaseApplication application = BaseApplication.getInstance();
        return application == null ? null : application.getUserService();
    }

    public boolean isLogin() {
        UserService userService = getUserService();
        return userService != null && userService.isLogin();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 已登录用户的会员编码：宿主设置的，否则取宿主登录信息；未登录为 ""
     */
    public String getUserId() {
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        UserService userService = getUserService();
        return userService == null ? "" : userService.getLoginCustNum();
    }

    public void setUserInfo(TuikeSocialInfo socialInfo) {
        this.socialInfo = socialInfo;
    }

    /**
     * 宿主已有的用户信息（社交化信息优先），未登录或还没有时为 null
     */
    public HashMap<String, String> getUserInfo() {
        UserService userService = getUserService();
        if (userService == null || !userService.isLogin()) {
            return null;
        }
        if (socialInfo != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", getUserId());
            map.put("nickname", socialInfo.getNickName());
            map.put("portrait_url", socialInfo.getHeadPic());
            return map;
        }
        return toMap(userService.getUserInfo());
    }

    /**
     * 向宿主查询用户信息
     */
    public void queryUserInfo(final GetUserInfoResultListener listener) {
        UserService userService = getUserService();
        if (userService == null) {
            listener.onFailed(-1, "no user service");
            return;
        }
        userService.queryUserInfo(false, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                listener.onSuccess(toMap(userInfo));
            }

            @Override
            public void onQueryFail(int errorCode, String errorMessage) {
                listener.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 打开宿主登录页，登录或取消后回调
     */
    public void goToLogin(SuningBaseActivity activity, final LoginResultListener listener) {
        activity.gotoLogin(new LoginListener() {
            @Override
            public void onLoginResult(int result) {
                if (listener != null) {
                    listener.onLoginResult(result);
                }
            }
        });
    }

    /**
     * 本宿主没有超级会员，不显示皇冠
     */
    public boolean isSupperVIP() {
        return false;
    }

    public void serSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * 把云信未读数交给宿主：unreadStyle 1 为只显示红点，否则显示 unreadNum；都为 0 时为全部已读（99）
     */
    public void updateUnreadMsg(int unreadNum, int unreadStyle) {
        UserService userService = getUserService();
        if (userService == null) {
            return;
        }
        userService.unreadMsgNum = unreadNum;
        if (unreadNum > 0) {
            userService.updateMessage(new MessageEvent(unreadStyle, String.valueOf(unreadNum)));
        } else if (unreadStyle == NotifyUnreadMsgNumEntity.MSG_UNREAD_STYLE_POINT) {
            userService.updateMessage(new MessageEvent(unreadStyle, ""));
        } else {
            userService.updateMessage(new MessageEvent(99, ""));
        }
    }

    private static HashMap<String, String> toMap(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userInfo.custNum);
        map.put("nickname", userInfo.nickName);
        map.put("user_name", userInfo.userName);
        map.put("portrait_url", userInfo.headImageUrl);
        return map;
    }
}
