package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * One shop template of the template list: its id (sent when the shop takes it), its name and the
 * page that previews it.
 */
public class StoreTemplet implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String previewUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
