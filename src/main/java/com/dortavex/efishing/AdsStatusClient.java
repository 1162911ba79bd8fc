/*
 * Asks a remote controller over HTTP whether ads are enabled for this app, and takes the answer
 * from a response header rather than from the body. One lazily created instance holds the fixed
 * URL. fetchAdsEnabledFlag sends a POST carrying the app id and a "get" request code, reads the
 * response to its end, then returns the header. Streams and the connection are closed in a finally
 * block, so an IOException still reaches the caller after cleanup.
 */
package com.dortavex.efishing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AppUtil;

public final class AdsStatusClient {

    private static AdsStatusClient instance = null;
    private String adsUrl = "http://www.vendor.example/vAppAdsController";

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static AdsStatusClient getInstance() {
        if (instance == null) {
            instance = new AdsStatusClient();
        }

        return instance;
    }

    public final String fetchAdsEnabledFlag() throws IOException {
        HttpConnection httpConnection = null;
        String flag = null;
        InputStream is = null;
        OutputStream os = null;

        try {

            httpConnection = (HttpConnection) Connector.open(adsUrl);
            httpConnection.setRequestMethod(HttpConnection.POST);
            httpConnection.setRequestProperty("smAppId", AppUtil.smId);
            httpConnection.setRequestProperty("RequestCode", "get");

            os = httpConnection.openOutputStream();

            int ch;
            StringBuffer sb = new StringBuffer();

            is = httpConnection.openDataInputStream();

            // Reads the whole body to end of stream, widening each byte to a char.
            while ((ch = is.read()) != -1) {
                sb.append((char) ch);
            }

            // Holds null when the response lacks this header, so callers must allow for a null
            // result.
            flag = httpConnection.getHeaderField("VservAppAdsEnabled");
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }

            // The connection is closed last, after both of its streams.
            if (httpConnection != null) {
                httpConnection.close();
            }
        }

        return flag;
    }
}
