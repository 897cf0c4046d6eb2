package com.mivaro.mobile.yunxin.ui.view.dialog;

/**
 * 网络提醒对话框：带标题的聊天提示对话框
 */
public class YXNetWorkNoticeDialog extends ChatMessageDialog {

    public static class Builder extends ChatMessageDialog.Builder {

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        protected ChatMessageDialog newDialog() {
            return new YXNetWorkNoticeDialog();
        }
    }
}
