/*
 * Renders one row holding up to two advert images for the campus PK page inside a vlayout
 * DelegateAdapter. The caller fills adverts, currentIndex, totalCount and the share listener
 * through setters, and bindHolder reads them each time the row is bound, reporting an exposure
 * statistic for each advert it shows. The first advert opens its link in a web view; the second,
 * when shown, hands its click to the share listener instead of navigating.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.CampusElement;
import com.mivaro.mobile.microshop.campus.presenter.PKtoShareCampus;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

public class PkAdvertAdapter extends DelegateAdapter.Adapter {

    private final Context context;
    /**
     * May be null or empty, in which case both images are hidden; only entries 0 and 1 are ever
     * read.
     */
    List<CampusElement> adverts;
    private PKtoShareCampus shareListener;
    /**
     * Compared in bindHolder so the second advert shows only while currentIndex < totalCount; both
     * default to 0, so if neither is set the second advert stays hidden.
     */
    private int currentIndex, totalCount;

    public void setAdverts(List<CampusElement> adverts) {
        this.adverts = adverts;
    }

    public void setShareListener(PKtoShareCampus shareListener) {
        this.shareListener = shareListener;
    }

    public PkAdvertAdapter(Context context) {
        this.context = context;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((AdvertHolder) viewHolder, position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public AdvertHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_pk_item_advert,
                parent, false);
        return new AdvertHolder(view);
    }

    /**
     * Exposure tracking runs on every bind, so each rebind reports again. The setters do not
     * notify the adapter, so new adverts or counts reach the view only on the next bind.
     */
    public void bindHolder(AdvertHolder holder, int position) {
        if (adverts != null && adverts.size() > 0) {
            CommodityDetail2 build = new CommodityDetail2.Builder("a1qcitaAAA", "zyhtq", "zyw1").build();
            UnionStatisticsUtil.track(build, false);
            holder.advertOne.setVisibility(View.VISIBLE);
            // The link is captured per bind in a final local, so the click handler opens the URL
            // of the advert bound at that time.
            final CampusElement campusElement = adverts.get(0);
            Glide.with(context).load(campusElement.getPicUrl()).into(holder.advertOne);
            holder.advertOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new IntentNavigator(context).goToWebView(campusElement.getLinkUrl());
                }
            });
        } else {
            holder.advertOne.setVisibility(View.GONE);
            holder.advertTwo.setVisibility(View.GONE);
        }

        // Needs a second advert and currentIndex below totalCount; for example currentIndex 2 with
        // totalCount 3 shows it, while currentIndex 3 with totalCount 3 hides it.
        if (adverts != null && adverts.size() > 1 && currentIndex < totalCount) {

            CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder("a1qcitaAAA", "zyhtq", "zyw2").build();
            UnionStatisticsUtil.track(commodityDetail2, false);
            holder.advertTwo.setVisibility(View.VISIBLE);
            CampusElement campusElement2 = adverts.get(1);
            Glide.with(context).load(campusElement2.getPicUrl()).into(holder.advertTwo);
            holder.advertTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still takes
                    // effect; with none set the tap does nothing.
                    if (shareListener != null) {
                        shareListener.onShare();
                    }
                }
            });
        } else {
            holder.advertTwo.setVisibility(View.GONE);
        }
    }

    static class AdvertHolder extends RecyclerView.ViewHolder {
        ImageView advertOne, advertTwo;

        public AdvertHolder(View view) {
            super(view);
            advertOne = view.findViewById(R.id.pk_cap_advert_img_one);
            advertTwo = view.findViewById(R.id.pk_cap_advert_img_two);
        }
    }
}
