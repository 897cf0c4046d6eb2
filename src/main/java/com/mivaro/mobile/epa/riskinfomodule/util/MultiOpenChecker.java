/*
 * Detects whether another instance of the same app is running on the device, recording the result
 * in one shared flag. startCheck resets the flag and starts a worker thread that tries to claim a
 * named LocalServerSocket. The worker then scans the localhost TCP ports listed in /proc/net/tcp6
 * and sends each one a message derived from the package name. Last, it binds its own loopback
 * server, which flags any connection that sends that same message. Results arrive from other
 * threads, so isMultiOpen may turn true only after startCheck returns.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.net.LocalServerSocket;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.riskinfomodule.util.shell.ShellCommandUtil;
import com.mivaro.mobile.epaencryption.Md5Encrypt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * 判断自身app是否有多开
 */

public class MultiOpenChecker {

    /**
     * 多开标志，true表示多开
     */
    private static volatile boolean multiOpen = false;
    /**
     * Kept in a static field so the socket name stays bound for as long as this process holds it.
     */
    private static volatile LocalServerSocket localLock = null;
    /**
     * Set before bindServer runs so that later startCheck calls do not bind a second server;
     * scanOpenPorts also reads it to skip its own port.
     */
    private static volatile boolean serverStarted = false;
    /**
     * Port the own server bound to; it stays 0 until a bind succeeds.
     */
    private static int localPort = 0;

    /**
     * Handles one accepted connection. It reads until the peer closes its output and flags
     * multi-open when a chunk, once trimmed, equals the expected message.
     */
    private static class ServerThread extends Thread {
        private final String message;
        private final Socket accept;

        private ServerThread(String message, Socket accept) {
            super();
            this.message = message;
            this.accept = accept;
        }

