package com.mivaro.mobile.microshop.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.message.adapter.MessageCategoryAdapter;
import com.mivaro.mobile.microshop.message.bean.UnionMessage;
import com.mivaro.mobile.microshop.message.request.CategoryListRequest;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageActivity extends SuningActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayout errorLayout;
    private TextView refreshButton;

    private DividerDecoration itemDecoration;
    private CategoryListRequest messageTask;
    private MessageCategoryAdapter adapter;

    private List<UnionMessage> messageList;

    private String unreadNum = "";
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setContentView(R.layout.fragement_message, true);

        // 标题栏下移一个状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setSatelliteMenuVisible(false);
        setHeaderTitle(getString(R.string.act_message_title));
        if (getIntent() != null && getIntent().hasExtra("unReadNum")) {
            unreadNum = getIntent().getStringExtra("unReadNum");
        }
        initViews();
    }

    private void initViews() {
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.message_recyclerView);
        errorLayout = (LinearLayout) findViewById(R.id.layout_message_error);
        refreshButton = (TextView) errorLayout.findViewById(R.id.tv_network_error_refresh);
        refreshButton.setOnClickListener(this);

        itemDecoration = new DividerDecoration();
        itemDecoration.setDivider(getResources().getDrawable(R.drawable.common_divider_10));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        messageList = new ArrayList<>();
        adapter = new MessageCategoryAdapter(messageList);
        adapter.setTalkNum(unreadNum);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SuningApplication.getInstance().getUserService().isLogin()) {
            if (messageTask == null) {
                messageTask = new CategoryListRequest();
            }
            MemberIDController.getInstance().getCustNo(this, new MemberIDController.CustNoCallback() {
                @Override
                public void onBack(String custNo) {
                    messageTask.setCustNum(custNo);
                    messageTask.setLoadingType(0);
                    executeNetTask(messageTask);
                }
            });
        }
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        List<UnionMessage> data = messageList;
        if (result.isSuccess()) {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            data = (List<UnionMessage>) result.getData();
        } else {
            String json = SearchPrefsUtils.getStringOrNull("unionmessage_cache");
            if (!TextUtils.isEmpty(json)) {
                try {
                    data = UnionMessage.parseUnionMessages(new JSONArray(new String(Base64.decode(json.getBytes(),
                            Base64.DEFAULT))));
                } catch (JSONException e) {
                    SuningLog.e(TAG, e.toString());
                }
            }

            if (data == null || data.isEmpty()) {
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        adapter.setData(data);
        boolean emptyUnreadMsg = true;
        if (data != null) {
            for (UnionMessage temp : data) {
                if (!temp.isReadStatus()) {
                    emptyUnreadMsg = false;
                    break;
                }
            }
        }
        // 没有未读消息并且未读条数为空时消除小红点
        if (emptyUnreadMsg) {
            emptyUnreadMsg = TextUtils.isEmpty(unreadNum);
        }

        MessageEvent event = new MessageEvent();
        if (emptyUnreadMsg) {
            event.messageType = 99;
        } else {
            if (TextUtils.isEmpty(unreadNum)) {
                event.numText = unreadNum;
            } else {
                event.numText = "1";
            }
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSuningEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        String num = event.numText;
        if ((event.messageType == 0) && !TextUtils.isEmpty(num)) {
            // 消息类型为0且带有条数时不更新
            return;
        }

        unreadNum = num;
        if (adapter.getItemCount() > 0) {
            adapter.setTalkNum(num);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }


    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.act_message_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_network_error_refresh) {
            ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
            if (messageTask == null) {
                messageTask = new CategoryListRequest();
            }
            messageTask.setCustNum(SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
            messageTask.setLoadingType(0);
            executeNetTask(messageTask);
        }
    }
}
