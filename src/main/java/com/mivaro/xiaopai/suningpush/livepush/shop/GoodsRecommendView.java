/*
 * Shows a card for the product now being explained in a live push and lets the host end that
 * explanation. Chat messages arrive through the MsgCallBack from getGoodsRecommendMsgCallback.
 * PushExplainGoods fills in the image, name and price and shows the card, while
 * CancelPushExplainGoods hides it. Tapping controlBtn sends the stored bean's codes to the
 * presenter, whose success callback onStopGoodsExplain clears the bean and hides the card. The
 * presenter exists only after registryObserver runs, and the child views exist only after
 * initView.
 */
package com.mivaro.xiaopai.suningpush.livepush.shop;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseLayout;
import com.selterel.image.ImageLoadUtils;
import com.selterel.image.SimpleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.snlive.chat.parse.MsgCallBack;
import com.mivaro.snlive.chat.parse.ChatMessage;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.GoodsBean;

public class GoodsRecommendView extends BaseLayout implements GoodsRecommendPresenter.MView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private GoodsRecommendPresenter presenter;
    /**
     * This is the product now shown. It is null while the card is hidden, which also makes
     * controlBtn do nothing.
     */
    private GoodsBean curGoodsBean;

    public GoodsRecommendView(Context context) {
        super(context);
    }

    public GoodsRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void registryObserver(@NonNull Lifecycle lifecycle) {
        if (PatchProxy.proxy(new Object[]{lifecycle}, this, changeQuickRedirect, false, 37741, new Class[]{Lifecycle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.registryObserver(lifecycle);
        // The presenter is made only once a lifecycle is supplied, and clicks that come before
        // this are dropped by the null check in onClick.
        presenter = new GoodsRecommendPresenter(lifecycle, this);
    }

    @Override
    public int getLayout() {
        return R.layout.view_goods_recommend;
    }

    private SimpleImageView goodsImg;
    private TextView goodsName,goodsPrice;

    @Override
    public boolean initView() {
        // If the proxy handles this call, its boxed Boolean is returned and the view lookups below
        // are skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37742, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        super.initView();
        // These fields stay null until initView runs, and updateRecommendView checks each one
        // before using it.
        goodsImg = findViewById(R.id.goodsImg);
        goodsName = findViewById(R.id.goodsName);
        goodsPrice = findViewById(R.id.goodsPrice);
        return true;
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initData();
    }

    @Override
    public void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initListener();

        findViewById(R.id.controlBtn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 37748, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A click does anything only when there is both a presenter and a current product,
                // so taps before registryObserver or while the card is hidden are ignored.
                if (presenter != null && curGoodsBean != null) {
                    // The bean's own explainStatus is forwarded as is, so this view does not
                    // choose the new status.
                    presenter.stopGoodsExplain(curGoodsBean.productCode, curGoodsBean.providerCode, curGoodsBean.explainStatus);
                }
            }
        });

    }

    public MsgCallBack getGoodsRecommendMsgCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37745, new Class[0], MsgCallBack.class);
        if (result.isSupported) {
            return (MsgCallBack) result.result;
        }
        // Each call builds a new callback object, and all of them update this same view's fields
        // and visibility.
        return new MsgCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getMsg(ChatMessage msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 37749, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                String msgType = msg.getType();
                // The type must match exactly, and any other message type is ignored.
                if ("PushExplainGoods".equals(msgType)) {
                    if (msg.getData() instanceof GoodsBean) {
                        updateRecommendView((GoodsBean) msg.getData());
                    }
                } else if ("CancelPushExplainGoods".equals(msgType)) {
                    // A cancel needs a GoodsBean payload but is not compared with curGoodsBean, so
                    // any cancel hides whichever product is showing.
                    if (msg.getData() instanceof GoodsBean) {
                        curGoodsBean = null;
                        setVisibility(GONE);
                    }
                }
            }
        };
    }

    /**
     * The parameter shadows the field, which is why the assignment below uses this.curGoodsBean.
     */
    private void updateRecommendView(GoodsBean curGoodsBean) {
        if (PatchProxy.proxy(new Object[]{curGoodsBean}, this, changeQuickRedirect, false, 37746, new Class[]{GoodsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bean leaves the current card and its stored product as they are.
        if (curGoodsBean == null) {
            return;
        }
        this.curGoodsBean = curGoodsBean;
        if (goodsImg != null) {
            ImageLoadUtils.showImage(curGoodsBean.imgUrl, goodsImg);
        }

        if (goodsName != null) {
            goodsName.setText(curGoodsBean.productName);
        }

        if (goodsPrice != null) {
            // A null or empty salePrice sets the price to INVISIBLE rather than GONE, so the view
            // keeps its space in the layout.
            if (TextUtils.isEmpty(curGoodsBean.salePrice)) {
                goodsPrice.setVisibility(INVISIBLE);
            } else {
                goodsPrice.setVisibility(VISIBLE);
                // For example, a salePrice of "59.9" is shown as "￥59.9".
                goodsPrice.setText("\uffe5" + curGoodsBean.salePrice);
            }
        }

        // The card is made visible even when some child views were null and could not be filled.
        setVisibility(VISIBLE);

    }

    @Override
    public void onStopGoodsExplain() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This is the same reset that a CancelPushExplainGoods message performs.
        curGoodsBean = null;
        setVisibility(GONE);
    }
}
