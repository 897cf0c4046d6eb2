/*
 * Shows a dialog with a year wheel and a month wheel for picking a period. The year list is an
 * "all" entry followed by recent years, and the month list is rebuilt from whichever year is
 * chosen. Initial values come from the "year" and "month" fragment arguments read in onCreate.
 * After the layout is inflated, initPickers fills and positions both wheels from those values and
 * the current date. Confirming dismisses the dialog and reports either "select all" or the chosen
 * year and month strings to the listener set through setOnDialogClick.
 */
package com.mivaro.mobile.microshop.report.widget.monthpicker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.barcode.util.DensityUtil;
import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择时间弹窗
 */

public class MonthPickerDialog extends SuningDialogFragment {

    private View contentView;
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;

    private List<String> yearItems;
    private List<String> monthItems;

    private String selectedYear;  // 选中年份
    private String selectedMonth; // 选中月份
    private int currentYear;
    private int currentMonth;
    /**
     * An empty default means that missing arguments lead to the current-date branches in
     * initPickers. TextUtils.isEmpty also treats a null from getString as empty.
     */
    private String initialYear = "";
    private String initialMonth = "";
    // 全部
    private final String allOption = "全部";

    private DialogOnClick clickListener; // 监听回调

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        setCancelable(false); // 点击外部不取消

