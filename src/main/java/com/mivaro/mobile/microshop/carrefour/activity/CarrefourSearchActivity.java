/*
 * Opens the search screen: on devices where dark mode is supported it makes the status bar
 * translucent with dark icons. It then reads a default search word, that word's link URL and a
 * parcelable list of hot words from the launching intent. A search fragment built from these fills
 * the window's content view. Statistics use the class's simple name as the title, and pager
 * statistics are turned off.
 */
package com.mivaro.mobile.microshop.carrefour.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.carrefour.fragment.CarrefourSearchFragment;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;

/**
 * 家乐福搜索页
 */
public class CarrefourSearchActivity extends SuningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (StatusBarUtil2.isDarkModeSupported()){
            StatusBarUtils.setTranslucentStatus(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }

        Intent intent = getIntent();
        CmsDefaultWord defaultWord = null;
        ArrayList hotWords = new ArrayList<>();
        if (intent != null) {
            String defaultWordStr = intent.getStringExtra("default_word");
            String linkUrl = intent.getStringExtra("default_word_link_url");
            // A default word object is built whenever an intent exists, even if both extras are
            // absent, so the fragment then never receives a null default word.
            defaultWord = new CmsDefaultWord(defaultWordStr, linkUrl);
            hotWords = intent.getParcelableArrayListExtra("hot_words");
        }
        String tag = CarrefourSearchFragment.class.getSimpleName();
        // The fragment is looked up by its class-name tag first, because after recreation the
        // fragment manager restores it and replacing again would discard that restored instance.
        CarrefourSearchFragment f1 = (CarrefourSearchFragment) getFragmentManager().findFragmentByTag(tag);
        if (f1 == null){
            CarrefourSearchFragment f = CarrefourSearchFragment.newHotWordsInstance(defaultWord, hotWords);
            getFragmentManager().beginTransaction().replace(android.R.id.content, f, tag).commit();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
