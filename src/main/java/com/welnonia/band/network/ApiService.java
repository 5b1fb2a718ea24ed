/*
 * Declares the Retrofit endpoints the app calls, each returning a Call that sends nothing until it
 * is executed or enqueued. The paths are relative, so they resolve against the base URL of the
 * Retrofit instance that builds this interface. Most POST, PUT and PATCH bodies are loose
 * HashMaps, so key names are not checked at compile time. The two upload methods take a prebuilt
 * okhttp RequestBody instead.
 */
package com.welnonia.band.network;

import com.welnonia.band.model.BirdAdditionalInfo;
import com.welnonia.band.model.BirdInfoResponse;
import com.welnonia.band.model.BirdNames;
import com.welnonia.band.model.BirdsListResponse;
import com.welnonia.band.model.CommonResponse;
import com.welnonia.band.model.Employee;
import com.welnonia.band.model.GenderMaster;
import com.welnonia.band.model.ImageUploadResponse;
import com.welnonia.band.model.LoginResposne;
import com.welnonia.band.model.ProfileResponse;
import com.welnonia.band.model.RegistrationReponse;
import com.welnonia.band.model.SaveBirdResponse;
import com.welnonia.band.model.UploadRawFileResponse;
import com.welnonia.band.model.UserDetails;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * No endpoint below declares this header as a parameter.
     */
    String AUTHORIZATION = "Authorization";
    @GET("getUserProfile")
    Call<ProfileResponse> PROFILE_VIEW_DATA();

    /**
     * Uses POST with a map body rather than GET, so any lookup keys travel in the body.
     */
    @POST("getUserAdditionalInfo")
    Call<UserDetails> USER_RESPONSE_CALL(@Body HashMap<String,Object> requestMap);
    @POST("userRegistration")
    Call<RegistrationReponse> DEVICE_REGISTER_RESPONSE_CALL(@Body HashMap<String,Object> requestMap);

    @POST("user/login")
    Call<LoginResposne>login(@Body HashMap<String,Object> requestMap);

    @PATCH("user/updatePassword")
    Call<CommonResponse>changePwd(@Body HashMap<String,Object> requestMap);

    @POST("bbforgotPassword")
    Call<CommonResponse>forgotPwd(@Body HashMap<String,Object> requestMap);

    @POST("list")
    Call<BirdsListResponse>birdsLsit(@Body HashMap<String,Object> requestMap);

    /**
     * Sent as PATCH, not DELETE; the arguments fill the path in order, so ("b1","u9") gives
     * delete/b1/u9.
     */
    @PATCH("delete/{birduid}/{uid}")
    Call<CommonResponse>DELETE_BIRD_TAG(@Path("birduid") String birduid, @Path("uid")String uid);

    @GET("getBird/{uid}")
    Call<BirdInfoResponse>GET_BIRD_SERVICE_CALL(@Path("uid")String uid);

    @GET("getBirdAdditionalInfo/{uid}")
    Call<BirdAdditionalInfo>GET_BIRD_ADDITIONAL_INFO_SERVICE_CALL(@Path("uid")String uid);


    @GET("profession/options/employee")
    Call<Employee>GET_EMPLOYEE_OPTIONS();
    @POST("birds/masters")
    Call<GenderMaster> GET_GENDER_OPTIONS(@Body HashMap<String,Object> requestMap);


    /**
     * The body goes out as given, so the caller sets its content type, such as multipart.
     */
    @POST("uploadRawFiles")
    Call<UploadRawFileResponse>uploadFile(@Body RequestBody requestBody);
    @POST("uploadImage")
    Call<ImageUploadResponse>uploadImage(@Body RequestBody requestBody);
    @POST("saveBird")
    Call<SaveBirdResponse> SAVE_BIRD_SERVICE_CALL(@Body HashMap<String,Object> requestMap);
    /**
     * Shares the BirdNames reply type with the states call below, so both are parsed with one
     * shape.
     */
    @GET("names")
    Call<BirdNames>BIRD_NAMES_CALL();
    @GET("states")
    Call<BirdNames>BIRD_STATES_CALL();
    /**
     * Combines a path uid with a map body, and the reply uses the same type as saving a bird.
     */
    @PUT("updateBird/{uid}")
    Call<SaveBirdResponse>UPDATE_TAG(@Path("uid") String uid, @Body HashMap<String,Object> requestMap);

    @POST("saveTag")
    Call<SaveBirdResponse>SAVE_BIRD_TAG_SERVICE_CALL(@Body HashMap<String,Object> requestMap);

    /**
     * The profile update reply is parsed as a RegistrationReponse.
     */
    @PUT("updateUserProfile")
    Call<RegistrationReponse>UPDATE_USER(@Body HashMap<String,Object> requestMap);
}
