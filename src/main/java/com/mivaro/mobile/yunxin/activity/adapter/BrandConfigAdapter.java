/*
 * Binds a list of custom areas to the rows of a RecyclerView. Each row shows the area's item name,
 * with a divider below every row except the last. Tapping a row's image container routes through
 * ActivityJumpUtils: an area with a non-empty action string jumps by that string, and any other
 * area jumps by its action type and parameter. The list is held by reference, so changes to it
 * appear only after the caller notifies the adapter.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.List;

public class BrandConfigAdapter extends RecyclerView.Adapter<BrandConfigAdapter.BrandConfigViewHolder> {

    /**
     * Held by reference and never copied here; may be null, in which case getItemCount reports
     * zero rows.
     */
    private List<FeedEachPageInfoEntity.CustomArea> mCustomeAreas;
    private SuningBaseActivity mActivity;
    private Context mContext;

    public BrandConfigAdapter(List<FeedEachPageInfoEntity.CustomArea> mCustomeAreas, SuningBaseActivity activity) {
        this.mCustomeAreas = mCustomeAreas;
        this.mActivity = activity;
    }

    @Override
    public BrandConfigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent seen and reused for every later inflation.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // Passing the parent with attachToRoot false lets the row keep its XML layout params while
        // the RecyclerView stays in charge of attaching it.
        View configView = LayoutInflater.from(mContext).inflate(R.layout.yx_brand_config_view, parent, false);
        return new BrandConfigViewHolder(configView);
    }

    @Override
    public void onBindViewHolder(BrandConfigViewHolder holder, int position) {
        final FeedEachPageInfoEntity.CustomArea customArea = mCustomeAreas.get(position);
        // A null entry returns early, so a recycled holder keeps the text and listener from its
        // previous binding.
        if (customArea == null) {
            return;
        }
        holder.configName.setText(customArea.getItemName());
        // The listener captures this binding's area and replaces any listener left on the holder
        // by an earlier binding.
        holder.configImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customArea == null) {
                    return;
                }
                if (!TextUtils.isEmpty(customArea.getAction())) {
                    ActivityJumpUtils.jumpPageRouter(mActivity.that, customArea.getAction());
                } else {
                    ActivityJumpUtils.pageRouter(mActivity.that, 0, customArea.getActionParam(), customArea.getActionType(), null);
                }
            }
        });
        // Both branches are needed because holders are recycled. For example, in a 3-item list a
        // holder bound at position 2 gets GONE, and if it is later reused for position 0 it must
        // be set back to VISIBLE.
        if (position == mCustomeAreas.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mCustomeAreas == null ? 0 : mCustomeAreas.size();
    }

    static class BrandConfigViewHolder extends RecyclerView.ViewHolder {

        TextView configName;
        RelativeLayout configImage;
        View configView;
        View bottomDivider;

        private BrandConfigViewHolder(View itemView) {
            super(itemView);
            configView = itemView;
            configName = itemView.findViewById(R.id.config_name);
            configImage = itemView.findViewById(R.id.config_img);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }
    }
}
