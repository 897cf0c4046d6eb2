/*
 * Shows a user's saved quick replies in a list and lets them be picked, added and deleted. The
 * replies are stored as JSON under a per-user key through ClientConfig. refresh() loads them into
 * quickInfos, which the adapter, the click handlers and updateFooter all share. Additions and
 * deletions change only that in-memory list until saveQuickInfos() writes it back. Every handler
 * casts the view's Context to ChatActivity, so the view must live inside that activity.
 */
package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.entity.QuickInfo;
import com.mivaro.mobile.im.clerk.util.DialogHolder;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷输入编辑
 */
public class QuickInputView extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    ListView listView;
    List<QuickInfo> quickInfos;
    private QuickInfoAdapter adapter;
    private QuickInputFootView footView;
    private Context context;
    /**
     * Joins the current account's user id with a fixed suffix, so each account keeps its own list;
     * it is computed at construction, so an account must already exist then.
     */
    private String storageKey = AccountManager.getAccount().getUserId() + "QucikSave";

    public QuickInputView(Context context) {
        super(context);
        initViews(context);
    }

    public QuickInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QuickInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The footer is added before setAdapter because older ListView versions only accept footers
     * added before an adapter is set.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_chat_quick_input, this, true);
        listView = (ListView) findViewById(R.id.quict_input_list);
        adapter = new QuickInfoAdapter(context);
        quickInfos = new ArrayList<QuickInfo>();
        footView = new QuickInputFootView(context);
        footView.setOnClickListener(this);
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Caps the list at 10 by hiding the add footer: with 9 entries the footer stays, adding a
     * tenth removes it, and deleting one brings it back. The footer-count checks keep it from
     * being added or removed twice.
     */
    final void updateFooter() {
        adapter.notifyDataSetChanged();
        if (quickInfos.size() >= 10) {
            if (listView.getFooterViewsCount() == 1) {
                listView.removeFooterView(footView);
            }
        } else {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footView);
            }
        }
    }

    /**
     * 加载快捷回复列表
     */
    private void loadQuickInfos() {
        // Reads the format saveQuickInfos writes, an object whose "quickInfoList" array holds
        // infoString/infoMode items; an empty stored value leaves the current list untouched.
        String saveStr = ClientConfig.getString(16,
                storageKey, "");
        if (!TextUtils.isEmpty(saveStr)) {
            List<QuickInfo> quickInfos = new ArrayList<QuickInfo>();
            JSONObject jo;
            try {
                jo = new JSONObject(saveStr);
                JSONArray ja = jo.getJSONArray("quickInfoList");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jitem = ja.getJSONObject(i);
                    // Missing fields fall back to "" and 0 through optString and optInt instead of
                    // throwing.
                    QuickInfo quickInfo = new QuickInfo(jitem
                            .optString("infoString"), jitem.optInt("infoMode"));
                    quickInfos.add(quickInfo);
                }
            } catch (JSONException ex) {
                Logger.error("WD", "异常", ex);
            }
            // The parsed entries replace the current list. If the JSON is malformed, entries parsed
            // before the error are still added because the catch falls through to here.
            this.quickInfos.clear();
            this.quickInfos.addAll(quickInfos);
        }
    }

    /**
     * The stored list must be loaded into quickInfos before the adapter receives it and before
     * updateFooter sizes the footer from it.
     */
    public void refresh() {
        loadQuickInfos();
        adapter.setQuickInfos(quickInfos);
        updateFooter();
    }

    /**
     * 添加快捷回复
     */
    public void addQuickInfo(String item) {
        // Duplicates are found by exact string match; a match shows a toast and adds nothing.
        int len = quickInfos.size();
        for (int i = 0; i < len; i++) {
            String quickInfo = quickInfos.get(i).getmInfoString();
            if (item.equals(quickInfo)) {
                ((ChatActivity) context).showToast(
                        (CharSequence) "添加失败,请勿添加重复的快捷回复");
                return;
            }
        }
        // New replies go to the top with mode 1 and are not stored until saveQuickInfos() runs.
        quickInfos.add(0, new QuickInfo(item, 1));
        updateFooter();
        // The 20 ms delay lets the list lay out the new row before scrolling to the top, where it
        // was inserted.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                    listView.setSelection(0);
            }
        }, 20);
    }

    public int getQuickInfoCount() {
        return quickInfos.size();
    }

    public void saveQuickInfos() {
        if (quickInfos != null) {
            JSONObject jo = new JSONObject();
            try {
                JSONArray ja = new JSONArray();
                for (QuickInfo quickInfo : quickInfos) {
                    JSONObject ji = new JSONObject();
                    ji.put("infoString", quickInfo.getmInfoString());
                    ji.put("infoMode", quickInfo.getmInfoMode());
                    ja.put(ji);
                }
                jo.put("quickInfoList", ja);
            } catch (JSONException e) {
                Logger.error("WD", "异常", e);
            }
            ClientConfig.putString(16, storageKey, jo.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the footer uses this listener; the result returns to ChatActivity's
        // onActivityResult under request code 106.
        Intent addIntent = new Intent(context,
                AddQuickInputActivity.class);
        ((ChatActivity) context).startActivityForResult(addIntent,
                106);
    }

    /**
     * Positions index quickInfos directly because the list has no header rows and the footer sits
     * after the entries.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        ((ChatActivity) context).insertFace(quickInfos.get(position)
                .getmInfoString());
    }

    /**
     * Confirming removes the entry at the captured position and updates the footer, while cancel
     * does nothing. The removal stays in memory until saveQuickInfos(). Returning true consumes
     * the long press, so no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
            final int position, long id) {

        DialogHolder dialog = DialogUtil.createDialog((ChatActivity)
                context, new OnClickListener() {

            @Override
            public void onClick(View v) {
                quickInfos.remove(position);
                updateFooter();
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }, null);
        String title = "";
        String msg = "是否删除该快捷回复？";
        String apply = getResources().getString(R.string.yunxin_set_logoff_confirm);
        String cancel = getResources().getString(R.string.yunxin_set_logoff_cancle);
        DialogUtil.showDialog((ChatActivity)
                context, dialog, title, msg, apply, cancel);
        return true;
    }
}
