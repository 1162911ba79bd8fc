/*
 * Builds a banner AdsManager and an AdsHandler around the running MIDlet, then runs AdsStatusTask
 * twice on the test thread, with the stored launch count preset to 11 and then to 12. The first
 * run must turn the banner on without any appId request in the server log. The second must fetch
 * the app id URL and post a report carrying the app id, platform and network fields.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import obsatra.AdsListener;
import obsatra.AdsManager;

import org.junit.Test;

import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Emulator;

/** The ads status "ON" turns a banner on; every twelfth launch also sends the app id and the report. */
public class AdsStatusReportTest {

    @Test
    public void onlyTheTwelfthLaunchSendsTheAppIdAndTheUsageReport() throws Exception {
        Emulator.startAdServer("banner=no");
        Emulator.start();
        AdsManager banner = AdsManager.getInstance(EnjoyFishingMidlet.midlet, 240, 320, null, new AdsListener() {
            public void handleCallback(int callBackId) {
            }

            public void requestRedraw() {
            }
        }, "No");
        AdsHandler handler = new AdsHandler(EnjoyFishingMidlet.midlet, banner);

        // The count is written just before each run, so each run sees exactly the launch number
        // under test.
        KeyValueStore.set("AdsLaunchCount", "11");
        new AdsStatusTask(handler, "http://ads.vendor.example/appId/1001").run();
        assertTrue("ON turns the banner on", banner.getTopAdHeight() > 0);
        assertFalse(log().indexOf("/appId/") >= 0);

        KeyValueStore.set("AdsLaunchCount", "12");
        new AdsStatusTask(handler, "http://ads.vendor.example/appId/1001").run();
        // Only the report POST is waited for, and the appId GET is then expected to be in the log
        // already.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return log().indexOf("POST /report") >= 0;
            }
        }, 5000);
        String log = log();
        assertTrue(log, log.indexOf("GET /appId/1001") >= 0);
        // Cutting the log at the report keeps the field checks from matching text in earlier
        // requests.
        String report = log.substring(log.indexOf("POST /report"));
        assertTrue(report, report.indexOf("SMAppID=1001") > 0 && report.indexOf("PlatformID=3") > 0
                && report.indexOf("AdsNetworkID=") > 0);
    }

    private static String log() {
        return Emulator.serverLog.toString();
    }
}
