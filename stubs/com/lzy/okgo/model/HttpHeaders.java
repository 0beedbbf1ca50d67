// Stand-in for OkGo 3's request headers (com.lzy.okgo), which is not served here.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A null value (e.g. nothing cached yet) sends no header. */
    public void put(String key, String value) {
        if (value != null) {
            headersMap.put(key, value);
        }
    }
}
