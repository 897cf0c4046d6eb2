package com.selterel.tga.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selterel.tga.data.entity.UserInfoBean;

/**
 * The account of the running module. updateAccountInfo takes a whole account (as the host or
 * the login hands it over); the single updates change one field of it. Once attached to a
 * context, the account is stored in SharedPreferences and read back on the next launch.
 */
public class AccountCache {

    private static final String SP_NAME = "live_account";
    private static final String KEY_ACCOUNT = "account";

    private UserInfoBean userAccount = new UserInfoBean();
    private SharedPreferences preferences;

    /** Reads the stored account, and stores each later change. */
    public synchronized void attach(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_ACCOUNT, null);
        if (json != null) {
            UserInfoBean stored = new Gson().fromJson(json, UserInfoBean.class);
            if (stored != null) {
                userAccount = stored;
            }
        }
    }

    private void save() {
        if (preferences != null) {
            preferences.edit().putString(KEY_ACCOUNT, new Gson().toJson(userAccount)).apply();
        }
    }

    public synchronized UserInfoBean getUserAccount() {
        return userAccount;
    }

    public synchronized void updateAccountInfo(UserInfoBean account) {
        if (account == null) {
            return;
        }
        UserInfoBean current = userAccount;
        // Fields the new account leaves empty keep what was already known.
        if (account.getCustNo() == null) {
            account.setCustNo(current.getCustNo());
        }
        if (account.getNickname() == null) {
            account.setNickname(current.getNickname());
        }
        if (account.getAvatar() == null) {
            account.setAvatar(current.getAvatar());
        }
        userAccount = account;
        save();
    }

    public synchronized void updateAvatar(String avatar) {
        userAccount.setAvatar(avatar);
        save();
    }

    public synchronized void updateCustNo(String custNo) {
        userAccount.setCustNo(custNo);
        save();
    }

    public synchronized void updateNickname(String nickname) {
        userAccount.setNickname(nickname);
        save();
    }

    public synchronized void updateLoginStatus(boolean login) {
        userAccount.setLogin(login);
        save();
    }

    /** Logs out: forgets the account. */
    public synchronized void clearAccount() {
        userAccount = new UserInfoBean();
        save();
    }
}
