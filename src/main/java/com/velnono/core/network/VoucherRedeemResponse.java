package com.velnono.core.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The CMS's answer to a voucher redeem ({"voucherId", "email", "redeemed"}): whether that e-mail
 * had already redeemed the voucher, and the e-mail given; the app adds the voucher's image id to
 * show it on the confirmation.
 */
public class VoucherRedeemResponse implements Serializable {

    /**
     * The answer's "voucherId" has no field here, so Gson drops it.
     */
    @SerializedName("redeemed")
    private boolean mRedeemed;
    @SerializedName("email")
    private String mEmail;
    private String mVoucherImageId;

    /**
     * True when the voucher had already been redeemed with this e-mail (nothing new was recorded).
     */
    public boolean isRedeemed() {
        return mRedeemed;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getVoucherImageId() {
        return mVoucherImageId;
    }

    public void setVoucherImageId(String voucherImageId) {
        mVoucherImageId = voucherImageId;
    }
}
