/*
 * Shows the banks that can be used for quick payment, split into a credit tab and a debit tab,
 * with a letter strip for jumping through the list. Once the activity is created, loadBankList
 * sends a BankListRequest for the order taken from the "cashierBean" argument. BankDataListener
 * splits the pipe-separated name, icon URL and limit strings in the response payload into parallel
 * arrays, and reads per-bank limit lists from the extra data. showBanks feeds one tab's arrays to
 * a new BankAdapter and to the BankRecommendView, and onClick switches between the two sets
 * already held in fields. Letter touches scroll to the matching header entry, and BankHandler
 * hides the hint after a delay while holding the fragment only weakly.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LettersListView;
import com.mivaro.mobile.paysdk.pay.common.view.LoadView;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.BankListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 银行列表
 */
public class BankListFragment extends BaseFragment implements View.OnClickListener {

    private TextView letterHint; // 首字母检索提示
    private ListView listView; // 银行列表
    /**
     * letters holds the index letters from resources. bankNames starts as the resource bank array
     * and is replaced by whichever tab's names showBanks last displayed, so findBankIndex searches
     * the list that is on screen.
     */
    private String[] letters, bankNames;

    private TextView debitList; // 借记卡列表
    private TextView creditList; // 信用卡列表
    private TextView bankOnlyDebitList;
    private LinearLayout debitCreditLayout;

    /**
     * Parallel arrays parsed from the credit part of the response; index i of each array describes
     * the same row. They stay null until a payload containing "creditBank" arrives.
     */
    private String[] creditBanks, creditCardUrls, creditDayLimits, creditSingleLimits;
    /**
     * Same layout for the debit part, parsed only when the payload contains "depositBank".
     */
    private String[] depositBanks, depositCardUrls, depositDayLimits, depositSingleLimits;

    private BaseActivity activity;
    private BankListRequest bankListRequest;
    private OrderInfoBean orderInfo;
    private LoadView loadView;
    private ArrayList<BankInfo> creditBankInfos;
    private ArrayList<BankInfo> depositBankInfos;
    /**
     * Static, so it is shared by every instance of this class. onClick sets 1 for the credit tab
     * and 2 for the debit tab, and onCreateView resets it to 1.
     */
    static int selectedTab; // 选中的tab

    /**
     * Holds the fragment through a weak reference; it runs the delayed hide of the letter hint.
     */
    private BankHandler handler = new BankHandler(this);
    private BankRecommendView recommendView;
    private LettersListView letterListView;
    private BankDataListener dataListener;

    /**
     * Loaded in onCreate, before any adapter draws a row; getView fills it with the single limit
     * first and the day limit second.
     */
    private String limitStampFormat;

    /**
     * Reads from the application's resources rather than the fragment's, because a fragment has no
     * host context while it is being constructed.
     */
    public BankListFragment() {
        letters = com.mivaro.mobile.paysdk.pay.CashierApplication.getApplication().getResources()
                .getStringArray(R.array.paysdk_uppercase_letters);
        bankNames = com.mivaro.mobile.paysdk.pay.CashierApplication.getApplication().getResources()
                .getStringArray(R.array.paysdk_bank_array);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitStampFormat = PayResourceUtils.getString3(R.string.paysdk2_str_limit_stamp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_banklist_layout, container, false);
        interceptClicks(view);
        // Resets the shared tab to credit each time the view is built, which matches initTabs
        // showing credit as selected.
        selectedTab = 1;
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        initViews(view);
        initTitle();
        // Must run after initViews, because it uses the creditList and debitList found there.
        initTabs();
        return view;
    }

