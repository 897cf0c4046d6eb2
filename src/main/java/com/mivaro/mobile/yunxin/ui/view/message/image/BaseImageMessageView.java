package com.mivaro.mobile.yunxin.ui.view.message.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

/**
 * 图片消息基类：图片控件 iv_image（带上传进度），长按弹出消息菜单
 */
public abstract class BaseImageMessageView extends BaseImgShowMessageView {

    protected ProRoundImageView mChatImageView;

    public BaseImageMessageView(Context context) {
        super(context);
    }

    public BaseImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mChatImageView = (ProRoundImageView) findViewById(R.id.iv_image);
        if (mChatImageView != null) {
            mChatImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu();
                    return true;
                }
            });
        }
    }
}
