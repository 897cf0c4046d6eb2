package com.mivaro.mobile.microshop.mine.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.activity.PersonalExclusivePurviewWordsActivity;
import com.mivaro.mobile.microshop.mine.bean.MajorBean;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Work words: a row reused for another word takes that word's selected look. */
@RunWith(RobolectricTestRunner.class)
public class PersonalWordsAdapterTest {

    @Test
    public void aReusedRowShowsItsNewWordUnselected() throws Exception {
        SuningActivity page = Robolectric.buildActivity(PersonalExclusivePurviewWordsActivity.class).create().get();
        List<MajorBean> words = MajorBean.parseMajorList(new JSONArray("[{\"name\":\"Designer\"},{\"name\":\"Writer\"}]"));
        words.get(0).setSelected(true);
        PersonalWordsAdapter adapter = new PersonalWordsAdapter(page);
        adapter.setWords(words);

        TextView row = (TextView) adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        assertEquals("Writer", row.getText().toString());
        assertEquals(page.getResources().getColor(R.color.color_818181), row.getCurrentTextColor());
    }
}
