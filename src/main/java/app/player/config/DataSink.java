/*
 * Declares a startable sink that takes string options, a path, and a source with headers.
 */
package app.player.config;

import java.util.HashMap;

public interface DataSink {
    void start();

    void setOption(String key, String value);

    void openSource(String url, String type, int mime, String tra, HashMap<String, String> headers);

    void setPath(String path);
}
