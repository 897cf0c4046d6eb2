package com.mivaro.snlive.chat.parse;

import java.util.List;

/**
 * Names the message types that one parser reads, and makes that parser.
 */
public interface ParseMethodSupplier {

    ParseMethod createParseMethod();

    List<String> getParseTypes();
}
