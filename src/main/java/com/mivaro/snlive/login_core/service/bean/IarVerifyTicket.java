package com.mivaro.snlive.login_core.service.bean;

/**
 * The ticket that the sign-in service hands out for an IAR verify code.
 */
public class IarVerifyTicket {
}
