/*
 * Sends API requests through a Retrofit ApiService, runs each one as a blocking call on a private
 * single-thread executor, and reports the outcome through a RequestCallback. The constructor
 * stores the Context, builds the OkHttp client (TokenInterceptor first, BASIC logging second),
 * builds the Retrofit instance and creates the ApiService once. Each public method then queues one
 * request on the executor and returns at once. On the worker thread the HTTP result is mapped to
 * onInvalidSession, onFailed or onSuccess. Callbacks therefore arrive on that worker and not on
 * the caller's thread, and requests from one instance run one at a time in the order they were
 * queued.
 */
package com.welnonia.band.network;

import android.content.Context;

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
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Read once per instance from the band.api.url system property, falling back to the built-in
     * URL. Field initializers run before the constructor body, so the value is in place when
     * retrofitBuilder reads it. Reassigning the field afterwards does not affect mApiService,
     * which has already been created. Retrofit rejects a base URL whose path does not end in a
     * slash with IllegalArgumentException, and that exception would come out of the constructor.
     */
    public String BASE_URL = System.getProperty("band.api.url", "https://api.service.example/services/2.0/bnhs/");
    private final ApiService mApiService;
    /**
     * Must be assigned before retrofitBuilder runs, because getOkHttpClient passes it to
     * TokenInterceptor, which reads the stored token from it.
     */
    public Context context;
    /**
     * A single worker thread means queued requests run strictly one after another, so a slow
     * upload delays every later call made through this instance.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * The order of these steps matters: context must be set before the client is built. Each
     * RetrofitClient gets its own OkHttpClient, Retrofit and executor, so separate instances share
     * neither a request queue nor a connection pool.
     */
    public RetrofitClient(Context mContext) {
        this.context = mContext;
        mApiService = retrofitBuilder().create(ApiService.class);
    }

    /**
     * serializeNulls writes null values in request maps as JSON null instead of dropping them.
     * setLenient lets Gson accept loosely formed JSON from the server rather than failing the
     * call. The RxJava 2 adapter lets ApiService declare reactive return types, while the methods
     * below call execute() on what ApiService returns.
     */
    private Retrofit retrofitBuilder() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .serializeNulls().setLenient()
                        .create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient())
                .build();
    }

    /**
     * All settings go onto one builder. TokenInterceptor is added before the logger, so the logger
     * sees the request as TokenInterceptor rebuilt it.
     */
    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder();
        // These timeouts apply per phase: connecting, writing and reading can each take up to a
        // minute, so one stalled call can hold the single worker for well over a minute.
        mClientBuilder.connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(new TokenInterceptor(context)).build();
        // Sixty seconds equals the one minute set above, so read and connect timeouts stay at one
        // minute and the write timeout is unchanged.
        mClientBuilder.readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS).build();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Only request lines and status codes; headers and bodies carry tokens and passwords
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        mClientBuilder.addInterceptor(logging);
        // Only this final build() produces the client that is returned, carrying both interceptors
        // and the timeouts.
        return mClientBuilder.build();
    }

    public void deviceRegister(HashMap mRequest, RequestCallback<RegistrationReponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                // execute() blocks the worker thread until a response arrives or an IOException,
                // such as a timeout, is thrown.
                Response<RegistrationReponse> response = mApiService.DEVICE_REGISTER_RESPONSE_CALL(mRequest).execute();
                RegistrationReponse mResponse = response.body();
                // Checked first because a 401 also carries an error body. The else-if stops a 401
                // from reporting onFailed as well, so a 401 gives only onInvalidSession, while a
                // 500 skips this branch and gives onFailed.
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                // This check is separate from the branch above. Retrofit fills body() only for 2xx
                // codes and errorBody() only for other codes, so at most one callback fires per
                // response. A 201, or a 200 whose body parses to null, fires none.
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Same queueing and status mapping as deviceRegister. The map goes to USER_RESPONSE_CALL and a
     * 200 body arrives as UserDetails.
     */
    public void getUserDetails(HashMap mRequest, RequestCallback<UserDetails> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<UserDetails> response = mApiService.USER_RESPONSE_CALL(mRequest).execute();
                UserDetails mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }

    /**
     * Its result type is RegistrationReponse, the same as deviceRegister. Status handling is
     * identical.
     */
    public void updateUserDetails(HashMap mRequest, RequestCallback<RegistrationReponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<RegistrationReponse> response = mApiService.UPDATE_USER(mRequest).execute();
                RegistrationReponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Passes through TokenInterceptor like every call here, so a stored token is attached unless
     * the URL contains userRegistration or login.
     */
    public void forgotPwd(HashMap mRequest, RequestCallback<CommonResponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<CommonResponse> response = mApiService.forgotPwd(mRequest).execute();
                CommonResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * The map goes to changePwd. A 401 is reported as an invalid session, not as a rejected
     * password change, because the status mapping is shared by every method.
     */
    public void changePwdService(HashMap mRequest, RequestCallback<CommonResponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<CommonResponse> response = mApiService.changePwd(mRequest).execute();
                CommonResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Results queue behind any earlier call on the single worker, so list updates arrive in the
     * order the requests were made.
     */
    public void birdsListService(HashMap mRequest, RequestCallback<BirdsListResponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<BirdsListResponse> response = mApiService.birdsLsit(mRequest).execute();
                BirdsListResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Because the mapping is shared, a 401 from login reaches the caller as
     * onInvalidSession("Invalid Session"), not as onFailed. TokenInterceptor sends no token on
     * URLs containing login.
     */
    public void loginServiceCall(HashMap mRequest, RequestCallback<LoginResposne> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<LoginResposne> response = mApiService.login(mRequest).execute();
                LoginResposne mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Uses an anonymous Runnable instead of a lambda, with the same behaviour. The caller's
     * RequestBody is passed to uploadFile as given.
     */
    public void uploadFile(RequestBody fileToUpload, RequestCallback<UploadRawFileResponse> callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<UploadRawFileResponse> response = mApiService.uploadFile(fileToUpload).execute();
                    UploadRawFileResponse mResponse = response.body();
                    if (response.code() == 401) {
                        callback.onInvalidSession("Invalid Session");
                    } else if (response.errorBody() != null) {
                        callback.onFailed("Failed to connect to server");
                    }
                    if (mResponse != null && response.code() == 200) {
                        callback.onSuccess(mResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed("Something went wrong, Please try again later!");
                }
            }
        });
    }
    /**
     * Same outcome rules as deviceRegister. A 200 body arrives as SaveBirdResponse.
     */
    public void saveBirdServiceCall(HashMap mRequest, RequestCallback<SaveBirdResponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<SaveBirdResponse> response = mApiService.SAVE_BIRD_SERVICE_CALL(mRequest).execute();
                SaveBirdResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Shares SaveBirdResponse with saveBirdServiceCall. Only the ApiService method differs.
     */
    public void saveBirdTagServiceCall(HashMap mRequest, RequestCallback<SaveBirdResponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<SaveBirdResponse> response = mApiService.SAVE_BIRD_TAG_SERVICE_CALL(mRequest).execute();
                SaveBirdResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * birdId and mRequest go to UPDATE_TAG without checks here. Anything UPDATE_TAG throws for a
     * bad value is caught below and reported as onFailed.
     */
    public void updateBirdTagServiceCall(String birdId,HashMap mRequest, RequestCallback<SaveBirdResponse> mRequestCallback){
        // birdId and mRequest are captured by the lambda and are read only when the worker reaches
        // this task.
        executorService.execute(() -> {
            try {
                Response<SaveBirdResponse> response = mApiService.UPDATE_TAG(birdId,mRequest).execute();
                SaveBirdResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Sends only birdId and no map. The parsed reply arrives as BirdInfoResponse.
     */
    public void getBirdServiceCall(String birdId, RequestCallback<BirdInfoResponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<BirdInfoResponse> response = mApiService.GET_BIRD_SERVICE_CALL(birdId).execute();
                BirdInfoResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Both ids go to DELETE_BIRD_TAG. A 200 with a body gives CommonResponse.
     */
    public void deleteBirdTagServiceCall(String birdId, String tagId,RequestCallback<CommonResponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<CommonResponse> response = mApiService.DELETE_BIRD_TAG(birdId, tagId).execute();
                CommonResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Takes no arguments. Apart from what ApiService declares, the only per-request data is the
     * Authorization header that TokenInterceptor adds when a token is stored.
     */
    public void profileServiceCall(RequestCallback<ProfileResponse> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<ProfileResponse> response = mApiService.PROFILE_VIEW_DATA().execute();
                ProfileResponse mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Takes no arguments. The result type BirdNames is shared with statesServiceCall.
     */
    public void birdNamesServiceCall(RequestCallback<BirdNames> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<BirdNames> response = mApiService.BIRD_NAMES_CALL().execute();
                BirdNames mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Reuses the BirdNames type for the states reply, so both calls deliver the same model class.
     */
    public void statesServiceCall(RequestCallback<BirdNames> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<BirdNames> response = mApiService.BIRD_STATES_CALL().execute();
                BirdNames mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Same pattern as uploadFile, but it calls uploadImage and the result is ImageUploadResponse.
     */
    public void uploadImage(RequestBody fileToUpload, RequestCallback<ImageUploadResponse> callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<ImageUploadResponse> response = mApiService.uploadImage(fileToUpload).execute();
                    ImageUploadResponse mResponse = response.body();
                    if (response.code() == 401) {
                        callback.onInvalidSession("Invalid Session");
                    } else if (response.errorBody() != null) {
                        callback.onFailed("Failed to connect to server");
                    }
                    if (mResponse != null && response.code() == 200) {
                        callback.onSuccess(mResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed("Something went wrong, Please try again later!");
                }
            }
        });
    }
    /**
     * Takes no arguments. The reply arrives as Employee.
     */
    public void getEmployeeOptions(RequestCallback<Employee> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<Employee> response = mApiService.GET_EMPLOYEE_OPTIONS().execute();
                Employee mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * The map goes to GET_GENDER_OPTIONS. The reply arrives as GenderMaster.
     */
    public void getGenderMaster(HashMap mRequest,RequestCallback<GenderMaster> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<GenderMaster> response = mApiService.GET_GENDER_OPTIONS(mRequest).execute();
                GenderMaster mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
    /**
     * Sends only birdId. The reply arrives as BirdAdditionalInfo, with the same callback rules as
     * every other method.
     */
    public void getBirdAdditionalInfoServiceCall(String birdId,RequestCallback<BirdAdditionalInfo> mRequestCallback){
        executorService.execute(() -> {
            try {
                Response<BirdAdditionalInfo> response = mApiService.GET_BIRD_ADDITIONAL_INFO_SERVICE_CALL(birdId).execute();
                BirdAdditionalInfo mResponse = response.body();
                if (response.code() == 401) {
                    mRequestCallback.onInvalidSession("Invalid Session");
                } else if (response.errorBody() != null) {
                    mRequestCallback.onFailed("Failed to connect to server");
                }
                if (mResponse != null && response.code() == 200) {
                    mRequestCallback.onSuccess(mResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCallback.onFailed("Something went wrong, Please try again later!");
            }
        });
    }
}
