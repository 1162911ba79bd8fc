/*
 * Stand-in for the ad server (the real one is not available): a small HTTP server on this
 * machine that answers the ad requests of the program, which reaches it through the JVM's
 * http.proxyHost/http.proxyPort setting.
 *
 *   java stubs/AdServer.java PORT [enabled=Yes|No] [status=ON|OFF] [banner=yes|no]
 *
 * PORT 0 takes a free port; the first line printed is "listening PORT". Every request is then
 * printed as "METHOD PATH", followed by " BODY" when it has a body. It answers:
 *   .../vAppAdsController  the VservAppAdsEnabled header (enabled=, default Yes)
 *   .../banner             a banner image with its X-Ad-Link and X-Ad-Id headers (banner=, default
 *                          yes; no gives 404)
 *   .../status             the ads status ON or OFF (status=, default ON)
 *   .../appId/ID, .../report  OK (the app id request and the usage report)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdServer {

    private static final Map<String, String> options = new HashMap<>();
    private static int adCount = 0;

    public static void main(String[] args) throws IOException {
        options.put("enabled", "Yes");
        options.put("status", "ON");
        options.put("banner", "yes");
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            options.put(pair[0], pair[1]);
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", AdServer::answer);
        server.start();
        System.out.println("listening " + server.getAddress().getPort());
        System.out.flush();
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        String request = new String(in.readAllBytes());
        System.out.println(exchange.getRequestMethod() + " " + path + (request.isEmpty() ? "" : " " + request));
        System.out.flush();
        byte[] body;
        int code = 200;
        if (path.endsWith("/vAppAdsController")) {
            exchange.getResponseHeaders().add("VservAppAdsEnabled", options.get("enabled"));
            body = "OK".getBytes();
        } else if (path.endsWith("/banner") && options.get("banner").equals("yes")) {
            adCount++;
            exchange.getResponseHeaders().add("X-Ad-Link", "http://ads.vendor.example/click?id=" + adCount);
            exchange.getResponseHeaders().add("X-Ad-Id", "" + adCount);
            body = bannerImage();
        } else if (path.endsWith("/status")) {
            body = options.get("status").getBytes();
        } else if (path.contains("/appId/") || path.endsWith("/report")) {
            body = "OK".getBytes();
        } else {
            code = 404;
            body = "no ad".getBytes();
        }
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] bannerImage() throws IOException {
        BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x336699));
        g.fillRect(0, 0, 200, 60);
        g.setColor(Color.WHITE);
        g.drawString("Ad " + adCount, 80, 35);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
