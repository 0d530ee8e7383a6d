// Stand-in for the Easy SDK back end (init.php, ad.php, report.php), served on 127.0.0.1.
// /init.php answers the settings stored for the posted pName; /ad.php and /report.php log each form.
package com.easy.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BackendServer {
    private final HttpServer server;
    private final File settingsJson;
    private final File logFile;

    private BackendServer(HttpServer server, File settingsJson, File logFile) {
        this.server = server;
        this.settingsJson = settingsJson;
        this.logFile = logFile;
    }

    public static BackendServer start(int port, File settingsJson, File logFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server, settingsJson, logFile);
        server.createContext("/init.php", backend::handleInit);
        server.createContext("/ad.php", backend::handleLog);
        server.createContext("/report.php", backend::handleLog);
        server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handleInit(HttpExchange exchange) throws IOException {
        String pName = null;
        for (String pair : readBody(exchange).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("pName")) {
                pName = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        String settings = new String(Files.readAllBytes(settingsJson.toPath()), StandardCharsets.UTF_8);
        JSONObject value;
        try {
            value = pName == null ? null : new JSONObject(settings).optJSONObject(pName);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (value == null) {
            respond(exchange, 404, "unknown package");
        } else {
            respond(exchange, 200, value.toString());
        }
    }

    private void handleLog(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestURI().getPath() + " " + readBody(exchange) + "\n";
        synchronized (this) {
            try (Writer writer = new FileWriter(logFile, StandardCharsets.UTF_8, true)) {
                writer.write(line);
            }
        }
        respond(exchange, 200, "ok");
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("BackendServer listening on 127.0.0.1:" + backend.getPort());
    }
}
