package com.mivaro.mobile.microshop.popularize.task;

// P11-SKELETON
public class PgShareLinkTask {
}
