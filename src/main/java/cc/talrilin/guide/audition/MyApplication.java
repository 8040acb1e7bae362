/*
 * Holds process-wide state in static fields: the Application instance and a device id, both set in
 * onCreate, and a list of live activities that killActivity can finish together. Both getters
 * return null until onCreate has run.
 */
package cc.talrilin.guide.audition;

import android.app.Activity;
import android.app.Application;

import cc.talrilin.guide.audition.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    private static String mDeviceId;
    /**
     * Static and shared across the app. Entries are added by setActivity and removed by
     * removeActivity when the activity is destroyed; killActivity finishes them.
     */
    private static List<Activity> mActivityList = new ArrayList<Activity>();

    @Override public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Read once at start-up; getDeviceIdentity returns this cached value.
        mDeviceId = DeviceUtil.getDeviceIdentity();
    }

    public static MyApplication getApp() {
        return mInstance;
    }

    public static String getDeviceIdentity() {
        return mDeviceId;
    }

    /**
     * 向Activity列表中添加Activity对象
     */
    public static void setActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * 从Activity列表中移除Activity对象
     */
    public static void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 关闭Activity列表中的所有Activity
     */
    public static void killActivity() {
        // finish() only schedules destruction, so removeActivity runs later from onDestroy and
        // does not shrink the list while this index loop walks it. Null entries are skipped.
        if (!mActivityList.isEmpty()) {
            for (int i = 0 ; i < mActivityList.size() ; i++ ) {
                if (mActivityList.get(i) != null) {
                    mActivityList.get(i).finish();
                }
            }
        }
    }
}
