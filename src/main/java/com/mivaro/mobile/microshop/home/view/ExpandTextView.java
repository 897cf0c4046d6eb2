/*
 * Shows text cut to a line limit, ending in an ellipsis and a clickable expand label, and switches
 * between that and the full text followed by a clickable collapse label. setCollapsedText stores
 * the full text in fullText, measures it with buildLayout, and drops characters until the text,
 * ellipsis and label fit. Clicking the expand span lifts the line limit and calls showExpanded.
 * Clicking the collapse span restores collapsedMaxLines and calls setCollapsedText again. Both
 * spans read fullText, so setCollapsedText must run before either label is shown.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

public class ExpandTextView
        extends TextView {
    private String fullText;
    private int layoutWidth = 0;
    /**
     * Line limit restored on collapse, and the limit used before API 16; it stays 2 until
     * setMaxLines is called.
     */
    private int collapsedMaxLines = 2;
    private SpannableString expandSpan = null;
    private SpannableString collapseSpan = null;
    private String expandLabel = "  全部";
    private String collapseLabel = "  收起";

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExpandSpan();
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Kept here so a collapse click can restore it, because the span handlers call
        // super.setMaxLines and bypass this override.
        collapsedMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    private void initExpandSpan() {
        expandSpan = new SpannableString(expandLabel);
        ClickableTextSpan ds = new ClickableTextSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The super call leaves collapsedMaxLines holding the collapsed limit.
                ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                showExpanded(fullText);
            }
        }, R.color.colorAccent);
        expandSpan.setSpan(ds, 0, expandLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initCollapseSpan() {
        collapseSpan = new SpannableString(collapseLabel);
        ClickableTextSpan ds = new ClickableTextSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpandTextView.super.setMaxLines(collapsedMaxLines);
                setCollapsedText(fullText);
            }
        }, R.color.colorAccent);
        collapseSpan.setSpan(ds, 0, collapseLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setCollapsedText(CharSequence orginText) {
        if (expandSpan == null)
            initExpandSpan();
        fullText = orginText.toString();
        int maxLines;
        // TextView.getMaxLines only exists from API 16, so older devices use the stored field.
        if (Build.VERSION.SDK_INT >= 16) {
            maxLines = this.getMaxLines();
        } else {
            maxLines = collapsedMaxLines;
        }

        boolean needExpand = false;
        String text = new StringBuilder(fullText).toString();

        // A limit of -1 skips measuring and shows the text unchanged.
        if (maxLines != -1) {
            Layout layout = buildLayout(text);
            if (layout.getLineCount() > maxLines) {
                needExpand = true;
                // Drop trailing characters until the text, the ellipsis and the expand label fit in maxLines
                String visibleText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                layout = buildLayout(visibleText + "..." + expandSpan);

                // Each pass removes one character and measures again; the break on empty text ends
                // the loop if the ellipsis and label alone overflow.
                while (layout.getLineCount() > maxLines) {
                    int lastIndex = visibleText.length() - 1;
                    if (lastIndex == -1) {
                        break;
                    }
                    visibleText = visibleText.substring(0, lastIndex);
                    layout = buildLayout(visibleText + "..." + expandSpan);
                }
                text = visibleText + "...";
            }
        }
        this.setText(text);
        // The span is appended after setText so it stays clickable, because string concatenation
        // above keeps only its characters.
        if (needExpand) {
            append(expandSpan);
            // ClickableSpan only receives taps when a LinkMovementMethod is set.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void showExpanded(String orginText) {
        if (collapseSpan == null)
            initCollapseSpan();

        Layout layout = buildLayout(orginText);
        int linesOrg = layout.getLineCount();
        layout = buildLayout(orginText + collapseLabel);
        int linesNew = layout.getLineCount();
        // If adding the collapse label adds a line, a newline is inserted so the label starts on
        // its own line instead of wrapping mid-label.
        if (linesNew > linesOrg) {
            this.setText(fullText + "\n");
        } else {
            this.setText(fullText);
        }

        append(collapseSpan);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Layout buildLayout(String text) {
        // Width is layoutWidth minus horizontal padding; from API 16 the view's own line spacing
        // is used, earlier the defaults 1.0 and 0.
        if (Build.VERSION.SDK_INT >= 16)
            return new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                    getLineSpacingExtra(), false);

        return new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }
}
