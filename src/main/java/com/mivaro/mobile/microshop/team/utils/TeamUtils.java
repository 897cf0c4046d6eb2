package com.mivaro.mobile.microshop.team.utils;

// P11-SKELETON
public class TeamUtils {
}
