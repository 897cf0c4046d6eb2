/*
 * Builds a custom toast for each call and shows it briefly, centred on screen. The layout is
 * inflated with no parent, its inner container is resized from two dimension resources, and the
 * message is put in its text view.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.microshop.R;

public class MemberToast {

    /**
     * Static and overwritten on every call, so it only ever refers to the text view of the most
     * recently built toast.
     */
    private static TextView messageView;

    public static void showToast(Context context, String message){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_member_toast,null);
        LinearLayout llMemberToast= (LinearLayout) view.findViewById(R.id.ll_toast_layout);
        // The container is a child of the inflated root, so it already has layout params to resize
        // even though the root itself was inflated without a parent.
        llMemberToast.getLayoutParams().width= (int) context.getResources().getDimension(R.dimen.android_public_space_165dp);
        llMemberToast.getLayoutParams().height= (int) context.getResources().getDimension(R.dimen.android_public_space_55dp);

        messageView=(TextView)llMemberToast.findViewById(R.id.toast_message);
        messageView.setText(message);

        Toast toast = new Toast(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //设置居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }


}
