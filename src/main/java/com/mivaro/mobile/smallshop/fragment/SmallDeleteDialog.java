/*
 * Shows a confirmation dialog for deleting history, either one entry or all of it, and reports the
 * choice through OnDeleteHistoryListener. Callers go through show(), which removes any dialog
 * already under the shared tag, builds a frameless instance through create(), attaches the
 * caller's Bundle and stores the instance in the static currentDialog. In that Bundle,
 * "delete_word" picks which listener method the confirm button calls, and "delete_position" gives
 * the row for a single delete. The listener has to be set on the returned instance before confirm
 * is tapped.
 */
package com.mivaro.mobile.smallshop.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.util.DisplayUtil;

/**
 * 提示是否删除历史记录，全部删除or单个删除
 */

public class SmallDeleteDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Passed to each PatchProxy.proxy call below; a method skips its own body and uses the proxy's
     * result whenever that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 取消， 确定按钮*/
    private Button cancelButton, confirmButton;

    /** 删除历史记录的接口*/
    public OnDeleteHistoryListener deleteListener;

    /** 设置监听*/
    public void setOnDeleteHistoryListener(OnDeleteHistoryListener deleteListener) {
        // onClick reads this field only when confirm is tapped, so it can be set any time after
        // show() returns.
        this.deleteListener = deleteListener;
    }

    /**
     * Holds the last dialog built by show(). dismissDialog() closes the instance it is called on.
     */
    private static SmallDeleteDialog currentDialog;

    /**
     * 显示提示删除的dialog
     * @param manager 其依赖的Fragment Manag
     * @param bundle  传递的数据
     */
    public static SmallDeleteDialog show(FragmentManager manager, Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, bundle}, null, changeQuickRedirect, true, 21688, new Class[]{FragmentManager.class, Bundle.class}, SmallDeleteDialog.class);
        if (result.isSupported) {
            return (SmallDeleteDialog) result.result;
        }
        // Runs queued transactions first, so a dialog from an earlier show() whose commit is still
        // pending can be found by the tag lookup below.
        manager.executePendingTransactions();
        // existing dialog
        SmallDeleteDialog df = (SmallDeleteDialog) manager.findFragmentByTag("SmallDeleteDialog");
        FragmentTransaction ft = null;
        if (df != null) {
            ft = manager.beginTransaction();
        }
        if (ft != null) {
            // The state-loss-tolerant commit removes the old instance without throwing when the
            // activity state has already been saved.
            ft.remove(df).commitAllowingStateLoss();
        }

        // The new instance replaces the tracked one, so onDestroy of the dialog it replaced no
        // longer matches currentDialog.
        currentDialog = create();
        currentDialog.setCancelable(true);
        currentDialog.setArguments(bundle);
        // Uses the same tag as the lookup above, so the next show() finds and removes this
        // instance.
        currentDialog.show(manager, "SmallDeleteDialog");

        return currentDialog;
    }

    public static SmallDeleteDialog create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21689, new Class[0], SmallDeleteDialog.class);
        if (result.isSupported) {
            return (SmallDeleteDialog) result.result;
        }
        SmallDeleteDialog f = new SmallDeleteDialog();
        // Frameless style on the small_dialog theme; the window's size and position are set later
        // in onStart.
        f.setStyle(android.app.DialogFragment.STYLE_NO_FRAME, R.style.small_dialog);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 21690, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated with no parent, so the root's layout params are not applied; onStart sizes the
        // window instead.
        View view = inflater.inflate(R.layout.dialog_delete_history, null);
        cancelButton = (Button) view.findViewById(R.id.btn_small_delete_cancel);
        confirmButton = (Button) view.findViewById(R.id.btn_small_delete_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21691, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_small_delete_cancel) {
            // 取消按钮，退出窗口
            dismissDialog();
        } else if (id == R.id.btn_small_delete_confirm) {
            // Both values come from the Bundle given to show(); getInt yields 0 when
            // "delete_position" is absent, so a missing position means row 0.
            String deleteWhat = getArguments().getString("delete_word");
            int deletePosition = getArguments().getInt("delete_position");

            // Any other delete_word value, or a null listener, leaves the dialog open and reports
            // nothing.
            if (TextUtils.equals(deleteWhat, "delete_item")) {
                if (deleteListener != null) {
                    deleteListener.onDeleteItem(deletePosition);
                    dismissDialog();
                }
            } else if (TextUtils.equals(deleteWhat, "delete_all")) {
                // 删除全部历史记录
                if (deleteListener != null) {
                    deleteListener.onDeleteAll();
                    dismissDialog();
                }
            }
        }

    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21692, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // Returns early when there is no dialog or window, leaving the default size.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        //设置dialog的宽高为屏幕的80%与22%;
        params.width = (int) (DisplayUtil.getScreenSize(getActivity())[0] * 0.8);
        params.height = (int) (DisplayUtil.getScreenSize(getActivity())[1] * 0.22);
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /** 关闭当前显示的dialog*/
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // DialogFragment.dismiss() closes the window and removes this fragment from its manager.
        dismiss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Closes this dialog when it is destroyed while still being the tracked one.
        if (currentDialog == this) {
            dismissDialog();
        }
    }

    /**
     * 删除历史记录的回调接口
     */
    public interface OnDeleteHistoryListener {
        void onDeleteItem(int position); // 删除单个item

        void onDeleteAll(); // 删除全部记录
    }
}
