/*
 * Checks that TrafficMonitor.start records the received-byte total as a baseline, so the first
 * speed reading counts only the bytes received after it.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorTest {

    @Test
    public void firstSampleAfterStartCountsOnlyTheNewTraffic() throws InterruptedException {
        // These 100 MB were received before start and must not appear in the reading.
        ShadowTrafficStats.setTotalRxBytes(100 * 1024 * 1024);
        TrafficMonitor.start();
        // The sleep is real time, so the monitor sees at least 200 ms pass between the two totals.
        Thread.sleep(200);
        ShadowTrafficStats.setTotalRxBytes(100 * 1024 * 1024 + 612 * 1024);

        // Worked bound: 612 KB in 0.2 s at most is 612 * 1000 / 200 = 3060 KB per second.
        long speed = TrafficMonitor.getDownloadSpeedKb();
        // 612 KB over at least 200 ms
        assertTrue(speed > 0 && speed <= 612 * 1000 / 200);
    }
}
