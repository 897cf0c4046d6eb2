/*
 * Shows bank cards in a list, one freshly inflated row per card with the bank name and the card
 * number placed into a formatted tail string. The divider under the last row is hidden unless
 * setShowLastLine(true) was called.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.adapter.BaseListAdapter;
import com.mivaro.mobile.paysdk.kernel.password.model.BankCardInfo;

import java.util.ArrayList;

public class BankListAdapter extends BaseListAdapter<BankCardInfo> {
    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Format string read once from resources in the constructor; each row passes its card number
     * through String.format with it.
     */
    private String tailFormat;

    private boolean showLastLine = false;

    public BankListAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        tailFormat = context.getResources().getString(R.string.paysdk2_str_format_tail);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.paysdk2_bank_msg_item, null);
        ((TextView) view.findViewById(R.id.sdk_bank_list_name)).setText(items.get(i).getBankName());
        ((TextView) view.findViewById(R.id.sdk_bank_list_tail)).setText(String.format(tailFormat,items.get(i).getCardNo()));
        View mLineV = view.findViewById(R.id.sdk_bank_list_line);
        // Only the final row consults showLastLine; every other row keeps its divider as inflated.
        if ((i == getCount() - 1)) {
            if (!showLastLine) {
                mLineV.setVisibility(View.GONE);
            }
        }
        return view;
    }
    public void setShowLastLine(boolean show){
        this.showLastLine = show;
    }
}
