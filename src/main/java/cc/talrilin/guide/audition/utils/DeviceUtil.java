/*
 * Produces a device identifier. It uses the telephony device ID when that looks usable. Otherwise
 * it builds a string from build properties plus the serial number once, stores it in shared
 * preferences, and reuses it so it stays the same across calls.
 */
package cc.talrilin.guide.audition.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cc.talrilin.guide.audition.MyApplication;

import java.lang.reflect.Method;

public class DeviceUtil {

    public static String getDeviceIdentity() {
        String identity = "";
        TelephonyManager tm = (TelephonyManager) MyApplication.getApp()
                .getSystemService(Context.TELEPHONY_SERVICE);
        boolean isZeroId = false;
        try {
            // Without the phone-state permission this throws, and the UUID below is used.
            identity = tm.getDeviceId();
            if ("unknown".equalsIgnoreCase(identity))
                identity = "0";

            // parseInt only recognises an all-zero ID. A 15-digit ID overflows int and throws,
            // which leaves isZeroId false, so that ID is kept. A null ID also throws here and then
            // fails the empty check below.
            long id = Integer.parseInt(identity);
            if (id == 0) {
                isZeroId = true;
            } else
                isZeroId = false;

        } catch (Exception e) {

        }

        // Falls back when the ID is empty, reads as zero (including "unknown", which is mapped to
        // "0" above), or is shorter than 11 characters. This covers "0" and a permission failure
        // that left the ID as "".
        if (TextUtils.isEmpty(identity) || isZeroId || identity.length() < 11) {
            identity = getDeviceUUID();
        }
        return identity;
    }

    public static String getDeviceUUID(){
        SharedPreferences sp = MyApplication.getApp().getSharedPreferences("APP_SETTING", 0);
        String uuid = "";
        // A stored non-empty value is returned as is, so the device info and serial are read only
        // on the first call.
        if (sp != null && sp.contains("UNION_DEVICEID_W")) {
            uuid = sp.getString("UNION_DEVICEID_W", "");
            if (!TextUtils.isEmpty(uuid) && uuid.length() > 0) {
                return uuid;
            }
        }
        uuid = getCustomDeviceInfo() + getCustomDeviceSerial();
        // commit writes synchronously, so the next call finds the stored value.
        sp.edit().putString("UNION_DEVICEID_W", uuid).commit();
        return uuid;
    }

    private static String getCustomDeviceSerial() {
        String serialNum1 = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class<?>[] { String.class, String.class });
            serialNum1 = (String) method.invoke(clazz, new Object[] { "ro.serialno", "unknown" });
        } catch (Exception e) {
            // 什麼都不用做
        }

        if (TextUtils.isEmpty(serialNum1) || "unknown".equalsIgnoreCase(serialNum1)) {
            serialNum1 = "";
        }

        String serialNum2 = null;
        try {
            Class myclass = Class.forName("android.os.SystemProperties");
            Method method = myclass.getMethod("get", String.class, String.class);
            Object[] params = new Object[2];
            params[0] = "ro.serialno";
            params[1] = "Unknown";
            serialNum2 = (String) method.invoke(myclass, params);
        } catch (Exception e) {
            // 什麼都不用做
        }

        // Both reads query the same property, so when a serial exists the second read matches the
        // first and is dropped. For serial ABC123 the result is ABC123, and with no serial both
        // parts become empty.
        if (TextUtils.isEmpty(serialNum2) || "unknown".equalsIgnoreCase(serialNum2) || serialNum2.equalsIgnoreCase(serialNum1)) {
            serialNum2 = "";
        }

        return serialNum1 + serialNum2;
    }

    private static String getCustomDeviceInfo() {
        String customSerial = "";
        // Each of the eleven fields is followed by ###, so neighbouring values cannot run
        // together, and the serial is appended right after the final separator.
        customSerial += Build.BOARD + "###";
        customSerial += Build.BRAND + "###";
        customSerial += Build.CPU_ABI + "###";
        customSerial += Build.DEVICE + "###";
        customSerial += Build.DISPLAY + "###";
        customSerial += Build.HOST + "###";
        customSerial += Build.MANUFACTURER + "###";
        customSerial += Build.MODEL + "###";
        customSerial += Build.PRODUCT + "###";
        customSerial += Build.TYPE + "###";
        customSerial += Build.USER + "###";
        return customSerial;
    }

}
