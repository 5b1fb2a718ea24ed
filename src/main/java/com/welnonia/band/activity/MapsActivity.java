/*
 * Lets the user set a point and an address by hand. onCreate seeds the point from a passed
 * LocationField, or else from the last known fix of an enabled provider. Tapping the locality view
 * geocodes the typed address and moves the point to the first match. Submitting wraps the current
 * point and the typed address in a LocationField result. showPoint is the only method that changes
 * the point, and it keeps mLat, mLng and the marker text in step.
 */
package com.welnonia.band.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonia.band.R;
import com.welnonia.band.model.LocationField;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Picks a point and its address without a map: it starts at the passed LocationField or at the last
 * known location, can move the point to the typed address, and returns the point and address under
 * "location_field_data".
 */
public class MapsActivity extends AppCompatActivity {

    @BindView(R.id.Locality)
    TextView mLocationText;
    @BindView(R.id.locationMarkertext)
    TextView mLocationMarkerText;
    @BindView(R.id.Address)
    EditText mLocationAddress;

    /**
     * These stay 0.0 when no start point is found, so submitting without a search returns 0.0,
     * 0.0.
     */
    private double mLat, mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ButterKnife.bind(this);

        LocationField locationField = (LocationField) getIntent().getSerializableExtra("location_field_data");
        if (locationField != null) {
            showPoint(locationField.getLat(), locationField.getLng());
            // showPoint has to run first because the reverse lookup reads the mLat and mLng it
            // sets.
            mLocationAddress.setText(TextUtils.isEmpty(locationField.getAddress())
                    ? AppUtils.getCompleteAddressString(mLat, mLng, this) : locationField.getAddress());
        } else if (AppUtils.isLocationEnabled(this)) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The first enabled provider that has a last location gives the start point.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    showPoint(location.getLatitude(), location.getLongitude());
                    mLocationAddress.setText(AppUtils.getCompleteAddressString(mLat, mLng, this));
                    break;
                }
            }
        }
    }

    private void showPoint(double lat, double lng) {
        mLat = lat;
        mLng = lng;
        // For example, 12.5 and 77.25 are shown as "12.5, 77.25".
        mLocationMarkerText.setText(lat + ", " + lng);
    }

    @OnClick(R.id.Locality)
    void searchLocation() {
        List<Address> addresses = null;
        try {
            // Asks for at most one match for whatever text is in the address field.
            addresses = new Geocoder(this, Locale.getDefault()).getFromLocationName(mLocationAddress.getText().toString(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No result or a failed lookup keeps the current point.
        if (addresses == null || addresses.isEmpty()) {
            Toast.makeText(this, getString(R.string.label_location_not_found), Toast.LENGTH_LONG).show();
        } else {
            showPoint(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            // Only the locality label changes. The address field keeps the typed text.
            mLocationText.setText(addresses.get(0).getLocality());
        }
    }

    @OnClick(R.id.submit_location)
    void onClickLocationSet() {
        LocationField locationField = new LocationField();
        locationField.setLat(mLat);
        locationField.setLng(mLng);
        // The returned address is the field's current text, not the geocoder's match.
        locationField.setAddress(mLocationAddress.getText().toString());
        setResult(RESULT_OK, new Intent().putExtra("location_field_data", locationField));
        finish();
        // Set after finish so the closing uses the slide-back animation.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
