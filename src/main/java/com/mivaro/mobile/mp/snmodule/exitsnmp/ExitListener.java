package com.mivaro.mobile.mp.snmodule.exitsnmp;

/**
 * Told each time a mini program page is closed.
 */
public interface ExitListener {
    void exited();
}
