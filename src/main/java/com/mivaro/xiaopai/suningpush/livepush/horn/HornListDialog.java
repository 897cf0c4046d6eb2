/*
 * Shows a side dialog whose empty layout is filled with a Fragment obtained through MdRouter from
 * the "reactprovider" provider. initData calls addMainFragment, which asks getMainFragment to
 * route a request carrying the app id and the current roomId as JSON page parameters, then adds
 * the returned Fragment into the rootView container with the child fragment manager. setRoomId
 * therefore has to be called before initData runs, or the request carries the empty default. In
 * landscape, onStart makes the window fullscreen, transparent and full height. Each method first
 * offers the call to PatchProxy and returns early, or returns the patch's result, when the patch
 * reports it as supported.
 */
package com.mivaro.xiaopai.suningpush.livepush.horn;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.controller.SideDialog;
import com.mivaro.xiaopai.suningpush.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HornListDialog extends SideDialog {
    /**
     * Set by the first successful routing in addMainFragment and reused afterwards instead of
     * routing again.
     */
    private Fragment mainFragment;
    private View rootView;
    /**
     * Empty by default, so the request's roomId is an empty string when setRoomId was not called
     * before initData.
     */
    private String roomId = "";

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public int getLayout() {
        return R.layout.dialog_empty;
    }

    public static HornListDialog initDialog() {
        // When a patch supports this static call, its result is returned in place of a new
        // instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 37666, new Class[0], HornListDialog.class);
        if (result.isSupported) {
            return (HornListDialog)result.result;
        } else {
            HornListDialog fragmentDialog = new HornListDialog();
            return fragmentDialog;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // Both null checks mean nothing is changed when there is no dialog or no window yet. In
        // portrait the window keeps the settings the base class gave it.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                        .FLAG_FULLSCREEN;
                window.addFlags(flag);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A width of WRAP_CONTENT with a height of MATCH_PARENT gives a panel as tall as
                // the screen and as wide as its content.
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37668, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(view);
        rootView = view.findViewById(R.id.rootView);
    }

    @Override
    public void initData(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 37669, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initData(bundle);
        // The fragment is built and added here, so roomId must already hold its value at this
        // point.
        addMainFragment();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private void addMainFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainFragment == null) {
            mainFragment = getMainFragment();
        }
        // A null result from routing leaves the container empty and is not retried in this call.
        if (mainFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rootView, mainFragment);
            // commitAllowingStateLoss lets the add proceed even after the host state has been
            // saved, at the cost of the transaction not being restored with that state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private Fragment getMainFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37671, new Class[0], Fragment.class);
        if (result.isSupported) {
            return (Fragment)result.result;
        } else {
            // A JSONException is only printed, so the request still goes out with whichever fields
            // were put.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appId", PusherConstant.APP_ID);
                jsonObject.put("roomId", roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RouterRequest request = new RouterRequest.Builder()
                    .provider("reactprovider")
                    .action("requireRNFragmentAction")
                    .obj("pageNo", Integer.valueOf(12))
                    .obj("dialog_fragment", Boolean.FALSE)
                    .obj("pageParams", jsonObject.toString())
                    .build();
            //拿到fragment
            RouterResponse.Data data = MdRouter.instance().route(getContext(), request).get();
            // A null response or a non-Fragment "get_result" yields null, and addMainFragment then
            // adds nothing.
            if (data == null) {
                return null;
            }

            // The routed fragment arrives under the "get_result" key of the response's object map.
            Object o = data.getObjs().get("get_result");
            Logger.log("获取到了fragment..." + o);
            if (o instanceof Fragment) {
                return (Fragment)o;
            }
            return null;
        }
    }
}
