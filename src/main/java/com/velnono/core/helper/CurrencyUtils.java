package com.velnono.core.helper;

/**
 * Formats prices with the app's currency.
 */
// SKELETON: Hotel item details
public class CurrencyUtils {

    /**
     * A numeric price is an amount; a text price is shown as written.
     */
    public enum PriceType {
        NUMERIC, TEXT
    }

    private CurrencyUtils() {
    }

    /**
     * Returns the price as shown to the guest, with the currency for a numeric price.
     */
    public static String getPriceFormattedByCurrency(PriceType priceType, String price, String currency) {
        return null;
    }
}
