/*
 * Holds one client's account, server host, identity text, status flags and running Machine config.
 * MessageHeader turns angle-bracketed, semicolon-separated header text into fields and formats
 * fields back into that text. MessageSender, an inner class, reads the enclosing client's host and
 * account. It sends a text by UDP to port 10411 on the host and accepts only a reply of the form
 * <S;2;account;OK>. sendWithRetry repeats that exchange up to a given count.
 */
package app.camera.model;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import network.udp.UdpSocketWrapper;

/**
 * 客户端相关信息数据模型。
 */
public class MessageClient {

    /**
     * 客户端账户。
     */
    public String account;

    /**
     * 服务端地址。
     */
    public String host;

    /**
     * 客户端标识。
     */
    public String label;

    /**
     * 客户端描述。
     */
    public String description;

    /**
     * 当前客户端正在运行的内容配置。
     */
    public Machine config;

    /**
     * 客户端当前是否连接服务端。
     */
    public boolean connected = false;

    /**
     * 客户端当前是否暂停。
     */
    public boolean paused = false;

    /**
     * 当前是否正在发送消息。
     */
    public boolean sending = false;

    /**
     * 客户端是否失败。
     */
    public boolean failed = false;

    /**
     * 客户端是否被中止。
     */
    public boolean cancelled = false;

    /**
     * 状态变更监听者。
     */
    public StatusListener listener;

    /**
     * 消息头信息。
     */
    public MessageClient.MessageHeader header = new MessageClient.MessageHeader();

    /**
     * 消息发送者。
     */
    public MessageClient.MessageSender sender = new MessageClient.MessageSender();

    public long lastUpdate = -1;

    /**
     * Created on the main Looper in the constructor, so anything posted through it runs on the UI
     * thread.
     */
    public Handler handler;

    /**
     * Starts at -5; ItemWrapper.isTimedOut treats only -6 as a timeout.
     */
    public int statusCode = -5;

    /**
     * 消息组头封装数据类。
     */
    public static class MessageHeader {

        /**
         * 应用分类。
         */
        public String kind = null;

        /**
         * 版本号。
         */
        public String version = null;

        /**
         * 客户端的标识。
         */
        public String source = null;

        /**
         * 状态码。
         */
        public String code = null;

        /**
         * 服务端的标识。
         */
        public String target = null;

        /**
         * 自定义字段。
         */
        public ItemWrapper.StringPair extra = null;

        /**
         * 空构造函数。
         */
        public MessageHeader() {
            super();
        }

        /**
         * 消息头信息构造函数，IO协议使用。
         *
         * @param msg 消息头原始字符串信息。
         * @throws IOException 消息头格式非法。
         */
        public MessageHeader(String msg) throws IOException {
            // Newlines are removed everywhere, not only at the ends, so a trailing newline does
            // not break the '>' check. An empty string, or one made only of newlines, is rejected
            // with IOException.
            msg = msg.replace("\n", "");
            // After newlines are removed, the text must begin with '<' and end with '>'; otherwise
            // IOException is thrown.
            if (msg.length() > 0 && msg.charAt(0) == '<' && msg.charAt(msg.length() - 1) == '>'){
                msg = msg.substring(1, msg.length() - 1);
                // The limit of -1 keeps trailing empty fields, so "<A;1;C1;S1;;>" splits into 6
                // items; without it the two empty extra slots would be dropped and the length
                // check would fail.
                String[] items = msg.split(";", -1);
                switch (items.length) {
                    // Six fields hold kind, version, source, target, then the extra key and value;
                    // code stays null.
                    case 6: {
                        if (items[0].length() != 0 && items[1].length() != 0 && items[2].length() != 0 && items[3].length() != 0){
                            this.kind = items[0];
                            this.version = items[1];
                            this.source = items[2];
                            this.target = items[3];
                            // The extra pair is kept only if both its key and its value are
                            // non-empty; if either one is empty, both are dropped.
                            if (items[4].length() == 0 || items[5].length() == 0){
                                this.extra = null;
                            }else{
                                this.extra = new ItemWrapper.StringPair();
                                this.extra.first = items[4];
                                this.extra.second = items[5];
                            }
                        }else {
                            throw new IOException("IO信息非法！");
                        }
                        break;
                    }
                    // Seven fields insert code at position 3, which moves target to position 4 and
                    // extra to 5 and 6.
                    case 7: {
                        if (items[0].length() != 0 && items[1].length() != 0 && items[2].length() != 0 && items[3].length() != 0 && items[4].length() != 0){
                            this.kind = items[0];
                            this.version = items[1];
                            this.source = items[2];
                            this.code = items[3];
                            this.target = items[4];
                            if (items[5].length() == 0 || items[6].length() == 0) {
                                this.extra = null;
                            } else {
                                this.extra = new ItemWrapper.StringPair();
                                this.extra.first = items[5];
                                this.extra.second = items[6];
                            }
                        }else {
                            throw new IOException("IO信息非法！");
                        }
                        break;
                    }
                    // Any other count is rejected; for example "<a;b>" splits into 2 items.
                    default: {
                        throw new IOException("消息组长度非法！");
                    }
                }
            }else{
                throw new IOException("起始符和结束符非法！");
            }
        }

