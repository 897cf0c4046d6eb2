package com.mivaro.mobile.login.common.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手机号登录历史：手机号（行的主键）与最近一次登录时间（yyyy-MM-dd HH:mm:ss）
 */
@DatabaseTable(tableName = "login_phone_history")
public class LoginPhoneHistory {

    @DatabaseField(id = true, columnName = "username")
    private String username;

    @DatabaseField(columnName = "date")
    private String date;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
