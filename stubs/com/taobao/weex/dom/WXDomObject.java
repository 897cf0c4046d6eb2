// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here. A node of the page: its reference and the
// events the page script listens for on it.
package com.taobao.weex.dom;

import java.util.HashSet;
import java.util.Set;

public class WXDomObject {

    private final String ref;
    private final Set<String> events = new HashSet<String>();

    public WXDomObject(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }

    public Set<String> getEvents() {
        return events;
    }
}
