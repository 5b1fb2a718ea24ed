/*
 * Adds a bearer Authorization header to outgoing OkHttp requests when a token is stored. URLs
 * containing userRegistration or login are sent without one. Logging records only whether a token
 * exists and which header names are present.
 */
package com.welnonia.band.network;

import android.content.Context;
import android.text.TextUtils;

import com.welnonia.band.utils.AppLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class TokenInterceptor implements Interceptor {

    private static final String APP = "app";
    private static final String AUTHORIZATION = "Authorization";
    private final Context context;

    public TokenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request mRequest = chain.request();
        String url = mRequest.url().toString();

        String authToken;

        // Registration and login go out without a token
        if (url.contains("userRegistration") || url.contains("login")) {
            mRequest = mRequest.newBuilder()
                    .method(mRequest.method(), mRequest.body()).build();
        } else {
            authToken = PreferenceManager.getStringValue(context, "KEY_TOKEN");
            AppLog.getInstance().info("token present :" + !TextUtils.isEmpty(authToken));
            // TextUtils.isEmpty treats null as empty, so when the preference is missing the
            // request is sent without a header.
            if (TextUtils.isEmpty(authToken)) {
                mRequest = mRequest.newBuilder()
                        .method(mRequest.method(), mRequest.body()).build();
            } else {
                // header() replaces any Authorization header already on the request rather than
                // adding a second one.
                mRequest = mRequest.newBuilder()
                        .header(AUTHORIZATION, "bearer " + authToken)
                        .method(mRequest.method(), mRequest.body()).build();
            }
        }

        AppLog.getInstance().info( "Request headers : " + mRequest.headers().names());

        return chain.proceed(mRequest);
    }
}
