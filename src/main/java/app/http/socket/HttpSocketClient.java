/*
 * A small HTTP/1.1 client over a plain Socket: the caller sets host, port, method, path, headers
 * and body, then calls connect2, send and receive in that order. receive parses the status line
 * and headers, and reads a Content-Length body into responseBody as ISO-8859-1 chars, one char per
 * byte. For multipart/form-data it also splits that body into the parts map. The accessors then
 * turn the stored text back into bytes: getJsonPart and getResponseJson decode JSON as UTF-8,
 * getImage decodes the whole body as an image, and getBitmap and getMat build OpenCV images from a
 * part described by a companion "<name>-info" JSON part. disconnect, close and isClosed share the
 * instance lock around the socket and the closed flag.
 */
package app.http.socket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

public class HttpSocketClient {
    //region 变量

    public String host; //主机IP
    /**
     * -1 means unset; connect2 refuses to connect until a real port is assigned.
     */
    public int port = -1; //主机端口号
    public Socket socket; //套接字

    public String method; //请求方法，一般只有POST和GET两种
    public String path; //请求路径
    public String version; //响应的HTTP版本
    /**
     * A HashMap, so send writes the headers in no fixed order; send puts Content-Length here for a
     * POST with a body, and that entry stays for later sends.
     */
    public Map<String, String> requestHeaders = new HashMap<>(); //请求头
    public byte[] body; //请求主体的二进制数据
    public int connectTimeout = 2000; //连接超时时间，ms
    /**
     * Only close sets this and only isClosed reads it, both under the instance lock; disconnect
     * leaves it false.
     */
    public boolean closed = false;

