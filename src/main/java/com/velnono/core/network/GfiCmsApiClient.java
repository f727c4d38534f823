/*
 * Lazily creates one Retrofit service for the CMS endpoint and returns that same object on every
 * later call. Every request made through it passes the interceptor, which adds a Basic
 * Authorization header, and Retrofit's log lines go to Logcat at debug level.
 */
package com.velnono.core.network;

import android.util.Base64;
import android.util.Log;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class GfiCmsApiClient {

    private static final String TAG = GfiCmsApiClient.class.getSimpleName();

    private static GfiCmsApiService sService = null;

    public static GfiCmsApiService getInstance() {
        if (sService == null) {
            ApiRequestInterceptor requestInterceptor = new ApiRequestInterceptor();
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(requestInterceptor)
                    // headers carry the credentials, so only the basic request line is logged
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            Log.d(TAG, message);
                        }
                    })
                    .setEndpoint("https://cms.example/api")
                    .build();
            sService = restAdapter.create(GfiCmsApiService.class);
        }
        return sService;
    }

    private static class ApiRequestInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade requestFacade) {
            // The header value is rebuilt for each request rather than cached, from the fixed user
            // and key pair below.
            String authorizationValue = encodeCredentialsForBasicAuthorization();
            requestFacade.addHeader("Authorization", authorizationValue);
        }

        private String encodeCredentialsForBasicAuthorization() {
            final String userAndPassword = "YOUR_API_USER:YOUR_API_KEY";
            // NO_WRAP keeps the base64 text on one line, since the default flags insert line
            // breaks that would split the header value.
            return "Basic " + Base64.encodeToString(userAndPassword.getBytes(), Base64.NO_WRAP);
        }
    }
}
