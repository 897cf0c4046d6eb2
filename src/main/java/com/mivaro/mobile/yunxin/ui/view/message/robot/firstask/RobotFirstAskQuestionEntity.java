/*
 * Holds one column of the welcome message's question strip: up to four TabObj slots, filled in
 * order by RobotFirstAskMsgView.handleQuestions. A slot stays null when the tab list runs out, or
 * when its source entry is null.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.firstask;

import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

/**
 * @title: 问题卡片的实体类
 */
public class RobotFirstAskQuestionEntity {

    /**
     * First slot. It gets the tab at index column × 4. The next three slots take the following
     * indexes in order.
     */
    private RobotMsgTemplate.TabObj oneTab;

    private RobotMsgTemplate.TabObj twoTab;

    private RobotMsgTemplate.TabObj threeTab;

    private RobotMsgTemplate.TabObj fourTab;

    public RobotMsgTemplate.TabObj getOneTab() {
        return oneTab;
    }

    public void setOneTab(RobotMsgTemplate.TabObj oneTab) {
        this.oneTab = oneTab;
    }

    public RobotMsgTemplate.TabObj getTwoTab() {
        return twoTab;
    }

    public void setTwoTab(RobotMsgTemplate.TabObj twoTab) {
        this.twoTab = twoTab;
    }

    public RobotMsgTemplate.TabObj getThreeTab() {
        return threeTab;
    }

    public void setThreeTab(RobotMsgTemplate.TabObj threeTab) {
        this.threeTab = threeTab;
    }

    public RobotMsgTemplate.TabObj getFourTab() {
        return fourTab;
    }

    public void setFourTab(RobotMsgTemplate.TabObj fourTab) {
        this.fourTab = fourTab;
    }
}
