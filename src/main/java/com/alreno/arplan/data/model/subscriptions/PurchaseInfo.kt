package com.alreno.arplan.data.model.subscriptions

import com.android.billingclient.api.Purchase

/**
 * Groups billing purchases under one alrenoId; the list may be empty.
 */
data class PurchaseInfo(
    val alrenoId:String,
    val purchases:List<Purchase>
)
