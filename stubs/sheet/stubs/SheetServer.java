// Stand-in for the spreadsheet query service that the launch and exit screens read their list of
// other apps from (the service can't be had here). It serves GET /tq over HTTP on 127.0.0.1 from
// the sheets in stubs/sheet (one CSV file a key, a header row of labels, then columns A, B, ...),
// answers "select * [where X = TRUE|FALSE] [order by Y [asc|desc]]", and wraps the table as the
// service does. start() also sends every https request of this JVM to it, so that the app's URL
// stays as written.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SheetServer {

    private static final Pattern QUERY = Pattern.compile(
            "select\\s+\\*(?:\\s+where\\s+([A-Z])\\s*=\\s*(TRUE|FALSE))?"
                    + "(?:\\s+order\\s+by\\s+([A-Z])(?:\\s+(asc|desc))?)?\\s*", Pattern.CASE_INSENSITIVE);
    private static final Pattern KEY = Pattern.compile("[A-Za-z0-9_-]+");
    /** Set once per JVM, whichever class loader (Robolectric makes several) starts it. */
    private static final String PORT_PROPERTY = "stubs.sheet.port";

    private SheetServer() {
    }

    /** Starts the server once in this JVM and routes https to it; returns its port. */
    public static synchronized int start() throws IOException {
        String running = System.getProperty(PORT_PROPERTY);
        if (running != null) {
            return Integer.parseInt(running);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tq", SheetServer::answer);
        server.start();
        final int port = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection(Proxy.NO_PROXY);
            }
        });
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        return port;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI());
        String key = params.getOrDefault("key", "");
        Path sheet = Paths.get("stubs", "sheet", key + ".csv");
        Matcher query = QUERY.matcher(params.getOrDefault("tq", "select *"));
        if (!KEY.matcher(key).matches() || !Files.isRegularFile(sheet)) {
            reply(exchange, 404, "no sheet for key " + key);
        } else if (!query.matches()) {
            reply(exchange, 400, "query not understood");
        } else {
            reply(exchange, 200, "/*O_o*/\ngoogle.visualization.Query.setResponse({\"version\":\"0.6\","
                    + "\"status\":\"ok\",\"table\":" + table(Files.readAllLines(sheet), query) + "});");
        }
    }

    private static String table(List<String> lines, Matcher query) {
        String[] labels = lines.get(0).split(",", -1);
        List<String[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split(",", -1);
            if (query.group(1) == null || cells[column(query.group(1))].equalsIgnoreCase(query.group(2))) {
                rows.add(cells);
            }
        }
        if (query.group(3) != null) {
            final int by = column(query.group(3));
            Comparator<String[]> order = Comparator.comparing(cells -> cells[by],
                    SheetServer::compareCells);
            rows.sort("desc".equalsIgnoreCase(query.group(4)) ? order.reversed() : order);
        }
        StringBuilder json = new StringBuilder("{\"cols\":[");
        for (int i = 0; i < labels.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append((char) ('A' + i))
                    .append("\",\"label\":").append(quote(labels[i])).append('}');
        }
        json.append("],\"rows\":[");
        for (int r = 0; r < rows.size(); r++) {
            json.append(r == 0 ? "" : ",").append("{\"c\":[");
            String[] cells = rows.get(r);
            for (int i = 0; i < cells.length; i++) {
                json.append(i == 0 ? "" : ",").append("{\"v\":").append(value(cells[i])).append('}');
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    private static int column(String letter) {
        return Character.toUpperCase(letter.charAt(0)) - 'A';
    }

    private static int compareCells(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** A cell as the service types it: boolean, number or string. */
    private static String value(String cell) {
        if (cell.equalsIgnoreCase("TRUE") || cell.equalsIgnoreCase("FALSE")) {
            return cell.toLowerCase();
        }
        try {
            return String.valueOf(Double.parseDouble(cell));
        } catch (NumberFormatException e) {
            return quote(cell);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> params(URI uri) {
        Map<String, String> params = new HashMap<>();
        String raw = uri.getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
