package com.velnono.core.network;

/**
 * Body of a voucher redeem request: the voucher id and the values of its redeem form.
 */
// SKELETON: Vouchers
public class VoucherRedeemBodyRequest {

    public VoucherRedeemBodyRequest(String voucherId) {
    }

    /**
     * Adds the value of one form field, with the field's value type, label and input kind.
     */
    public void addDataValue(String value, String valueType, String label, String inputType) {
    }
}
