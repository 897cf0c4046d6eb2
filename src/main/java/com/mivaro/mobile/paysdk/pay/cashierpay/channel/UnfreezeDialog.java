/*
 * Builds a dialog with no title, an optional message and two buttons, and forwards each button's
 * clicks to a listener the caller supplies. Callers set the message, button texts, listeners and
 * cancelability on Builder, then call build. build inflates the layout, fills the views and wires
 * the clicks. A null button text falls back to a string resource, and a null or empty message
 * hides the message view.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

/**
 * Custom dialog
 */
public class UnfreezeDialog extends Dialog
{
    public UnfreezeDialog(Context context)
    {
        super(context);
    }

    /**
     * Builder for the unfreeze dialog.
     */
    public static class Builder
    {
        private Context context;
        /**
         * Either listener may stay null; a button whose listener is null does nothing when
         * clicked.
         */
        private DialogInterface.OnClickListener leftListener, rightListener;

        /**
         * Filled on each call to build, so after several builds these fields point at the views of
         * the latest dialog.
         */
        private TextView contentView;

        private Button leftButton, rightButton;

        private String content, leftText, rightText;
        /**
         * Defaults to false, so the built dialog cannot be cancelled by back or by a touch outside
         * unless setCancelable(true) is called.
         */
        private boolean cancelable;

        public Builder(Context c)
        {
            context = c;
        }

        public Builder setContent(String content)
        {
            if (content == null)
            {
                this.content = "";
            }
            this.content = content;
            return this;
        }

        /**
         * A null text selects the exit string resource as the label. The listener is stored as
         * given, including null.
         */
        public Builder setLeftButton(String leftText, DialogInterface.OnClickListener listener)
        {
            if (leftText == null)
            {
                this.leftText = PayResourceUtils.getString3(R.string.paysdk_card_sign_dialog_exit);
            } else
            {
                this.leftText = leftText;
            }
            this.leftListener = listener;
            return this;
        }

        /**
         * Works like setLeftButton, with the unfreeze string resource as the default for a null
         * text.
         */
        public Builder setRightButton(String rightText, DialogInterface.OnClickListener listener)
        {
            if (rightText == null)
            {
                this.rightText = PayResourceUtils.getString3(R.string.paysdk_dialog_user_unfreeze);
            } else
            {
                this.rightText = rightText;
            }
            this.rightListener = listener;
            return this;
        }

        /**
         * Sets whether the dialog can be cancelled by touching outside or pressing
         * back button.
         */
        public Builder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Creates the dialog.
         *
         * @return the built dialog.
         */
        public UnfreezeDialog build()
        {
            final UnfreezeDialog dialog = new UnfreezeDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.paysdk2_unfreeze_dialog, null);
            // Must come before setContentView, because Android rejects window features requested
            // after the content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            contentView = layout.findViewById(R.id.dialog_content);
            leftButton = layout.findViewById(R.id.dd_left);
            rightButton = layout.findViewById(R.id.dd_right);

            // TextUtils.isEmpty is true for both null and "", so either one hides the message with
            // GONE and frees its space.
            if (TextUtils.isEmpty(content))
            {
                contentView.setVisibility(View.GONE);
            } else
            {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }
            leftButton.setText(leftText);
            rightButton.setText(rightText);

            // A transparent window background lets the inflated layout's own drawing show in place
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            leftButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The dialog is not dismissed here; a listener that wants it closed must
                    // dismiss the dialog it receives.
                    if (leftListener != null)
                    {
                        // The left button reports BUTTON_NEGATIVE and the right one reports
                        // BUTTON_POSITIVE, so a single listener can serve both buttons.
                        leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (rightListener != null)
                    {
                        rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
