// Stand-in for the ad-config server behind api/queryConfigByKey (not part of any registry):
// a small local HTTP server written for this project from the app's callers, for tests and the start.
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers POST /api/queryConfigByKey: the form field "key" is looked up in the data file (a JSON
 * object, key -> reply object) and the stored reply is sent; an unknown key gets
 * {"code":404,"closeAd":-1,"vacation":0}. The file is read on every request.
 */
public class ConfigServer {
    private static final String UNKNOWN = "{\"code\":404,\"closeAd\":-1,\"vacation\":0}";
    private final HttpServer server;
    private final File dataFile;

    /** port 0 picks any free port. */
    public ConfigServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", this::handle);
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            status = 405;
            reply = "{\"code\":405}";
        } else {
            String key = formField(readAll(ex.getRequestBody()), "key");
            String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            JsonElement stored = key == null ? null : new Gson().fromJson(data, JsonObject.class).get(key);
            reply = stored == null ? UNKNOWN : stored.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    private static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (k.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        return null;
    }

    /** Args: port, data file. Runs until killed. */
    public static void main(String[] args) throws IOException {
        ConfigServer s = new ConfigServer(Integer.parseInt(args[0]), new File(args[1]));
        s.start();
        System.out.println("ConfigServer on 127.0.0.1:" + s.getPort());
    }
}
