/*
 * Shows a dialog fragment where the user types a name for a new shop category and sends it to the
 * server. A nested builder puts the title and the button texts and colors into the fragment
 * arguments, and passes listeners, icon visibility and the shop id through setters. onCreateView
 * reads those arguments to set up the views. The right button checks the input and starts an
 * InsertShopGroupTask, whose result goes to a static listener that holds the dialog weakly. That
 * listener either shows an inline error or calls the confirm callback, dismisses the dialog and
 * posts a refresh event, and it reports failures or empty results according to the type of the
 * host activity.
 */
package com.mivaro.mobile.microshop.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.custom.shape.CornerRoundRectShape;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.vi.ViLayoutAdjuster;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.suxiaopu.request.InsertShopGroupTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义对话框
 *
 */
public class CreateKindDialog extends BaseDialog {
    private ImageView iconView;
    private Button leftButton;
    private Button rightButton;
    private ImageView clearIcon;
    private TextView errorText;
    private EditText inputEdit;
    private View.OnClickListener leftClickListener;
    /**
     * Receives the created TabItemBean, and only after the server returns a non-empty group name.
     */
    private ConfirmClick confirmListener;
    /**
     * Set through setIconVisibility before the view exists and applied in onCreateView. It
     * defaults to GONE.
     */
    private int iconVisibility = View.GONE;
    private View customView;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    /**
     * Sent with the insert request in submitGroup and never checked here.
     */
    private String shopId;

