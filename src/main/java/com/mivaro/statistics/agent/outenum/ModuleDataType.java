package com.mivaro.statistics.agent.outenum;

/**
 * The step of a module's loading that a time is given for. moduleEnd closes the module's record.
 * The http, json, jsonToBean and view steps are those StatisticsService.setModuleDataTime takes.
 */
public enum ModuleDataType {
    moduleStart,
    moduleEnd,
    willLoad,
    bindData,
    watchDog,
    staticLoad,
    willVisible,
    willInteractive,
    outWillLoad,
    outDidLoad,
    httpStart,
    httpEnd,
    jsonStart,
    jsonEnd,
    jsonToBeanStart,
    jsonToBeanEnd,
    viewStart,
    viewEnd
}
