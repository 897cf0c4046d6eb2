/*
 * Fills a play-failure stats record with the device id and ad identifiers and reports it twice. It
 * goes to SNStatisticsManager under pp_ad_PlayFailure_statistics and, as an error code, to
 * AdOutStatsManager. The singleton keeps the ids from setStatsParams for report, while
 * reportPlayFailure takes them per call.
 */
package com.mivaro.oneplayer.ad.stats;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;

public class AdStatsManager {
    private static AdStatsManager instance;
    private Context context;
    private String vv;
    private String aid;
    private String posId;

    private AdStatsManager(Context context){
        // Only the application context is kept; the first caller's context is used for good and
        // getInstance ignores later ones.
        this.context = context.getApplicationContext();
    }

    public static AdStatsManager getInstance(Context context){
        if(instance == null){
            synchronized (AdStatsManager.class){
                if(instance == null){
                    instance = new AdStatsManager(context);
                }
            }
        }
        return instance;
    }

    public void setStatsParams(String vv, String posId, String aid){
        this.vv = vv;
        this.posId = posId;
        this.aid = aid;
    }

    public void report(SNStatsPlayParams params){
        if(params == null){
            return;
        }
        // Uses the ids from the last setStatsParams call, which are null if it never ran.
        reportPlayFailure(params, this.vv, this.posId, this.aid);

    }

    public void reportPlayFailure(SNStatsPlayParams params, String vv, String posId, String aid){
        if(params == null){
            return;
        }
        // The fields are set before both hand-offs because reportError reads et, vv, posId and aid
        // back from params.
        params.setAci(GlobalConfig.getDeviceId(context));
        params.setVv(vv);
        params.setPlf("aph");
        params.setPosId(posId);
        params.setAid(aid);
        SNStatisticsManager.getInstance().setAdParams("pp_ad_PlayFailure_statistics", params);
        AdOutStatsManager.getInstance().reportError(params.getEt(), params.getVv(), params.getPosId(), params.getAid());

    }

}
