/*
 * A screen where the user pastes text containing product links, sends it to a batch
 * link-conversion request, and then shares the converted text. A "links" argument, if present, is
 * converted about 100 ms after the activity is created. The transform button's label works as its
 * mode: "transform" sends the request and "share" opens a popup whose item clicks copy the text
 * and start a share. clearPending and isTransformed are set by the clear button, the text watcher
 * and the response handler, and the watcher reads them to pick the button state. On failure the
 * response lists links that could not be converted, and those are shown in red in the input.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.activity.TransformLinksActivity;
import com.mivaro.mobile.microshop.home.bean.BatchCustomLinkBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.BatchCustomLinkTask;
import com.mivaro.mobile.microshop.popularize.utils.CustomPopupWindow;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.List;

public class TransformLinksFragment extends WidgetBaseFragment implements View.OnClickListener,
        CustomPopupWindow.OnItemClickListener {
    private TextView clearButton;
    private TextView wordCountView;
    private EditText linkEditText;
    private TextView transformButton;
    private TextView noticeView;
    private CustomPopupWindow popupWindow;
    /**
     * Set when the input is cleared or becomes empty, so the next non-empty text puts the button
     * back into transform mode. It is reset once that happens.
     */
    private boolean clearPending = false;
    /**
     * True after a successful conversion. While it stays true, edits keep the button in share
     * mode.
     */
    private boolean isTransformed = false;
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    private String eventIds;
    /**
     * Full converted text from the last success, not cut to 1000 characters. Cleared each time a
     * request starts and used by one share option.
     */
    private String transformedContent;
    private Handler handler = new Handler();
    /**
     * Links from the fragment arguments are converted without being put into the input. These two
     * fields let the failure path find that text once, when the input is still empty.
     */
    private boolean hasInitialLinks = false;
    private String initialLinks = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_turn_link_chain, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View view) {
        // Creates the share popup up front. Its item clicks come back to setOnItemClick.
        popupWindow = new CustomPopupWindow(getSuningActivity(), 2);
        clearButton = view.findViewById(R.id.tv_transform_link_clear);
        wordCountView = view.findViewById(R.id.tv_transform_words_counts);
        linkEditText = view.findViewById(R.id.edit_transform_link);
        transformButton = view.findViewById(R.id.tv_one_key_transform_link_btn);
        noticeView = view.findViewById(R.id.tv_one_key_transform_link_notice);
        popupWindow.setOnItemClickListener(this);
        clearButton.setOnClickListener(this);
        // The button starts with no click listener. updateButtons attaches this fragment as its
        // listener only when there is text.
        transformButton.setOnClickListener(null);
        linkEditText.addTextChangedListener(inputWatcher);
        String wordCount = "" + linkEditText.getText().length();
        // Shows "count/1000", for example "0/1000" for an empty input. The watcher repeats this
        // after every edit.
        wordCountView.setText(new SpannableStringBuilder(wordCount).append("/").append(String.valueOf(1000)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted through handler and guarded so the request runs only while the fragment is still
        // attached to a live activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isDestroyed() && isAdded()) {
                    showPrivacyDialogIfNeeded();
                }
            }
        }, 100); // 延迟100毫秒
    }

    /**
     * Reads the "links" argument. When it is non-empty it starts a conversion and enables the
     * button in transform mode; otherwise it shows the disabled grey state.
     */
    private void showPrivacyDialogIfNeeded() {
        String links = null;
        if (getArguments() != null) {
            links = getArguments().getString("links");
        }
        if (!TextUtils.isEmpty(links)) {
            hasInitialLinks = true;
            initialLinks = links;
            transformLinks(links);
            updateButtons(true, false);
        } else {
            updateButtons(false, false);
        }
    }

    private void transformLinks(String links) {
        transformedContent = "";
        eventIds = "{\"eleid2\":\"eYv.AGe15jAAaA.icon.icon8\", \"eleid\":\"eYv.AGe15jAAaA.yjzltab.yjzl\"}";
        BatchCustomLinkTask task = new BatchCustomLinkTask(true);
        task.setContent(links);
        // Turns any single quotes in the event-id JSON into double quotes before it is sent as the
        // data-flow id.
        String replaceAll = eventIds.replaceAll("'", "\"");
        task.setDataFlowId(replaceAll);
        // The switch defaults to "1" when it is unset. Only that exact value is passed to the task
        // as the internal code.
        String intenal = SwitchManager.getInstance(getActivity()).getSwitchValue("internal_c_switch", "1");
        if (TextUtils.equals("1", intenal)) {
            task.setInternalCode(intenal);
        }
        // The id 8803 is how onJsonResult tells this response apart from others. Both places must
        // use the same number.
        task.setId(8803);
        // The result comes back asynchronously through onJsonResult.
        executeTaskWithLoading(task, true);
    }

    /**
     * 按钮和提示 状态变更
     */
    private void updateButtons(boolean isClickable, boolean isShare) {
        if (isClickable) {
            transformButton.setBackgroundResource(R.drawable.bg_transform_links_btn_red);
            transformButton.setOnClickListener(this);
            if (isShare) {
                transformButton.setText(getString(R.string.transform_links_share_immediately));
                noticeView.setText(getString(R.string.transform_links_share_success));
            } else {
                transformButton.setText(getString(R.string.one_key_transform_my_links));
                noticeView.setText(getString(R.string.transform_links_share));
            }
        } else {
            transformButton.setBackgroundResource(R.drawable.bg_transform_links_btn_grey);
            transformButton.setOnClickListener(null);
            transformButton.setText(getString(R.string.one_key_transform_my_links));
            noticeView.setText(getString(R.string.transform_links_share));
        }
    }


    /**
     * Runs after every change to the input, including calls to setText from this class. That is
     * why the response handler sets the button state again after it writes text.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Picks the mode in this order: a pending clear forces transform mode, then a past
            // success gives share mode, otherwise transform mode. Empty text disables the button
            // and marks a pending clear.
            if (!TextUtils.isEmpty(linkEditText.getText().toString())) {
                if (clearPending) {
                    // 粘贴，更新为转链
                    updateButtons(true, false);
                    clearPending = false;
                } else if (isTransformed) {
                    // 分享立得
                    updateButtons(true, true);
                } else {
                    // 一键转链
                    updateButtons(true, false);
                }
            } else {
                updateButtons(false, false);
                clearPending = true;
                isTransformed = false;
            }
            String wordCount = "" + linkEditText.getText().length();
            wordCountView.setText(new SpannableStringBuilder(wordCount).append("/").append(String.valueOf(1000)));
        }
    };

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Only the conversion request started by transformLinks is handled here. The base class
        // has already seen every result.
        if (task.getId() == 8803) {
            if (result.isSuccess()) {
                // 转链成功，更新按钮和提示
                if (result.getData() != null && result.getData() instanceof BatchCustomLinkBean) {
                    BatchCustomLinkBean batchCustomLinkBean = (BatchCustomLinkBean) result.getData();
                    if (!TextUtils.isEmpty(batchCustomLinkBean.getCode())) {
                        // Code "1" with non-empty converted content counts as success. Any other
                        // non-empty code goes to the red-highlight branch.
                        if (TextUtils.equals(batchCustomLinkBean.getCode(), "1") && !TextUtils.isEmpty(batchCustomLinkBean.getCustomLinkContent())) {
                            // 转链成功
                            if (batchCustomLinkBean.getCustomLinkContent().length() > 1000) {
                                //截取前面1000数字
                                String contents = batchCustomLinkBean.getCustomLinkContent();
                                linkEditText.setText(contents.substring(0, 1000));
                            } else {
                                linkEditText.setText(batchCustomLinkBean.getCustomLinkContent());
                            }
                            transformedContent = batchCustomLinkBean.getCustomLinkContent();
                            // setText above has already run the watcher while isTransformed was
                            // still false, which left the button in transform mode. This call
                            // switches it to share mode before the flag is set.
                            updateButtons(true, true);
                            isTransformed = true;
                            ToastHelper.showToast(getSuningActivity(), getString(R.string.transform_links_success), "", R.mipmap.icon_toast_success);
                        } else {
                            // 转链失败
                            String s = linkEditText.getText().toString();
                            // When the conversion came from the arguments, the input is still
                            // empty. The original text is used once so the failed links can be
                            // shown.
                            if (TextUtils.isEmpty(s) && hasInitialLinks) {
                                s = initialLinks;
                                hasInitialLinks = false;
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder(s);
                            // 标红无法转链的链接
                            if (!batchCustomLinkBean.getCustomLinkContentList().isEmpty()) {
                                StringBuffer newLinks = new StringBuffer();
                                String preLink = "";
                                int preLinkIndex = 0;
                                int has_change_num = 0;
                                for (int i = 0; i < batchCustomLinkBean.getCustomLinkContentList().size(); i++) {
                                    String backLink = batchCustomLinkBean.getCustomLinkContentList().get(i);
                                    if (!TextUtils.isEmpty(backLink)) {
                                        if (!TextUtils.isEmpty(s)) {
                                            int index;
                                            String link = batchCustomLinkBean.getCustomLinkContentList().get(i);
                                            if(TextUtils.equals(link, preLink)) {
                                                index = s.indexOf(link, preLinkIndex + link.length()); // 宝贝一分享链接一模一样时,找出下一个索引
                                            } else {
                                                index = indexOfLink(s, link); // 无特殊处理的匹配逻辑
                                            }
                                            // A link that is not found is coloured from position 0
                                            // for its own length. If that span would go past the
                                            // text, the exception below skips it and it is not
                                            // counted.
                                            if (index < 0) {
                                                index = 0;
                                            }
                                            try {
                                                builder = highlightLink(builder, link, R.color.color_ff4c39, index);
                                                has_change_num++;
                                            } catch (IndexOutOfBoundsException e) {
                                                SuningLog.e("TransformLinksActivity", e.toString());
                                            }
                                            preLink = link;
                                            preLinkIndex = index;
                                        } else {
                                            newLinks.append(batchCustomLinkBean.getCustomLinkContentList().get(i));
                                        }
                                    }
                                }

                                // The red-links toast appears only if at least one span was
                                // applied.
                                if (has_change_num > 0) {
                                    ToastHelper.showToast(getSuningActivity(), getString(R.string.red_links_can_not_transform), "", R.mipmap.icon_toast_info);

                                }
                                if (builder.length() > 1000) {
                                    // subSequence keeps the colour spans while cutting the text to
                                    // 1000 characters.
                                    linkEditText.setText(builder.subSequence(0, 1000));
                                } else {
                                    linkEditText.setText(builder);
                                }
                                isTransformed = false;
                            }
                        }
                    } else {
                        // 转链成功，code为空
                        ToastHelper.showToast(getSuningActivity(), getString(R.string.transform_links_fail), "", R.mipmap.icon_toast_info);
                        isTransformed = false;
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(TransformLinksActivity.class, task.getUrl(), "tkapp-0219-2001", "\u8c03\u7528\u4e00\u952e\u8f6c\u94fe\u63a5\u53e3\u65e0\u6570\u636e");
                }
            } else {
                // Failure reports use a URL built from the configured base and a fixed endpoint
                // path instead of task.getUrl().
                String url = UrlConfig.sumisUrl + "conversion/bacthCustomLink.json";
                BusiExceptionUtil.reportBusiExceptionForClass(TransformLinksActivity.class, url, "tkapp-0219-2001", "\u8c03\u7528\u4e00\u952e\u8f6c\u94fe\u63a5\u53e3\u5931\u8d25");
                Object data = result.getData();
                // A non-empty message from the server is shown instead of the generic failure
                // toast. The early return leaves isTransformed as it was.
                if (data instanceof CharSequence) {
                    CharSequence message = (CharSequence) data;
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                        return;
                    }
                }
                // 转链失败
                ToastHelper.showToast(getSuningActivity(), getString(R.string.transform_links_fail), "", R.mipmap.icon_toast_info);
                isTransformed = false;
            }
        }
    }

    /**
     * Returns a new builder that keeps the spans of input and adds a colour span over findText's
     * length from startIndex. Empty text or a start at or past the end returns the copy unchanged.
     * An end past the text throws IndexOutOfBoundsException, which the caller catches.
     */
    private SpannableStringBuilder highlightLink(CharSequence input, String findText, int color, int startIndex) {
        // 将原始文本转为可编辑的格式
        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        if (TextUtils.isEmpty(findText) || findText.length() == 0 || startIndex >= builder.length()) {
            return builder;
        }
        // 在指定位置设置前景色（文字颜色）
        builder.setSpan(
                new ForegroundColorSpan(ActivityCompat.getColor(getActivity(), color)),
                startIndex,
                startIndex + findText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void copyToClipboard(String text) {
        if (getActivity() == null) {
            return;
        }
        // When there is no activity or no clipboard service, the method does nothing.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            clipboard.setText("");
            return;
        }
        clipboard.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_transform_link_clear:
                UnionStatisticsUtil.commClick("APpbfMAaaa", "ljzl", "qk");
                // The flag is set before the text is cleared, so the watcher treats the next paste
                // as a fresh transform. Clearing an already empty input only logs the click.
                if (!TextUtils.isEmpty(linkEditText.getText().toString())) {
                    clearPending = true;
                    linkEditText.setText("");
                }
                break;
            case R.id.tv_one_key_transform_link_btn:
                String link = linkEditText.getText().toString();
                String buttonText = transformButton.getText().toString();

                if (!TextUtils.isEmpty(link)) {
                    if (TextUtils.equals(buttonText, getString(R.string.one_key_transform_my_links))) {
                        // Text over 1000 characters is not sent; only a toast is shown. The click
                        // is logged either way.
                        if (link.length() > 1000) {
                            showToast(R.string.transform_links_words_counts_limited);
                        } else {
                            transformLinks(link);
                        }
                        UnionStatisticsUtil.commClick("APpbfMAaaa", "ljzl", "yjzl");
                    } else if (TextUtils.equals(buttonText, getString(R.string.transform_links_share_immediately))) {
                        // 显示分享弹窗
                        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                        attributes.alpha = 0.5f;
                        getActivity().getWindow().setAttributes(attributes);
                        UnionStatisticsUtil.commClick("APpbfMAaaa", "ljzl", "ljfx");
                    }
                } else {
                    UnionStatisticsUtil.commClick("APpbfMAaaa", "ljzl", "yjzl");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the clipboard when the fragment is destroyed. This replaces any text copied by
        // setOnItemClick.
        copyToClipboard("");
    }

    @Override
    public void setOnItemClick(View v) {
        String link = linkEditText.getText().toString();
        // The current input is copied before the switch, so every option has the text on the
        // clipboard. The copy option therefore only needs to show a toast.
        copyToClipboard(link);
        switch (v.getId()) {
            case R.id.microshop_share_weixin:
                ShareUtils.openWeiXin(getActivity());
                popupWindow.dismiss();
                break;
            case R.id.microshop_share_weixin_group:
                // This option sends the full converted text when one exists. Otherwise it only
                // opens the target app, and the text is available on the clipboard.
                if (TextUtils.isEmpty(transformedContent)) {
                    ShareUtils.openWeiXin(getActivity());
                } else {
                    ShareUtils.shareTextToWeiXin(getActivity(), transformedContent);
                }
                popupWindow.dismiss();
                break;
            case R.id.microshop_share_qq:
                ShareUtils.shareTextToQQ(getSuningActivity(), link);
                popupWindow.dismiss();
                break;
            case R.id.microshop_share_weibo:
                ShareUtils.shareTextToQQ(getSuningActivity(), link);
                break;
            case R.id.microshop_copy_img:
                showToast(getActivity().getString(R.string.copy_links));
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //查找应该首先高亮哪个link
    private int indexOfLink(String str, String link) {
        List<String> linkList = findUrls(str);
        // If the text has no URL, it returns -1, and the caller then starts the highlight at 0.
        if (linkList.isEmpty()) {
            return -1;
        }
        int index = 0;
        for (String o : linkList) {
            if (TextUtils.equals(o, link)) {
                break;
            } else if (o.contains(link)) {
                index = str.indexOf(o, index) + o.length();
            }
        }
        return str.indexOf(link, index);
    }

    private List<String> findUrls(String teststr) {
        // The pattern matches http or https followed by one or more dot-terminated groups of
        // characters from 0x21 to 0xFF, then a final group of those characters. Spaces and control
        // characters end a match.
        return Utils.findAllMatches("http[s]?://([\\x21-\\xff]+\\.)+[\\x21-\\xff]+", teststr);
    }
}
