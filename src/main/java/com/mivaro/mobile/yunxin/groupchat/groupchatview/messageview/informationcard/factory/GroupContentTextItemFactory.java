package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean.CardMsgTextBean;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.utils.ExpressionUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.style.ChatUrlClickSpan;

import java.util.HashMap;
import java.util.List;

/**
 * 描述: 聊聊分享好货文字
 */
public class GroupContentTextItemFactory extends BaseGroupRecyclerItemFactory<GroupContentTextItemFactory.ContentTextItem> {
    private SuningBaseActivity baseActivity;
    /**
     * Starts as an empty map so ExpressionUtil always gets a non-null map, even if setGifRes is
     * never called.
     */
    private HashMap<String, GifResourseEntity> gifRes = new HashMap<>();

    public void setBaseActivity(SuningBaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public GroupContentTextItemFactory(OnChatViewLongClickListener longClickListener) {
        super(longClickListener);
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof CardMsgTextBean;
    }

    @Override
    public ContentTextItem createAssemblyItem(ViewGroup parent) {
        return new ContentTextItem(R.layout.item_information_content_text, parent);
    }

    public void setGifRes(HashMap<String, GifResourseEntity> gifRes) {
        // A null argument is ignored and keeps the current map, so the field never becomes null.
        if (gifRes != null) {
            this.gifRes = gifRes;
        }
    }


    public class ContentTextItem extends AssemblyRecyclerItem<CardMsgTextBean> {
        private TextView mTvShareContent;
        private Context mContext;

        ContentTextItem(int res, ViewGroup parent) {
            super(res, parent);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            mTvShareContent = (TextView) itemView.findViewById(R.id.tv_share_content);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onSetData(final int position, final CardMsgTextBean cardMsgTextBean) {
            String data = cardMsgTextBean.getDec();
            if (!TextUtils.isEmpty(data)) {
                mTvShareContent.setText(data);
                // Without an activity the plain text stays as set and no listeners are attached in
                // this bind. A recycled view keeps any listeners from an earlier bind.
                if (null == GroupContentTextItemFactory.this.baseActivity) {
                    return;
                }
                // A recognised goods link is replaced by the URL that GoodsUrlUtil extracts; other
                // text passes through unchanged.
                if (GoodsUrlUtil.checkIsGoodsUrl(data)) {
                    data = GoodsUrlUtil.getGoodsUrl(data);
                }
                if (!TextUtils.isEmpty(data) && data.startsWith("www.")) {
                    data = "http://" + data;
                }
                SpannableStringBuilder content = new SpannableStringBuilder(data);
                // Fills content with expression and GIF spans and returns the URL click spans it
                // created, which the touch handler enables.
                final List<ChatUrlClickSpan> urlClickSpans = ExpressionUtil.handlerMsgGifPhoto(GroupContentTextItemFactory.this.baseActivity, gifRes, data, mTvShareContent, content, true);
                mTvShareContent.setText(content);
                mTvShareContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On each finger-down, the URL spans are enabled and an event is reported
                        // with the original description, not the rewritten link. Returning false
                        // lets the TextView keep handling the touch, so span clicks and the long
                        // press still work.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            setEnableClickSpan(urlClickSpans, true);
                            InterestGroupHidePointUtils.shareProductCardClickHidePoints(143110216, groupId, catalogId, cardMsgTextBean.getDec());
                        }
                        return false;
                    }
                });

                mTvShareContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press; the bound position goes to the
                        // shared listener.
                        if (mLongClickListener != null) {
                            mLongClickListener.onLongClicked(position);
                        }
                        return true;
                    }
                });
            } else {
                // Empty text clears the view, but leaves any listeners from an earlier bind in
                // place.
                mTvShareContent.setText("");
            }
        }

        /**
         * Null or empty lists are skipped, and null elements inside the list are ignored.
         */
        private void setEnableClickSpan(List<ChatUrlClickSpan> spans, boolean isClick) {
            if (spans != null && !spans.isEmpty()) {
                for (ChatUrlClickSpan next : spans) {
                    if (next != null) {
                        next.setIsClick(isClick);
                    }
                }
            }
        }

    }
}
