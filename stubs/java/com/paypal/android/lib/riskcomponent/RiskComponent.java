// Stand-in for com.paypal.android.lib.riskcomponent.RiskComponent (PayPal risk component, not
// served): no risk service is reachable, so nothing is collected or sent; a pairing id is the one
// given.
package com.paypal.android.lib.riskcomponent;

import android.content.Context;

import java.util.Map;

public class RiskComponent {
    private static final RiskComponent INSTANCE = new RiskComponent();

    public static RiskComponent getInstance() {
        return INSTANCE;
    }

    public String init(Context context, SourceApp sourceApp, String appVersion, Map additionalParams) {
        return null;
    }

    public String generatePairingId(String pairingId) {
        return pairingId;
    }
}
