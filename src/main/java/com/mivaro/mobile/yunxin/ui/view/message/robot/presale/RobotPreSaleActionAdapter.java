/*
 * Lists the action entries of a template message's dialog as tappable text rows and forwards each
 * tap to an optional listener. The list is read once in the constructor from the entity's dialog,
 * so the entity and its dialog must be non-null when the adapter is built. Every row uses the same
 * layout and view type.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.presale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;

import java.util.List;

public class RobotPreSaleActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = RobotPreSaleActionAdapter.class.getSimpleName();
    private Context mContext;
    private List<Template2MsgEntity.ActionObj> mContentList;
    private IRobotPreSaleClickListener mListener;
    private Template2MsgEntity mEntity;


    public RobotPreSaleActionAdapter(Context context, Template2MsgEntity entity) {
        mContext = context;
        mEntity = entity;
        // Keeps the dialog's action list; if it is null, getItemCount reports zero rows.
        mContentList = mEntity.getDialog().getActList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_robot_pre_sale_action, parent, false);
        ItemHolder holder = new ItemHolder(view);
        holder.content = view.findViewById(R.id.content_TV);
        holder.rootView = view.findViewById(R.id.root_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder iHolder = (ItemHolder) holder;
        iHolder.content.setText(mContentList.get(position).getText());

        // Only the text view takes taps. A tap while no listener is set does nothing, and the
        // position captured here selects the action that is reported.
        iHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.clickContent(mContentList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContentList != null ? mContentList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so every holder comes from the same layout.
        return 0;
    }

    /**
     * May be called after rows are bound, because each click handler reads the field at tap time.
     */
    public void setClickListener(IRobotPreSaleClickListener listener) {
        mListener = listener;
    }


    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView content;
        RelativeLayout rootView;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Implemented by the owner to receive the tapped action object.
     */
    interface IRobotPreSaleClickListener {
        void clickContent(Template2MsgEntity.ActionObj entity);
    }


}
