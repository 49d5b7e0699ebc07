package com.pelmelix.m2sdk.testing.business

/**
 * The outcome of the RF minimum-value tests on a record: passed until a strategy adds the name of
 * a test that failed ("RF_GSM", "RF_LTE").
 */
class RfTestResult {
    @JvmField
    val failedTests: ArrayList<String> = ArrayList()

    @JvmField
    var passed: Boolean = true
}
