package com.selterel.tga.accountstatus;

/**
 * Told when the account's state changes (1: signed in).
 */
public interface AccountStatusMonitor {

    void onStatusUpdate(int state);
}
