/*
 * Binds the header row of a micro shop page: the owner's avatar, nickname, fan counts, commodity
 * count and introduction. It also wires the row's actions. The invite views open the invite page.
 * Tapping the introduction opens MicroEditActivity for a result. The undercarriage view forwards
 * its click to the listener given at construction. onBindViewHolder removes the cell unless its
 * data is a MicroShopBean. It also stores the trimmed introduction in a field that
 * editClickListener later sends to the editor, so an edit reflects the latest bind.
 */
package com.mivaro.mobile.microshop.microshop.cells;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloor;
import com.mivaro.mobile.microshop.microshop.activity.MicroEditActivity;
import com.mivaro.mobile.microshop.microshop.bean.MicroShopBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class MicroShopHead extends BaseFloor<BaseBean> {
    public static ChangeQuickRedirect patchRedirect;

    private onUnderCarrigeListener undercarriageListener;
    private HomeProductController productController;
    private int floorIndex;

    /**
     * Reassigned on every bind to the current row's count view.
     */
    private TextView commodityNumView;
    /**
     * Trimmed introduction from the last bind, empty when there was none, so the editor never
     * receives the placeholder text.
     */
    private String introduction;


    private View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12930, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            new IntentNavigator(activity).goToEbuyInvite();
        }
    };

    /**
     * Set on the fan views so they become clickable and take taps without doing anything.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12931, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("105007001");
            UnionStatisticsUtil.commClickWithShop("EgNvs", "caozuo", "bjdp", "", "");
            Intent intent = new Intent();
            intent.setClass(activity, MicroEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("introduction", introduction);
            intent.putExtras(bundle);
            // The hosting activity receives the editor's result under request code 51.
            activity.startActivityForResult(intent, 51);
        }
    };

    private View.OnClickListener undercarriageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12932, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("105006001");
            UnionStatisticsUtil.commClickWithShop("EgNvs", "caozuo", "qbsc", "", "");
            // Forwards the tapped view to the listener given at construction.
            undercarriageListener.onUndercarriageClick(v);
        }
    };

    /**
     * 构造方法
     *
     * @param baseBean
     */
    public MicroShopHead(Activity activity, BaseBean baseBean, int floorIndex, HomeProductController productController, onUnderCarrigeListener undercarriageListener) {
        super(baseBean);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.productController = productController;
        this.undercarriageListener = undercarriageListener;
    }

    @Override
    public int getViewType() {
        // Cells built with the same floorIndex report the same view type, e.g. floorIndex 2 gives
        // 2000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 12927, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_shop_floor_head, parent, false));
    }

    @Override
    public void onBindViewHolder(FloorViewHolder h, int position) {
        if (PatchProxy.proxy(new Object[]{h, new Integer(position)}, this, patchRedirect, false, 12928, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Anything other than a MicroShopBean is taken out of the list by its adapter and
        // nothing is bound.
        if (data == null || !(data instanceof MicroShopBean)) {
            adapter.removeCell(this);
            return;
        }
        MicroShopBean tuiker = (MicroShopBean) data;

        CircleImageView headView = (CircleImageView) h.itemView.findViewById(R.id.micro_shop_head);
        // The 1.5 dp border width is converted to pixels for this screen's density.
        headView.setBorderWidth(DensityUtils.dip2px(activity, 1.5f));
        headView.setBorderColor(activity.getResources().getColor(R.color.color_f8b500));
        // The default head image is used while the avatar loads or when it cannot be shown.
        Meteor
                .with(activity)
                .loadImage(tuiker.getHeadUrl(), headView, R.mipmap.micro_shop_default_head);

        TextView nameView = (TextView) h.itemView.findViewById(R.id.tuiker_name);
        // An empty nickname shows a string resource in its place.
        if (!TextUtils.isEmpty(tuiker.getNickname())) {
            nameView.setText(tuiker.getNickname());
        } else {
            nameView.setText(activity.getString(R.string.act_mine_personal_information_set_nickname));
        }

        RelativeLayout fansLayout = (RelativeLayout) h.itemView.findViewById(R.id.layout_fans_num);
        TextView fansTitle = (TextView) h.itemView.findViewById(R.id.tuiker_fans_num_title);

        TextView fansNumView = (TextView) h.itemView.findViewById(R.id.tuiker_fans_num);
        // Appending "" turns the count into a String, so setText treats it as text rather than as
        // a resource id.
        fansNumView.setText(tuiker.getFansNum() + "");
        fansLayout.setOnClickListener(emptyClickListener);
        fansTitle.setOnClickListener(emptyClickListener);
        TextView fansNewNumView = (TextView) h.itemView.findViewById(R.id.tuiker_fans_newnum);

        // A non-zero count shows with a leading plus, e.g. 12 becomes "+12"; zero hides the view
        // entirely.
        if (tuiker.getNewFansNum() != 0) {
            fansNewNumView.setVisibility(View.VISIBLE);
            fansNewNumView.setText("+" + tuiker.getNewFansNum());
        } else {
            fansNewNumView.setVisibility(View.GONE);
        }

        commodityNumView = (TextView) h.itemView.findViewById(R.id.commodity_num);
        // The count is read from the controller's loadedCount on each bind, not from the bean.
        commodityNumView.setText(String.format(activity.getString(R.string.micro_shop_commodity_num), productController.loadedCount));

        TextView inviteTuikerView = (TextView) h.itemView.findViewById(R.id.tv_invite_tuiker);
        ImageView inviteIconView = (ImageView) h.itemView.findViewById(R.id.iv_invite_tuiker);
        TextView undercarriageView = (TextView) h.itemView.findViewById(R.id.commodity_all_undercarriage);

        inviteTuikerView.setOnClickListener(inviteClickListener);
        inviteIconView.setOnClickListener(inviteClickListener);
        // The undercarriage click is logged before it is forwarded to the listener.
        undercarriageView.setOnClickListener(undercarriageClickListener);

        TextView introView = (TextView) h.itemView.findViewById(R.id.tuiker_introduction);
        String introText = tuiker.getIntroduction();
        // The literal text "null" counts as empty, so the default prompt is shown and the stored
        // introduction becomes "".
        if (TextUtils.isEmpty(introText) || "null".equals(introText)) {
            introView.setText(buildIntroText(activity.getResources().getString(R.string.micro_edit_default)));
            introduction = "";
        } else {
            introView.setText(buildIntroText(introText));
            // The view shows the text untrimmed, while the editor receives the trimmed copy.
            introduction = introText.trim();
        }

        introView.setOnClickListener(editClickListener);
    }

    /**
     * Appends four spaces to the text and draws the edit icon over the last of them, so a gap of
     * three spaces separates the text from the icon.
     */
    private SpannableString buildIntroText(String introduction) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{introduction}, this, patchRedirect, false, 12929, new Class[]{String.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        SpannableString spannableString = new SpannableString(introduction + "    ");
        int length = spannableString.length();
        Drawable editDrawable = ContextCompat.getDrawable(activity, R.mipmap.icon_micro_edit);
        // ImageSpan draws the drawable within its bounds, so they are set to the icon's intrinsic
        // size.
        editDrawable.setBounds(0, 0, editDrawable.getIntrinsicWidth(), editDrawable.getIntrinsicHeight());
        ImageSpan editImageSpan = new ImageSpan(editDrawable, ImageSpan.ALIGN_BASELINE);
        // For "Hi" the string is six characters long and the icon covers the range from 5 to 6.
        spannableString.setSpan(editImageSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    @Override
    public void onRecycle() {
    }

    /**
     * Implemented by the owner of this cell to act on the undercarriage view's click.
     */
    public interface onUnderCarrigeListener {
        void onUndercarriageClick(View v);
    }
}
