/*
 * Shows the event detail header as one item backed by a CampusCompetitionHead view. The
 * constructor creates a CompetitionPresenter and starts loading the config for the event type.
 * When skipHeadImage is true, it also marks the presenter to skip the head image and loads the
 * event picture directly. All header wiring happens once, in onCreateViewHolder, so both callbacks
 * must be set before the holder is created to reach the view.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.campus.model.EventInfo;
import com.mivaro.mobile.microshop.campus.presenter.CompetitionPresenter;
import com.mivaro.mobile.microshop.campus.widget.CampusCompetitionHead;
import com.mivaro.mobile.microshop.campus.widget.CompetitionLinkView;

/**
 * 赛事详情头部
 */
public class CompetitionHeadAdapter extends DelegateAdapter.Adapter<CompetitionHeadAdapter.CompetitionHeadViewHolder> {
    private final EventInfo model;
    private final CompetitionPresenter presenter;

    private CampusCompetitionHead.OnClickCallback onClickCallback;

    private CampusCompetitionHead.InformationCallback informationCallback;

    public CompetitionHeadAdapter(Context context, EventInfo model, boolean skipHeadImage) {
        this.model = model;
        // One presenter per adapter. It is bound to the header view once that view is inflated.
        presenter = new CompetitionPresenter(context);
        if (skipHeadImage) {
            presenter.setSkipHeadImage(true);
            presenter.loadHeadImage(model.getEventPicture());
        }
        // Runs whether or not skipHeadImage is set, so a model is required here and a null one
        // would throw.
        presenter.loadEventConfig(model.getEventType());
    }

    public void setInformationCallback(CampusCompetitionHead.InformationCallback informationCallback) {
        this.informationCallback = informationCallback;
    }

    public void setOnClickCallback(CampusCompetitionHead.OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public CompetitionHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_item_head, parent, false);
        CompetitionHeadViewHolder holder = new CompetitionHeadViewHolder(view);
        // Callbacks, time ranges and presenter binding are applied only when the inflated root is
        // a CampusCompetitionHead. Otherwise the holder wraps a plain view.
        if (view instanceof CampusCompetitionHead) {
            // 填充数据
            CampusCompetitionHead head = (CampusCompetitionHead) view;
            head.setInformationCallback(informationCallback);
            head.setOnClickCallback(onClickCallback);
            CompetitionLinkView linkView = head.getLinkView();
            if (null != model) {
                // The three phases' start and end times fill the link view, the event period
                // selects a tab, and refreshTabs redraws them. With a null model these steps are
                // skipped, but the presenter is still bound.
                linkView.setTime1Range(model.getStartTime(), model.getEndTime());
                linkView.setTime2Range(model.getPkStartTime(), model.getPkEndTime());
                linkView.setTime3Range(model.getAwardsStartTime(), model.getAwardsEndTime());
                linkView.setSelectedIndex(model.getEventPeriod());
                linkView.refreshTabs();
            }
            presenter.bindHead(head);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CompetitionHeadViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    static class CompetitionHeadViewHolder extends RecyclerView.ViewHolder {
        public CompetitionHeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
