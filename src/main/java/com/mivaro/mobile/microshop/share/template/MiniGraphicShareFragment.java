/*
 * Builds a share card from one image URL, which serves both as the banner image and as the content
 * of a generated QR code, and routes share-button clicks to image, text or link sharing.
 * newInstance fills the fields, onCreateView binds the views, and onViewCreated wraps them in a
 * TemplateCardManager for the card and a ShareActionHandler for the buttons before setting the
 * card's initial data. refreshData must come after onViewCreated, since both managers are null
 * until then. Each image share first checks that the card's images and QR code have loaded.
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

public class MiniGraphicShareFragment extends BaseShareFragment implements View.OnClickListener {

    private View cardView;
    private ImageView imageView;
    private TextView nameView;
    private TextView descView;
    private ImageView codeView;

    private TextView weixinView;
    private TextView qqView;
    private TextView circleView;
    private TextView commandView;
    private TextView saveImgView;
    private TextView miniProgramView;

    private TemplateCardManager cardManager;
    private ShareActionHandler shareManager;

    //分享内容
    private String shareName;
    private String shareText;
    private String qrContent;

    /**
     * Fields are set directly on the new instance; imgUrl becomes qrContent, which feeds both
     * setCodeContent and loadBannerImage.
     */
    public static MiniGraphicShareFragment newInstance(String imgUrl, String shareName, ShareParams shareInfo, String desc){
        MiniGraphicShareFragment instance = new MiniGraphicShareFragment();
        instance.qrContent = imgUrl;
        instance.shareName = shareName;
        instance.shareText = desc;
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
        qqView = (TextView)view.findViewById(R.id.qq);
        commandView = (TextView)view.findViewById(R.id.command);
        saveImgView = (TextView)view.findViewById(R.id.save_img);
        miniProgramView = (TextView)view.findViewById(R.id.mini_program);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The card manager is built first because initCardData, run last, uses both managers;
        // codeView is handed over as the QR code image.
        cardManager = new TemplateCardManager(getSuningActivity(), shareInfo,
                imageView, nameView, descView, cardView);
        cardManager.setQrCodeImage(codeView);

        // The mini program entry is registered in the SMS slot of the builder, so SMS-named
        // handler calls refer to that view.
        shareManager = new ShareActionHandler.Builder(getSuningActivity(), shareInfo)
                .setWechatView(weixinView)
                .setWechatMomentsView(circleView)
                .setQqView(qqView)
                .setCopyLinkView(commandView)
                .setSaveImageView(saveImgView)
                .setSmsView(miniProgramView)
                .build();
        shareManager.setClickListener(this);
        initCardData();
    }


    /**
     * 初始化模板信息
     */
    private void initCardData(){
        cardManager.setCodeContent(qrContent);
        cardManager.loadBannerImage(qrContent);
        String desc = getString(R.string.desc_qrcode);
        cardManager.setDescription(desc);

        // No Weibo view is registered with this builder; QQ is explicitly shown.
        shareManager.setWeiboVisibility(View.GONE);

        shareManager.setQqVisibility(View.VISIBLE);
    }

    /**
     * 外部请求刷新数据
     */
    public void refreshData(){
        // shareInfo is dereferenced without a null check, so a ShareParams must have been given in
        // newInstance. This method only shows the save-image entry and never hides it again when
        // the command URL is empty.
        cardManager.generateQrCode();

        if (!TextUtils.isEmpty(shareInfo.getCommandUrl())) {
            shareManager.setSaveImageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every image path returns early when validateShare fails, which has already shown the
        // failure toast; the command path instead requires a non-empty command URL.
        switch (view.getId()){
            case R.id.weixin:
                if(!validateShare()){
                    return;
                }
                // The WeChat path sends the captured card together with qrContent, then puts the
                // composed text on the clipboard.
                shareManager.shareSavedImage(cardManager.captureCard(), qrContent);
                shareManager.copyToClipboard(getActivity(),showPrivacyDialogIfNeeded());
                break;
            case R.id.circle:
                if(!validateShare()){
                    return;
                }
                shareManager.shareBitmap(cardManager.captureCard());
                shareManager.copyToClipboard(getActivity(),showPrivacyDialogIfNeeded());
                break;
            case R.id.qq:
                if(!validateShare()){
                    return;
                }
                shareManager.shareTextToApp(showPrivacyDialogIfNeeded());
                break;
            case R.id.save_img:
                if (!validateShare()) {
                    return;
                }
                shareManager.saveBitmap(cardManager.captureCard());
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
        // Example: shareText "Buy now" with spUrl "u" gives "Buy now\n【传送门】u"; with no spUrl the
        // text is returned alone, and a null shareText is appended as the four characters null.
        StringBuilder sb = new StringBuilder();
        sb.append(shareText);

        if(shareInfo != null && !TextUtils.isEmpty(shareInfo.getSpUrl())){
            sb.append("\n").append("【传送门】").append(shareInfo.getSpUrl());
        }
        return sb.toString();
    }

    /**
     * 检查二维码和封面是否ok
     * @return true合法，false不合法
     */
    private boolean validateShare() {
        // canShareImages decides from the loaded URL map plus the QR-loaded flag; a false result
        // shows a short toast and makes the click handler return before any capture.
        SparseArray<String> conf = cardManager.getLoadedUrls();
        boolean loadSpCode = cardManager.isQrLoaded();
        if (!shareManager.canShareImages(conf, loadSpCode)) {
            String msg = getString(R.string.activity_share_create_fial);
            Toast.makeText(getActivity(), msg , Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
