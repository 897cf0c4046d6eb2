/*
 * Builds an SP-code share card whose code image is loaded as a cover, and routes share-button
 * clicks to image, link or text sharing. newInstance fills the fields, onCreateView binds the
 * views, and onViewCreated wires them into a TemplateCardManager and a ShareActionHandler,
 * registering codeLoadListener so the WeChat, Moments and mini program entries follow the cover
 * load result. refreshData starts the cover load and shows the save-image entry, which
 * initCardData hides, when a command URL exists. Image shares are gated on the cover having
 * loaded; the mini program share is gated only on the loaded URLs.
 */
package com.mivaro.mobile.microshop.share.template;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.bean.ShareParams;
import com.mivaro.mobile.microshop.share.manager.ShareActionHandler;
import com.mivaro.mobile.microshop.share.manager.TemplateCardManager;

/**
 * sp码分享模板
 */
public class SpCodeShareFragment extends BaseShareFragment implements View.OnClickListener {

    private View cardView;
    private ImageView imageView;
    private TextView nameView;
    private TextView descView;
    private ImageView codeView;

    private TextView weixinView;
    private TextView circleView;
    private TextView miniProgramView;
    private TextView commandView;
    private TextView saveImgView;

    private TemplateCardManager cardManager;
    private ShareActionHandler shareManager;

    //分享内容
    private String shareText;
    private String qrContent;

    /**
     * spCodePath becomes qrContent, used as code content, banner image, WeChat share path and SP
     * link; shareText is both the SP link text and the base of the composed clipboard text.
     */
    public static SpCodeShareFragment newInstance(String spCodePath, ShareParams shareInfo, String shareText){
        SpCodeShareFragment instance = new SpCodeShareFragment();
        instance.qrContent = spCodePath;
        instance.shareText = shareText;
        instance.shareInfo = shareInfo;

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_share_mini_graphic, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        cardView = view.findViewById(R.id.card);
        imageView = (ImageView) view.findViewById(R.id.image);
        nameView = (TextView) view.findViewById(R.id.name);
        codeView = (ImageView)view.findViewById(R.id.code_view);
        descView = (TextView)view.findViewById(R.id.desc);
        weixinView = (TextView)view.findViewById(R.id.weixin);
        circleView = (TextView)view.findViewById(R.id.circle);
        miniProgramView = (TextView)view.findViewById(R.id.mini_program);
        commandView = (TextView)view.findViewById(R.id.command);
        saveImgView = (TextView)view.findViewById(R.id.save_img);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardManager = new TemplateCardManager(getSuningActivity(), shareInfo,
                imageView, nameView, descView, cardView);
        // Unlike the mini-graphic template, codeView is registered as the cover image, so
        // readiness is tracked through isCoverLoaded and onCoverLoaded.
        cardManager.setCoverImage(codeView);
        // codeLoadListener is an instance-field initializer, so it already exists here even though
        // it is declared below this method.
        cardManager.setCodeLoadListener(codeLoadListener);

        shareManager = new ShareActionHandler.Builder(getSuningActivity(), shareInfo)
                .setWechatView(weixinView)
                .setWechatMomentsView(circleView)
                .setSmsView(miniProgramView)
                .setCopyLinkView(commandView)
                .setSaveImageView(saveImgView)
                .build();
        shareManager.setClickListener(this);
        initCardData();
    }

