/*
 * Declares a Retrofit service with one form-encoded POST for app feedback. The API key goes in the
 * API_KEY header, the eight form fields go in the body, and the reply is parsed into
 * Model_ApiResponse.
 */
package com.elleDex.api;

import com.elleDex.modal.Model_ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("PostAppFeedback/AppPostFeedback")
    Call<Model_ApiResponse> insertFeedback(
            @Header("API_KEY") String apikey,
            @Field("AppName") String appname,
            @Field("VersionNo") String appversionno,
            @Field("Platform") String platform,
            @Field("PersonName") String personname,
            @Field("Mobile") String mobile,
            @Field("Email") String email,
            @Field("Message") String message,
            @Field("Remarks") String remarks
    );
}
