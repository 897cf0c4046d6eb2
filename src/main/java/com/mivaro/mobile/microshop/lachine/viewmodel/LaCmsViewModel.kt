/*
 * Loads three independent pieces of page data, each through its own network task, and exposes them
 * as LiveData. Every loader creates a new task, attaches a result listener and executes it;
 * results are delivered with postValue, which may be called off the main thread. On failure
 * nothing is posted, so observers keep the last value and get no error signal.
 */
package com.mivaro.mobile.microshop.lachine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask
import com.mivaro.mobile.microshop.lachine.bean.CmsLachineBean
import com.mivaro.mobile.microshop.lachine.bean.MonthRewardInfo
import com.mivaro.mobile.microshop.lachine.task.CmsLachineTask
import com.mivaro.mobile.microshop.lachine.task.MonthRewardTask
import com.mivaro.mobile.microshop.lachine.task.ShareUrlTask

class LaCmsViewModel : ViewModel() {

    val cmsLachineList = MutableLiveData<List<CmsLachineBean?>>()
    val cmsText = MutableLiveData<String>()
    val monthReward = MutableLiveData<MonthRewardInfo>()

    /**
     * Each call starts a fresh request and does not cancel an earlier one still running, so an
     * older result may post after a newer one.
     */
    fun loadCmsLachineList() {
        val cmsLachineTask = CmsLachineTask()
        cmsLachineTask.setOnResultListener(object : SuningNetTask.OnResultListener {
            override fun <T> onResult(task: SuningNetTask<T>?, result: SuningNetResult) {
                if (result.isSuccess) {
                    val list = result.data as List<CmsLachineBean?>
                    cmsLachineList.postValue(list)
                }
            }
        })
        cmsLachineTask.execute()
    }

    fun loadCmsText() {
        val shareUrlTask = ShareUrlTask()
        shareUrlTask.setOnResultListener(object : SuningNetTask.OnResultListener {
            override fun <T> onResult(task: SuningNetTask<T>?, result: SuningNetResult) {
                if (result.isSuccess) {
                    // The nullable cast lets a successful result with null data post null to
                    // cmsText.
                    cmsText.postValue(result.data as String?)
                }
            }
        })
        shareUrlTask.execute()
    }

    fun loadMonthReward(activityId: String?) {
        val monthRewardTask = MonthRewardTask(activityId)
        monthRewardTask.setOnResultListener(object : SuningNetTask.OnResultListener {
            override fun <T> onResult(task: SuningNetTask<T>?, result: SuningNetResult) {
                if (result.isSuccess) {
                    monthReward.postValue(result.data as MonthRewardInfo)
                }
            }
        })
        monthRewardTask.execute()
    }
}
