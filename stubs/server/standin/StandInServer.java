package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the employer's server (the real one can't be reached from here). A small HTTP server
 * on loopback that answers the app's calls from the records of a JSON data file, in the shapes the
 * app parses. Writes change the records in memory, so later reads show them.
 *
 * Two PHP scripts take an "action" parameter: ws/app/informativo.php (the app's RestClient: POST with
 * the parameters in the query string) and ws/app_comlurb/informativo.php (Retrofit: GET). Other
 * paths are answered by path. Each area of the app registers its actions from its own class.
 *
 * Standalone: StandInServer <port> <data file>.
 */
public class StandInServer {

    /** One request: its path (without the leading slash), its parameters and any uploaded files. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Request(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.files = files;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    /** Answers a request: a String is sent as it is, null as an empty body, anything else as JSON. */
    public interface Action {
        Object answer(Request request) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().create();

    private final JsonObject data;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Action> paths = new HashMap<>();
    private final HttpServer http;

    public StandInServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        LoginActions.register(this);
        HomeActions.register(this);
        HealthActions.register(this);
        PayActions.register(this);
        NewsActions.register(this);
        HelpActions.register(this);
        UcActions.register(this);
        FormActions.register(this);
        VtActions.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    /** The base the app is pointed at (Versao.getServerPreURL). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void action(String name, Action action) {
        actions.put(name, action);
    }

    public void path(String path, Action action) {
        paths.put(path, action);
    }

    // ---- records

    /** The records of one table of the data file (created empty when the file has none). */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A single record of the data file (a JSON object), e.g. settings. */
    public synchronized JsonObject record(String name) {
        return data.getAsJsonObject(name);
    }

    /** The records of a table whose field equals the value (compared as text). */
    public synchronized List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Copies of the records of a table whose field equals the value, without that field. */
    public synchronized JsonArray rowsWithout(String table, String field, String value) {
        JsonArray copies = new JsonArray();
        for (JsonObject row : rows(table, field, value)) {
            JsonObject copy = row.deepCopy();
            copy.remove(field);
            copies.add(copy);
        }
        return copies;
    }

    /** The employee with this matrícula, or null. */
    public JsonObject employee(String matricula) {
        List<JsonObject> found = rows("empregados", "matricula", String.valueOf(matricula));
        return found.isEmpty() ? null : found.get(0);
    }

    /** One more than the largest value of an integer field in a table. */
    public synchronized int nextId(String table, String field) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field)) {
                max = Math.max(max, row.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    /** The image as PNG bytes. */
    public static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        Action action = path.endsWith("informativo.php") ? actions.get(params.get("action")) : paths.get(path);
        int status = 200;
        byte[] answer;
        try {
            Object result;
            if (action == null) {
                status = 404;
                result = "no such action";
            } else {
                synchronized (this) {
                    result = action.answer(new Request(path, params, files));
                }
            }
            if (result instanceof byte[]) {
                answer = (byte[]) result;
            } else {
                answer = (result == null ? "" : result instanceof String ? (String) result : GSON.toJson(result))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.length > 0 && (answer[0] == '[' || answer[0] == '{')
                ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to the parameters, file parts to the files under the file name sent. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                files.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int start = head.indexOf(" " + name + "=\"");
        if (start < 0) {
            start = head.indexOf(";" + name + "=\"");
        }
        if (start < 0) {
            return null;
        }
        start += name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
