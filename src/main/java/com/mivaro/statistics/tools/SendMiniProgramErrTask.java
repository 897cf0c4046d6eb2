package com.mivaro.statistics.tools;

import com.mivaro.statistics.sender.MiniProgramErrSender;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the mini program errors queued so far and sends them; kept for later in their queue.
 */
final class SendMiniProgramErrTask extends SendDataTask {

    private String data;

    SendMiniProgramErrTask(StatisticsService service) {
        super(service, MiniProgramErrSender.TYPE);
    }

    @Override
    String data() {
        if (data == null) {
            List<JSONObject> errors;
            synchronized (service.miniProgramErrList) {
                errors = new ArrayList<JSONObject>(service.miniProgramErrList);
                service.miniProgramErrList.clear();
            }
            // key not in the tree: named after the service's list
            data = AgentUtils.toJson(errors, service.getCommonData(), "miniProgramErrList");
        }
        return data;
    }
}
