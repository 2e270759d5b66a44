/*
 * Stand-in for the game's log server, which is not rebuilt here. It answers on the address of
 * the log_url setting (src/main/res/values/strings.xml, http://127.0.0.1:18090/log) and prints
 * each log it receives (kind, channel, account). Run with: java stubs/LogServer.java [port]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class LogServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/log", exchange -> {
            System.out.println("log: " + exchange.getRequestURI().getQuery());
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("log server listening on http://127.0.0.1:" + port + "/log");
    }
}
