/*
 * Checks, under Robolectric, where the device identity comes from when the telephony manager
 * reports no device id. The test expects a new id that begins with board, brand and CPU ABI joined
 * by ###, saved in the APP_SETTING preferences under UNION_DEVICEID_W. Later calls are expected to
 * return the saved value.
 */
package cc.talrilin.guide.audition.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import cc.talrilin.guide.audition.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void withoutTelephonyIdTheStoredBuildIdIsUsed() {
        MyApplication app = MyApplication.getApp();
        assertNull(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        SharedPreferences prefs = app.getSharedPreferences("APP_SETTING", 0);
        String id = MyApplication.getDeviceIdentity();
        assertTrue(id.startsWith(Build.BOARD + "###" + Build.BRAND + "###" + Build.CPU_ABI + "###"));
        assertEquals(id, prefs.getString("UNION_DEVICEID_W", null));

        // Overwriting the saved value shows that later calls read the preference and do not
        // rebuild the id.
        prefs.edit().putString("UNION_DEVICEID_W", "stored-id").commit();
        assertEquals("stored-id", DeviceUtil.getDeviceIdentity());

        // With the phone-state permission withdrawn, the saved id is still expected.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        assertEquals("stored-id", DeviceUtil.getDeviceIdentity());
    }
}
