/*
 * Keeps a most-recent-first list of search keywords in one preference string, joined by the "~@~"
 * separator and capped at ten entries, and binds that list to a block view of tappable chips.
 * getSearchHistory splits the stored string, and saveSearchKeyword rewrites it with the new
 * keyword moved or added to the front. The clear dialog writes an empty string, which
 * getSearchHistory then reads as no entries. bindSearchHistory reads the list once and hands the
 * tapped keyword back through PinBlockItemCallBack. Each public method first asks PatchProxy
 * whether a hot patch replaces it and, if so, returns the patch's result instead of running its
 * body.
 */
package com.mivaro.mobile.smallshop.util;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.SearchHistoryAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.base.SmallShopDialog;
import com.mivaro.mobile.smallshop.widget.PinBlockView;

public class PinSearchUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the tapped chip, its position in the history array, and the keyword at that
     * position.
     */
    public interface PinBlockItemCallBack {
        void onItemClick(View view, int index, String data);
    }

    /***
     * 获取搜索历史
     */
    public static String[] getSearchHistory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22018, new Class[0], String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // An absent or empty preference gives an empty array rather than splitting, since
        // splitting an empty string would return one entry holding an empty string.
        String history = SuningSP.getInstance().getPreferencesVal("ss_goods_search_history", "");
        String[] getTocolValue;
        if (TextUtils.isEmpty(history)) {
            getTocolValue = new String[0];
        } else {
            getTocolValue = history.split("~@~");
        }
        return getTocolValue;
    }

    /***
     * 保存搜索历史
     */
    public static void saveSearchKeyword(String keySearch) {
        boolean isExist = false;
        int index = -1;
        if (PatchProxy.proxy(new Object[]{keySearch}, null, changeQuickRedirect, true, 22019, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String history = SuningSP.getInstance().getPreferencesVal("ss_goods_search_history", "");
        if (!TextUtils.isEmpty(history)) {
            // The loop is a linear search for an exact, case-sensitive match, and keySearch must
            // not be null here because equals is called on it.
            String[] data = history.split("~@~");
            int i = 0;
            while (true) {
                if (i >= data.length) {
                    break;
                }
                if (keySearch.equals(data[i])) {
                    isExist = true;
                    index = i;
                    break;
                }
                i++;
            }
            // For an existing keyword, the list is rebuilt with it first and the others in their
            // old order, keeping at most the first ten stored entries. For example, "a~@~b~@~c"
            // saving "b" finds index 1 and writes "b~@~a~@~c".
            if (isExist) {
                int num = 10;
                if (data.length < 10) {
                    num = data.length;
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("~@~").append(keySearch);
                for (int i2 = 0; i2 < num; i2++) {
                    if (i2 != index) {
                        stringBuffer.append("~@~").append(data[i2]);
                    }
                }
                // Every piece is prefixed with the separator, so replaceFirst strips the one
                // leading separator left by the first append.
                SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", stringBuffer.toString().replaceFirst("~@~", ""));
            } else if (data.length >= 10) {
                StringBuffer stringBuffer2 = new StringBuffer();
                stringBuffer2.append("~@~").append(keySearch);
                for (int i3 = 0; i3 < 9; i3++) {
                    stringBuffer2.append("~@~").append(data[i3]);
                }
                SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", stringBuffer2.toString().replaceFirst("~@~", ""));
            } else {
                // With fewer than ten stored, the keyword is simply prepended, growing the list by
                // one.
                SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", keySearch + "~@~" + history);
            }
        } else {
            // With no history yet, the keyword alone is stored, with no separator.
            SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", keySearch);
        }
    }

    /***
     * 显示清空确认弹窗
     */
    public static void showClearHistoryDialog(SmallShopBaseActivity baseActivity, final View clearView) {
        if (PatchProxy.proxy(new Object[]{baseActivity, clearView}, null, changeQuickRedirect, true, 22020, new Class[]{SmallShopBaseActivity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cancel button's listener is empty, so only the confirm button changes anything.
        SmallShopDialog dialog = new SmallShopDialog.DialogBuilder().setContext(baseActivity).setTitle("").setMessage("\u786e\u5b9a\u6e05\u7a7a\u641c\u7d22\u5386\u53f2? ").setNegativeButton("\u53d6\u6d88", R.color.color_999999, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).setPositiveButton("\u786e\u5b9a", R.color.color_ff4c42, -1, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 22022, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Writing an empty string makes getSearchHistory return an empty array, so the
                // next bindSearchHistory hides the history section.
                SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", "");
                // clearView may be null. When it is given, it is hidden at once so the cleared
                // list disappears without rebinding.
                if (clearView != null) {
                    clearView.setVisibility(View.GONE);
                }
            }
        }).setCancelable(true).build();
        baseActivity.showDialog(dialog);
    }


    /***
     * 设置搜索历史数据
     */
    public static void bindSearchHistory(final View ll_search_history, PinBlockView block_search_history, SearchHistoryAdapter searchHistoryAdapter, final PinBlockItemCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{ll_search_history, block_search_history, searchHistoryAdapter, callBack}, null, changeQuickRedirect, true, 22021, new Class[]{View.class, PinBlockView.class, SearchHistoryAdapter.class, PinBlockItemCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // keys is captured by the click listener below, so taps map to this snapshot even if
        // history is saved again before the next bind.
        final String[] keys = getSearchHistory();
        // Empty history hides the whole section and leaves the block view and adapter untouched.
        if (keys.length < 1) {
            ll_search_history.setVisibility(View.GONE);
            return;
        }
        ll_search_history.setVisibility(View.VISIBLE);
        searchHistoryAdapter.setData(keys);
        // Ten rows is enough for the ten stored entries, because PinBlockView only starts a new
        // row when the current one already holds a chip.
        block_search_history.setMaxRows(10);
        block_search_history.setAdapter(searchHistoryAdapter);
        block_search_history.setOnBlockItemClickListener(new PinBlockView.OnBlockItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBlockItemClick(View view, int index) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(index)}, this, changeQuickRedirect, false, 22023, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                PinBlockItemCallBack pinBlockItemCallBack = callBack;
                if (pinBlockItemCallBack != null) {
                    // index is the adapter position that PinBlockView stored as each chip's tag,
                    // so it indexes keys directly as long as the adapter shows keys in their given
                    // order.
                    pinBlockItemCallBack.onItemClick(view, index, keys[index]);
                }
            }
        });
    }
}
