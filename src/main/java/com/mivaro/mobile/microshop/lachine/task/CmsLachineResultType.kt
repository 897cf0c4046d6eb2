/*
 * Captures the full generic type SuningTaskResult<List<CmsLachineBean>> so Gson can rebuild it
 * despite type erasure.
 */
package com.mivaro.mobile.microshop.lachine.task

import com.google.gson.reflect.TypeToken
import com.mivaro.mobile.microshop.carrefour.bean.SuningTaskResult
import com.mivaro.mobile.microshop.lachine.bean.CmsLachineBean

class CmsLachineResultType : TypeToken<SuningTaskResult<List<CmsLachineBean>>>()
