/*
 * Lets the user pick product categories: it requests the category list, pre-checks the ones
 * already stored on the account, and submits the chosen codes. Results arrive in processMessage:
 * 794 delivers the list, 795 reports a load failure, 796 confirms the submission and 797 carries
 * its error text. Choices live in two arrays parallel to the loaded list, filled when it is shown,
 * updated by the adapter's listener, and read when confirm is pressed. The choices are saved
 * locally and RESULT_OK returned only after message 796.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.prototype.CategoryListRequest;
import com.mivaro.mobile.im.clerk.control.prototype.CategorySubmitRequest;
import com.mivaro.mobile.im.clerk.control.prototype.PrototypeManager;
import com.mivaro.mobile.im.clerk.entity.ProductCatagoriesBean.CatagoriesBean;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品类
 * 
 */
public class SelectCategoryActivity extends ImBaseActivity {

	/**
	 * 品类排列列表
	 */
	private ListView listCategory;

	private CategoryAdapter adapter;

	/**
	 * 加载到的品类列表
	 */
	List<CatagoriesBean> categories;

	/**
	 * 供加载品类列表的请求
	 */
	private CategoryListRequest categoryRequest;

	/**
	 * 提交品类选择请求
	 */
	CategorySubmitRequest submitRequest;

	/**
	 * 底部确认键
	 */
	private Button confirmButton;
	
	private RelativeLayout confirmLayout;

	/**
	 * Indexed like categories; a null or empty entry means that row is not selected.
	 */
	String[] selectedCodes;
	String[] selectedNames;

	/**
	 * 显示品类列表
	 * 
	 * @param list 加载到的品类列表
	 */
	private void showCategories(List<CatagoriesBean> list) {
		categories = list;
		// 账号原选项
		List<CatagoriesBean> old = AccountManager.getAccount().getCategories();

		adapter = new CategoryAdapter(this, list, old);
		listCategory.setAdapter(adapter);

		// 遍历记录选择项
		selectedCodes = new String[list.size()];
		selectedNames = new String[list.size()];
		for (int i = 0; i < old.size(); i++) {
			// 账号原选项
			CatagoriesBean oc = old.get(i);
			for (int j = 0; j < list.size(); j++) {
				// 当前项
				CatagoriesBean nc = list.get(j);
				if (nc.getCategoryCode().equals(oc.getCategoryCode())) {
					// 已有关联
					selectedCodes[j] = old.get(i).getCategoryCode();
					selectedNames[j] = old.get(i).getCategoryName();
				}
			}
		}

		// 设置选择监听器
		adapter.setOnCategorySelectListener(selectListener);
	}

	/**
	 * 品类选择监听器
	 */
	OnCategorySelectListener selectListener = new OnCategorySelectListener() {

		@Override
		public void onCategorySelected(int position, boolean isChecked, String code, String name) {
			// Unchecking writes empty strings rather than null; both count as unselected on
			// confirm.
			if (isChecked) {
				// 选中
				selectedCodes[position] = code;
				selectedNames[position] = name;
			} else {
				// 去选
				selectedCodes[position] = "";
				selectedNames[position] = "";
			}
		}
	};

	/**
	 * 初始化UI
	 */
	private void initViews() {
		listCategory = (ListView) findViewById(R.id.list_category);
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmLayout = (RelativeLayout) findViewById(R.id.rlConfirm);

		// The progress check keeps a second list request from starting while one is pending.
		if (!isProgressShowing()) {
			showProgress("");
			categoryRequest = new CategoryListRequest();
			categoryRequest.send();
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens if the list has not loaded yet.
				if (categories != null && categories.size() > 0) {
					selectedCategories = new ArrayList<CatagoriesBean>();

					String selectedCodeString = "";
					for (int i = 0; i < categories.size(); i++) {
						if (!TextUtils.isEmpty(selectedCodes[i])) {
							// 选中
							selectedCodeString += selectedCodes[i] + ",";
							CatagoriesBean category = new CatagoriesBean();
							category.setCategoryCode(selectedCodes[i]);
							category.setCategoryName(selectedNames[i]);
							selectedCategories.add(category);
						}
					}

					// Each selected code adds at least one character plus a comma, so a length
					// above one means something was picked; "B,C," is sent as "B,C".
					if (selectedCodeString.length() > 1) {
						// 发送请求 去掉最后一个逗号
						if (!isProgressShowing()) {
							showProgress("");
							submitRequest = new CategorySubmitRequest();
							submitRequest.send(selectedCodeString.subSequence(0, selectedCodeString.length() - 1).toString());
						}
					} else {
						// 不选品类
						showToast("请选择品类");
					}
				}
			}
		});
	}

	/**
	 * 选中的品类
	 */
	List<CatagoriesBean> selectedCategories;

	/**
	 * 提交品类选择
	 */
	private void submitSelection() {
		// selectedCategories was built in the click handler just before the request went out, so
		// it matches what was submitted.
		PrototypeManager.getInstance().saveCategories(selectedCategories);
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public boolean processMessage(Message msg) {
		switch (msg.what) {
		case 794:
			confirmLayout.setVisibility(View.VISIBLE);
			hideProgress();
			// The cast relies on message 794 carrying a list of CatagoriesBean.
			List<CatagoriesBean> list = (List<CatagoriesBean>) msg.obj;
			showCategories(list);
			break;
		case 795:
			hideProgress();
			showToast("获取品类列表失败");
			break;
		case 796:
			hideProgress();
			submitSelection();
			break;
		case 797:
			hideProgress();
			showToast(msg.obj.toString());
			break;
		}

		// Every message is reported as handled, including codes not listed above.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_category);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("选择品类");
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added; the home button is handled in onMenuItemSelected.
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
}
