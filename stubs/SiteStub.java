/*
 * Stand-in for the file-share site the app list reads (a remote host not reachable here): one site a port, from
 * a JSON data file of apps. GET of any path: the share page, HTML built from the data. POST (the list request):
 * JSON with the app list under the key the app reads, the hidden one, "".
 * Run: java stubs/SiteStub.java PORT DATA_FILE
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteStub {
    public static void main(String[] args) throws IOException {
        String apps = Files.readString(Path.of(args[1]));
        StringBuilder page = new StringBuilder("<html><body><ul>\n");
        Matcher name = Pattern.compile("\"name_all\"\\s*:\\s*\"([^\"]*)\"").matcher(apps);
        while (name.find()) {
            page.append("<li>").append(name.group(1)).append("</li>\n");
        }
        page.append("</ul></body></html>\n");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            boolean list = "POST".equals(exchange.getRequestMethod());
            byte[] body = (list ? "{\"\": " + apps + "}" : page.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", list ? "application/json" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("site of " + args[1] + " on http://localhost:" + args[0] + "/");
    }
}