    /**
     * Inflates the layout and wires the views from the arguments. Without arguments it returns the
     * bare layout and leaves every view field null, so no click is wired and onStart skips its
     * divider logic.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_kind, container, false);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return view;
        }

        // INVISIBLE rather than GONE keeps the error line's space, so showing a message later does
        // not change the dialog's height.
        errorText = (TextView) view.findViewById(R.id.tv_error_tips);
        errorText.setVisibility(View.INVISIBLE);
        clearIcon = (ImageView) view.findViewById(R.id.img_delete);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which hides this icon and the error
                // again.
                inputEdit.setText("");

            }
        });

        inputEdit = (EditText) view.findViewById(R.id.et_content);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a stale error, and the clear icon shows only while the field
                // holds text.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
                errorText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

//        初始化标题
        CharSequence title = arguments.getCharSequence("c_title");
        TextView titleText = (TextView) view.findViewById(R.id.tv_cdialog_title);

//        初始化图片

        iconView = (ImageView) view.findViewById(R.id.iv_pic);
        // Applies the visibility handed over by the builder. The builder always passes GONE.
        iconView.setVisibility(iconVisibility);

        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        CharSequence leftText = arguments.getCharSequence("c_left_btn_text");
        leftButton = (Button) view.findViewById(R.id.btn_cdialog_left);
        // Both buttons are made visible unconditionally, so showLeft and showRight below are
        // always true in this method.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, and the dialog is then dismissed whatever the
                // listener does.
                if (leftClickListener != null)
                    leftClickListener.onClick(v);
                dismissAllowingStateLoss();
            }
        });
        final CharSequence rightText = arguments.getCharSequence("c_right_btn_text");
        rightButton = (Button) view.findViewById(R.id.btn_cdialog_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the emptiness check uses trimmed text; the pattern check and the submitted
                // name use the raw text. So "   " gives the no-content error, while " abc" passes
                // the empty check but fails the pattern and gets the not-allowed error.
                String inputText = inputEdit.getText().toString().trim();
                errorText.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(inputText)) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.dialog_create_no_content));
                } else if(isInvalidName(inputEdit.getText().toString())){
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.dialog_ceatte_not_allow));
                } else {
                    // The dialog stays open while the request runs, and only the result listener
                    // dismisses it.
                    submitGroup(inputEdit.getText().toString());
                }
            }
        });
        boolean showLeft = leftButton.getVisibility() == View.VISIBLE;
        boolean showRight = rightButton.getVisibility() == View.VISIBLE;
        // Colors arrive as color resource ids and are resolved with getColor. The -1 default and
        // the greater-than-zero test skip styling when the builder got zero or a negative value.
        int color = arguments.getInt("c_left_btn_bg_color", -1);
        if (showLeft && color > 0) {
            ShapeDrawable leftDrawable = new ShapeDrawable();
            leftDrawable.getPaint().setColor(getResources().getColor(color));
            float radius = getResources().getDimension(R.dimen.android_public_space_10px);
            // The corner argument is 4 when the right button also shows and 9 when this button
            // stands alone. The right button uses 5 or 9. The values go to CornerRoundRectShape
            // unchanged.
            leftDrawable.setShape(new CornerRoundRectShape(radius, showRight ? 4 : 9));
            leftButton.setBackgroundDrawable(leftDrawable);
        }
        color = arguments.getInt("c_left_btn_text_color", -1);
        if (showLeft && color > 0) {
            leftButton.setTextColor(getResources().getColor(color));
        }
        color = arguments.getInt("c_right_btn_bg_color", -1);
        if (showRight && color > 0) {
            ShapeDrawable rightDrawable = new ShapeDrawable();
            rightDrawable.getPaint().setColor(getResources().getColor(color));
            float radius = getResources().getDimension(R.dimen.android_public_space_10px);
            rightDrawable.setShape(new CornerRoundRectShape(radius, showLeft ? 5 : 9));
            rightButton.setBackgroundDrawable(rightDrawable);
        }
        color = arguments.getInt("c_right_btn_text_color", -1);
        if (showRight && color > 0) {
            rightButton.setTextColor(getResources().getColor(color));
        }

        return view;
    }

    /**
     * If the base show throws IllegalStateException, for instance after the activity saved its
     * state, the error is only logged. The caller gets no exception and no dialog appears.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            SuningLog.e("LoadingDialog IllegalStateException:" + e.toString());
        }
    }

    /**
     * 名称只能由中文、字母、数字和下划线组成，不符合时返回true
     */
    public static boolean isInvalidName(String s) {
        Pattern p2 = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");//不能为特殊字符
        Matcher m2 = p2.matcher(s);
        if (!m2.matches()) {
            return true;
        }
        return false;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Called before the left button's own dismissal.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * Invoked from the result listener with the server's TabItemBean.
     */
    public void setConfirmListener(ConfirmClick confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a frameless style with the customdialog theme; the window size is set separately in
        // onStart.
        setStyle(STYLE_NO_FRAME, R.style.customdialog);

    }

    /**
     * The base handling runs first, then the optional external listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }


    /**
     * Width and gravity are written to the window before super.onStart() shows the dialog. The
     * width is what the layout adjuster converts from 270.0, and the height wraps the content.
     */
    @Override
    public void onStart() {
        final Window window = getDialog().getWindow();
        if (window != null) {
            final WindowManager wm = window.getWindowManager();
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);

            //设置宽度
            window.getAttributes().width = (int) ViLayoutAdjuster.getInstance().convert(270.0);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;


            //设置显示位置
            window.setGravity(Gravity.CENTER);
        }
        super.onStart();

        View view = getView();
        if (view != null) {

            // The divider between the buttons shows only when both buttons are visible.
            View splitView = view.findViewById(R.id.view_cdialog_btn_divider);
            if (leftButton != null && rightButton != null && splitView != null) {
                boolean showLeft = leftButton.getVisibility() == View.VISIBLE;
                boolean showRight = rightButton.getVisibility() == View.VISIBLE;
                if (showLeft && showRight) {
                    splitView.setVisibility(View.VISIBLE);
                } else {
                    splitView.setVisibility(View.GONE);
                }
            }
        }

        // The show listener is attached here, after super.onStart(), rather than when the dialog
        // is created.
        Dialog dialog = getDialog();
        dialog.setOnShowListener(showListener);
    }

    /**
     * Collects settings for a new dialog. Texts, colors and the cancelable flag go into the
     * arguments Bundle, while listeners, icon visibility and shop id are kept in fields and handed
     * over through setters in build.
     */
    public static class CreateKindDialogBuilder {
        private int leftVisibility = View.GONE;
        private int iconVisibility = View.GONE;

