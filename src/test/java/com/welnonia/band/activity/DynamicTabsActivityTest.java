/*
 * Checks DynamicTabsActivity, the bird overview, against the test backend. It covers the header
 * texts, the banding info, one pager page per tag with its photos, tag deletion through the
 * floating menu, and server refusals. Birds are seeded with saveBird and upload, and open holds
 * until the floating label is visible before a test reads the screen. Each page's fragment is
 * reached through the pager's adapter, and tags reads the stored tag list so the screen and the
 * server can be compared after a change.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnonia.band.BackendTest;
import com.welnonia.band.R;
import com.welnonia.band.network.PreferenceManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DynamicTabsActivityTest extends BackendTest {

    @Test
    public void overviewShowsBirdBandingInfoTagPagesAndPhotos() throws Exception {
        logIn();
        String photo = upload("ring.png");
        // Three tags, one of each type. Their empty inscription fields must show as "--" on the
        // pages.
        String uid = saveBird("Sarus Crane", "Bhigwan",
                "{\"tagType\":\"Metal Ring\",\"ringNumber\":\"A1234\",\"inscriptionText\":\"\","
                        + "\"attachments\":[{\"success\":true,\"name\":\"ring.png\",\"uuid\":\"" + photo + "\"}]}",
                "{\"tagType\":\"Colour Tag\",\"birdTagPosition\":\"Leg Band\",\"tagColor\":\"Yellow\",\"inscriptionColor\":\"\"}",
                "{\"tagType\":\"Device\",\"deviceDesc\":\"GPS logger\",\"inscriptionDevice\":\"\"}");
        // Banding info is added on the server, so the info view must be visible and filled.
        server.addBandingInfo(uid, "2024-03-01T12:00:00", "Bhigwan lake", "Ringed as a chick");
        DynamicTabsActivity activity = open(uid);
        View screen = activity.findViewById(R.id.parent_layout);

        assertEquals("Sarus Crane", text(screen, R.id.bird_tag_text));
        assertEquals("05-Mar-2024", text(screen, R.id.bird_time_text));
        assertEquals("Bhigwan, Pune", text(screen, R.id.bird_location_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_bird_info_view).getVisibility());
        assertEquals("Date of banding: 01-Mar-2024", text(screen, R.id.dateOfBinding));
        assertEquals("Place of banding: Bhigwan lake", text(screen, R.id.placeOfBinding));
        assertEquals("Additional info: Ringed as a chick", text(screen, R.id.remarks));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tabs are labelled from one, so the third tag is "Tag 3".
        assertEquals(3, tabs.getTabCount());
        assertEquals("Tag 3", tabs.getTabAt(2).getText().toString());
        View metal = page(activity, 0);
        assertEquals(View.VISIBLE, metal.findViewById(R.id.metal_tag_layout).getVisibility());
        assertEquals("A1234", text(metal, R.id.metal_ring_number));
        assertEquals("--", text(metal, R.id.metal_inscription));
        RecyclerView photos = metal.findViewById(R.id.my_recycler_view);
        assertEquals(1, photos.getChildCount());
        // Tapping the only photo opens a new window whose pager has one page.
        photos.getChildAt(0).performClick();
        ViewPager photoPager = find(lastWindow(), ViewPager.class);
        assertEquals(1, photoPager.getAdapter().getCount());

        tabs.getTabAt(1).select();
        View colour = page(activity, 1);
        assertEquals(View.VISIBLE, colour.findViewById(R.id.color_tag_layout).getVisibility());
        assertEquals("Leg Band Details", text(colour, R.id.tag_detail_header));
        assertEquals("Yellow", text(colour, R.id.leg_tag_color_value));
        assertEquals("--", text(colour, R.id.inscription_color_textview_value));
        tabs.getTabAt(2).select();
        View device = page(activity, 2);
        assertEquals("GPS logger", text(device, R.id.device_description));
        assertEquals("--", text(device, R.id.device_inscription));

        // Tapping the header image opens a full-size view, which is identified by its content
        // description.
        activity.findViewById(R.id.bird_image).performClick();
        assertEquals(activity.getString(R.string.full_photo), find(lastWindow(), ImageView.class).getContentDescription());
    }

    @Test
    public void deleteRemovesTheShownTagOnlyOnYes() throws Exception {
        logIn();
        String photoA = upload("a.png");
        String uid = saveBird("Sarus Crane", "Bhigwan",
                "{\"tagType\":\"Metal Ring\",\"ringNumber\":\"A1\",\"attachments\":[{\"uuid\":\"" + photoA + "\"}]}",
                "{\"tagType\":\"Metal Ring\",\"ringNumber\":\"B2\",\"attachments\":[{\"uuid\":\"" + upload("b.png") + "\"}]}");
        DynamicTabsActivity activity = open(uid);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertEquals("B2", text(page(activity, 1), R.id.metal_ring_number));

        // Answering no keeps both tags on the server.
        deleteTag(activity, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, tags(uid).size());
        // Answering yes deletes the shown tag at index 1 and leaves one tab. The header image then
        // points at the remaining tag's photo.
        deleteTag(activity, AlertDialog.BUTTON_POSITIVE);
        await(() -> tabs.getTabCount() == 1);
        assertEquals("A1", tags(uid).get(0).getAsJsonObject().get("ringNumber").getAsString());
        assertEquals("A1", text(page(activity, 0), R.id.metal_ring_number));
        String header = activity.findViewById(R.id.bird_image).getTag(R.string.bird_image_url).toString();
        assertTrue(header.endsWith(photoA));

        // Deleting the last tag shows the no-tags text and hides the edit and delete actions.
        deleteTag(activity, AlertDialog.BUTTON_POSITIVE);
        await(() -> activity.findViewById(R.id.no_tags_text).getVisibility() == View.VISIBLE);
        assertEquals(0, tags(uid).size());
        assertEquals(View.GONE, activity.findViewById(R.id.action_edit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.action_delete).getVisibility());
    }

    @Test
    public void serverRefusalsAreShownAndChangeNothing() throws Exception {
        logIn();
        String uid = saveBird("Sarus Crane", "Bhigwan", "{\"tagType\":\"Device\"}");
        DynamicTabsActivity activity = open(uid);
        String tag = tags(uid).get(0).getAsJsonObject().get("uid").getAsString();
        // The tag is deleted on the server behind the screen's back, so the screen's own delete
        // gets "Tag not found" and its single tab stays.
        call("PATCH", "delete/" + uid + "/" + tag, "{}");
        deleteTag(activity, AlertDialog.BUTTON_POSITIVE);
        await(() -> "Tag not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_tags_text).getVisibility());

        Intent intent = new Intent(activity, DynamicTabsActivity.class).putExtra("tagBirdUUID", "no-such-bird");
        DynamicTabsActivity unknown = Robolectric.buildActivity(DynamicTabsActivity.class, intent).setup().get();
        // The info button does nothing before the bird has loaded, nor after it failed to
        unknown.findViewById(R.id.bird_info_btn).performClick();
        await(() -> "Bird not found".equals(ShadowToast.getTextOfLatestToast()));
        // When the bird fails to load, the floating label stays hidden, which is the signal open
        // waits for.
        assertEquals(View.GONE, unknown.findViewById(R.id.floating_label_view).getVisibility());
        unknown.findViewById(R.id.bird_info_btn).performClick();
    }

    /** Opens the FAB menu, taps delete and answers the confirmation with the given button. */
    private static void deleteTag(DynamicTabsActivity activity, int answer) {
        activity.findViewById(R.id.multiple_actions_fab).findViewById(R.id.fab_expand_menu_button).performClick();
        activity.findViewById(R.id.action_delete).performClick();
        // Idling lets the delete request's callbacks posted to the main looper run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonArray tags(String birdUid) throws Exception {
        return call("GET", "getBird/" + birdUid, null).getAsJsonObject("data").getAsJsonArray("tagsList");
    }

    private DynamicTabsActivity open(String birdUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTabsActivity.class)
                .putExtra("tagBirdUUID", birdUid);
        DynamicTabsActivity activity = Robolectric.buildActivity(DynamicTabsActivity.class, intent).setup().get();
        // The floating label is shown only after a bird has loaded, as the unknown-bird case
        // shows, so reading the screen is deferred until then.
        await(() -> activity.findViewById(R.id.floating_label_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The view of the pager's page at position, once the pager has shown it. */
    private static View page(DynamicTabsActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        await(() -> pager.getCurrentItem() == position);
        // instantiateItem returns the fragment already added for the position, or adds one in a
        // pending transaction. finishUpdate commits it so that getView is not null.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return fragment.getView();
    }

    private static View lastWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are listed oldest first, so a dialog opened by the last tap is at the end.
        return views.get(views.size() - 1);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that checks the root first and returns the first match in child
        // order, or null if none matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Uploads a small file as the wizard's picture step does and returns its uuid. */
    private String upload(String name) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", name, RequestBody.create(MediaType.get("image/png"), new byte[] {1, 2, 3}))
                .build();
        // The token is read from PreferenceManager under KEY_TOKEN, which is where the app keeps
        // it after logIn.
        Request request = new Request.Builder().url(server.url() + "uploadRawFiles").post(body).header("Authorization",
                "bearer " + PreferenceManager.getStringValue(RuntimeEnvironment.getApplication(), "KEY_TOKEN")).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply's data[0].uuid is returned, and a missing field throws and fails the test.
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return reply.getAsJsonArray("data").get(0).getAsJsonObject().get("uuid").getAsString();
        }
    }
}
