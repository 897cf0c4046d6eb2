/*
 * Shows up to three group catalogs as rows with a name, an intro and an image, and reports taps on
 * each row's join view to a listener. The list is fixed when the adapter is built and has no
 * update method; the row count is capped by getItemCount. Taps elsewhere on the row are not
 * handled here.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.UserShareGroupEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class GroupShareRecommendAdapter extends RecyclerView.Adapter<GroupShareRecommendAdapter.ViewHolder> {

    public interface OnJoinGroupClickListener{
        void onJoinGroupClicked(int pos, UserShareGroupEntity.GroupCatalog entity);
    }

    /**
     * Holds the constructor's list reference; a null list gives zero rows.
     */
    private List<UserShareGroupEntity.GroupCatalog> mList;

    private Context mContext;
    private LayoutInflater mInflater;
    private OnJoinGroupClickListener mListener;

    /**
     * Callers that later change this list must call one of the adapter's notify methods to refresh
     * the rows.
     */
    public GroupShareRecommendAdapter(Context context, List<UserShareGroupEntity.GroupCatalog> list){
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_group_share_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // pos is always below 3 because getItemCount caps the count, so entries past index 2 are
        // never bound.
        final UserShareGroupEntity.GroupCatalog entity = mList.get(pos);

        //加载群名称
        holder.groupName.setText(entity.getCatalogName());
        //群简介加载
        holder.groupDesc.setText(entity.getCatalogIntro());
        //群头像加载
        YXImageUtils.loadImageWithDefault(mContext, holder.avatar, entity.getCatalogImage(), R.drawable.default_background_small);

        // Only the join view gets a listener, and the position and entity are captured at bind
        // time.
        holder.groupJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, join taps are ignored.
                if(mListener != null){
                    mListener.onJoinGroupClicked(pos, entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: a list of 5 catalogs shows 3 rows, a list of 2 shows 2, and
        // null shows 0.
        return (mList == null) ? 0 : (mList.size() <= 3 ? mList.size() : 3);
    }

    public void setOnJoinGroupClickListener(OnJoinGroupClickListener listener){
        mListener = listener;
    }

    /**
     * Caches the four child views once per inflated row so that binds do no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView avatar;
        TextView groupName;
        TextView groupDesc;
        TextView groupJoin;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView)itemView.findViewById(R.id.group_avatar);
            groupName = (TextView)itemView.findViewById(R.id.group_name);
            groupDesc = (TextView)itemView.findViewById(R.id.group_desc);
            groupJoin = (TextView)itemView.findViewById(R.id.group_join);
        }
    }
}