        private Bundle arguments = new Bundle();
        private View.OnClickListener leftClickListener;
        private ConfirmClick rightClickListener;
        private View customView;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private String shopId;

        public CreateKindDialogBuilder() {

        }


        public CreateKindDialogBuilder title(CharSequence title) {
            arguments.putCharSequence("c_title", title);
            return this;
        }

        /**
         * textColor and bgColor are color resource ids; values of zero or below leave the layout's
         * default styling.
         */
        public CreateKindDialogBuilder leftButton(CharSequence text, int textColor, int bgColor, View.OnClickListener listener) {
            arguments.putCharSequence("c_left_btn_text", text);
            arguments.putInt("c_left_btn_text_color", textColor);
            arguments.putInt("c_left_btn_bg_color", bgColor);
            leftClickListener = listener;
            return this;
        }

        /**
         * The listener is stored as the dialog's confirm listener and receives the created
         * TabItemBean, not a click.
         */
        public CreateKindDialogBuilder rightButton(CharSequence text, int textColor, int bgColor, ConfirmClick listener) {
            arguments.putCharSequence("c_right_btn_text", text);
            arguments.putInt("c_right_btn_text_color", textColor);
            arguments.putInt("c_right_btn_bg_color", bgColor);
            rightClickListener = listener;
            return this;
        }

        /**
         * Stored in the arguments under "cancelable"; nothing in this class reads that key.
         */
        public CreateKindDialogBuilder cancelable(boolean cancelable) {
            arguments.putBoolean("cancelable", cancelable);
            return this;
        }

        public CreateKindDialogBuilder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }


