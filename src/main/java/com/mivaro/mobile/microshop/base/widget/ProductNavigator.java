package com.mivaro.mobile.microshop.base.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.microshop.withdraw.activity.WithDrawResultActivity;
import com.mivaro.mobile.microshop.withdraw.activity.WithDrawSendCodeActivity;

/**
 * Starts the withdraw steps, each with the step before's bundle as its extras.
 */
public class ProductNavigator {

    private final Context context;

    public ProductNavigator(Context context) {
        this.context = context;
    }

    /** The SMS check of a withdrawal (withdrawAuthPnone, withdrawMoney). */
    public void toWithdrawConfirm(Bundle bundle) {
        start(WithDrawSendCodeActivity.class, bundle);
    }

    /** The result of a withdrawal (withdrawMoney). */
    public void gotoWithdraw(Bundle bundle) {
        start(WithDrawResultActivity.class, bundle);
    }

    private void start(Class<?> page, Bundle bundle) {
        Intent intent = new Intent(context, page);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
