package com.mivaro.mobile.epa.riskinfomodule.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads /proc/cpuinfo.
 */
public class CpuInfoReader {

    /** The processor's model ("Hardware" or "model name" line), "" when it can't be read. */
    public static String getCpuModelName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if ("Hardware".equalsIgnoreCase(key) || "model name".equalsIgnoreCase(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
        return "";
    }
}
