/*
 * Builds a side panel of toggle switches for a camera pusher and handles taps on them. A static
 * factory stores the switch list, the listener and an optional pusher. initView finds the views,
 * and initData then sizes the panel for the orientation, supplies two default switches when no
 * list was given, merges switches queued earlier and builds the grid. A tap flips the switch's
 * state and offers it to the listener first. If the listener does not consume it, the tap drives
 * the pusher by id and redraws the cell.
 */
package com.mivaro.live.pusher.controller;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selterel.coreviews.recyclerview.adapter.BaseRcvQuickAdapter;
import com.selterel.utils.android.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;
import com.mivaro.live.pusher.camera_pusher.ICameraPusher;
import com.mivaro.live.pusher.constant.PusherConstant;

import java.util.ArrayList;
import java.util.List;

public class LiveControlDialog extends SideDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates with a null pusher, so the built-in camera and mute actions do nothing and only
     * the listener can act on taps.
     */
    public static LiveControlDialog initDialog(List<ControlSets> setList, LiveControlListener listener) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{setList, listener}, null, changeQuickRedirect, true, 1022, new Class[]{List.class, LiveControlListener.class}, LiveControlDialog.class);
            if (result.isSupported) {
                return (LiveControlDialog) result.result;
            }
        }
        return initDialog(setList, listener, null);
    }

    public static LiveControlDialog initDialog(List<ControlSets> setList, LiveControlListener listener, ICameraPusher pusher) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{setList, listener, pusher}, null, changeQuickRedirect, true, 1023, new Class[]{List.class, LiveControlListener.class, ICameraPusher.class}, LiveControlDialog.class);
            if (result.isSupported) {
                return (LiveControlDialog) result.result;
            }
        }
        LiveControlDialog dialog = new LiveControlDialog();
        // The list is kept by reference, so the defaults and extras merged in initData extend the
        // caller's list in place.
        dialog.setList = setList;
        dialog.listener = listener;
        dialog.mPusher = pusher;
        return dialog;
    }

    /**
     * Null when the one-argument factory was used; every use checks for null first.
     */
    private ICameraPusher mPusher;

    private List<ControlSets> setList = null;
    /**
     * Switches added before the adapter exists are queued here and flushed into setList by
     * initData.
     */
    private List<ControlSets> extraSets = null;
    private LiveControlListener listener;
    private View rootView;
    private RecyclerView list;
    private LiveControlAdapter adapter;
    private boolean isPortrait = true;

    @Override
    public int getLayout() {
        return R.layout.pusher_dialog_controller;
    }

    @Override
    public void initView(View view) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1024, new Class[]{View.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        // Hides the status bar while the panel is open; skipped when no dialog or window exists
        // yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        super.initView(view);
        rootView = view.findViewById(R.id.rootView);
        list = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1025, new Class[]{Bundle.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        super.initData(savedInstanceState);

        // Orientation is read once here, and both the panel size and the grid column count depend
        // on it.
        isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Portrait docks the panel at the bottom with a fixed 200dp height; landscape docks it at
        // the right with a fixed 200dp width. Padding and background follow the same edge.
        if (isPortrait) {
            params.height = ScreenUtil.getInstance().dip2px(200);
            rootView.setLayoutParams(params);
            rootView.setPadding(ScreenUtil.getInstance().dip2px(8), ScreenUtil.getInstance().dip2px(12), ScreenUtil.getInstance().dip2px(8), 0);
            rootView.setBackgroundResource(R.drawable.dialog_bottom_dark_bg);
        } else {
            params.width = ScreenUtil.getInstance().dip2px(200);
            rootView.setLayoutParams(params);
            rootView.setPadding(ScreenUtil.getInstance().dip2px(12), ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(8));
            rootView.setBackgroundResource(R.drawable.dialog_right_dark_bg);
        }

        // With no list supplied, two default switches are built from the first two entries of the
        // control constant arrays, with ids 110 and 111, which the tap handler maps to camera
        // switching and muting.
        if (setList == null) {
            setList = new ArrayList<>();
            ControlSets set = new ControlSets();
            set.id = 110;
            set.name = PusherConstant.Control.NAMES[0];
            set.onIcon = PusherConstant.Control.ONICONS[0];
            set.offIcon = PusherConstant.Control.OFFICONS[0];
            setList.add(set);

            set = new ControlSets();
            set.id = 111;
            set.name = PusherConstant.Control.NAMES[1];
            set.onIcon = PusherConstant.Control.ONICONS[1];
            set.offIcon = PusherConstant.Control.OFFICONS[1];
            setList.add(set);
        }

        // Clearing after the merge keeps the queued switches from being appended a second time if
        // initData runs again.
        if (extraSets != null && extraSets.size() > 0) {
            setList.addAll(extraSets);
            extraSets.clear();
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1026, new Class[0], void.class);
            if (result.isSupported) {
                return;
            }
        }
        // Four columns in portrait, two in landscape: six switches fill two rows in portrait and
        // three in landscape.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), isPortrait ? 4 : 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        adapter = new LiveControlAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRcvQuickAdapter.OnItemClickListener2<ControlSets>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, ControlSets controlSets) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), controlSets}, this, changeQuickRedirect, false, 1028, new Class[]{int.class, ControlSets.class}, void.class);
                    if (result.isSupported) {
                        return;
                    }
                }
                // The state is flipped before the listener is called, so the listener sees the new
                // value.
                controlSets.on = !controlSets.on;
                // the listener may consume the event and skip the default handling
                boolean stopEvent = listener != null && listener.doLiveControl(controlSets);
                // A consumed tap skips both the pusher action and the cell refresh, so the cell
                // keeps its old label and icon even though the on flag has changed.
                if (stopEvent) {
                    return;
                }
                // Id 110 switches the camera whatever the new state is, and id 111 mutes when the
                // switch is now on. Any other id only redraws its cell.
                switch (controlSets.id) {
                    case 110: {
                        if (mPusher != null) {
                            mPusher.switchCamera();
                        }
                    }
                    break;
                    case 111: {
                        if (mPusher != null) {
                            mPusher.mute(controlSets.on);
                        }
                    }
                    break;
                }
                if (adapter != null) {
                    // Re-setting the same item makes the adapter rebind that cell with the new
                    // name and icon.
                    adapter.set(position, controlSets);
                }
            }
        });
        // The adapter receives setList after the defaults and queued extras have been merged into
        // it.
        adapter.addAll(setList);
        list.setLayoutManager(gridLayoutManager);
        list.setAdapter(adapter);
    }

    public void addControlData(ControlSets set) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{set}, this, changeQuickRedirect, false, 1027, new Class[]{ControlSets.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        // Once the grid exists, the switch is appended to it directly. Before initRecyclerView
        // runs, it is queued and added during initData.
        if (adapter != null) {
            adapter.addLight(set);
        } else {
            if (extraSets == null) {
                extraSets = new ArrayList<>();
            }
            extraSets.add(set);
        }
    }

    /**
     * Drops the list, listener and pusher. Later taps then only flip state and redraw, and a later
     * initData would rebuild the two defaults.
     */
    public void destory() {
        setList = null;
        listener = null;
        mPusher = null;
    }
}
