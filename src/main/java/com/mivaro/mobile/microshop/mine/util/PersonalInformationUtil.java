/*
 * Binds a list of majors to a block view through the given adapter. Block clicks become callbacks
 * that also carry the name of the clicked major.
 */
package com.mivaro.mobile.microshop.mine.util;

import android.view.View;

import com.mivaro.mobile.microshop.mine.adapter.PersonalWordsAdapter;
import com.mivaro.mobile.microshop.mine.bean.MajorBean;
import com.mivaro.mobile.microshop.pingou.view.PinBlockView;

import java.util.List;

public class PersonalInformationUtil {
    /**
     * Shows the majors in the block view and reports clicks with the clicked major's name.
     */
    public static void setupBlockItems(List<MajorBean> majorBeans, PinBlockView pinBlockView,
                                       PersonalWordsAdapter personalWordsAdapter, final PinBlockItemCallBack callBack) {
        // For a null or empty list nothing is set, so any adapter and listener already on the view
        // stay in place.
        if (majorBeans != null && majorBeans.size() > 0) {
            final List<MajorBean> majors = majorBeans;
            personalWordsAdapter.setWords(majors);
            pinBlockView.setAdapter(personalWordsAdapter);
            pinBlockView.setOnBlockItemClickListener(new PinBlockView.OnBlockItemClickListener() {
                @Override
                public void onItemClick(View blockView, int postion) {
                    if (callBack != null) {
                        // The position indexes the same list that was given to the adapter, and
                        // the list is read at click time. With a null callback, clicks do nothing.
                        callBack.onItemClick(blockView, postion, majors.get(postion).getName());
                    }
                }
            });
        }
    }

    public interface PinBlockItemCallBack {
        void onItemClick(View blockView, int postion, String major);
    }
}
