package com.mivaro.mobile.im.clerk.entity;

import java.io.Serializable;

/**
 * The product categories a clerk can serve.
 */
public class ProductCatagoriesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One category: its code and name.
     */
    public static class CatagoriesBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String categoryCode;
        private String categoryName;

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
