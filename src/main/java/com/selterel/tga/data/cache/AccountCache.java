package com.selterel.tga.data.cache;

import com.selterel.tga.data.entity.UserInfoBean;

/**
 * The account of the running module. updateAccountInfo takes a whole account (as the host or
 * the login hands it over); the single updates change one field of it.
 */
public class AccountCache {

    private UserInfoBean userAccount = new UserInfoBean();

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
    }

    public synchronized void updateAvatar(String avatar) {
        userAccount.setAvatar(avatar);
    }

    public synchronized void updateCustNo(String custNo) {
        userAccount.setCustNo(custNo);
    }

    public synchronized void updateNickname(String nickname) {
        userAccount.setNickname(nickname);
    }

    public synchronized void updateLoginStatus(boolean login) {
        userAccount.setLogin(login);
    }

    /** Logs out: forgets the account. */
    public synchronized void clearAccount() {
        userAccount = new UserInfoBean();
    }
}
