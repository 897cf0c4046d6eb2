/*
 * Shows an area or store picker as a bottom-sheet dialog. The dialog builds a SelectAreaFragment
 * itself, passes it the dialog's arguments, and puts the fragment's view inside its own layout
 * instead of adding it through a FragmentManager. Because of that, the dialog runs the inner
 * fragment's lifecycle by hand: it calls onCreateView while building its own view and onStart when
 * the dialog starts. Selection and ship-button callbacks from the inner fragment go to the
 * caller's listeners, and then the dialog closes. The nested Builder collects argument keys and
 * listeners, then creates or shows the dialog.
 */
package com.mivaro.mobile.components.area;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

public class SelectAreaDialog extends DialogFragment implements SelectAreaFragment.OnAreaSelectedListener,
        SelectAreaFragment.OnBtnShipClickListener {
    /**
     * Used both as the log tag and as the fragment tag passed to show().
     */
    private static final String NAME = "SelectAreaDialog";

    /**
     * Argument keys: initTitle reads two of them here, and the whole bundle is handed to
     * SelectAreaFragment.init.
     */
    public static final String KEY_AREA_TYPE = "area_type";
    public static final String KEY_SELECT_FROM_START = "select_from_start";
    public static final String KEY_SNADDRESS = "sn_address";
    public static final String KEY_DISPLAY_TITLE = "display_title";
    public static final String KEY_SUPPORT_CSHOP = "support_cshop";

    /**
     * Values stored under KEY_AREA_TYPE. A missing value is read as TYPE_CITY, and only TYPE_STORE
     * changes the default title.
     */
    public static final int TYPE_CITY = 1;
    public static final int TYPE_DISTRICT = 2;
    public static final int TYPE_TOWN = 3;
    public static final int TYPE_STORE = 4;

    private TextView tvTitle;

    private SelectAreaFragment mSelectAreaFragment;

    private OnAreaSelectedListener mAreaSelectedListener;

    private OnBtnShipClickListener mOnBtnShipClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cpt_dialog_select_area, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_sa_title);

        // A new inner fragment is built each time the view is created. init receives the activity
        // and arguments before the fragment builds its view below.
        mSelectAreaFragment = new SelectAreaFragment();
        mSelectAreaFragment.init(getActivity(), getArguments());
        mSelectAreaFragment.setOnAreaSelectedListener(this);
        mSelectAreaFragment.setOnBtnShipClickListener(this);
        View sasView = mSelectAreaFragment.onCreateView(inflater, container, savedInstanceState);
        ((FrameLayout) view.findViewById(R.id.fl_select_area)).addView(sasView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The close icon dismisses the dialog without calling either listener.
        view.findViewById(R.id.iv_dialog_sa_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        initTitle();
        return view;
    }

    /**
     * Reads the arguments without a null check, so arguments must be set before the view is
     * created, as Builder.create does. For example, area type 4 with no display title shows the
     * store title. Any non-empty display title replaces whichever resource title was set.
     */
    private void initTitle() {
        Bundle b = getArguments();
        int titleResId = R.string.cpt_chooseArea;
        int areaType = b.getInt(KEY_AREA_TYPE, TYPE_CITY);
        if (areaType == TYPE_STORE) {
            titleResId = R.string.cpt_chooseStore;
        }
        tvTitle.setText(titleResId);
        String title = b.getString(KEY_DISPLAY_TITLE, "");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog, which builds the dialog using the style
        // chosen here.
        setStyle(STYLE_NO_FRAME, R.style.cpt_dialog_float_up);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size is set in onStart because the dialog window exists by then. For example, on
        // a 1080 by 1920 screen the window becomes 1080 wide and 1920 * 3 / 4 = 1440 high, pinned
        // to the bottom.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        window.getAttributes().width = dm.widthPixels;
        window.getAttributes().height = dm.heightPixels * 3 / 4;
        window.setGravity(Gravity.BOTTOM);
        // Called by hand because the inner fragment is not attached to a FragmentManager.
        mSelectAreaFragment.onStart();
    }

    public String getName() {
        return NAME;
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.mAreaSelectedListener = listener;
    }

    /**
     * The caller is told before dismissal; with a null listener the dialog still closes.
     */
    @Override
    public void onAreaSelected(SNAddress address) {
        if (mAreaSelectedListener != null) {
            mAreaSelectedListener.onAreaSelected(address);
        }
        dismissAllowingStateLoss();
    }

    public void setOnBtnShipClickListener(OnBtnShipClickListener l) {
        mOnBtnShipClickListener = l;
    }

    @Override
    public void onBtnShipClicked() {
        if (mOnBtnShipClickListener != null) {
            mOnBtnShipClickListener.onBtnShipClicked();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Writes options straight into one Bundle that becomes the dialog's arguments. Keys left unset
     * fall back to the defaults each reader applies.
     */
    public static class Builder {
        private Bundle mmBundle;
        private OnAreaSelectedListener mmOnAreaSelectedListener;
        private OnBtnShipClickListener mmOnBtnShipClickListener;

        public Builder() {
            mmBundle = new Bundle();
        }

        /**
         * 设置需要选择的区域类型。
         */
        public Builder setAreaType(int type) {
            mmBundle.putInt(KEY_AREA_TYPE, type);
            return this;
        }

        /**
         * 是否从省份开始选择区域.
         */
        public Builder setSelectFromStart(boolean fromStart) {
            mmBundle.putBoolean(KEY_SELECT_FROM_START, fromStart);
            return this;
        }

        public Builder setAddress(SNAddress address) {
            mmBundle.putParcelable(KEY_SNADDRESS, address);
            return this;
        }

        public Builder setStoreSupportCShop(boolean supportCShop) {
            mmBundle.putBoolean(KEY_SUPPORT_CSHOP, supportCShop);
            return this;
        }

        public Builder setDisplayTitle(String title) {
            mmBundle.putString(KEY_DISPLAY_TITLE, title);
            return this;
        }

        public Builder setOnAreaSelectedListener(OnAreaSelectedListener listener) {
            this.mmOnAreaSelectedListener = listener;
            return this;
        }

        public Builder setOnBtnShipClickListener(OnBtnShipClickListener listener) {
            this.mmOnBtnShipClickListener = listener;
            return this;
        }

        public SelectAreaDialog create() {
            SelectAreaDialog saDialog = new SelectAreaDialog();
            saDialog.setArguments(mmBundle);
            saDialog.setOnAreaSelectedListener(mmOnAreaSelectedListener);
            saDialog.setOnBtnShipClickListener(mmOnBtnShipClickListener);
            return saDialog;
        }

        /**
         * With a null manager it logs an error and returns without creating a dialog. Otherwise
         * each call creates and shows a new dialog instance.
         */
        public void show(FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                SuningLog.e(NAME, "show error : fragment manager is null.");
                return;
            }
            SelectAreaDialog saDialog = create();
            SuningLog.d(NAME, "show.");
            saDialog.show(fragmentManager, saDialog.getName());
        }
    }

    public interface OnAreaSelectedListener {
        void onAreaSelected(SNAddress address);
    }

    public interface OnBtnShipClickListener {
        void onBtnShipClicked();
    }
}
