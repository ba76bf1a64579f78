/*
 * Builds the Retrofit ApiService once and hands the same instance to every caller. The scalars
 * converter is added first so the Call<String> methods get the plain reply text, and Gson parses
 * the rest.
 */
package com.mn.kashmiri.services;

import android.content.Context;

import com.mn.kashmiri.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's one Retrofit client, on the base URL of the base_url resource. The scalars converter
 * comes before Gson so that the Call<String> methods get the plain reply.
 */
public class ApiClient {

    private static ApiService apiService;

    public static ApiService getApiService(Context context) {
        // Only the first call's context supplies the base URL; later calls ignore their context.
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
