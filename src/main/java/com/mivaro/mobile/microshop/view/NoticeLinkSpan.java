package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;

/**
 * A link in a notice text: a tap opens the given page (with its title as the page's source) in
 * the store's web page.
 */
public class NoticeLinkSpan extends ClickableSpan {

    private final Context context;
    private final String title;
    private final String url;

    public NoticeLinkSpan(Context context, String title, String url) {
        this.context = context;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = UnifyWebViewActivity.newIntent(context, url, title);
        context.startActivity(intent);
    }
}
