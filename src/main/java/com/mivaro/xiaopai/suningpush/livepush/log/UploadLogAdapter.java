/*
 * Binds each pair of path and status to an item_upload_log row. The name shows only the text after
 * the last "/". Status 1 switches the row to grey text, the "已上传" label and the cancel-style
 * background; any other status gives dark text, the "上报日志" label and the confirm-style background.
 */
package com.mivaro.xiaopai.suningpush.livepush.log;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.Pair;
import android.widget.TextView;

import com.selterel.coreviews.recyclerview.adapter.QuickRcvAdapter;
import com.selterel.coreviews.recyclerview.adapter.RcvViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.R;

public class UploadLogAdapter extends QuickRcvAdapter<Pair<String, Integer>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UploadLogAdapter(Context context) {
        super(context, R.layout.item_upload_log);
    }

    @Override
    public void convert(RcvViewHolder holder, int position, Pair<String, Integer> item) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 37681, new Class[]{RcvViewHolder.class, Integer.TYPE, Pair.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView nameView = holder.getView(R.id.name);
        // For example, "/a/b/c" is shown as "c". A value with no slash is shown whole.
        if (item.first.contains("/")) {
            nameView.setText(item.first.substring(item.first.lastIndexOf("/") + 1));
        } else {
            nameView.setText(item.first);
        }
        // Comparing against the int literal unboxes second, so its numeric value decides, not
        // object identity.
        nameView.setTextColor(item.second == 1 ? Color.parseColor("#999999") : Color.parseColor("#222222"));
        TextView uploadBtn = holder.getView(R.id.uploadBtn);
        uploadBtn.setText(item.second == 1 ? "已上传" : "上报日志");
        uploadBtn.setBackgroundResource(item.second == 1 ? R.drawable.shape_cancel_btn : R.drawable.shape_confirm_btn);
    }
}
