/*
 * Interface with no methods, so implementing it requires nothing.
 */
package com.mivaro.mobile.microshop.popularize;

public interface onGradeCallBack {
}
