/*
 * Holds the app's integrity check and its shared secret settings. check kills the process when
 * isTampered sees the debuggable flag. decodeResponse decrypts server payloads with the
 * secretPrefix key through CipherUtil. decodeName resolves a string resource by name through the
 * application instance, so it works without an activity.
 */
package security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.garmerio.video.application.MyApplication;

import app.util.CipherUtil;

/**
 * All members are static, so secretPrefix and appName are shared by every caller in the process.
 */
public class SecurityCheck {

    /** Name of the string resource that holds the app's name (see decodeName). */
    public static String appName = "app_name";

    /**
     * Setting shared with the server: the salt that starts every request signature
     * (CommonUtils.buildSignature) and the key of the server's encoded payloads (decodeResponse).
     */
    public static String secretPrefix = "";

    /**
     * Whether this build has been altered: a release build is never debuggable, so the
     * debuggable flag in its ApplicationInfo means it was rebuilt or repackaged.
     */
    public static boolean isTampered(Context context) {
        // Tests a single bit of ApplicationInfo.flags; no other flag affects the result.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Ends the process when the app is tampered with. */
    public static void check(Context context) {
        if (isTampered(context)) {
            // Kills this process at once, without running any lifecycle callbacks.
            Process.killProcess(Process.myPid());
        }
    }

    /** Decrypts a server payload under the secret prefix; a payload that does not decrypt gives "". */
    public static String decodeResponse(String data) {
        return CipherUtil.decrypt(data, getSecretPrefix());
    }

    public static String getSecretPrefix() {
        return secretPrefix;
    }

    /** The start of the home screen's marquee: the app's name. */
    public static String getMarqueePrefix() {
        return decodeName(appName);
    }

    /** The text of the app's string resource with this name, or the name itself when there is none. */
    public static String decodeName(String name) {
        // Uses the application context, so it can be called from places that have no activity.
        Context context = MyApplication.getInstance();
        // getIdentifier looks the name up at run time in this package's "string" resources and
        // returns 0 when there is none.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // Example: with "app_name" present, the resource's text is returned; an unknown name comes
        // back unchanged.
        return id == 0 ? name : context.getString(id);
    }
}
