/*
 * Inspects the running device and process through static checks that each return true at the first
 * sign found. isRooted and isHooked first test fixed evidence (build tags, su files, class names)
 * and then share runsAmong, which scans the current thread's stack and the process's memory map
 * for marker substrings. The checks are independent, keep no state, and can be called in any
 * order.
 */
package security;

import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Checks of the device the app runs on: a debugger, root, an emulator, a hooking framework.
 */
public class EnvironmentCheck {

    /**
     * Locations of a su binary or Superuser package; any one that exists counts as root.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/app/Superuser.apk"};
    /** Packages and libraries of app-cloning containers that run the app in a virtual environment. */
    private static final String[] VIRTUAL_MARKS = {"com.lody.virtual", "libva++"};
    /**
     * Fully qualified names tried with Class.forName; any one that loads counts as hooking.
     */
    private static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XposedHelpers", "com.saurik.substrate.MS$2"};
    private static final String[] HOOK_MARKS = {"de.robv.android.xposed", "XposedBridge", "com.saurik.substrate",
            "libsubstrate", "frida"};

    public static boolean isDebuggerConnected() {
        // waitingForDebugger also catches a process that is paused before a debugger has attached.
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    /** A build signed with test keys, a su binary, or a virtual environment around the app. */
    public static boolean isRooted() {
        // Build.TAGS can be null, so it is checked before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Reached only when no tag or su file matched; the result then rests on the
        // virtual-environment markers alone.
        return runsAmong(VIRTUAL_MARKS);
    }

    /** Build properties that the SDK's emulators and the common third-party emulators report. */
    public static boolean isEmulator() {
        // Any single property match counts, except the last clause, which needs both BRAND and
        // DEVICE to start with "generic".
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MODEL.startsWith("sdk_gphone")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /** Xposed, Substrate or Frida: their classes are loaded, or they are on the stack or mapped in. */
    public static boolean isHooked() {
        for (String name : HOOK_CLASSES) {
            try {
                // Class.forName succeeds only if the class is visible to this class's loader, and
                // it initializes the class when found.
                Class.forName(name);
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        // Reached only when none of the classes loaded; falls back to substring markers.
        return runsAmong(HOOK_MARKS);
    }

    /** Whether a frame of the current stack or a mapping of this process names one of the marks. */
    private static boolean runsAmong(String[] marks) {
        // Creating a Throwable captures the current thread's stack without throwing it, so every
        // calling class name can be checked.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (mentions(frame.getClassName(), marks)) {
                return true;
            }
        }
        // Each line of /proc/self/maps describes one mapping of this process and ends with the
        // mapped file's path, so loaded native libraries show up here by name.
        try (BufferedReader maps = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = maps.readLine()) != null) {
                if (mentions(line, marks)) {
                    return true;
                }
            }
        } catch (IOException ignored) {
            // no maps to read: nothing mapped is known
        }
        return false;
    }

    /**
     * A plain substring match: "frida" matches any text that contains it anywhere. The first
     * matching mark ends the search, and an empty marks array gives false.
     */
    private static boolean mentions(String text, String[] marks) {
        for (String mark : marks) {
            if (text.contains(mark)) {
                return true;
            }
        }
        return false;
    }
}
