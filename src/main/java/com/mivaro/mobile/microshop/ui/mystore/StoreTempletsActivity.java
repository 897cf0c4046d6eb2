/*
 * Shows a paged list of store templates in a pull-to-refresh list, fetched through the shared
 * BrandRequestManager and returned as messages to this activity's handler. loadTemplets requests
 * the page at the current offset, and the handler appends each returned page, advances the offset
 * and switches between the list and the empty view. The "from" extra picks the title and whether a
 * skip button appears. The back button leads to MainActivity, like the skip button, unless the
 * page was opened from the store detail or main screen.
 */
package com.mivaro.mobile.microshop.ui.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase.Mode;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.StoreTemplet;
import com.mivaro.mobile.microshop.ui.MainActivity;
import com.mivaro.mobile.microshop.ui.login.CommissionAuthActivity;
import com.mivaro.mobile.util.NetworkUtils;
import com.mivaro.mobile.util.TimeFormatUtils;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

public class StoreTempletsActivity extends ImBaseActivity implements View.OnClickListener {

    PullToRefreshListView listView;
    StoreTempletAdapter adapter;
    List<StoreTemplet> templets;
    View emptyView;
    private View noNetView;
    /**
     * Number of templates already loaded, sent as the start of the next request; reset to 0 by a
     * refreshing load and advanced by the size of each page received.
     */
    int offset = 0;
    private final int pageSize = 10;
    /**
     * Simple class name of the opening screen, taken from the "from" extra. It stays empty with no
     * extras and becomes null if the extras lack the key; String.equals with a null argument is
     * false, so the checks below simply fail.
     */
    String from = "";
    /**
     * Receives request results: what 891 carries a List of StoreTemplet and 892 a Bundle with an
     * "error_msg" string. The progress dialog is hidden first for every message, including ones
     * the switch ignores.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
            // templets loaded
            case 891:
                handleResult(msg.obj);
                break;
            // request failed
            case 892:
                listView.onRefreshComplete();
                showToast((CharSequence) ((Bundle) msg.obj).getString("error_msg"));
                // On failure the empty view replaces the list even when earlier pages were already
                // loaded.
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }

        // Appends the page to templets, the list the adapter shows, and moves offset by the count
        // received: offset 10 plus a 7-item page gives 17 for the next request. A null obj leaves
        // the data alone but still refreshes the views.
        private void handleResult(Object obj) {
            if (obj != null) {
                @SuppressWarnings("unchecked")
                List<StoreTemplet> temp = (List<StoreTemplet>) obj;
                templets.addAll(temp);
                if (temp.size() > 0) {
                    offset += temp.size();
                }
            }
            if (adapter == null) {
                adapter = new StoreTempletAdapter(StoreTempletsActivity.this, StoreTempletsActivity.this, templets, imageLoader);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
            if (adapter == null || adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_templets);
        readIntentExtras();
        findViews();
        // Must follow readIntentExtras and findViews: findViews needs "from" to choose the title,
        // and this load uses templets, noNetView and listView, which findViews sets up.
        loadTemplets(true, true);
        setPageName("店铺模版");
    }

    /**
     * canShowDialog controls the progress dialog; refresh restarts at offset 0 and clears loaded
     * templates. The handler is set on the singleton manager right before each request, so replies
     * reach this activity.
     */
    void loadTemplets(boolean canShowDialog, boolean refresh) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (canShowDialog) {
                showProgress((CharSequence) "");
            }
            if (refresh) {
                offset = 0;
                templets.clear();
            }
            BrandRequestManager.getInstance().setHandler(handler);
            BrandRequestManager.getInstance().requestTemplets(offset + "", pageSize + "");
            noNetView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            // Offline, no request is sent; the pull indicator is ended after 100 ms and the
            // no-network view replaces the list.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 100);
            noNetView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
        }
    }

    boolean resumed = true;

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    protected void findViews() {
        findViewById(R.id.backView).setOnClickListener(this);
        // Entry from the store detail or main screen gets the template title; entry from
        // CommissionAuthActivity turns the menu area into a text-only skip button; other sources
        // keep the layout's title.
        if (StoreDetailActivity.class.getSimpleName().equals(from) || MainActivity.class.getSimpleName().equals(from)) {
            ((TextView) findViewById(R.id.titleTv)).setText("店铺模板");
        } else if (CommissionAuthActivity.class.getSimpleName().equals(from)) {
            ((TextView) findViewById(R.id.titleTv)).setText("快速开店");
            findViewById(R.id.menuView).setVisibility(View.VISIBLE);
            findViewById(R.id.menuView).setOnClickListener(this);
            findViewById(R.id.menuIv).setVisibility(View.GONE);
            findViewById(R.id.menuTv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.menuTv)).setText("跳过");
        }
        emptyView = findViewById(android.R.id.empty);
        noNetView = findViewById(R.id.noNet);
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setOnRefreshListener(new StoreTempletRefreshListener(this));
        // Pull gestures are turned off even though a refresh listener is attached.
        listView.setMode(Mode.DISABLED);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeFormatUtils.getCurrentTime());
        // The list and adapter exist before the first load, so handleResult normally finds an
        // adapter and only notifies it.
        templets = new ArrayList<StoreTemplet>();
        adapter = new StoreTempletAdapter(this, this, templets, imageLoader);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return for request code 1 reloads from the first page, with the progress
        // dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadTemplets(true, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.backView:
            if (StoreDetailActivity.class.getSimpleName().equals(from) || MainActivity.class.getSimpleName().equals(from)) {
                finish();
                break;
            }
            // opened from elsewhere: going back skips like the menu button
        case R.id.menuView:
            // The session sync runs on a background thread and reports to this activity's handler,
            // while MainActivity starts at once and this screen finishes without waiting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.mivaro.mobile.im.clerk.control.session.SessionManager.getInstance().syncSession(handler);
                }
            }).start();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", StoreTempletsActivity.class.getSimpleName());
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean processMessage(Message msg) {
        // Consumes no messages; always returns false.
        return false;
    }

    public void sendClickStatistics(String pageName) {
        // Logs a custom "click" event under the "clickno" key with the given page name.
        StatisticsProcessor.setCustomEvent("click", "clickno", pageName);
    }
}
