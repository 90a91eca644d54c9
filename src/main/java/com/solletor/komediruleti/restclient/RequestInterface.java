/*
 * Declares the HTTP calls the app makes, as a Retrofit interface that RequestClient turns into a
 * proxy bound to its endpoint. Every method returns void and takes a Callback as its last
 * argument, so each call runs asynchronously and hands either the parsed JSON body or the raw
 * Response to that callback. Most calls reach scripts under /Php_Scripts/ and send user data as
 * path or query values or as form-encoded POST fields. The last four reach /apps and /items paths.
 */
package com.solletor.komediruleti.restclient;

import com.solletor.komediruleti.datamodel.Config;
import com.solletor.komediruleti.datamodel.Language;
import com.solletor.komediruleti.datamodel.Video;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RequestInterface {

    /**
     * The caller supplies the script name itself as the path segment, so passing x.php requests
     * /Php_Scripts/x.php. getLanguage and getVideos work the same way and differ only in the type
     * the body is parsed into.
     */
    @GET("/Php_Scripts/{category}")
    void getCategory(@Path("category") String category, Callback<List<Language>> response);

    /**
     * The category name travels as the cat_name query parameter on a fixed script path.
     */
    @GET("/Php_Scripts/getCategoryVideos.php")
    void getCategoryVideos(@Query("cat_name") String catName, Callback<List<Video>> response);

    @GET("/Php_Scripts/{language}")
    void getLanguage(@Path("language") String category, Callback<List<Language>> response);

    @GET("/Php_Scripts/{category}")
    void getVideos(@Path("category") String category, Callback<List<Video>> response);

    /**
     * The form-encoded POSTs send their values as fields in the request body rather than in the
     * URL.
     */
    @FormUrlEncoded
    @POST("/Php_Scripts/getLanguageVideos.php?")
    void getLanguageVideos(@Field("language") String language, Callback<List<Video>> response);


    @FormUrlEncoded
    @POST("/Php_Scripts/getFunnyVideos.php?")
    void getFunnyVideos(@Field("language") String language, Callback<List<Video>> response);

    //--------------------------------------------User Category--------------------------------------------


    @FormUrlEncoded
    @POST("/Php_Scripts/getUserCategory.php?")
    void getUserCategory(@Field("email") String email, Callback<List<Language>> response);

    /**
     * Takes the raw HTTP response instead of a parsed model; the other Response callbacks below do
     * the same.
     */
    @FormUrlEncoded
    @POST("/Php_Scripts/deleteUserCategory.php?")
    void deleteUserCategory(@Field("email") String email, @Field("category_name") String category_name, Callback<Response> response);


    @FormUrlEncoded
    @POST("/Php_Scripts/setUserCategory.php?")
    void addUserCategory(@Field("email") String email, @Field("category_name") String category_name, Callback<Response> response);

    //--------------------------------------------User--------------------------------------------

    @FormUrlEncoded
    @POST("/Php_Scripts/setUser.php?")
    void addUser(@Field("email") String email, @Field("passwd") String password, Callback<Response> response);


    @FormUrlEncoded
    @POST("/Php_Scripts/setUserFavourites.php?")
    void addUserFavourites(@Field("email") String email, @Field("url") String url, Callback<Response> response);

    @FormUrlEncoded
    @POST("/Php_Scripts/getUserFavouriteVideos.php?")
    void getUserFavourites(@Field("email") String email, Callback<List<Video>> response);

    @FormUrlEncoded
    @POST("/Php_Scripts/getUserVideos.php?")
    void getUserVideos(@Field("email") String email, Callback<List<Video>> response);



    /**
     * Fetches the app Config from a fixed path and takes no parameters.
     */
    @GET("/apps/app_224")
    void getConfig(Callback<Config> response);

    /**
     * Posts with no body, and the id fills the path; likeVideo and shareVideo follow the same
     * pattern.
     */
    @POST("/items/{id}/view")
    void viewVideo(@Path("id") String id, Callback<Response> response);

    @POST("/items/{id}/like")
    void likeVideo(@Path("id") String id, Callback<Response> response);

    @POST("/items/{id}/share")
    void shareVideo(@Path("id") String id, Callback<Response> response);


}
