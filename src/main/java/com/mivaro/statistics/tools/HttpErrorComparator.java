package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.util.Comparator;

/**
 * Orders failed requests by address and error, so that a set keeps one of each failure.
 */
final class HttpErrorComparator implements Comparator<HttpInformationEntry> {

    HttpErrorComparator(StatisticsService service) {
    }

    @Override
    public int compare(HttpInformationEntry a, HttpInformationEntry b) {
        int byUrl = String.valueOf(a.getRequestHostUrl()).compareTo(String.valueOf(b.getRequestHostUrl()));
        return byUrl != 0 ? byUrl : String.valueOf(a.getErrorMessage()).compareTo(String.valueOf(b.getErrorMessage()));
    }
}
