/*
 * Holds two nullable Double values behind plain getters and setters. Both start as null, so a
 * caller must check them before unboxing.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

public class PairBean {

    private Double first;
    private Double second;
    public Double getFirst() {
        return first;
    }
    public void setFirst(Double first) {
        this.first = first;
    }

    public Double getSecond() {
        return second;
    }
    public void setSecond(Double second) {
        this.second = second;
    }
}
