/*
 * Renders a product card message and opens the product page when it is tapped. bind decodes the
 * message body into a Product, fills in the name, price, hot text and picture, picks the bubble
 * background by direction, and keeps the message and adapter for the long-press menu. The click
 * listener is set once in initView, while product only gets a value in bind, so the card must be
 * bound before it can be tapped.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.entity.message.Product;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.im.clerk.util.CommodityEncoder;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.ProductManager;
import com.mivaro.mobile.microshop.entity.StoreInfo;

public class ChatProductView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private final static String TAG = ChatProductView.class.getSimpleName();
    private Context context;
    private TextView nameView;
    private TextView priceView;
    private TextView hotView;
    private ImageView imageView;
    private AvatarLoader imageLoader;
    /**
     * Decoded from the message body on each bind; onClick builds the commodity from it.
     */
    private Product product;
    private Messages message;
    private ChatAdapter adapter;

    public ChatProductView(Context context) {
        super(context);
        initView(context);
    }

    public ChatProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_chat_product, this, true);
        imageView = (ImageView) findViewById(R.id.im_iv_product_left);
        nameView = (TextView) findViewById(R.id.im_txt_product_name_left);
        priceView = (TextView) findViewById(R.id.im_iv_product_price_left);
        hotView = (TextView) findViewById(R.id.im_txt_product_hot);
        imageLoader = new AvatarLoader(context);
        this.setOnClickListener(this);
    }

    public void bind(Messages message, ChatAdapter adapter, boolean isOutgoing, BaseImageLoader baseImageLoader, boolean canLongClick) {
        if (message != null) {
            // Product.toProduct parses the body's string form.
            product = Product.toProduct(message.getMsgBody().toString());
            if (isOutgoing) {
                this.setBackgroundResource(R.drawable.msg_bg_text2_card);
            } else {
                this.setBackgroundResource(R.drawable.msg_bg_text_blue2_card);
            }
            this.message = message;
            this.adapter = adapter;
            nameView.setText(product.getPname());
            // The currency sign is prefixed to the raw price string as it is; no number formatting
            // is done here.
            priceView.setText("￥" + product.getPrice());
            // An empty or null price hands this message to ProductManager.fetchProduct; the name
            // and picture are still filled from what was decoded.
            if (TextUtils.isEmpty(product.getPrice())) {
                ProductManager.getInstance().fetchProduct(message);
            }
            hotView.setText(product.getHot());
            String imgUrl = product.getPic();
            imageLoader.displayImage(imageView, imgUrl, false);
            // The long-press menu is attached on every bind.
            this.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the id, code, vendor code, price, picture and name come from the product; the other
        // arguments are fixed literals. The result is encoded by CommodityEncoder and passed,
        // together with its encoding, to UnifyWebViewActivity.
        StoreInfo.Commodity commodity = new StoreInfo.Commodity(product.getPid(), product.getCode(), product.getVendorCode(), "selfSupport",
                "ebuyPrice", product.getPrice(), "commission", product.getPic(), product.getPname(), "sequence", "commoditySellingPoint", "0", "0", "");

        String encodeInfo = CommodityEncoder.encode(commodity);
        context.startActivity(UnifyWebViewActivity.newObjectIntent(commodity, encodeInfo, true));
    }

    @Override
    public boolean onLongClick(View v) {

        // The menu receives the message and adapter stored by the last bind.
        new MessageLongPressMenu(context, message, adapter).show();
        return true;
    }
}
