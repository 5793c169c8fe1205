package com.alreno.arplan.data.model.install_referrer

/**
 * Bundles install referrer details with the alrenoId they belong to.
 */
data class InstallReferrerInfo(
    val alrenoId: String,
    val installReferrer: String,
    val referrerClickTimestampSeconds:Long,
    val installBeginTimestampSeconds:Long,
    val googlePlayInstantParam:Boolean
)
