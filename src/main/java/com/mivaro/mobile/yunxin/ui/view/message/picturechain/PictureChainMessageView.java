/*
 * Renders a picture-and-link chat card. After the header base binds the message, showMessage
 * clears the title, image and click handlers left from an earlier binding of this view. It then
 * fills them from the first title entry and the first image entry of the message's dialog. The
 * image loads asynchronously with its URL stored as the view tag, and the callback draws the
 * bitmap only while the tag still matches. Tapping the card forwards a url-type event to the
 * presenter, a long press is consumed, and getMenuItems returns null.
 */
package com.mivaro.mobile.yunxin.ui.view.message.picturechain;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PictureChainEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

/**
 * 图文链消息Item
 */

public class PictureChainMessageView extends BaseHeaderMessageView {
    private static final String TAG = PictureChainMessageView.class.getSimpleName();

    private ProRoundImageView pictureChainImg;
    private TextView pictureChainTV;
    private LinearLayout chatPictureChainLL;//图文链按键标识

    public PictureChainMessageView(Context context) {
        this(context, null);
    }

    public PictureChainMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_picture_chain_view;
    }

    @Override
    protected void findView() {
        super.findView();
        pictureChainImg = (ProRoundImageView) findViewById(R.id.picture_chain_img);//图文链图片
        pictureChainTV = (TextView) findViewById(R.id.picture_chain_tv);//图文链标题
        chatPictureChainLL = (LinearLayout) findViewById(R.id.chat_picture_chain);//图文链按键标识
    }

    /**
     * 展示图文链消息信息
     */
    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity entity,
                            List<MsgEntity> chatRecords, int unReadMsgCount) {
        super.showMessage(activity, msg, entity, chatRecords, unReadMsgCount);
        // The base binding has already run at this point. A missing message or context returns
        // here, before the reset below.
        if (msg == null || null == context) {
            return;
        }
        // Resets every bound part before reading the new entity, so any branch that stops early
        // leaves an empty title, the placeholder image and no listeners instead of the previous
        // message's content.
        ViewUtils.setViewText(pictureChainTV, "");
        if (null != pictureChainImg) {
            // Clearing the tag makes a pending callback for an earlier URL fail its tag
            // comparison, so it shows the placeholder rather than the old bitmap.
            pictureChainImg.setTag(null);
            pictureChainImg.setImageResource(R.drawable.default_background_band_edge_small);
        }
        if (null != chatPictureChainLL) {
            chatPictureChainLL.setOnClickListener(null);
            chatPictureChainLL.setOnLongClickListener(null);
        }
        PictureChainEntity pictureChainEntity = msg.getPictureChainEntity();
        if (null != pictureChainEntity) {// 图文链消息非空
            PictureChainEntity.DialogBean dialog = pictureChainEntity.getDialog();
            if (dialog != null) {
                List<PictureChainEntity.DialogBean.TitleBean> title = dialog.getTitle();
                List<PictureChainEntity.DialogBean.ImgListBean> imgList = dialog.getImgList();
                //设置标题
                if (null != title && title.size() > 0) {
                    // Only the first title entry is shown. An empty list or a null first entry
                    // leaves the title blank.
                    PictureChainEntity.DialogBean.TitleBean titleBean = title.get(0);
                    if (null != titleBean) {
                        String our = titleBean.getText();
                        ViewUtils.setViewText(pictureChainTV, our);
                    }
                }

                // 解析图片信息
                if (null != imgList && imgList.size() > 0) {
                    // Only the first image entry is used, and it supplies both the picture and the
                    // link for the tap.
                    PictureChainEntity.DialogBean.ImgListBean imgListBean = imgList.get(0);
                    if (null != imgListBean) {
                        final String pictureChainImgUrl = imgListBean.getImgUrl();
                        PictureChainEntity.DialogBean.ImgListBean.EventBean event = imgListBean.getEvent();
                        // The image is loaded and the listeners are bound only when there is an
                        // image URL and an event with a non-empty URL; otherwise the view shows
                        // the placeholder with no listeners.
                        if (null != event && !TextUtils.isEmpty(pictureChainImgUrl)) {
                            final String url = event.getUrl();
                            if (!TextUtils.isEmpty(url) && null != pictureChainImg) {
                                //显示图片加载图片
                                pictureChainImg.setTag(pictureChainImgUrl);
                                Meteor.with(context).loadImage(pictureChainImgUrl, pictureChainImg, R.drawable.default_background_band_edge_small, new LoadListener() {
                                    @Override
                                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                                        // For example, bound to URL A and then rebound to URL B:
                                        // when A finishes, the tag is B, so A's bitmap is not
                                        // drawn. A null result also falls back to the placeholder.
                                        if (pictureChainImgUrl.equals(pictureChainImg.getTag()) && imageInfo != null && imageInfo.getBitmap() != null) {
                                            pictureChainImg.setImageBitmap(imageInfo.getBitmap());
                                        } else {
                                            pictureChainImg.setImageResource(R.drawable.default_background_band_edge_small);
                                        }
                                    }
                                });
                                // Wraps the event link in a RobotMsgTemplate.EventObj of type
                                // "url" so doRobotClickEvent can handle the tap.
                                final RobotMsgTemplate.EventObj eventObj = new RobotMsgTemplate.EventObj();
                                eventObj.setType("url");
                                eventObj.setUrl(url);
                                //设置按键点击监听器
                                chatPictureChainLL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // mPresenter is read when the tap happens, not at binding
                                        // time, so the tap is dropped if no presenter is set by
                                        // then.
                                        if (mPresenter != null && null != eventObj) {
                                            mPresenter.doRobotClickEvent(eventObj, null);
                                        }
                                    }
                                });
                                //设置长按监听器
                                chatPictureChainLL.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        // Returning true consumes the long press, so it goes no
                                        // further for this card.
                                        return true;
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getDefaultHeaderRes() {
        // Default header drawable that this card type gives to the header base.
        return R.drawable.ic_conversation_robot;
    }

    @Override
    public int[] getMenuItems() {
        // Null means this card supplies no menu items.
        return null;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
