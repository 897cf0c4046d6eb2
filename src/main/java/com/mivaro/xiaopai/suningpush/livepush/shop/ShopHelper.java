/*
 * Opens the React Native dialogs for explaining and searching products, which it gets through
 * MdRouter. show records the requested type and, for the explain dialog, clears the ask dot. It
 * then asks getFragment for that type's cached fragment, or for one newly built by getMainFragment
 * from the screen size, orientation, recordId and businessLiveType. Each type's fragment is built
 * once and then reused, so width and height must be set before the first show of that type.
 * dismissAll closes whichever of the two fragments is added.
 */
package com.mivaro.xiaopai.suningpush.livepush.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.plu.sdk.react.ReactNativeDialogFragment;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.constant.PusherConstant;

import org.json.JSONObject;

public class ShopHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DialogFragment explainFragment;
    private DialogFragment searchFragment;

    /**
     * show sets this before calling getFragment, and both getFragment and getMainFragment read it.
     * Any value other than SHOW_EXPLAIN is handled as search.
     */
    private int type;//1 讲解 2 查询商品
    public static int SHOW_EXPLAIN = 1;
    public static int SHOW_SEARCH = 2;
    private boolean isLand;

    /**
     * These are read only when a fragment is first built, so later changes do not reach a cached
     * fragment.
     */
    public int width;
    public int height;

    private String recordId;

    private int businessLiveType;

    /**
     * Its tag holds a Boolean, which is false once show opens the explain dialog and true after
     * that dialog is dismissed.
     */
    private View askDot;

    private View rootView;

    public ShopHelper(boolean isLand, View askDot, String recordId, Integer businessLiveType) {
        this.isLand = isLand;
        this.askDot = askDot;
        this.recordId = recordId;
        // A null businessLiveType is stored as 0.
        this.businessLiveType = businessLiveType == null ? 0 : businessLiveType;
    }

    private DialogFragment getFragment(Context context, String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId}, this, changeQuickRedirect, false, 37750, new Class[]{Context.class, String.class}, DialogFragment.class);
        if (result.isSupported) {
            return (DialogFragment) result.result;
        }

        if (type == SHOW_EXPLAIN) {
            // The cache is tested for null, so if getMainFragment returned null, the next show
            // tries the build again.
            if (explainFragment == null) {
                explainFragment = getMainFragment(context, appId);

                // The dismiss listener is added only when the fragment is first created, only for
                // the explain dialog, and only when it is a ReactNativeDialogFragment.
                if (explainFragment instanceof ReactNativeDialogFragment) {
                    ((ReactNativeDialogFragment) explainFragment).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 37754, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (askDot != null) {
                                askDot.setTag(true);
                            }
                        }
                    });
                }
            }
            return explainFragment;
        } else {
            if (searchFragment == null) {
                searchFragment = getMainFragment(context, appId);
            }
            return searchFragment;
        }
    }

    private DialogFragment getMainFragment(Context context, String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId}, this, changeQuickRedirect, false, 37751, new Class[]{Context.class, String.class}, DialogFragment.class);
        if (result.isSupported) {
            return (DialogFragment) result.result;
        }
        // If a put throws, the error is printed and the later keys are skipped, but routing still
        // goes ahead with the keys already added.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dialog_landAnim", 1);
            jsonObject.put("dialog_portAnim", 2);
            jsonObject.put("dialog_isLandFullWindow", true);
            jsonObject.put("dialog_isPortFullWindow", true);
            jsonObject.put("screenWidth", width);
            jsonObject.put("screenHeight", height);
            jsonObject.put("appId", appId);
            jsonObject.put("portrait", !isLand);
            jsonObject.put("recordId", recordId);
            jsonObject.put("businessLiveType", businessLiveType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request asks the reactprovider for a dialog fragment, and pageNo differs between the
        // explain type and the search type.
        RouterResponse.Data data = MdRouter.instance().route(new RouterRequest.Builder()
                .provider("reactprovider")
                .action("requireRNFragmentAction")
                .obj("pageNo", type == SHOW_EXPLAIN ? 14 : 15)
                .obj("dialog_fragment", true)
                .obj("pageParams", jsonObject.toString())
                .build()).get();
        // A missing response, or a result that is not a DialogFragment, gives null, which show
        // treats as nothing to display.
        if (data != null) {
            Object obj = data.getObjs().get("get_result");
            Logger.log("获取到了fragment..." + obj);
            if (obj instanceof DialogFragment) {
                return (DialogFragment) obj;
            }
        }
        return null;
    }

    public void show(int showType, FragmentManager fragmentManager, Context context) {
        if (PatchProxy.proxy(new Object[]{new Integer(showType), fragmentManager, context}, this, changeQuickRedirect, false, 37752, new Class[]{Integer.TYPE, FragmentManager.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Separate tags let the explain and search dialogs be told apart in the FragmentManager.
        String tag = "";
        if (showType == SHOW_EXPLAIN) {
            tag = "dialog_explain";
        } else {
            tag = "dialog_search";
        }
        // This must be set before getFragment, which reads type to choose the cache slot.
        type = showType;
        if (type == SHOW_EXPLAIN) {
            if (askDot != null) {
                // Setting the tag to false and hiding the dot marks any pending questions as seen
                // once the explain dialog opens.
                askDot.setTag(false);
                askDot.setVisibility(View.GONE);
            }
        }
        DialogFragment fragment = getFragment(context, PusherConstant.APP_ID);
        // Nothing is shown if the build failed, if the fragment is already added, or if this
        // manager already holds a fragment under the same tag.
        if (fragment != null && !fragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
            fragment.show(fragmentManager, tag);
        }
    }

    public void dismissAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37753, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fragments are dismissed only while added and attached to a context. They stay cached, so
        // a later show reuses them.
        if (explainFragment != null && explainFragment.isAdded() && explainFragment.getContext() != null) {
            explainFragment.dismiss();
        }
        if (searchFragment != null && searchFragment.isAdded() && searchFragment.getContext() != null) {
            searchFragment.dismiss();
        }
    }
}
