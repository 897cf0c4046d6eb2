package com.mivaro.oneplayer.feedback;

import java.util.List;

/**
 * Which log files go into the uploaded archive; null means all.
 */
public interface IFeedBackFilterListener {

    List<String> fileFilter();
}
