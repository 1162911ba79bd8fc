/*
 * Fetches the ads status through the AdsHandler passed in and stores the reply text in its
 * adsStatus field. Ads are enabled only when that text is "ON", in any letter case. When an app id
 * is given and ads are on, it also sends a request to that id and posts a report of app, platform
 * and network ids.
 */
package unnamed;

import java.util.Hashtable;

final class AdsStatusTask implements Runnable {

    private final String appId;

    private final AdsHandler host;

    AdsStatusTask(AdsHandler handler, String appId) {
    	this.host = handler;
        this.appId = appId;
    }

    public final void run() {
        try {
            // Cleared first, so a null reply leaves it null and ads end up disabled.
            host.adsStatus = null;
            byte[] responseBytes = AdsHandler.sendRequest(host, AdsHandler.getStatusUrl(host), null);
            if (responseBytes != null) {
                host.adsStatus = new String(responseBytes);
            }
            if (host.adsStatus != null
                    && host.adsStatus.equalsIgnoreCase("ON")) {
                AdsHandler.setAdsEnabled(host, true);
            } else {
                AdsHandler.setAdsEnabled(host, false);
            }
            if (appId != null) {
                if (AdsHandler.isAdsEnabled(host)) {
                    // Launch counts 0, 12 and 24 pass this test; 13 does not.
                    if ((AdsHandler.getLaunchCount() % 12) == 0) {
                        AdsHandler.sendRequest(host, appId, null);
                        Hashtable reportParams = new Hashtable();
                        reportParams.put("SMAppID", "" + AdsHandler.getAppId(host));
                        reportParams.put("PlatformID", "3");
                        reportParams.put("AdsNetworkID", host.adsNetworkId);
                        AdsHandler.sendRequest(host, AdsHandler.getReportUrl(host), reportParams);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(" Exception " + " in " + "handleInnerActiveSuv" + " = " + e);
        }
    }
}
