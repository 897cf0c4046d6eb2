/*
 * Builds and drives a full-width, non-cancelable progress dialog for the update download.
 * createDialog inflates the layout and caches the three views that updateProgress later writes:
 * the bar, a percent label and a megabyte label. createDialog must run first, because show,
 * isShowing, setDismissListener and updateProgress all use the dialog or views it assigns; only
 * dismiss checks for a missing dialog.
 */
package com.mivaro.mobile.microshop.base.version.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class DownloadProgressDialog {

    private Dialog dialog;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView percentView;

    public void createDialog(Context context) {
		dialog = new Dialog(context,R.style.catedialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        percentView = (TextView) layout.findViewById(R.id.percent);
        progressText = (TextView) layout.findViewById(R.id.progress);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
        TextView fileText =(TextView)layout.findViewById(R.id.title);
        dialog.setContentView(layout);
        fileText.setText(R.string.act_update_download_downloading);
        if (dialog.getWindow() != null) {
            Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			// Stretches the window to the full display width; the dialog is made non-cancelable
			// only inside this window check.
			p.width = d.getWidth();
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(false);
        }
    }

    public void show() {
    	dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
    
    public void dismiss() {
    	if (dialog != null) {
    		dialog.dismiss();
		}
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void updateProgress(int totle, int downloadSize) {
        // Calls with a negative count or a count larger than the total are ignored, so the labels
        // never go past 100 percent. The bar's maximum is reset on each call, so the total may
        // change between calls.
        if (downloadSize >= 0 && downloadSize <= totle) {
            progressBar.setMax(totle);
            progressBar.setProgress(downloadSize);
            this.percentView.setText(formatPercent(totle, downloadSize));
            progressText.setText(formatSizeProgress(totle, downloadSize));
        }
    }

    private String formatPercent(int totle, int downloadSize) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        // Example: 512000 of 2048000 gives 25, shown as 25%; at most two fraction digits, with
        // grouping and separators from the default locale.
        return nf.format(((float) downloadSize / (float) totle) * 100) + "%";
    }

    private String formatSizeProgress(int totle, int downloadSize) {
        StringBuffer sb = new StringBuffer();
        // Bytes are divided by 1048576 and rounded half up to two places, so 1572864 of 3145728
        // bytes shows 1.50M/3.00M.
        sb.append(String.valueOf(new BigDecimal((double) downloadSize / (1024 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP))).append("M/");
        sb.append(String.valueOf(new BigDecimal((double) totle / (1024 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP))).append("M");
        return sb.toString();
    }
}
