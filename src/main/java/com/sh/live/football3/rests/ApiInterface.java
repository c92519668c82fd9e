/*
 * Retrofit interface for the single settings request, parsed into Setting.
 */
package com.sh.live.football3.rests;

import com.sh.live.football3.models.Setting;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {
    /**
     * The path has no leading slash, so it joins after the base path: base /sh/ gives
     * /sh/api/settings.json.
     */
    @GET("api/settings.json")
    Call<Setting> getAppConfig();
}
