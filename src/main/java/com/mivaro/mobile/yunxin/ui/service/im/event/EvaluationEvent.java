package com.mivaro.mobile.yunxin.ui.service.im.event;


public class EvaluationEvent extends MessageEvent {
    private boolean canEvaluation;


    public boolean isCanEvaluation() {
        return canEvaluation;
    }
}
