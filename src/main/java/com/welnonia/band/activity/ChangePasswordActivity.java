/*
 * Lets a signed-in user change their password: checks the three fields, then sends them to the
 * server and handles the reply. changePwdSubmitClick runs the checks in a fixed order and stops at
 * the first failure, marking that field and focusing it. Once all checks pass it clears the errors
 * and, if the network is up, calls changePwdServiceCall. That method reads the fields again, posts
 * them under "old", "new" and "confirm", and on success stores the new password under "PASSWORD"
 * and closes the screen.
 */
package com.welnonia.band.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonia.band.R;
import com.welnonia.band.model.CommonResponse;
import com.welnonia.band.network.PreferenceManager;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Objects;

public class ChangePasswordActivity extends AppCompatActivity {
    @BindView(R.id.change_password_layout)
    LinearLayout changePasswordLayout;
    @BindView(R.id.oldpwd_edittext)
    MaterialEditText oldpwdEdittext;
    @BindView(R.id.newpwd_edittext)
    MaterialEditText newpwdEdittext;
    @BindView(R.id.confirmpwd_edittext)
    MaterialEditText confirmpwdEdittext;
    @BindView(R.id.change_pwd_button)
    Button changePwdButton;
    @BindView(R.id.login_progress)
    ProgressBar loginProgress;
    private Activity mActivity;
    private RetrofitClient mRetrofitClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_change_password);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.action_bar_bg));
        getSupportActionBar().setTitle(getString(R.string.menu_label_changepwd));
        mActivity = this;
        // The client needs the activity as its context; it is created once here and reused for
        // every submit.
        mRetrofitClient = new RetrofitClient(mActivity);
    }

    @OnClick(R.id.change_pwd_button)
    protected void changePwdSubmitClick() {
        // Objects.requireNonNull throws if a field returns null text, so a null never reaches the
        // checks below.
        String oldPassword = Objects.requireNonNull(oldpwdEdittext.getText()).toString().trim();
        String newPassword = Objects.requireNonNull(newpwdEdittext.getText()).toString().trim();
        String confirmPassword = Objects.requireNonNull(confirmpwdEdittext.getText()).toString().trim();
        // Checks run in this order: old empty, new empty, new too short, confirm empty, confirm
        // too short, new differs from confirm. Only the first failure is marked. Length counts
        // after trim, and a length of 4 or less fails: "abcd" is rejected, "abcde" passes.
        if (TextUtils.isEmpty(oldPassword)) {
            oldpwdEdittext.setError(getString(R.string.lebel_empty_fields));
            oldpwdEdittext.requestFocus();
        } else if (TextUtils.isEmpty(newPassword)) {
            newpwdEdittext.setError(getString(R.string.lebel_empty_fields));
            newpwdEdittext.requestFocus();
        } else if (newPassword.length() <= 4) {
            newpwdEdittext.setError(getString(R.string.error_lenght));
            newpwdEdittext.requestFocus();
        } else if (TextUtils.isEmpty(confirmPassword)) {
            confirmpwdEdittext.setError(getString(R.string.lebel_empty_fields));
            confirmpwdEdittext.requestFocus();
        } else if (confirmPassword.length() <= 4) {
            confirmpwdEdittext.setError(getString(R.string.error_lenght));
            confirmpwdEdittext.requestFocus();
        } else if (!newPassword.equals(confirmPassword)) {
            confirmpwdEdittext.setError(getString(R.string.label_err_pwd_cpwd_shld_sme));
            confirmpwdEdittext.requestFocus();
        } else {
            // The errors are cleared only on this path, once every check has passed.
            oldpwdEdittext.setError(null);
            newpwdEdittext.setError(null);
            confirmpwdEdittext.setError(null);
            // With no network, a snackbar is shown and nothing is sent; the fields keep their
            // input.
            if (Utils.isNetworkAvailable(ChangePasswordActivity.this)) {
                changePwdServiceCall();
            } else {
                Utils.showErrorSnackBar(this, getResources().getString(R.string.no_internet_connection));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * <p>
     * Change password API call.
     * </p>
     */
    private void changePwdServiceCall() {
        // The progress bar shows before the request, and each of the three callbacks hides it.
        loginProgress.setVisibility(View.VISIBLE);
        HashMap<String, String> changePwdRequest = new HashMap<>();
        // The values are read from the fields again at send time rather than passed in, trimmed
        // the same way as in changePwdSubmitClick.
        changePwdRequest.put("old", Objects.requireNonNull(oldpwdEdittext.getText()).toString().trim());
        changePwdRequest.put("new", Objects.requireNonNull(newpwdEdittext.getText()).toString().trim());
        changePwdRequest.put("confirm", Objects.requireNonNull(confirmpwdEdittext.getText()).toString().trim());
        mRetrofitClient.changePwdService(changePwdRequest, new RequestCallback<CommonResponse>() {
            @Override
            public void onSuccess(final CommonResponse response) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    if (response.getSuccess()) {
                        // The stored value is read from the new-password field when the reply
                        // arrives, and finish() follows the toast.
                        PreferenceManager.storeValue(mActivity, "PASSWORD", Objects.requireNonNull(newpwdEdittext.getText()).toString().trim());
                        Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // Field errors are reported in priority order: new password, then old
                        // password, then phone. If none of these is set, or the errors object is
                        // absent, the server's own message is shown.
                        if (response.getData().getErrors() != null) {
                            CommonResponse.Errors errors = response.getData().getErrors();
                            if (errors.getNewpassword() != null) {
                                Toast.makeText(mActivity, getString(R.string.label_pwd_match), Toast.LENGTH_LONG).show();
                            } else if (errors.getOldpassword() != null) {
                                Toast.makeText(mActivity, getString(R.string.label_old_new_not_mtc), Toast.LENGTH_LONG).show();
                            } else if (errors.getPhone() != null) {
                                Toast.makeText(mActivity, "Phone number " + errors.getPhone(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    // A failed request keeps the screen open with its input intact, so the user
                    // can submit again.
                    Toast.makeText(mActivity, "Invalid Details!", Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onInvalidSession(String errorMessage) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    // The session callback also keeps the screen open; it only hides progress and
                    // shows a fixed message.
                    Toast.makeText(mActivity, "Failed to connect to server", Toast.LENGTH_LONG).show();
                });
            }
        });

    }
}
