package com.mivaro.mobile.microshop.microshop.task;

// P11-SKELETON
public class ModifyIntroductionTask {
}