        /**
         * 返回不含服务端标识的消息头短文本。
         */
        public String toShortString() {
            // Writes five slots and leaves out target and code; null fields become empty slots, so
            // with no extra the text ends in ";;>".
            String message = "<";
            if (this.kind != null){
                message = message + this.kind;
            }
            message = message + ";";
            if (this.version != null){
                message = message + this.version;
            }
            message = message + ";";
            if (this.source != null) {
                message = message + this.source;
            }
            message = message + ";";
            if (this.extra != null){
                message = message + this.extra.first;
            }
            message = message + ";";
            if (this.extra != null){
                message = message + this.extra.second;
            }
            message = message + ">";
            return message;
        }


        @Override
        public String toString() {
            // Writes six slots and never code, so the output parses back through the six-field
            // branch. Example: kind A, version 1, source C1, target S1 and no extra give
            // "<A;1;C1;S1;;>", which parses back with extra null.
            String message = "<";
            if (this.kind != null){
                message = message + this.kind;
            }
            message = message + ";";
            if (this.version != null){
                message = message + this.version;
            }
            message = message + ";";
            if (this.source != null) {
                message = message + this.source;
            }
            message = message + ";";
            if (this.target != null){
                message = message + this.target;
            }
            message = message + ";";
            if (this.extra != null){
                message = message + this.extra.first;
            }
            message = message + ";";
            if (this.extra != null){
                message = message + this.extra.second;
            }
            message = message + ">";
            return message;
        }
    }

    /**
     * 创建相关客户端信息数据模型。
     *
     * @param reserved 未使用。
     * @param account 自己的用户账号。
     * @param host 服务端地址。
     * @param label 远程标识。
     * @param description 远程描述。
     */
    public MessageClient(String reserved, String account, String host, String label, String description) {
        // reserved is ignored.
        this.account = account;
        this.host = host;
        this.label = label;
        this.description = description;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 发送消息，封装发送方法。
     */
    public class MessageSender {

        /**
         * 发送消息并接收返回信息。
         *
         * @param msg 消息文本。
         * @throws Exception 发送消息异常。
         */
        public void sendMessage(String msg) throws Exception {
            UdpSocketWrapper sender = null;
            try {
                // A new socket is made for every call and closed in finally, and the reply is read
                // from the same socket the request went out on.
                sender = new UdpSocketWrapper(10410, true);
                sender.setTimeout(1000);
                byte[] buffer = msg.getBytes(StandardCharsets.UTF_8);
                sender.send(buffer, host, 10411);
                msg = UdpSocketWrapper.packetToString(sender.receive());
                // The first '>' must be the last character, so a '>' anywhere inside the body
                // rejects the reply.
                if (msg.indexOf('<') == 0 && msg.indexOf('>') == msg.length() - 1){
                    msg = msg.substring(1, msg.length() - 1);
                    // This split has no -1 limit, so trailing empty fields are dropped;
                    // "<S;2;acc;>" gives 3 items and fails the length check. Example of an
                    // accepted reply for account acc: "<S;2;acc;OK>".
                    String[] hubs = msg.split(";");
                    if (hubs.length == 4){
                        if ("S".equals(hubs[0])) {
                            if ("2".equals(hubs[1])) {
                                if (account.equals(hubs[2])) {
                                    if (!"OK".equals(hubs[3])) {
                                        throw new IOException("消息内容解析错误！");
                                    }
                                } else {
                                    throw new IOException("消息内容解析错误！");
                                }
                            } else {
                                throw new IOException("消息内容解析错误！");
                            }
                        } else {
                            throw new IOException("消息内容解析错误！");
                        }
                    }else {
                        throw new IOException("消息内容解析错误！");
                    }
                }else {
                    throw new IOException("起始符和终止符非法！");
                }
            }catch (Exception ex){
                ex.printStackTrace();
                // Every failure inside the try, including the parse errors thrown above and any
                // failure to receive, ends up as the same generic IOException, so callers cannot
                // tell the causes apart.
                throw new IOException("请求失败！");
            }finally {
                // Runs on success and on failure alike, so each call and each retry starts with a
                // fresh socket.
                if (sender != null) {
                    sender.close();
                }
            }
        }

        /**
         * Makes at most retry attempts and returns on the first success. Example: with retry 3,
         * two failures followed by a success return normally, while three failures throw. A retry
         * of 0 or less makes no attempt and throws at once.
         */
        public void sendWithRetry(String msg, int retry) throws Exception {
            for (int index = 0; index < retry; index++){
                try{
                    this.sendMessage(msg);
                    return;
                }catch (Exception ex){
                    ex.printStackTrace();
                    continue;
                }
            }
            throw new IOException("单元组信息发送失败！");
        }

    }

    /**
     * 状态发生变事件监听者。
     */
    public interface StatusListener {

        /**
         * 当状态发生变事件。
         */
        void onStatusChanged(int status);
    }
}
