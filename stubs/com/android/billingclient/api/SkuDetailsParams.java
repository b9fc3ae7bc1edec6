package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing's older product query; the project builds one but never sends it. */
public class SkuDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setType(String type) {
            return this;
        }

        public Builder setSkusList(List<String> skus) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
