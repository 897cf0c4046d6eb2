/*
 * Turns ad error codes into stats events and hands them to an Android Handler that the host
 * registers. A lazily created singleton holds that one Handler, and setHandler must run before any
 * report, because sendEvent drops every event while it is null. reportError maps an AdErrorEnum
 * code to an et string and packs it with the vv, position id and ad id into an AdStatsEvent.
 * sendEvent then wraps that event in a Message with what 19 and queues it to the Handler's thread.
 */
package com.mivaro.oneplayer.ad.stats;

import android.os.Handler;
import android.os.Message;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;

public class AdOutStatsManager {
    /**
     * Created by the first getInstance call and kept for the process; the null check outside the
     * lock skips synchronizing once it exists.
     */
    private static AdOutStatsManager instance;
    /**
     * Receiver of every event; each setHandler call replaces it, and it stays null until the first
     * one.
     */
    private Handler handler;

    private AdOutStatsManager(){

    }

    public static AdOutStatsManager getInstance(){
        if(instance == null){
            synchronized (AdOutStatsManager.class){
                if(instance == null){
                    instance = new AdOutStatsManager();
                }
            }
        }
        return instance;
    }
    public void setHandler(Handler handler){
        this.handler = handler;
    }

    /**
     * Codes above MID_AD_PRE_COUNT_DOWN_BLOCK's code return without an event. Every other code is
     * sent, and one that matches no branch below goes out with et left at its empty initial value.
     */
    public void reportError(int code, String vv, String posId, String aId){
        if (code > AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.getCode()) {
            return;
        }
        String et = "";
        // Each known code maps to its own string in the player-ad-20080 to player-ad-20095 series,
        // e.g. PARSE_VAST_FAIL gives player-ad-20085.
        if (code == AdErrorEnum.REQ_POLICY_FAIL.getCode()){
            et = "player-ad-20080"; // 策略请求失败
        } else if(code == AdErrorEnum.REQ_VAST_FAIL.getCode()){
            et = "player-ad-20081"; // vast接口请求失败
        }else if(code == AdErrorEnum.REQ_THIRD_VAST_FAIL.getCode()){
            et = "player-ad-20082"; // 第三方广告vast接口请求失败
        }else if(code == AdErrorEnum.REQ_JP_FAIL.getCode()){
            et = "player-ad-20083";
        }else if(code == AdErrorEnum.REQ_THIRD_MONITOR_FAIL.getCode()){
            et = "player-ad-20084"; // 第三方广告监测链接打点失败
        }else if(code == AdErrorEnum.PARSE_VAST_FAIL.getCode()){
            et = "player-ad-20085"; // 广告解析失败
        }else if(code == AdErrorEnum.PLAY_FAIL.getCode()){
            et = "player-ad-20086"; // 广告播放失败
        }else if(code == AdErrorEnum.EMPTY_AD.getCode()){
            et = "player-ad-20087"; // 空广告
        }else if(code == AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode()){
            et = "player-ad-20088"; // 图片未下载完毕
        }else if(code == AdErrorEnum.AD_INTERNAL_ERR.getCode()){
            et = "player-ad-20089"; // 广告内部异常
        }else if(code == AdErrorEnum.JS_ERROR.getCode()){
            et = "player-ad-20090"; // js错误
        }else if(code == AdErrorEnum.PLAY_START_ERROR_20.getCode()){
            et = "player-ad-20091";
        }else if(code == AdErrorEnum.AD_SINGLE_BLOCK.getCode()){
            et = "player-ad-20092";
        }else if(code == AdErrorEnum.AD_BLOCK_SKIP_ALL.getCode()){
            et = "player-ad-20093";
        }else if(code == AdErrorEnum.AD_TOTAL_BLOCK.getCode()){
            et = "player-ad-20094"; // 所有广告被拦截
        }else if(code == AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.getCode()){
            et = "player-ad-20095";
        }

        // The event carries the caller's vv, posId and aId as given, including nulls.
        AdStatsEvent event = new AdStatsEvent();
        event.setEt(et);
        event.setVv(vv);
        event.setPosId(posId);
        event.setAid(aId);
        sendEvent(event);
    }

    public void sendEvent(AdStatsEvent event){
        // Without a Handler or an event nothing is sent, and nothing is kept to send later.
        if(handler != null && event != null){
            Message m = new Message();
            // The event travels in obj; receivers tell these messages apart by what value 19.
            m.what = 19;
            m.obj = event;
            handler.sendMessage(m);
        }
    }

}
