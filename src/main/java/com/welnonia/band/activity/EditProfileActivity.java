/*
 * Shows either a registration form or a forgot-password form, chosen by the boolean "ForgotView"
 * extra, and sends the entered data through RetrofitClient. The registration form is built at run
 * time: formList describes each field, and onCreate turns each description into a view via the
 * static builders and appends it to register_form. Each input view is tagged with its field key.
 * On sign-up, validateFields walks those same children in order and stops at the first problem; if
 * there is none, formFieldsMap reads them back into a key-to-value map that ServiceCall checks and
 * posts. Server replies arrive through RequestCallback and are shown on the UI thread, and a
 * successful reply closes the screen.
 */
package com.welnonia.band.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonia.band.R;
import com.welnonia.band.model.CommonResponse;
import com.welnonia.band.model.FormFields;
import com.welnonia.band.model.RegistrationReponse;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.utils.HintAdapter;
import com.welnonia.band.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.HashMap;

public class EditProfileActivity extends AppCompatActivity {

  /**
   * These fields are filled by ButterKnife.bind in onCreate and stay null before it.
   */
  @BindView(R.id.login_progress)
  ProgressBar loginProgress;
  @BindView(R.id.sign_up_button)
  Button signUpButton;
  @BindView(R.id.login_form)
  ScrollView loginForm;
  @BindView(R.id.mforgotedit)
  MaterialEditText mforgotedit;
  @BindView(R.id.forgot_button)
  Button forgotButton;
  @BindView(R.id.forgot_password_layout)
  LinearLayout forgotPasswordLayout;
  @BindView(R.id.register_form)
  protected LinearLayout register_form;

