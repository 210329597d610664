// Stand-in written for this project: a small local replacement of the social network's web server.
// It serves the profile pages and pictures that FBUtil asks for, looked up in a data folder
// (profiles.csv with lines "id;user name;name", and a picture <id>.png for each), and answers 404
// for an unknown profile as the real server does. Runs and tests start it on a free localhost port;
// start() points FBUtil at it through the system property "cosy.network.url".
package socialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SocialNetworkServer {

    // the data folder beside this class, relative to the project folder
    public static final File DATA = new File("stubs/socialserver/data");

    private final File data;
    private final HttpServer server;

    private SocialNetworkServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SocialNetworkServer start(File data) throws IOException {
        SocialNetworkServer server = new SocialNetworkServer(data);
        System.setProperty("cosy.network.url", server.getUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? new File(args[0]) : DATA).getUrl());
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("cosy.network.url");
        server.stop(0);
    }

    // "/<id or user name>" is the profile page, "/<id or user name>/picture" its picture
    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        String[] profile = find(parts[0]);
        File picture = profile == null ? null : new File(data, profile[0] + ".png");
        if (profile != null && parts.length == 1)
            send(exchange, 200, "text/html; charset=utf-8", page(profile, "http://" + exchange.getRequestHeaders().getFirst("Host")).getBytes(UTF_8));
        else if (profile != null && parts.length == 2 && parts[1].equals("picture") && picture.isFile())
            send(exchange, 200, "image/png", Files.readAllBytes(picture.toPath()));
        else
            send(exchange, 404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body>This page isn't available</body></html>".getBytes(UTF_8));
    }

    // {id, user name, name} of the profile with that id or user name, or null
    private String[] find(String key) throws IOException {
        for (String line : Files.readAllLines(new File(data, "profiles.csv").toPath(), UTF_8)) {
            String[] profile = line.split(";");
            if (profile.length == 3 && (profile[0].equals(key) || profile[1].equals(key)))
                return profile;
        }
        return null;
    }

    // the page names the profile's id for the network's app, its name and its profile link as the real one does
    private static String page(String[] profile, String base) {
        String name = profile[2].replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><title>" + name + "</title>"
                + "<meta property=\"og:title\" content=\"" + name + "\">"
                + "<meta property=\"al:android:url\" content=\"fb://profile/" + profile[0] + "\">"
                + "<link rel=\"canonical\" href=\"" + base + "/" + profile[1] + "\">"
                + "</head><body><h1>" + name + "</h1><img src=\"" + base + "/" + profile[0] + "/picture?type=large\"></body></html>";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
