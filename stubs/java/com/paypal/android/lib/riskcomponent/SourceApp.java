// Stand-in for com.paypal.android.lib.riskcomponent.SourceApp (PayPal risk component, not served):
// the app kind reported to the risk service.
package com.paypal.android.lib.riskcomponent;

public enum SourceApp {
    UNKNOWN
}
