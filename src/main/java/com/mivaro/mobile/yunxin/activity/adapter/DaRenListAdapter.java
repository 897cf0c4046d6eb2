/*
 * Fills a ListView with subscription entries. Each row shows an avatar loaded through
 * YXImageUtils, a name, and a follower count after a fixed Chinese label. Tapping a row's
 * container routes through ActivityJumpUtils, using jumpPageRouter when the entry's action string
 * is non-empty and pageRouter otherwise. The divider under the last row is hidden only after
 * setHideDvider(true) is called.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.List;

public class DaRenListAdapter extends BaseAdapter {
    /**
     * May be null; getCount then returns zero, so getItem and getView are not asked for rows.
     */
    private List<SubscriptionListEntity> mArrays;
    private LayoutInflater mInflater;
    private Context mContext;
    private SuningBaseActivity mActivity;
    /**
     * Changed only through setHideDvider; the new value takes effect when rows are next bound.
     */
    private boolean hideDvider = false;

    public DaRenListAdapter(Context context, List<SubscriptionListEntity>arrays, final SuningBaseActivity activity) {
        this.mArrays = arrays;
        this.mContext = context;
        this.mActivity = activity;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (mArrays == null) ? 0 : mArrays.size();
    }

    @Override
    public Object getItem(int position) {
        // The entry is returned straight from the list with no bounds or null check.
        return mArrays.get(position);
    }

    public void  setHideDvider(boolean hindDval){
        hideDvider = hindDval;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final SubscriptionListEntity subscriptionListEntity = mArrays.get(position);

        // Views are looked up once per inflated row; recycled rows reuse the holder stored in
        // their tag.
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent ignores the root element's layout params from the XML.
            convertView = mInflater.inflate(R.layout.daren_listview_item, null);
            holder.llDaren = (LinearLayout) convertView.findViewById(R.id.ll_daren);
            holder.daRenImage = (RoundImageView) convertView.findViewById(R.id.imgAvatar);
            holder.daRenName = (TextView) convertView.findViewById(R.id.daren_name);
            holder.daRenNum = (TextView) convertView.findViewById(R.id.daren_num);
            holder.daRenDivider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A new listener is set on every bind, capturing this position's entry so recycled rows
        // act on the right one.
        holder.llDaren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subscriptionListEntity == null) {
                    return;
                }

                // A non-empty action goes to jumpPageRouter with the activity; otherwise
                // pageRouter gets the context and the entry's action type.
                if (!TextUtils.isEmpty(subscriptionListEntity.getAction())) {
                    ActivityJumpUtils.jumpPageRouter(mActivity, subscriptionListEntity.getAction());
                } else {
                    ActivityJumpUtils.pageRouter(mContext, 0, subscriptionListEntity.getAction(), subscriptionListEntity.getActionType(), null);
                }
            }
        });

        // With a null context no image load is started, and a recycled row keeps its previous
        // avatar.
        if (mContext != null) {
            // The drawable resource is passed to YXImageUtils as the default image for the avatar.
            YXImageUtils.loadImage(mContext, holder.daRenImage, subscriptionListEntity.getImage(), R.drawable.manyi_n);
        }

        holder.daRenName.setText(subscriptionListEntity.getName());
        holder.daRenNum.setText("粉丝：" + subscriptionListEntity.getFollowCount());

        // The divider hides only on the last row when the flag is set. With 5 entries and
        // hideDvider true, only position 4 hides it; the else branch makes it visible again on
        // recycled rows.
        if(mArrays != null && position == mArrays.size() - 1 && hideDvider){
            holder.daRenDivider.setVisibility(View.GONE);
        } else {
            holder.daRenDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout llDaren;
        RoundImageView daRenImage;
        TextView daRenName;
        TextView daRenNum;
        View daRenDivider;
    }
}
