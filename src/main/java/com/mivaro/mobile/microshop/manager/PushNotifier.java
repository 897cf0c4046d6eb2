package com.mivaro.mobile.microshop.manager;

/**
 * The name under which the shop's home page (ui/home/MainActivity) starts the checks at start-up:
 * PushNotifier.getInstance() is AppExitManager's one manager.
 */
public class PushNotifier extends AppExitManager {
}
