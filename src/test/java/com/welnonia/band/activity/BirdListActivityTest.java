/*
 * Drives BirdListActivity against BandServer after BackendTest.logIn. Birds are saved straight to
 * the server with saveBird, and the screen is then loaded, refreshed, searched, tapped and
 * resumed. Each wait goes through await, which idles the main looper until the list or a view
 * reaches the expected state. The last test binds BirdListAdapter on its own, with rows parsed by
 * Gson and no server.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnonia.band.BackendTest;
import com.google.gson.Gson;
import com.welnonia.band.R;
import com.welnonia.band.adapter.BirdListAdapter;
import com.welnonia.band.model.BirdsListResponse;
import com.welnonia.band.network.PreferenceManager;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BirdListActivityTest extends BackendTest {

    /**
     * Minimal tagInfo objects for saveBird; only tagType is set.
     */
    private static final String METAL_RING = "{\"tagType\":\"Metal Ring\"}";
    private static final String COLOUR_TAG = "{\"tagType\":\"Colour Tag\"}";

    /**
     * Expects the newest bird first: Painted Stork, saved second, is row 0. A bird with two tags
     * shows a count of 2 and an empty tag name, while a one-tag bird shows its tag type and hides
     * the count.
     */
    @Test
    public void myBirdsListsNewestFirstAndRefreshes() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer item must start BirdListActivity, and that started intent builds the screen
        // so any extras it carries reach it.
        drawer.getMenu().performIdentifierAction(R.id.nav_registered, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BirdListActivity.class.getName(), next.getComponent().getClassName());

        BirdListActivity activity = Robolectric.buildActivity(BirdListActivity.class, next).setup().get();
        View noData = activity.findViewById(R.id.no_data_found);
        // The empty view must show before any bird exists, so that its later GONE state shows the
        // refresh replaced it.
        await(() -> noData.getVisibility() == View.VISIBLE);

        saveBird("Sarus Crane", "Bhigwan", METAL_RING);
        saveBird("Painted Stork", "Ujani", METAL_RING, COLOUR_TAG);
        // Both birds were saved after the first load, so only this refresh can bring them into the
        // list.
        pullToRefresh(activity);
        RecyclerView list = activity.findViewById(R.id.birds_recycler_view);
        await(() -> list.getChildCount() == 2);

        assertEquals(View.GONE, noData.getVisibility());
        View stork = list.getChildAt(0);
        assertEquals("Painted Stork", text(stork, R.id.bird_name_text));
        assertEquals("", text(stork, R.id.bird_tag_text));
        assertEquals("2", text(stork, R.id.tag_count_text));
        assertEquals(View.VISIBLE, stork.findViewById(R.id.tag_count_layout).getVisibility());
        View crane = list.getChildAt(1);
        assertEquals("Sarus Crane", text(crane, R.id.bird_name_text));
        assertEquals("Metal Ring", text(crane, R.id.bird_tag_text));
        assertEquals(View.GONE, crane.findViewById(R.id.tag_count_layout).getVisibility());
        assertEquals("Bhigwan", text(crane, R.id.bird_location_text));
        // saveBird observes every bird at 2024-03-05T12:00:00, expected here as 05-Mar-2024.
        assertEquals("05-Mar-2024", text(crane, R.id.bird_time_text));
        assertEquals(View.VISIBLE, crane.findViewById(R.id.new_available_img).getVisibility());
    }

    @Test
    public void searchFiltersByNameAndTapOpensThatBird() throws Exception {
        logIn();
        String sarus = saveBird("Sarus Crane", "Bhigwan", METAL_RING);
        saveBird("Painted Stork", "Ujani", METAL_RING);
        saveBird("Demoiselle Crane", "Nannaj", METAL_RING);
        ActivityController<BirdListActivity> controller = Robolectric.buildActivity(BirdListActivity.class).setup();
        BirdListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.birds_recycler_view);
        // All three birds exist before setup, so the first load alone fills three rows.
        await(() -> list.getChildCount() == 3);

        activity.findViewById(R.id.action_search).performClick();
        TextView search = activity.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // The upper-case query must still match Sarus Crane and Demoiselle Crane, so matching is
        // expected to ignore case. Painted Stork drops out, leaving 2 rows, newest first.
        search.setText("CRANE");
        await(() -> list.getChildCount() == 2);
        assertEquals("Demoiselle Crane", text(list.getChildAt(0), R.id.bird_name_text));
        assertEquals("Sarus Crane", text(list.getChildAt(1), R.id.bird_name_text));
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicTabsActivity.class.getName(), open.getComponent().getClassName());
        // The tapped bird's uid is passed as the tagBirdUUID extra.
        assertEquals(sarus, open.getStringExtra("tagBirdUUID"));

        // Back from the overview the list reloads under the open search.
        saveBird("Common Crane", "Jayakwadi", METAL_RING);
        // Pause and resume must reload with the query still applied: Common Crane joins, giving 3
        // rows, with Sarus Crane, the oldest, at index 2.
        controller.pause().resume();
        await(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        assertEquals(sarus, shadowOf(activity).getNextStartedActivity().getStringExtra("tagBirdUUID"));

        // A query matching no bird empties the list and shows the no-data view.
        search.setText("heron");
        await(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_found).getVisibility());
    }

    @Test
    public void offlineAndExpiredSessionAreReported() throws Exception {
        logIn();
        saveBird("Sarus Crane", "Bhigwan", METAL_RING);
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the load is expected to stop at the no-internet Snackbar. idle
        // runs the posted work so that the Snackbar is in the view tree before its text is read.
        shadowOf(network).setActiveNetworkInfo(null);
        BirdListActivity activity = Robolectric.buildActivity(BirdListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_internet_connection),
                text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));

        shadowOf(network).setActiveNetworkInfo(online);
        // Tapping the Snackbar's action after the network is back is expected to retry the load.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        RecyclerView list = activity.findViewById(R.id.birds_recycler_view);
        await(() -> list.getChildCount() == 1);

        // With the stored token replaced, the next refresh is expected to end in the
        // connection-failure toast.
        PreferenceManager.storeValue(activity, "KEY_TOKEN", "expired");
        pullToRefresh(activity);
        await(() -> "Failed to connect to server".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowWithoutTagsShowsNoTagName() {
        ArrayList<BirdsListResponse.Rows> rows = new ArrayList<>();
        for (String row : new String[] {"{\"bird\":\"Sarus Crane\",\"tagsList\":[{\"tagName\":\"Metal Ring\"}]}",
                "{\"bird\":\"Painted Stork\"}"}) {
            rows.add(new Gson().fromJson(row, BirdsListResponse.Rows.class));
        }
        // The themed context lets the row layout inflate with the app's styles outside any
        // activity.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView.Adapter adapter = new BirdListAdapter(rows, null, context);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 2);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Metal Ring", text(holder.itemView, R.id.bird_tag_text));
        adapter.bindViewHolder(holder, 1);
        assertEquals("Painted Stork", text(holder.itemView, R.id.bird_name_text));
        assertEquals("", text(holder.itemView, R.id.bird_tag_text));
    }

    /**
     * The pull gesture calls the refresh listener when the spinner's view animation ends, and
     * Robolectric runs no view animations: the listener is called as the gesture's end would.
     */
    private static void pullToRefresh(BirdListActivity activity) {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.simpleSwipeRefreshLayout);
        // The listener is read by its field name and called directly, as the pull gesture would
        // call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /**
     * Works on any view root: a list row, or the decor view when reading the Snackbar's text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
