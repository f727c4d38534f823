package com.velnono.core.helper;

/**
 * Builds the public links the app shares.
 */
// SKELETON: Vouchers
public class URLBuilder {

    private URLBuilder() {
    }

    /**
     * Returns the share link of the voucher.
     */
    public static String shareVoucher(String voucherId) {
        return null;
    }
}
