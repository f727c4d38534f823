package com.velnono.core.helper;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Formats prices with the app's currency.
 */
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
     * Returns the price as shown to the guest: "" for an empty price, a text price as written, a
     * numeric price as an amount in the currency (ISO code, e.g. "EUR") in the current locale's
     * format ("€420.00" in English, "420,00 €" in French). A numeric price that is no number, or a
     * currency that is no ISO code, leaves the price as written.
     */
    public static String getPriceFormattedByCurrency(PriceType priceType, String price, String currency) {
        // A blank price gives "" for both types.
        if (price == null || price.trim().isEmpty()) {
            return "";
        }
        if (priceType != PriceType.NUMERIC) {
            return price;
        }
        try {
            // Made on each call so it follows the locale in force now; a language switch shows at
            // once.
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currency));
            return format.format(Double.parseDouble(price.trim()));
        } catch (RuntimeException e) {
            return price;
        }
    }
}
