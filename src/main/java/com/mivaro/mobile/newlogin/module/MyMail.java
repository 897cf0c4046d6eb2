/*
 * Wraps one mail string that is fixed at construction and read-only afterwards.
 */
package com.mivaro.mobile.newlogin.module;

public class MyMail {

    private String mail;

    public MyMail(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }

}
