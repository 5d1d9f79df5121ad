package app.http.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.http.HttpRequestHeaders;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A device push on TCP: the request line and headers are parsed into HttpRequestHeaders and
// handed to the server callback, and the device gets a JSON "OK" back.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestHandlerTest {

    private static String exchange(SocketServer server, String request) throws Exception {
        ServerSocket listen = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), listen.getLocalPort());
             Socket accepted = listen.accept()) {
            OutputStream out = client.getOutputStream();
            out.write(request.getBytes(StandardCharsets.UTF_8));
            out.flush();
            new RequestHandler(server.new ListenThread(), accepted).run();
            InputStream in = client.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                response.write(buf, 0, n);
            }
            return response.toString("UTF-8");
        } finally {
            listen.close();
        }
    }

    @Test
    public void postIsParsedAndPassedToTheCallback() throws Exception {
        SocketServer server = new SocketServer(0);
        AtomicReference<HttpRequestHeaders> seen = new AtomicReference<>();
        AtomicReference<String> ip = new AtomicReference<>();
        server.callback = (from, headers, builder) -> {
            ip.set(from);
            seen.set(headers);
        };
        String body = "{\"stamp\":\"s1\"}";
        String response = exchange(server, "POST /smon/context/runresult_info HTTP/1.1\r\n"
                + "User-Agent: appid-1#x\r\nDevice-ID: cam-7\r\nContent-Length: " + body.length()
                + "\r\n\r\n" + body);

        HttpRequestHeaders h = seen.get();
        assertEquals("POST", h.requestPath);
        assertEquals("/smon/context/runresult_info", h.requestBody);
        assertEquals(body, new String(h.secret));
        assertEquals("cam-7", h.getDeviceId());
        assertEquals("127.0.0.1", ip.get());
        assertTrue(response, response.startsWith("HTTP/1.1 200 OK\r\nUser-Agent: appid-1#x\r\n"));
        JSONObject json = new JSONObject(response.substring(response.indexOf("\r\n\r\n") + 4));
        assertEquals(0, json.getInt("code"));
    }

    @Test
    public void releaseOccupyCallsTheConnectionHandler() throws Exception {
        SocketServer server = new SocketServer(0);
        CountDownLatch released = new CountDownLatch(1);
        server.connectionHandler = released::countDown;
        String response = exchange(server, "GET /app/context/release_occupy_status HTTP/1.1\r\n"
                + "User-Agent: appid-2\r\n\r\n");
        assertTrue(released.await(1, TimeUnit.SECONDS));
        assertTrue(response, response.contains("\"msg\":\"OK\""));
    }
}
