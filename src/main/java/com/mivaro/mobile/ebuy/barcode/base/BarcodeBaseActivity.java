/*
 * Base activity for the barcode screens. It resets the resources to a default configuration on
 * creation, and can wrap a content layout under a title bar with a back button and a menu button.
 * It also manages a single loading dialog and the message dialogs. Subclasses name the page
 * through getPageName and supply menu entries through getMenuActors. They can take over back,
 * menu-button and menu-item handling by returning true from the intercept hooks. The finished
 * flag, set in onDestroy, feeds isFinishing, which the dialog-showing paths and the network result
 * listener check so nothing is shown or delivered after the activity is gone.
 */
package com.mivaro.mobile.ebuy.barcode.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.dialog.LoadingDialog;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.barcode.R;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BarcodeBaseActivity extends StatisticsActivity implements EventBusSubscriber {
    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String className = getClass().getSimpleName();
    private boolean finished;
    private HashMap<String, Dialog> dialogs = new HashMap<String, Dialog>();

    public boolean suppressLoading = false;

    static private boolean enabled = true;

    private CommonHeader titleBar;
    private View actionView;
    private PopupMenu moreMenu;

    private List<SuningDialogFragment> dialogFragments;
    private LoadingDialog.Loader loadingDialog;
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finished = false;
        Resources res = getResources();
        // A fresh Configuration reset with setToDefaults is applied to the resources. A
        // ClassCastException here is logged and creation continues.
        Configuration config = new Configuration();
        config.setToDefaults();
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (ClassCastException e) {
            SuningLog.e("Resources.updateConfiguration", e);
        }
    }

    /**
     * Only the title-bar path creates titleBar and actionView. With false, setHeaderView,
     * setTitleClickListener, setTitle2 and setActionViewVisible do nothing because of their null
     * checks.
     */
    public void setContentLayout(int layoutId, boolean isTitleBarExist) {
        if (isTitleBarExist) {
            View v = getLayoutInflater().inflate(layoutId, null);
            setContentView(wrapWithTitleBar(v));
        } else {
            setContentView(layoutId);
        }
    }

    private View wrapWithTitleBar(View v) {
        // The container is cast to LinearLayout. The title bar is added first, with a fixed
        // height, so it sits above the content, which fills the remaining space.
        LinearLayout parent = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_title_container, null);
        // initialize title bar
        titleBar = new CommonHeader(this);
        initTitleBar(titleBar);
        parent.addView(titleBar.getRootView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px)));

        parent.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return parent;
    }

    /**
     * initialize title bar
     */
    protected void initTitleBar(CommonHeader titleBar) {
        // Overrides that skip this super call set no back listener from here and create no action
        // view, so setActionViewVisible then has no effect.
        titleBar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A subclass returning true from interceptBack keeps the activity open. The same
                // hook guards the hardware back key and the loading dialog's back press.
                if (interceptBack()) {
                    return;
                }
                BarcodeBaseActivity.this.finish();
            }
        });
        actionView = createActionView();
        titleBar.addAction(actionView);
    }

    private View createActionView() {
        View v = LayoutInflater.from(this).inflate(R.layout.view_header_action_view, null);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_action_icon);
        iv.setImageResource(getActionIcon());
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (interceptActionClick(v)) {
                    return;
                }
                // The popup is built once and reused, but its items are rebuilt on every click, so
                // changes to getMenuActors appear the next time it opens.
                if (moreMenu == null) {
                    moreMenu = new PopupMenu(BarcodeBaseActivity.this);
                }
                populateMenu(moreMenu);
                clearMoreMenuMark();
                moreMenu.show(v);
                StatisticsTools.setClickEvent("820501");
            }
        });
        TextView action = (TextView) v.findViewById(R.id.tv_action_mark);
        action.setBackgroundResource(getActionMarkBackground());
        action.setVisibility(View.GONE);
        return v;
    }

    protected int getActionIcon() {
        return R.drawable.menu_more;
    }

    protected int getActionMarkBackground() {
        return R.drawable.bg_custom_message;
    }

    @Deprecated
    protected void populateMenu(PopupMenu menu) {
        menu.clear();
        // Actors with both resource ids above zero are added from resources. Any other actor is
        // added as a marked item with its own title and icon values.
        final List<SatelliteMenuActor> actors = getMenuActors();
        boolean hasScore = false;
        for (SatelliteMenuActor item : actors) {
            if (item.titleResId > 0 && item.iconResId > 0) {
                menu.addItemByResId(item.id, item.titleResId, item.iconResId);
                if (!hasScore) {
                    hasScore = getString(R.string.act_about_score).equals(getString(item.titleResId));
                }
            } else {
                menu.addMarkedItem(item.id, item.title, item.icon);
                if (!hasScore) {
                    hasScore = getString(R.string.act_about_score).equals(item.title);
                }
            }
        }
        menu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MenuItem2 item) {
                // The listener keeps the actor list built for this opening and runs the first
                // actor whose id matches, so actor ids need to be distinct.
                for (SatelliteMenuActor actor : actors) {
                    if (actor.id == item.getId()) {
                        actor.listener.onMenuClick(item);
                        break;
                    }
                }
            }
        });
    }

    private void clearMoreMenuMark() {
        if (moreMenu == null) {
            return;
        }
        moreMenu.updateMark(0, null);
    }

    /**
     * The default menu holds only the home entry, with id 1. Subclasses override this to add
     * entries and can call super to keep it.
     */
    protected List<SatelliteMenuActor> getMenuActors() {
        List<SatelliteMenuActor> actors = new ArrayList<SatelliteMenuActor>();
        actors.add(createHomeActor());
        return actors;
    }

    protected final SatelliteMenuActor createHomeActor() {
        return new SatelliteMenuActor(1, R.string.home_tab, R.mipmap.navi_home,
                new SatelliteMenuActor.MenuClickListener() {

                    @Override
                    public void onMenuClick(MenuItem2 item) {
                        if (interceptMenuSelect(item)) {
                            return;
                        }
                    }
                });
    }

    protected boolean interceptActionClick(View v) {
        return false;
    }

    protected boolean interceptMenuSelect(MenuItem2 item) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is offered to interceptBack; repeats of a held
        // key skip the hook and go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (interceptBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean interceptBack() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void setHeaderView(View view) {
        if (titleBar != null) {
            titleBar.setCenterView(view);
        }
    }

    /**
     * set click listener for back icon
     */
    public void setTitleClickListener(View.OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setBackClickListener(listener);
        }
    }

    /**
     * set text for title
     */
    public void setTitle2(CharSequence text) {
        if (titleBar != null) {
            titleBar.setTitle(text);
        }
    }

    /**
     * set action view visible or gone
     */
    public void setActionViewVisible(boolean visible) {
        if (actionView != null) {
            actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract String getPageName();

    @Override
    public final String getPagerStatistics() {
        return getPageName();
    }

    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {

        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            // Loading type 0 shows no dialog at start. Any other type shows it, cancelable as the
            // task reports.
            int type = task.getLoadingType();
            if (type == 0) {
                return;
            }
            showLoading(task.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            hideLoading();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            // Type 2 leaves the dialog up when the task finishes, until hideLoading is called
            // again; a cancel always hides it. Type 1, for example, opens the dialog on start and
            // closes it on finish.
            int type = task.getLoadingType();
            if (type == 2) {
                return;
            }
            hideLoading();
        }
    };

    public void showLoading(boolean cancelable) {
        showLoadingDialog(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                // Back on the loading dialog closes the activity unless interceptBack claims it.
                if (!interceptBack()) {
                    finish();
                }
            }
        });
    }

    public void showLoadingDialog(boolean cancelable, LoadingDialog.OnBackPressedListener listener) {
        if (isFinishing()) {
            return;
        }
        // The loader is created once, so only the first call's back listener is kept, while
        // cancelability is updated on every call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Loader();
            loadingDialog.setOnBackPressedListener(listener);
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        if ((dialogFragments == null) && !isFinishing()) {
            loadingDialog.show(getFragmentManager());
        }
    }

    public void hideLoading() {
        // After onDestroy nothing is dismissed. Before the first show, loadingDialog is null and
        // this does nothing.
        if (finished) {
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isFinishing reports true from here on, even when the
        // activity is destroyed without finish() having been called.
        finished = true;
        super.onDestroy();
    }

    @Override
    public boolean isFinishing() {
        return this.finished || super.isFinishing();
    }

    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
    }

    public void onJsonArrayResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Results that arrive once the activity is finishing are dropped. Otherwise the task's
            // runtime type picks the hook, with two separate tests rather than else-if.
            if (isFinishing()) {
                return;
            }
            if (task instanceof SuningJsonTask) {
                BarcodeBaseActivity.this.onJsonResult((SuningJsonTask) task, result);
            }
            if (task instanceof SuningJsonArrayTask) {
                BarcodeBaseActivity.this.onJsonArrayResult((SuningJsonArrayTask) task,
                        result);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showMessageDialog(CharSequence message) {
        // A single right-hand confirm button with no listener, on a dialog built as
        // non-cancelable.
        CustomDialog dialog = new CustomDialog.Builder().setMessage(message)
                .setRightButton(getString(R.string.dialog_confirm), null).setCancelable(false).create();
        showDialogFragment(dialog);
    }

    public void showConfirmDialog(CharSequence message, CharSequence leftButtonLabel,
                                  View.OnClickListener okListener) {
        // The label passed as leftButtonLabel goes on the right-hand button, which is the dialog's
        // only button.
        CustomDialog dialog = new CustomDialog.Builder().setMessage(message)
                .setRightButton(leftButtonLabel, okListener).setCancelable(false).create();
        showDialogFragment(dialog);
    }

    public void showChoiceDialog(CharSequence title, CharSequence message, boolean canCancel,
                                 CharSequence leftButtonLabel, View.OnClickListener leftListener,
                                 CharSequence rightButtonLabel, View.OnClickListener rightListener) {
        CustomDialog dialog = new CustomDialog.Builder().setTitle(title).setMessage(message)
                .setLeftButton(leftButtonLabel, leftListener).setRightButton(rightButtonLabel, rightListener)
                .setCancelable(canCancel).create();
        showDialogFragment(dialog);
    }

    public void showDialogFragment(SuningDialogFragment dialog) {
        // Dialogs are not shown once finishing. The fragment tag is the dialog's own name.
        if (isFinishing()) {
            return;
        }
        dialog.show(getFragmentManager(), dialog.getName());
    }

    /**
     * Both event hooks are empty here; subclasses override the ones they need.
     */
    @Override
    public void onSuningEvent(ExitAppEvent arg) {

    }

    @Override
    public void onSuningEvent(UserEvent userEvent) {

    }
}
