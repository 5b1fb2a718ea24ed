/*
 * Signs the user in. onCreate wires the login button to attemptLogin, which checks both fields and
 * the network before loginServiceCall sends the user name and password. The RetrofitClient
 * callbacks post their UI work to the main thread and hide the progress bar on every path. On
 * success, the response JSON, e-mail, token, a login flag and the typed password go into
 * PreferenceManager, and then MainActivity replaces this screen. Any failure only shows a toast
 * and leaves the user on the form.
 */
package com.welnonia.band.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welnonia.band.R;
import com.welnonia.band.model.LoginResposne;
import com.welnonia.band.network.PreferenceManager;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.utils.DataManager;
import com.welnonia.band.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;

/**
 * Logs in with the login id or e-mail and the password, and links to registration and to the
 * forgot-password screen.
 */
public class LoginActivity extends AppCompatActivity {

    private MaterialEditText mLoginIdEditText;
    private MaterialEditText mPasswordEditText;
    private ProgressBar mProgressView;
    /**
     * Keeps a reference to this activity, because inside the anonymous RequestCallback `this`
     * refers to the callback.
     */
    private Activity mActivity;
    private RetrofitClient mRetrofitClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mActivity = this;
        mRetrofitClient = new RetrofitClient(mActivity);
        mLoginIdEditText = findViewById(R.id.login_id_edittext);
        mPasswordEditText = findViewById(R.id.password_edittext);
        mProgressView = findViewById(R.id.login_progress);
        findViewById(R.id.login_button).setOnClickListener(v -> attemptLogin());
        // SignupActivity sets up its register form only when it gets extras.
        findViewById(R.id.register_text).setOnClickListener(v -> openScreen(SignupActivity.class, "isProfileEdit", false));
        findViewById(R.id.forgot_password_text).setOnClickListener(v -> openScreen(EditProfileActivity.class, "ForgotView", true));
    }

    /**
     * Passes exactly one boolean extra. The slide animation has to be set right after
     * startActivity to apply to that transition.
     */
    private void openScreen(Class<?> screen, String key, boolean value) {
        startActivity(new Intent(this, screen).putExtra(key, value));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void attemptLogin() {
        // Both fields are trimmed, so input made only of spaces counts as empty. The password is
        // also sent and stored without its leading and trailing spaces.
        String loginId = mLoginIdEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
        // The checks run in order, so only the first empty field gets the error and the focus.
        if (TextUtils.isEmpty(loginId)) {
            mLoginIdEditText.setError(getString(R.string.lebel_empty_fields));
            mLoginIdEditText.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError(getString(R.string.lebel_empty_fields));
            mPasswordEditText.requestFocus();
        } else if (Utils.isNetworkAvailable(this)) {
            loginServiceCall(loginId, password);
        } else {
            Utils.showErrorSnackBar(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    private void loginServiceCall(String loginId, String password) {
        // The progress bar shown here is hidden again in each of the three callbacks.
        mProgressView.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("appUserName", loginId);
        jsonParams.put("appPassword", password);

        mRetrofitClient.loginServiceCall(jsonParams, new RequestCallback<LoginResposne>() {
            @Override
            public void onSuccess(LoginResposne resposne) {
                // runOnUiThread makes the view and toast work run on the main thread, whichever
                // thread delivers the callback.
                mActivity.runOnUiThread(() -> {
                    mProgressView.setVisibility(View.GONE);
                    if (resposne.getSuccess()) {
                        // The same values MainActivity.attemptLogin stores, plus the password it
                        // logs in again with.
                        String jsonString = DataManager.getInstance().modelToJson(resposne);
                        PreferenceManager.storeValue(mActivity, "login_response_json_string", jsonString);

                        // On a successful response, data is dereferenced without a check.
                        LoginResposne.Data data = resposne.getData();
                        PreferenceManager.storeValue(mActivity, "KEY_EMAIL", data.getEmail());
                        PreferenceManager.storeValue(mActivity, "KEY_TOKEN", data.getToken());
                        PreferenceManager.storeValue(mActivity, "is_login", true);
                        PreferenceManager.storeValue(mActivity, "PASSWORD", password);

                        startActivity(new Intent(mActivity, MainActivity.class));
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        // Finishing the activity keeps the login screen out of the back stack, so
                        // Back from MainActivity does not return here.
                        finish();
                    } else {
                        Toast.makeText(mActivity, resposne.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailed(String failedMessage) {
                mActivity.runOnUiThread(() -> {
                    mProgressView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, failedMessage, Toast.LENGTH_LONG).show();
                });
            }

            // An invalid session is handled the same way as any other failure.
            @Override
            public void onInvalidSession(String failedMessage) {
                mActivity.runOnUiThread(() -> {
                    mProgressView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, failedMessage, Toast.LENGTH_LONG).show();
                });
            }
        });
    }
}
