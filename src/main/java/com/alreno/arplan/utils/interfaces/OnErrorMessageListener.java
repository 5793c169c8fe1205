package com.alreno.arplan.utils.interfaces;

import com.android.billingclient.api.BillingResult;

/**
 * Told when a billing or ad step ended without success; the result carries the response code.
 */
public interface OnErrorMessageListener {
    void result(BillingResult billingResult);
}
