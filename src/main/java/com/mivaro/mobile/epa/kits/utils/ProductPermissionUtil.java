/*
 * Shows an authorization dialog for a product feature once and remembers the user's consent in the
 * default preferences file through PreferencesUtils. The flag key is permissionKey concatenated
 * with productKey; when that flag already reads true, no dialog is shown and onConfirm runs at
 * once on the calling thread. Otherwise the confirm button stores true under the key and then
 * calls onConfirm. The cancel button calls onCancel and stores nothing, except in the checkbox
 * variant: there, cancelling with the box ticked stores a refusal under the key plus
 * "_SceneCheckBox", so later calls go straight to onCancel. removeConfirmSaveInfo deletes both
 * flags so the dialog appears again.
 */
package com.mivaro.mobile.epa.kits.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.epa.kits.R;
import com.mivaro.mobile.epa.kits.view.CustomAlertDialog;

import java.util.HashMap;

/**
 * <p><b>Description:</b><br> 用来统一处理弹出授权框弹出后的缓存数据
 */
public class ProductPermissionUtil {

    public static void showProductPermissionDialog(final Context context, FragmentManager fragmentManager, String permissionKey, String productKey, int titleRes, int contentRes, final ProductPermissionListener listener){
        LogUtils.i("ProductPermissionUtil","permissionKey:" + permissionKey + " productKey:" + productKey);
        // Example: permissionKey "loc" and productKey "map" give "locmap"; if either is null or
        // empty the key is "", no flag is ever saved, and the dialog appears on every call.
        final String key =  (!TextUtils.isEmpty(permissionKey) && !TextUtils.isEmpty(productKey)) ? permissionKey + productKey : "";
        if(PreferencesUtils.getBoolean(context,key,false)){  //如果已经保存过是否弹窗的权限，则直接回调
            if(listener != null){
                listener.onConfirm();
            }
        }else{     //保存前弹窗，并在用户选择确定时进行保存
            CustomAlertDialog.showById(context, fragmentManager, titleRes, contentRes, true
                    , R.string.kits_permission_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onCancel();
                            }
                        }
                    }, R.string.kits_permission_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is written before onConfirm, so a listener that calls this
                            // method again from onConfirm already finds the consent saved.
                            if(!TextUtils.isEmpty(key)){
                                PreferencesUtils.putBoolean(context,key,true);
                            }
                            if(listener != null){
                                listener.onConfirm();
                            }
                        }
                    }, false);
        }
    }

    public static void showProductPermissionDialog(final Context context, FragmentManager fragmentManager, String permissionKey, String productKey, int contentRes, final ProductPermissionListener listener){
        // Delegates with titleRes 0; key building, flag storage and callbacks are those of the
        // overload above.
        showProductPermissionDialog(context,fragmentManager,permissionKey,productKey,0,contentRes,listener);
    }

    /**
     * Same consent flow as the resource-id overload, but a literal content string is passed to
     * showNoTitleContentToLeftTwoBtn, and the branches are inverted so the stored-consent shortcut
     * sits in the else branch.
     */
    public static void showProductPermissionDialog(final Context context, FragmentManager fragmentManager, String permissionKey, String productKey, String content, final ProductPermissionListener listener){
        LogUtils.i("ProductPermissionUtil","permissionKey:" + permissionKey + " productKey:" + productKey);
        final String key =  (!TextUtils.isEmpty(permissionKey) && !TextUtils.isEmpty(productKey)) ? permissionKey + productKey : "";
        if(!PreferencesUtils.getBoolean(context,key,false)){
            CustomAlertDialog.showNoTitleContentToLeftTwoBtn(context, fragmentManager, content, R.string.kits_permission_cancel,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onCancel();
                            }

                        }
                    }, R.string.kits_permission_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With an empty key no flag is saved, yet onConfirm still runs, so the
                            // user is asked again next time.
                            if(!TextUtils.isEmpty(key)){
                                PreferencesUtils.putBoolean(context,key,true);
                            }
                            if(listener != null){
                                listener.onConfirm();
                            }

                        }
                    }, false);
        }else{
            if(listener != null){
                listener.onConfirm();
            }
        }
    }



    /**
     * 弹出授权弹框，下次不再提示授权信息也是在本key下，提供函数供手动删除
     * @param context
     * @param fragmentManager
     * @param permissionKey
     * @param productKey
     * @param content
     * @param showCheckBox
     * @param checkBoxText
     * @param listener
     */
    public static void showProductPermissionDialog(final Context context, FragmentManager fragmentManager, String permissionKey, String productKey, String content, boolean showCheckBox
            ,String checkBoxText, final ProductPermissionListener listener){
        LogUtils.i("ProductPermissionUtil","permissionKey:" + permissionKey + " productKey:" + productKey);
        final String key =  (!TextUtils.isEmpty(permissionKey) && !TextUtils.isEmpty(productKey)) ? permissionKey + productKey : "";

        final String checkBoxKey;
        // The refusal key is derived from the consent key: "locmap" gives "locmap_SceneCheckBox".
        // Without a consent key no refusal can be stored either.
        if(!StringUtil.isEmptyOrNull(key)){
            checkBoxKey = key + "_SceneCheckBox";
        }else{
            checkBoxKey = "";
        }
        // The empty key is tested before reading, so no lookup is made for it; a stored consent is
        // checked before any stored refusal and therefore takes priority.
        boolean isNeedCheckPM = !StringUtil.isEmptyOrNull(key) ? PreferencesUtils.getBoolean(context,key,false) : false;
        if(isNeedCheckPM){
            if(listener != null){
                listener.onConfirm();
            }
            return;
        }
        // With showCheckBox false, checkBoxText is ignored and the flow matches the String
        // overload, so no refusal is ever stored.
        if(showCheckBox){
            boolean isAlertAfterFirstDenied = !StringUtil.isEmptyOrNull(checkBoxKey) ? PreferencesUtils.getBoolean(context,checkBoxKey,false) : false;
            // A refusal saved by an earlier ticked cancel answers with onCancel and no dialog
            // until removeConfirmSaveInfo clears it.
            if(isAlertAfterFirstDenied){
                if(listener != null){
                    listener.onCancel();
                }
            }else{
                CustomAlertDialog.showByMsgAndCheckBox(fragmentManager, content, true
                        , checkBoxText, R.string.kits_permission_cancel, new CustomAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClick(View view, boolean isSelect, HashMap<String, Object> tag) {
                                // Cancelling with isSelect false stores nothing, so the dialog
                                // returns on the next call.
                                if(isSelect && !StringUtil.isEmptyOrNull(checkBoxKey)){
                                    PreferencesUtils.putBoolean(context,checkBoxKey,true);
                                }
                                if(listener != null){
                                    listener.onCancel();
                                }
                            }
                        }, R.string.kits_permission_confirm, new CustomAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClick(View view, boolean isSelect, HashMap<String, Object> tag) {
                                // No refusal flag needs clearing here: a stored refusal would have
                                // skipped the dialog, so none exists when this button is pressed.
                                if(!TextUtils.isEmpty(key)){
                                    PreferencesUtils.putBoolean(context,key,true);
                                }
                                if(listener != null){
                                    listener.onConfirm();
                                }
                            }
                        },false);
            }

        }else{
            CustomAlertDialog.showNoTitleContentToLeftTwoBtn(context, fragmentManager, content, R.string.kits_permission_cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onCancel();
                            }
                        }
                    }, R.string.kits_permission_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(key)){
                                PreferencesUtils.putBoolean(context,key,true);
                            }
                            if(listener != null){
                                listener.onConfirm();
                            }
                        }
                    }, false);
        }

    }

    /**
     * 用于手动删除已保存的授权确认信息
     * @param context
     * @param permissionKey
     * @param productKey
     */
    public static void removeConfirmSaveInfo(Context context, String permissionKey, String productKey){
        // Both parts must be non-empty, as they must be for the dialogs to have built a key at
        // all.
        if(context == null || StringUtil.isEmptyOrNull(permissionKey) || StringUtil.isEmptyOrNull(productKey)){
            return;
        }
        // Both the confirmation entry and a refusal stored under the "_SceneCheckBox" key are
        // removed.
        PreferencesUtils.removeData(context,permissionKey + productKey);
        PreferencesUtils.removeData(context,permissionKey + productKey + "_SceneCheckBox");
    }

    /**
     * Either callback may run synchronously inside showProductPermissionDialog when a stored flag
     * skips the dialog, or later from a dialog button click; a null listener is allowed and then
     * receives nothing.
     */
    public interface ProductPermissionListener{
        void onCancel();
        void onConfirm();
    }
}