    /**
     * 初始化各个控件
     *
     * @param view 根布局
     */
    private void initViews(View view) {
        // Requires arguments holding a Parcelable under "cashierBean"; the order info read from it
        // later supplies the ids for the bank list request.
        CashierResponseInfoBean cashierInfo = getArguments().getParcelable("cashierBean");
        orderInfo = cashierInfo.getOrderInfo();
        bankOnlyDebitList = (TextView) view.findViewById(R.id.bank_only_debit_list);
        debitCreditLayout = (LinearLayout) view.findViewById(R.id.bank_debit_credit);
        creditList = (TextView) view.findViewById(R.id.bank_credit_list);
        debitList = (TextView) view.findViewById(R.id.bank_debit_list);
        letterHint = (TextView) view.findViewById(R.id.uppercase_letter);
        listView = (ListView) view.findViewById(R.id.switchlistview);
        letterListView = (LettersListView) view.findViewById(R.id.letterlistview);
        // The recommend view is built on the same ListView and is refreshed with the BankInfo
        // limit list each time showBanks switches tabs.
        recommendView = new BankRecommendView(activity, listView);
        bankListRequest = new BankListRequest();
    }

    /**
     * 刷新银行列表
     *
     * @param bankNames 银行名称
     * @param cardUrls 银行图标地址
     * @param dayLimits 单日限额
     * @param singleLimits 单笔限额
     * @param tag 银行限额信息
     */
    private void showBanks(String[] bankNames, String[] cardUrls, String[] dayLimits, String[] singleLimits,
                           ArrayList<BankInfo> tag) {
        // A tab whose data never arrived has null names, so tapping it leaves the previous list on
        // screen.
        if (bankNames == null) {
            return;
        }
        // Keeps the field in step with the shown list, so letter lookups search the right array.
        this.bankNames = bankNames;
        recommendView.refreshBanks(tag);
        // Builds a fresh adapter on every switch instead of swapping data inside the old one.
        BankAdapter adapter = new BankAdapter(bankNames, cardUrls, dayLimits, singleLimits);
        if (listView != null) {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 首次加载银行数据
     */
    private void loadBankList() {
        // loadView is created in onActivityCreated just before this call, so it must not be called
        // earlier.
        loadView.show();
        dataListener = new BankDataListener();
        bankListRequest.setListener(dataListener);
        bankListRequest.queryBankList(orderInfo.getPayOrderId(), orderInfo.getOrderType(),
                orderInfo.getMerchantOrderIds());
        // Hides both tab bars until the response decides which one to show.
        bankOnlyDebitList.setVisibility(View.GONE);
        debitCreditLayout.setVisibility(View.GONE);
    }

    /**
     * 银行列表数据监听
     */
    private class BankDataListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            // The response can arrive after the fragment is gone or the activity is finishing, so
            // it returns before touching any view.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), BankListFragment.this)) {
                return;
            }
            loadView.hide();
            if (response != null) {
                // Each field is a single string with entries separated by "|", so "A|B|C" becomes
                // three entries. BankAdapter reads the name, URL and limit arrays by the same row
                // index.
                Map<String, Object> payload = (Map<String, Object>) response.getPayload();
                if (payload.containsKey("creditBank")) {
                    String creditBank = (String) payload.get("creditBank");
                    String creditCardUrl = (String) payload.get("creditCardUrl");
                    String creditLimt = (String) payload.get("creditDayLimt");
                    String creditSingleLimit = (String) payload.get("creditSingleLimit");
                    EpaLog.debug("credit" + creditBank);
                    creditBanks = creditBank.split("\\|");
                    creditCardUrls = creditCardUrl.split("\\|");
                    creditDayLimits = creditLimt.split("\\|");
                    creditSingleLimits = creditSingleLimit.split("\\|");
                }
                if (payload.containsKey("depositBank")) {
                    String depositBank = (String) payload.get("depositBank");
                    String depositCardUrl = (String) payload.get("depositCardUrl");
                    String depoistLimit = (String) payload.get("depositDayLimt");
                    String depoistSingleLimit = (String) payload.get("depositSingleLimit");
                    EpaLog.debug("deposit" + depositBank);
                    depositBanks = depositBank.split("\\|");
                    depositCardUrls = depositCardUrl.split("\\|");
                    depositDayLimits = depoistLimit.split("\\|");
                    depositSingleLimits = depoistSingleLimit.split("\\|");
                    // Debit-only case: when no credit data was parsed, the two-tab bar is replaced
                    // by the single debit label, shown disabled.
                    if (creditBanks == null) {
                        debitCreditLayout.setVisibility(View.GONE);
                        bankOnlyDebitList.setVisibility(View.VISIBLE);
                        bankOnlyDebitList.setEnabled(false);
                        creditBanks = null;
                        creditCardUrls = null;
                    }
                }
                // Extra data carries the BankInfo lists for each card type, which showBanks passes
                // to the recommend view.
                Map<String, Object> extraMap = (Map<String, Object>) response.getExtraData();
                if(extraMap.containsKey("creditLimit")){
                    creditBankInfos = (ArrayList<BankInfo>) extraMap.get("creditLimit");
                }
                if(extraMap.containsKey("depositLimit")){
                    depositBankInfos = (ArrayList<BankInfo>) extraMap.get("depositLimit");
                }
                // When credit data exists, the credit list is shown first and both tabs are
                // offered; otherwise the debit list is shown alone.
                if (creditBanks != null && creditCardUrls != null) {
                    showBanks(creditBanks, creditCardUrls, creditDayLimits, creditSingleLimits, creditBankInfos);
                    debitCreditLayout.setVisibility(View.VISIBLE);
                    debitList.setVisibility(View.VISIBLE);
                    bankOnlyDebitList.setVisibility(View.GONE);
                    // 设置默认选中的控件
                    debitList.setEnabled(true);
                    // The current tab is marked by being disabled and pressed, while the enabled
                    // tab is the one that can be tapped.
                    creditList.setEnabled(false);
                    creditList.setPressed(true);
                } else {
                    showBanks(depositBanks, depositCardUrls, depositDayLimits, depositSingleLimits, depositBankInfos);
                }
            } else {
                // A null response only shows a toast; the loading view was already hidden above.
                ToastUtil.showMessage("bank error");
            }
        }
    }

    /**
     * 根据首字母查找位置索引
     *
     * @param word 首字母
     * @return 位置索引，未找到返回-1
     */
    private int findBankIndex(String word) {
        // Matches whole entries, so only a header entry whose text equals the touched letter is
        // found. For example, touching "C" returns the index of the "C" header, and a letter with
        // no header returns -1.
        for (int i = 0; i < bankNames.length; ++i) {
            if (word.equals(bankNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 首字母是否存在，true代表是，false代表否
     *
     * @param word 待检查的文字
     * @return 是否为首字母
     */
    private boolean isLetter(String word) {
        // Header rows are recognised by an exact match against the resource letter array.
        for (int i = 0; i < letters.length; ++i) {
            if (word.equals(letters[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitleText(PayResourceUtils.getString3(R.string.paysdk_bank_title));
        hideBackButton(); // 隐藏返回按钮
        // The back button is hidden, so the right-hand close button, which finishes the whole
        // activity, is the way out.
        activity.setRightButton(R.string.paysdk_close, backListener); // 设置右按钮
        creditList.setOnClickListener(this);
        debitList.setOnClickListener(this);
        bankOnlyDebitList.setOnClickListener(this);
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
    }

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    };

    /**
     * ListView适配器
     */
    class BankAdapter extends BaseAdapter {

        /**
         * The four arrays are indexed by row position; only items decides the number of rows.
         */
        private String[] items;
        private String[] iconUrls;
        private String[] dayLimits;
        private String[] singleLimits;
        /**
         * The smaller length of the two limit arrays, or 0 when either is null or empty. Rows at
         * or past it show no limit tip.
         */
        private int count;
        private int dayLimitCount;
        private int singleLimitCount;
        ImageLoader imageLoader;
        AbsListView.LayoutParams layoutParams;

        public BankAdapter(String[] bankNames, String[] icons, String[] dayLimits, String[] signleLimits) {
            items = bankNames;
            iconUrls = icons;
            this.dayLimits = dayLimits;
            this.singleLimits = signleLimits;
            imageLoader = new NetImageLoader();
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            if(dayLimits != null && dayLimits.length > 0){
                dayLimitCount = dayLimits.length;
            }
            if(singleLimits != null &&singleLimits.length > 0){
                singleLimitCount = singleLimits.length;
            }
            // Takes the minimum of the two lengths. For example, 10 day limits and 8 single limits
            // give a count of 8, so rows 8 and 9 never index either limit array.
            count = dayLimitCount > singleLimitCount ? singleLimitCount : dayLimitCount;
        }

        @Override
        public int getCount() {
            // The row count comes from the names alone. A shorter or null icon array is absorbed
            // by the try/catch in getView.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Uses the view holder pattern: each row view is inflated once and then reused. For
            // that reason, both branches below set the visibility of the tip and the line on every
            // call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.paysdk_new_bank_list_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.bankicon);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.name = (TextView) convertView.findViewById(R.id.bankname);
                holder.tip = (TextView) convertView.findViewById(R.id.banktip);
                holder.line = (ImageView) convertView.findViewById(R.id.line);
                holder.bankLayout = (LinearLayout) convertView.findViewById(R.id.bank_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Header row: only the letter text is shown, and the bank layout, tip and divider are
            // hidden.
            if (isLetter(items[position])) {
                holder.category.setText(items[position]);
                holder.category.setVisibility(View.VISIBLE);
                holder.bankLayout.setVisibility(View.GONE);
                holder.tip.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                // The first header is drawn in blue only when it sits at position 0 and is the
                // first resource letter; every other header is drawn in the darker gray colour.
                if (position == 0 && items[position].equals(letters[0])) {
                    holder.category.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_blue));
                } else {
                    holder.category.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_333333));
                }
            } else {
                holder.category.setVisibility(View.GONE);
                holder.bankLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(items[position])) {
                    holder.name.setText(items[position]);
                }
                // Catches a missing icon array or an index past its end, so one bad URL entry is
                // logged instead of breaking the row.
                try {
                    ImageLoader.ImageListener listener = ImageListeners.createImageListener(holder.icon, R.drawable.paysdk_bank_default);
                    imageLoader.get(iconUrls[position], listener);
                    EpaLog.debug("bankIcon", iconUrls[position]);
                } catch (Exception e) {
                    EpaLog.error("bankIconUrl is wrong");
                }
                // The position check comes first, so short limit arrays are never read past their
                // end. Blank or "0" limits hide the tip with INVISIBLE, which keeps the row's
                // space.
                if (position >= count || FunctionUtils2.isBlank(dayLimits[position])
                        || FunctionUtils2.isBlank(singleLimits[position])) {
                    holder.tip.setVisibility(View.INVISIBLE);
                } else {
                    if ("0".equals(dayLimits[position]) || "0".equals(singleLimits[position])) {
                        holder.tip.setVisibility(View.INVISIBLE);
                    } else {
                        String dayLimit = dayLimits[position];
                        String singleLimit = singleLimits[position];
                        holder.tip.setVisibility(View.VISIBLE);
                        // Both limit strings pass through StringUtil2.fenToYuanForChannel before
                        // formatting, with the single limit first and the day limit second.
                        holder.tip.setText(String.format(limitStampFormat,
                                StringUtil2.fenToYuanForChannel(singleLimit),
                                StringUtil2.fenToYuanForChannel(dayLimit)));
                    }
                }
                // The divider is hidden under the last bank of a letter group, because the next
                // header separates it. The final row keeps its divider.
                if (position + 1 < items.length && isLetter(items[position + 1])) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon; // 银行图标
            TextView category; // 类型
            TextView name; // 银行名称
            TextView tip; // 限额提示
            ImageView line; // 分割线
            LinearLayout bankLayout;
        }
    }

    /**
     * 配置第一次装载
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once the activity exists, and loadBankList uses it at once, so the bank request
        // starts each time the activity is created.
        loadView = new LoadView(getActivity(), R.id.layout_fragment);
        loadBankList();
    }

    /**
     * 更新选中和未选中的tab
     *
     * @param tabIdx 新选中的tab
     */
    private void updateSelectedTab(int tabIdx) {
        // Acts on the previously selected tab before overwriting it, making that tab enabled and
        // blue so it can be tapped again. Example: on credit (1), tapping debit disables and
        // whitens debit in onClick, then this re-enables credit and sets selectedTab to 2.
        switch (selectedTab) {
            case 1:
                creditList.setEnabled(true);
                creditList.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_blue));
                break;
            case 2:
                debitList.setEnabled(true);
                debitList.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_blue));
                break;
            default:
                break;
        }
        selectedTab = tabIdx;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles the three tab views that initTitle registered with this listener.
        if (id == R.id.bank_credit_list) {
            creditList.setEnabled(false);
            creditList.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_colorWhite));
            updateSelectedTab(1);
            showBanks(creditBanks, creditCardUrls, creditDayLimits, creditSingleLimits, creditBankInfos);
        } else if (id == R.id.bank_debit_list) {
            debitList.setEnabled(false);
            debitList.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_colorWhite));
            updateSelectedTab(2);
            showBanks(depositBanks, depositCardUrls, depositDayLimits, depositSingleLimits, depositBankInfos);
        } else if (id == R.id.bank_only_debit_list) {
            // The debit-only label just stays disabled; the list it shows does not change.
            bankOnlyDebitList.setEnabled(false);
        }
    }

    /**
     * Starting state: credit is shown selected (disabled and white) and debit is tappable in blue.
     * BankDataListener adjusts the visibility and enabled state again once data arrives.
     */
    private void initTabs() {
        creditList.setEnabled(false);
        debitList.setEnabled(true);
        creditList.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_colorWhite));
        debitList.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_blue));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bankListRequest != null) {
            bankListRequest.register();
        }
        // These fields are cleared after destroy. BankHandler checks letterListView for null, so a
        // delayed hide message that arrives later does nothing.
        letterListView = null;
        letters = null;
        listView = null;
    }

    @Override
    public void onPause() {
        // trackPause and trackResume are reported in pairs under the card-list statistics string.
        StatisticUtil.trackPause(this, PayResourceUtils.getString3(R.string.sdk_static_pay_cardlist), "BankListFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.sdk_static_pay_cardlist));
        super.onResume();
    }

    /**
     * 首字母滑动的监听器
     */
    class LetterTouchListener implements LettersListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s, MotionEvent event) {
            // An empty letter ends the touch, so the hint is scheduled to hide after 500 ms.
            if (TextUtils.isEmpty(s)) {
                handler.sendEmptyMessageDelayed(5, 500);
                return;
            }
            letterHint.setText(s);
            // The first letter always scrolls to the top, even when no header entry matches it.
            if (s.equals(letters[0])) {
                listView.setSelection(0);
            }
            // Looks up the letter in the currently shown bankNames; a result of -1 leaves the
            // scroll position unchanged.
            int position = findBankIndex(s);
            letterHint.setVisibility(View.VISIBLE);
            if (position != -1) {
                listView.setSelection(position);
            }
            // The condition reduces to ACTION_UP, so only lifting the finger schedules the hide;
            // while the finger moves, the hint stays visible.
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP) {
                handler.sendEmptyMessageDelayed(5, 500);
            }
        }
    }

    /**
     * As a static nested class it holds no implicit reference to the fragment. The weak reference
     * lets the fragment be collected while a delayed message is still waiting.
     */
    private static class BankHandler extends Handler {

        WeakReference<BankListFragment> fragmentRef;

        public BankHandler(BankListFragment bankListFragment) {
            fragmentRef = new WeakReference<>(bankListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BankListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Message 5 is the only code that LetterTouchListener sends. It clears the strip
            // background and hides the hint, and the null checks cover a fragment that has already
            // been destroyed.
            if (msg.what == 5) {
                if (fragment.letterListView != null && fragment.letterHint != null) {
                    fragment.letterListView
                            .setBackgroundColor(PayResourceUtils.getColor3(R.color.paysdk_transparent));
                    fragment.letterHint.setVisibility(View.GONE);
                }
            }
        }

    }
}
