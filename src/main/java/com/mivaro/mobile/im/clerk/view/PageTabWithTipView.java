/*
 * Tab cell built entirely in code from a centred single-line title, a draggable WaterDrop count
 * badge and a small notice icon; the badge and the icon start hidden. Badge text is gated by
 * iconEnabled: setCount always stores countText but pushes it to the badge only while the flag is
 * on. setCountTextEnabled and setTitleIcon switch the flag. Dropping the badge calls
 * SessionManager.updateSession with an empty string.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.view.drop.WaterDrop;
import com.dk.view.drop.DropListener;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.microshop.R;

public class PageTabWithTipView extends RelativeLayout {

    public PageTabWithTipView(Context context) {
        super(context);
        init(context);
    }

    public PageTabWithTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageTabWithTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {

        // Field initializers have already run here, so createCount sees iconEnabled false and
        // gives the badge empty text.
        titleView = createTitle(context);
        titleView.setId(R.id.tvTitle);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
        countDrop = createCount(context);
        countDrop.setId(R.id.tvCount);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The badge is a fixed 20 dip square. Its left margin is an eighth of the screen width and
        // its top margin a quarter of its own pixel height. Example: on a 1080-pixel-wide screen
        // the left margin is 135 px.
        params1.width = DensityUtil2.dip2px(context, 20.0F);
        params1.height =  DensityUtil2.dip2px(context, 20.0F);

        params1.setMargins(IMPlusApplication.getInstance().getScreenWidth()/8,
                params1.height/4, 0, 0);
        addView(countDrop, params1);
        countDrop.setListener(new DropListener() {
            @Override
            public void onDrop() {
               //清除提示
                SessionManager.getInstance().updateSession("");
            }
        });
        tipView = createTip(context);
        LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Tip icon margins are screen width / 7 + 8 px on the left and 18 px on top. With integer
        // division, a 1080-pixel screen gives 154 + 8 = 162 px.
        param2.setMargins(IMPlusApplication.getInstance().getScreenWidth()/7+8, 18, 0, 0);
        addView(tipView, param2);

    }

    private TextView createTitle(Context context) {

        TextView title = new TextView(context);
        title.setSingleLine();
        title.setGravity(Gravity.CENTER);
        // Lets the title follow the parent's pressed and selected states, which matters for a
        // ColorStateList passed to setTitleColor.
        title.setDuplicateParentStateEnabled(true);
        return title;
    }

    private WaterDrop createCount(Context context) {
        WaterDrop count = new WaterDrop(context);
        count.setTextSize(10);
        count.setGravity(Gravity.CENTER);
        count.setVisibility(View.GONE);
        count.setText(iconEnabled?countText:"");
        return count;
    }

    private ImageView createTip(Context context) {
        ImageView tip = new ImageView(context);
        tip.setImageResource(R.drawable.common_notice_ico_round);
        tip.setId(R.id.mine_tip_view);
        tip.setVisibility(View.GONE);
        return tip;
    }

    public void setTabText(String text) {
        titleView.setText(text);
    }

    public void setTitleTextSize(int unit, float size) {

        titleView.setTextSize(unit, size);
    }

    public void setTitleColor(ColorStateList colorStateList) {
        titleView.setTextColor(colorStateList);
    }

    public void setTitleTypeface(Typeface typeface, int style) {
        titleView.setTypeface(typeface, style);
    }

    /**
     * The text is stored even while disabled, so a later setCountTextEnabled(true) can show it.
     */
    public void setCount(CharSequence text) {
        countText = text;
        if(iconEnabled){
            countDrop.setText(text);
            countDrop.postInvalidate();
        }
    }

    /**
     * 设置图标
     * @param text        文字
     * @param textColor   颜色
     * @param textSize    文字大小
     * @param drawable    图标
     */
    public void setTitleIcon(String text,int textSize,int textColor, int drawable){
        // Turns count text on but does not push the stored countText. A count set earlier appears
        // only after the next setCount or setCountTextEnabled(true).
        iconEnabled = true;
        titleView.setText(text);
        // textColor and drawable are resource ids; textSize is applied in sp.
        titleView.setTextColor(getResources().getColor(textColor));
        titleView.setTextSize(textSize);
        icon = getResources().getDrawable(drawable);
        // The bounds start 5 px from the top, so the drawn height is the drawable's minimum height
        // minus 5.
        icon.setBounds(0, 5, icon.getMinimumWidth(), icon.getMinimumHeight());
        titleView.setCompoundDrawables(null, icon, null, null);
    }


    public void setCountVisible(boolean visible) {
        // Hiding uses INVISIBLE rather than the initial GONE, so once shown the badge keeps its
        // space.
        countDrop.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTipVisible(boolean visible) {
        tipView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCountTextEnabled(boolean enabled) {
        iconEnabled = enabled;
        countDrop.setText(enabled ? countText : "");
    }

    public void setCountEnabled(boolean enabled) {
        // Only controls dragging; the badge's text and visibility are left unchanged.
        countDrop.setDraggable(enabled);
    }

    private TextView titleView;
    private WaterDrop countDrop;
    private ImageView tipView ;
    private boolean iconEnabled = false;
    private CharSequence countText;
    private Drawable icon;
}
