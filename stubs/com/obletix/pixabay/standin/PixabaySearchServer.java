package com.obletix.pixabay.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pixabay's search API, which can't be had here: a small HTTP server on a port of
 * this machine that answers GET /api/?key=..&q=..&page=..&per_page=.. from a folder of images.
 * Each image whose file name holds a word of q is a hit (its id is its place in the folder's sorted
 * list, from 1), paged as asked; the key is not checked. The server serves the images itself under
 * /images/, and a hit's previewURL and largeImageURL both name its one file.
 * Start: java stubs/com/obletix/pixabay/standin/PixabaySearchServer.java FOLDER [PORT]
 */
public class PixabaySearchServer {

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/", exchange -> search(exchange, folder));
        server.createContext("/images/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.getName()));
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void search(HttpExchange exchange, File folder) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String[] words = params.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "20"));

        String[] names = folder.list();
        Arrays.sort(names);
        ArrayList<String> hits = new ArrayList<String>();
        for (int i = 0; i < names.length; i++) {
            for (String word : words) {
                if (!word.isEmpty() && names[i].toLowerCase().contains(word)) {
                    String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/"
                            + URLEncoder.encode(names[i], "UTF-8").replace("+", "%20");
                    hits.add("{\"id\":" + (i + 1) + ",\"previewURL\":\"" + url + "\",\"largeImageURL\":\"" + url + "\"}");
                    break;
                }
            }
        }
        int from = Math.min((page - 1) * perPage, hits.size());
        String json = "{\"total\":" + hits.size() + ",\"totalHits\":" + hits.size() + ",\"hits\":["
                + String.join(",", hits.subList(from, Math.min(from + perPage, hits.size()))) + "]}";
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Pixabay stand-in: http://localhost:" + server.getAddress().getPort() + "/api/");
    }
}
