/*
 * Wraps one int in a public field that any holder may reassign.
 */
package com.mivaro.mobile.microshop.bean;

/**
 * 封装一个包装类
 */
public class IntWrapper {

    public int value;

    public IntWrapper(int value){
        this.value = value;
    }
}
