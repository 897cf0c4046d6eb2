package com.mivaro.xiaopai.suningpush.chatlist.msg.bean;

/**
 * The goods the anchor explains ("PushExplainGoods" / "CancelPushExplainGoods");
 * explainStatus "1" while it is being explained.
 */
public class GoodsBean {
    public String explainStatus;
    public String productCode;
    public String productName;
    public String providerCode;
    public String providerName;
    public String imgUrl;
    public String salePrice;
}
