/*
 * Builds one shared Retrofit instance with a Gson converter on the first call, then returns that
 * same instance on every later call.
 */
package com.elleDex.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    // Access Contact API
    public static Retrofit getClientContact() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(" http://api.example/Api/MST_AppVersions/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }

}
