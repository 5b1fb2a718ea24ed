/*
 * Builds a title-less dialog whose vertical layout holds three text lines above one button. Each
 * setter fills one line through setLine, which writes the label and value together and hides the
 * line when the value is empty. A line whose setter is never called stays visible with no text.
 * The button's text and click handling come only from the caller.
 */
package com.welnonia.band.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonia.band.R;

/**
 * Dialog with a bird's banding date, place and remarks and one button, built in code. Lines are
 * labelled and dated as on the bird overview; an empty value hides its line.
 */
public class InfoDialogView extends Dialog {

    private final TextView dateText;
    private final TextView placeText;
    private final TextView remarkText;
    private final Button positiveButton;

    public InfoDialogView(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels. For example, a density of 2.0 gives 32 px, and the cast drops
        // any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        dateText = new TextView(context);
        placeText = new TextView(context);
        remarkText = new TextView(context);
        positiveButton = new Button(context);
        layout.addView(dateText);
        layout.addView(placeText);
        layout.addView(remarkText);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    public void setDate(String date) {
        // An empty or null date goes straight to setLine so the line is hidden. Only a non-empty
        // date is passed through AppUtils.utcToGmtDate.
        setLine(dateText, R.string.label_date_banding, TextUtils.isEmpty(date) ? date : AppUtils.utcToGmtDate(date, false));
    }

    public void setPlace(String place) {
        setLine(placeText, R.string.label_place_banding, place);
    }

    public void setRemark(String remark) {
        setLine(remarkText, R.string.label_additional_info, remark);
    }

    public void setPositiveLabel(String label) {
        positiveButton.setText(label);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        // The dialog does not dismiss itself on this button, so the listener must call dismiss if
        // the dialog should close.
        positiveButton.setOnClickListener(listener);
    }

    private void setLine(TextView textView, int labelRes, String value) {
        // Joins the label and value with one space. A null value would print as "null", but the
        // next line hides that line anyway because TextUtils.isEmpty is true for null.
        textView.setText(getContext().getString(labelRes) + " " + value);
        textView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }
}
