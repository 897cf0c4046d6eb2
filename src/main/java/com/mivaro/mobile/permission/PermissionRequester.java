/*
 * Puts a per-requestId consent dialog in front of Android runtime permission requests, then runs
 * the system request and reports results per permission through SNPermissionCallBack. Each public
 * request method checks its arguments and stores the callback. It then uses shouldShowBusDialog to
 * choose between a DialogBuilder consent dialog and a direct PermissionManager request. Agreeing
 * in the consent dialog writes a SuningSP flag, so later requests with that requestId go straight
 * to the system request. On denial, results are rebuilt for every requested permission, and once a
 * first denial has been recorded, later denials also show PermissionDialog. The static
 * moduleCodeConverter, sceneIds and privacyPopById are shared by all instances; the constructor
 * reloads the last two from SuningSP whenever sceneIds is null or empty.
 */
package com.mivaro.mobile.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请
 */
public class PermissionRequester {
    /**
     * Used for string resources, the platform FragmentManager and permission-name lookup,
     * including inside the system-request denial handler.
     */
    private Activity activity;
    /**
     * Overwritten by every public request call; the dialog listeners read it only at click time,
     * so a newer request on the same instance receives an older dialog's answer.
     */
    private SNPermissionCallBack callBack;
    /**
     * Optional and static, so one setter call affects every requester; when it is null, the
     * consent dialogs are formatted with a null module name and empty purpose and description.
     */
    public static IConvertModuleCode moduleCodeConverter;
    /**
     * RequestIds listed here skip the consent dialog; it stays null when the stored list is empty.
     */
    private static List<Integer> sceneIds;
    /**
     * The value "0" turns the consent dialog off for every requestId; it starts as "1" until
     * loadSceneIds reads the stored value.
     */
    private static String privacyPopById = "1";

    public PermissionRequester(Activity activity) {
        this.activity = activity;
        // An empty stored list leaves sceneIds null, so every new instance reads the preferences
        // again.
        if (sceneIds == null || sceneIds.isEmpty()) {
            this.loadSceneIds();
        }

    }

    public static void setModuleCodeConverter(IConvertModuleCode moduleCodeConverter) {
        PermissionRequester.moduleCodeConverter = moduleCodeConverter;
    }

    /**
     * @param permission 权限
     * @param requestId  调用权限申请的场景ID，一般为模块编码。
     * @param callBack   权限申请回调监听
     */
    public void requestPermissions(String[] permission, int requestId, SNPermissionCallBack callBack) throws Exception {
        // Requires a non-empty permission array and a positive requestId; otherwise a plain
        // Exception is thrown before the callback is stored.
        if (permission != null && permission.length > 0 && requestId > 0) {
            this.callBack = callBack;
            // A false result goes straight to the runtime request; a true result defers it until
            // the user agrees in the consent dialog.
            if (!this.shouldShowBusDialog(requestId)) {
                this.requestSystemPermissions(requestId, this.activity, permission, this.callBack);
            } else {
                this.showPermissionDialog(permission, requestId);
            }

        } else {
            throw new Exception("Illegal parameters");
        }
    }

    /**
     * 回调接口和{@link #requestPermissions} 一样,支持新弹框。
     *
     * @param permission 权限
     * @param requestId  调用权限申请的场景ID，一般为模块编码。
     * @param callBack   权限申请回调监听
     */
    public void requestPermissionsAlt(String[] permission, int requestId, SNPermissionCallBack callBack)
            throws Exception {
        // Same flow as requestPermissions, but the consent dialog uses the four-argument
        // business_permission_tip_new message.
        if (permission != null && permission.length > 0 && requestId > 0) {
            this.callBack = callBack;
            if (!this.shouldShowBusDialog(requestId)) {
                this.requestSystemPermissions(requestId, this.activity, permission, this.callBack);
            } else {
                this.showPermissionDialogAlt(permission, requestId);
            }
        } else {
            throw new Exception("Illegal parameters");
        }
    }

