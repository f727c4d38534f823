package com.velnono.core.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of a voucher redeem request, written as JSON by Retrofit's Gson converter: the voucher id
 * and the values of its redeem form ({"voucherId", "data": [{"value", "valueType", "label",
 * "inputType"}]}).
 */
public class VoucherRedeemBodyRequest {

    @SerializedName("voucherId")
    private String mVoucherId;
    @SerializedName("data")
    private ArrayList<DataValue> mData = new ArrayList<>();

    public VoucherRedeemBodyRequest(String voucherId) {
        mVoucherId = voucherId;
    }

    /**
     * Adds the value of one form field, with the field's value type, label and input kind.
     */
    public void addDataValue(String value, String valueType, String label, String inputType) {
        // Values are written to the JSON in the order they are added.
        mData.add(new DataValue(value, valueType, label, inputType));
    }

    private static class DataValue {
        @SerializedName("value")
        private String mValue;
        @SerializedName("valueType")
        private String mValueType;
        @SerializedName("label")
        private String mLabel;
        @SerializedName("inputType")
        private String mInputType;

        DataValue(String value, String valueType, String label, String inputType) {
            mValue = value;
            mValueType = valueType;
            mLabel = label;
            mInputType = inputType;
        }
    }
}