    public String statusCode; //响应状态码
    public String reason; //响应原因
    /**
     * The case-insensitive ordering lets receive and parseMultiPart look up "Content-Length" and
     * "Content-Type" whatever capitalisation the server uses; a repeated header keeps only its
     * last value.
     */
    public Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); //响应头
    public int readTimeout = 2000; //响应读取超时时间，ms
    /**
     * Each char holds one byte value from 0 to 255 because receive decodes with ISO-8859-1, so the
     * char count equals the byte count.
     */
    public char[] responseBody = null; //响应主体的二进制数据
    /**
     * Keyed by the name= value of each part; nothing in this class clears it, so parts from
     * earlier responses remain unless a new part has the same name.
     */
    public HashMap<String, MultiPartData> parts = new HashMap<>(); //MultiPart类型消息
    public StringBuilder buffer = new StringBuilder();
    //endregion

    //region 对外开放函数

    // 连接服务端
    public void connect2() throws Exception {
        try {
            if (host == null)
                throw new Exception("请设置请求的服务端IP地址！");

            if (port == -1)
                throw new Exception("请设置请求的服务端端口号！");

            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), connectTimeout); //连接时间最长默认2000ms
            // readTimeout is applied only here, so it must be set before connect2; any later read
            // in receive that waits longer throws SocketTimeoutException.
            socket.setSoTimeout(readTimeout); //接收数据的最长等待时间，如果超过该时间，则抛出异常。如果等于0，则沒有读取超时
        }
        catch (Exception e) {
            throw e;
        }
    }

    //断开线程，关闭通道
    public void disconnect() {
        // Same lock as close and isClosed; the finally block nulls socket even if close throws, so
        // later send or receive calls report that there is no connection.
        synchronized (this) {
            if (socket != null) {
                try {
                    socket.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    socket = null;
                }
            }
        }
    }
    // 获取Bitmap形式图片数据
    public Bitmap getBitmap(String partName) throws Exception {
        try {
            // Metadata comes from the part named partName + "-info"; a missing key makes getString
            // or getInt throw JSONException.
            JSONObject json = getJsonPart(partName + "-info");
            String datakey = json.getString("datakey");
            int channels = json.getInt("channels");
            String data_type = json.getString("data_type");
            int size_width = json.getInt("size_width");
            int size_height = json.getInt("size_height");
            if(size_width <= 0 || size_height <= 0)
                throw new Exception("图片宽高非法");
            if(parts.containsKey(datakey) && parts.get(datakey) != null){
                String img = parts.get(datakey).body;
                byte[] fromUnicode;
                Mat mat;
                Bitmap result;
                // 1, 3 and 4 channels map to CV_8UC1, CV_8UC3 and CV_8UC4, which Utils.matToBitmap
                // can convert to ARGB_8888.
                if(channels == 1 || channels == 3 || channels == 4 ){
                    fromUnicode = new byte[img.length()];
                    // ISO-8859-1 maps each char back to its original byte, so the array holds raw
                    // pixel bytes, row-major, width*height*channels of them (640x480x3 = 921600).
                    fromUnicode = img.getBytes(StandardCharsets.ISO_8859_1);
                    mat = new Mat(size_height, size_width, CvType.CV_8UC(channels));
                    mat.put(0,0,fromUnicode);
                    result = Bitmap.createBitmap(size_width,size_height, Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(mat,result,true);
                    // The Bitmap holds its own pixel copy after matToBitmap, so the native Mat
                    // memory can be freed before returning.
                    mat.release();
                    return result;
                }else{
                    throw new Exception("图像通道数错误！");
                }
            }else{
                throw new Exception("找不到"+partName+"的二进制体！");
            }
        }catch (Exception e){
            throw e;
        }
    }
    // 获取Mat形式的图片数据，要注意释放！
    public Mat getMat(String partName) throws Exception {
        try {
            JSONObject json = getJsonPart(partName + "-info");
            String datakey = json.getString("datakey");
            int channels = json.getInt("channels");
            String data_type = json.getString("data_type");
            int size_width = json.getInt("size_width");
            int size_height = json.getInt("size_height");
            if(size_width <= 0 || size_height <= 0)
                throw new Exception("图片宽高非法");

            if(channels == 1 || channels == 3 || channels == 4)
                ;
            else
                throw new Exception("图像通道数错误！");

            if(parts.containsKey(datakey) && parts.get(datakey) != null)
                ;
            else
                throw new Exception("找不到"+partName+"的二进制体！");

            String img = parts.get(datakey).body;
            byte[] fromUnicode;
            // Zero-filled so that pixels outside an 8in1_scope rectangle stay black, and so that
            // input matching no format below comes back as an all-zero image instead of an error.
            Mat mat = new Mat(size_height, size_width, CvType.CV_8UC(channels), new Scalar(0));

            fromUnicode = new byte[img.length()];
            fromUnicode = img.getBytes(StandardCharsets.ISO_8859_1);

            // 每个像素每个通道一个字节的原始数据
            if(size_width*size_height*channels == img.length()){
                mat.put(0,0,fromUnicode);
            }
            // 8in1型数据：每个字节存8个像素
            else if("8in1".equals(data_type) && size_width*size_height == fromUnicode.length*8){
                byte[] fromUnicode8in1 = new byte[size_width*size_height*channels];
                int k = 0;
                for(int i = 0; i < size_height; i++){
                    for(int j = 0; j < size_width; j++){
                        // k counts pixels row-major; pixel k is bit k%8 of byte k/8, lowest bit
                        // first, and a set bit becomes 255. Shift binds before &, so byte 0x05
                        // turns pixels 0 and 2 on.
                        fromUnicode8in1[k] = (byte) ( (fromUnicode[k/8]& 1<<(k%8) ) == 0 ? 0 : 255);
                        k++;
                    }
                }
                mat.put(0,0,fromUnicode8in1);
            }
            else if("8in1_scope".equals(data_type)){
                int maskscope_x = json.getInt("maskscope_x");
                int maskscope_y = json.getInt("maskscope_y");
                int maskscope_width = json.getInt("maskscope_width");
                int maskscope_height = json.getInt("maskscope_height");
                // Too few packed bits for the rectangle returns the all-zero image; unlike 8in1,
                // surplus bytes are accepted.
                if(maskscope_width * maskscope_height > fromUnicode.length*8){
                    return mat;
                }
                byte[] fromUnicode8in1 = new byte[maskscope_width*maskscope_height*channels];
                int k = 0;
                for(int i = 0; i < maskscope_height; i++){
                    for(int j = 0; j < maskscope_width; j++){
                        fromUnicode8in1[k] = (byte) ( (fromUnicode[k/8]& 1<<(k%8) ) == 0 ? 0 : 255);
                        k++;
                    }
                }

                //将所有数据拷贝到掩膜区域
                Mat map8in1 = new Mat(maskscope_height, maskscope_width, CvType.CV_8UC(channels));
                map8in1.put(0,0,fromUnicode8in1);
                // submat shares memory with mat, so copyTo writes straight into the returned
                // image; the rectangle must lie inside the image or OpenCV throws.
                Mat roi = mat.submat(new Rect(maskscope_x,maskscope_y,maskscope_width,maskscope_height));
                map8in1.copyTo(roi);
                // Releasing the view and the temporary Mat leaves mat's data intact, since mat
                // still references it.
                roi.release();
                map8in1.release();
            }
            return mat;
        }catch (Exception e){
            throw e;
        }

    }
    // 获取JSON形式的Multipart
    public JSONObject getJsonPart(String key) throws Exception {
        try {
            if(!parts.containsKey(key))
                throw new Exception("读取MultiPartData的键不存在！");

            HttpSocketClient.MultiPartData multiPartData = parts.get(key);
            String contentType = multiPartData.contentType;
            // The match is exact, so a part typed "application/json; charset=utf-8" is rejected.
            if(!"application/json".equals(contentType)){
                throw new Exception("该key对应的MultiPartData非JSON体");
            }else{
                try {
                    String str = multiPartData.body;
                    // The part text was read as ISO-8859-1; turning it back into the original
                    // bytes and decoding them as UTF-8 restores multibyte characters before
                    // parsing.
                    str = new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    JSONObject json = new JSONObject(str);
                    return json;
                }catch (JSONException e){
                    throw e;
                }
            }
        }catch (Exception e){
            throw e;
        }
    }
    // 获取图片Bitmap形式，仅对单一图片消息有效
    public Bitmap getImage() throws Exception {
        try {
            if (responseBody != null) {
                String str = new String(responseBody);
                // str.length() equals the byte count because ISO-8859-1 is one byte per char;
                // decodeByteArray returns null instead of throwing when the bytes are not a
                // decodable image.
                return BitmapFactory.decodeByteArray(str.getBytes(StandardCharsets.ISO_8859_1), 0, str.length());
            } else {
                throw new Exception("未接收到服务端返回的数据！请确认是否调用receive()函数！");
            }
        } catch (Exception e) {
            throw e;
        }
    }
    // 获取json数据
    public JSONObject getResponseJson() throws Exception {
        try {
            if (responseBody != null) {
                String str = new String(responseBody);
                // Same ISO-8859-1 to UTF-8 re-decoding as getJsonPart, applied to the whole
                // response body.
                str = new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                try {
                    JSONObject json = new JSONObject(str);
                    return json;
                }catch (JSONException e){
                    throw e;
                }
            }
            else{
                throw new Exception("未接收到服务端返回的数据！请确认是否调用receive()函数！");
            }
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Like disconnect, but also sets closed under the same lock so isClosed sees it.
     */
    public void close() {
        synchronized (this) {
            closed = true;
            if (socket != null) {
                try {
                    socket.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    socket = null;
                }
            }
        }
    }

    //endregion

    //region 内部函数

    public boolean isClosed() {
        synchronized (this) {
            return closed;
        }
    }

    // 处理接收数据，获取响应状态码、头部和主体
    public void receive() throws Exception {
        try {
            if (socket == null) {
                throw new Exception("Socket未建立连接，请确认是否已调用connect()方法！");
            } else {
                // ISO-8859-1 maps each byte to exactly one char, so binary bodies survive and
                // Content-Length byte counts match char counts.
                BufferedReader r = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String line = r.readLine();
                //get response line
                String[] splits = line.split(" ", 3);
                if (splits.length < 2 || splits[0].length() == 0 || splits[1].length() == 0) {
                    throw new Exception("响应行非法！");
                }
                version = splits[0];
                statusCode = splits[1];
                reason = splits.length > 2 ? splits[2] : "";
                //get headers
                while (true) {
                    String in = r.readLine();
                    // readLine strips the CRLF, so the blank line that ends the headers arrives as
                    // an empty string.
                    if (in.length() == 0)
                        break; //获取body之前的空行
                    // Limit 2 splits at the first colon only, so "Host: a:8080" keeps "a:8080"; a
                    // line without a colon yields one element and splits[1] throws.
                    splits = in.split(":", 2);
                    for (String split : splits) {
                        if (split.length() == 0) {
                            throw new IOException("响应头元素非法！");
                        }
                    }
                    responseHeaders.put(splits[0], splits[1].trim());
                }
                String contentLenStr = responseHeaders.get("Content-Length");
                if (contentLenStr != null) {
                    // A non-numeric value throws NumberFormatException; without Content-Length, or
                    // with 0, no body is read and responseBody is left unchanged.
                    int contentLen = Integer.parseInt(contentLenStr);
                    if (contentLen > 0) {
                        CharArrayWriter bodyWriter = new CharArrayWriter();
                        char[] chunk = new char[8192];
                        int len = 0;
                        // read may return fewer chars than asked, so it loops; each read is capped
                        // at the remaining count so nothing past the body is consumed. For 20000
                        // bytes the reads are at most 8192, 8192 and 3616.
                        while (len < contentLen) {
                            int n = r.read(chunk, 0, Math.min(chunk.length, contentLen - len));
                            // End of stream before contentLen chars have arrived means the body
                            // was truncated.
                            if (n < 0)
                                throw new IOException("响应主体不完整！");
                            bodyWriter.write(chunk, 0, n);
                            len += n;
                        }
                        responseBody = bodyWriter.toCharArray();
                    }
                }
                String contentType = responseHeaders.get("Content-Type");
                if(contentType != null){
                    // contains rather than equals, because this header also carries the boundary
                    // parameter.
                    if(contentType.contains("multipart/form-data")){
                        parseMultiPart();
                    }else if(contentType.equals("application/json")){

                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    // 发送消息
    public void send() throws Exception {
        try {
            if (this.method == null) {
                throw new Exception("请先设置请求方法！");
            } else if (this.path == null) {
                throw new Exception("请先设置请求路径！");
            } else if (socket == null) {
                throw new Exception("Socket未建立连接，请确认是否已调用connect()方法！");
            }
            else {
                // Matched case-sensitively, so "post" falls through to the default branch.
                switch (method) {
                    case "POST":
                        if (this.body != null) {
                            byte[] requestBytes;//组织请求
                            // Taken from the byte length of body, which is appended unchanged
                            // after the headers.
                            requestHeaders.put("Content-Length", Integer.toString(body.length));
                            //构建Header内容
                            StringBuilder header = new StringBuilder();
                            // Produces a request line such as "POST /upload HTTP/1.1\r\n".
                            header.append(this.method)
                                    .append(" ")
                                    .append(this.path)
                                    .append(" ")
                                    .append("HTTP/1.1")
                                    .append("\r\n");
                            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();

                                header.append(key).append(": ").append(value).append("\r\n");
                            }
                            header.append("\r\n"); //添加空行表示Header部分结束
                            // Headers are UTF-8 encoded and joined with the body in one array so
                            // both go out in a single write.
                            byte[] headerBytes = header.toString().getBytes(StandardCharsets.UTF_8);
                            requestBytes = new byte[headerBytes.length + body.length];
                            System.arraycopy(headerBytes, 0, requestBytes, 0, headerBytes.length);
                            System.arraycopy(body, 0, requestBytes,headerBytes.length, body.length);
                            OutputStream os = socket.getOutputStream();
                            os.write(requestBytes);
                            os.flush();
                        } else {
                            // A POST without a body sends only the request line and headers; no
                            // Content-Length is added here.
                            StringBuilder header = new StringBuilder();
                            header.append(this.method)
                                    .append(" ")
                                    .append(this.path)
                                    .append(" ")
                                    .append("HTTP/1.1")
                                    .append("\r\n");
                            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();

                                header.append(key).append(": ").append(value).append("\r\n");
                            }
                            header.append("\r\n"); //添加空行表示Header部分结束
                            byte[] headerBytes = header.toString().getBytes(StandardCharsets.UTF_8);
                            OutputStream os = socket.getOutputStream();
                            os.write(headerBytes);
                            os.flush();
                        }
                        break;
                    // GET sends only the request line and headers; body is ignored even if set.
                    case "GET":
                        {
                            //构建Header内容
                            StringBuilder header = new StringBuilder();
                            header.append(this.method)
                                    .append(" ")
                                    .append(this.path)
                                    .append(" ")
                                    .append("HTTP/1.1")
                                    .append("\r\n");
                            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();

                                header.append(key).append(": ").append(value).append("\r\n");
                            }
                            header.append("\r\n"); //添加空行表示Header部分结束
                            byte[] headerBytes = header.toString().getBytes(StandardCharsets.UTF_8);
                            OutputStream os = socket.getOutputStream();
                            os.write(headerBytes);
                            os.flush();
                        }
                        break;
                    default:
                        throw new Exception("当前只支持POST和GET两种请求方式！");
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    //检查是否含有boundary，并获得MultiPart的数据
    public void parseMultiPart() throws Exception{
        try{
            String line = responseHeaders.get("Content-Type");
            if(!line.contains("boundary=")){
                throw new Exception("分界线不存在，无法解析multipart/form-data消息！");
            }else{
                // Takes the text after "boundary=", up to any following ';', and removes spaces
                // and quotes: 'multipart/form-data; boundary="abc"; x=1' gives abc.
                String boundary = line.split("boundary=",2)[1].split(";",2)[0].trim().replace("\"","");
                String body = new String(responseBody);
                // Pattern.quote makes split treat the boundary as literal text rather than a
                // regex.
                String[] contents = body.split(Pattern.quote(boundary));
                for(String c : contents){
                    // Skips short fragments such as "--" before the first boundary and "--\r\n"
                    // after the last one.
                    if(c.length() > 4){
                        // Removes one CRLF at each end of the fragment when present.
                        if(c.substring(0,2).equals("\r\n")){
                            c = c.substring(2);
                        }
                        if(c.substring(c.length() - 2).equals("\r\n")){
                            c = c.substring(0,c.length() - 2);
                        }
                        // The first blank line separates the part headers from its content; later
                        // blank lines stay in the content.
                        String[] sets = c.split("\r\n\r\n",2);
                        String header = sets[0];
                        body = sets[1]; //这个可能就是JSON
                        // Expects Content-Disposition as the first header line and Content-Type as
                        // the second; a part without a second line makes sets[1] throw.
                        sets = header.split("\r\n",2);
                        String Content_Disposition = sets[0];
                        String Content_Type = sets[1];
                        //名字
                        Content_Disposition = Content_Disposition.split("Content-Disposition: ",2)[1];
                        // Everything after name= is kept, so name must be the last parameter:
                        // 'form-data; name="img-info"' gives img-info.
                        String name = Content_Disposition.split("name=",2)[1];
                        name = name.replace("\"","");
                        Content_Type = Content_Type.split("Content-Type: ",2)[1];

                        if(Content_Type.equals("application/json")){
                        }
                        MultiPartData data = new MultiPartData(name,Content_Disposition,Content_Type,body);
                        // A later part with the same name replaces the earlier one.
                        parts.put(name, data);
                    }
                }
            }
        }catch (Exception e){
            throw e;
        }

    }
    //endregion

    public class MultiPartData{
        public String contentType;
        public String body;

        public MultiPartData(String name, String disposition, String contentType, String body){
            this.contentType = contentType;
            this.body = body;
        }
    }
}
