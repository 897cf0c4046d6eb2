/*
 * Shows the permission-rejection prompt as an Android Dialog built from the request's activity,
 * its PermissionDialogConfig, its cancel listener and its help click listener. showDialog sets the
 * settings-mode flag and a confirm listener from BasePermissionUi before calling show(), so both
 * are in place when onCreate builds the view. onCreate inflates the layout, chooses the button
 * text and content text from the config according to the mode, and sizes the content to four
 * fifths of the display width. Tapping the confirm button runs the confirm listener and then
 * dismisses the dialog.
 */
package com.mivaro.mobile.epa.permission.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.epa.permission.PermissionRequest2;
import com.mivaro.mobile.epa.permission.PermissionService;
import com.mivaro.mobile.epa.permission.R;
import com.mivaro.mobile.epa.permission.util.ActivityUtils;

/**
 *使用Dialog的权限拒绝提醒
 */
public class DialogPermissionUi extends BasePermissionUi {
    public DialogPermissionUi(PermissionService service) {
        super(service);
    }

    @Override
    public void showDialog(PermissionRequest2 request, boolean goSetting) {
        // Nothing is shown when the activity is null or finishing, because a Dialog cannot be
        // shown on a finishing activity's window.
        if (!ActivityUtils.isUnusable(request.getActivity())) {
            new PermissionDialog(request.getActivity(),
                    request.getDialog(),
                    request.getCancelListener(),
                    request.getClickListener())
                    .setSettingsMode(goSetting)
                    .setConfirmListener(createClickListener(request, goSetting))
                    .show();
        }
    }

    /**
     * Settings mode offers a settings action and, when a help listener exists, a help link; the
     * other mode offers an allow action.
     */
    private static final class PermissionDialog extends Dialog {
        private final PermissionDialogConfig config;
        private boolean settingsMode;
        private View.OnClickListener confirmListener;
        private View.OnClickListener helpListener;

        PermissionDialog(Context context, PermissionDialogConfig config,
                                DialogInterface.OnCancelListener cancelListener, View.OnClickListener helpListener) {
            super(context);
            // Because config is read here, it must not be null. A cancelable config lets a touch
            // outside the dialog cancel it, while the back key keeps the Dialog default.
            setCanceledOnTouchOutside(config.isCancelable());
            this.config = config;
            // The cancel listener fires only on a cancel, such as the back key or an outside
            // touch, and not on the dismiss() done by the confirm button.
            setOnCancelListener(cancelListener);
            this.helpListener = helpListener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Window window = getWindow();
            if (window != null) {
                // requestFeature must run before setContentView below or Android throws. The
                // transparent background lets the inflated layout supply the visible frame.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            // The display size is read only to derive the content width further down.
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            assert wm != null;
            wm.getDefaultDisplay().getSize(point);
            // The decor view is passed only so that layout params can be resolved. With
            // attachToRoot false, setContentView attaches the view later.
            View mView = getLayoutInflater().inflate(R.layout.epapermission_layout_suning_permission, (ViewGroup) getWindow().getDecorView(), false);
            TextView okButton = (TextView) mView.findViewById(R.id.tv_service_permission_nice);
            TextView tvTip = (TextView) mView.findViewById(R.id.tv_service_permission_tip);
            TextView tvContent = (TextView) mView.findViewById(R.id.tv_service_permission_content);
            TextView tvHelp = (TextView) mView.findViewById(R.id.tv_service_permission_help);
            View lineView = mView.findViewById(R.id.line);

            // The listener runs before the dialog is dismissed, so it always sees the dialog still
            // open.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                    dismiss();
                }
            });

            tvTip.setVisibility(View.VISIBLE);
            // A tip id of 0, the field default when setTipText was never called, hides the tip
            // instead of looking up resource 0.
            if (config.getTipText() == 0) {
                tvTip.setVisibility(View.GONE);
            } else {
                tvTip.setText(config.getTipText());
            }

            // Settings mode uses the settings text and shows the help link and divider only when
            // there is a help listener; allow mode always hides both.
            if (settingsMode) {
                okButton.setText(R.string.epapermission_string_permisson_set);
                tvContent.setText(config.getSettingsContent());
                if (helpListener != null) {
                    tvHelp.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    tvHelp.setText(R.string.epapermission_string_permisson_help);
                    tvHelp.setOnClickListener(helpListener);
                } else {
                    tvHelp.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                }
            } else {
                okButton.setText(R.string.epapermission_string_permisson_allow);
                tvContent.setText(config.getAllowContent());
                tvHelp.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }

            // The width uses integer arithmetic on the screen width, so 1080 * 4 / 5 gives 864
            // pixels. The height wraps the content.
            setContentView(mView, new ViewGroup.LayoutParams(point.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        /**
         * The field is read at click time, so the listener can be replaced any time before the
         * click. When it is null, the button only dismisses the dialog.
         */
        PermissionDialog setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * This takes effect only before the first show(), because onCreate reads the mode once
         * while building the view.
         */
        PermissionDialog setSettingsMode(boolean mode) {
            settingsMode = mode;
            return this;
        }
    }
}
