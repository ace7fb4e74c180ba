/*
 * Stand-in for the union's ranking server, which can't be had here. It serves the XML reports that
 * the app asks of http://rankings.example/wkfpolranking/, worked out from a results data file (one
 * result a line, tab-separated, '#' lines are comments), and the competitors' pictures from the
 * folder photos/ beside that file. The app reaches it through the JVM's proxy settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=<its port>, so it sees the absolute request target.
 *
 * On its own: java stubs/server/rankingserver/RankingServer.java [data file] [port]
 */
package rankingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {

    static final String HOST = "rankings.example";
    static final String BASE = "/wkfpolranking/";

    /** One line of the data file. */
    record Result(int line, String categoryID, String categoryTitle, String categorySex,
                  String event, String eventDate, String eventType, String eventFactor, String eventCountryCode,
                  String wkfid, String name, String country, String countryCode, String club, String continentCode,
                  String photo, String place, String fightsWon, String points) {

        BigDecimal actualPoints() {
            return new BigDecimal(points).multiply(new BigDecimal(eventFactor));
        }
    }

    private final Path data;
    private final HttpServer server;

    public RankingServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/results.tsv");
        RankingServer server = new RankingServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Ranking server on 127.0.0.1:" + server.getPort() + " serving " + data);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends every http URL that this JVM opens to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        byte[] body = null;
        String type = "text/xml; charset=UTF-8";
        if (host != null && host.split(":")[0].equals(HOST) && path.startsWith(BASE)) {
            String name = path.substring(BASE.length());
            Map<String, String> query = query(uri.getRawQuery());
            switch (name) {
                case "ranking_category_actual_xml.php":
                    body = categories(read());
                    break;
                case "ranking_main_xml.php":
                    if (query.containsKey("ranking_category_id"))
                        body = ranking(read(), query.get("ranking_category_id"));
                    break;
                case "ranking_main_competitor_xml.php":
                    if (query.containsKey("ranking_competitor"))
                        body = competitor(read(), query.get("ranking_competitor"));
                    break;
                case "app.xml":
                    body = report("App", "<LastUpdate>" + Files.getLastModifiedTime(data).toMillis() + "</LastUpdate>");
                    break;
                default:
                    Path photos = data.toAbsolutePath().getParent().resolve("photos");
                    Path photo = photos.resolve(name.replaceFirst("^photos/", "")).normalize();
                    if (name.startsWith("photos/") && photo.startsWith(photos) && Files.isRegularFile(photo)) {
                        body = Files.readAllBytes(photo);
                        type = "image/png";
                    }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private List<Result> read() throws IOException {
        List<Result> results = new ArrayList<>();
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            if (f.length != 18) throw new IOException(data + ":" + (i + 1) + ": 18 fields expected, " + f.length + " found");
            results.add(new Result(i + 1, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12],
                    f[13], f[14], f[15], f[16], f[17]));
        }
        return results;
    }

    private static byte[] categories(List<Result> results) {
        Map<String, Result> categories = new LinkedHashMap<>();
        for (Result r : results) categories.putIfAbsent(r.categoryID(), r);
        StringBuilder xml = new StringBuilder();
        for (Result r : categories.values()) {
            xml.append("<Category>");
            element(xml, "CategoryID", r.categoryID());
            element(xml, "CategoryTitle", r.categoryTitle());
            element(xml, "CategorySex", r.categorySex());
            xml.append("</Category>");
        }
        return report("Filereport", xml.toString());
    }

    /** One entry a competitor of the category, ranked by the sum of actual points, highest first. */
    private static byte[] ranking(List<Result> results, String categoryID) {
        Map<String, Result> competitors = new LinkedHashMap<>();
        Map<String, BigDecimal> totals = new HashMap<>();
        for (Result r : results) {
            if (!r.categoryID().equals(categoryID)) continue;
            competitors.putIfAbsent(r.wkfid(), r);
            totals.merge(r.wkfid(), r.actualPoints(), BigDecimal::add);
        }
        List<Result> ranked = new ArrayList<>(competitors.values());
        ranked.sort((a, b) -> totals.get(b.wkfid()).compareTo(totals.get(a.wkfid())));
        StringBuilder xml = new StringBuilder();
        for (int i = 0; i < ranked.size(); i++) {
            Result r = ranked.get(i);
            xml.append("<RankingEntry>");
            element(xml, "Rank", String.valueOf(i + 1));
            element(xml, "Country", r.country());
            element(xml, "CountryCode", r.countryCode());
            element(xml, "Club", r.club());
            element(xml, "Name", r.name());
            element(xml, "WKFID", r.wkfid());
            element(xml, "PHOTO", r.photo());
            element(xml, "TotalPoints", plain(totals.get(r.wkfid())));
            element(xml, "ContinentCode", r.continentCode());
            xml.append("</RankingEntry>");
        }
        return report("Filereport", xml.toString());
    }

    private static byte[] competitor(List<Result> results, String wkfid) {
        StringBuilder xml = new StringBuilder();
        for (Result r : results) {
            if (!r.wkfid().equals(wkfid)) continue;
            xml.append("<RankingEntryDetail>");
            element(xml, "RankingID", String.valueOf(r.line()));
            element(xml, "Name", r.name());
            element(xml, "Eventdate", r.eventDate());
            element(xml, "Event", r.event());
            element(xml, "Eventtype", r.eventType());
            element(xml, "Catname", r.categoryTitle());
            element(xml, "Eventfactor", r.eventFactor());
            element(xml, "Category", r.categoryID());
            element(xml, "Rank", r.place());
            element(xml, "Fightswon", r.fightsWon());
            element(xml, "TotalPoints", r.points());
            element(xml, "ActualPoints", plain(r.actualPoints()));
            element(xml, "CountryCode", r.eventCountryCode());
            xml.append("</RankingEntryDetail>");
        }
        return report("Filereport", xml.toString());
    }

    private static String plain(BigDecimal number) {
        return number.stripTrailingZeros().toPlainString();
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private static byte[] report(String root, String content) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + content + "</" + root + ">")
                .getBytes(StandardCharsets.UTF_8);
    }
}
