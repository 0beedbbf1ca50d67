// Stand-in for OkGo 3's request parameters (com.lzy.okgo), which is not served here.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    /** A later value replaces an earlier one under the same key; a null value is left out. */
    public void put(String key, String value, boolean... isReplace) {
        // isReplace is ignored; OkGo appends rather than replaces when it is false.
        if (value != null) {
            urlParamsMap.put(key, value);
        }
    }
}
