/*
 * Loads reward detail data as one chain of network tasks: the activity list, then the chosen
 * activity's monthly reward, then one page of reward detail rows, each task started inside the
 * previous task's success callback. Results go out through separate LiveData fields, and
 * rewardSuccess reports how the whole chain ended: false on the first failure or an empty activity
 * list, true only once the detail rows arrive. A separate loader fetches one row's order detail.
 */
package com.mivaro.mobile.microshop.lachine.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask
import com.mivaro.mobile.microshop.lachine.bean.LaActivityInfo
import com.mivaro.mobile.microshop.lachine.bean.LaCusOrderDetailInfo
import com.mivaro.mobile.microshop.lachine.bean.LaRewardDetailInfo
import com.mivaro.mobile.microshop.lachine.bean.LachineRewardMergeBean
import com.mivaro.mobile.microshop.lachine.bean.MonthRewardInfo
import com.mivaro.mobile.microshop.lachine.task.ActivityListTask
import com.mivaro.mobile.microshop.lachine.task.MonthRewardTask
import com.mivaro.mobile.microshop.lachine.task.OrderDetailTask
import com.mivaro.mobile.microshop.lachine.task.RewardDetailTask

/**
 * 奖励明细数据
 */
class LaRewardViewModel : ViewModel() {

    /**
     * mergeReward bundles the chosen activity with its monthly reward and is posted before the
     * detail rows are requested.
     */
    val mergeReward = MutableLiveData<LachineRewardMergeBean>()
    val activityList = MutableLiveData<MutableList<LaActivityInfo>>()
    val rewardDetailList = MutableLiveData<MutableList<LaRewardDetailInfo>>()
    val selectedActivity = MutableLiveData<LaActivityInfo>()
    val rewardSuccess = MutableLiveData<Boolean>()
    val cusOrderDetail = MutableLiveData<LaCusOrderDetailInfo>()

    /**
     * selectedId picks the activity when it is non-empty; otherwise the first list entry is used.
     * page is forwarded only to RewardDetailTask.
     */
    fun loadActivityRewards(selectedId: String?, page: Int) {

        val activityListTask = ActivityListTask()
        activityListTask.setOnResultListener(object : SuningNetTask.OnResultListener {
            override fun <T> onResult(task: SuningNetTask<T>?, result: SuningNetResult) {
                if (result.isSuccess) {
                    val mergeBean = LachineRewardMergeBean()
                    // Entry 0 is the default choice, so an empty list ends the chain.
                    val list = result.data as MutableList<LaActivityInfo>
                    activityList.postValue(list)
                    if (list.isEmpty()) {
                        rewardSuccess.postValue(false)
                        return
                    }
                    var activityId = list[0].activityId
                    // Example: with ids ["a","b"], a null selectedId gives "a" and "b" gives "b".
                    // An id "z" absent from the list is still sent to the month and detail tasks,
                    // but selectedActivity is not posted and laActivityInfo stays null.
                    if (!TextUtils.isEmpty(selectedId)) {
                        activityId = selectedId
                    }
                    for (activityInfo in list) {
                        if (TextUtils.equals(activityId, activityInfo?.activityId)) {
                            selectedActivity.postValue(activityInfo)
                            mergeBean.laActivityInfo = activityInfo
                            break
                        }
                    }
                    // activityId is captured by the nested callbacks, so the month and detail
                    // requests always use the same id as this selection.
                    val monthRewardTask = MonthRewardTask(activityId)
                    monthRewardTask.setOnResultListener(object : SuningNetTask.OnResultListener {
                        override fun <T> onResult(monthTask: SuningNetTask<T>?, monthResult: SuningNetResult) {
                            if (monthResult.isSuccess) {
                                mergeBean.monthRewardInfo = monthResult.data as MonthRewardInfo
                                mergeReward.postValue(mergeBean)

                                //处理奖励列表任务
                                val rewardDetailTask = RewardDetailTask(activityId, page)
                                rewardDetailTask.setOnResultListener(object : SuningNetTask.OnResultListener {
                                    override fun <T> onResult(task: SuningNetTask<T>?, result: SuningNetResult) {
                                        if (result.isSuccess) {
                                            val rewardDetailInfo = result.data as MutableList<LaRewardDetailInfo>
                                            rewardDetailList.postValue(rewardDetailInfo)
                                            rewardSuccess.postValue(true)
                                        } else {
                                            // Posting null clears previously shown rows, whereas
                                            // the earlier failure branches leave rewardDetailList
                                            // untouched.
                                            rewardDetailList.postValue(null)
                                            rewardSuccess.postValue(false)
                                        }
                                    }
                                })
                                rewardDetailTask.execute()

                            } else {
                                rewardSuccess.postValue(false)
                            }
                        }
                    })
                    monthRewardTask.execute()

                } else {
                    rewardSuccess.postValue(false)
                }
            }
        })
        activityListTask.execute()
    }

    /**
     * rewardDetailInfo supplies the header fields that LaCusOrderDetailInfo does not parse from
     * the response.
     */
    fun loadCusOrderDetail(inviteCustNum: String?, activityId: String?, rewardDetailInfo: LaRewardDetailInfo) {
        val orderDetailTask = OrderDetailTask(inviteCustNum, activityId)
        orderDetailTask.setOnResultListener(object : SuningNetTask.OnResultListener {
            override fun <T> onResult(task: SuningNetTask<T>?, result: SuningNetResult) {
                if (result.isSuccess) {
                    val cusOrderDetailInfo = result.data as LaCusOrderDetailInfo
                    // The fields are copied onto the parsed object before it is posted, so
                    // observers never receive it without them.
                    cusOrderDetailInfo.photoImg = rewardDetailInfo.headUrl
                    cusOrderDetailInfo.nickName = rewardDetailInfo.nickName
                    cusOrderDetailInfo.updateTime = rewardDetailInfo.createTime
                    cusOrderDetail.postValue(cusOrderDetailInfo)
                } else {
                    // Posting null on failure lets an observer tell a failed load from a loaded
                    // detail.
                    cusOrderDetail.postValue(null)
                }
            }
        })
        orderDetailTask.execute()
    }

}
