/*
 * Sends monitoring payloads to the server. It builds a JSON body from the order id and the payload
 * list's toString, encrypts it with SymmetricCrypto and places the result in a parameter map. It
 * then queues a CashierBeanRequest through VolleyRequestManager with itself as the listener.
 */
package com.mivaro.mobile.paysdk.kernel.monitor.report;

import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MonitorReporter extends BaseRequestListener {
    public MonitorReporter() {
    }

    /**
     * Static, so it is read once when the class is initialised, and later changes to
     * serviceBaseUrl are not picked up.
     */
    private static final String baseUrl = EnvironmentUrls.getInstance().serviceBaseUrl;

    public void reportMonitor( String payOrderId, ArrayList<Object> payloads) {
        // A null order id or null payload list sends nothing.
        if (payOrderId == null || payloads == null) {
            return;
        }

        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("{");
        paramsBuilder.append(JsonFieldUtils.toJsonField((Object)payOrderId, "payOrderId"));

        paramsBuilder.append(",");
        // ArrayList.toString joins elements as "[a, b]", so the JSON strings from MonitorCache
        // arrive as one bracketed text value, not as a nested array.
        paramsBuilder.append(JsonFieldUtils.toJsonStringField(payloads.toString(),"monitorDetails"));

        paramsBuilder.append("}");

        EpaLog.debug("SdkDaqNetDataHelper", "monitorStatistic request param:" + paramsBuilder.toString());

        String paramStr = paramsBuilder.toString();
        HashMap symmetryParams = new HashMap();
        CashierBeanRequest kernelStringRequest = null;

        try {
            String symmetryParamValues = SymmetricCrypto.encryptWithType(paramStr, 0);
            // The encrypted body travels only inside symmetryParams, not as plain text.
            SymmetricCrypto.putSymmetryParams(symmetryParams, symmetryParamValues);

            kernelStringRequest = new CashierBeanRequest(
                    1,
                    MonitorReporter.baseUrl + "monitor/monitorStatistic.do?",
                    symmetryParams,
                    null,
                    null
                    );
        } catch (Exception e) {
            // On failure only the message is logged.
            EpaLog.error(e.getMessage());
        }

        // Passing this routes the request's callbacks to the BaseRequestListener methods this
        // class inherits.
        VolleyRequestManager.getInstance().addRequest(kernelStringRequest, this);
    }
}
