/*
 * Launches MainActivity twice under Robolectric against Backend. It checks that the first launch
 * saves a user id and the settings and that the second launch reuses the id. The activity's calls
 * are enqueued, so after each launch the test polls the stored open count, which Util.saveSetting
 * raises; the wait ends once the settings reply is saved.
 */
package com.mn.kashmiri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.mn.kashmiri.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Backend;

/**
 * The app's start: launches MainActivity twice against the backend replacement in stubs/ and
 * prints what the launches saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);

    @Test
    public void launchesSaveTheUserIdOnceAndTheSettingsEachTime() throws Exception {
        Backend.start(context.getString(R.string.base_url));
        // Fixes the device id that the first launch sends to getUserId.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "launch-device");
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitOpenCount(1);
        String userId = Util.getUserId(context);
        assertFalse(userId.isEmpty());
        assertEquals("http://localhost:8080/exit.png", Util.getExitImageLink(context));
        // The id is now saved, so this launch skips getUserId and only fetches settings, which
        // raises the count to 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitOpenCount(2);
        assertEquals(userId, Util.getUserId(context));
        System.out.println("Saved by two launches: " + preferences.getAll());
    }

    private void awaitOpenCount(int count) throws InterruptedException {
        // Polls at most 100 times 50 ms, about five seconds, before the assertion below decides.
        for (int i = 0; i < 100 && preferences.getInt(Util.APP_OPEN_COUNT, 0) < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, preferences.getInt(Util.APP_OPEN_COUNT, 0));
    }
}
