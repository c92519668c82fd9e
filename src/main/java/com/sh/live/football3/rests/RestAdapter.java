/*
 * Builds a Retrofit client for the admin panel that parses JSON with Gson.
 */
package com.sh.live.football3.rests;

import com.sh.live.football3.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {
    // Built on the admin panel's URL as it stands now: the splash moves it to the mirrors.
    public static ApiInterface createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.ADMIN_PANEL_URL + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
