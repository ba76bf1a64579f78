/*
 * Runs each ApiService call synchronously against Backend through the shared ApiClient and checks
 * the replies. Backend keeps its state in memory for the whole run, so tests that store data use
 * user names of their own. body executes a call and requires a successful status, and text also
 * reads and closes a raw ResponseBody. The expected counts follow from Backend's paging and from
 * its six videos.
 */
package com.mn.kashmiri.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mn.kashmiri.R;
import com.mn.kashmiri.model.HomeFragmentModel;
import com.mn.kashmiri.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import stubs.Backend;

/**
 * Each ApiService job through ApiClient against the backend replacement in stubs/. The server's
 * state lasts for the run, so each test takes a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private static final String PACKAGE = "com.mn.kashmiri";
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiService api;

    @Before
    public void startBackend() throws IOException {
        // Backend.start does nothing after the first test, and ApiClient keeps the instance built
        // on its first call.
        Backend.start(context.getString(R.string.base_url));
        api = ApiClient.getApiService(context);
    }

    private static <T> T body(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        assertTrue(response.isSuccessful());
        return response.body();
    }

    private static String text(Call<ResponseBody> call) throws IOException {
        // try-with-resources closes the body once it is read, which releases the connection.
        try (ResponseBody body = body(call)) {
            return body.string();
        }
    }

    @Test
    public void userIdIsOnePerDeviceAndTheNameIsStored() throws IOException {
        // Backend hands out ids per device, so a repeated device gets the same id and a new device
        // gets the next number.
        String userId = body(api.getUserId("device-a"));
        assertEquals(userId, body(api.getUserId("device-a")));
        assertNotEquals(userId, body(api.getUserId("device-b")));
        assertTrue(text(api.updateUserName(userId, "Mir")).contains("name=Mir"));
    }

    @Test
    public void settingsAreSavedAndAdFreeTurnsAdsOff() throws IOException {
        // A new user gets the settings as seeded. Once the user is marked ad free, Backend sends
        // ads_visibility 0, which Util stores as ads off.
        Util.saveSetting(context, body(api.getSettings("settings-user", 1)));
        assertEquals("http://localhost:8080/exit.png", Util.getExitImageLink(context));
        assertTrue(Util.shouldShowAds(context));
        body(api.updateOnServerThatUserMadeAdFree("settings-user"));
        Util.saveSetting(context, body(api.getSettings("settings-user", 2)));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void videoListsAreFilteredAndPaged() throws IOException {
        // Backend skips offset items and returns at most ten, matching the filter or keyword
        // against the title without regard to case. getLatestVideos with no filter returns 6, so
        // there are six videos; offsets 2 and 6 therefore leave 4 and 0 of them.
        assertEquals(2, body(api.getSearchVideos("u", "sufi", 0)).size());
        assertEquals(3, body(api.getHomeVideosByCategoryId(0, 2, "")).size());
        assertEquals(1, body(api.getHomeVideosBySubCategoryId(0, 21, "")).size());
        assertEquals(3, body(api.getHDVideos(0)).size());
        assertEquals(2, body(api.getTrendingVideos(0, "chakri")).size());
        assertEquals(6, body(api.getLatestVideos(0, "")).size());
        assertEquals(4, body(api.getHomeVideos("u", 2, "")).size());
        assertEquals(0, body(api.getHomeVideos("u", 6, "")).size());
    }

    @Test
    public void homeScreenModelHoldsItsFiveLists() throws IOException {
        // One watched video gives continue watching one entry. Recommended and new videos list all
        // six, and the two song lists take the categories that the seed names for them.
        body(api.insertUserVideo("home-user", "3", "3"));
        HomeFragmentModel home = body(api.getHomeFragment("home-user", 0));
        assertEquals(6, home.getRecommendedVideos().size());
        assertEquals(1, home.getContinueWatchingVideos().size());
        assertEquals(6, home.getNewVideos().size());
        assertEquals(3, home.getEvergreensongs().size());
        assertEquals(2, home.getOldsongs().size());
        assertNotNull(body(api.getCategoryVideos("home-user")));
    }

    @Test
    public void categoriesComeInThreeLists() throws IOException {
        // Backend picks the list by the digit in the path, and no digit means list 1.
        assertEquals(2, body(api.getCategories()).size());
        assertEquals(1, body(api.getCategories2()).size());
        assertEquals(1, body(api.getCategories3()).size());
    }

    @Test
    public void favouritesAreAddedRemovedListedAndCleared() throws IOException {
        // Favourites are a set per user and package: adding 1 and 2 gives two, removing 1 leaves
        // one, and another package sees none.
        text(api.addFavouriteVideo("fav-user", PACKAGE, "1"));
        assertEquals("2 favourites", text(api.addFavouriteVideo("fav-user", PACKAGE, "2")));
        assertEquals("1 favourites", text(api.removeFavouriteVideo("fav-user", PACKAGE, "1")));
        assertEquals(1, body(api.getFavouriteVideos("fav-user", PACKAGE)).size());
        assertEquals(0, body(api.getFavouriteVideos("fav-user", "other.package")).size());
        text(api.removeAllFavouriteVideos("fav-user", PACKAGE));
        assertEquals(0, body(api.getFavouriteVideos("fav-user", PACKAGE)).size());
        assertNotNull(body(api.setFavouriteVideo("fav-user", "4")));
    }

    @Test
    public void historyIsAddedListedAndRemovedAndLeavesTheUnwatchedToNotify() throws IOException {
        // History is kept per user only, whatever the package. With videos 1 and 2 watched, the
        // notification list holds the other four of the six.
        body(api.insertUserVideo("history-user", "1", "1"));
        body(api.insertUserVideo("history-user", "2", "2"));
        assertEquals(2, body(api.getHistoryVideos("history-user", 0, PACKAGE)).size());
        assertEquals(4, body(api.getNotificationVideos("history-user", 0, "")).size());
        assertNotNull(body(api.getNotificationVideo("history-user")));
        assertEquals("1 watched", text(api.removeHistory("history-user", PACKAGE, "1")));
        text(api.removeAllHistory("history-user", PACKAGE));
        assertEquals(0, body(api.getHistoryVideos("history-user", 0, PACKAGE)).size());
    }

    @Test
    public void suggestedVideosComeAsFavourite() throws IOException {
        assertNotNull(body(api.getSuggestedVideos("u", "4", 2, PACKAGE)));
    }

    @Test
    public void feedbackReviewCommentAndVideoErrorAreStoredUnderTheirKeys() throws IOException {
        // Backend stores each query with its keys sorted, so the expected text lists them
        // alphabetically. dbname is not among the test's arguments, so ApiService adds it.
        assertTrue(text(api.feedback("Mir", "123", "bug", "hello")).contains("dbname=kashmirivideos, message=hello, mobile=123, name=Mir, type=bug"));
        assertTrue(body(api.saveReview("u", "good")).contains("review=good"));
        assertTrue(body(api.addComment("u", "nice", "3")).contains("comment=nice"));
        assertTrue(body(api.updateVideoError("broken", "3", "u")).contains("reason=broken, userid=u, videoid=3"));
        assertTrue(body(api.aboutUs()).startsWith("Kashmiri Videos"));
    }

    @Test
    public void adsAreServedAndTheirViewsRecorded() throws IOException {
        assertNotNull(body(api.getAds("ad-user", PACKAGE)));
        assertTrue(text(api.updateAdsSeen("ad-user", PACKAGE, "7")).contains("adid=7, package=com.mn.kashmiri, uid=ad-user"));
        // Each of these paths keeps its own count, so this first back-ad view is saved as number
        // 1.
        assertTrue(text(api.updateBackAdsSeen("ad-user", PACKAGE, "7")).startsWith("saved 1 "));
    }
}
