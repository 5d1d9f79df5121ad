/*
 * A TCP listener: ListenThread binds a ServerSocket on port, accepts connections and hands each
 * one to a RequestHandler on a cached thread pool, so accept can resume at once. When binding or
 * accepting fails, the thread closes the server socket, waits five seconds and binds again.
 * interrupt stops it by also closing the server socket, which unblocks a pending accept. The three
 * callback fields are volatile, so values set from another thread become visible to the threads
 * that run.
 */
package app.http.socket;

import app.http.HttpRequestHeaders;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketServer {
    public interface RequestListener {
        // 返回存放该设备上传日志包的目录
        String resolveLogDir(String deviceId);
    }

    public interface ServerCallback {
        void handleRequest(String ip, HttpRequestHeaders headers, StringBuilder builder) throws Exception;
    }

    public interface ConnectionHandler {
        // 其他平板请求释放占用
        void handle();
    }

    public int port = 10416; // default port
    public volatile RequestListener requestListener;
    public volatile ServerCallback callback;
    public volatile ConnectionHandler connectionHandler;
    /**
     * A cached pool creates threads as needed, so the number of connections handled at once has no
     * fixed limit.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public ListenThread listenThread;


    public SocketServer(int port) {
        this.port = port;
    }

    // <-- thread within server: service host
    public class ListenThread extends Thread {
        public final SocketServer socketServer = SocketServer.this;
        public ServerSocket serverSocket;

        /**
         * Shares the thread's lock with the bind block in run, so a close from interrupt cannot
         * interleave with the creation of serverSocket.
         */
        public final synchronized void closeServerSocket() {
            if (null != serverSocket) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                serverSocket = null;
            }
        }

        @Override
        public void interrupt() {
            super.interrupt();
            // Closing the socket makes a blocked accept throw, which is how the inner loop in run
            // is left.
            closeServerSocket();
        }

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                try {
                    Socket socket;
                    synchronized (this) { // guard serverSocket against a concurrent close
                        // Checked again under the lock so that an interrupt arriving just before
                        // binding does not leave a new socket open.
                        if (isInterrupted()) {
                            return;
                        }
                        serverSocket = new ServerSocket();
                        serverSocket.setReuseAddress(true); // allow rebinding without waiting for TIME_WAIT
                        serverSocket.bind(new InetSocketAddress(port)); // start listen
                    }
                    while (true) {
                        socket = serverSocket.accept(); // block wait for connection
                        RequestHandler handler = new RequestHandler(this, socket); // connection handler
                        executor.execute(handler); // asynchronous listen another connection while a socket in processing
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // When interrupted, interrupt() has already closed the socket.
                    if (!isInterrupted()) {
                        closeServerSocket();
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        // The InterruptedException cleared the interrupt flag, so the outer loop
                        // condition would not stop the thread; returning here does.
                        return; // interrupted: stop listening instead of rebinding
                    }
                }
            }
        }
    }
}
