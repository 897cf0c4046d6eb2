package com.selterel.live.sn_location;

import com.selterel.tga.core.BaseApplicationLogic;

/**
 * The module's location part in the application's start-up. The location itself is asked where a
 * page needs it (react-native geolocation), so start-up has nothing to prepare.
 */
public class LocationLogic extends BaseApplicationLogic {
}
