package com.mivaro.oneplayer.ppstreaming.model;

import android.content.Context;

/**
 * The parameters of one play-info request: the cids (comma separated), the definitions allowed,
 * the play source and the play's id.
 */
public class BuildPlayLinkItem {

    public String cid;
    public String allowFt;
    public String ppi;
    public String vvid;
    public Context context;

    public static class BuildPlayLinkBuilder {

        private final BuildPlayLinkItem item = new BuildPlayLinkItem();

        public BuildPlayLinkBuilder setCid(String cid) {
            item.cid = cid;
            return this;
        }

        public BuildPlayLinkBuilder setAllowFt(String allowFt) {
            item.allowFt = allowFt;
            return this;
        }

        public BuildPlayLinkBuilder setPpi(String ppi) {
            item.ppi = ppi;
            return this;
        }

        public BuildPlayLinkBuilder setVvid(String vvid) {
            item.vvid = vvid;
            return this;
        }

        public BuildPlayLinkBuilder setContext(Context context) {
            item.context = context;
            return this;
        }

        public BuildPlayLinkItem build() {
            return item;
        }
    }
}
