package com.zalnera.transform;

/**
 * Values shared by the player's parts for the current user.
 */
public class GlobalParam {

    /** Whether the user who plays is a VIP (play uri userType "1"). */
    public static boolean sIsVip;
}
