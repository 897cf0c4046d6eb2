/*
 * A 44-high row holds a picture-verification code field, an underline, a delete button, a rounded
 * image and a refresh icon. Focus changes on the code field recolor the underline. setVerifyImage
 * rounds the image corners using a radius given in dp, converted by dpToPx. The accessors expose
 * the code field and the image so callers can read the entered code and load the picture.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.view.shape.RoundImageView;
import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomNewPicVerifyCodeView extends LinearLayout{
    private Context context;

    private PicVerifyCodeViewHolder views;

    public CustomNewPicVerifyCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(context, 44f));
        // The row's height comes from DimenUtils.dip2px with 44f; the child views are looked up
        // after this inflate.
        addView(View.inflate(context, R.layout.login_pic_verifycode_view_new, null), params);

        views = new PicVerifyCodeViewHolder();
        views.codeInput = findViewById(R.id.check_code_input_identifying);
        views.lineView = findViewById(R.id.line_cnp);
        views.deleteButton = findViewById(R.id.img_delete_check_code_identifying);
        views.verifyImage = findViewById(R.id.img_verified_identifying);
        views.refreshIcon = findViewById(R.id.get_img_check_again_identifying);

        views.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused field uses the login_tab_color_ff5c54 color, and an unfocused field
                // uses pub_color_six_login.
                if (hasFocus){
                    views.lineView.setBackgroundColor(
                            context.getResources().getColor(R.color.login_tab_color_ff5c54));
                }else {
                    views.lineView.setBackgroundColor(
                            context.getResources().getColor(R.color.pub_color_six_login));
                }
            }
        });
    }

    public void setVerifyImage(double radiusDp) {
        // The radius is converted to pixels first, because setCornerRadius receives the converted
        // value.
        views.verifyImage.setCornerRadius(dpToPx(context, radiusDp));
    }

    public float dpToPx(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 and truncating to int rounds to the nearest pixel before the result widens
        // back to float; for example, 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which becomes
        // 8.0f.
        return (int) (dp * (double) density + 0.5D);
    }

    public EditText getCodeInput() {
        return views.codeInput;
    }

    public ImageView getVerifyImageView() {
        return views.verifyImage;
    }

    private class PicVerifyCodeViewHolder {
        private EditText codeInput;

        private DelImgView deleteButton;

        private RoundImageView verifyImage;

        private ImageView refreshIcon;

        private View lineView;
    }

    public interface LoginAccountPicVerifyCodeListener {

    }
}
