/*
 * Declares the app's server calls as a Retrofit interface: each method maps to one GET request
 * whose relative path is resolved against the base URL of the Retrofit instance that builds it.
 * Most paths carry a fixed dbname query taken from the name constant, and the method's @Query
 * arguments are appended after it as further URL-encoded parameters. Nothing is sent until a
 * returned Call is executed or enqueued, and each Call runs only once. Replies come back as model
 * types, lists, plain Strings, or an unparsed ResponseBody.
 */
package com.mn.kashmiri.services;

import com.mn.kashmiri.model.Ad;
import com.mn.kashmiri.model.Category;
import com.mn.kashmiri.model.CategoryVideo;
import com.mn.kashmiri.model.Favourite;
import com.mn.kashmiri.model.HomeFragmentModel;
import com.mn.kashmiri.model.Setting;
import com.mn.kashmiri.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    String name = "kashmirivideos";


    @GET("getUserId.php?dbname=" + name)
    Call<String> getUserId(@Query("deviceid") String deviceid);

    /**
     * The qualified ApiService.name makes clear that dbname is the interface constant, while the
     * parameter that is also called name becomes the name query.
     */
    @GET("updateUserName.php?dbname=" + ApiService.name)
    Call<ResponseBody> updateUserName(@Query("userid") String userId,
                                      @Query("name") String name);

    @GET("insertUserVideo.php?dbname=" + name)
    Call<String> insertUserVideo(@Query("userid") String userId,
                                 @Query("videoid") String videoId,
                                 @Query("catid") String categoryId);

    /**
     * count is sent unchanged, and the reply is parsed into a Setting, the type that
     * Util.saveSetting takes.
     */
    @GET("getSettings.php?dbname=" + name)
    Call<Setting> getSettings(@Query("userid") String userId,
                              @Query("count") int count);


    @GET("updateOnServerThatUserMadeAdFree.php?dbname=" + name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userId);

    /**
     * The favourite calls identify an entry by user id, package name and video id together.
     * removeAllFavouriteVideos leaves out the video id.
     */
    @GET("addFavouriteVideo.php?dbname=" + name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userId, @Query("package") String packageName, @Query("videoid") String videoId);

    @GET("removeFavouriteVideo.php?dbname=" + name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userId, @Query("package") String packageName, @Query("videoid") String videoId);

    /**
     * Unlike addFavouriteVideo, this sends no package name and parses the reply into a Favourite
     * instead of returning the raw body.
     */
    @GET("setFavouriteVideo.php?dbname=" + name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userId,
                                      @Query("videoid") String videoId);

    @GET("getFavouriteVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId,
                                              @Query("package") String packageName);


    /**
     * Paged calls such as this one send offset and filter unchanged. The interface keeps no paging
     * state, so the caller decides which offset to ask for next.
     */
    @GET("getTrendingVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String filter);


    @GET("getNotificationVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userId,
                                                 @Query("offset") int offset,
                                                 @Query("filter") String filter);

    /**
     * Despite the method name, this requests getHomeFragment5.php and parses a CategoryVideo, not
     * the HomeFragmentModel that getHomeFragment returns.
     */
    @GET("getHomeFragment5.php?dbname=" + name)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userId);

    @GET("getHomeVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userId,
                                         @Query("offset") int offset,
                                         @Query("filter") String filter);

    /**
     * Returns the five-section HomeFragmentModel for one user and offset.
     */
    @GET("getHomeFragment.php?dbname=" + name)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userId,
                                            @Query("offset") int offset);

    @GET("getHomeVideosByCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                                     @Query("categoryid") int categoryId,
                                                     @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset,
                                                        @Query("subcategoryid") int subCategoryId,
                                                        @Query("filter") String filter);

    @GET("saveReview.php?dbname=" + name)
    Call<String> saveReview(@Query("userid") String userId,
                            @Query("review") String review);

    /**
     * The error id goes out under the reason key.
     */
    @GET("updateVideoError.php?dbname=" + name)
    Call<String> updateVideoError(@Query("reason") String errorId,
                                  @Query("videoid") String videoId,
                                  @Query("userid") String userId);

    @GET("getHDVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);


    @GET("getLatestVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String filter);

    @GET("getHistoryVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userId,
                                            @Query("offset") int offset,
                                            @Query("package") String packageName);

    @GET("removeHistoryVideo.php?dbname=" + name)
    Call<ResponseBody> removeHistory(@Query("userid") String userId,
                                     @Query("package") String packageName,
                                     @Query("videoid") String videoId);

    @GET("removeAllHistoryVideos.php?dbname=" + name)
    Call<ResponseBody> removeAllHistory(@Query("userid") String userId,
                                        @Query("package") String packageName);

    @GET("aboutus.php?dbname=" + name)
    Call<String> aboutUs();

    /**
     * Here too, ApiService.name keeps dbname apart from the name parameter. Every field, including
     * the message text, travels URL-encoded in the query string, not in a body.
     */
    @GET("suggestion.php?dbname=" + ApiService.name)
    Call<ResponseBody> feedback(@Query("name") String name,
                            @Query("mobile") String mobile,
                            @Query("type") String type,
                            @Query("message") String message);

    /**
     * Parses into a Favourite, the same type that setFavouriteVideo returns. The current video id,
     * its category id and the package are all sent as query values.
     */
    @GET("getSuggestedVideos2.php?dbname=" + name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userId,
                                       @Query("videoid") String currentVideoId,
                                       @Query("categoryid") int categoryId,
                                       @Query("package") String packageName);

    @GET("getSearchVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userId,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);


    /**
     * Clears the whole list for a user and package, matching the removeAllHistory shape.
     */
    @GET("removeAllFavouriteVideos.php?dbname=" + name)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userId,
                                     @Query("package") String packageName);


    @GET("getCategories.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories3();

    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String userid);

    /**
     * The ad calls carry no dbname and send the user id under uid rather than userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String userId,
                    @Query("package") String packageName);

    /**
     * updateAdsSeen and updateBackAdsSeen take the same uid, package and ad id and differ only in
     * path.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String userId,
                                 @Query("package") String packageName,
                                 @Query("adid") String adId);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String userId,
                                     @Query("package") String packageName,
                                     @Query("adid") String adId);

    /**
     * The comment text is URL-encoded into the request line like every other value.
     */
    @GET("addComment.php?dbname="+name)
    Call<String> addComment(@Query("userid") String userId,
                              @Query("comment") String comment,
                              @Query("videoid") String videoId);

}
