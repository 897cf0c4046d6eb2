/*
 * Shows the share text in an editable box with a copy button and routes share-button clicks to
 * text-based shares on WeChat, Weibo and QQ or to the commodity link. onCreateView binds the views
 * and hooks the copy button; onViewCreated builds an EditTextManager for the copy box and a
 * ShareActionHandler for the share entries, then initShareData fills the text and sets which
 * entries show. No card image is involved, so no click is gated on a load check.
 */
package com.mivaro.mobile.microshop.share.template;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.bean.ShareParams;
import com.mivaro.mobile.microshop.share.manager.EditTextManager;
import com.mivaro.mobile.microshop.share.manager.ShareActionHandler;

/**
 * 文字分享模板
 */
public class TextShareFragment extends BaseShareFragment implements View.OnClickListener {

    private EditText contentEdit;
    private Button copyButton;

    private TextView weixinView;
    private TextView circleView;
    private TextView miniProgramView;

    private TextView weiboView;
    private TextView qqView;
    private TextView commandView;
    private TextView saveImgView;

    private EditTextManager copyManager;
    private ShareActionHandler shareManager;

    //分享内容
    private String shareText;

    /**
     * Fields are set directly; shareText is both the text shown in the box and the base of every
     * composed share string.
     */
    public static TextShareFragment newInstance(String text, ShareParams shareInfo){
        TextShareFragment fragment = new TextShareFragment();
        fragment.shareText = text;
        fragment.shareInfo = shareInfo;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_share_text, container, false);
        bindViews(view);
        // The copy button's listener is set here, before onViewCreated, while the share entries
        // get this fragment as listener through setClickListener later; both arrive at onClick.
        bindCopyListener();
        return view;
    }

    private void bindViews(View view) {
        //复制
        contentEdit = (EditText)view.findViewById(R.id.et_content);
        copyButton =(Button)view.findViewById(R.id.btn_copy);

        //微信
        weixinView = (TextView)view.findViewById(R.id.weixin);
        //微博
        weiboView = (TextView)view.findViewById(R.id.weibo);
        //QQ
        qqView = (TextView)view.findViewById(R.id.qq);
        //命令文案
        commandView = (TextView)view.findViewById(R.id.command);
        //朋友圈
        circleView = (TextView)view.findViewById(R.id.circle);
        //小程序
        miniProgramView = (TextView)view.findViewById(R.id.mini_program);
        //制作图片
        saveImgView = (TextView)view.findViewById(R.id.save_img);

    }

    private void bindCopyListener() {
        copyButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //文案复制
        copyManager = new EditTextManager(contentEdit, copyButton);
        //分享管理
        shareManager = new ShareActionHandler.Builder(getSuningActivity(), shareInfo)
                .setWechatView(weixinView)
                .setWeiboView(weiboView)
                .setQqView(qqView)
                .setCopyLinkView(commandView)
                .setWechatMomentsView(circleView)
                .setSmsView(miniProgramView)
                .setSaveImageView(saveImgView)
                .build();
        shareManager.setClickListener(this);

        initShareData();
    }

    /**
     * 初始化分享内容
     */
    private void initShareData(){
        //显示文案
        copyManager.setText(shareText);
        //隐藏朋友圈
        shareManager.setWechatMomentsVisibility(View.GONE);
        // Weibo is hidden here even though its view is registered, so its onClick branch runs only
        // if something shows it again.
        shareManager.setWeiboVisibility(View.GONE);
        //隐藏小程序
        shareManager.setSmsVisibility(View.GONE);
        shareManager.setCopyLinkVisibility(View.VISIBLE);
        shareManager.setQqVisibility(View.VISIBLE);

    }

    /**
     * 外部请求刷新数据
     */
    public void refreshData(){
        // Only toggles save-image; shareInfo is read without a null check, so it must be non-null.
        // The entry is shown when a command URL exists and is never hidden here.
        if (!TextUtils.isEmpty(shareInfo.getCommandUrl())) {
            shareManager.setSaveImageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.weixin:
                // content is declared in this first case and reused by the weibo and qq cases,
                // which is legal because switch cases share one scope; each case assigns it before
                // use, so moving this case changes where the declaration must live.
                String content = showPrivacyDialogIfNeeded();
                shareManager.shareText(content);
                break;
            case R.id.weibo:
                content = showPrivacyDialogIfNeeded();
                shareManager.shareUrlText(content);
                break;
            case R.id.qq:
                content = showPrivacyDialogIfNeeded();
                shareManager.shareTextToApp(content);
                break;
            case R.id.command:
                shareManager.shareCommodityLink();
                break;
            case R.id.btn_copy:
                Activity activity = getActivity();
                if(copyManager != null && activity != null){
                    // The clipboard receives the string composed from the shareText field, not
                    // read from contentEdit in this code; the centred toast appears only when the
                    // manager reports success.
                    boolean isOk = copyManager.copyToClipboard(activity, showPrivacyDialogIfNeeded());
                    if(isOk){
                        Toast toast = Toast.makeText(activity, getString(R.string.activity_share_content_has_copy), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                break;
        }
    }

    /**
     * 拼接分享文案，有[传送门]链接时追加在后面
     */
    @Override
    protected String showPrivacyDialogIfNeeded() {
        // Example: shareText "Hello" and spUrl "x" give "Hello\n【传送门】x"; an empty spUrl or null
        // shareInfo returns shareText unchanged.
        StringBuilder sb = new StringBuilder();
        sb.append(shareText);
        if(shareInfo != null && !TextUtils.isEmpty(shareInfo.getSpUrl())){
            sb.append("\n").append("【传送门】").append(shareInfo.getSpUrl());
        }
        return sb.toString();
    }
}
