package com.mivaro.service.ebuy.service.sale;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * Where the current sale came from: the first-level source (the entry the user came in by) and
 * the trace id of the rebate channel. Both are kept for the running app and cleared on exit.
 */
public class SaleService implements SuningService {

    private String oneLevelSource = "";

    private String traceId = "";

    public String getOneLevelSource() {
        return oneLevelSource;
    }

    public void setOneLevelSource(String oneLevelSource) {
        this.oneLevelSource = oneLevelSource == null ? "" : oneLevelSource;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId == null ? "" : traceId;
    }

    @Override
    public void onApplicationCreate(SNApplication application) {
    }

    @Override
    public void onApplicationExit(SNApplication application) {
        oneLevelSource = "";
        traceId = "";
    }

    @Override
    public void onApplicationDestroy(SNApplication application) {
    }
}
