/*
 * Base activity for business screens. In onCreate it sets the subclass layout when getLayoutResId
 * is nonzero. Where the status-bar utility reports dark-mode support, it also applies the
 * subclass's light and transparent status-bar choices. bindTitleBar wires a title bar's back and
 * more views to one shared click listener. The more view opens a lazily built popup whose items
 * come from createMenuItems, and taps are matched by display name to go home or to feedback. It
 * also copies to the clipboard, shows a reused explanation dialog that onDestroy dismisses,
 * reports page statistics in onPause once setStatisticsPage has run, and provides a builder for
 * one-button dialogs.
 */
package com.mivaro.mobile.microshop.base;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBusinessActivity extends SuningActivity {

    /**
     * Set to this activity at the end of onCreate; showExplanationDialog and the menu navigation
     * read it, so they must not run before onCreate.
     */
    protected Context context;
    /**
     * Single explanation dialog, built on the first showExplanationDialog call and reused
     * afterwards; onDestroy dismisses it if it is still showing.
     */
    private Dialog dialog;
    /**
     * Stays null until setStatisticsPage is called; while it is null, onPause reports nothing.
     */
    private StatisticsPageBean statisticsBean;
    /**
     * Built on the first showMenu and kept for the activity's life, so its item list is taken from
     * createMenuItems only once.
     */
    private MenuPopupWindow menuPopup;
    /**
     * Shared by the views bound in bindTitleBar: the back id (from the base module's R) finishes
     * the activity, and the more id opens the menu anchored at the tapped view.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == com.mivaro.mobile.base.R.id.iv_back) {
                finish();
            } else if (viewId == R.id.iv_more) {
                showMenu(v);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A result of 0 skips setContentView, so a subclass can install its content another way.
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
        	setContentView(layoutResId);
        }
        // Both hooks default to false, and neither is consulted at all where dark-mode support is
        // not reported.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setLightStatusBar(this, isLightStatusBar());
            StatusBarUtil2.setDarkStatusBar(this, isTransparentStatusBar());
        }
        // Assigned after super.onCreate and setContentView, so anything those calls reach still
        // sees context as null.
        context = this;
    }

    protected boolean isLightStatusBar() {
        return false;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        // Defaults to the runtime class's simple name, so each subclass reports under its own name
        // unless it overrides this.
        return this.getClass().getSimpleName();
    }

    /**
     * Return 0 to have onCreate set no layout.
     */
    protected abstract int getLayoutResId();

    /**
     * A null titleBar is ignored, and each child view is optional: a missing back, more or title
     * view is skipped. The more view stays in the layout but turns invisible when ListUtils
     * reports createMenuItems as empty; otherwise it gets the shared listener.
     */
    protected void bindTitleBar(String title, View titleBar) {
        if (titleBar == null) {
            return;
        }
        View leftView = titleBar.findViewById(com.mivaro.mobile.base.R.id.iv_back);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
        View rightView = titleBar.findViewById(R.id.iv_more);
        if (rightView != null) {
            List<MenuPopwindowBean> menuItems = createMenuItems();
            if (ListUtils.isEmpty(menuItems)) {
                rightView.setVisibility(View.INVISIBLE);
            } else {
                rightView.setOnClickListener(clickListener);
            }
        }
        // The title id comes from the login module's R, and the text is set only if the found view
        // is a TextView.
        View titleView = titleBar.findViewById(com.mivaro.mobile.login.R.id.tv_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * Returns false only when the clipboard service is unavailable. A null text is copied as an
     * empty string, and the clip carries no label.
     */
    public boolean copyToClipboard(CharSequence text){
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager==null){
            return false;
        }
        ClipData clipData = ClipData.newPlainText(null, text==null?"":text);
        clipboardManager.setPrimaryClip(clipData);
        return true;
    }
    
    /**
     * Default menu is home then feedback, paired by index, so the two arrays must stay the same
     * length. onMenuItemClick matches taps against these same two strings, so an item with any
     * other name does nothing when tapped.
     */
    protected List<MenuPopwindowBean> createMenuItems() {
        int[] iconResIds = new int[] { R.mipmap.icon_home,
                R.mipmap.icon_feedback };
        String[] names = new String[] { getResources().getString(R.string.home_tab),
                getResources().getString(R.string.act_about_score)
        };
        List<MenuPopwindowBean> result = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            MenuPopwindowBean item = new MenuPopwindowBean();
            item.setIconId(iconResIds[i]);
            item.setName(names[i]);
            result.add(item);
        }
        return result;
    }

    /**
     * 展示更多的弹窗
     */
    protected void showMenu(View anchor) {

        // The popup and its items are created once and reused, so later changes to createMenuItems
        // do not reach an already built popup.
        if (menuPopup == null) {
            final List<MenuPopwindowBean> menuItems = createMenuItems();
            menuPopup = new MenuPopupWindow(this, menuItems);
            menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onMenuItemClick(parent, view, position, id);
                }
            });
        }
        // The two offsets come from the 8dp and 44dp dimension resources and are passed with the
        // anchor to the popup's show.
        menuPopup.show(this, anchor, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
    }


    /**
     * 判断菜单是否需要屏蔽点击事件。
     * @return true为屏蔽
     */
    protected boolean isMenuItemBlocked(String str) {
        // Receives the tapped item's display name; returning true makes onMenuItemClick ignore the
        // tap and leave the popup open.
        return false;
    }

    /**
     * Fetches the tapped bean through the adapter and dispatches by comparing its name with the
     * home and feedback strings, ignoring empty names. Home navigates, finishes this activity and
     * hides the popup; feedback navigates and hides the popup but keeps this activity open.
     */
    private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        MenuPopwindowBean bean = (MenuPopwindowBean) item;
        final String name = bean.getName();
        if (!TextUtils.isEmpty(name) && menuPopup != null) {

            if (isMenuItemBlocked(name)) {
                return;
            }

            if (TextUtils.equals(name, getResources().getString(R.string.home_tab))) {

                new IntentNavigator(context)
                    .goToHome();
                finish();
                menuPopup.hide();
            } else if (TextUtils.equals(name, getResources().getString(R.string.act_about_score))) {
                new IntentNavigator(context)
                    .goToFeedback();
                menuPopup.hide();
            }
        }
    }


    /**
     * If the dialog is already showing, the call returns without changing its text. Otherwise
     * every call rewrites title, message and button text, bolds the title, and turns off back-key
     * and outside-touch cancelling, so only the button closes it.
     */
    public void showExplanationDialog(String title, String msg, String btnText) {
        if (dialog == null) {
            View areaView = View.inflate(context, R.layout.dialog_explanation_for_name, null);
            dialog = new Dialog(context, R.style.customdialog);
            dialog.setContentView(areaView);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTV = dialog.findViewById(R.id.dialog_title);
        titleTV.setText(title);
        titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView contentTV = dialog.findViewById(R.id.dialog_epp_content);
        contentTV.setText(msg);
        Button closeBtn = dialog.findViewById(R.id.close_tv);
        closeBtn.setText(btnText);

        // The listener is replaced on every call and dismisses the shared dialog.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a showing dialog is not left attached to a destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call replaces the bean; onPause passes on only its page title and page value.
     */
    protected void setStatisticsPage(String pageid, String pagetitle, String pagevalue) {
        statisticsBean = new StatisticsPageBean();
        statisticsBean.setPageid(pageid);
        statisticsBean.setPgtitle(pagetitle);
        statisticsBean.setPgcate(pagevalue);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting happens only after setStatisticsPage. The resume hook is called immediately
        // before the pause hook, with the stored title and value and empty strings for the other
        // arguments.
        if (statisticsBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, statisticsBean.getPageTitle(), "", statisticsBean.getPageValue(), "");
        }
    }


    /**
     * Builds a new one-button dialog from its own layout. Defaults: not cancelable, left-aligned
     * content, content height of 145dp, button height from the layout, and a rounded background
     * from a drawable resource.
     */
    public static class DialogBuilder {
        private Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence buttonText;
        private int contentHeight;
        private int buttonHeight = 0;
        private boolean cancelable = false;
        private int gravity = Gravity.LEFT;
        private Drawable buttonBackground;

        public DialogBuilder(Context context, CharSequence content) {
            // Default content height is 145dp converted to pixels.
            this(context, content, DensityUtils.dpToPx(145f));
        }

        /**
         * A positive contentHeight sets the content area in pixels and WRAP_CONTENT makes it wrap;
         * zero or any other negative value keeps the layout's own height.
         */
        public DialogBuilder(Context context, CharSequence content, int contentHeight) {
            this.context = context;
            this.content = content;
            this.contentHeight = contentHeight;
        }

        public DialogBuilder setButtonText(CharSequence buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Each call inflates a fresh dialog; the builder keeps no reference to it.
         */
        public Dialog create() {
            View areaView = View.inflate(context, R.layout.dialog_explanation_for_name_new, null);
            final Dialog dialog = new Dialog(context, R.style.customdialog);
            dialog.setContentView(areaView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            TextView titleTV = dialog.findViewById(R.id.dialog_title);
            titleTV.setText(title);
            // An empty or null title hides the title view but keeps a 5dp strip in place of it.
            if (TextUtils.isEmpty(title)) {
                titleTV.setVisibility(View.INVISIBLE);
                titleTV.getLayoutParams().height = DensityUtils.dpToPx(5f);
            }
            TextView contentTV = dialog.findViewById(R.id.dialog_epp_content);
            contentTV.setText(content);
            contentTV.setGravity(gravity);
            View contentContainer = dialog.findViewById(R.id.content);
            if (contentHeight > 0) {
                contentContainer.getLayoutParams().height = contentHeight;
            } else if (contentHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                contentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            Button closeBtn = dialog.findViewById(R.id.close_tv);
            // An empty or null button text keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(buttonText)) {
                closeBtn.setText(buttonText);
            }
            if (buttonHeight > 0) {
                closeBtn.getLayoutParams().height = buttonHeight;
            }
            // With no custom background, the corner radius is half the button height. If the
            // layout height is not positive (for example WRAP_CONTENT), the button is measured
            // with an unspecified spec and half its measured height is used, at least 1; a
            // measured 88px button gives a radius of 44. The radius is applied only if the
            // resource yields a GradientDrawable.
            if (buttonBackground == null) {
                int radius = closeBtn.getLayoutParams().height / 2;
                if (radius <= 0) {
                    closeBtn.measure(0, 0);
                    radius = Math.max(1, closeBtn.getMeasuredHeight() / 2);
                }
                Drawable drawable = context.getResources()
                        .getDrawable(R.drawable.confirm_button_background);
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setCornerRadius(radius);
                }
                buttonBackground = drawable;
            }
            if (buttonBackground != null) {
                closeBtn.setBackground(buttonBackground);
            }
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
