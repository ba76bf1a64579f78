/*
 * Static helpers that keep the app's settings and counters in one private SharedPreferences file
 * and answer show-or-not questions from them. saveSetting copies a Setting into that file and
 * bumps the app-open count. The getters fall back to string resources or literals, and the
 * shouldShow methods combine stored flags with that count. The rest load asset fonts, copy text,
 * open a share chooser and adjust tab margins. Every write uses apply, so later reads see the
 * value at once while the disk write happens in the background.
 */
package com.mn.kashmiri.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mn.kashmiri.R;
import com.mn.kashmiri.model.Setting;

public class Util {

    /**
     * These are key names inside the sharedPrefs file. Renaming one orphans the value already
     * stored under the old name, and the matching getter then falls back to its default.
     */
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USER_ID = "userid";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String IS_APP_RATED = "isAppRated";

    /**
     * Loads fonts/<typeface> from the app assets and builds a new Typeface on each call. If the
     * asset is missing, createFromAsset throws.
     */
    public static Typeface getTypeface(Context context, String typeface) {
        String path = "fonts/" + typeface;
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no id has been saved.
     */
    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(USER_ID, "");
    }

    /**
     * An absent count reads as 1 here but starts from 0 in updateAppOpenCount, so it reads 1 both
     * before and after the first increment.
     */
    public static int getAppOpenCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getInt(APP_OPEN_COUNT, 1);
    }

    /**
     * Falls back to the R.string.mihir resource until a key is saved. If saveSetting stores a null
     * key, the entry is removed and the fallback returns.
     */
    public static String getYoutubeApiKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.mihir));
    }

    public static void updateAppOpenCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int currentCount = preferences.getInt(APP_OPEN_COUNT, 0);
        currentCount++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APP_OPEN_COUNT, currentCount);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String youtubeApiKey) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(YOUTUBE_API_KEY, youtubeApiKey);
        editor.apply();
    }

    public static void copyText(Context context, String videoUrl) {
        if (videoUrl != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", videoUrl);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareIntent(Context context, String title, String url) {
        // Only url is checked; title is passed through as given.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * The local ad image and click links fall back to the same resources as the exit image links,
     * so with nothing saved both point at the same defaults.
     */
    public static String getLocalAdImageLink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }

    public static boolean shouldShowAds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean hasShares = true;
        // The key is read twice with different defaults. If it is absent, the reads give 10 and 1,
        // so hasShares stays true. If a value n is stored, both reads give n, so hasShares turns
        // false only when 0 has been stored.
        int shareCount = preferences.getInt(VIDEO_SHARE_COUNT, 10);
        int shareCount2 = preferences.getInt(VIDEO_SHARE_COUNT, 1);
        if (shareCount == 0 && shareCount2 == 0) {
            hasShares = false;
        }
        // All three must hold: the stored visibility flag (true until saveSetting writes it), a
        // share count other than a stored 0, and the ADS_VISIBILITY string resource equal to
        // exactly YES, case included.
        return (preferences.getBoolean(ADS_VISIBILITY, true) && hasShares && context.getString(R.string.ADS_VISIBILITY).equals("YES"));
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isAppRated = preferences.getBoolean(IS_APP_RATED, false);
        if (isAppRated) {
            return false;
        } else {
            int appOpenCount = preferences.getInt(APP_OPEN_COUNT, 1);
            // Shows on every third open: counts 3, 6 and 9 give true, while 4 gives false. With no
            // count saved, the default 1 gives false. Once saveAppRatedToTrue runs, it never shows
            // again.
            return (appOpenCount % 3 == 0);
        }
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int freq = preferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        // A frequency of 0, the default when none is saved, returns false before the modulus,
        // which would otherwise divide by zero. With freq 4, it shows on counts 4, 8 and 12.
        if (freq == 0)
            return false;
        else {
            int appOpenCount = preferences.getInt(APP_OPEN_COUNT, 1);
            return (appOpenCount % freq == 0);
        }
    }

    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    /**
     * data must not be null. If any of its string getters returns null, putString drops that key,
     * and the matching getter returns its default.
     */
    public static void saveSetting(Context context, Setting data) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EXIT_IMAGE_LINK, data.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, data.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, data.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK, data.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, data.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, data.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, data.getLocal_ad_img_link());

        // Any positive ads_visibility enables ads; 0 or a negative value disables them.
        if (data.getAds_visibility() > 0)
            editor.putBoolean(ADS_VISIBILITY, true);
        else
            editor.putBoolean(ADS_VISIBILITY, false);

        // Each call adds one to the open count, just as updateAppOpenCount does, so calling both
        // in one launch adds two.
        int appOpenCount = preferences.getInt(APP_OPEN_COUNT, 0);
        appOpenCount++;
        editor.putInt(APP_OPEN_COUNT, appOpenCount);
        editor.apply();
    }

    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";


    /**
     * marginOffset is in pixels and replaces each tab's left and right margins rather than adding
     * to them.
     */
    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {
        // Relies on the tab strip being the first child of the TabLayout. If that child is not a
        // ViewGroup, nothing changes and no layout is requested.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Tabs whose params do not support margins are skipped without notice.
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }
            // Editing the params in place does not trigger layout, so this request is what makes
            // the new margins appear.
            tabLayout.requestLayout();
        }
    }
}
