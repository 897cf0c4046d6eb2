/*
 * Shows one modal payment dialog built from a Bundle of options. It can hold a title, text, a
 * list, an image, a web page, a caller view and up to two buttons. The static setters write keys
 * into the caller's Bundle. showDialog removes any fragment under the "custom_dialog" tag, creates
 * a fresh instance, stores it in the static instance field and attaches it; onCreateView then
 * reads the Bundle and configures each area. Click listeners and the extra content view travel
 * through static fields rather than the Bundle, so they must be set before the dialog's view is
 * created. The two listeners are cleared once read, and the static WebView and instance let
 * dismissDialog tear the dialog down from anywhere.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.view.loading.drawable.LoadingIndicatorConfig;
import com.mivaro.mobile.paysdk.kernel.view.loading.view.LoadingIndicatorView;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.util.ArrayList;

public class CustomDialog2 extends DialogFragment {

    /**
     * Read by the next onCreateView and then reset to null, so each listener applies to one view
     * creation only; a view created later falls back to the default hide or dismiss behaviour.
     */
    private static View.OnClickListener leftClickListener;
    private static View.OnClickListener rightClickListener;
    /**
     * The most recent dialog created by showDialog, used by dismissDialog, getInstance and the
     * button-state methods.
     */
    private static CustomDialog2 instance;
    private static boolean isShowing;
    private LinearLayout h5ContentLayout;
    private ProgressBar progressBar;
    /**
     * Holds the WebView of the most recently inflated dialog; initViews reassigns it on each view
     * creation and dismissDialog destroys it.
     */
    private static WebView webView;
    /**
     * A caller-supplied view placed in the content area; unlike the listeners it is not reset
     * after use, so it stays in effect for later dialogs until setContentView is called again.
     */
    private static View contentView;
    /**
     * Compared with the "listType" argument: an equal value selects the promotion item layout for
     * list rows, and anything else, including null, selects the plain item layout.
     */
    public static String promotionListType = "DIALOG_LIST_PROMOTION";

    /**
     * Detaches and destroys the web view before dismissing, so it stops loading and releases its
     * resources; it is removed from its parent first because WebView.destroy expects a view that
     * is no longer attached. dismissAllowingStateLoss lets this run even after the host has saved
     * its state, and any exception is printed and swallowed.
     */
    public static void dismissDialog() {
        if (instance != null) {
            try {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                    webView.clearHistory();
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    if (parent != null) {
                        parent.removeView(webView);
                    }
                    webView.destroy();
                }
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each setter writes one key into the caller's Bundle, which showDialog later hands to the
     * fragment; resource-id variants resolve the string or colour at call time, so the Bundle
     * carries the final value.
     */
    public static void setContent(Bundle args, int resId) {
        args.putString("content", ResourceUtil.getStringResource(resId));
    }

    public static void setContent(Bundle args, String content) {
        args.putString("content", content);
    }

    public static void setH5Content(Bundle args, String url) {
        args.putString("h5Content", url);
    }

    public static void setImgContent(Bundle args, int drage) {
        args.putInt("imgContent", drage);
    }

    /**
     * Only the plain text of a Spanned survives, because toString drops its styling spans.
     */
    public static void setContent(Bundle args, Spanned content) {
        args.putString("content", content.toString());
    }

    public static void setWarning(Bundle args, boolean isWaring) {
        args.putBoolean("isWarning", isWaring);
    }

    public static void setLeftClickListener(View.OnClickListener leftClickListener) {
        CustomDialog2.leftClickListener = leftClickListener;
    }

    public static void setLeftBtnText(Bundle args, int resId) {
        args.putString("leftBtnTxt", ResourceUtil.getStringResource(resId));
    }

    public static void setLeftBtnColor(Bundle args, int color) {
        args.putInt("leftBtnColor", ResourceUtil.getColor2(color));
    }

    public static void setRightBtnColor(Bundle args, int color) {
        args.putInt("rightBtnColor", ResourceUtil.getColor2(color));
    }

    public static void setContentColor(Bundle args, int color) {
        args.putInt("contentColor", ResourceUtil.getColor2(color));
    }

    public static void setTitleColor(Bundle args, int color) {
        args.putInt("titleColor", ResourceUtil.getColor2(color));
    }

    public static void setTitleBold(Bundle args, boolean bold) {
        args.putBoolean("isTitleBold", bold);
    }

    public static void setContentGravity(Bundle args, int gravity) {
        args.putInt("contentGravity", gravity);
    }

    public static void setLeftBtnText(Bundle args, String text) {
        args.putString("leftBtnTxt", text);
    }

    public static void setRightClickListener(View.OnClickListener listner) {
        rightClickListener = listner;
    }

    public static void setRightBtnText(Bundle args, int resId) {
        args.putString("rightBtnTxt", ResourceUtil.getStringResource(resId));
    }

    public static void setRightBtnText(Bundle args, String text) {
        args.putString("rightBtnTxt", text);
    }

    /**
     * Stores a drawable resource id used as the dialog background in onCreateView; -1 counts as
     * unset.
     */
    public static void setBackgroundRes(Bundle args, int res) {
        args.putInt("backgroundResouse", res);
    }

    public static void setTitle(Bundle args, int resId) {
        args.putString("title", ResourceUtil.getStringResource(resId));
    }

    /**
     * Kept in a static field, not in the Bundle, so it is not restored with the fragment's
     * arguments.
     */
    public static void setContentView(View view) {
        contentView = view;
    }

    public static void setTitle(Bundle args, String title) {
        args.putString("title", title);
    }

    /**
     * Executes pending transactions first, so a dialog still queued for adding is visible to
     * findFragmentByTag and gets removed; this leaves at most one fragment under the tag.
     * "isCancelable" defaults to false, which makes back presses and outside taps ignored unless
     * the caller sets it. Both catch blocks log and report instead of throwing, and the method
     * then returns whatever instance holds; that is the previous dialog if the failure came before
     * createInstance.
     */
    public static CustomDialog2 showDialog(FragmentManager fm, Bundle args) {
        try {
            fm.executePendingTransactions();
            CustomDialog2 oldFragment = (CustomDialog2) fm.findFragmentByTag("custom_dialog");
            FragmentTransaction transaction = null;
            if (oldFragment != null) {
                transaction = fm.beginTransaction();
            }

            if (transaction != null) {
                transaction.remove(oldFragment).commit();
            }

            instance = createInstance();

            boolean isCancelable = args.getBoolean("isCancelable", false);
            instance.setCancelable(isCancelable);
            instance.setArguments(args);
            instance.show(fm, "custom_dialog");
        } catch (IllegalStateException ise) {
            EpaLog.warn("Double remove of error dialog fragment: ");
            AnalyticsHelper.reportError("CustomDialog", "CustomDialog初始化失败IllegalStateException：" + ise.toString());
        } catch (Exception ex) {
            EpaLog.error(ex);
            AnalyticsHelper.reportError("CustomDialog", "CustomDialog初始化失败Exception：" + ex.toString());
        }
        return instance;
    }

    /**
     * Adds the fragment with a plain commit, which schedules the add rather than running it now,
     * so onCreateView runs later on the main thread; commit throws IllegalStateException once the
     * host has saved state, and showDialog catches it.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    /**
     * STYLE_NO_FRAME drops the default dialog frame, so the inflated layout and the paysdk_dialog
     * theme decide the look.
     */
    private static CustomDialog2 createInstance() {
        CustomDialog2 dialog = new CustomDialog2();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }

    public static CustomDialog2 getInstance() {
        return instance;
    }

    /**
     * Checks the shared instance, not the receiver. It returns false when there is no dialog, the
     * dialog is hidden, its view is gone or the right button is absent, so only a present,
     * disabled right button yields true.
     */
    public boolean isRightButtonDisabled() {
        if (instance == null || instance.isHidden() || instance.getView() == null || instance.getView().findViewById(R.id.dd_right) == null) {
            return false;
        }
        return !instance.getView().findViewById(R.id.dd_right).isEnabled();
    }

    /**
     * Undoes showPayingState: the left button becomes visible again, the paying row is hidden and
     * the right button is re-enabled in blue. It works on the shared instance's view, which must
     * already exist.
     */
    public void resetButtons() {
        ViewGroup vg = (ViewGroup) instance.getView();
        Button leftBtn = (Button) vg.findViewById(R.id.dd_left);
        leftBtn.setVisibility(View.VISIBLE);
        vg.findViewById(R.id.ll_paying).setVisibility(View.GONE);
        Button rightBtn = (Button) vg.findViewById(R.id.dd_right);
        rightBtn.setEnabled(true);
        rightBtn.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_blue));
    }

    /**
     * Switches the dialog into a busy state. It configures the loading indicator, hides the left
     * button, shows the ll_paying row and disables the right button with hint colouring, so it
     * cannot be pressed twice; isRightButtonDisabled then reports true. Like resetButtons, it
     * needs the shared instance's view to exist.
     */
    public void showPayingState() {
        ViewGroup vg = (ViewGroup) instance.getView();
        LoadingIndicatorView loadingView = (LoadingIndicatorView) vg.findViewById(R.id.sheet_transpay_init_pb);
        LoadingIndicatorConfig config = new LoadingIndicatorConfig();
        // Converts 8.5 dp to pixels for the current screen, for example 17 px at a density of 2.0.
        config.setSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.5f, getResources().getDisplayMetrics()));
        config.setDuration(1500);
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Three animators over 0..255 whose ramps begin at different keyframes: the first holds
        // 255 throughout, the second reaches 255 at its middle keyframe and the third only at its
        // last, so the three values rise one after another.
        animators.add(ValueAnimator.ofInt(255, 255, 255));
        animators.add(ValueAnimator.ofInt(0, 255, 255));
        animators.add(ValueAnimator.ofInt(0, 0, 255));
        config.setAnimators(animators);
        config.setColor(ResourceUtil.getColor2(R.color.paysdk_color_little_black));
        loadingView.setIndicator(config);
        Button leftBtn = (Button) vg.findViewById(R.id.dd_left);
        leftBtn.setVisibility(View.GONE);
        vg.findViewById(R.id.ll_paying).setVisibility(View.VISIBLE);
        Button rightBtn = (Button) vg.findViewById(R.id.dd_right);
        rightBtn.setEnabled(false);
        rightBtn.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_hint));
    }

    /**
     * Reads every option from the arguments, using a default when one is absent, then configures
     * the areas in a fixed order: list, title, text, web page, image, custom view, buttons. The
     * custom view step reuses the container the list step filled, so it works on whatever the list
     * step left there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_kernel_dialog_coustom, container, false);
        initViews(view);
        String title = null;
        String content = null;
        String h5Content = null;
        int img = 0;
        ArrayList<String> listContents = null;
        String leftBtnTxt = null;
        String rightBtnTxt = null;
        String listType = null;
        // For a height, colour or background id, -1 means "not given" and leaves the layout's own
        // value in place.
        int listViewHight = -1;
        boolean isWaring = false;
        boolean isTitleBold = false;
        int leftBtnColor = -1;
        int rightBtnColor = -1;
        int titleColor = -1;
        int contentColor = -1;
        int backgroundResouse = -1;
        // CENTER is the default and is never applied explicitly; only a different gravity
        // overrides the layout's setting.
        int contentGravity = Gravity.CENTER;
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("content")) {
                content = bundle.getString("content");
            }
            if (bundle.containsKey("h5Content")) {
                h5Content = bundle.getString("h5Content");
            }
            if (bundle.containsKey("imgContent")) {
                img = bundle.getInt("imgContent");
            }
            if (bundle.containsKey("listContent")) {
                listContents = bundle.getStringArrayList("listContent");
            }
            if (bundle.containsKey("listType")) {
                listType = bundle.getString("listType");
            }
            if (bundle.containsKey("leftBtnTxt")) {
                leftBtnTxt = bundle.getString("leftBtnTxt");
            }
            if (bundle.containsKey("rightBtnTxt")) {
                rightBtnTxt = bundle.getString("rightBtnTxt");
            }
            if (bundle.containsKey("listViewHight")) {
                listViewHight = bundle.getInt("listViewHight");
            }
            if (bundle.containsKey("isWarning")) {
                isWaring = bundle.getBoolean("isWarning", false);
            }
            if (bundle.containsKey("isTitleBold")) {
                isTitleBold = bundle.getBoolean("isTitleBold", false);
            }
            if (bundle.containsKey("leftBtnColor")) {
                leftBtnColor = bundle.getInt("leftBtnColor");
            }
            if (bundle.containsKey("rightBtnColor")) {
                rightBtnColor = bundle.getInt("rightBtnColor");
            }
            if (bundle.containsKey("titleColor")) {
                titleColor = bundle.getInt("titleColor");
            }
            if (bundle.containsKey("contentColor")) {
                contentColor = bundle.getInt("contentColor");
            }
            if (bundle.containsKey("backgroundResouse")) {
                backgroundResouse = bundle.getInt("backgroundResouse");
            }
            if (bundle.containsKey("contentGravity")) {
                contentGravity = bundle.getInt("contentGravity");
            }
        }

        // In list mode the content background changes to gray, the list container is shown, the
        // title is centred horizontally and a new ListView backed by the strings is appended; an
        // empty but non-null list still creates the ListView.
        if (listContents != null) {
            view.findViewById(R.id.custon_dialog_content_layout).setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.paysdk_bg_buttongray_normal));
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialog_content_layout);
            linearLayout.setVisibility(View.VISIBLE);

            TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            ArrayAdapter<String> adapterDialog = null;

            if (!promotionListType.equals(listType)) {
                adapterDialog = new ArrayAdapter<String>(linearLayout.getContext(), R.layout.pay_kernel_dialog_coustom_item, R.id.dialog_content_list_item, listContents);
            } else {
                adapterDialog = new ArrayAdapter<String>(linearLayout.getContext(), R.layout.pay_kernel_dialog_coustom_promotion_item, R.id.dialog_content_list_item, listContents);
            }

            ListView listView = new ListView(linearLayout.getContext());
            listView.setSelector(R.color.paysdk_transparent);
            // Without a given height, the ListView gets default layout params from addView.
            if (listViewHight != -1) {
                listView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listViewHight));
            }
            listView.setAdapter(adapterDialog);
            // A zero divider height removes the line between rows, and the transparent selector
            // suppresses the press highlight.
            listView.setDividerHeight(0);
            linearLayout.addView(listView);
        }

        // 标题
        if (!TextUtils.isEmpty(title)) {
            TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
            if (titleColor != -1) {
                dialogTitle.setTextColor(titleColor);
            }
            if (isTitleBold) {
                dialogTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The warning icon is drawn above the title text as its top compound drawable, at its
            // intrinsic size.
            if (isWaring) {
                Drawable drawable = getResources().getDrawable(R.drawable.pay_kernel_warning_icon);
                dialogTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            dialogTitle.setText(title);
        } else {
            // With no title, the separator line under it is hidden as well.
            view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_line).setVisibility(View.GONE);
        }

        // 文本内容区域
        if (!TextUtils.isEmpty(content)) {
            TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
            dialogContent.setText(content);
            if (contentColor != -1) {
                dialogContent.setTextColor(contentColor);
            }
            dialogContent.setVisibility(View.VISIBLE);
            if (contentGravity != Gravity.CENTER) {
                dialogContent.setGravity(contentGravity);
            }
        } else {
            view.findViewById(R.id.dialog_content).setVisibility(View.GONE);
        }

        // Loads through SNInstrumentation.loadUrl on the static webView that initViews assigned
        // for this view, so dismissDialog later destroys the same instance.
        if (!TextUtils.isEmpty(h5Content)) {
            h5ContentLayout.setVisibility(View.VISIBLE);
            SNInstrumentation.loadUrl(webView, h5Content);

        } else {
            h5ContentLayout.setVisibility(View.GONE);
        }

        // 图片区域
        if (img != 0) {
            view.findViewById(R.id.sdk2_img_content).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) view.findViewById(R.id.sdk2_img_content);
            imageView.setImageResource(img);
        } else {
            view.findViewById(R.id.sdk2_img_content).setVisibility(View.GONE);
        }

        // Adding a view that already has a parent, such as one kept from an earlier dialog,
        // throws; that failure is logged and the dialog is shown without the view.
        if (contentView != null) {
            LinearLayout contentLay = (LinearLayout) view.findViewById(R.id.dialog_content_layout);
            contentLay.setVisibility(View.VISIBLE);
            for (int i = 1; i <= contentLay.getChildCount(); i++) {
                contentLay.removeView(contentLay.getChildAt(i));
            }
            try {
                contentLay.addView(contentView);
            } catch (Exception e) {
                EpaLog.error("--------addView崩溃--------");
            }
        }

        // 左右按钮区域
        Button leftBtn = (Button) view.findViewById(R.id.dd_left);
        Button rightBtn = (Button) view.findViewById(R.id.dd_right);
        if (leftBtnColor != -1) {
            leftBtn.setTextColor(leftBtnColor);
        }
        if (rightBtnColor != -1) {
            rightBtn.setTextColor(rightBtnColor);
        }
        // Applied after the list step, so an explicit background replaces the gray list
        // background.
        if (backgroundResouse != -1) {
            view.findViewById(R.id.custon_dialog_content_layout).setBackgroundDrawable(getActivity().getResources().getDrawable(backgroundResouse));
        }

        // When only one button has text, the other button is hidden and the remaining one gets the
        // paysdk_dialog_btn background.
        if (!TextUtils.isEmpty(leftBtnTxt)) {
            leftBtn.setText(leftBtnTxt);
        } else {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setBackgroundResource(R.drawable.paysdk_dialog_btn);
        }

        // The left button stays visible only when it has both text and a listener; without a
        // listener it is hidden whatever its text.
        if (leftClickListener != null) {
            leftBtn.setOnClickListener(leftClickListener);
        } else {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.this.dismiss();
                }
            });
            leftBtn.setVisibility(View.GONE);
        }
        // Cleared here so a later dialog does not reuse this listener; set it again before each
        // showDialog.
        leftClickListener = null;

        if (!TextUtils.isEmpty(rightBtnTxt)) {
            rightBtn.setText(rightBtnTxt);
        } else {
            rightBtn.setVisibility(View.GONE);
            leftBtn.setBackgroundResource(R.drawable.paysdk_dialog_btn);
        }

        // Unlike the left button, the right button stays visible without a listener and then
        // simply dismisses the dialog.
        if (rightClickListener != null) {
            rightBtn.setOnClickListener(rightClickListener);
        } else {
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.this.dismiss();
                }
            });
        }
        rightClickListener = null;
        return view;
    }

    /**
     * Binds the web area and configures the shared WebView; the parameter is the inflated root and
     * shadows the static contentView field. It must run before the arguments are applied, because
     * onCreateView loads the URL into the webView assigned here.
     */
    void initViews(View contentView) {
        h5ContentLayout = (LinearLayout) contentView.findViewById(R.id.sdk2_h5_content_lay);
        webView = (WebView) contentView.findViewById(R.id.sdk_wv_pop_sdk);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(lp);
        // Removes the searchBoxJavaBridge_ object that older WebViews expose to page script, so
        // loaded pages cannot call it; setSavePassword(false) stops the view from offering to
        // store form passwords.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        progressBar = (ProgressBar) contentView.findViewById(R.id.sdk_pb_pop_loading);
        webView.getSettings().setSavePassword(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar with the current percentage while loading and hides it once
                // progress reaches 100.
                if (newProgress != 100) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                EpaLog.debug("---onReceivedTitle---", title);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                EpaLog.debug("WebViewClient", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                EpaLog.debug("WebViewClient", "onPageFinished");
            }

            // This overload is only called on API 23 and above; errors are only logged, so a
            // failed page leaves the web area visible.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                EpaLog.debug("WebViewClient", "onReceivedError");
            }
        });
    }

}
