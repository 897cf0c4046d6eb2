/*
 * Abstract parent of the share-template fragments, holding the ShareParams each subclass sets in
 * its factory and reads when sharing.
 */
package com.mivaro.mobile.microshop.share.template;

import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.share.bean.ShareParams;

public abstract class BaseShareFragment extends WidgetBaseFragment {

    protected ShareParams shareInfo;

    /**
     * 拼接分享文案，有[传送门]链接时追加在后面
     */
    protected abstract String showPrivacyDialogIfNeeded();
}
