/*
 * Stand-in for the ad SDK's banner loader (the SDK itself is not available). It fetches one banner
 * from the ad server over HTTP, in a thread of its own: the image is the body, the click link and
 * the ad id come in the X-Ad-Link and X-Ad-Id headers. It fills LinkCanvas's links with the image,
 * the link and the id, then wakes the waiting LinkCanvas.loadLinks.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class BannerLoader implements Runnable {

    public static final int LOADED = 0;
    public static final int FAILED = 1;
    private static final String BANNER_URL = "http://ads.vendor.example/banner";

    final Animation animation = new Animation();
    private final int width;
    private int status = FAILED;
    private String link = "";
    private Image image;

    public BannerLoader(MIDlet midlet, int width, int height) {
        this.width = width;
    }

    public void load(boolean cached) {
        new Thread(this).start();
    }

    public void run() {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(BANNER_URL + "?w=" + width);
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                DataInputStream in = connection.openDataInputStream();
                byte[] data = new byte[(int) connection.getLength()];
                in.readFully(data);
                in.close();
                image = Image.createImage(data, 0, data.length);
                link = connection.getHeaderField("X-Ad-Link");
                LinkCanvas.instance().links.addElement(image);
                LinkCanvas.instance().links.addElement(link);
                LinkCanvas.instance().links.addElement(connection.getHeaderField("X-Ad-Id"));
                status = LOADED;
            }
        } catch (Exception e) {
            System.out.println("BannerLoader " + e);
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
        LinkCanvas.notifyWaiter();
    }

    public int getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }

    public Image getImage() {
        return image;
    }

    public void setFrame(Image frame) {
        image = frame;
    }

    /** The banner as an animation of one frame. */
    final class Animation {

        int getFrameCount() {
            return image == null ? 0 : 1;
        }

        Image getFrame(int index) {
            return image;
        }

        int getDelay(int index) {
            return 100;
        }
    }
}
