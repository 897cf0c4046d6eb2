/*
 * Holds the state that the group-chat card item factories share. The long-click listener is fixed
 * at construction. The group and catalog ids are set afterwards through setters, and subclass
 * items read these fields when a click is reported. Item views only see id values set before the
 * user clicks.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItemFactory;

public abstract class BaseGroupRecyclerItemFactory<ITEM extends AssemblyRecyclerItem> extends AssemblyRecyclerItemFactory {
    protected OnChatViewLongClickListener mLongClickListener;
    protected String groupId;
    protected String catalogId;

    public BaseGroupRecyclerItemFactory(OnChatViewLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    /**
     * Plain setter with no check; the value stays null until it is called, and the click reports
     * then pass null as the group id.
     */
    public void setGroupId(String cngGroupId) {
        groupId = cngGroupId;
    }

    public void setCatalogId(String cataId) {
        catalogId = cataId;
    }
}
