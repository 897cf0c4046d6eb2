/*
 * Supplies the pages of a BannerPager from a list of BannerInfo. Each page gets an inflated banner
 * item whose image is loaded over the network. Tapping a page opens that banner's apply URL as an
 * H5 page through SNPayH5Manager. The cashier result from that page is passed to whichever
 * BannerAdapterCallback is registered when the result arrives.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.banner.BannerPager;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BannerInfo;

import java.util.ArrayList;
import java.util.List;

public class QPayBannerAdapter extends BannerPager.BannerAdapterBase<BannerPager.BannerViewHolder> {

    /**
     * The adapter owns this list: setBannerInfos clears and refills it in place, so the field is
     * never reassigned.
     */
    List<BannerInfo> bannerInfos = new ArrayList<>();
    Context context;
    BannerAdapterCallback callback;
    /**
     * Assigned only in createViewHolder, so a holder must be created before bindViewHolder uses
     * it.
     */
    ImageLoader imageLoader;

    public QPayBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return bannerInfos.size();
    }

    @Override
    public BannerPager.BannerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.paysdk2_banner_item, parent, false);
        // Each createViewHolder call replaces the shared loader, so every later bind uses the most
        // recently created one.
        imageLoader = new NetImageLoader();
        return new BannerPager.BannerViewHolder(view);
    }

    @Override
    public void bindViewHolder(BannerPager.BannerViewHolder holder, int position) {
        // position must lie in 0..getItemCount()-1, or get throws.
        final BannerInfo info = bannerInfos.get(position);
        ImageView bannerImage = (ImageView) holder.findView(R.id.banner_image);
        ImageLoader.ImageListener imageListener = ImageListeners.createImageListener(bannerImage, R.drawable.paysdk2_banner_view_bg);
        // A failure while starting the load is only logged, so the click listener below is still
        // attached.
        try {
            imageLoader.get(info.getBannerImage(), imageListener);
        } catch (Exception e) {
            EpaLog.error("BannerImage load exception " + e.getMessage());
        }
        // The listener captures the final info, so a tap acts on the banner bound to this holder
        // at bind time.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty apply URL makes the tap do nothing. The cast requires the
                // adapter to be built with an Activity context. The sign value is appended as a
                // query parameter, or an empty value if it is missing: "p?a=1" with value "u7"
                // becomes "p?a=1&signWithOutCardNoUnimark=u7".
                if (!TextUtils.isEmpty(info.getApplyUrl()))
                    SNPayH5Manager.getInstance().openBanner((Activity) context, info.getApplyUrl() + "&signWithOutCardNoUnimark=" + (TextUtils.isEmpty(info.getSignWithOutCardNoUnimark()) ? "" : info.getSignWithOutCardNoUnimark()), true, new SNPayH5Manager.H5BusinessListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult cashierResult) {
                            // The callback is read when the result arrives, so one set after the
                            // tap still receives it. With none set, the result is dropped.
                            BannerAdapterCallback callback = QPayBannerAdapter.this.callback;
                            if (callback != null) {
                                callback.onResult(cashierResult, "");
                            }
                        }
                    }, true);
            }
        });


    }


    public void setCallback(BannerAdapterCallback callback) {
        this.callback = callback;
    }


    /**
     * A null or empty argument leaves the adapter with no items.
     */
    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        this.bannerInfos.clear();
        if (bannerInfos != null && !bannerInfos.isEmpty()) {
            this.bannerInfos.addAll(bannerInfos);
        }
    }


    /**
     * This adapter always passes an empty msg.
     */
    public interface BannerAdapterCallback {
        void onResult(KernelConfig.CashierResult result, String msg);
    }
}
