package com.mivaro.oneplayer.commonutils;

/**
 * Build defaults of the player.
 */
public class DefaultConstants {

    /**
     * Environment the player starts in: "prd", "sit" or "xg". Read once when GlobalConfig loads,
     * so a host app sets it before the player's first use.
     */
    public static String environment = "prd";
}
