// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here. A request handed to the network adapter.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {

    public String url;
    public String method;
    public Map<String, String> paramMap;
}
