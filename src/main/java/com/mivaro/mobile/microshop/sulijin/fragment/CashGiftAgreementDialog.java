/*
 * Shows a centred agreement dialog with a link to a message page, an agree checkbox, and cancel
 * and confirm buttons. Cancel and confirm are reported to the DialogOnClick listener set by the
 * caller. Confirm reaches the listener only when the box is checked. Each button and checkbox
 * change also sends a tracking event.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseDialogFragment;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.interfaces.DialogOnClick;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.util.CampusToast;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class CashGiftAgreementDialog extends BaseDialogFragment {
    /**
     * Optional; when no listener is set, cancel and confirm still send their tracking events but
     * have no other effect here.
     */
    private DialogOnClick listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_cashgift_privary_dialog, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Opens the message detail page on the sumis host through the app router, leaving the
        // dialog open.
        view.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.getInstance().route(UrlConfig.sumisUrl + "staticRes/web/msgDetail/index.html?messageId=232");
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onCancel();
                }
                // Tracked after the listener runs, with the same page code as the other events in
                // this dialog and "qx" as the item.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA", "ktxytc", "qx").build(), true);
            }
        });
        CheckBox agreed = (CheckBox) view.findViewById(R.id.agreed);
        // Fires a tracking event on every change, both when the box is ticked and when it is
        // cleared.
        agreed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA", "ktxytc", "gx").build(), true);
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the tick a bottom toast asks for agreement first, and neither the
                // confirm event nor the listener runs.
                if(!agreed.isChecked()){
                    CampusToast.showBottomToast(getActivity(), ResourceUtils.getString(R.string.cash_gift_agreement_before));
                    return;
                }
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA", "ktxytc", "ljkt").build(), true);
                if(null!=listener){
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getDialogHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_166dp);
    }

    @Override
    protected int getDialogWidth() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_300dp);
    }

    public void setListener(DialogOnClick listener) {
        this.listener = listener;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
