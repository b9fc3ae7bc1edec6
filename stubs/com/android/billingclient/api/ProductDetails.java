package com.android.billingclient.api;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Google Play Billing's product description, made from what a test registered with
 * {@link BillingClient#putProduct}: an in-app product has a one-time offer, a subscription one
 * monthly offer with a single recurring pricing phase.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String name;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String productType, String name, long priceAmountMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        String formatted = format(priceAmountMicros, currencyCode);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTime = null;
            PricingPhase phase = new PricingPhase(priceAmountMicros, formatted, currencyCode);
            // The offer token is the product id plus ".monthly", not an opaque token issued by
            // Play.
            offers = Collections.singletonList(new SubscriptionOfferDetails(productId + ".monthly",
                    new PricingPhases(Collections.singletonList(phase))));
        } else {
            oneTime = new OneTimePurchaseOfferDetails(priceAmountMicros, formatted, currencyCode);
            offers = null;
        }
    }

    private static String format(long micros, String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        int digits = Math.max(currency.getDefaultFractionDigits(), 0);
        // The price text uses the US-locale currency symbol and plain digits, not the user's
        // locale as Play formats it.
        return currency.getSymbol(Locale.US)
                + BigDecimal.valueOf(micros, 6).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives the name again, unlike Play Billing, where the description is its own text.
     */
    public String getDescription() {
        return name;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    /** The price that a one-time offer and a pricing phase both carry. */
    static class Price {
        private final long priceAmountMicros;
        private final String formattedPrice;
        private final String priceCurrencyCode;

        Price(long priceAmountMicros, String formattedPrice, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(long priceAmountMicros, String formattedPrice, String priceCurrencyCode) {
            super(priceAmountMicros, formattedPrice, priceCurrencyCode);
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase extends Price {
        PricingPhase(long priceAmountMicros, String formattedPrice, String priceCurrencyCode) {
            super(priceAmountMicros, formattedPrice, priceCurrencyCode);
        }

        /** One month per cycle (ISO 8601). */
        public String getBillingPeriod() {
            return "P1M";
        }

        /** Recurs until cancelled (1). */
        public int getRecurrenceMode() {
            return 1;
        }

        /** Zero: the phase has no fixed number of cycles. */
        public int getBillingCycleCount() {
            return 0;
        }
    }
}
