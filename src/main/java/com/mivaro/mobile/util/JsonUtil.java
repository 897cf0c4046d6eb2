package com.mivaro.mobile.util;

/**
 * JsonUtils under the name some classes use.
 */
public class JsonUtil extends JsonUtils {
}
