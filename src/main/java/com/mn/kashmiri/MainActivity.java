/*
 * On launch, makes sure a user id is saved and then fetches the settings, both asynchronously
 * through the shared ApiService. With no saved id it first asks the backend for one keyed on the
 * device's ANDROID_ID and saves it. Only then does it call getSettings, because getSettings sends
 * the saved id. With an id already saved it goes straight to getSettings, and the settings reply
 * is handed to Util.saveSetting.
 */
package com.mn.kashmiri;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.mn.kashmiri.model.Setting;
import com.mn.kashmiri.services.ApiClient;
import com.mn.kashmiri.services.ApiService;
import com.mn.kashmiri.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: asks the backend for a user id on the first open, then for the settings, and
 * keeps both with Util.
 */
public class MainActivity extends Activity {

    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getApiService(this);
        // An empty id means none has been saved yet, which is what UtilTest expects from getUserId
        // before saveUserId.
        if (Util.getUserId(this).isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            apiService.getUserId(deviceId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null body or a failed call saves nothing and skips getSettings, so this
                    // launch fetches no settings.
                    if (response.body() != null) {
                        Util.saveUserId(MainActivity.this, response.body());
                        getSettings();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } else {
            getSettings();
        }
    }

    private void getSettings() {
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.body() != null) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
            }
        });
    }
}
