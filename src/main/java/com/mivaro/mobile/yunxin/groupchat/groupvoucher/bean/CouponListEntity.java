package com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean;

import java.io.Serializable;

public class CouponListEntity implements Serializable {

}
