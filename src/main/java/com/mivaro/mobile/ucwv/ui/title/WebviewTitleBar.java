/*
 * Builds the web page's top bar and lets callers show either a text title or a remotely loaded
 * title image, choose light or dark icons, and toggle the close, menu, unread and cart controls.
 * The constructor inflates and attaches the layout before looking up the child views, and every
 * other method relies on those lookups. showTitle sets the title, background and icon style from a
 * TitleInfo in one pass, while the show and hide methods change single controls. A flag set by
 * enableShowClose gates later calls to showClose.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ucwv.R;

/**
 * 顶部通用title
 */
public class WebviewTitleBar extends RelativeLayout {

    private ImageView mBtnBack;
    private TextView mBtnClose;
    /**
     * Public, so callers can reach the menu icon directly; the style methods also replace its
     * icon.
     */
    public ImageView mBtnMenu;
    private ImageView mUnreadReminder;// 阅读提醒
    //右上角未读消息数量
    private TextView mUnreadMsgNum;
    private TextView mTitle;
    private View mTitleView;
    private ImageView mTitleImg;
    private ImageView mImgShopCartBtn;//右上角购物车按钮
    /**
     * Gates showClose only; hideClose ignores it, and changing it does not hide a close button
     * that is already visible.
     */
    private boolean isShowClose = true;

    public WebviewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleView = LayoutInflater.from(getContext()).inflate(R.layout.ucwv_view_webview_title, null);
        addView(mTitleView);
        // Must run after addView, since findViewById searches this layout's children and would
        // return null before the inflated view is attached.
        initView();

    }

    /**
     * 默认字号和字体颜色
     */
    public void showTitleTxt(String title) {

        // A zero size and a null color select the defaults in the three-argument overload.
        showTitleTxt(title, 0, null);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitleImg = (ImageView) findViewById(R.id.title_img);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnClose = (TextView) findViewById(R.id.btn_close);
        mBtnMenu = (ImageView) findViewById(R.id.btn_menu);
        mUnreadReminder = (ImageView) findViewById(R.id.unread_reminder);
        mUnreadMsgNum = (TextView) findViewById(R.id.txt_ucwv_msg_num);
        mImgShopCartBtn =(ImageView) findViewById(R.id.img_webview_right_shop_cart_btn);
    }

    public void showTitleTxt(String title, int fontSize, String fontColor) {
        // An empty or null title leaves the bar untouched, including any image title and style
        // already shown.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        if (fontSize != 0) {
            // The incoming size is divided by 1.83 and truncated before use as sp; for example, 36
            // gives 19.67, which is applied as 19.
            mTitle.setTextSize((int) (fontSize / 1.83));
        } else {
            mTitle.setTextSize(21);
        }

        if (!TextUtils.isEmpty(fontColor)) {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // for anything it cannot parse.
            mTitle.setTextColor(Color.parseColor(fontColor));
        } else {
            mTitle.setTextColor(getResources().getColor(R.color.pub_color_eight));
        }
        // setBackground exists from API 16; older releases use setBackgroundDrawable for the same
        // drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            mTitleView.setBackground(getResources().getDrawable(R.drawable.bg_title_new));
        } else {
            mTitleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title_new));
        }
        // Text titles always reset the icons to the dark set; showTitle may switch them again
        // afterwards.
        showBlackStyle();
    }

    public static int pt2sp(Context context, float pt) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Scales by the font density and rounds half up; for example, 14 at a scaledDensity of 3.0
        // gives 42.5, returned as 42.
        return (int) (pt * fontScale + 0.5f);
    }

    public void showTitleImg(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        mTitleImg.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
        // Hiding the text first makes the image the only title shown; fetching the URL is left to
        // the image loader.
        Meteor.with(getContext()).loadImage(url,
                mTitleImg);
    }

    public void showTitle(TitleInfo titleInfo) {
        // The Android-specific image wins over the generic image, and text is used only when both
        // are empty.
        if (TextUtils.isEmpty(titleInfo.titleImgAndroid) && TextUtils.isEmpty(titleInfo.titleImg)) {
            showTitleTxt(titleInfo.titleText, titleInfo.titleFontSize, titleInfo.titleFontColor);
        } else if (!TextUtils.isEmpty(titleInfo.titleImgAndroid)) {
            showTitleImg(titleInfo.titleImgAndroid);
        } else {
            showTitleImg(titleInfo.titleImg);
        }
        // Runs after the title call so that a background color from titleInfo overrides the
        // default drawable that showTitleTxt sets.
        if (!TextUtils.isEmpty(titleInfo.backgroundColor)) {
            mTitleView.setBackgroundColor(Color.parseColor(titleInfo.backgroundColor));
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                mTitleView.setBackground(getResources().getDrawable(R.drawable.bg_title_new));
            } else {
                mTitleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title_new));
            }
        }
        // Style 1 gives white icons; any other value, including 0, gives the dark set, overriding
        // what showTitleTxt chose.
        if (titleInfo.iconStyle == 1) {
            showWhiteStyle();
        } else {
            showBlackStyle();
        }
    }

    public void setBackListener(final OnClickListener listener) {
        mBtnBack.setOnClickListener(listener);
    }

    public void setCloseListener(final OnClickListener listener) {
        mBtnClose.setOnClickListener(listener);
    }

    public void setMenuListener(final OnClickListener listener) {
        mBtnMenu.setOnClickListener(listener);
    }

    public void enableShowClose(Boolean isShow) {

        // The Boolean is unboxed here, so passing null throws NullPointerException.
        isShowClose = isShow;
    }

    public void hideClose() {
        mBtnClose.setVisibility(View.GONE);
    }

    public void showClose() {
        if (isShowClose)
            mBtnClose.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        mBtnMenu.setVisibility(View.GONE);
    }

    public void hideBack() {
        mBtnBack.setVisibility(View.GONE);
    }

    /**
     * The reminder dot and the number badge are kept exclusive, so showing the dot state hides the
     * count.
     */
    public void setURVisibility(int visibility) {
        mUnreadReminder.setVisibility(visibility);
        mUnreadMsgNum.setVisibility(View.GONE);
    }

    public void setURNumVisibility(int visibility, String msgNumStr) {
        mUnreadMsgNum.setText(msgNumStr);
        // With an empty count the text is cleared and the given visibility is applied.
        if (!TextUtils.isEmpty(msgNumStr)) {
            mUnreadMsgNum.setVisibility(View.VISIBLE);
        } else {
            mUnreadMsgNum.setVisibility(visibility);
        }
        // Hides the dot so that only the count badge can be visible.
        mUnreadReminder.setVisibility(View.GONE);
    }

    /**
     * Only back, menu and close are restyled; the title text color stays as showTitleTxt set it.
     */
    public void showWhiteStyle() {
        mBtnBack.setImageResource(R.drawable.ucwv_btn_back_whitee);
        mBtnMenu.setImageResource(R.drawable.ucwv_androidy_white);
        mBtnClose.setTextColor(getResources().getColor(R.color.white));
    }

    public void showBlackStyle() {
        mBtnBack.setImageResource(R.drawable.ucwv_btn_back);
        mBtnMenu.setImageResource(R.drawable.ucwv_androidy);
        mBtnClose.setTextColor(getResources().getColor(R.color.text_black));
    }

    /**
     * 显示购物车按钮
     */
    public void showShopCartBtn() {
        mImgShopCartBtn.setVisibility(VISIBLE);
    }

    public void hideShopCartBtn() {
        mImgShopCartBtn.setVisibility(GONE);
    }
}
