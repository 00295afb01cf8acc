// Stand-in for com.visa.checkout.Profile (Visa Checkout SDK, not served): the merchant profile a
// checkout is started with.
package com.visa.checkout;

public class Profile {
    public static class ProfileBuilder {
        public ProfileBuilder(String merchantApiKey, String environment) {
        }

        public ProfileBuilder setDisplayName(String displayName) {
            return this;
        }

        public ProfileBuilder setDataLevel(String dataLevel) {
            return this;
        }

        public ProfileBuilder setAcceptCanadianVisaDebit(boolean accept) {
            return this;
        }

        public ProfileBuilder setEnableTokenization(boolean enable) {
            return this;
        }

        public ProfileBuilder setCardBrands(String[] cardBrands) {
            return this;
        }

        public ProfileBuilder setShippingCountries(String[] countries) {
            return this;
        }

        public ProfileBuilder setBillingCountries(String[] countries) {
            return this;
        }

        public Profile build() {
            return new Profile();
        }
    }
}
