package com.mivaro.mobile.yunxin.ui.view.message.image;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

/**
 * 显示图片类消息（图片、小视频封面）的基类：加载图片并以地址为 tag，同一地址不重复加载
 */
public abstract class BaseImgShowMessageView extends BaseStateMessageView {

    public BaseImgShowMessageView(Context context) {
        this(context, null);
    }

    public BaseImgShowMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 图片类消息的菜单：删除；客服会话中自己可撤回的消息还有撤回（没有复制）
     */
    @Override
    public int[] getMenuItems() {
        if (mMessage == null) {
            return null;
        }
        if (isChatFragment() && MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
            return new int[]{MenuItemType.TYPE_DELETE, MenuItemType.TYPE_CANCEL};
        }
        return new int[]{MenuItemType.TYPE_DELETE};
    }

    protected void loadImage(ProRoundImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(url);
        YXImageUtils.loadImage(context, imageView, url, R.drawable.default_background_small);
    }
}
