// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here. How an image is to be loaded.
package com.taobao.weex.common;

public class WXImageStrategy {
}
