package com.mivaro.mobile.im.clerk.entity.message;

import com.mivaro.mobile.im.clerk.communication.entity.msgbody.ProductMsg;
import com.mivaro.mobile.util.JsonUtils;

import java.io.Serializable;

/**
 * The product of a product-link message; a message keeps it as JSON in its body.
 */
public class Product implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vendorCode;
    private String price;
    private String pname;
    private String hot;
    private String pid;
    private String code;
    private String pic;

    public Product() {
    }

    public Product(String vendorCode, String price, String pname, String hot, String pid,
            String code, String pic) {
        this.vendorCode = vendorCode;
        this.price = price;
        this.pname = pname;
        this.hot = hot;
        this.pid = pid;
        this.code = code;
        this.pic = pic;
    }

    public static String toJson(Product product) {
        return JsonUtils.toJson(product);
    }

    /** The JSON of the product that a received product message carries. */
    public static String toJson(ProductMsg msg) {
        return toJson(msg.getItem());
    }

    /** Reads a message body back; an unreadable body gives an empty Product. */
    public static Product toProduct(String json) {
        Product product = JsonUtils.fromJson(json, Product.class);
        return product != null ? product : new Product();
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getPrice() {
        return price;
    }

    public String getPname() {
        return pname;
    }

    public String getHot() {
        return hot;
    }

    public String getPid() {
        return pid;
    }

    public String getCode() {
        return code;
    }

    public String getPic() {
        return pic;
    }
}
