/*
 * Shows the saved barcode scan history in a list and lets the user open, delete or clear entries.
 * Each load or deletion goes to ScanHistoryDao on an AsyncTask. The list the DAO returns then
 * replaces the adapter's contents on the UI thread, or the empty view is shown if it is null or
 * empty. Edit mode, toggled from the title bar, lets the adapter flag items. The adapter reports
 * selection changes through HistoryHandler, which keeps hasSelection and the bottom button label
 * in step. Back and the title both return to CaptureActivity and finish this screen.
 */
package com.mivaro.mobile.ebuy.barcode.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.barcode.R;
import com.mivaro.mobile.ebuy.barcode.a.ScanHistoryAdapter;
import com.mivaro.mobile.ebuy.barcode.base.BarcodeBaseActivity;
import com.mivaro.mobile.ebuy.barcode.base.CommonHeader;
import com.mivaro.mobile.ebuy.barcode.model.ScanHistoryItem;
import com.mivaro.mobile.ebuy.barcode.util.ScanHistoryDao;
import com.mivaro.mobile.ebuy.barcode.util.ScanResultHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScanCodeHistoryActivity extends BarcodeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ListView historyList;
	ScanHistoryAdapter historyAdapter;
	TextView emptyText;
	TextView chooseText;
	/**
	 * True while the adapter is in select mode. Normal item clicks and long clicks are ignored,
	 * and the bottom bar is visible.
	 */
	boolean editMode = false;
	private LinearLayout bottomLayout;
	private Button confirmButton;
	/**
	 * Created on the first item click and reused for later clicks.
	 */
	ScanResultHandler recordMenu;
	/**
	 * Whether any adapter item is flagged. It picks between deleting the selection and clearing
	 * everything when the bottom button is pressed.
	 */
	boolean hasSelection = false;
	private final Handler handler = new HistoryHandler(this);

	/**
	 * Holds the activity only weakly, so queued messages do not keep it alive. Messages are
	 * dropped once it is gone or finishing.
	 */
	private static class HistoryHandler extends Handler {
		private final WeakReference<ScanCodeHistoryActivity> activityRef;

		public HistoryHandler(ScanCodeHistoryActivity activity) {
			activityRef = new WeakReference(activity);
		}

		public void handleMessage(Message msg) {
			if (activityRef.get() == null) return;
			if (activityRef.get().isFinishing()) return;
			switch (msg.what) {
			// The adapter sends a Boolean telling whether anything is now selected. The button is
			// refreshed only when that value differs from hasSelection, for example false to true
			// on the first tick.
			case 123:
				boolean hasSelection = (Boolean) msg.obj;
				if ((activityRef.get().hasSelection && !hasSelection) || (!activityRef.get().hasSelection && hasSelection)) {
					activityRef.get().updateDeleteButton();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_barcode_history, true);
		this.initViews();
		// 显示扫描历史记录
		this.createActionView();
	}

	private void initViews() {
		historyList = (ListView) this.findViewById(R.id.barcode_history_list);
		emptyText = (TextView) this.findViewById(R.id.text_no_barcode);
		bottomLayout = (LinearLayout) this.findViewById(R.id.bar_layout_suer_bt);
		confirmButton = (Button) this.findViewById(R.id.bar_suer_bt);
		historyList.setOnItemClickListener(this);
		historyList.setOnItemLongClickListener(this);
		confirmButton.setOnClickListener(this);
		confirmButton.setVisibility(View.VISIBLE);
		historyAdapter = new ScanHistoryAdapter(this, handler);
		historyList.setAdapter(historyAdapter);
		this.setActionViewVisible(false);
		setTitle2(getString(R.string.barcode_record));
		setTitleClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanCodeHistoryActivity.this.backToCapture();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (editMode) {
			return;
		}
		ScanHistoryAdapter adapter = (ScanHistoryAdapter) adapterView.getAdapter();
		List<ScanHistoryItem> items = adapter.getItems();
		// Reads the item from the adapter's current list by the clicked position.
		if (items != null && !items.isEmpty()) {
			ScanHistoryItem item = items.get(position);
			if (recordMenu == null) {
				recordMenu = new ScanResultHandler(this);
			}
			recordMenu.openScannedItem(item);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bar_suer_bt) {
			// With nothing selected the button means clear all. Otherwise it deletes only the
			// flagged items.
			showClearDialog(!hasSelection);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (editMode) {
			return true;
		}
		showItemDeleteDialog(adapterView, position);
		return true;
	}

	private void toggleEditMode() {
		List<ScanHistoryItem> items = historyAdapter.getItems();
		// Does nothing on an empty or null list, so edit mode cannot be entered with nothing to
		// select.
		if (items != null && items.size() > 0) {
			if (editMode) {
				editMode = false;
				chooseText.setText(getString(R.string.act_barcode_history_choice));
				bottomLayout.setVisibility(View.GONE);
			} else {
				editMode = true;
				chooseText.setText(getString(R.string.act_barcode_history_cancle));
				bottomLayout.setVisibility(View.VISIBLE);
			}
			// The adapter is told the new mode and redrawn so selection controls appear or
			// disappear.
			historyAdapter.setSelectMode(editMode);
			historyAdapter.notifyDataSetChanged();
		}
	}

	private void searchRecords(final String keyword) {
		( new AsyncTask<Integer, Integer, ArrayList<ScanHistoryItem>>() {
			@Override
			protected ArrayList<ScanHistoryItem> doInBackground(Integer... params) {
				// An empty or null keyword clears the whole history. Any other value removes the
				// entries with that URL. Either way the DAO's returned list is shown.
				if (TextUtils.isEmpty(keyword)) {
					return ScanHistoryDao.getInstance(ScanCodeHistoryActivity.this.getApplicationContext()).clearAll();
				}
				return ScanHistoryDao.getInstance(ScanCodeHistoryActivity.this.getApplicationContext()).removeByUrl(keyword);
			}

			protected void onPostExecute(ArrayList<ScanHistoryItem> items) {
				super.onPostExecute(items);
				// A non-empty result replaces the adapter contents and recomputes the button
				// label. If the adapter is null, nothing changes.
				if (items != null && items.size() > 0) {
					if (historyAdapter != null) {
						hasSelection = false;
						emptyText.setVisibility(View.GONE);
						historyList.setVisibility(View.VISIBLE);
						chooseText.setVisibility(View.VISIBLE);
						historyAdapter.clearItems();
						historyAdapter.setItems(items);
						historyAdapter.notifyDataSetChanged();
						updateDeleteButton();
					}
				} else {
					// When nothing is left, edit mode is dropped and the bottom bar hidden before
					// showing the empty view.
					editMode = false;
					chooseText.setText(getString(R.string.act_barcode_history_choice));
					bottomLayout.setVisibility(View.GONE);
					showEmptyView();
				}
			}
		} ).execute(new Integer[0]);
	}

	private void loadRecordsByType(final int type) {
		(new AsyncTask<Integer, Integer, ArrayList<ScanHistoryItem>>() {
			@Override
			protected ArrayList<ScanHistoryItem> doInBackground(Integer... params) {
				// Removes the single record with this id and shows the remaining list returned by
				// the DAO.
				return ScanHistoryDao.getInstance(ScanCodeHistoryActivity.this.getApplicationContext()).removeById(type);
			}

			protected void onPostExecute(ArrayList<ScanHistoryItem> items) {
				super.onPostExecute(items);
				if (items != null && items.size() > 0) {
					if (historyAdapter != null) {
						hasSelection = false;
						emptyText.setVisibility(View.GONE);
						historyList.setVisibility(View.VISIBLE);
						chooseText.setVisibility(View.VISIBLE);
						historyAdapter.clearItems();
						historyAdapter.setItems(items);
						historyAdapter.notifyDataSetChanged();
						updateDeleteButton();
					}
				} else {
					editMode = false;
					chooseText.setText(getString(R.string.act_barcode_history_choice));
					bottomLayout.setVisibility(View.GONE);
					showEmptyView();
				}
			}
		}).execute(new Integer[0]);
	}

	public void createActionView() {
		(new AsyncTask<Integer, Integer, ArrayList<ScanHistoryItem>>() {
			@Override
			protected ArrayList<ScanHistoryItem> doInBackground(Integer... params) {
				return ScanHistoryDao.getInstance(ScanCodeHistoryActivity.this.getApplicationContext()).loadAll();
			}

			protected void onPostExecute(final ArrayList<ScanHistoryItem> items) {
				super.onPostExecute(items);
				// The UI update is posted through the handler, which runs it on the main thread
				// after this callback. Unlike the deletion paths, an empty result here leaves
				// editMode as it is.
				handler.post(new Runnable() {
					public void run() {
						if (items != null && items.size() > 0) {
							hasSelection = false;
							emptyText.setVisibility(View.GONE);
							historyList.setVisibility(View.VISIBLE);
							chooseText.setVisibility(View.VISIBLE);
							historyAdapter.clearItems();
							historyAdapter.setItems(items);
							historyAdapter.notifyDataSetChanged();
							updateDeleteButton();
						} else {
							showEmptyView();
						}
					}
				});
			}
		} ).execute(new Integer[0]);
	}

	private void showEmptyView() {
		// Clears the adapter before hiding the list, so no stale rows remain if the list becomes
		// visible again.
		if (historyAdapter != null) {
			hasSelection = false;
			historyAdapter.clearItems();
			historyAdapter.notifyDataSetChanged();
			historyList.setVisibility(View.GONE);
		}
		emptyText.setVisibility(View.VISIBLE);
		chooseText.setVisibility(View.GONE);
	}

	public void showClearDialog(final boolean clearAll) {
		OnClickListener cancelClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		OnClickListener clearBtuListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// clearAll is captured when the dialog is built, so the action matches the message
				// shown even if the selection changes meanwhile.
				if (clearAll) {
					searchRecords("");
				} else {
					deleteSelected();
				}
			}
		};
		String cAll = this.getString(R.string.act_barcode_clear_the_scan_history);
		// The message resource depends on clearAll: clear_scan_history for clearing everything,
		// act_barcode_clear_the_scan_history for the selected items.
		showChoiceDialog("", clearAll ? this.getString(R.string.clear_scan_history) : cAll, false, this.getResources().getString(R.string.pub_cancel), cancelClickListener, this.getResources().getString(R.string.dialog_confirm), clearBtuListener);
	}

	private void showItemDeleteDialog(final AdapterView<?> parent, final int position) {
		OnClickListener clickListenerCancel = new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		OnClickListener clickListenerOk = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up again when OK is pressed, using the long-clicked position,
				// then deleted by its id.
				ScanHistoryAdapter adapter = (ScanHistoryAdapter) parent.getAdapter();
				List<ScanHistoryItem> items = adapter.getItems();
				if (items != null && !items.isEmpty()) {
					ScanHistoryItem item = items.get(position);
					loadRecordsByType(item.getId());
				}
			}
		};
		String msg = getString(R.string.act_barcode_clear_the_scan_history);
		showChoiceDialog("", msg, false, this.getResources().getString(R.string.pub_cancel), clickListenerCancel, this.getResources().getString(R.string.dialog_confirm), clickListenerOk);
	}

	@Override
	protected void initTitleBar(CommonHeader titleBar) {
		super.initTitleBar(titleBar);
		// Keeps the returned title-bar text so edit-mode toggling and reloads can change its label
		// and visibility.
		this.chooseText = titleBar.addActionText(R.string.act_barcode_history_choice, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanCodeHistoryActivity.this.toggleEditMode();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false here and in onCreateOptionsMenu keeps the options menu from showing.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public String getPageName() {
		return getString(R.string.act_barcode_history_page_title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, returning to capture. Auto-repeated key events
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			backToCapture();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void updateDeleteButton() {
		List<ScanHistoryItem> items = historyAdapter.getItems();
		if (items != null) {
			int i = 0;
			// Stops at the first flagged item. With none flagged, hasSelection becomes false and
			// the button offers clear all. A null list leaves both unchanged.
			for (int count = items.size(); i < count; i++) {
				if (items.get(i).isFlag()) {
					hasSelection = true;
					confirmButton.setText(getString(R.string.cp_lottery_delete));
					return;
				}
			}
			hasSelection = false;
			confirmButton.setText(getString(R.string.act_barcode_history_clear_all));
		}
	}

	private void deleteSelected() {
		List<ScanHistoryItem> items = historyAdapter.getItems();
		if (items != null) {
			int i = 0;
			// Starts one background removal per flagged item, by its URL. Each task redraws the
			// list with whatever its DAO call returns when it finishes.
			for (int count = items.size(); i < count; i++) {
				if (items.get(i).isFlag()) {
					searchRecords(items.get(i).getUrl());
				}
			}
			// Reset at once, before the removal tasks have finished.
			hasSelection = false;
		}
	}

	private void backToCapture() {
		// Always starts a new capture screen and finishes this one, rather than relying on the
		// back stack.
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivity(intent);
		finish();
	}
}
