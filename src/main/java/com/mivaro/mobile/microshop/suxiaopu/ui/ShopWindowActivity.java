/*
 * Shows the activity_shop_window layout and does nothing else; as in the other screens, the patch
 * hook first gets a chance to take over onCreate.
 */
package com.mivaro.mobile.microshop.suxiaopu.ui;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.microshop.R;

public class ShopWindowActivity extends Activity {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch supports onCreate, the layout is never set here.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 15655, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_window);
    }
}
