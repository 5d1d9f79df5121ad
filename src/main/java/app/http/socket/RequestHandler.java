package app.http.socket;

import app.http.HttpRequestHeaders;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RequestHandler implements Runnable{
    public final Socket socket;
    public final SocketServer.ListenThread server;
    public RequestHandler(SocketServer.ListenThread server, Socket socket){
        this.server = server;
        this.socket = socket;
    }
    @Override
    public void run(){
        List<Character> body = new ArrayList<>();
        StringBuilder responseBuilder = new StringBuilder();
        BufferedReader reader = null;
        OutputStream out = null;
        try{
            String responseBody;
            int local_storage_timer = 0;
            socket.setSoTimeout(5000);
            long start_timer = System.currentTimeMillis();
            String remoteIp = socket.getInetAddress().getHostAddress();
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] states;
            states = reader.readLine().split(" ",3);
            for(String status: states){if(status.length()==0) throw new IOException("\u72b6\u6001\u884c\u975e\u6cd5\uff01");}
            String tempKey;
            String tempValue;
            HttpRequestHeaders parser = new HttpRequestHeaders();
            parser.requestPath = states[0];
            parser.requestBody = states[1];
            tempKey = states[2];
            while(true){
                tempValue = reader.readLine();
                if(tempValue.length()==0) break;
                states = tempValue.split(":",2);
                String key = states[0];
                String value = states[1].trim();
                if(states[0].length()==0 || value.length()==0) throw new IOException("\u8bf7\u6c42\u5c5e\u6027Key-Value\u975e\u6cd5\uff01\uff01");
                parser.headers.put(key,value);
            }
            String contentType = parser.getUserAgent();
            String requestPath = parser.requestPath;
            if("POST".equals(requestPath)){
                int contentLength = parser.getContentLength();
                if("/smon/context/putproject_storage".equals(parser.requestBody)){
                    if(server.socketServer.requestListener != null){
                        String deviceId = parser.getDeviceId();
                        String lockPath = server.socketServer.requestListener.resolveLogDir(deviceId);
                        if(lockPath != null && lockPath.length() != 0){
                            String tarPath = lockPath + File.separator + deviceId + "." + "tar";
                            File baseDir = new File(lockPath);
                            if(!isInside(baseDir, new File(tarPath))
                                    || !isInside(baseDir, new File(lockPath + File.separator + deviceId + "." + "lock")))
                                throw new IOException("Invalid device id");
                            File unlock = new File(tarPath);
                            if(unlock.exists()) unlock.delete();
                            lockPath = lockPath + File.separator + deviceId + "." + "lock";
                            File lock = new File(lockPath);
                            if(lock.exists()) lock.delete();
                            lock.createNewFile();
                            BufferedWriter writer = null;
                            // stream the body into the .lock file, touching it now and then while it grows
                            try{
                                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lock),StandardCharsets.ISO_8859_1));
                                char[] buffer = new char[8192];
                                for(int i = 0; i < contentLength;){
                                    int read = reader.read(buffer);
                                    local_storage_timer += read;
                                    i += read;
                                    writer.write(buffer,0,read);
                                    if(local_storage_timer > 10383360){
                                        lock.setLastModified(System.currentTimeMillis());
                                        local_storage_timer = 0;
                                    }
                                }
                            }catch(IOException e){
                                throw e;
                            }finally{
                                try {
                                    if (writer != null) writer.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // the finished upload becomes the .tar file
                            lock.renameTo(unlock);
                            long endTime = System.currentTimeMillis();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 0);
                            jsonObject.put("msg", "OK");
                            JSONObject result = new JSONObject();
                            result.put("app_time",endTime / 1000);
                            result.put("recv_time",endTime - start_timer);
                            result.put("analysis_time",0);
                            jsonObject.put("result",result);
                            responseBody = jsonObject.toString();
                            String header = "HTTP/1.1 200 OK\r\nUser-Agent: " + contentType + "\r\nContent-Type:  application/json\r\nContent-Length: " +
                                    Integer.toString(responseBody.length()) + "\r\n\r\n";
                            String response = header + responseBody;
                            out = socket.getOutputStream();
                            out.write(response.getBytes(StandardCharsets.UTF_8));
                            out.flush();
                        }
                    }
                }else{
                    char[] content = new char[contentLength];
                    for(int i = 0; i < contentLength;){
                        int read = reader.read(content, i, contentLength - i);
                        if(read < 0) throw new EOFException();
                        i += read;
                    }
                    parser.secret = content;
                    long end_receive = System.currentTimeMillis();
                    long start_analyze = System.currentTimeMillis();
                    if(server.socketServer.callback != null)
                        server.socketServer.callback.handleRequest(remoteIp, parser, responseBuilder);
                    long end_analyze = System.currentTimeMillis();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "OK");
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("app_time", end_analyze / 1000);
                    resultObject.put("recv_time", end_receive - start_timer);
                    resultObject.put("analysis_time", end_analyze - start_analyze);
                    jsonObject.put("result", resultObject);
                    responseBody = jsonObject.toString();
                    String response = "HTTP/1.1 200 OK\r\nUser-Agent: " + contentType + "\r\nContent-Type:  application/json\r\nContent-Length: " +
                            Integer.toString(responseBody.length()) + "\r\n\r\n" + responseBody;
                    out = socket.getOutputStream();
                    out.write(response.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }else if("GET".equals(requestPath) && "/app/context/release_occupy_status".equals(parser.requestBody)){
                if(server.socketServer.connectionHandler!=null)
                    server.socketServer.connectionHandler.handle();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("msg", "OK");
                String jsonString = jsonObject.toString();
                String httpResponse = "HTTP/1.1 200 OK\r\nUser-Agent: " + contentType + "\r\nContent-Type:  application/json\r\nContent-Length: "
                        + Integer.toString(jsonString.length()) + "\r\n\r\n" + jsonString;
                out = socket.getOutputStream();
                out.write(httpResponse.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if (reader!=null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out!=null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix) && filePath.length() > prefix.length();
    }

}