        @Override
        public void run() {
            if (accept == null) {
                return;
            }
            InputStream inputStream = null;
            try {
                inputStream = accept.getInputStream();
                // Each read of up to 4096 bytes is decoded with the platform default charset and
                // compared on its own.
                byte buf[] = new byte[1024 * 4];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    String text = new String(buf, 0, len);
                    if (text.trim().equals(message)) {
                        //判断收到的报文和自身广播出去的报文一样，则说明多开了
                        multiOpen = true;
                    }
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException io) {
                    LogUtils.logException(io);
                }
                try {
                    if (accept != null) {
                        accept.close();
                    }
                } catch (IOException io) {
                    LogUtils.logException(io);
                }
            }
        }
    }

    /**
     * Connects to one localhost port and sends the message. It then reads whatever the peer sends
     * back and flags multi-open on an exact trimmed match.
     */
    private static class ClientThread extends Thread {
        String message;
        int port;

        @Override
        public void run() {
            super.run();

            Socket socket = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            BufferedReader mBufReader = null;
            try {
                String host = "127.0.0.1";
                socket = new Socket(host, port);
                // The 2000 ms read timeout stops a silent listener from holding this thread; the
                // resulting exception is swallowed below.
                socket.setSoTimeout(2000);//读取超时
                outputStream = socket.getOutputStream();

                outputStream.write((message + "\n").getBytes("utf-8"));
                outputStream.flush();     //清空缓存
                // Half-closing lets a reader such as ServerThread see end of stream and leave its
                // loop, while this side can still read a reply.
                socket.shutdownOutput();  //告诉服务器发送完毕
                inputStream = socket.getInputStream();
                mBufReader = new BufferedReader(new InputStreamReader(inputStream), 512 * 1000);
                char buf[] = new char[512 * 1000];
                int len;
                while ((len = mBufReader.read(buf, 0, buf.length)) > 0) {
                    String reply = new String(buf, 0, len);
                    Log.d("MultiOpen Check", "ClientThread: " + reply);
                    if (reply.trim().equals(message)) {
                        //判断收到的报文和自身广播出去的报文一样，则说明多开了
                        multiOpen = true;
                    }
                }
            } catch (ConnectException e) {
                // Refused connections are only logged; all other socket and encoding errors are
                // ignored.
                Log.d("MultiOpen Check", port + " port refused");
            } catch (SocketException e) {

            } catch (UnknownHostException e) {

            } catch (UnsupportedEncodingException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    LogUtils.logException(e);
                }

                try {
                    if (mBufReader != null) {
                        mBufReader.close();
                    }
                } catch (IOException e) {
                    LogUtils.logException(e);
                }

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException io) {
                    LogUtils.logException(io);
                }
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException io) {
                    LogUtils.logException(io);
                }
            }
        }

        private ClientThread(String message, int port) {
            super();
            this.message = message;
            this.port = port;
        }
    }

    /**
     * Collects the ports of the lines that contain the marker and starts one ClientThread per
     * port. It returns early when the shell output is null or blank, or when no port is found.
     */
    private static void scanOpenPorts(String message) {
        String text = ShellCommandUtil.execShell("cat /proc/net/tcp6");
        if (text == null || "".equals(text.trim())) {
            return;
        }
        String lines[] = text.split("\n");
        ArrayList<Integer> ports = new ArrayList<>();
        for (int p = 0, size = lines.length; p < size; p++) {
            String line = lines[p];
            int index = line.indexOf("0100007F:");
            if (index >= 0) {
                //is local host port
                int length = line.length();
                // Takes the four characters after the nine-character marker and parses them as
                // hex, so "1F90" gives 8080. If fewer than four characters remain, the substring
                // is shorter, so "1F" gives 31.
                int startIndex = index + 9;
                int endIndex = startIndex + 4;
                if (length > startIndex) {
                    endIndex = length >= endIndex ? endIndex : length;
                    String text1 = lines[p].substring(startIndex, endIndex);
                    if (!"".equals(text1.trim())) {
                        Integer port = Integer.parseInt(text1, 16);
                        // Skips this process's own server port, but only after a bind has
                        // succeeded. On the first startCheck the scan runs before bindServer, so
                        // no port is skipped.
                        if (localPort > 0 && port == localPort && serverStarted) {
                            continue;
                        }
                        ports.add(port);
                    }
                }
            }
        }
        if (ports.isEmpty()) {
            return;
        }
        //遍历发送
        for (int port : ports) {
            // Client threads run at the same time as this loop, so the flag may become true only
            // after several more threads have started.
            if (multiOpen) {
                break;
            } else {
                new ClientThread(message, port).start();
            }
        }
    }

    /**
     * Public entry to the port scan; the outcome is reported later through isMultiOpen.
     */
    public static void checkPorts(String message) {
        scanOpenPorts(message);
    }

    public static boolean isMultiOpen() {
        return multiOpen;
    }

    /**
     * Returns true only when creating the LocalServerSocket throws, for example because another
     * process already has the name bound. Returns false when this process already holds the lock
     * or has just acquired it.
     */
    private static boolean tryLockSocket(String socketName) {
        if (localLock != null) {
            return false;
        }
        try {
            localLock = new LocalServerSocket(socketName);
        } catch (IOException e) {
            LogUtils.logException(e);
            return true;
        }
        return false;
    }

    public static synchronized void startCheck(final Context context, final String name) {
        // Reset first so that a previous result does not carry over; with a null context the check
        // ends here and reports false.
        multiOpen = false;
        if (context == null) {
            return;
        }
        //启动一个线程去判断是否多开
        Thread thread = new Thread(new Runnable() {
            // ORing with the current flag keeps a true already set by a server or client thread.
            // An empty name falls back to the package name.
            @Override
            public void run() {
                //利用LocalServerSocket判断是否已有同名实例
                multiOpen = tryLockSocket(TextUtils.isEmpty(name) ? context.getPackageName() : name) || multiOpen;
                //利用服务循环去判断app是否是多开的
                String md5 = Md5Encrypt.getMD5HexStr(context.getPackageName());
                //计算本机是否多开
                checkPorts(md5);

                // The flag is set before the call because bindServer blocks this worker thread in
                // its accept loop; the flag stops later calls from binding again.
                if (!serverStarted) {
                    serverStarted = true;
                    bindServer(md5, 0);
                }
            }
        });
        thread.start();

    }

    /**
     * Binds a loopback server on a random port and hands each accepted connection to a
     * ServerThread. On BindException it retries on a new port, making at most ten attempts in all
     * (count 0 to 9).
     */
    private static void bindServer(final String message, int count) {
        if (count >= 10) {
            return;
        }
        SecureRandom random = new SecureRandom();
        try {
            // nextInt(55534) yields 0 to 55533, so the port lies in 10000 to 65533.
            int port = random.nextInt(55534) + 10000;
            ServerSocket serverSocket = new ServerSocket();
            serverSocket.bind(new InetSocketAddress("127.0.0.1", port));
            localPort = port;
            // Blocks this thread indefinitely; only an IOException from accept ends the loop.
            while (true) {
                Socket accept = serverSocket.accept();
                new ServerThread(message, accept).start();
            }

        } catch (BindException e) {
            bindServer(message, count + 1);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }
}
