/*
 * Gives static helpers that each inflate a layout, fill its text and optional image, wrap it in a
 * new centred Toast and show it. Every helper does nothing when the context is null. Resource id
 * 0, -1 in showToast, or empty text means keep the layout's text or hide the image.
 * showStyledToast builds its background in code instead of taking it from the layout. The static
 * view fields are set only by showToast, and each call overwrites them with the newest toast's
 * views.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.microshop.R;

/**
 * toast弹窗
 */
public class ToastHelper {

    // 前文提示，图像，后文提示信息
    private static TextView toastMessage, toastAction;

    private static ImageView toastImage;

    // 显示多行，图像和文字围绕Toast的中心显示
    public static void showToast(Context context, String msgFront, String msgRear, int i) {

        // i is a drawable resource id shown beside the two texts, or -1 to hide the image.
        if (null != context) {
            View view = null;
            LinearLayout toastLayout = null;
            // 通过LayoutInflater来加载一个xml的布局文件作为一个view对象
            view = LayoutInflater.from(context).inflate(R.layout.layout_microshop_toast, null);
            // 实例化该对象中的控件
            toastLayout = (LinearLayout) view.findViewById(R.id.ll_toast_layout_multi_line);

            // The container is forced to 230dp by 120dp through its layout params; getDimension
            // returns pixels, which are cut to int.
            toastLayout.getLayoutParams().width = (int) (context.getResources().getDimension(R.dimen.android_public_space_230dp));
            toastLayout.getLayoutParams().height = (int) (context.getResources().getDimension(R.dimen.android_public_space_120dp));

            toastMessage = (TextView) toastLayout.findViewById(R.id.toast_message_result);
            toastAction = (TextView) toastLayout.findViewById(R.id.toast_message_action);
            toastImage = (ImageView) toastLayout.findViewById(R.id.toast_img);
            toastMessage.setText(msgFront);
            toastAction.setText(msgRear);
            if (-1 != i) {
                toastImage.setVisibility(View.VISIBLE);
                toastImage.setImageResource(i);
            } else {
                toastImage.setVisibility(View.GONE);
            }

            //方法被调用时，新建一个Toast对象
            Toast toast2 = new Toast(context);
            // 获取WindowManager
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //设置Toast要显示的位置，居中
            toast2.setGravity(Gravity.CENTER, 0, 0);
            // 设置持续时间为短
            toast2.setDuration(Toast.LENGTH_SHORT);
            // 将它的显示内容设置为上面定制的view
            toast2.setView(view);
            //让这个toast显示出来
            toast2.show();
        }
    }


    /**
     * Both arguments are resource ids: a content id of 0 keeps the layout's text, and a picture id
     * of 0 hides the icon.
     */
    public static void showIconDialog(Context context, final int dialogContentResId, final int dialogPicResId) {

        if (null != context) {
            // 创建自定义布局
            View view = null;
            // 通过LayoutInflater来加载一个xml的布局文件作为一个view对象
            view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_item, null, false);
            // 实例化该对象中的控件
            ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
            TextView text = (TextView) view.findViewById(R.id.tv_activity_brand);

            if (0 != dialogContentResId)
                text.setText(dialogContentResId);
            if (0 != dialogPicResId) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(dialogPicResId);
            } else {
                icon.setVisibility(View.GONE);
            }

            Toast toast2 = new Toast(context);
            // 将LayoutInflater对象转换成的view对象添加到Toast.View

            toast2.setView(view);
            //让这个toast显示出来
            toast2.show();
            toast2.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 单行文字弹框
     */
    public static void showTextToast(Context context, final int dialogContentResId) {

        // A content id of 0 keeps whatever text the one-line layout defines.
        if (null != context) {
            // 创建自定义布局
            View view = null;
            // 通过LayoutInflater来加载一个xml的布局文件作为一个view对象
            view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_item_one_line, null, false);
            // 实例化该对象中的控件
            TextView text = (TextView) view.findViewById(R.id.tv_activity_brand);

            if (0 != dialogContentResId)
                text.setText(dialogContentResId);

            Toast toast2 = new Toast(context);
            // 将LayoutInflater对象转换成的view对象添加到Toast.View

            toast2.setView(view);
            //让这个toast显示出来
            toast2.show();
            toast2.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 图片+文字，可根据文字长度进行调整
     */
    public static void showIconTextToast(Context context, final String dialogContent, final int dialogPicResId) {
        // A null or empty string keeps the layout's text, and a picture id of 0 hides the icon.
        if (null != context) {
            // 创建自定义布局
            View view = null;

            // 通过LayoutInflater来加载一个xml的布局文件作为一个view对象
            view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_item_wrap_width, null, false);
            // 实例化该对象中的控件
            ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
            TextView text = (TextView) view.findViewById(R.id.tv_activity_brand);

            if (!TextUtils.isEmpty(dialogContent))
                text.setText(dialogContent);
            if (0 != dialogPicResId) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(dialogPicResId);
            } else {
                icon.setVisibility(View.GONE);
            }

            Toast toast2 = new Toast(context);
            // 将LayoutInflater对象转换成的view对象添加到Toast.View

            toast2.setView(view);
            //让这个toast显示出来
            toast2.show();
            toast2.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Shows tipText on a background made in code: a rectangle with the given corner radius, colour
     * and alpha (0 to 255), and width and height as its intrinsic size in pixels. It returns early
     * on a null context or empty text, so no blank toast is shown.
     */
    public static void showStyledToast(Context context, String tipText, int width, int height
            , int color, int alpha, float radius) {
        if (null == context) return;
        if (TextUtils.isEmpty(tipText)) return;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null, false);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(tipText);

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bgDrawable.setCornerRadius(radius);
        bgDrawable.setSize(width, height);
        bgDrawable.setColor(color);
        bgDrawable.setAlpha(alpha);
        view.setBackground(bgDrawable);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        toast.setGravity(Gravity.CENTER, 0, 0);
    }
}
