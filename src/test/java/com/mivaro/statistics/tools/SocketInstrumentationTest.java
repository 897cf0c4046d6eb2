package com.mivaro.statistics.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.statistics.beans.CloseBean;
import com.mivaro.statistics.beans.ConnectBean;
import com.mivaro.statistics.beans.IoBean;
import com.mivaro.statistics.beans.SocketData;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** APM instrumentation: a socket opened through the agent's wrapper is recorded (connect, bytes written, open time) for the upload, and the buffered records stay for the flush. */
@RunWith(RobolectricTestRunner.class)
public class SocketInstrumentationTest {

    @Test
    public void aWrappedSocketRecordsItsConnectWriteAndClose() throws Exception {
        StatisticsService.getInstance().context = RuntimeEnvironment.getApplication();
        synchronized (SNInstrumentation.mSocketList) {
            SNInstrumentation.mSocketList.clear();
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int port;
        try (ServerSocket server = new ServerSocket(0, 1, loopback)) {
            port = server.getLocalPort();
            Socket socket = SocketInstrumentation.init(loopback, port);
            Socket peer = server.accept();
            OutputStream out = socket.getOutputStream();
            out.write("ping".getBytes("UTF-8"));
            out.close();
            socket.close();
            peer.close();
        }

        List<SocketData> records = new ArrayList<>(SNInstrumentation.mSocketList);
        assertEquals(records.toString(), 3, records.size());
        assertTrue(records.get(0) instanceof ConnectBean);
        assertTrue(((ConnectBean) records.get(0)).getAddress(), ((ConnectBean) records.get(0)).getAddress()
                .endsWith(":" + port));
        assertTrue(records.get(1) instanceof IoBean);
        assertTrue(records.get(1).toString(), records.get(1).toString().endsWith("|WRITE|4"));
        assertTrue(records.get(2) instanceof CloseBean);
    }

    @Test
    public void theBeansBufferedBeforeTheFlushAreKeptForIt() {
        StatisticsService service = StatisticsService.getInstance();
        service.handler = service.new ServiceHandler();
        synchronized (SNInstrumentation.mSocketList) {
            SNInstrumentation.mSocketList.clear();
        }
        for (int i = 0; i < 102; i++) {
            SocketInstrumentation.syncList(new CloseBean());
        }
        assertEquals(102, SNInstrumentation.mSocketList.size());
    }
}