        /**
         * Each call creates a new dialog and passes the same Bundle object to setArguments.
         */
        public CreateKindDialog build() {
            CreateKindDialog dialog = new CreateKindDialog();
            dialog.setIconVisibility(this.iconVisibility);
            dialog.setArguments(arguments);
            dialog.setCustomView(customView);
            dialog.setLeftClickListener(this.leftClickListener);
            dialog.setConfirmListener(this.rightClickListener);
            dialog.setCancelListener(this.cancelListener);
            dialog.setDismissListener(this.dismissListener);
            dialog.setShowListener(this.showListener);
            dialog.setShopId(shopId);
            return dialog;
        }

    }

    public void setIconVisibility(int iconVisibility) {
        this.iconVisibility = iconVisibility;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The id 1 set here is the id the result listener matches. The loading type 1 is passed to the
     * task unchanged.
     */
    private void submitGroup(String inputText) {
        InsertShopGroupTask task = new InsertShopGroupTask(shopId, inputText);
        task.setId(1);
        task.setOnResultListener(new CreateKindResultListener(this));
        task.setLoadingType(1);
        task.execute();
    }

    /**
     * Callback for a successfully created category, carrying the bean the server returned.
     */
    public interface ConfirmClick {
        void onConfirm(TabItemBean bean);
    }


    /**
     * Holds the dialog through a WeakReference so a pending request does not keep the dialog
     * alive. Every access calls get() again, and the code returns early wherever it finds null.
     */
    private static class CreateKindResultListener implements SuningNetTask.OnResultListener {

        private WeakReference<CreateKindDialog> dialogRef;

        private CreateKindResultListener(CreateKindDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (task != null && result != null) {
                // Results from tasks with any other id are ignored.
                if (task.getId() == 1) {
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof TabItemBean) {
                            if (null == dialogRef.get()) {
                                return;
                            } else {
                                TabItemBean tabItemBean = (TabItemBean) result.getData();
                                // A success whose bean has an empty group name is treated as a
                                // failure and shown inline, with no report.
                                if (TextUtils.isEmpty(tabItemBean.getGroupName())) {
                                    dialogRef.get().errorText.setVisibility(View.VISIBLE);
                                    dialogRef.get().errorText.setText(dialogRef.get().getString(R.string.dialog_create_add_group_failure));
                                } else {
                                    // On success the order is toast, confirm callback, dismissal,
                                    // then a CommonEvent carrying 8976 and true posted on the
                                    // event bus.
                                    ToastHelper.showIconDialog(dialogRef.get().getActivity(), R.string.dialog_add_group_tip_success, R.mipmap.icon_toast_tip_success);
                                    if (null != dialogRef.get().confirmListener) {
                                        dialogRef.get().confirmListener.onConfirm(tabItemBean);
                                    }
                                    dialogRef.get().dismissAllowingStateLoss();
                                    //数据刷新
                                    EventBus.getDefault().post(new CommonEvent<Boolean>(8976, true));
                                }
                            }
                        } else {
                            // A success without a TabItemBean is only reported, and nothing is
                            // shown in the dialog.
                            reportNoData(task);
                        }
                    } else {
                        // The failure is reported before the dialog checks. The result data is
                        // then read as a String message, and the default failure text is used when
                        // it is empty.
                        reportFailure(task);
                        String msg = (String) result.getData();
                        CreateKindDialog dialog = dialogRef.get();
                        // Unlike the success path, this path also stops when the dialog is no
                        // longer attached.
                        if (dialog == null || !dialog.isAdded()) {
                            return;
                        }
                        dialogRef.get().errorText.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(msg)) {
                            dialogRef.get().errorText.setText(dialogRef.get().getString(R.string.dialog_create_add_group_failure));
                        } else {
                            dialogRef.get().errorText.setText(msg);
                        }
                    }
                }
            }
        }

        /**
         * Picks the reporting class and the tracking keys from the host activity's type. Any other
         * activity type, or a missing dialog or activity, reports nothing. The task is cast to
         * InsertShopGroupTask to read its URL.
         */
        private void reportFailure(SuningNetTask task) {
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            if (dialogRef.get().getActivity() == null) {
                return;
            }
            Activity activity = dialogRef.get().getActivity();
            if (activity instanceof MainActivity) {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, ((InsertShopGroupTask) task).getUrl(),
                        "tk_sxp_sy_insshopgroup_fail",
                        "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u65b0\u5efa\u5206\u7c7b_\u5931\u8d25");
            } else if (activity instanceof CommodityActivityNew) {
                BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, ((InsertShopGroupTask) task).getUrl(),
                        "tk_commdotiy_insshopgroup_fail",
                        "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u65b0\u5efa\u5206\u7c7b_\u5931\u8d25");
            } else if (activity instanceof PgCommodityActivityNew) {
                BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, ((InsertShopGroupTask) task).getUrl(),
                        "tk_pgcommdotiy_insshopgroup_fail",
                        "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u65b0\u5efa\u5206\u7c7b_\u5931\u8d25");
            }
        }

        /**
         * Same activity dispatch as reportFailure, but with the keys for a successful response
         * that carried no TabItemBean.
         */
        private void reportNoData(SuningNetTask task) {
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            if (dialogRef.get().getActivity() == null) {
                return;
            }
            Activity activity = dialogRef.get().getActivity();
            if (activity instanceof MainActivity) {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, ((InsertShopGroupTask) task).getUrl(),
                        "tk_sxp_sy_insshopgroup_data_space",
                        "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u65b0\u5efa\u5206\u7c7b_\u65e0\u6570\u636e");
            } else if (activity instanceof CommodityActivityNew) {
                BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, ((InsertShopGroupTask) task).getUrl(),
                        "tk_commdotiy_insshopgroup_data_space",
                        "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u65b0\u5efa\u5206\u7c7b_\u65e0\u6570\u636e");
            } else if (activity instanceof PgCommodityActivityNew) {
                BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, ((InsertShopGroupTask) task).getUrl(),
                        "tk_pgcommdotiy_insshopgroup_data_space",
                        "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u65b0\u5efa\u5206\u7c7b_\u65e0\u6570\u636e");
            }
        }
    }

    /**
     * Returns the fixed tag "CustomDialog" for this dialog.
     */
    @Override
    public String getDialogTag() {
        return "CustomDialog";
    }
}
