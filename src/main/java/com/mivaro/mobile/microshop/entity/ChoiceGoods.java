package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * One "worth selling" pick of the choice-goods list: its name, the page that is shared, and the
 * small picture shared with it.
 */
public class ChoiceGoods implements Serializable {
    private static final long serialVersionUID = 1L;

    public String choiceName;

    public String shareUrl;

    public String smallUrl;

    public String getChoiceName() {
        return choiceName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }
}
