package crashlog.actions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Takes one raw log upload on host:10414 (the pages' log-server port) and replies with code. */
public class RawLogServer implements AutoCloseable {
    /** The loopback address the tests give the app as "update.server" (as pom.xml's argLine does). */
    public static final String HOST = "127.0.0.61";
    private final ServerSocket server = new ServerSocket();
    public volatile String body;

    public RawLogServer(int code) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(HOST, 10414));
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                while (!head.toString("UTF-8").endsWith("\r\n\r\n")) head.write(in.read());
                int length = Integer.parseInt(head.toString("UTF-8").replaceAll("(?s).*Content-Length: (\\d+).*", "$1"));
                body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
                String json = "{\"code\":" + code + ",\"msg\":\"" + (code == 0 ? "OK" : "refused") + "\"}";
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nServer: test\r\nContent-Type: application/json\r\n"
                        + "Content-Length: " + json.length() + "\r\n\r\n" + json).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
