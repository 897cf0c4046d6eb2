/*
 * Keeps a short list of recent search words as one string joined by "~@~" in stored preferences,
 * and fills PinBlockView tag grids from that history, from a comma-separated keyword string, or
 * from an array. saveSearchHistory puts the newest word first, removes an earlier copy of it and
 * caps the list at ten; getSearchHistory splits the string back into an array. Each bind method
 * hands the adapter the same array that its click listener indexes, so a tapped position maps to
 * the word shown there. The clear dialog empties the stored string and hides the given history
 * view.
 */
package com.mivaro.mobile.microshop.pingou.util;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.dialog.CustomDialog2;
import com.mivaro.mobile.microshop.pingou.adapter.StringListAdapter;
import com.mivaro.mobile.microshop.pingou.view.PinBlockView;

import java.util.Arrays;

/**
 * 拼购搜索辅助类
 */

public class PinSearchUtil {
    /**
     * Separator between entries in the single stored string; a word that itself contains it would
     * come back as several entries when split.
     */
    private static final String SPLIT = "~@~";

    //搜索历史
    public static final String PIN_SEARCH_HISTORY = "pin_search_history";
    /**
     * Cap shared by the saved history and by the keyword arrays that bindKeywordBlock and
     * bindArrayBlock show.
     */
    private static final int HISTORY_MAX_SIZE = 10; //最多10个

    //获取搜索历史
    public static String[] getSearchHistory() {
        String historyStr = SuningSP.getInstance().getPreferencesVal(PIN_SEARCH_HISTORY, "");
        // Splitting an empty string would give one blank entry, so an empty stored value returns a
        // zero-length array instead.
        if(TextUtils.isEmpty(historyStr)){
            return new String[0];
        }else{
            return historyStr.split(SPLIT);
        }
    }

    //新增新的搜索历史
    public static void saveSearchHistory(String word){
        //1、去重 2、最多显示10条 3、添加的首位
        String[] history = null;
        String historyStr = SuningSP.getInstance().getPreferencesVal(PIN_SEARCH_HISTORY, "");
        // First save: the word alone becomes the whole stored string, with no separator.
        if(TextUtils.isEmpty(historyStr)){
            SuningSP.getInstance().putPreferencesVal(PIN_SEARCH_HISTORY, word);
            return;
        }

        // Linear scan for an exact, case-sensitive match; index keeps the first match found.
        history = historyStr.split(SPLIT);
        boolean contain = false;
        int index = -1;
        for (int i = 0; i < history.length; i++) {
            if(word.equals(history[i])){
                contain = true;
                index = i;
                break;
            }
        }

        int size = HISTORY_MAX_SIZE;
        int start;
        int others;
        // Example: stored [a,b,c] and word b gives size 3 and others 1, so the builder yields
        // "~@~b~@~a~@~c" and "b~@~a~@~c" is stored. The count stays the same, since the old copy
        // is skipped and the word is prepended.
        if(contain){ //去重后将这个条目移到第一位
            start = 0;
            size = history.length < size? history.length: size;
            others = index;
            StringBuffer addStr = new StringBuffer();
            addStr.append(SPLIT).append(word);
            for (int i = start; i < size; i++) {
                if(i!=others && i < history.length){
                    addStr.append(SPLIT).append(history[i]);
                }
            }
            // replaceFirst takes a regex, but the separator has no special characters, so only the
            // copy written before the word is removed.
            SuningSP.getInstance().putPreferencesVal(PIN_SEARCH_HISTORY, addStr.toString().replaceFirst(SPLIT,""));
        }else{
            // New word with ten or more entries stored: the word plus the first nine old entries
            // are kept. For example, ten stored entries plus one new word still gives ten.
            if(history.length >= size){ //如果超过总数也需要丢弃最后一位
                start = 0;
                StringBuffer addStr = new StringBuffer();
                addStr.append(SPLIT).append(word);
                for (int i = start; i < size-1; i++) {
                    addStr.append(SPLIT).append(history[i]);
                }

                SuningSP.getInstance().putPreferencesVal(PIN_SEARCH_HISTORY, addStr.toString().replaceFirst(SPLIT,""));
            }else{
                // Under ten entries, the new word is prefixed to the stored string, so the list
                // grows by one.
                SuningSP.getInstance().putPreferencesVal(PIN_SEARCH_HISTORY, word + SPLIT + historyStr);
            }
        }

    }

