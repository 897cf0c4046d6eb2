package com.mivaro.statistics.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files from the oldest to the newest (last modified time).
 */
public class FileTimeComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
