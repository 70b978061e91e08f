/*
 * Serves one HTML page over HTTP for every path, rebuilt at each request from webconfig.txt, read
 * as labels each followed by its value, and from banlist.txt, read as name and reason line pairs;
 * a missing file counts as empty.
 */
package com.dordetec.webban.pckg;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

// The ban page: lists banlist.txt under the servername of webconfig.txt, both read at each request.
public class Server {

    public static void main(String port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(port)), 0);
        server.createContext("/", exchange -> {
            byte[] page = page().getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which exceeds the character count for text such
            // as §.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
    }

    static String page() throws IOException {
        List<String> config = lines("webconfig.txt");
        List<String> bans = lines("banlist.txt");
        // The value is the line after its label, e.g. index 2 in renderer:, bootstrap,
        // servername:, Server gives Server; a label that is not found gives -1 + 1 = 0, the first
        // line.
        String name = config.get(config.indexOf("servername:") + 1);
        boolean bootstrap = config.get(config.indexOf("renderer:") + 1).equals("bootstrap");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + name + "</title>");
        if (bootstrap) {
            html.append("<link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/4.5.2/css/bootstrap.min.css\">");
        }
        html.append("</head><body><h1>" + name + "</h1><table" + (bootstrap ? " class=\"table\"" : "")
                + "><tr><th>Player</th><th>Reason</th></tr>");
        for (int i = 0; i + 1 < bans.size(); i += 2) {
            html.append("<tr><td>" + bans.get(i) + "</td><td>" + bans.get(i + 1) + "</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    private static List<String> lines(String file) throws IOException {
        Path path = Paths.get(file);
        return Files.exists(path) ? Files.readAllLines(path) : new ArrayList<>();
    }
}