    //清空历史
    public static void showClearHistoryDialog(SuningActivity context, final View historyView){
        CustomDialog2.AlertDialogBuilder builder = new CustomDialog2.AlertDialogBuilder();
        CustomDialog2 dialog = builder.setTitle("").setMessage(context.getString(R.string.pin_search_del_history_notice))
                .setLeftButton(context.getString(R.string.app_cancel), R.color.color_999999, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setRightButton(context.getString(R.string.app_confirm), R.color.color_ff4c42, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writing an empty string makes getSearchHistory return no entries.
                        // historyView may be null, in which case only the stored value is cleared.
                        SuningSP.getInstance().putPreferencesVal(PIN_SEARCH_HISTORY, "");
                        if(historyView != null){
                            historyView.setVisibility(View.GONE);
                        }
                    }
                })
                .setCancelable(true).create();
        context.showDialog(dialog);
    }


    /**
     * Receives the tapped view, its position and the word at that position in the array the block
     * was bound with.
     */
    public interface PinBlockItemCallBack{

        void onItemClick(View view, int position, String content);

    }

    //填充历史搜索词
    public static void bindHistoryBlock(View container, PinBlockView pinBlockView,
                                        final StringListAdapter adapter,
                                        final PinBlockItemCallBack callBack){
        // Read once here. The listener indexes this same array, so later saves don't change what a
        // tap reports until the block is rebound.
        final String[] history = PinSearchUtil.getSearchHistory();
        if(history.length < 1){
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        adapter.setItems(history);
        // History shows at most two rows, keywords three and arrays one; PinBlockView drops the
        // items that fall past that row count.
        pinBlockView.setMaxRows(2);
        pinBlockView.setAdapter(adapter);
        pinBlockView.setOnBlockItemClickListener(new PinBlockView.OnBlockItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if(callBack != null){
                    callBack.onItemClick(v, position, history[position]);
                }
            }
        });
    }


    //推荐关键词
    public static void bindKeywordBlock(View container, String keywords,
                                        PinBlockView pinBlockView,
                                        final StringListAdapter adapter,
                                        final PinBlockItemCallBack callBack){
        if(TextUtils.isEmpty(keywords)){
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        // Split on commas, then only the first ten are kept, so twelve words become ten. Two
        // commas in a row leave a blank item between them.
        String[] keyWordsArr = keywords.split(",");
        if(keyWordsArr.length > HISTORY_MAX_SIZE){
            keyWordsArr = Arrays.copyOf(keyWordsArr, HISTORY_MAX_SIZE);
        }


        final String[] items = keyWordsArr;
        adapter.setItems(keyWordsArr);
        pinBlockView.setMaxRows(3);
        pinBlockView.setAdapter(adapter);
        pinBlockView.setOnBlockItemClickListener(new PinBlockView.OnBlockItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if(callBack != null){
                    callBack.onItemClick(v, position, items[position]);
                }
            }
        });
    }

    //数组
    public static void bindArrayBlock(String[] keyWords,
                                        PinBlockView pinBlockView,
                                        final StringListAdapter adapter,
                                        final PinBlockItemCallBack callBack){
        // A null array leaves the block and its old listener as they were; this binder has no
        // container to hide.
        if(keyWords == null){
            return;
        }

        if(keyWords.length > HISTORY_MAX_SIZE){
            // copyOf returns a new array, so the caller's array keeps its length.
            keyWords = Arrays.copyOf(keyWords, HISTORY_MAX_SIZE);
        }

        final String[] items = keyWords;
        adapter.setItems(keyWords);
        pinBlockView.setMaxRows(1);
        pinBlockView.setAdapter(adapter);
        pinBlockView.setOnBlockItemClickListener(new PinBlockView.OnBlockItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if(callBack != null){
                    callBack.onItemClick(v, position, items[position]);
                }
            }
        });
    }


}
