package com.mivaro.mobile.microshop.manager;

import android.text.TextUtils;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.entity.message.Product;
import com.mivaro.mobile.microshop.request.ClerkTask;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sale price of a commodity that arrived without one: in a product message of the chat (the
 * message is updated and its list told) or on the face-to-face buy page.
 */
public class ProductManager {

    private static final ProductManager INSTANCE = new ProductManager();

    public static ProductManager getInstance() {
        return INSTANCE;
    }

    /** Fills the price of the message's product and updates the message. */
    public void fetchProduct(final Messages message) {
        final Product product = Product.toProduct(message.getMsgBody());
        requestPrice(product.getCode(), product.getVendorCode(), new PriceCallback() {
            @Override
            public void onPrice(String price) {
                Product priced = new Product(product.getVendorCode(), price, product.getPname(), product.getHot(),
                        product.getPid(), product.getCode(), product.getPic());
                message.setMsgBody(Product.toJson(priced));
                MessagesController.getInstance().updateAndNotify(message, "");
            }
        });
    }

    /** Sets the commodity's sale price and shows it ("￥" and the price) on each given view. */
    public void loadSalePrice(final com.mivaro.mobile.microshop.entity.StoreInfo.Commodity commodity,
            final TextView... priceViews) {
        requestPrice(commodity.partNumber, commodity.merchant, new PriceCallback() {
            @Override
            public void onPrice(String price) {
                commodity.salePrice = price;
                for (TextView view : priceViews) {
                    if (view != null) {
                        view.setText("￥" + price);
                    }
                }
            }
        });
    }

    private interface PriceCallback {
        void onPrice(String price);
    }

    private void requestPrice(String commodityCode, String vendorCode, final PriceCallback callback) {
        // path not in the tree: guessed from the method name (sale price of one commodity)
        ClerkTask task = new ClerkTask(ClerkTask.url("querySalePrice.do"), 0,
                new ArrayList<android.os.Handler>(), 0, 0)
                .param("commodityCode", commodityCode).param("vendorCode", vendorCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                Object data = result.getData();
                String price = data instanceof JSONObject ? ((JSONObject) data).optString("salePrice") : null;
                if (result.isSuccess() && !TextUtils.isEmpty(price)) {
                    callback.onPrice(price);
                }
            }
        });
        task.execute();
    }
}
