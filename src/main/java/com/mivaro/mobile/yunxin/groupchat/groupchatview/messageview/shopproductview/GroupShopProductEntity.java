package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺商品消息的内容（消息内容 JSON）：标题、类型与商品列表
 */
public class GroupShopProductEntity implements Serializable {

    private String messageTitle;
    private String messageType;
    private List<GroupShopProductEntity.ShopProduct> productList;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageType() {
        return messageType;
    }

    public List<GroupShopProductEntity.ShopProduct> getProductList() {
        return productList;
    }

    public static class ShopProduct implements Serializable {
        private String orderIndex;
        private String pictureUrl;
        private String productPrice;
        private String productTitle;
        private String productUrl;

        public String getOrderIndex() {
            return orderIndex;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public String getProductUrl() {
            return productUrl;
        }
    }
}
