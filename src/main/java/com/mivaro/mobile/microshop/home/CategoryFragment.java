/*
 * Shows a two-pane category browser: a vertical list of top-level categories next to a
 * three-column grid of detail items, with a search box that opens the search screen. onViewCreated
 * builds the views and adapters. onActivityCreated then sends a category request, and its result
 * arrives in onJsonResult. When the request fails, a Base64-encoded JSON copy kept in search prefs
 * is parsed instead. The category adapter takes the detail adapter as its selection listener, so
 * picking a category drives the grid. An optional default search word from the arguments supplies
 * the search hint and is passed on to the search screen.
 */
package com.mivaro.mobile.microshop.home;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.category.adapter.CategoryAdapter;
import com.mivaro.mobile.microshop.category.adapter.SearchDetailAdapter;
import com.mivaro.mobile.microshop.category.bean.CategoryInfo;
import com.mivaro.mobile.microshop.category.request.CategoryInfoRequest;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends VisibleTabFragment implements View.OnClickListener {

    private RecyclerView rvCategory;
    private CategoryAdapter categoryAdapter;
    private SearchDetailAdapter detailAdapter;
    /**
     * Kept as a field so onDestroyView can detach the same decoration instance that onViewCreated
     * adds.
     */
    private DividerItemDecoration divider;
    private EditText searchEdit;
    private ImageView backButton;
    /**
     * Null when there are no arguments or no "defaultWordBean" entry; both the hint logic and the
     * click handler check for null.
     */
    private CmsDefaultWord defaultWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCategory = view.findViewById(R.id.rv_fragment_category);
        RecyclerView rvCategoryDetail = view.findViewById(R.id.rv_fragment_category_detail);
        searchEdit = view.findViewById(R.id.et_fragment_category);
        backButton = view.findViewById(R.id.iv_fragment_back);
        searchEdit.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // With no item animator, the data set by onJsonResult appears without change animations.
        rvCategory.setItemAnimator(null);
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvCategoryDetail.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        divider = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        // The divider is a solid shape 0 wide and 2 pixels high, so each row gets a 2px line in
        // colour e9e9e9; the vertical decoration takes its line thickness from the drawable's
        // height.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(getResources().getColor(R.color.color_e9e9e9));
        shapeDrawable.setSize(0, 2);
        divider.setDrawable(shapeDrawable);
        rvCategory.addItemDecoration(divider);

        //初始化数据适配器
        categoryAdapter = new CategoryAdapter(null);
        // Both adapters start with null data and are filled only from onJsonResult.
        rvCategory.setAdapter(categoryAdapter);
        // The default word must be read before the detail adapter is built, because the adapter
        // receives it in its constructor.
        if (null != getArguments()) {
            defaultWord = (CmsDefaultWord) getArguments().getSerializable("defaultWordBean");
        }
        detailAdapter = new SearchDetailAdapter(null, defaultWord);
        rvCategoryDetail.setAdapter(detailAdapter);
        // Selecting a row in the category list is reported straight to the detail adapter, which
        // drives the grid.
        categoryAdapter.setOnCategorySelectListener(detailAdapter);

        String inputHint;
        // The hint falls back to the string resource when there is no word or its name is empty,
        // for example when the fragment was created without arguments.
        if (null == defaultWord || TextUtils.isEmpty(defaultWord.getName())) {
            inputHint = getResources().getString(R.string.fragment_search_fun_good);
        } else {
            inputHint = defaultWord.getName();
        }
        searchEdit.setHint(inputHint);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the divider added in onViewCreated from the list view.
        rvCategory.removeItemDecoration(divider);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request goes out only here, after onViewCreated has created both adapters, because
        // onJsonResult writes into them.
        CategoryInfoRequest request = new CategoryInfoRequest();
        executeTask(request);
    }

    @Override
    public void onJsonResult(SuningJsonTask suningJsonTask, SuningNetResult suningNetResult) {
        // info stays null when the request fails and the cache is missing, empty or not valid
        // JSON. In that case neither adapter is touched and the previous contents stay on screen.
        CategoryInfo info = null;
        if (suningNetResult.isSuccess()) {
            info = (CategoryInfo) suningNetResult.getData();
        } else {
            // The cache holds Base64 text under the key "CATEGORY_CAHCE". It is decoded to bytes
            // and turned into a String with the platform default charset before JSON parsing.
            String str = SearchPrefsUtils.getStringOrNull("CATEGORY_CAHCE");
            if (!TextUtils.isEmpty(str)) {
                str = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
                try {
                    info = CategoryInfo.parseCategoryInfo(new JSONObject(str));
                } catch (JSONException e) {
                    // unreadable cache leaves info null
                }
            }
        }
        if (info != null) {
            // One result feeds both panes: the category list gets the categories and the grid gets
            // the grouped multiple entities.
            categoryAdapter.setData(info.getCategories());
            detailAdapter.setGroupedItems(info.getMultipleEntities());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search box and the back button register this listener in onViewCreated; any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.et_fragment_category:
                // The click statistic is recorded before the search screen opens.
                StatisticsTools.setClickEvent("400001001");
                Bundle bundle = new Bundle();
                // The word is forwarded only when present; otherwise the search screen gets an
                // empty bundle.
                if (null != defaultWord) {
                    bundle.putSerializable("defaultWordBean", defaultWord);
                }
                new IntentNavigator(getActivity()).goToSearch(bundle);
                break;
            case R.id.iv_fragment_back:
                // getActivity() can be null once the fragment is detached, so finish is skipped
                // then.
                if (null != getActivity()) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    protected boolean isNetworkCheckRequired() {
        return false;
    }
}
