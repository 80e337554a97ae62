package com.dalrevex.sdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备信息。get(n) 按序号取值：
 * 2 androidId, 3 广告 id (gaid), 4 设备 id, 5 本机 ip, 7 语言, 8 oaid, 10 应用版本名, 11 应用版本号,
 * 13 SDK 版本, 15 屏幕实际分辨率, 16 制造商, 17 品牌, 18 运营商, 19 CPU 型号, 20 CPU 核心数,
 * 21 CPU 最高频率 (kHz), 23 是否鸿蒙 ("1"/"0"), 24 最后开机时间 (ms), 27 总内存 (byte), 31 aaid。
 * Values needing a context use the application context kept by LifecycleCallback. oaid and aaid
 * come from Huawei services, which this build does not have: they are null.
 */
public class Device {
    private static final String SDK_VERSION = "3.4.6";
    private static final String CACHE_KEY_DEVICE_ID = "union_device_id";

    private static String advertisingId;
    private static boolean advertisingIdRequested;

    private static Context context() {
        return LifecycleCallback.CREATE.getApplicationContext();
    }

    public static String get(int index) {
        switch (index) {
            case 2:
                return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            case 3:
                return getAdvertisingId(context());
            case 4:
                return getDeviceId(context());
            case 5:
                return getIp();
            case 7:
                return Locale.getDefault().toLanguageTag();
            case 10:
                return getPackageInfo(context()).versionName;
            case 11:
                return String.valueOf(getPackageInfo(context()).versionCode);
            case 13:
                return SDK_VERSION;
            case 15:
                DisplayMetrics metrics = new DisplayMetrics();
                ((android.view.WindowManager) context().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
                return metrics.widthPixels + "x" + metrics.heightPixels;
            case 16:
                return Build.MANUFACTURER;
            case 17:
                return Build.BRAND;
            case 18:
                TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
            case 19:
                return Build.HARDWARE;
            case 20:
                return String.valueOf(Runtime.getRuntime().availableProcessors());
            case 21:
                return readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            case 23:
                return isHarmony() ? "1" : "0";
            case 24:
                return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
            case 27:
                return String.valueOf(getMemoryInfo(context()).totalMem);
            default:
                return null;
        }
    }

    /**
     * A random id made on first use and kept in the cache, so it stays the same for this install.
     */
    public static synchronized String getDeviceId(Context context) {
        Cache.FileCache cache = Cache.getInstance().getFileCache(context);
        String deviceId = cache.readString(CACHE_KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            cache.writeString(CACHE_KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * The advertising id may not be read on the main thread: the first call starts a background
     * read and returns "", later calls return the id once it is known.
     */
    private static synchronized String getAdvertisingId(final Context context) {
        if (!advertisingIdRequested) {
            advertisingIdRequested = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                        synchronized (Device.class) {
                            advertisingId = id;
                        }
                    } catch (Throwable e) {
                        // No Google Play services: the id stays empty.
                    }
                }
            }).start();
        }
        return advertisingId == null ? "" : advertisingId;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 可见区域分辨率（不含系统栏）
     */
    public static String getVisibleResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * "wifi", "mobile", "ethernet", or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "mobile";
        }
    }

    /**
     * 电量百分比
     */
    public static String getBattery(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return String.valueOf(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    /**
     * 系统可用内存 (byte)
     */
    public static String getAvailMemory(Context context) {
        return String.valueOf(getMemoryInfo(context).availMem);
    }

    /**
     * 应用已用堆内存 (byte)
     */
    public static String getAppUseRam(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return String.valueOf(runtime.totalMemory() - runtime.freeMemory());
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * The first IPv4 address of an interface that is not loopback, or "" without a network.
     */
    private static String getIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No interfaces can be listed.
        }
        return "";
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * HarmonyOS devices report the brand "harmony" through com.huawei.system.BuildEx.
     */
    private static boolean isHarmony() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(buildEx)));
        } catch (Exception e) {
            return false;
        }
    }
}
