package com.mivaro.mobile.microshop.ui.product;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.view.EmptyView;

/**
 * The search bar of the goods search: typing asks for associated words, the keyboard's search key
 * starts a new search with the filters of the list head.
 */
class SearchViewHolder {

    private final ProductSearchActivity activity;
    EditText searchInput;
    EmptyView emptyView;

    SearchViewHolder(ProductSearchActivity activity) {
        this.activity = activity;
    }

    void initViews() {
        searchInput = (EditText) activity.findViewById(R.id.et_search);
        emptyView = (EmptyView) activity.findViewById(R.id.empty_view);
    }

    void initListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text) && !text.equals(activity.keyword)) {
                    activity.searchRequester.associate(text, activity.storeId);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                activity.keyword = searchInput.getText().toString().trim();
                activity.categoryId = "0";
                activity.searchProducts(0, activity.sortKey, activity.sortValue, activity.sortOrder);
                return true;
            }
        });
    }
}
