/*
 * Offers a live stream for sharing, as a bottom sheet in portrait or a right-hand panel in
 * landscape, and hands the chosen target to Navigator.share. getInstance packs the title, nick,
 * live id and head picture into the fragment arguments, and initData copies them back into fields.
 * initData also starts GetShareTemplateUseCase once; its callback stores the title and content
 * templates in mShareTitle and mShareContent. onClick fills the #title# and #nick# placeholders in
 * those templates, or in built-in ones if none have arrived. It then builds the page link for the
 * current RestApi.environment, shares, and dismisses.
 */
package com.mivaro.xiaopai.suningpush.livepush.share;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selterel.base.androidcomponent.base.BaseDialogFragment;
import com.selterel.livenet.RestApi;
import com.selterel.utils.android.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bravolor.framework.openplatform.action.PlatformShareParms;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.livepush.share.service.usecase.GetShareTemplateUseCase;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

/**
 * 直播分享
 */

public class LiveShareDialog extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Argument keys written by getInstance and read in initData; both sides must use these same
     * constants or the fields below stay null.
     */
    static final String KEY_TITLE = "key_title";
    static final String KEY_NICK = "key_nick";
    static final String KEY_ID = "key_id";
    static final String KEY_HEAD = "key_head";

    /**
     * Passed to PatchProxy.isSupport at the start of every method here; when that check is true,
     * the method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the template callback in initData; while null or empty, onClick uses its
     * built-in templates.
     */
    private String mShareTitle;
    private String mShareContent;

    /**
     * Copied from the arguments in initData and null if no arguments were set; onClick then
     * substitutes empty text for title and nick, while a null liveId is appended as the text
     * "null".
     */
    String title;
    String nick;
    String liveId;
    String headPic;

    /**
     * Non-null after the first initData, so a repeated initData call does not start a second
     * template fetch.
     */
    GetShareTemplateUseCase getShareTemplateUseCase;

    /**
     * Use this instead of the constructor: values kept in the arguments Bundle survive the
     * fragment being recreated by the system, whereas plain fields would not.
     */
    public static LiveShareDialog getInstance(String title, String nick, String id, String headPic) {
        if (PatchProxy.isSupport(new Object[]{title, nick, id,headPic}, null, changeQuickRedirect, true, 37722, new Class[]{String.class, String.class, String.class,String.class}, LiveShareDialog.class)) {
            return (LiveShareDialog) PatchProxy.accessDispatch(new Object[]{title, nick, id,headPic}, null, changeQuickRedirect, true, 37722, new Class[]{String.class, String.class, String.class,String.class}, LiveShareDialog.class);
        }
        LiveShareDialog dialog = new LiveShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_NICK, nick);
        bundle.putString(KEY_ID, id);
        bundle.putString(KEY_HEAD, headPic);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37723, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37723, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View mainView = super.onCreateView(inflater, container, savedInstanceState);
        return mainView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 37724, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, 37724, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }super.onConfigurationChanged(newConfig);
        // Closing on rotation is needed because the layout from getLayout and the window size from
        // onStart were both chosen for the previous orientation.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37725, new Class[0], Void.TYPE);
            return;
        }super.onStart();
        // Without a dialog window there is nothing to size, so the default window settings are
        // left as they are.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        Window dialogWindow = getDialog().getWindow();
        //清楚背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        //软键盘自动隐藏
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Portrait gives a full-width sheet pinned to the bottom, only as tall as its content;
        // landscape gives a full-height panel 200 dp wide at the end edge, which is the left edge
        // in right-to-left layouts.
        if (isPortrait()) {
            //竖屏
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
        } else {
            //横屏
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ScreenUtil.dip2px(getContext(), 200);
            params.gravity = Gravity.END;
        }
        //变暗
        params.dimAmount = 0.3f;
        // Writing the attributes back is what applies the size, gravity and dim changes; editing
        // params alone has no effect on the window.
        dialogWindow.setAttributes(params);
    }

    /**
     * Picks the layout from the current orientation, so both layouts must contain every id that
     * initView looks up.
     */
    @Override
    public int getLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37726, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37726, new Class[0], Integer.TYPE)).intValue();
        }return isPortrait() ? R.layout.sn_push_layout_liveshare : R.layout.sn_push_layout_liveshare_l;
    }

    /**
     * Besides reading the arguments, this starts the template fetch; the callback only stores
     * strings, so a tap that happens before it runs gets the built-in templates in onClick.
     */
    @Override
    public void initData(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 37727, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 37727, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }super.initData(bundle);
        Bundle arg = getArguments();
        if (arg != null) {
            title = arg.getString(KEY_TITLE);
            nick = arg.getString(KEY_NICK);
            liveId = arg.getString(KEY_ID);
            headPic = arg.getString(KEY_HEAD);
        }
        //分享文案通过接口获取
        if (getShareTemplateUseCase == null) {
            getShareTemplateUseCase = new GetShareTemplateUseCase(this);
            // The null request is never read, because buildObservable in GetShareTemplateUseCase
            // ignores its request argument.
            getShareTemplateUseCase.execute(null,new GetShareTemplateUseCase.Callback() {
                // The parameters shadow the title field, so only mShareTitle and mShareContent
                // change here. On error, GetShareTemplateUseCase sends its fallback templates. A
                // reply missing title or content arrives as an empty string, and onClick's own
                // defaults then apply.
                @Override
                public void onShareContent(String title, String content) {
                    if (PatchProxy.isSupport(new Object[]{title, content}, this, changeQuickRedirect, false, 37731, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{title, content}, this, changeQuickRedirect, false, 37731, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }mShareTitle = title;
                    mShareContent = content;
                }
            });
        }
    }

    /**
     * Connects the four target rows to onClick and the cancel button to a plain dismiss; if a
     * layout lacks any of these ids, findViewById returns null and the call throws.
     */
    @Override
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37728, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37728, new Class[]{View.class}, Void.TYPE);
            return;
        }super.initView(view);
        view.findViewById(R.id.ly_qq).setOnClickListener(this);
        view.findViewById(R.id.ly_qqspace).setOnClickListener(this);
        view.findViewById(R.id.ly_wechat).setOnClickListener(this);
        view.findViewById(R.id.ly_wechat_friends).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37732, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37732, new Class[]{View.class}, Void.TYPE);
                    return;
                }dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Maps the tapped row to a platform and channel pair. For example, ly_qqspace gives 1 and 102,
     * and ly_wechat gives 2 and 201. Any other view sets cType to -1, and then nothing is shared.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37729, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37729, new Class[]{View.class}, Void.TYPE);
            return;
        }int pType = 2;//QQ：1，微信：2
        int cType = 202;
        int viewId = v.getId();
        if (viewId == R.id.ly_qq) {
            pType = 1;
            cType = 101;
        } else if (viewId == R.id.ly_qqspace) {
            pType = 1;
            cType = 102;
        } else if (viewId == R.id.ly_wechat_friends) {
            pType = 2;
            cType = 202;
        } else if (viewId == R.id.ly_wechat) {
            pType = 2;
            cType = 201;
        } else {
            cType = -1;
        }
        if (cType != -1) {
            // Empty or missing templates fall back to built-in texts that carry the same
            // placeholders.
            String shareTitle = TextUtils.isEmpty(mShareTitle)?"#title#，#nick#在直播了！":mShareTitle;
            String shareContent = TextUtils.isEmpty(mShareContent)?"看美女、帅锅，就在示例商城！#nick#正在直播，快来围观吧！":mShareContent;

            // Replaces every occurrence, with null values becoming empty text. For example, title
            // "Show" and nick "Host" turn "#title#，#nick#在直播了！" into "Show，Host在直播了！".
            shareTitle = shareTitle.replace("#title#", title == null ? "" : title).replace("#nick#", nick == null ? "" : nick);
            shareContent = shareContent.replace("#title#", title == null ? "" : title).replace("#nick#", nick == null ? "" : nick);
            //内容类型 网页:3
            int contentType = 3;
            String params = "?id=" + liveId;
            // This is the production page, kept only when RestApi.environment matches none of the
            // cases below.
            String url = "http://video.example/wapLive.html";
            //根据环境确定链接
            switch (RestApi.environment) {
                // default is written first but is taken only when no case matches; each case
                // replaces the whole page address, not just the query.
                default:
                    url += params;
                    break;
                case "sit":
                    url = "http://videosit.example/wapLive.html" + params;
                    break;
                case "pre":
                    url = "http://videopre.example/wapLive.html" + params;
                    break;
                case "xgpre":
                    url = "http://videoprexg.example/wapLive.html" + params;
                    break;
            }
            // Content type 3 marks a web page, and headPic, which may be null, is passed as the
            // image URL.
            PlatformShareParms shareParms = new PlatformShareParms();
            shareParms.platformType = pType;
            shareParms.channel = cType;
            shareParms.type = contentType;
            shareParms.webpageUrl = url;
            shareParms.title = shareTitle;
            shareParms.description = shareContent;
            PlatformShareParms.ImageData imageData = new PlatformShareParms.ImageData();
            imageData.url = headPic;
            shareParms.imageData = imageData;
            Navigator.share(getContext(),shareParms);
            // Closes the sheet right after the hand-off, whatever the outcome of the share.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Reads the current configuration, not the one passed to onConfigurationChanged; getContext is
     * null when the fragment is detached, so call this only while it is attached.
     */
    private boolean isPortrait() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37730, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37730, new Class[0], Boolean.TYPE)).booleanValue();
        }return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
