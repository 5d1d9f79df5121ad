/*
 * Handles one received UDP datagram that carries an HTTP-style request, and answers with an
 * HTTP-style JSON reply on the same socket. run parses the request line, the header lines and, for
 * POST, a body of Content-Length characters into an HttpRequestHeaders. It then passes the sender
 * address and those headers to the server's Callback. Whether a camera comes back, no camera comes
 * back, or no callback is set picks one of three result objects, each carrying the app language.
 * Any failure while parsing or building the result drops the datagram with no reply.
 */
package network.udp;

import app.camera.model.SmartMonitor;
import app.http.HttpRequestHeaders;
import com.melratro.mouldmonitor.application.MyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The listener creates one instance per received packet and runs it on the server's executor, so
 * handlers for different packets may run at the same time.
 */
public class RequestHandler implements Runnable{

    /**
     * Listener that received the packet; it supplies the server callback and the socket used for
     * the reply.
     */
    public final UdpServer.ListenerThread owner;
    /**
     * Received datagram; the listener gives each packet its own buffer, so reading it here does
     * not race with the next receive.
     */
    public final DatagramPacket packet;

    public RequestHandler(UdpServer.ListenerThread owner, DatagramPacket packet){
        this.owner=owner;
        this.packet=packet;
    }

    @Override
    public void run() {
        // getData returns the whole backing array; only getLength bytes from getOffset hold the
        // datagram, which is why the stream below is built from that range.
        byte[] data=packet.getData();
        // Sender address and port are captured up front because the reply is addressed back to
        // them.
        String srcAddr=packet.getAddress().getHostAddress();
        int srcPort=packet.getPort();

        String userAgent;
        String language;

        JSONObject doc=new JSONObject();
        {
            //解析HTTP请求并给出处理结果的JSON
            int contentLength;
            HttpRequestHeaders headers;
            {
                try {
                    // ISO-8859-1 maps each byte to exactly one char, so character counts below
                    // equal byte counts and no byte fails to decode.
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            new ByteArrayInputStream(data, packet.getOffset(), packet.getLength()), StandardCharsets.ISO_8859_1));
                    //开始读取HTTP请求。
                    //读取第一行，请求行，得到方法（GET/POST）、请求目标、协议等数据。
                    String line = br.readLine();
                    headers = new HttpRequestHeaders();
                    // Limit 3 keeps further spaces inside the third token; a line with fewer than
                    // two spaces yields fewer parts, so arr[1] or arr[2] throws and the packet is
                    // dropped, as does a null line from an empty packet.
                    String[] arr = line.split(" ", 3);
                    // Doubled spaces produce empty tokens, e.g. "GET  /x HTTP/1.1" splits into
                    // "GET", "" and "/x HTTP/1.1", which is rejected here.
                    for (String st : arr)
                        if (st.length() == 0)
                            throw new IOException("状态行非法！");
                    // The first token, the method such as GET or POST, is stored in requestPath
                    // and is what the POST check below compares; the second token goes to
                    // requestBody.
                    headers.requestPath = arr[0];
                    headers.requestBody = arr[1];
                    String httpVersion = arr[2];
                    //读取头部Key-Value
                    while (true) {
                        // Headers end at the first empty line; if the data ends first, line is
                        // null and length() throws, so such a request gets no reply.
                        line = br.readLine();
                        if (line.length() == 0)
                            break;
                        // Splitting at the first colon only keeps colons inside values, e.g.
                        // "Time: 12:30" gives key "Time" and value "12:30"; a line with no colon
                        // has no arr[1] and throws.
                        arr = line.split(":", 2);
                        String key = arr[0], val = arr[1].trim();
                        if (arr[0].length() == 0 || val.length() == 0) {
                            throw new IOException("请求属性Key-Value非法！！");
                        }
                        headers.headers.put(key, val);
                    }

                    // Read here so it can be echoed back as the User-Agent line of the reply.
                    userAgent=headers.getUserAgent();

                    //若是Post，看content-length属性，然后获取正文
                    if ("POST".equals(headers.requestPath)) {
                        //读取正文
                        contentLength = headers.getContentLength();
                        // The upper bound is the length of the whole receive buffer, not of the
                        // datagram; a length past the real data makes the read loop below reach
                        // end of stream and throw.
                        if (contentLength < 0 || contentLength > data.length) {
                            throw new IOException("Content-Length非法！");
                        }
                        char[] arr0 = new char[contentLength];
                        int cnt = 0;
                        // read may return fewer chars than asked, so the loop keeps filling from
                        // cnt until contentLength chars are in; -1 before that means the datagram
                        // was shorter than declared.
                        while (cnt < contentLength) {
                            int n = br.read(arr0, cnt, contentLength - cnt);
                            if (n < 0) {
                                throw new IOException("正文长度不足！");
                            }
                            cnt += n;
                        }
                        headers.secret = arr0;
                    }

                    //获取语言属性
                    {
                        // Maps the application's language setting to a tag for the reply: "zh"
                        // gives "zh-CN", "en" gives "en-US", anything else an empty string.
                        MyApplication application=MyApplication.instance;
                        if (application.getLanguage().equals("zh")) {
                            language = "zh-CN";
                        } else if (application.getLanguage().equals("en")) {
                            language = "en-US";
                        } else {
                            language = "";
                        }
                    }

                    // The callback is read from the server for every packet, so setting or
                    // clearing UdpServer.handler affects later packets without restarting
                    // listeners.
                    UdpServer.Callback handler=owner.getServer().handler;
                    doc.put("code",0);
                    doc.put("msg","OK");
                    if(handler!=null){
                        // Per the Callback contract, this is the camera that sent the status, or
                        // null when none matches.
                        SmartMonitor session=handler.onPacket(srcAddr,headers);
                        if(session!=null) {
                            JSONObject result = new JSONObject();
                            result.put("debug","");
                            result.put("app_debug","smart_monitor_object_process_suc");
                            // Seconds since the epoch, from the millisecond clock divided by 1000;
                            // recv_time and analysis_time are always 0.
                            result.put("app_time", System.currentTimeMillis() / 1000);
                            result.put("recv_time", 0);
                            result.put("analysis_time", 0);
                            // dotaken mirrors the camera's closing flag, and dotaken_account takes
                            // exactly the first two entries of doTakenAccounts.
                            result.put("dotaken", session.closing);
                            JSONArray dotakenAccount=new JSONArray();
                            dotakenAccount.put(session.doTakenAccounts[0]);
                            dotakenAccount.put(session.doTakenAccounts[1]);
                            result.put("dotaken_account", dotakenAccount);
                            result.put("language", language);
                            doc.put("result",result);
                        } else{
                            // No matching camera: same fields, with dotaken false and no account
                            // array.
                            JSONObject result = new JSONObject();
                            result.put("debug","");
                            result.put("app_debug","not_find_smart_monitor");
                            result.put("app_time", System.currentTimeMillis() / 1000);
                            result.put("recv_time", 0);
                            result.put("analysis_time", 0);
                            result.put("dotaken", false);
                            result.put("dotaken_account", null);
                            result.put("language", language);
                            doc.put("result",result);
                        }
                    } else{
                        // No callback registered on the server: reported as not_listener with the
                        // same defaults.
                        JSONObject result = new JSONObject();
                        result.put("debug","");
                        result.put("app_debug","not_listener");
                        result.put("app_time", System.currentTimeMillis() / 1000);
                        result.put("recv_time", 0);
                        result.put("analysis_time", 0);
                        result.put("dotaken", false);
                        result.put("dotaken_account", null);
                        result.put("language", language);
                        doc.put("result",result);
                    }
                }catch (Exception e){
                    // Parse or callback failures, including runtime exceptions from missing
                    // tokens, are only logged; returning here sends nothing back.
                    e.printStackTrace();
                    return;
                }
            }
        }

        try {
            String sb = doc.toString();

            {
                //应答
                String responseContent="HTTP/1.1 200 OK\r\n" +
                        "User-Agent: "+userAgent+"\r\n" +
                        "Content-Type: "+" application/json\r\n" +
                        "Content-Length: "+
                        Integer.toString(sb.length())+"\r\n" +
                        "\r\n" +
                        sb;
                // Header lines, the blank CRLF line and the JSON body are encoded as UTF-8 into a
                // single datagram.
                byte[] buffer = responseContent.getBytes(StandardCharsets.UTF_8);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(srcAddr), srcPort);
                // The listener's own socket makes the reply leave from the port the request
                // arrived on; once the listener has cleared its socket, the reply is skipped.
                DatagramSocket socket = owner.socket;
                if(socket!=null){
                    socket.send(packet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
