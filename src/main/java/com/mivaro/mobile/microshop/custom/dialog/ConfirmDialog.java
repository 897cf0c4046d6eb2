package com.mivaro.mobile.microshop.custom.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * A confirmation dialog: a title, a message and a left and a right button, each closing the
 * dialog after running its listener. It is a CustomDialog2 built with ConfirmDialogBuilder.
 */
public class ConfirmDialog extends CustomDialog2 {

    public ConfirmDialog() {
        super();
    }

    /**
     * CustomDialog2.AlertDialogBuilder whose setters keep the builder type and whose create()
     * gives a ConfirmDialog.
     */
    public static class ConfirmDialogBuilder extends CustomDialog2.AlertDialogBuilder {

        @Override
        protected CustomDialog2 newDialog() {
            return new ConfirmDialog();
        }

        @Override
        public ConfirmDialog create() {
            return (ConfirmDialog) super.create();
        }

        @Override
        public ConfirmDialog build() {
            return create();
        }

        @Override
        public ConfirmDialogBuilder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public ConfirmDialogBuilder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        /** The same as setMessage. */
        public ConfirmDialogBuilder setContent(CharSequence content) {
            return setMessage(content);
        }

        @Override
        public ConfirmDialogBuilder setView(View view) {
            super.setView(view);
            return this;
        }

        @Override
        public ConfirmDialogBuilder setLeftButton(CharSequence text, int textColorRes, int backgroundRes, View.OnClickListener listener) {
            super.setLeftButton(text, textColorRes, backgroundRes, listener);
            return this;
        }

        @Override
        public ConfirmDialogBuilder setRightButton(CharSequence text, int textColorRes, int backgroundRes, View.OnClickListener listener) {
            super.setRightButton(text, textColorRes, backgroundRes, listener);
            return this;
        }

        @Override
        public ConfirmDialogBuilder setCloseListener(View.OnClickListener listener) {
            super.setCloseListener(listener);
            return this;
        }

        @Override
        public ConfirmDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            super.setOnDismissListener(listener);
            return this;
        }

        @Override
        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }
    }
}
