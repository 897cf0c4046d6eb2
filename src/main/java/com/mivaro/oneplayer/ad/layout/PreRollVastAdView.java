/*
 * Shows a pre-roll VAST ad, starting hidden, as either a cached image or a video prepared through
 * the base controller, without the mid-roll countdown. showAd returns true only when the ad is
 * displayed. For video ads, applyMute combines the ad's skippable flag with muteAllowed and mutes
 * the music stream when the result is false. onAdFinished and onAdStopped unmute the stream and
 * reset muteAllowed.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

/**
 * 贴片广告view
 */
public class PreRollVastAdView extends VastAdView {

    private Context context;

    private ImageView adImage;
    private AudioManager audioManager;

    /**
     * Combined with skippable in applyMute; reset to true by resetState, onAdFinished and
     * onAdStopped.
     */
    private boolean muteAllowed = true;

        public PreRollVastAdView(Context context) {
            super(context);
            this.context = context;
            initView();
        }

   @Override
    public boolean resetState() {
        // muteAllowed is reset only when the base reset succeeds.
        boolean x = super.resetState();
        if(x) {
            muteAllowed = true;
        } else
            return false;
        return true;
    }
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_preroll_layout, this);
        // The view starts hidden until the ad is shown; onAdEvent and onAdFinished hide it again.
        setVisibility(GONE);
        audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);

        adImage = (ImageView) findViewById(R.id.image_ad);

        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                eventHandler.sendMessage(eventHandler.obtainMessage(11, adIndex, 0, null));
            }
        });
    }

    /**
     * The first sequence shows the image and the second prepares the video, and each posts message
     * 15 and reports the ad. Other sequences, a null adInfo and a failed decode post failure
     * message 10 and return false.
     */
    @Override
    public boolean showAd() {
        if (!super.showAd())
            return false;
        if (adData == null) {
            LogUtils.error("adlog: never happen, show ad can not be null");
            eventHandler.sendEmptyMessage(10);
            return false;
        }
        VastAdInfo adInfo = adData.getAdInfo();

        if(adInfo != null) {
            applyMute(adInfo);
            if (adInfo.sequence == VastAdInfo.PlayMode.first) {
                String imageUrl = adInfo.cachePath;
                Bitmap bitmap = AdUtils.decodeBitmap(context, imageUrl);
                // The image view becomes visible before the decode check, so it stays visible on
                // the failure path as well.
                adImage.setVisibility(View.VISIBLE);
                if (bitmap == null) {
                    // Exceptions while building the IMAGE_NOT_DOWNLOAD report are only logged, so
                    // failure message 10 is still posted.
                    try {

                        SNStatsPlayParams params = new SNStatsPlayParams();
                        params.setStatsAdType(2);
                        params.setNet_tp(NetworkUtils.getNetworkState(context));
                        params.setCnt(1);
                        params.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode());
                        params.setMul(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getUrl());
                        params.setMtp(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getMediaType());
                        params.setLc(adInfo.cancelled ? 1 : 2);
                        AdStatsManager.getInstance(context).report(params);
                    } catch (Exception e) {
                        LogUtils.error("adlog: preroll showad error, message:" + e.getMessage());
                    }

                    eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));
                    return false;
                } else {
                    adImage.setImageBitmap(bitmap);
                }
                // Unlike the mid-roll view, message 15 is posted only after the bitmap has been
                // set.
                eventHandler.sendMessage(eventHandler.obtainMessage(15, adIndex, 0, null));
            } else if (adInfo.sequence == VastAdInfo.PlayMode.second) {
                adImage.setVisibility(View.GONE);
                baseController.prepare();
                // Message 10 goes to the view's own handler, unlike the adIndex-tagged failure
                // message on eventHandler.
                this.handler.sendEmptyMessage(10);

                eventHandler.sendMessage(eventHandler.obtainMessage(15, adIndex, 0, null));

            } else {
                eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));
                return false;
            }
            reportShown(adInfo);
            return true;
        }

        else {
            LogUtils.error("adlog: never happen, show ad can not be null");
            eventHandler.sendEmptyMessage(10);
            return false;
        }
    }

    /**
     * Only video ads are affected. The combined value is written back into adInfo.skippable, so
     * once it is false it stays false for that ad info; for example, skippable true with
     * muteAllowed false becomes false, and the stream is muted.
     */
    private void applyMute( VastAdInfo adInfo) {

        if(adInfo == null || adInfo.sequence != VastAdInfo.PlayMode.second)
            return;
        adInfo.skippable = adInfo.skippable && muteAllowed;
        LogUtils.info("adlog: set ad mute: " + adInfo.skippable );
        // The stream is unmuted first so that the second call alone decides the final state.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !adInfo.skippable);
    }

    @Override
    public boolean onAdEvent(int what) {
        if (super.onAdEvent(what)) {
            setVisibility(GONE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onAdLoaded() {
        if (adData != null && adData.canPlay())
            playAd();
    }

    @Override
    public boolean initAd(AdParam param, Handler eventHandler, IOutPlayerController controller, IOutInfoProvider provider) {
        // Adds nothing to the base init; it returns the base result unchanged.
        if (!super.initAd(param, eventHandler, controller, provider))
            return false;
        else
            return true;
    }

    @Override
    protected void onAdFinished() {
        // Hides the view, restores muteAllowed and clears any mute set by applyMute.
        setVisibility(GONE);
        muteAllowed = true;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    protected void onAdStopped() {
        muteAllowed = true;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    protected boolean canSkip() {
        return blockState != null && blockState.skipEnabled;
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
        return 1;
    }
}
