package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.utils.SubscribePinYinComparator;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 我的订阅号列表（已按拼音排好序）：同一首字母的第一项上显示字母；字母索引与位置互查
 */
public class SubscriptionListAdapter extends RecyclerView.Adapter<SubscriptionListAdapter.ViewHolder> {

    private static final String GUIDE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    public interface OnItemClickListener {
        void onItemClicked(int pos);
    }

    private final Context mContext;
    private final List<SubscriptionListEntity> mItems;
    private OnItemClickListener mOnItemClickListener;

    public SubscriptionListAdapter(Context context, List<SubscriptionListEntity> items) {
        mContext = context;
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 首字母为 letter 的第一项的位置，没有时为 -1
     */
    public int getPositionForGide(String letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (SubscribePinYinComparator.getGuideLetter(mItems.get(i)).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 该位置的项的首字母在索引 "A".."Z","#" 中的序号，位置无效时为 -1
     */
    public int getGuideForPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return -1;
        }
        return GUIDE_LETTERS.indexOf(SubscribePinYinComparator.getGuideLetter(mItems.get(position)));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.yx_item_subscription_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SubscriptionListEntity entity = mItems.get(position);
        String letter = SubscribePinYinComparator.getGuideLetter(entity);
        boolean firstOfLetter = position == 0
                || !letter.equals(SubscribePinYinComparator.getGuideLetter(mItems.get(position - 1)));
        holder.letter.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        YXImageUtils.loadImage(mContext, holder.avatar, entity.getImage(), R.drawable.manyi_n);
        holder.name.setText(entity.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView letter;
        final ImageView avatar;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.tv_title);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
