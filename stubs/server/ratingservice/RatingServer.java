/*
 * Stand-in for the remote rating service that the app names (app-feedback.example and
 * ringtone-rating.example, under /resources/rating/), which can't be had here. Written from its
 * two callers, RatingService and RatingDialog: it keeps every posted rating per app, ringtone and
 * user (a user's new rating replaces the old one) and answers the real averages.
 *
 *   GET  /resources/rating/<app>             [{"id":<ringtone>,"rating":<average>,"votes":<n>}, ...]
 *   POST /resources/rating/<app>/<ringtone>  form user=<id>&rating=<1..5>
 *                                            {"id":..,"rating":..,"votes":..,"my_rating":..}
 *
 * It listens on 127.0.0.1 only. The app's hosts stay as written: the JVM's http.proxyHost and
 * http.proxyPort point them at this server. Start it alone with
 *   java -cp target/test-classes ratingservice.RatingServer [port]
 */
package ratingservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RatingServer implements HttpHandler {
    private static final String PATH = "/resources/rating/";

    /** app id, then ringtone id, then user: that user's rating. */
    private final Map<Integer, Map<Integer, Map<String, Integer>>> ratings =
            new HashMap<Integer, Map<Integer, Map<String, Integer>>>();

    private final HttpServer server;

    public RatingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final String[] ids = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        final String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && ids.length == 1) {
                answer(exchange, 200, list(Integer.parseInt(ids[0])));
            } else if (method.equals("POST") && ids.length == 2) {
                final Map<String, String> form = parseForm(exchange.getRequestBody());
                final int rating = Integer.parseInt(form.get("rating"));
                final String user = form.get("user");
                if (user == null || rating < 1 || rating > 5) {
                    answer(exchange, 400, "{\"error\":\"a user and a rating from 1 to 5 are needed\"}");
                    return;
                }
                answer(exchange, 200, rate(Integer.parseInt(ids[0]), Integer.parseInt(ids[1]), user, rating));
            } else {
                answer(exchange, 404, "{\"error\":\"no such resource\"}");
            }
        } catch (NumberFormatException e) {
            answer(exchange, 400, "{\"error\":\"ids and ratings are numbers\"}");
        }
    }

    private synchronized String list(int app) {
        final StringBuilder json = new StringBuilder("[");
        final Map<Integer, Map<String, Integer>> appRatings = ratings.get(app);
        if (appRatings != null) {
            for (Map.Entry<Integer, Map<String, Integer>> ringtone : new TreeMap<Integer, Map<String, Integer>>(appRatings).entrySet()) {
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append(summary(ringtone.getKey(), ringtone.getValue())).append('}');
            }
        }
        return json.append(']').toString();
    }

    private synchronized String rate(int app, int ringtone, String user, int rating) {
        Map<Integer, Map<String, Integer>> appRatings = ratings.get(app);
        if (appRatings == null) {
            appRatings = new HashMap<Integer, Map<String, Integer>>();
            ratings.put(app, appRatings);
        }
        Map<String, Integer> votes = appRatings.get(ringtone);
        if (votes == null) {
            votes = new HashMap<String, Integer>();
            appRatings.put(ringtone, votes);
        }
        votes.put(user, rating);
        return summary(ringtone, votes) + ",\"my_rating\":" + rating + "}";
    }

    /** The ringtone's JSON object, left open for more fields. */
    private static String summary(int ringtone, Map<String, Integer> votes) {
        double sum = 0;
        for (int vote : votes.values()) {
            sum += vote;
        }
        return "{\"id\":" + ringtone + ",\"rating\":" + (sum / votes.size()) + ",\"votes\":" + votes.size();
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int count;
        while ((count = body.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        final Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        final byte[] body = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        final RatingServer server = new RatingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Rating service stand-in on 127.0.0.1:" + server.getPort()
                + "; point http.proxyHost=127.0.0.1 http.proxyPort=" + server.getPort() + " at it");
    }
}
