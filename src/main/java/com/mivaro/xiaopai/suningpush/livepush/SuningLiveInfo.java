/*
 * A serializable holder for one live room session, with all data in public fields: recording id,
 * channel, anchor details, replay and push URLs, state, and display flags. Its only behavior is
 * toString. toString first asks PatchProxy.proxy whether a redirect supplies the string, and
 * otherwise builds a multi-line summary of some of the fields.
 */
package com.mivaro.xiaopai.suningpush.livepush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class SuningLiveInfo implements Serializable {
    /**
     * Static hook passed to PatchProxy.proxy in toString. The isSupported flag of the proxy's
     * result decides whether the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 录制id */
    public String recordId;
    /** 渠道号 */
    public String actId;
    /** 创建时间 */
    public long createTime;
    /** 录制视频地址 */
    public String replayUrl;
    /** 拼视频流接口返回的地址 */
    public String inputStreamUrl;
    /** 主播会员昵称 */
    public String anchorNickName;
    /** 主播会员号 */
    public String anchorCustNo;
    /**主播头像*/
    public String anchorHeadPic;
    /** 标题 */
    public String title;
    /** 状态 */
    public int state;
    /**
     * 视频使用类型，0表示双录，1表示本地直播,2网络直播
     */
    public int videoUseType;
    /**
     * 模拟的人气值
     */
    public long mockCount;
    /**
     * 房间场次类型 [1:离线课程; 2:离线直播; 3:在线课程; 4:在线直播]
     */
    public Integer businessLiveType;
    /**
     * 屏幕方向
     */
    public int conferenceFlag;
    public int onlineFlag;
    /**
     * 视频截取比例
     */
    public float waterRatio;
    public String flvUrl;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37573, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only some fields appear in the summary: recordId, videoUseType, state, nickname, member
        // number, title, replay URL, push URL and conferenceFlag. createTime, mockCount, flvUrl,
        // waterRatio and the rest are not printed.
        return "房间场次信息: recordId:" + recordId + "； 直播类型:" + videoUseType + "； 状态:" + state + "；\n"
                + "/ 主播昵称:" + anchorNickName + "； 会员号:" + anchorCustNo + "； 标题:" + title + "；\n"
                + "/ 回放地址:" + replayUrl + "；\n"
                + "/ 推流地址:" + inputStreamUrl + "；\n"
                + "/ 屏幕方向:" + conferenceFlag + "；\n";
    }
}
