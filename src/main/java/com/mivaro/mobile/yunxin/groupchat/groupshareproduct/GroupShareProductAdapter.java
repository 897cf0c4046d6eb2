/*
 * Shows a list of share groups as rows with a name, an intro, an avatar image and a check box, and
 * passes row taps to a listener. Callers hand over the whole list through updateData, which
 * redraws every row. They register the listener separately, at any time before or after the data.
 * The adapter does not change the check state itself; it only draws the value each entry holds.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.components.view.SuningCheckBox;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.UserShareGroupEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class GroupShareProductAdapter extends RecyclerView.Adapter<GroupShareProductAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClicked(int pos, UserShareGroupEntity.ShareGroupInfo entity);
    }

    /**
     * Stays null until updateData is first called, and getItemCount reports 0 rows while it is
     * null.
     */
    private List<UserShareGroupEntity.ShareGroupInfo> mList;

    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public GroupShareProductAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list show only after another
     * notify call; notifyDataSetChanged rebinds all visible rows.
     */
    public void updateData(List<UserShareGroupEntity.ShareGroupInfo> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = mInflater.inflate(R.layout.item_group_share_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // RecyclerView binds only positions below getItemCount, so this get stays in range while
        // mList is non-null.
        final UserShareGroupEntity.ShareGroupInfo entity = mList.get(pos);

        //加载群名称
        holder.groupName.setText(entity.getGroupName());
        //群简介加载
        holder.groupDesc.setText(entity.getGroupIntro());
        //群头像加载
        YXImageUtils.loadImageWithDefault(mContext, holder.avatar, entity.getGroupImage(), R.drawable.default_background_small);

        // Only a state of exactly 1 shows as checked; 0, 2 or any other value shows unchecked. It
        // is set on every bind because recycled holders still carry the previous row's box state.
        holder.groupSelectedState.setChecked((1 == entity.getCheckState()));

        // A new listener replaces the one from the holder's previous row and captures the position
        // and entity from this bind; updateData rebinds every row, so they stay in step after a
        // refresh.
        holder.groupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if(mListener != null){
                    mListener.onItemClicked(pos, entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * Looks each child view up once per inflated row, so binds reuse the cached references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout groupItem;
        SuningCheckBox groupSelectedState;
        ImageView avatar;
        TextView groupName;
        TextView groupDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            groupItem = (RelativeLayout)itemView.findViewById(R.id.group_share_product_item);
            groupSelectedState = (SuningCheckBox)itemView.findViewById(R.id.group_selected_state);
            avatar = (ImageView)itemView.findViewById(R.id.group_avatar);
            groupName = (TextView)itemView.findViewById(R.id.group_name);
            groupDesc = (TextView)itemView.findViewById(R.id.group_desc);
        }
    }
}
