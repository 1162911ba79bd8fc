/*
 * Stand-in for the ad-banner SDK's ads handler (the SDK itself is not available). Plain: started by
 * the AdsManager stand-in, it runs AdsStatusTask in a thread of its own, which asks the ad server
 * for the ads status over HTTP; "ON" turns the banner on, anything else (or no answer) off. The
 * launches are counted in RMS, once a run; the run's first handler gives the task the app id
 * request, so on every twelfth launch the task sends it with the usage report.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

import obsatra.AdsManager;

public final class AdsHandler {

    private static final String SERVER = "http://ads.vendor.example";
    private static final String LAUNCH_COUNT = "AdsLaunchCount";
    private static boolean launchCounted = false;

    String adsStatus;
    String adsNetworkId = "1";
    private final MIDlet midlet;
    private final AdsManager manager;
    private boolean adsEnabled;

    public AdsHandler(MIDlet midlet, AdsManager manager) {
        this.midlet = midlet;
        this.manager = manager;
    }

    public void start() {
        String appIdRequest = null;
        if (!launchCounted) {
            launchCounted = true;
            KeyValueStore.set(LAUNCH_COUNT, "" + (getLaunchCount() + 1));
            appIdRequest = SERVER + "/appId/" + getAppId(this);
        }
        new Thread(new AdsStatusTask(this, appIdRequest)).start();
    }

    /** The answer's body, or null when the request fails or is not answered with 200. */
    static byte[] sendRequest(AdsHandler host, String url, Hashtable params) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (params != null) {
                StringBuffer body = new StringBuffer();
                for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(key).append('=').append(params.get(key));
                }
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.openOutputStream();
                out.write(body.toString().getBytes());
                out.close();
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                data.write(b);
            }
            in.close();
            return data.toByteArray();
        } catch (IOException e) {
            System.out.println("AdsHandler " + e);
            return null;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
    }

    static String getStatusUrl(AdsHandler host) {
        return SERVER + "/status?appId=" + getAppId(host);
    }

    static String getReportUrl(AdsHandler host) {
        return SERVER + "/report";
    }

    static String getAppId(AdsHandler host) {
        return host.midlet.getAppProperty("SMID");
    }

    static void setAdsEnabled(AdsHandler host, boolean on) {
        host.adsEnabled = on;
        host.manager.setEnabled(on);
    }

    static boolean isAdsEnabled(AdsHandler host) {
        return host.adsEnabled;
    }

    static int getLaunchCount() {
        String count = KeyValueStore.get(LAUNCH_COUNT);
        return count.length() == 0 ? 0 : Integer.parseInt(count);
    }
}
