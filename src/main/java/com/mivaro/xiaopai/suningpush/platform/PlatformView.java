package com.mivaro.xiaopai.suningpush.platform;

import com.selterel.base.mvp.MvpListView;
import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;

/**
 * The platform list page as PlatformPresenter drives it.
 */
public interface PlatformView extends MvpListView<PlatformList.List> {
}