    /**
     * Returns true only when the stored flag is still true, privacyPopById is not "0", and
     * requestId is not in sceneIds. For example, with sceneIds [1001], requestId 1001 returns
     * false, while 1002 returns true until its user agrees once.
     */
    private boolean shouldShowBusDialog(int requestId) {
        // The key is the prefix plus the id, e.g. "show_bus_dialog_prefix1002", and it defaults to
        // true when nothing is stored.
        boolean showBusDialog = SuningSP.getInstance().getPreferencesVal("show_bus_dialog_prefix" + requestId, true);
        boolean isSceneId = false;
        if (sceneIds != null) {
            isSceneId = sceneIds.contains(requestId);
        }
        if (!showBusDialog) {
            return false;
        }
        if ("0".equals(privacyPopById)) {
            return false;
        }

        if (isSceneId) {
            return false;
        }

        return true;
    }

    public void requestPermissionsWithCode(String[] permission, int requestId,
                                           int requestCode, SNPermissionCallBack callBack) throws Exception {
        if (permission != null && permission.length > 0 && requestId > 0) {
            this.callBack = callBack;
            // requestCode is forwarded to PermissionDialog so that its settings launch carries it.
            if (!this.shouldShowBusDialog(requestId)) {
                this.requestSystemPermissionsWithCode(requestId, this.activity, permission, requestCode, this.callBack);
            } else {
                // This variant shows showBusDialogWithCodeAlt, whose message is the two-argument
                // business_permission_tip.
                this.showBusDialogWithCodeAlt(permission, requestId, requestCode);
            }
        } else {
            throw new Exception("Illegal parameters");
        }
    }

    public void requestPermissionsWithCodeAlt(String[] permission, int requestId,
                                              int requestCode, SNPermissionCallBack callBack) throws Exception {
        if (permission != null && permission.length > 0 && requestId > 0) {
            this.callBack = callBack;
            if (!this.shouldShowBusDialog(requestId)) {
                this.requestSystemPermissionsWithCode(requestId, this.activity, permission, requestCode, this.callBack);
            } else {
                // This variant shows showBusDialogWithCode, whose message is the four-argument
                // business_permission_tip_new.
                this.showBusDialogWithCode(permission, requestId, requestCode);
            }
        } else {
            throw new Exception("Illegal parameters");
        }
    }

