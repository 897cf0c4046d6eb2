/*
 * Registers the platform module with the router framework: it binds the PlatformRepository
 * interface to PlatformRepositoryImpl in the shared RepositoryMgr, then maps three string keys to
 * actions that start the platform screen, clear the stored platform choice and read that choice
 * back.
 */
package com.mivaro.xiaopai.suningpush.platform.logic;

import com.selterel.tga.core.MdProvide;
import com.selterel.tga.net.RepositoryMgr;
import com.mivaro.xiaopai.suningpush.platform.logic.action.CleanChoiceAction;
import com.mivaro.xiaopai.suningpush.platform.logic.action.PlatformInfoAction;
import com.mivaro.xiaopai.suningpush.platform.logic.action.StartPlatformAction;
import com.mivaro.xiaopai.suningpush.platform.service.api.PlatformRepository;
import com.mivaro.xiaopai.suningpush.platform.service.api.PlatformRepositoryImpl;

public class PlatformProvide extends MdProvide {
  @Override
  public void registerActions() {
    RepositoryMgr.instance().addRepository(PlatformRepository.class, new PlatformRepositoryImpl());

    addAction("StartAction", new StartPlatformAction());
    addAction("CleanChoiceAction", new CleanChoiceAction());
    addAction("PlatformInfoAction", new PlatformInfoAction());
  }
}
