/*
 * Shows a pause VAST ad, which is only ever a cached image. Any other sequence, or an image that
 * fails to decode, posts failure message 10 with adIndex and makes showAd return false. Playback
 * lifecycle hooks are left empty.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

/**
 * 暂停广告页
 */
public class PauseVastAdView extends VastAdView {

    private ImageView adImage;

    public PauseVastAdView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates into this view using baseContext from VastAdView. Only taps on the image post
     * message 11, not taps on the whole view.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_pause_layout, this);

        adImage = (ImageView) findViewById(R.id.image_ad);
        adImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                eventHandler.sendMessage(eventHandler.obtainMessage(11, adIndex,0,null));
            }
        });
    }

    /**
     * Message 15 is posted before the image is decoded, so it goes out even when display then
     * fails. The method returns true only when the image is shown and reported.
     */
    @Override
    public boolean showAd() {
        if(!super.showAd())
            return false;
        VastAdInfo adInfo = adData.getAdInfo();

        if (adInfo != null) {
            eventHandler.sendMessage(eventHandler.obtainMessage(15, adIndex, 0, null));
            if(adInfo.sequence == VastAdInfo.PlayMode.first) {
                String imageUrl = adInfo.cachePath;
                Bitmap bitmap = AdUtils.decodeBitmap(baseContext, imageUrl);
                if (bitmap != null) {
                    adImage.setVisibility(View.VISIBLE);
                    adImage.setImageBitmap(bitmap);
                    reportShown(adInfo);
                    return true;
                } else {
                    // Exceptions while building the IMAGE_NOT_DOWNLOAD report are only logged, so
                    // failure message 10 is still posted.
                    try {

                        SNStatsPlayParams params = new SNStatsPlayParams();
                        params.setStatsAdType(2);
                        params.setNet_tp(NetworkUtils.getNetworkState(baseContext));
                        params.setCnt(1);
                        params.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode());
                        params.setMul(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getUrl());
                        params.setMtp(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getMediaType());
                        params.setLc(adInfo.cancelled ? 1 : 2);
                        AdStatsManager.getInstance(baseContext).report(params);
                    } catch (Exception e) {
                        LogUtils.error("adlog: pause showad error, message:" + e.getMessage());
                    }

                    eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));
                    return false;
                }
            } else {
                eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));
                return false;
            }

        } else {
            LogUtils.error("adlog: never happen, show ad can not be null");
            eventHandler.sendEmptyMessage(10);
            return false;
        }
    }

    @Override
    protected void onAdLoaded() {
        if (adData != null && adData.canPlay())
            playAd();
    }

    /**
     * Keeps the base behaviour; unlike the pre-roll and mid-roll views, this view does not hide
     * itself here.
     */
    @Override
    protected void onAdFinished() {
        super.onAdFinished();
    }

    @Override
    protected void onAdStopped() {

    }

    @Override
    protected void onAdPause() {

    }

    @Override
    protected void onAdResume() {

    }

    @Override
    protected void resetAdState() {

    }

    @Override
    protected int getAdType() {
        // Differs from the value 1 returned by the pre-roll and mid-roll views.
        return 20;
    }

}
