/*
 * Declares no members of its own; everything comes from BaseView.
 */
package com.mivaro.mobile.microshop.home.view;

public interface RankListView extends BaseView{

}
