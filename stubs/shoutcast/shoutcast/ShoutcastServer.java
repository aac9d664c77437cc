/*
 * Stand-in for the SHOUTcast directory (api.shoutcast.com) and its tune-in host
 * (yp.shoutcast.com), which can't be reached here. It answers from a data file of stations
 * (stubs/shoutcast/stations.tsv) in the legacy XML that the app's handlers read:
 *   GET /legacy/stationsearch?k=..&search=T  stations whose name or genre contains T, ignoring case
 *   GET /legacy/genresearch?k=..&genre=G     stations of genre G, ignoring case
 *   GET /sbin/tunein-station.pls?id=N        a .pls playlist of that station's stream; 404 if unknown
 * The hosts file beside it maps both names to this machine (-Djdk.net.hosts.file).
 * Start: java stubs/shoutcast/shoutcast/ShoutcastServer.java [port] [stations file]
 */
package shoutcast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class ShoutcastServer {

    public static final String TUNEIN_BASE = "/sbin/tunein-station.pls";

    private record Station(String id, String name, String genre, String ct, String stream) {
    }

    private final List<Station> stations = new ArrayList<>();
    private final HttpServer server;

    public ShoutcastServer(int port, Path stationsFile) throws IOException {
        for (String line : Files.readAllLines(stationsFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            stations.add(new Station(f[0], f[1], f[2], f[3], f[4]));
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        // Neither search handler reads the k parameter, so any key or none gets stations, whereas
        // the real directory refuses requests without a valid developer key.
        server.createContext("/legacy/stationsearch", exchange -> {
            String term = lower(query(exchange).get("search"));
            list(exchange, s -> lower(s.name()).contains(term) || lower(s.genre()).contains(term));
        });
        server.createContext("/legacy/genresearch", exchange -> {
            String genre = query(exchange).get("genre");
            list(exchange, s -> s.genre().equalsIgnoreCase(genre));
        });
        server.createContext(TUNEIN_BASE, exchange -> {
            String id = query(exchange).get("id");
            for (Station s : stations) {
                if (s.id().equals(id)) {
                    send(exchange, 200, "audio/x-scpls", "[playlist]\nnumberofentries=1\nFile1=" + s.stream()
                            + "\nTitle1=" + s.name() + "\nLength1=-1\nVersion=2\n");
                    return;
                }
            }
            send(exchange, 404, "text/plain", "Unknown station " + id + "\n");
        });
    }

    public static ShoutcastServer start(int port, Path stationsFile) throws IOException {
        ShoutcastServer shoutcast = new ShoutcastServer(port, stationsFile);
        shoutcast.server.start();
        return shoutcast;
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange, Predicate<Station> match) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<stationlist>\n");
        xml.append("<tunein base=\"").append(TUNEIN_BASE).append("\"/>\n");
        for (Station s : stations) {
            if (match.test(s)) {
                xml.append("<station name=\"").append(escape(s.name())).append("\" id=\"").append(s.id())
                        .append("\" genre=\"").append(escape(s.genre())).append("\" ct=\"")
                        .append(escape(s.ct())).append("\"/>\n");
            }
        }
        send(exchange, 200, "text/xml", xml.append("</stationlist>\n").toString());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/shoutcast/stations.tsv");
        start(port, file);
        System.out.println("SHOUTcast stand-in listening on port " + port);
    }
}
