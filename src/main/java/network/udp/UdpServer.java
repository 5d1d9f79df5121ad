/*
 * Listens on UDP ports through one ListenerThread per port and hands each received datagram to a
 * RequestHandler on a shared cached thread pool. A listener creates and binds its socket with
 * address reuse and receives in a loop. On any error it closes the socket, waits LOOP_INTERVAL ms
 * and binds again, until interrupted. Interrupting a listener also closes its socket, which breaks
 * a blocked receive. Handlers reach the Callback through getServer and reply through the
 * listener's socket field.
 */
package network.udp;

import app.camera.model.SmartMonitor;
import app.http.HttpRequestHeaders;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpServer {

    public static final int[] PORTS = {10417, 10418,10419,10420};
    public interface Callback{
        // 返回发送该运行状态的相机，未找到时返回 null
        SmartMonitor onPacket(String address, HttpRequestHeaders headers);
    }

    /**
     * Cached pool: each packet gets an idle or new thread, so handlers for one port run
     * concurrently.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * May be null; RequestHandler then answers with not_listener.
     */
    public Callback handler;
    /**
     * Only allocates a listeners array of the same length; no thread is created or started here.
     */
    public UdpServer(int[] ports){
        this.ports=ports;
        listeners=new ListenerThread[ports.length];
    }

    public class ListenerThread extends Thread{

        public int port;
        public DatagramSocket socket;

        public ListenerThread(int port){
            this.port=port;
        }

        /**
         * Shares the monitor with the socket creation block in run, so a close cannot fall between
         * creating the socket and the interrupt check.
         */
        public final synchronized void close(){
            if(socket!=null){
                socket.close();
                socket.disconnect();
                socket=null;
            }
        }

        // Lets request handlers reach the owning server's callback.
        UdpServer getServer(){
            return UdpServer.this;
        }

        @Override
        public void interrupt() {
            super.interrupt();
            close();
        }

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                try {
                    synchronized (this) {
                        // Created unbound so address reuse can be set before bind.
                        socket = new DatagramSocket(null);
                        // An interrupt that arrived before this socket existed had nothing to
                        // close, so it is caught here.
                        if (isInterrupted()) {
                            close();
                            return;
                        }
                    }
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(port));
                    while (true) {
                        // A fresh buffer per packet, since a handler reads it on another thread
                        // while the next receive runs; datagrams over BUF_LENGTH bytes are
                        // truncated.
                        byte[] buf = new byte[BUF_LENGTH];
                        DatagramPacket dp= new DatagramPacket(buf, buf.length);
                        socket.receive(dp);
                        RequestHandler requestHandler=new RequestHandler(this,dp);
                        executor.execute(requestHandler);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    close();
                    try {
                        Thread.sleep(LOOP_INTERVAL);
                    }catch (InterruptedException e1){
                        e1.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    private static final int BUF_LENGTH = 10420;
    private static final int LOOP_INTERVAL = 5000;
    public int[] ports;
    public ListenerThread[] listeners;
}
