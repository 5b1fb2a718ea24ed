/*
 * Robolectric tests of MapsActivity's point picking, with Geocoder's name lookup answered by the
 * NameGeocoder shadow from its found list. open launches the activity with a LocationField at
 * 18.52, 73.85 and an address. search types an address, taps the Locality view and drains the main
 * looper. One test checks that a found address moves the marker text and that submitting returns
 * the new point with the typed address. The other checks that an empty result shows a not-found
 * toast and leaves the point unchanged.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonia.band.R;
import com.welnonia.band.model.LocationField;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsActivityTest.NameGeocoder.class)
public class MapsActivityTest {

    /** Robolectric has no stand-in for the blocking name lookup: this one answers from found. */
    @Implements(Geocoder.class)
    public static class NameGeocoder {
        /**
         * Static, so it is shared by every test in the class; each test clears it before filling
         * it.
         */
        static final List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // Ignores the name and maxResults and returns the list itself.
            return found;
        }
    }

    private MapsActivity open() {
        LocationField passed = new LocationField();
        passed.setLat(18.52);
        passed.setLng(73.85);
        passed.setAddress("Lake Road, Pune");
        return Robolectric.buildActivity(MapsActivity.class,
                new Intent().putExtra("location_field_data", passed)).setup().get();
    }

    private static void search(MapsActivity activity, String address) {
        ((EditText) activity.findViewById(R.id.Address)).setText(address);
        // Clicking the Locality view starts the search.
        activity.findViewById(R.id.Locality).performClick();
        // Idling the main looper runs any work the search posted there before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchMovesThePointAndSetReturnsIt() {
        MapsActivity activity = open();
        TextView point = activity.findViewById(R.id.locationMarkertext);
        // The marker text joins latitude and longitude with ", ", so 18.52 and 73.85 give "18.52,
        // 73.85".
        assertEquals("18.52, 73.85", point.getText().toString());
        assertEquals("Lake Road, Pune", ((EditText) activity.findViewById(R.id.Address)).getText().toString());

        Address wada = new Address(Locale.getDefault());
        wada.setLatitude(18.519);
        wada.setLongitude(73.855);
        wada.setLocality("Pune");
        NameGeocoder.found.clear();
        NameGeocoder.found.add(wada);
        search(activity, "Shaniwar Wada");
        assertEquals("18.519, 73.855", point.getText().toString());
        // The Locality text is taken from the found Address.
        assertEquals("Pune", ((TextView) activity.findViewById(R.id.Locality)).getText().toString());

        activity.findViewById(R.id.submit_location).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationField result = (LocationField) shadowOf(activity).getResultIntent()
                .getSerializableExtra("location_field_data");
        assertEquals(18.519, result.getLat(), 0);
        assertEquals(73.855, result.getLng(), 0);
        // The returned address is the typed search text, not the geocoder's locality "Pune".
        assertEquals("Shaniwar Wada", result.getAddress());
    }

    @Test
    public void unknownAddressKeepsThePoint() {
        MapsActivity activity = open();
        NameGeocoder.found.clear();
        search(activity, "Nowhere at all");
        assertEquals(activity.getString(R.string.label_location_not_found), ShadowToast.getTextOfLatestToast());
        // With no match the marker keeps the coordinates passed in by open.
        assertEquals("18.52, 73.85", ((TextView) activity.findViewById(R.id.locationMarkertext)).getText().toString());
    }
}
