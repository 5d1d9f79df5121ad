/*
 * Wraps one DatagramSocket, bound either to an ephemeral port or to a given port with optional
 * address reuse, and offers send, receive, timeout and close. Each operation reads the socket
 * field once into a local and throws IOException once close has set it to null, so use after close
 * fails at once.
 */
package network.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UdpSocketWrapper {
    public DatagramSocket socket;
    public UdpSocketWrapper() throws IOException {
        socket=new DatagramSocket();
    }

    public UdpSocketWrapper(int port,boolean reuseAddress) throws IOException {
        socket=new DatagramSocket(null);
        socket.setReuseAddress(reuseAddress);
        socket.bind(new InetSocketAddress(port));
    }

    /**
     * Decodes getLength bytes from index 0 of the packet's array using the platform default
     * charset.
     */
    public static String packetToString(DatagramPacket sendPacket) throws IOException {
        byte[] data=sendPacket.getData();
        int length=sendPacket.getLength();
        return new String(data,0,length);
    }

    public void close(){
        // Synchronized so two concurrent closes cannot both close the socket; the other methods
        // take no lock and rely on their single read of the field.
        synchronized (this){
            if(socket!=null){
                socket.close();
                socket=null;
            }
        }
    }

    public DatagramPacket receive() throws IOException {
        DatagramSocket current=socket;
        if(current==null){
            throw new IOException("DatagramSocket已被关闭！");
        }
        // Fixed 1024-byte buffer: longer datagrams are truncated to 1024 bytes.
        DatagramPacket dp=new DatagramPacket(new byte[1024],1024);
        current.receive(dp);
        return dp;
    }

    /**
     * 按指定地址发送数据
     */
    public void send(byte[] data,String dstAddr,int dstPort) throws IOException {
        DatagramSocket current=socket;
        if(current==null){
            throw new IOException("DatagramSocket已被关闭！");
        }
        DatagramPacket datagramPacket=new DatagramPacket(
                data,data.length, InetAddress.getByName(dstAddr),dstPort);
        current.send(datagramPacket);
    }

    /**
     * Receive timeout in milliseconds; 0 waits forever, and an expired wait makes receive throw
     * SocketTimeoutException.
     */
    public void setTimeout(int ts) throws IOException {
        DatagramSocket current=socket;
        if(current==null){
            throw new IOException("DatagramSocket已被关闭！");
        }
        current.setSoTimeout(ts);
    }
}