    /**
     * 显示智能权限申请业务层弹框，设置可跳转到系统权限申请流程
     */
    private void showBusDialog(final String[] permission, final int requestId, final boolean showSettingButton) {
        // Turns the permission strings into readable group names for the message.
        String groupArr = PermissionUtils.getPermissionNames(this.activity, permission);
        String moduleName = null;
        if (moduleCodeConverter != null) {
            moduleName = moduleCodeConverter.getModuleName(requestId);
        }
        // The template is filled with the module name first and the permission names second.
        String msg = String.format(this.activity.getString(R.string.business_permission_tip), moduleName, groupArr);
        String cancelText = this.activity.getString(R.string.permission_dialog_refuse);
        String confirmText = this.activity.getString(R.string.permission_dialog_agree);
        // Refusing only reports false; the stored flag stays true, so the same requestId shows
        // this dialog again next time.
        SuningDialogFragment dialogFragment = (new DialogBuilder()).setTitle("").setMessage(msg).setNegativeButton(cancelText, new View.OnClickListener() {
            public void onClick(View v) {
                if (PermissionRequester.this.callBack != null) {
                    PermissionRequester.this.callBack.onDialogAgreeResult(false);
                }

            }
        }).setPositiveButton(confirmText, new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is written before the callback and the system request, so the dialog is
                // skipped later even if the system request is then denied.
                SuningSP.getInstance().putPreferencesVal(
                        "show_bus_dialog_prefix" + requestId, false);
                if (PermissionRequester.this.callBack != null) {
                    PermissionRequester.this.callBack.onDialogAgreeResult(true);
                }

                // The only caller, showPermissionDialog, passes true, so agreeing always continues
                // into the runtime request.
                if (showSettingButton) {
                    PermissionRequester.this.requestSystemPermissions(requestId, PermissionRequester.this.activity, permission,
                            PermissionRequester.this.callBack);
                }

            }
        }).setCancelable(false).setStyle(3).build();
        // Shown through the platform FragmentManager, with the fragment's own name as its tag.
        dialogFragment.show(this.activity.getFragmentManager(), dialogFragment.getName());
    }

    /**
     * Works like showBusDialog, but the message uses four arguments in this order: module name,
     * purpose, permission names, description. Purpose and description fall back to empty strings
     * without a converter.
     */
    private void showBusDialogAlt(final String[] permission, final int requestId, final boolean showSettingButton) {
        String groupArr = PermissionUtils.getPermissionNames(this.activity, permission);
        String moduleName = null;
        String moduleDesc = "";
        String explain = "";
        if (moduleCodeConverter != null) {
            moduleName = moduleCodeConverter.getModuleName(requestId);
            moduleDesc = moduleCodeConverter.getPermissionPurpose(requestId);
            explain = moduleCodeConverter.getPermissionDescription(requestId);
        }
        String msg = String.format(this.activity.getString(R.string.business_permission_tip_new), moduleName, moduleDesc,  groupArr,explain);
        String cancelText = this.activity.getString(R.string.permission_dialog_refuse);
        String confirmText = this.activity.getString(R.string.permission_dialog_agree);
        SuningDialogFragment dialogFragment = (new DialogBuilder()).setTitle("").setMessage(msg).setNegativeButton(cancelText, new View.OnClickListener() {
            public void onClick(View v) {
                if (PermissionRequester.this.callBack != null) {
                    PermissionRequester.this.callBack.onDialogAgreeResult(false);
                }

            }
        }).setPositiveButton(confirmText, new View.OnClickListener() {
            public void onClick(View v) {
                SuningSP.getInstance().putPreferencesVal(
                        "show_bus_dialog_prefix" + requestId, false);
                if (PermissionRequester.this.callBack != null) {
                    PermissionRequester.this.callBack.onDialogAgreeResult(true);
                }

                if (showSettingButton) {
                    PermissionRequester.this.requestSystemPermissions(requestId, PermissionRequester.this.activity, permission,
                            PermissionRequester.this.callBack);
                }

            }
        }).setCancelable(false).setStyle(3).build();
        dialogFragment.show(this.activity.getFragmentManager(), dialogFragment.getName());
    }

    /**
     * 显示智能权限申请业务层弹框，同意后直接进入系统权限申请
     */
    private void showPermissionDialog(final String[] permission, final int requestId) {
        // Fixes showSettingButton to true, so agreeing leads straight into
        // requestSystemPermissions.
        this.showBusDialog(permission, requestId, true);
    }

    private void showPermissionDialogAlt(final String[] permission, final int requestId) {
        this.showBusDialogAlt(permission, requestId, true);
    }

    /**
     * Agreeing always calls requestSystemPermissionsWithCode with the caller's requestCode; there
     * is no flag that stops the request.
     */
    private void showBusDialogWithCode(final String[] permission, final int requestId, final int requestCode) {
        String groupArr = PermissionUtils.getPermissionNames(this.activity, permission);
        String moduleName = null;
        String moduleDesc = "";
        String explain = "";
        if (moduleCodeConverter != null) {
            moduleName = moduleCodeConverter.getModuleName(requestId);
            moduleDesc = moduleCodeConverter.getPermissionPurpose(requestId);
            explain = moduleCodeConverter.getPermissionDescription(requestId);
        }
        // Same four-argument order as showBusDialogAlt.
        String msg = String.format(this.activity.getString(R.string.business_permission_tip_new), moduleName, moduleDesc, groupArr,explain);
        String cancelText = this.activity.getString(R.string.permission_dialog_refuse);
        String confirmText = this.activity.getString(R.string.permission_dialog_agree);
        SuningDialogFragment dialogFragment = (new DialogBuilder()).setTitle("")
                .setMessage(msg).setNegativeButton(cancelText, new View.OnClickListener() {
                    public void onClick(View v) {
                        if (PermissionRequester.this.callBack != null) {
                            PermissionRequester.this.callBack.onDialogAgreeResult(false);
                        }

                    }
                })
                .setPositiveButton(confirmText, new View.OnClickListener() {
                    public void onClick(View v) {
                        SuningSP.getInstance().putPreferencesVal(
                                "show_bus_dialog_prefix" + requestId,
                                false);
                        if (PermissionRequester.this.callBack != null) {
                            PermissionRequester.this.callBack.onDialogAgreeResult(true);
                        }

                        PermissionRequester.this.requestSystemPermissionsWithCode(requestId,
                                PermissionRequester.this.activity, permission, requestCode,
                                PermissionRequester.this.callBack);
                    }
                }).setCancelable(false).setStyle(3)
                .build();
        dialogFragment.show(this.activity.getFragmentManager(), dialogFragment.getName());
    }

    /**
     * Two-argument message like showBusDialog; agreeing always continues into
     * requestSystemPermissionsWithCode.
     */
    private void showBusDialogWithCodeAlt(final String[] permission, final int requestId, final int requestCode) {
        String groupArr = PermissionUtils.getPermissionNames(this.activity, permission);
        String moduleName = null;
        if (moduleCodeConverter != null) {
            moduleName = moduleCodeConverter.getModuleName(requestId);
        }
        String msg = String.format(this.activity.getString(R.string.business_permission_tip), moduleName, groupArr);
        String cancelText = this.activity.getString(R.string.permission_dialog_refuse);
        String confirmText = this.activity.getString(R.string.permission_dialog_agree);
        SuningDialogFragment dialogFragment = (new DialogBuilder()).setTitle("")
                .setMessage(msg).setNegativeButton(cancelText, new View.OnClickListener() {
                    public void onClick(View v) {
                        if (PermissionRequester.this.callBack != null) {
                            PermissionRequester.this.callBack.onDialogAgreeResult(false);
                        }

                    }
                })
                .setPositiveButton(confirmText, new View.OnClickListener() {
                    public void onClick(View v) {
                        SuningSP.getInstance().putPreferencesVal(
                                "show_bus_dialog_prefix" + requestId,
                                false);
                        if (PermissionRequester.this.callBack != null) {
                            PermissionRequester.this.callBack.onDialogAgreeResult(true);
                        }

                        PermissionRequester.this.requestSystemPermissionsWithCode(requestId,
                                PermissionRequester.this.activity, permission, requestCode,
                                PermissionRequester.this.callBack);
                    }
                }).setCancelable(false).setStyle(3)
                .build();
        dialogFragment.show(this.activity.getFragmentManager(), dialogFragment.getName());
    }

    /**
     * Public, so callers can skip the consent dialog entirely. PermissionManager calls exactly one
     * of the two actions when start() runs the request.
     */
    public void requestSystemPermissions(final int requestId, final Context context, final String[] permission,
                                         final SNPermissionCallBack callBack) {
        PermissionManager.with(context).runtime().permission(permission).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> datas) {
                // One granted result is built for each name PermissionManager reports as granted.
                List<PermissionResult> permissionResults = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    PermissionResult result = new PermissionResult();
                    result.setGranted(true);
                    result.setPermission(datas.get(i));
                    permissionResults.add(result);
                }
                callBack.onPermissionResult(permissionResults);

            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> denieds) {
                List<PermissionResult> results = new ArrayList<PermissionResult>();
                int allowedPerms = 0;
                // Checks each requested permission against its current state instead of using
                // denieds, so results cover the whole request in order. Example: CAMERA and
                // RECORD_AUDIO are requested and only CAMERA is allowed; this gives [CAMERA true,
                // RECORD_AUDIO false] and allowedPerms 1.
                for (int i = 0; i < permission.length; i++) {
                    PermissionResult result = new PermissionResult();
                    if (PermissionManager.hasPermission(context, permission[i])) {
                        result.setGranted(true);
                        result.setPermission(permission[i]);
                        allowedPerms++;
                    } else {
                        result.setGranted(false);
                        result.setPermission(permission[i]);
                    }
                    results.add(result);
                }
                // The callback receives the results before any follow-up dialog appears.
                callBack.onPermissionResult(results);
                // If every permission turns out to be held, there is nothing left to explain, so
                // no dialog is shown.
                if (allowedPerms == permission.length) {
                    return;
                }
                // The first denial for a requestId only records the flag. From the next denial on,
                // PermissionDialog is shown each time, because nothing in this class clears the
                // flag.
                if (shouldShowDeniedDialog(requestId)) {
                    final String actionTip = context.getResources().getString(R.string.sndl_string_if_stop);
                    // The text is built as the stop warning, then the denied permission names,
                    // then the settings hint.
                    final String titleTip = PermissionUtils.getPermissionNames(activity, denieds);
                    final String dialogTip = context.getResources().getString(
                            R.string.sndl_string_setting_function);
                    // Passing true makes the dialog's main button open the settings screen; this
                    // constructor leaves requestCode at 0.
                    new PermissionDialog(requestId, context, actionTip + titleTip + dialogTip, true,
                            callBack).show();
                } else {
                    SuningSP.getInstance().putPreferencesVal(
                            "show_denied_dialog_tip_prefix" + requestId, true);
                }
            }

        }).start();
    }

    /**
     * Defaults to false, which is why the first denial for a requestId shows no dialog.
     */
    private boolean shouldShowDeniedDialog(int requestId) {
        return SuningSP.getInstance().getPreferencesVal(
                "show_denied_dialog_tip_prefix" + requestId, false);
    }

    /**
     * Identical to requestSystemPermissions except that requestCode goes to PermissionDialog for
     * the settings launch.
     */
    public void requestSystemPermissionsWithCode(final int requestId, final Context context, final String[] permission,
                                                 final int requestCode, final SNPermissionCallBack callBack) {
        PermissionManager.with(context).runtime().permission(permission).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> datas) {
                List<PermissionResult> permissionResults = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    PermissionResult result = new PermissionResult();
                    result.setGranted(true);
                    result.setPermission(datas.get(i));
                    permissionResults.add(result);
                }
                callBack.onPermissionResult(permissionResults);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> denieds) {
                List<PermissionResult> results = new ArrayList<PermissionResult>();
                int allowedPerms = 0;
                for (int i = 0; i < permission.length; i++) {
                    PermissionResult result = new PermissionResult();
                    if (PermissionManager.hasPermission(context, permission[i])) {
                        result.setGranted(true);
                        result.setPermission(permission[i]);
                        allowedPerms++;
                    } else {
                        result.setGranted(false);
                        result.setPermission(permission[i]);
                    }
                    results.add(result);
                }
                callBack.onPermissionResult(results);
                if (permission.length == allowedPerms) {
                    return;
                }

                if (shouldShowDeniedDialog(requestId)) {
                    final String actionTip = context.getResources().getString(R.string.sndl_string_if_stop);
                    final String titleTip = PermissionUtils.getPermissionNames(activity, denieds);
                    final String dialogTip = context.getResources().getString(
                            R.string.sndl_string_setting_function);
                    new PermissionDialog(requestId, context, actionTip + titleTip + dialogTip, true,
                            requestCode, callBack).show();
                } else {
                    SuningSP.getInstance().putPreferencesVal(
                            "show_denied_dialog_tip_prefix" + requestId, true);
                }
            }
        }).start();
    }


    /**
     * A non-static inner class, so its buttons can reach back into the enclosing requester; it
     * draws its own layout and reports refusals to the callback it was given.
     */
    private class PermissionDialog extends Dialog {
        private String message;
        private boolean showSettingButton;
        private String[] permissions;
        private int requestCode;
        /**
         * Holds the requestId that the dialog was opened for.
         */
        private int moduleId;
        SNPermissionCallBack callBack;

        /**
         * requestCode keeps its default of 0 here, and that value is used when settings is opened.
         */
        PermissionDialog(int requestId, Context context, String message, boolean showSettingButton,
                         SNPermissionCallBack callBack) {
            super(context);
            this.message = message;
            this.showSettingButton = showSettingButton;
            this.callBack = callBack;
            this.moduleId = requestId;
        }

        PermissionDialog(int requestId, Context context, String message, boolean showSettingButton,
                         int requestCode, SNPermissionCallBack callBack) {
            super(context);
            this.message = message;
            this.showSettingButton = showSettingButton;
            this.callBack = callBack;
            this.requestCode = requestCode;
            this.moduleId = requestId;
        }

        /**
         * The layout is built here rather than in the constructor because the window feature must
         * be set up before content is attached.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = this.getWindow();
            if (window != null) {
                // FEATURE_NO_TITLE has to be requested before setContentView below.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the inflated layout define the visible
                // dialog shape.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            WindowManager wm = (WindowManager) this.getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            Point size = new Point();
            assert wm != null;

            // The screen size is read only to compute the content width below.
            wm.getDefaultDisplay().getSize(size);
            // The decor view is passed only to supply layout parameters; attachToRoot is false
            // because setContentView attaches the root.
            View root = this.getLayoutInflater().inflate(R.layout.sndl_layout_suning_permission,
                    (ViewGroup) this.getWindow().getDecorView(), false);
            // bt1 is the action button and bt2 is the refusal button.
            TextView bt1 = (TextView) root.findViewById(R.id.tv_service_permission_nice);
            TextView bt2 = (TextView) root.findViewById(R.id.tv_service_permission_no);
            TextView tv = (TextView) root.findViewById(R.id.tv_service_permission_tip);
            TextView tv2 = (TextView) root.findViewById(R.id.tv_service_permission_content);

            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Both call sites in this class pass true, so this opens the app's permission
                    // settings with the stored requestCode.
                    if (PermissionDialog.this.showSettingButton) {
                        PermissionManager.with(PermissionDialog.this.getContext())
                                .runtime().setting().start(
                                PermissionDialog.this.requestCode);
                    } else {
                        PermissionRequester.this.requestSystemPermissionsWithCode(moduleId,
                                PermissionDialog.this.getContext(),
                                PermissionDialog.this.permissions,
                                PermissionDialog.this.requestCode,
                                PermissionDialog.this.callBack);
                    }

                    // The dialog closes after either branch, so the button acts once per dialog.
                    PermissionDialog.this.dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Refusing reports false to the callback given at construction, not the
                    // requester's current callBack.
                    PermissionDialog.this.callBack.onDialogAgreeResult(false);
                    PermissionDialog.this.dismiss();
                }
            });
            // The button label follows the same flag as its click action: set-up text when it
            // opens settings, allow text otherwise.
            if (this.showSettingButton) {
                bt1.setText(R.string.sndl_string_permisson_set);
            } else {
                bt1.setText(R.string.sndl_string_permisson_allow);
            }

            // Dialog is cancelable by default, so Back or an outside touch also ends here and
            // reports a refusal.
            this.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    PermissionDialog.this.callBack.onDialogAgreeResult(false);
                }
            });
            tv2.setText(this.message);
            // The width is four fifths of the screen width, for example 1080 px gives 864.
            this.setContentView(root, new ViewGroup.LayoutParams(size.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Reads the global switch and the comma-separated exempt ids from preferences. Empty pieces
     * are skipped, so "1001,,1002" gives [1001, 1002].
     */
    private void loadSceneIds() {
        privacyPopById = SuningSP.getInstance()
                .getPreferencesVal("key_sp_privacypopby_id",
                        "1");
        String sceneIdStr = SuningSP.getInstance().getPreferencesVal(
                "key_sp_scene_id", "");
        try {
            if (!TextUtils.isEmpty(sceneIdStr)) {
                // A new list replaces the shared one for all instances before parsing starts.
                sceneIds = new ArrayList<>();
                String[] scenes = sceneIdStr.split(",");
                for (String scene : scenes) {
                    if (TextUtils.isEmpty(scene)) {
                        continue;
                    }
                    // A non-numeric piece such as "abc" in "1001,abc,1002" throws here. Parsing
                    // stops and sceneIds keeps only [1001].
                    int id = Integer.parseInt(scene);
                    sceneIds.add(id);
                }
            }
        } catch (NumberFormatException e) {
            SuningLog.e("sceneId Included child elements are not numbers");
        } finally {
            // The finally block logs the list whether parsing finished or stopped early; it is
            // skipped only when no list was created.
            if (sceneIds != null) {
                SuningLog.d("initModuleCode:" + sceneIds.toString());
            }
        }
    }
}
