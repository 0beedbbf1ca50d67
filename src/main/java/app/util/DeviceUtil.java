/*
 * Tells phones from devices without telephony by asking the system telephony service for its phone
 * type.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备类型判断
 */
public class DeviceUtil {

    /** 有电话功能（手机制式）的设备是手机，电视盒子和电视没有 */
    public static boolean isRealPhone(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as not a phone.
        return telephony != null && telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
