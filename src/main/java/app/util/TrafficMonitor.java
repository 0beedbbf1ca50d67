/*
 * Estimates download speed by sampling the device-wide received-byte counter in KB and dividing
 * the change by the elapsed time, with the previous sample in shared static fields; start should
 * run before the first getDownloadSpeedKb.
 */
package app.util;

import android.net.TrafficStats;

import com.garmerio.video.application.MyApplication;

/**
 * 网速监控工具类
 */
public class TrafficMonitor {
    // 上一次采样的总接收流量(KB)
    public static long lastRxKb;
    // 上一次采样的时间戳(ms)
    public static long lastSampleTime;

    /**
     * 开始采样：记下当前总接收流量和时间，第一次 getDownloadSpeedKb 即得到真实速度
     */
    public static void start() {
        lastRxKb = TrafficStats.getTotalRxBytes() / 1024L;
        lastSampleTime = System.currentTimeMillis();
    }

    /**
     * 计算当前下载速度(KB/s)
     * 逻辑：总流量差值(KB) × 1000ms ÷ 采样间隔(ms) = 速度(KB/s)
     * @return 下载速度(KB/s)
     */
    public static long getDownloadSpeedKb() {
        // 获取总接收流量(KB)
        long totalRxKb = TrafficStats.getTotalRxBytes() / 1024L;
        long currentTime = System.currentTimeMillis();

        // 防除零：采样间隔最小1ms
        long sampleInterval = Math.max(currentTime - lastSampleTime, 1L);
        // 2048 KB received over 500 ms gives 2048 * 1000 / 500 = 4096 KB/s; integer division
        // truncates.
        long speedKb = ((totalRxKb - lastRxKb) * 1000) / sampleInterval;

        // 更新静态变量，供下次采样使用
        lastSampleTime = currentTime;
        lastRxKb = totalRxKb;

        return speedKb;
    }

    /**
     * 重置所有静态采样变量
     */
    public static void resetStats() {
        // After a reset the next speed reading measures from time zero and counter zero.
        lastRxKb = 0;
        lastSampleTime = 0;
    }

    /**
     * 检查设备是否支持TrafficStats API
     * @return true=不支持，false=支持
     */
    public static boolean isTrafficUnsupported() {
        // Reports unsupported when the app's own uid byte count is -1, the TrafficStats
        // unsupported value.
        int uid = MyApplication.getInstance().getApplicationInfo().uid;
        return TrafficStats.getUidRxBytes(uid) == -1L;
    }
}
