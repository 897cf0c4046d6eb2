package com.mivaro.mobile.yunxin.ui.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 选项列表对话框：点击某项后回调并关闭
 */
public class ListItemsDialog extends BaseFragmentDialog {

    private static final String KEY_ITEMS = "items";
    private static final String TAG = "ListItemsDialog";

    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = getArguments() == null ? new String[0] : getArguments().getStringArray(KEY_ITEMS);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                items == null ? new String[0] : items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
                dismissAllowingStateLoss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(listView).create();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class Builder {
        private final Bundle mmBundle = new Bundle();
        private AdapterView.OnItemClickListener mmOnItemClickListener;

        public Builder setItems(String[] items) {
            mmBundle.putStringArray(KEY_ITEMS, items);
            return this;
        }

        public Builder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            mmOnItemClickListener = listener;
            return this;
        }

        public ListItemsDialog show(FragmentManager manager) {
            if (manager == null) {
                SuningLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            ListItemsDialog dialog = new ListItemsDialog();
            dialog.setArguments(mmBundle);
            dialog.setOnItemClickListener(mmOnItemClickListener);
            dialog.show(manager, TAG);
            return dialog;
        }
    }
}
