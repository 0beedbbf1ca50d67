package app.util;

/**
 * Settings: the addresses of the app's servers, read by the screens when they build a request.
 * By default they point at a server on this machine; change them here to point the app elsewhere
 * (tests assign them).
 */
public class AppConfig {

    /** API root; a path segment kept from the start-up config and a suffix follow. */
    public static String rootFile = "http://127.0.0.1:8080/";
    /** Search suggestions. */
    public static String suggestApi = "http://127.0.0.1:8080/";
    /** Search results. */
    public static String searchApi = "http://127.0.0.1:8080/";
    /** A category's title list; the category id follows. */
    public static String typeListApi = "http://127.0.0.1:8080/";
    /** The home screen's category bar. */
    public static String vodTypesApi = "http://127.0.0.1:8080/";
    /** The home screen's marquee notice. */
    public static String marqueeApi = "http://127.0.0.1:8080/";
    /** Where crash reports are uploaded. */
    public static String crashUploadApi = "http://127.0.0.1:8080/";
    /** Whether the web page loader's view is shown full size with its images, rather than 1x1. */
    public static boolean initialized = false;
}
