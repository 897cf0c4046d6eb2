package com.mivaro.mobile.microshop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.im.clerk.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the store owner's main pager that lists the pages it leads to; a tap opens one (by
 * class name, with its extras and request code; the main activity gets the results).
 */
public abstract class EntryListFragment extends BaseFragment<MainActivity> {

    private final List<String> titles = new ArrayList<String>();
    private final List<Intent> intents = new ArrayList<Intent>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();

    /** Adds the entries with {@link #entry}. */
    protected abstract void addEntries();

    /** A view shown above the entries, or null. */
    protected View createHeader(LayoutInflater inflater) {
        return null;
    }

    protected final Intent entry(String title, String className, int requestCode) {
        Intent intent = new Intent().setClassName(getActivity(), className);
        titles.add(title);
        intents.add(intent);
        requestCodes.add(requestCode);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        View header = createHeader(inflater);
        if (header != null) {
            page.addView(header);
        }
        titles.clear();
        intents.clear();
        requestCodes.clear();
        addEntries();
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().startActivityForResult(intents.get(position), requestCodes.get(position));
            }
        });
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }
}
