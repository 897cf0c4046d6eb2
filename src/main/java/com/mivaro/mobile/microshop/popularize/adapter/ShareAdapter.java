/*
 * Lists share buttons, each showing a name and icon from a ShareBtnInfoBean, and forwards taps to
 * an IShareListener as the item's type value. Items whose type is 8 also hand their icon ImageView
 * to the listener through onImageReady, on every bind.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.popularize.bean.ShareBtnInfoBean;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private LayoutInflater inflater;
    private List<ShareBtnInfoBean> items;
    private IShareListener listener;

    public ShareAdapter(Context context, List<ShareBtnInfoBean> items, IShareListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_share, null);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder viewHolder, final int position) {
        viewHolder.nameText.setText(items.get(position).getName());
        viewHolder.iconView.setImageResource(items.get(position).getImgId());
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and the value passed on is the item's
                // type, not its list index, despite the parameter name.
                listener.onItemClick(items.get(position).getType());
            }
        });

        if(items.get(position).getType()==8){
            // Called again each time such an item is bound, so the listener may get the same or a
            // recycled view more than once.
            listener.onImageReady( viewHolder.iconView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView iconView;
        private LinearLayout container;
        public ShareViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.share_tv);
            this.iconView = (ImageView) itemView.findViewById(R.id.share_img);
            this.container = (LinearLayout) itemView.findViewById(R.id.share_lay);
        }
    }

    /**
     * Implemented by the host; it is called without a null check on every click and on each bind
     * of a type-8 item.
     */
    public interface IShareListener {
        void onItemClick(int index);
        void onImageReady(ImageView imageView);
    }
}
