/*
 * Checks Util's stored values and helpers under Robolectric, and the tests expect each one to
 * start from empty shared preferences. Some tests write raw values into the preferences file that
 * Util uses in order to set up a case, or read raw values back where the stored form matters. The
 * saveSetting helper builds a Setting from JSON, the way the backend reply arrives.
 */
package com.mn.kashmiri.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mn.kashmiri.R;
import com.mn.kashmiri.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);

    private void saveSetting(String json) {
        // Gson's fromJson reads leniently, so it accepts the unquoted keys and single quotes used
        // below. Keys left out stay null or 0 in the Setting.
        Util.saveSetting(context, new Gson().fromJson(json, Setting.class));
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        assertEquals("", Util.getUserId(context));
        Util.saveUserId(context, "user7");
        assertEquals("user7", Util.getUserId(context));
    }

    @Test
    public void appOpenCountReadsOneBeforeAnyOpenThenCountsUp() {
        // The count reads 1 with nothing stored, and 2 after two updates.
        assertEquals(1, Util.getAppOpenCount(context));
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertEquals(2, Util.getAppOpenCount(context));
    }

    @Test
    public void youtubeKeyFallsBackToTheResourceUntilSaved() {
        // Until a key is saved, the getter falls back to the mihir string resource.
        assertEquals(context.getString(R.string.mihir), Util.getYoutubeApiKey(context));
        Util.saveYoutubeApiKey(context, "saved-key");
        assertEquals("saved-key", Util.getYoutubeApiKey(context));
    }

    @Test
    public void saveSettingKeepsTheServerValuesAndCountsTheOpen() {
        saveSetting("{exit_image_link: 'exit', exit_image_click_link: 'exit-click', youtube_api_key: 'key',"
                + " local_ad_click_link: 'ad-click', local_ad_frequency: 4, local_ad_img_type: 'web',"
                + " local_ad_img_link: 'ad', ads_visibility: 0}");
        assertEquals("exit", Util.getExitImageLink(context));
        assertEquals("exit-click", Util.getExitImageClickLink(context));
        assertEquals("key", Util.getYoutubeApiKey(context));
        assertEquals("ad", Util.getLocalAdImageLink(context));
        assertEquals("ad-click", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
        // Frequency and visibility have no getter used here, so the raw stored values are read: 4
        // as saved, and ads_visibility 0 as false.
        assertEquals(4, preferences.getInt(Util.LOCAL_AD_IMG_FREQUENCY, 0));
        assertFalse(preferences.getBoolean(Util.ADS_VISIBILITY, true));
        // saveSetting itself counts an open, so one call gives 1 and the second call below gives
        // 2.
        assertEquals(1, Util.getAppOpenCount(context));

        // With only ads_visibility sent, the null strings fall back to the default link resources
        // and the image type falls back to "app"; 2 is stored as true.
        saveSetting("{ads_visibility: 2}");
        assertEquals(context.getString(R.string.exit_ad_image_default_link), Util.getExitImageLink(context));
        // The local ad click link shares its default with the exit image click link.
        assertEquals(context.getString(R.string.exit_ad_image_click_default_link), Util.getLocalAdImageClickLink(context));
        assertEquals("app", Util.getLocalAdImageType(context));
        assertTrue(preferences.getBoolean(Util.ADS_VISIBILITY, false));
        assertEquals(2, Util.getAppOpenCount(context));
    }

    @Test
    public void adsShowUnlessTheServerTurnsThemOffOrNoShareIsCounted() {
        // Ads show with nothing stored, stop when a share count of 0 is stored, show again at 3,
        // and stop once the server sends ads_visibility 0.
        assertTrue(Util.shouldShowAds(context));
        preferences.edit().putInt(Util.VIDEO_SHARE_COUNT, 0).apply();
        assertFalse(Util.shouldShowAds(context));
        preferences.edit().putInt(Util.VIDEO_SHARE_COUNT, 3).apply();
        assertTrue(Util.shouldShowAds(context));
        saveSetting("{ads_visibility: 0}");
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void rateDialogShowsEveryThirdOpenUntilRated() {
        // The count reads 1 here. Three updates bring it to 3, a multiple of three, and saving the
        // app as rated turns the dialog off.
        assertFalse(Util.shouldShowRateDialog(context));
        for (int i = 0; i < 3; i++) {
            Util.updateAppOpenCount(context);
        }
        assertTrue(Util.shouldShowRateDialog(context));
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdsDialogIsOffAtFrequencyZeroElseShowsEveryFrequencythOpen() {
        // At open count 8 with no frequency stored (0), the dialog is off. Frequency 4 divides 8,
        // so it shows, and at count 9 it does not.
        preferences.edit().putInt(Util.APP_OPEN_COUNT, 8).apply();
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        preferences.edit().putInt(Util.LOCAL_AD_IMG_FREQUENCY, 4).apply();
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        preferences.edit().putInt(Util.APP_OPEN_COUNT, 9).apply();
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void copyTextFillsTheClipboardAndToastsButIgnoresNull() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text changes neither the clipboard nor the toasts.
        Util.copyText(context, null);
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
        Util.copyText(context, "http://localhost:8080/video/1");
        assertEquals("http://localhost:8080/video/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentStartsAChooserWithSubjectAndTextButNothingForNullUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null url starts nothing. Otherwise the started intent is a chooser titled with
        // share_via, wrapping the share intent that carries the subject and the url as text.
        Util.shareIntent(activity, "title", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "title", "http://localhost:8080/video/1");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_via), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("title", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://localhost:8080/video/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void typefaceLoadsEachFontAndThrowsForAnUnknownName() {
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_BOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_MEDIUM));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_SEMIBOLD));
        // An unknown name is expected to throw a RuntimeException rather than return null.
        assertThrows(RuntimeException.class, () -> Util.getTypeface(context, "Unknown.ttf"));
    }

    @Test
    public void reduceMarginsInTabsSetsBothSideMarginsOfEveryTab() {
        TabLayout tabLayout = new TabLayout(Robolectric.buildActivity(Activity.class).setup().get());
        tabLayout.addTab(tabLayout.newTab().setText("New"));
        tabLayout.addTab(tabLayout.newTab().setText("Old"));
        Util.reduceMarginsInTabs(tabLayout, 7);
        // The TabLayout's first child is the strip holding one view per tab, so the margins are
        // checked on that strip's children.
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabs.getChildAt(i).getLayoutParams();
            assertEquals(7, params.leftMargin);
            assertEquals(7, params.rightMargin);
        }
    }
}
