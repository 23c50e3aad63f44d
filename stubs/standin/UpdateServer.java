// Stand-in for the vendor's update server (an outside web server, not rebuilt): it serves Version.txt and the files it names.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves GET /<name> from one folder, which holds Version.txt ("name:file" lines, "app" for the
 * app and the camera's model for its firmware) and the files named there; anything else is 404.
 */
public class UpdateServer {
    private final HttpServer http;

    private UpdateServer(HttpServer http) {
        this.http = http;
    }

    public static UpdateServer start(String host, int port, File folder) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", x -> send(x, new File(folder, new File(x.getRequestURI().getPath()).getName())));
        http.start();
        return new UpdateServer(http);
    }

    private static void send(HttpExchange x, File f) throws IOException {
        if (!f.isFile()) {
            x.sendResponseHeaders(404, -1);
            x.close();
            return;
        }
        x.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
        try (OutputStream out = x.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** java standin.UpdateServer HOST PORT FOLDER */
    public static void main(String[] args) throws IOException {
        start(args[0], Integer.parseInt(args[1]), new File(args[2]));
    }
}
