package com.velnono.core.network;

import com.velnono.core.model.PushTriggers;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1.9 interface of the CMS API (endpoint https://cms.example/api, see GfiCmsApiClient).
 * Every call is asynchronous and answers on its callback.
 */
public interface GfiCmsApiService {

    /**
     * Orders an instant service (form fields: name, firstName, roomId, date, appId, serviceName).
     */
    @FormUrlEncoded
    @POST("/instant-services")
    void sendInstantServices(@Field("name") String name, @Field("firstName") String firstName,
                             @Field("roomId") String roomId, @Field("date") String date,
                             @Field("appId") String appId, @Field("serviceName") String serviceName,
                             Callback<Response> callback);

    /**
     * Sends a push trigger, as JSON, once its item has been read.
     */
    @POST("/triggers")
    void sendTrigger(@Body PushTriggers pushTriggers, Callback<String> callback);

    /**
     * Redeems a voucher with the values of its form, as JSON.
     */
    @POST("/vouchers/redeem")
    void voucherRedeem(@Body VoucherRedeemBodyRequest request, Callback<VoucherRedeemResponse> callback);
}