        Bundle bundle = getArguments();
        if (bundle != null) {
            initialYear = bundle.getString("year");
            initialMonth = bundle.getString("month");
        }
    }

    public interface DialogOnClick {
        void onResult(boolean isSelectAll, String year, String month);
    }

    public void setOnDialogClick(DialogOnClick listener) {
        clickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.dialog_month_picker, container, false);

        yearPicker = contentView.findViewById(R.id.wheel_year);
        monthPicker = contentView.findViewById(R.id.wheel_month);

        initPickers();
        return contentView;
    }

    private void initPickers() {
        // 当前日期
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1; // MONTH从0开始

        // 传入参数为空或"全部"则选择当前年，否则选择传入的年
        // 传入月份为空则选择当前月，否则选择传入的月
        if (TextUtils.isEmpty(initialYear) || TextUtils.equals(initialYear, allOption)) {
            selectedYear = String.valueOf(currentYear);
        } else {
            selectedYear = initialYear;
        }
        if (!TextUtils.isEmpty(initialMonth)) {
            selectedMonth = initialMonth;
        } else {
            // The month is zero-padded to two digits, so 3 becomes "03", which matches the entries
            // produced by buildMonths.
            selectedMonth = (currentMonth < 10 ? "0" : "") + currentMonth;
        }

        yearItems = buildYears(currentYear, currentMonth);

        yearPicker.setData(yearItems);
        styleWheel(yearPicker);

        // 菜单项选择监听
        yearPicker.setOnItemSelectedListener((picker, data, position) -> onYearChanged(picker, data, position));
        monthPicker.setOnItemSelectedListener((picker, data, position) -> onMonthChanged(picker, data, position));

        contentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClick(v));
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(v));

        // 初始化选中年
        // "全部" -> 选中最新一年；未找到传入的年 -> 选中第二项
        int initialIndex;
        if (TextUtils.isEmpty(initialYear) || TextUtils.equals(initialYear, allOption)) {
            if (yearItems.size() > 1) {
                yearPicker.setSelectedItemPosition(1);
            }
        } else {
            // Index 1 is the current year, because index 0 always holds the "all" entry.
            initialIndex = 1;
            for (int i = 0; i < yearItems.size(); i++) {
                if (TextUtils.equals(initialYear, yearItems.get(i))) {
                    initialIndex = i;
                    break;
                }
            }
            if (initialIndex < yearItems.size()) {
                yearPicker.setSelectedItemPosition(initialIndex);
            }
        }

        // The month list is built from the resolved year. When the current year is selected, it
        // holds months from the current month down to 1.
        monthItems = buildMonths(String.valueOf(selectedYear), currentMonth);
        monthPicker.setData(monthItems);
        styleWheel(monthPicker);

        // 初始化选中月份
        // 未传入月份 -> 选中第一项；未找到传入的月份 -> 选中第二项
        if (!TextUtils.isEmpty(initialMonth)) {
            initialIndex = 1;
            for (int i = 0; i < monthItems.size(); i++) {
                if (TextUtils.equals(initialMonth, monthItems.get(i))) {
                    initialIndex = i;
                    break;
                }
            }
            if (initialIndex < monthItems.size()) {
                monthPicker.setSelectedItemPosition(initialIndex);
            }
        } else if (monthItems.size() > 0) {
            monthPicker.setSelectedItemPosition(0);
        }

    }

    private void onYearChanged(WheelPicker picker, Object data, int position) {
        selectedYear = (String) data;
        // Changing the year rebuilds the months. For example, with a current month of 5, picking
        // the previous year gives 12 down to 06.
        monthItems = buildMonths(selectedYear, currentMonth);
        monthPicker.setData(monthItems);
        if (monthItems.size() > 0) {
            monthPicker.setSelectedItemPosition(0);
            // selectedMonth is kept in step with the reset wheel. When "all" is picked, the list
            // is empty and selectedMonth keeps its old value, which onConfirmClick ignores in that
            // case.
            selectedMonth = monthItems.get(0);
        }
    }

    private void onMonthChanged(WheelPicker picker, Object data, int position) {
        selectedMonth = (String) data;
    }

    private void onConfirmClick(View view) {
        dismissAllowingStateLoss();
        if (clickListener != null) {
            // Choosing "all" reports true with empty year and month strings instead of the stored
            // selections.
            if (TextUtils.equals(selectedYear, allOption)) {
                clickListener.onResult(true, "", "");
            } else {
                clickListener.onResult(false, selectedYear, selectedMonth);
            }
        }
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    // 生成最近年份
    // 当年12月-今年，显示全部及今年
    // 其他月份-今年、去年，显示全部、今年和去年
    private List<String> buildYears(int year, int month) {
        List<String> years = new ArrayList<>();
        years.add(allOption);
        if (month == 12) {
            years.add(year + "");
        } else {
            for (int i = year; i >= year - 1; i--) {
                years.add(i + "");
            }
        }
        return years;
    }

    // 生成最近月份
    // "全部" -> 不显示
    // 当年 -> 当前月至1月
    // 其他年份 -> 12月至当前月的下一个月
    private List<String> buildMonths(String year, int endMonth) {
        List<String> months = new ArrayList<>();
        if (TextUtils.equals(year, allOption)) {
            return months;
        }

        if (TextUtils.equals(year, String.valueOf(currentYear))) {
            for (int i = endMonth; i >= 1; i--) {
                months.add((i < 10 ? "0" : "") + i);
            }
        } else {
            for (int i = 12; i >= (endMonth + 1); i--) {
                months.add((i < 10 ? "0" : "") + i);
            }
        }
        return months;
    }

    private void styleWheel(WheelPicker picker) {
        // Both wheels wrap around at the ends and are drawn with a curved, drum-like look.
        picker.setCyclic(true);
        picker.setCurved(true);
        picker.setItemHeight(DensityUtil.dip2px(getActivity(), 20.0F)); // item 高度
        int disableTextColor = ContextCompat.getColor(getActivity(), R.color.color_666666);
        picker.setItemTextColor(disableTextColor);  // 非选中颜色
        int enableTextColor = ContextCompat.getColor(getActivity(), R.color.color_333333);
        picker.setSelectedItemTextColor(enableTextColor);  // 选中颜色
        picker.setSelectedItemTextSize(DensityUtil.dip2px(getActivity(), 17.0F)); // 选中文字大小
        picker.setTypeface(Typeface.DEFAULT_BOLD); // 默认加粗
    }

    @Override
    public void onResume() {
        // Each time the dialog resumes, its window is resized to wrap its content and centred,
        // before the superclass resumes.
        if (getActivity() != null && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        super.onResume();
    }

    @Override
    public String getName() {
        return null;
    }
}
