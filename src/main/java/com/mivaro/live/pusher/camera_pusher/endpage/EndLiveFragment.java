/*
 * Shows the screen after a live push ends: the arguments bundle supplies a status message and a
 * start timestamp, initView binds the views, initData fills them, and the close button finishes
 * the host activity. Every method except getLayout first asks PatchProxy and, when the proxy
 * reports the call as supported, returns its result instead of running the body.
 */
package com.mivaro.live.pusher.camera_pusher.endpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;

/**
 * Description: 推流停止后的提示信息页面
 */
public class EndLiveFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView closeBtn;
    private TextView statusTv;
    private TextView liveTime;
    private View liveTimeView;

    @Override
    public int getLayout() {
        return R.layout.fragment_live_end;
    }

    @Override
    public void initView(View view) {
        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 975, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(view);
        closeBtn = view.findViewById(R.id.closeBtn);
        statusTv = view.findViewById(R.id.statusTv);
        liveTimeView = view.findViewById(R.id.liveTimeView);
        liveTime = view.findViewById(R.id.liveTimeTv);
    }

    @Override
    public void initData(@Nullable Bundle save) {
        if(PatchProxy.proxy(new Object[]{save}, this, changeQuickRedirect, false, 976, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initData(save);
        // Writes to statusTv and liveTime, so it relies on initView having bound them first. A
        // message that is present but empty falls back to the fixed end text; if the key is
        // absent, the layout's own text stays.
        if(getArguments() != null){
            if(getArguments().containsKey("message")){
                String message = getArguments().getString("message","");
                statusTv.setText(TextUtils.isEmpty(message) ? "直播结束" : message);
            }

            // Without totalTime the whole time row is hidden. With it, the value is a start
            // timestamp in milliseconds, and 0 is shown as zero seconds.
            if(getArguments().containsKey("totalTime")) {
                String live = "已直播" + formatLiveTime(getArguments().getLong("totalTime", 0));
                liveTime.setText(live);
            }else{
                liveTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the time from the given epoch-millisecond start until now. Hours and minutes are
     * left out when zero, seconds are always shown, and single digits get a leading space.
     * Example: a start 3725 s ago gives second=3725, hour=1, min=2, sec=5, so " 1小时 2分钟 5秒".
     */
    public static String formatLiveTime(long date){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(date)}, null, changeQuickRedirect, true, 977, new Class[]{Long.TYPE}, String.class);
        if(proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if(date == 0) return " 0秒";
        long second = (System.currentTimeMillis() - date)/1000;
        int hour = (int) (second/3600);
        int min = (int) (second %3600 /60);
        int sec = (int) (second %60);
        String hh = hour > 0 ? (hour < 10 ? " " + hour : hour + "") + "小时" : "";
        String mm = min > 0 ? (min < 10 ? " " + min : min + "") + "分钟" : "";
        return hh + mm + (sec < 10 ? " " + sec : sec + "") + "秒";
    }

    @Override
    public void initListener() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initListener();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 979, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Closing ends the host activity rather than just removing this fragment.
                getActivity().finish();
            }
        });
    }
}
