package com.velnono.core.network;

import java.io.Serializable;

/**
 * The CMS's answer to a voucher redeem: whether it was already redeemed and the e-mail given;
 * the app adds the voucher's image id to show it on the confirmation.
 */
// SKELETON: Vouchers
public class VoucherRedeemResponse implements Serializable {

    public boolean isRedeemed() {
        return false;
    }

    public String getEmail() {
        return null;
    }

    public String getVoucherImageId() {
        return null;
    }

    public void setVoucherImageId(String voucherImageId) {
    }
}