    /**
     * 二维码加载状态监听
     */
    private TemplateCardManager.CodeLoadListener codeLoadListener = new TemplateCardManager.CodeLoadListener() {
        @Override
        public void onQrLoaded(boolean isSuccess) {
        }

        // isSuccess maps to VISIBLE or GONE for all three entries, so each callback sets them to
        // the same state.
        @Override
        public void onCoverLoaded(boolean isSuccess) {
            //加载成功才显示微信、朋友圈、小程序入口
            shareManager.setWechatVisibility(isSuccess ? View.VISIBLE : View.GONE);
            shareManager.setWechatMomentsVisibility(isSuccess? View.VISIBLE : View.GONE);

            shareManager.setSmsVisibility(isSuccess ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * 初始化模板信息
     */
    private void initCardData(){
        cardManager.setCodeContent(qrContent);
        cardManager.loadBannerImage(qrContent);
        String desc = getString(R.string.desc_spcode);
        cardManager.setDescription(desc);

        // Keeps save-image hidden until refreshData finds a command URL.
        shareManager.setSaveImageVisibility(View.GONE);
    }

    /**
     * 外部请求刷新数据
     */
    public void refreshData(){
        // Requires onViewCreated to have run, since both managers are created there, and a
        // non-null shareInfo, which is read without a check.
        cardManager.loadCoverImage();
        if (!TextUtils.isEmpty(shareInfo.getCommandUrl())) {
            shareManager.setSaveImageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.weixin:
                if(!validateShare()){
                    return;
                }
                // After validation the card is captured once to test for null and again for the
                // actual share, so captureCard runs twice per click.
                if (cardManager.captureCard() == null) {
                    return;
                }
                shareManager.shareSavedImage(cardManager.captureCard(), qrContent);
                shareManager.copyToClipboard(getActivity(),showPrivacyDialogIfNeeded());
                break;
            case R.id.circle:
                if(!validateShare()){
                    return;
                }
                if (cardManager.captureCard() == null) {
                    return;
                }
                shareManager.shareBitmap(cardManager.captureCard());
                shareManager.copyToClipboard(getActivity(),showPrivacyDialogIfNeeded());
                break;
            case R.id.save_img:
                if (!validateShare()) {
                    return;
                }
                shareManager.saveBitmap(cardManager.captureCard());
                break;
            case R.id.mini_program:
                // The mini program path skips the cover check: validateQrCode only asks
                // canShareLink about the loaded URLs, then shareSpLink sends qrContent with the
                // raw shareText rather than the composed text.
                if (!validateQrCode()) {
                    return;
                }
                shareManager.shareSpLink(qrContent, shareText);
                break;
            case R.id.command:
                if (shareInfo == null || TextUtils.isEmpty(shareInfo.getCommandUrl())) {
                    return;
                }
                shareManager.shareCommodityLink();
                break;
        }
    }

    /**
     * 拼接分享文案，有[传送门]链接时追加在后面
     */
    @Override
    protected String showPrivacyDialogIfNeeded() {
        // Same composition as the other templates: shareText, then a newline, the 【传送门】 label and
        // spUrl when spUrl is non-empty; a null shareInfo leaves shareText alone.
        StringBuilder sb = new StringBuilder();
        sb.append(shareText);

        if(shareInfo != null && !TextUtils.isEmpty(shareInfo.getSpUrl())){
            sb.append("\n").append("【传送门】").append(shareInfo.getSpUrl());
        }
        return sb.toString();
    }

    /**
     * 校验二维码
     * @return true合法，false不合法
     */
    private boolean validateQrCode() {
        // canShareLink gets only the loaded URL map, with no cover flag; a false result shows the
        // same failure toast as validateShare.
        SparseArray<String> conf = cardManager.getLoadedUrls();
        if (!shareManager.canShareLink(conf)) {
            String msg = getString(R.string.activity_share_create_fial);
            Toast.makeText(getActivity(), msg , Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 校验封面和二维码
     * @return true合法，false不合法
     */
    private boolean validateShare() {
        SparseArray<String> conf = cardManager.getLoadedUrls();
        // Passes the cover flag where the mini-graphic template passes the QR flag, matching which
        // image this template loads.
        boolean loadCover = cardManager.isCoverLoaded();
        if (!shareManager.canShareImages(conf, loadCover)) {
            String msg = getString(R.string.activity_share_create_fial);
            Toast.makeText(getActivity(), msg , Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
