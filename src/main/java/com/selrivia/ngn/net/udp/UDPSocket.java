/*
 * Runs one bound, non-blocking UDP channel on its own thread. init opens and binds the channel,
 * registers it with a selector, and starts the dispatcher and the optional retry service; run then
 * receives datagrams until destroy. When a retry service exists, a datagram of exactly four bytes
 * is read as an ack that confirms its sequence id. Any other datagram is copied out and handed to
 * the dispatcher on this thread. send writes a buffer and updates the counters, while sendRetry
 * stamps a sequence id into the first four bytes and queues the buffer for resending. Callers use
 * init, then start, then destroy.
 */
package com.selrivia.ngn.net.udp;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UDPSocket extends Thread {

    private static final Logger logger = LoggerFactory.getLogger(UDPSocket.class);

    /**
     * Switch shared by every instance; when set, each sent buffer's backing array is logged.
     */
    public static boolean IsDebugMode = false;

    //Bind Host
    private String host;

    //Bind Port
    private int port;

    //DataReceiveCount
    private int dataReceiveCount = 0;

    //ByteReceiveCount
    private int byteReceiveCount = 0;

    //DataSendCount
    private int dataSendCount = 0;

    //ByteSendCount
    private int byteSendCount = 0;

    //SocketReceiveBufferSize
    private int socketReceiveBufferSize = 256 * 1024;

    //SocketSendBufferSize
    private int socketSendBufferSize = 256 * 1024;

    //DataReceiveBufferSize
    private int dataReceiveBufferSize = 65535; //(2^16 - 1)

    /**
     * Opened in init. run blocks on it, and destroy closes it.
     */
    private Selector selector = null;
    /**
     * Null until init, so send and connect need init to have run first.
     */
    private DatagramChannel channel = null;
    /**
     * Called on the receive thread for every datagram that is not an ack.
     */
    UDPDataDispatcher dataDispatcher = null;
    /**
     * volatile so that destroy, called on another thread, stops the run loop.
     */
    private volatile boolean isRunning = false;

    //LastSendTime TimeTick
    private long lastSendTime = 0;

    //LastReceiveTime TimeTick
    private long lastReceiveTime = 0;

    private Map<String, Object> objectMap = null;
    /**
     * Null when the constructor got a retryQueueSize of 0 or less. In that case sendRetry sends
     * plain datagrams, and four-byte datagrams reach the dispatcher.
     */
    private UDPRetryService retryService = null;

    public Map<String, Object> getObjectMap() {
        return objectMap;
    }

    public void setObjectMap(Map<String, Object> objectMap) {
        this.objectMap = objectMap;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getDataReceiveCount() {
        return dataReceiveCount;
    }

    public int getByteReceiveCount() {
        return byteReceiveCount;
    }

    public int getDataSendCount() {
        return dataSendCount;
    }

    public int getByteSendCount() {
        return byteSendCount;
    }

    public int getSocketReceiveBufferSize() {
        return socketReceiveBufferSize;
    }

    public int getSocketSendBufferSize() {
        return socketSendBufferSize;
    }

    public int getDataReceiveBufferSize() {
        return dataReceiveBufferSize;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    /**
     * 初始化构造函数（创建SOCKET带数据重发）
     * @param host IP
     * @param port 端口
     * @param socketReceiveBufferSize 输入缓存大小
     * @param socketSendBufferSize 输出缓存大小
     * @param dataReceiveBufferSize
     * @param dataDispatcher 数据分发处理器
     * */
    public UDPSocket(String host, int port, int socketSendBufferSize, int socketReceiveBufferSize,
                     int dataReceiveBufferSize, UDPDataDispatcher dataDispatcher, UDPRetryFailedHandler retryFaildHandler, int retryQueueSize) {
        // Only this constructor passes a failure handler. A retryQueueSize of 0 or less leaves
        // retryService null and the handler unused.
        this.host = host;
        this.port = port;
        this.socketSendBufferSize = socketSendBufferSize;
        this.socketReceiveBufferSize = socketReceiveBufferSize;
        this.dataReceiveBufferSize = dataReceiveBufferSize;
        this.dataDispatcher = dataDispatcher;

        if (retryQueueSize > 0) {
            retryService = new UDPRetryService(this, retryFaildHandler, retryQueueSize);
        }
    }

    /**
     * 初始化构造函数（创建SOCKET）
     * @param host IP
     * @param port 端口
     * @param socketReceiveBufferSize 输入缓存大小
     * @param socketSendBufferSize 输出缓存大小
     * @param dataReceiveBufferSize
     * @param dataDispatcher 数据分发处理器
     * @param retryQueueSize 数据缓存队列大小
     * */
    public UDPSocket(String host, int port, int socketSendBufferSize, int socketReceiveBufferSize,
                     int dataReceiveBufferSize, UDPDataDispatcher dataDispatcher, int retryQueueSize) {
        this.host = host;
        this.port = port;
        this.socketSendBufferSize = socketSendBufferSize;
        this.socketReceiveBufferSize = socketReceiveBufferSize;
        this.dataReceiveBufferSize = dataReceiveBufferSize;
        this.dataDispatcher = dataDispatcher;

        if (retryQueueSize > 0) {
            // With no failure handler, messages that run out of retries are only logged as
            // warnings.
            retryService = new UDPRetryService(this, null, retryQueueSize);
        }
    }

    /**
     * 初始化构造函数(创建SOCKET不带数据重发)
     * @param host IP
     * @param port 端口
     * @param socketReceiveBufferSize 输入缓存大小
     * @param socketSendBufferSize 输出缓存大小
     * @param dataReceiveBufferSize
     * @param dataDispatcher 数据分发处理器
     * */
    public UDPSocket(String host, int port, int socketSendBufferSize, int socketReceiveBufferSize,
                     int dataReceiveBufferSize, UDPDataDispatcher dataDispatcher) {
        // A retry size of 0 means there is no retry service.
        this(host, port, socketSendBufferSize, socketReceiveBufferSize, dataReceiveBufferSize, dataDispatcher, 0);
    }

    /** 检查运行状态 */
    public boolean status() {
        return isRunning;
    }

    public boolean init() {
        try {
            channel = DatagramChannel.open();

            DatagramSocket socket = channel.socket();
            socket.setReceiveBufferSize(socketReceiveBufferSize);
            socket.setSendBufferSize(socketSendBufferSize);

            // The channel must be non-blocking before register; a blocking channel makes register
            // throw IllegalBlockingModeException.
            channel.configureBlocking(false);
            // If binding fails, for example because the port is in use, control goes to the catch
            // with isRunning still false.
            socket.bind(new InetSocketAddress(host, port));

            selector = Selector.open();
            channel.register(selector, SelectionKey.OP_READ);

            // Set before the dispatcher and the retry service start, so an exception from either
            // still returns true and leaves the channel open.
            isRunning = true;

            dataDispatcher.init();

            if (retryService != null) {
                retryService.start();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // A failed open or bind must not keep the channel, nor the port, open.
            if (!isRunning && channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
        }

        // If this is false, a later start returns at once, because run's loop checks isRunning.
        return isRunning;
    }

    /**
     * Receive loop for this thread. One direct buffer of dataReceiveBufferSize bytes is reused,
     * and a larger datagram is cut to that size because receive silently drops what does not fit.
     */
    public void run() {
        // Allocate the receive buffer
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(dataReceiveBufferSize);

        while (isRunning) {
            try {
                // Blocks until the channel is readable. After destroy closes the selector, select
                // returns or throws, and the loop ends because isRunning is already false.
                int eventsCount = selector.select();

                if (eventsCount > 0) {
                    Set<SelectionKey> selectedKeys = selector.selectedKeys();
                    Iterator<SelectionKey> iterator = selectedKeys.iterator();
                    while (iterator.hasNext()) {
                        SelectionKey sk = iterator.next();
                        // The selector never removes keys from its selected set; without this
                        // removal the key would be processed again on later passes.
                        iterator.remove();

                        if (sk.isReadable()) {
                            DatagramChannel datagramChannel = (DatagramChannel) sk.channel();
                            SocketAddress sa = datagramChannel.receive(byteBuffer);

                            // Sets the limit to the number of bytes received and the position to
                            // 0.
                            byteBuffer.flip();

                            // Only a payload of exactly four bytes counts as an ack, such as the
                            // echo sent by UDPRetryDataDispatcher. While a retry service exists, a
                            // four-byte application message is also read as an ack.
                            if (byteBuffer.remaining() == 4 && retryService != null) {
                                // Big-endian, the same order that byteArrayToInt uses on the
                                // receiving side.
                                int seqId = byteBuffer.getInt();
                                // Resets the shared buffer for the next receive.
                                byteBuffer.clear();

                                byteReceiveCount += 4;

                                //回执包
                                if (seqId > 0) {
                                    // getSeqId never hands out ids of 0 or less, so such values
                                    // are ignored.
                                    retryService.confirm(seqId, sa);
                                }
                            } else {
                                // The bytes are copied because the next receive overwrites the
                                // buffer while the dispatcher or its handlers may still hold the
                                // data.
                                byte[] data = new byte[byteBuffer.remaining()];
                                byteBuffer.get(data);
                                byteBuffer.clear();

                                byteReceiveCount += data.length;

                                // Dispatch runs on this receive thread, so a slow dispatcher
                                // delays every later datagram.
                                dataDispatcher.dispatch(this, sa, data);
                            }

                            // Acks are counted here as received datagrams too.
                            dataReceiveCount++;

                            lastReceiveTime = System.currentTimeMillis();
                        }
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public void connect(SocketAddress remote) throws IOException {
        // Once connected, the channel only exchanges datagrams with that peer.
        channel.connect(remote);
    }

    public void disconnect(SocketAddress remote) throws IOException {
        // The address argument is not used; the channel disconnects from whatever peer it has.
        channel.disconnect();
    }

    /**
     * 发送消息
     * @param address 发送到的地址
     * @param data 发送的数据
     * */
    public void send(SocketAddress address, byte[] data) throws Exception {
        // wrap shares the caller's array rather than copying it.
        send(address, ByteBuffer.wrap(data));
    }

    /**
     * 发送消息
     * @param address 发送到的地址
     * @param buffer 发送数据
     * */
    public void send(SocketAddress address, ByteBuffer buffer) throws Exception {
        // Sends from the buffer's position to its limit and advances the position. In non-blocking
        // mode this may return 0 and send nothing when the socket buffer is full, and that 0 is
        // what gets counted.
        int sentBytes = channel.send(buffer, address);

        if (IsDebugMode) {
            logger.debug(new StringBuilder("Send Data(").append(Arrays.toString(buffer.array())).append(")")
                    .append(" To ").append(address).toString());
        }

        // The caller, the retry thread and handlers may send at once.
        synchronized (this) {
        dataSendCount++;

        byteSendCount += sentBytes;

        lastSendTime = System.currentTimeMillis();
        }
    }


    /**
     * 有重试机制的发送消息
     * @param address 发送到的地址
     * @param data 发送数据
     * @param retryInteval 重试间隔
     * @param maxSendCount 最大发送次数
     * */
    public void sendRetry(SocketAddress address, byte[] data, int retryInteval, int maxSendCount) throws Exception {
        sendRetry(address, ByteBuffer.wrap(data), retryInteval, maxSendCount);
    }

    /**
     * 有重试机制的发送消息
     * @param address 发送到的地址
     * @param buffer 发送数据
     * @param retryInteval 重试间隔
     * @param maxSendCount 最大发送次数
     * */
    public void sendRetry(SocketAddress address, ByteBuffer buffer, int retryInteval, int maxSendCount) throws Exception {
        // Stays 0 when there is no retry service, and the buffer then goes out unchanged.
        int seqId = 0;

        if (retryService != null) {
            //序列化ID
            seqId = retryService.getSeqId();
            // putInt writes at the buffer's position, which is 0 for a wrapped array, so the id
            // replaces the first four payload bytes. A 10-byte message still sends 10 bytes, with
            // bytes 0–3 holding the id. A buffer shorter than four bytes throws
            // BufferOverflowException.
            buffer.putInt(seqId);
            // rewind moves the position back to 0, so both the first send and the queued buffer
            // start at the id.
            buffer.rewind();

            //序列化ID、重试间隔
            retryService.addToQueue(seqId, address, buffer, retryInteval, maxSendCount);
        }

        // The entry is queued before the first send, so an ack that arrives at once already finds
        // it. The retry thread rewinds this same buffer object before each resend.
        send(address, buffer);
    }

    /** 销毁 */
    public void destroy() {
        // Cleared first, so the receive loop exits once closing the selector wakes it.
        isRunning = false;

        if (retryService != null) {
            retryService.stop();
        }

        if (channel != null) {
            try {
                // Closing the channel releases the bound port.
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The dispatcher is shut down last, after the channel and selector it reads from are
        // closed.
        dataDispatcher.destory();
    }

    public static void main(String[] args) {
        UDPSocket us = new UDPSocket("0.0.0.0", 5057, 256 * 1024, 2 * 1024 * 1024, 65536, new UDPDataDefaultDispatcher(), 100);
        us.init();
        us.start();

        long timeDiff = 0;
        int sendCount = 0;
        int dataNum = 3;
        int sendBytes = 0;

        try {
            String s = "1234567890";
            long start = System.currentTimeMillis();

            InetSocketAddress address = new InetSocketAddress("127.0.0.1", 60000);
            for (int i = 0; i < dataNum; i++) {
                byte[] buffer = s.getBytes();

                us.sendRetry(address, buffer, 3000, 3);

                sendCount++;
                sendBytes += buffer.length;
            }

            long end = System.currentTimeMillis();
            timeDiff = end - start;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        System.out.println(new StringBuilder("时间消耗:").append(timeDiff).append("ms"));
        // Printed right after sending, so it reflects only the acks and datagrams received by
        // then. With sendCount 0 the division gives NaN.
        System.out.println(new StringBuilder("数据发送").append(((double)us.dataReceiveCount / sendCount)));
        System.out.println(new StringBuilder("字节发送").append(us.byteReceiveCount).append("/").append(sendBytes));

        try {
            // Keeps the process alive for 3,000,000 ms (50 minutes), so retries, acks and incoming
            // datagrams are handled before destroy.
            Thread.sleep(3000000);
        } catch (InterruptedException e) {
            logger.error(e.getMessage(), e);
        }

        us.destroy();
    }
}
