/*
 * Loads a campus event and its configured resources and pushes them into a CampusCompetitionHead
 * header, buffering values while no header is bound. loadCompetition sends GameEventTask, and the
 * EventInfo it returns fills the header's three stage time ranges and triggers loadEventConfig.
 * That sends ListByIdsTask, whose ResourceList holds tagged items: a head image, strategy and
 * rules links, and three picture URLs forwarded to a PictureCallback. bindHead applies the
 * buffered drawable and links when a header arrives late, and clearHead drops the header so that
 * later results are buffered again.
 */
package com.mivaro.mobile.microshop.campus.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.campus.model.EventInfo;
import com.mivaro.mobile.microshop.campus.model.ResourceList;
import com.mivaro.mobile.microshop.campus.team.GameEventTask;
import com.mivaro.mobile.microshop.campus.team.ListByIdsTask;
import com.mivaro.mobile.microshop.campus.widget.CampusCompetitionHead;
import com.mivaro.mobile.microshop.campus.widget.CompetitionLinkView;

public class CompetitionPresenter implements SuningNetTask.OnResultListener {
    private Context context;
    private CampusCompetitionHead headView;
    /**
     * Holds the head background only when the image finishes loading while headView is null;
     * bindHead applies it later.
     */
    private Drawable headDrawable;
    /**
     * Set only when no header is bound when the config arrives; otherwise the link goes straight
     * to the header and this field keeps its old value.
     */
    private String strategyUrl;
    private String gameRuleUrl;
    /**
     * Each picture URL is stored and, if a pictureCallback is set at that moment, passed to it at
     * once. Setting the callback later does not replay stored URLs.
     */
    private String groupPicUrl;
    private String pkPicUrl;
    private String awardPicUrl;
    private PictureCallback pictureCallback;

    /**
     * When true, the game_head_img resource is ignored and the header background is left unchanged
     * by this presenter.
     */
    private boolean skipHeadImage = false;

    public CompetitionPresenter(Context context) {
        this.context = context;
    }

    public CompetitionPresenter(Context context, CampusCompetitionHead headView) {
        this.context = context;
        this.headView = headView;
    }

    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * Applies buffered state to a newly bound header, which must be non-null. The strategy and
     * rules URLs are passed even while still null, so binding before the config returns hands
     * nulls to the header.
     */
    public void bindHead(CampusCompetitionHead headView) {
        this.headView = headView;
        if(headDrawable != null){
            headView.setRootBackground(headDrawable);
        }
        this.headView.setStrategyUrl(strategyUrl);
        this.headView.setRulesUrl(gameRuleUrl);
    }

    public void loadCompetition(String eventId) {
        fetchCompetition(eventId);
    }

    private void fetchCompetition(String eventId) {
        final GameEventTask gameEventTask = new GameEventTask(eventId);
        gameEventTask.setLoadingType(0);
        gameEventTask.setOnResultListener(this);
        gameEventTask.execute();
    }

    public void setSkipHeadImage(boolean skipHeadImage) {
        this.skipHeadImage = skipHeadImage;
    }

    /**
     * A null or empty URL loads nothing. headView is checked when the image completes, not when
     * loading starts, so a header bound or cleared in between decides where the drawable goes.
     */
    public void loadHeadImage(String headImgUrl) {
        if (!TextUtils.isEmpty(headImgUrl)) {
            Meteor.with(context).loadImage(headImgUrl, new LoadListener() {
                @Override
                public void onLoadCompleted(View target, ImageInfo image) {
                    if(image == null || image.drawable == null){
                        return ;
                    }
                    if(headView == null){
                        headDrawable = image.drawable;
                    }else {
                        headView.setRootBackground(image.drawable);
                    }
                }
            });
        }
    }

