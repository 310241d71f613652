package nortetec.drosteffect.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.AppConfig;

/**
 * Stands in for the app maker's web server that SelectPhotoActivity talks to, on 127.0.0.1:
 * GET /apps.json serves the "more apps" list from apps.json beside this file ("{base}" there becomes
 * this server's address), /icons/RRGGBB.png a 96x96 icon of that colour, /ping?app_name=... records
 * the name (in pings), and /privacy a privacy page.
 */
public class AppListServer {
    /** The data file when it is not on the class path, relative to the project folder. */
    public static final String DATA_FILE = "stubs/nortetec/drosteffect/stubserver/apps.json";

    /** The app names received by /ping, in order. */
    public final List<String> pings = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final String apps;

    /** Starts serving on the given port (0: any free port). */
    public AppListServer(int port) throws IOException {
        InputStream in = AppListServer.class.getResourceAsStream("apps.json");
        if (in == null) {
            in = new FileInputStream(System.getProperty("drosteffect.apps", DATA_FILE));
        }
        apps = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts serving on the port of AppConfig.baseUrl. */
    public static AppListServer start() throws IOException {
        return new AppListServer(URI.create(AppConfig.baseUrl).getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.equals("/apps.json")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            reply(exchange, 200, "application/json", apps.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/icons/[0-9A-Fa-f]{6}\\.png")) {
            int rgb = Integer.parseInt(path.substring(7, 13), 16);
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            reply(exchange, 200, "image/png", png.toByteArray());
        } else if (path.equals("/ping") && query != null && query.startsWith("app_name=")) {
            pings.add(URLDecoder.decode(query.substring(9), "UTF-8"));
            reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/privacy")) {
            reply(exchange, 200, "text/html", ("<html><body><h1>Privacy policy</h1><p>The app sends its name once"
                    + " and fetches the list of more apps; it collects nothing else.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the server until the process ends: on the port given as the argument, else AppConfig's. */
    public static void main(String[] args) throws IOException {
        AppListServer server = args.length > 0 ? new AppListServer(Integer.parseInt(args[0])) : start();
        System.out.println("AppListServer on http://127.0.0.1:" + server.getPort());
    }
}