  /**
   * Holds this activity; the callbacks use it for toasts and runOnUiThread.
   */
  private Activity mActivity;
  /**
   * Created once in onCreate with the activity as context, and shared by the registration and
   * forgot-password requests.
   */
  private RetrofitClient mRetrofitClient;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
    setContentView(R.layout.activity_edit_profile);
    ButterKnife.bind(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.action_bar_bg));
    mActivity = this;
    mRetrofitClient = new RetrofitClient(mActivity);
    // With no extras neither branch runs, so both layouts keep their visibility from the XML and
    // the action bar title is left unchanged.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.getBoolean("ForgotView")) {
        loginForm.setVisibility(View.GONE);
        forgotPasswordLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getString(R.string.label_forgot_pwd));
      } else {
        loginForm.setVisibility(View.VISIBLE);
        forgotPasswordLayout.setVisibility(View.GONE);
        getSupportActionBar().setTitle(getString(R.string.label_register));
      }
    }

    // The registration form is built in every mode, even when only the forgot-password layout is
    // shown. Child order follows formList, and that order later decides which error validateFields
    // reports first.
    for (FormFields ff : formList()) {
      // Header entries become a styled label with no input, so formFieldsMap and validateFields
      // add nothing for them.
      if (ff.isHeader()) {
        register_form.addView(getTextViewLabel(this, ff));
      } else if (ff.getType().equalsIgnoreCase("spinner")) {
        ArrayList<String> data = new ArrayList();
        data.add("software Engineer");
        data.add("teaching");
        data.add("quality assurance");
        data.add("photographer");
        data.add("other");
        data.add("Select");
        register_form.addView(getTextViewTitle(this, ff.getFormName()));
        register_form.addView(getSpinnerViewLabel(this, ff, data));
      } else if (ff.getType().equalsIgnoreCase("radio")) {
        ArrayList<String> data = new ArrayList();
        data.add("Male");
        data.add("Female");
        data.add("Select");
        register_form.addView(getTextViewTitle(this, ff.getFormName()));
        register_form.addView(getSpinnerViewLabel(this, ff, data));
      } else {
        // Any other type, including "text", becomes a MaterialEditText added directly without a
        // wrapper, which is how the readers tell it apart from spinners.
        register_form.addView(getEditLabel(this, ff));
      }
    }

  }

  /**
   * Reads values back by walking register_form's direct children. An edit text contributes its
   * trimmed text. A LinearLayout contributes only when its first child is a Spinner, so title and
   * header wrappers, whose first child is a TextView, add nothing. Keys are the tags set by the
   * builders, so with the current formList 13 keys are collected: the 14 entries minus the header.
   */
  private HashMap<String, Object> formFieldsMap() {
    HashMap<String, Object> map = new HashMap<>();
    for (int i = 0; i < register_form.getChildCount(); i++) {
      View v = register_form.getChildAt(i);
      if (v instanceof MaterialEditText) {
        MaterialEditText mp = (MaterialEditText) v;
        String text = mp.getText().toString().trim();
        map.put(String.valueOf(mp.getTag()), text);
      } else if (v instanceof LinearLayout) {
        LinearLayout l = (LinearLayout) v;
        View c = l.getChildAt(0);
        if (c instanceof Spinner) {
          Spinner s = (Spinner) c;
          // The value stored is the selected item's string form, for example "Male", or "Select"
          // if nothing was chosen.
          String text = s.getSelectedItem().toString();
          map.put(String.valueOf(s.getTag()), text);
        }
      }
    }
    return map;
  }

  /**
   * Sends the registration only when password and confirmpassword match exactly, including case.
   * String.valueOf turns a missing key into "null" for the comparison. Example: "abc1" and "abc1"
   * pass, while "abc1" and "ABC1" show the mismatch toast and no request is made.
   */
  private void ServiceCall() {
    HashMap<String, Object> map = formFieldsMap();
    if (String.valueOf(map.get("confirmpassword")).equals(String.valueOf(map.get("password")))) {
      // confirmpassword is only a local check, so it is removed before posting; with the current
      // form the 12 remaining keys go to deviceRegister.
      map.remove("confirmpassword");
      mRetrofitClient.deviceRegister(map, new RequestCallback<RegistrationReponse>() {
        @Override public void onSuccess(RegistrationReponse successResponse) {
          // Results are posted to the UI thread because toasts and finish must run there, whatever
          // thread the callback uses.
          mActivity.runOnUiThread(() -> {
            // A successful reply shows its message and closes the screen. An unsuccessful reply
            // shows its message and leaves the form open for correction.
            if (successResponse.getSuccess()) {
              Toast.makeText(mActivity, successResponse.getMessage(), Toast.LENGTH_LONG).show();
              finish();
            } else {
              Toast.makeText(mActivity, successResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
          });
        }

        @Override public void onFailed(String s) {
          mActivity.runOnUiThread(() -> Toast.makeText(mActivity, s, Toast.LENGTH_LONG).show());
        }

        @Override public void onInvalidSession(String s) {

        }
      });
    } else {
      Toast.makeText(mActivity, getString(R.string.label_error_pwd_cpwd_shld_sme), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * validateFields returns true when it found a problem, hence the negation: the request goes out
   * only when every field passed.
   */
  @OnClick({ R.id.sign_up_button })
  protected void signupClick() {
    if (!validateFields()) {
      ServiceCall();
    }
  }

  @OnClick({ R.id.forgot_button })
  protected void forgotSubmitClick() {
    // The email is trimmed before both the check and the request, so surrounding spaces never
    // reach the server.
    if (Utils.isValidEmail(mforgotedit.getText().toString().trim()))
      forgotServiceCall();
    else {
      // Both an empty and a malformed address get the same lebel_empty_fields message, and focus
      // moves to the field.
      mforgotedit.setError(getString(R.string.lebel_empty_fields));
      mforgotedit.requestFocus();
    }
  }

  private void forgotServiceCall() {
    // The request carries a single "email" key.
    HashMap<String, Object> mParams = new HashMap<>();
    mParams.put("email", mforgotedit.getText().toString().trim());
    mRetrofitClient.forgotPwd(mParams, new RequestCallback<CommonResponse>() {
      @Override
      public void onSuccess(CommonResponse response) {
        mActivity.runOnUiThread(() -> {
          Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
          // The server message is shown in both cases, and only a successful reply closes the
          // screen.
          if (response.getSuccess()) {
            finish();
          }
        });
      }

      @Override
      public void onFailed(String error) {
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show());
      }

      @Override
      public void onInvalidSession(String error) {

      }
    });
  }

  /**
   * Returns true as soon as one field is invalid, after either setting an error on it or showing a
   * toast, and returns false only when every child passed. Children are checked in form order, so
   * with an empty name and a bad email only the name is flagged. An edit text fails when it is
   * empty after trimming; the one tagged "email" also fails when Utils.isValidEmail rejects it.
   */
  private boolean validateFields() {
    for (int i = 0; i < register_form.getChildCount(); i++) {
      View v = register_form.getChildAt(i);
      if (v instanceof MaterialEditText) {
        MaterialEditText mp = (MaterialEditText) v;
        String text = mp.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
          mp.setError(getString(R.string.lebel_empty_fields));
          mp.requestFocus();
          return true;
        } else if (String.valueOf(mp.getTag()).equalsIgnoreCase("email") && !Utils.isValidEmail(text)) {
          mp.setError(getString(R.string.error_invalid_mail));
          mp.requestFocus();
          return true;
        }
      } else if (v instanceof LinearLayout) {
        LinearLayout l = (LinearLayout) v;
        View c = l.getChildAt(0);
        if (c instanceof Spinner) {
          Spinner s = (Spinner) c;
          String text = s.getSelectedItem().toString();
          // A spinner still on "Select", in any letter case, counts as unanswered. The spinner
          // tagged "gender" gets its string resource, and any other spinner gets the profession
          // message.
          if (text.equalsIgnoreCase("select")) {
            Toast.makeText(mActivity, "gender".equals(s.getTag()) ? getString(R.string.lable_select_gender)
                : "Please select Profession", Toast.LENGTH_LONG).show();
            return true;
          }
        }
      }
    }
    return false;
  }

  private void initValidationEt() {

  }

  /**
   * Inflates an edit text from item_edit_text, sets its hint, floating label and error colour, and
   * tags it with the field's key, which formFieldsMap later uses as the map key. Type-specific
   * settings are chosen by comparing the display name with localized string resources, not by the
   * key, so changing a label string changes which branch applies.
   */
  public static MaterialEditText getEditLabel(Context context, FormFields label) {
    MaterialEditText et = (MaterialEditText) LayoutInflater.from(context).inflate(R.layout.item_edit_text, null);
    et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the dimension as-is without
    // scaling it again.
    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
    et.setHint(label.getFormName());
    et.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
    et.setFloatingLabelText(label.getFormName());
    et.setTag(label.getLabelKey());
    et.setErrorColor(context.getResources().getColor(R.color.red_color));
    if (label.getFormName().equalsIgnoreCase(context.getResources().getString(R.string.label_email_address))) {
      // The regex validator is attached to the widget itself; validateFields does not run it and
      // calls Utils.isValidEmail instead.
      RegexpValidator emailValidator = new RegexpValidator(context.getResources().getString(R.string.error_invalid_mail),
                                                               "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+");
      et.addValidator(emailValidator);
      et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    } else if (label.getFormName().equalsIgnoreCase(context.getResources().getString(R.string.label_password))) {
      et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    } else if (label.getFormName().equalsIgnoreCase(context.getResources().getString(R.string.label_confirm_password))) {
      et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
    } else if (label.getFormName().equalsIgnoreCase(context.getResources().getString(R.string.label_mobile_number))) {
      et.setInputType(InputType.TYPE_CLASS_NUMBER);
      // The mobile number, alternate number and pin code fields share this setup: numeric input
      // and a character limit of 10.
      et.setMaxCharacters(10);
    } else if (label.getFormName().equalsIgnoreCase(context.getResources().getString(R.string.label_alt_mobile_number))) {
      et.setInputType(InputType.TYPE_CLASS_NUMBER);
      et.setMaxCharacters(10);
    } else if (label.getFormName().equalsIgnoreCase(context.getResources().getString(R.string.label_pin_code))) {
      et.setInputType(InputType.TYPE_CLASS_NUMBER);
      et.setMaxCharacters(10);
    }
    return et;
  }

  /**
   * Builds the section header: a wrapped TextView tagged with the whole FormFields object rather
   * than a key. Because the wrapper's first child is a TextView, the form readers skip it.
   */
  public static LinearLayout getTextViewLabel(Context context, FormFields label) {
    LinearLayout linearLayout = new LinearLayout(context);
    TextView textView = new TextView(context);
    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Margins given to LayoutParams are in pixels, not dp.
    llp.setMargins(10, 10, 10, 0);
    linearLayout.setLayoutParams(llp);
    textView.setTypeface(Typeface.DEFAULT);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_18));
    textView.setGravity(Gravity.START);
    textView.setTextColor(context.getResources().getColor(R.color.bg_blue));
    textView.setTag(label);
    textView.setText(label.getFormName());
    linearLayout.addView(textView);
    return linearLayout;
  }

  /**
   * Same structure as getTextViewLabel, with a smaller white title and a wider left margin; the
   * tag is the title text itself.
   */
  public static LinearLayout getTextViewTitle(Context context, String title) {
    LinearLayout linearLayout = new LinearLayout(context);
    TextView textView = new TextView(context);
    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    llp.setMargins(20, 10, 10, 0);
    linearLayout.setLayoutParams(llp);
    textView.setTypeface(Typeface.DEFAULT);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_15));
    textView.setGravity(Gravity.START);
    textView.setTextColor(context.getResources().getColor(R.color.brand_white));
    textView.setTag(title);
    textView.setText(title);
    linearLayout.addView(textView);
    return linearLayout;
  }

  /**
   * Wraps a spinner in a bordered LinearLayout. The spinner must stay the wrapper's first child,
   * because formFieldsMap and validateFields look only at child 0. Its tag is the field key those
   * readers use.
   */
  public static LinearLayout getSpinnerViewLabel(final Context mContext, FormFields label, ArrayList<String> data) {
    LinearLayout linearLayout = new LinearLayout(mContext);
    linearLayout.setGravity(Gravity.LEFT);
    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    llp.setMargins(10, 10, 10, 0);
    linearLayout.setLayoutParams(llp);
    Drawable drawable = mContext.getDrawable(R.drawable.border_radius);
    linearLayout.setBackground(drawable);
    Spinner spinner = new Spinner(mContext);
    spinner.setLayoutParams(llp);
    spinner.setTag(label.getLabelKey());

    HintAdapter adapter = new HintAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, data);

    spinner.setAdapter(adapter);

    // Starts at the position equal to the adapter's count, as HintAdapter reports it.
    spinner.setSelection(adapter.getCount());
    // On each selection the shown item's view is recoloured white.
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.brand_white));

      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    // The white SRC_ATOP filter tints the spinner's background drawable white.
    spinner.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
    linearLayout.addView(spinner);
    return linearLayout;
  }

  /**
   * The order of this list is both the on-screen order and the validation order. The lower-case
   * identifiers such as "email", "gender" and "confirmpassword" are the values that the tag and
   * map-key comparisons above rely on.
   */
  private ArrayList<FormFields> formList() {
    ArrayList<FormFields> fields = new ArrayList<>();
    fields.add(new FormFields(getResources().getString(R.string.label_name), "full_name", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_login_id), "login_id", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_email_address), "email", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_gender), "gender", false, false, "radio"));
    fields.add(new FormFields(getResources().getString(R.string.label_Professional), "profession", false, false, "spinner"));
    fields.add(new FormFields(getResources().getString(R.string.label_password), "password", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_confirm_password), "confirmpassword", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_mobile_number), "mobile_number", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_alt_mobile_number), "alternate_number", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_communication_address), "", false, true, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_house_number_building_plot), "house_number", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_street_area), "street", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_village_town_city), "city", false, false, "text"));
    fields.add(new FormFields(getResources().getString(R.string.label_pin_code), "pincode", false, false, "text"));
    return fields;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      // Up navigation finishes this activity with the slide animation rather than starting a
      // parent activity.
      finish();
      overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }

  }

  @Override
  public void onBackPressed() {
    // Back also closes the screen with the same slide transition as the up button.
    super.onBackPressed();
    finish();
    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
  }
}