    /**
     * An eventType of "1" selects the game_smevent_config tag; any other value, including null,
     * selects game_event_config. The result comes back to onResult as a ListByIdsTask.
     */
    public void loadEventConfig(String eventType){
        String tag = "game_event_config";
        if("1".equals(eventType)){
            tag = "game_smevent_config";
        }
        ListByIdsTask listByIdsTask = new ListByIdsTask(tag);
        listByIdsTask.setLoadingType(0);
        listByIdsTask.setOnResultListener(this);
        listByIdsTask.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Both tasks report here because this presenter registers itself as their listener; any
        // other task type is ignored.
        if (task == null || result == null) {
            return;
        }
        if(task instanceof GameEventTask){
            handleCompetitionData(result);
        }else if(task instanceof ListByIdsTask){
            handleEventConfig(result);
        }
    }

    private void handleCompetitionData(SuningNetResult result){
        if(!result.isSuccess()){
            return ;
        }
        if(!(result.getData() instanceof EventInfo)){
            return ;
        }
        EventInfo eventInfo = (EventInfo) result.getData();
        // The config load starts before the header check, so resources are fetched even when no
        // header is bound.
        loadEventConfig(eventInfo.getEventType());
        if(headView != null){
            CompetitionLinkView competitionLinkView = headView.getLinkView();
            competitionLinkView.setTime1Range(eventInfo.getStartTime(), eventInfo.getEndTime());
            competitionLinkView.setTime2Range(eventInfo.getPkStartTime(), eventInfo.getPkEndTime());
            competitionLinkView.setTime3Range(eventInfo.getAwardsStartTime(), eventInfo.getAwardsEndTime());
            // getEventPeriod picks the highlighted stage, and refreshTabs redraws once all three
            // ranges and the index are set.
            competitionLinkView.setSelectedIndex(eventInfo.getEventPeriod());
            competitionLinkView.refreshTabs();
        }
    }

    private void handleEventConfig(SuningNetResult result){
        if(!result.isSuccess()){
            return ;
        }
        if(!(result.getData() instanceof ResourceList)){
            return ;
        }
        //strategy    game_head_img    game_rule_url
        ResourceList resourceList = (ResourceList) result.getData();
        if(!this.skipHeadImage) {
            ResourceList.ResourceItem headImg = resourceList.findFirstByTag("game_head_img");
            if (headImg != null) {
                loadHeadImage(headImg.getImgUrl());
            }
        }
        // findFirstByTag is used for each tag, so only the first matching item counts when a tag
        // repeats.
        ResourceList.ResourceItem strategy = resourceList.findFirstByTag("strategy");
        if (strategy != null) {
            if(headView != null){
                headView.setStrategyUrl(strategy.getTargetUrl());
            }else {
                this.strategyUrl = strategy.getTargetUrl();
            }

        }
        ResourceList.ResourceItem gameRule = resourceList.findFirstByTag("game_rule_url");
        if (gameRule != null) {
            if(headView != null){
                headView.setRulesUrl(gameRule.getTargetUrl());
            }else {
                this.gameRuleUrl = gameRule.getTargetUrl();
            }
        }

        ResourceList.ResourceItem groupPic = resourceList.findFirstByTag("group_pic");
        if (groupPic != null) {
            this.groupPicUrl = groupPic.getImgUrl();
            if(pictureCallback != null){
                pictureCallback.onHeadImage(this.groupPicUrl);
            }
        }

        ResourceList.ResourceItem pkPic = resourceList.findFirstByTag("pk_pic");
        if (pkPic != null) {
            this.pkPicUrl = pkPic.getImgUrl();
            if(pictureCallback != null){
                pictureCallback.onPkImage(this.pkPicUrl);
            }
        }

        ResourceList.ResourceItem awardPic = resourceList.findFirstByTag("award_pic");
        if (awardPic != null) {
            this.awardPicUrl = awardPic.getImgUrl();
            if(pictureCallback != null){
                pictureCallback.onAwardImage(this.awardPicUrl);
            }
        }
    }

    /**
     * From here on, results are buffered in the fields until bindHead is called again.
     */
    public void clearHead() {
        this.headView = null;
    }

    public interface PictureCallback {
        void onHeadImage(String url);

        void onPkImage(String url);

        void onAwardImage(String url);
    }
}
