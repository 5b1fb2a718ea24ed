/*
 * Drives the three-step bird wizard, CreateBirdActivity, under Robolectric against the backend
 * that BackendTest provides. Page 0 of the wizard holds the bird details, page 1 the tag photos
 * and page 2 the tag form. The helpers open the wizard, reach each step's fragment by the tag its
 * pager gives it, tap views and flush the main looper, and play back the image picker's pick and
 * crop results. Each test logs in first, often seeds a bird with saveBird, and checks both the
 * screens and the stored bird read back with call. answerUploads and a stub Downloader stand in
 * for the network so that failures and slow image loads can be reached.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Downloader;
import com.welnonia.band.BackendTest;
import com.welnonia.band.R;
import com.welnonia.band.imagepicker.TempActivity;
import com.welnonia.band.model.LocationField;
import com.welnonia.band.model.UploadRawFileResponse;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CreateBirdActivityTest extends BackendTest {

    /**
     * Builds the wizard through its full setup lifecycle, then holds until its pager has an
     * adapter, because the step pages are only looked up after that.
     */
    private CreateBirdActivity open(Intent intent) {
        CreateBirdActivity activity = Robolectric.buildActivity(CreateBirdActivity.class, intent).setup().get();
        await(() -> activity.viewPager.getAdapter() != null);
        return activity;
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this finds
     * a step's fragment. It is null if that page was never created, and page would then throw.
     */
    private static Fragment step(CreateBirdActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static View page(CreateBirdActivity activity, int position) {
        return step(activity, position).getView();
    }

    /** Has the server answer the step's uploads at once with json, or with an invalid session when null. */
    private static void answerUploads(CreateBirdActivity activity, int position, String json) {
        // Replaces the step's private mRetrofitClient by reflection. uploadFile then calls back
        // before it returns and sends nothing to the server, so the test steers the success and
        // failure paths directly; json is parsed with Gson into the upload response.
        ReflectionHelpers.setField(step(activity, position), "mRetrofitClient", new RetrofitClient(activity) {
            @Override
            public void uploadFile(RequestBody body, RequestCallback<UploadRawFileResponse> callback) {
                if (json == null) {
                    callback.onInvalidSession("Invalid Session");
                } else {
                    callback.onSuccess(new Gson().fromJson(json, UploadRawFileResponse.class));
                }
            }
        });
    }

    /**
     * Works for EditText and AutoCompleteTextView too, since both extend TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view, then lets the main looper run what the tap posted. */
    private static void click(View view) {
        view.performClick();
        // Without idling, whatever the click posted to the main looper would not yet have run when
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at index in the field's open dropdown. */
    private static void choose(AutoCompleteTextView field, int index) {
        // The dropdown is shown and the looper idled first so that the popup list exists; only
        // then can an index be highlighted and performCompletion commit it as the choice.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
        field.performCompletion();
    }

    private void grantStorage() {
        // Grants storage and camera on the application's shadow, so the app's permission checks
        // pass when a picker is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static Intent galleryPick() {
        // A gallery result only needs a media-store content uri as its data.
        return new Intent().setData(Uri.parse("content://media/external/images/media/7"));
    }

    /**
     * Builds the value that the map screen is answered with under the location_field_data extra.
     */
    private static LocationField location(double lat, double lng, String address) {
        LocationField point = new LocationField();
        point.setLat(lat);
        point.setLng(lng);
        point.setAddress(address);
        return point;
    }

    /** Fills the tag step as a GPS logger device tag, saves it and waits for the wizard to close. */
    private static void saveDeviceTag(CreateBirdActivity activity) {
        // Page 2 is the tag step, and row 2 of the type list is the device.
        View three = page(activity, 2);
        chooseTagType(three, 2);
        ((EditText) three.findViewById(R.id.device_description_editText)).setText("GPS logger");
        ((EditText) three.findViewById(R.id.device_inscription_editText)).setText("TX-9");
        click(three.findViewById(R.id.btn_next));
        // Submitting the last step saves and finishes the wizard, so the test holds until
        // isFinishing is true.
        await(activity::isFinishing);
    }

    /** Taps the row of the tag type list at index (0 metal ring, 1 colour tag, 2 device). */
    private static void chooseTagType(View page, int index) {
        click(item(page.findViewById(R.id.recycler_view), index));
    }

    /** The list's row at index, laid out. */
    private static View item(RecyclerView list, int index) {
        // RecyclerView makes view holders only during layout, so the list is measured and laid out
        // in a 1000 by 1000 box first. findViewHolderForAdapterPosition then returns null for a
        // row that did not fit, and the call throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Runs the image picker the screen started: the pick (a gallery item, or null data from the
     * camera), then the crop, whose output gets a small image.
     */
    private static void pickPhoto(Activity caller, Intent picked) throws Exception {
        // The screen under test started TempActivity to host the picker, and it is built from that
        // very intent so that its own results can be fed to it.
        TempActivity temp = Robolectric.buildActivity(TempActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(temp).getNextStartedActivityForResult();
        // TempActivity first asks for a pick. RESULT_OK with picked answers it; null data is what
        // a camera returns.
        shadowOf(temp).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult crop = shadowOf(temp).getNextStartedActivityForResult();
        // The pick leads to a crop request whose EXTRA_OUTPUT uri names the target. Its path after
        // "/images/" is used as a file name in filesDir, and an 8 by 6 PNG is written there the
        // way a cropper would.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(temp.getFilesDir(), out.getPath().substring("/images/".length()));
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        // The crop is reported done only after the file exists, so TempActivity reads a real
        // image.
        shadowOf(temp).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void newBirdIsSavedAndItsOverviewOpens() throws Exception {
        logIn();
        grantStorage();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The home screen's bird count starts at "0", which is compared with the "1" it shows once
        // the bird is saved.
        await(() -> text(home.get().getWindow().getDecorView(), R.id.text_total_birds).equals("0"));
        ((NavigationView) home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_new_bird, 0);
        // Choosing the menu item makes MainActivity start the wizard. Home is paused and stopped
        // so it can be resumed at the end and show the new counts.
        home.pause().stop();
        CreateBirdActivity activity = open(shadowOf(home.get()).getNextStartedActivity());
        View one = page(activity, 0);
        AutoCompleteTextView name = one.findViewById(R.id.autoCompleteTextView);
        name.setText("House");
        // Typing "House" narrows the name suggestions to one entry; choosing it fills the
        // scientific name and family.
        await(() -> name.getAdapter().getCount() == 1);
        choose(name, 0);
        assertEquals("Passer domesticus", text(one, R.id.sntfcName_editText));
        assertEquals("Passeridae", text(one, R.id.family_editText));
        // The status field is an AutoCompleteTextView as well, and its first option is chosen.
        choose(one.findViewById(R.id.spinner), 0);
        click(one.findViewById(R.id.datepicker_tv));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 2 appears as 3 in the field's
        // day/month/year text.
        date.updateDate(2024, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("5/3/2024", text(one, R.id.datepicker_tv));
        // The location view starts MapsActivity for result. Its answer is delivered by hand with a
        // LocationField, and the field then shows that point's address.
        click(one.findViewById(R.id.location_view));
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapsActivity.class.getName(), map.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK,
                new Intent().putExtra("location_field_data", location(18.52, 73.85, "Lake Road, Pune")));
        assertEquals("Lake Road, Pune", text(one, R.id.selectlocation_tv));
        ((EditText) one.findViewById(R.id.village_edit_text)).setText("Pashan");
        ((EditText) one.findViewById(R.id.district_edit_text)).setText("Pune");
        choose(one.findViewById(R.id.state_edit_text), 4);
        ((EditText) one.findViewById(R.id.landMark_editText)).setText("Pashan lake");
        // Picking the bird photo uploads it behind a progress dialog. The test holds until that
        // dialog is gone before checking the preview.
        click(one.findViewById(R.id.add_bird_image_view));
        pickPhoto(activity, galleryPick());
        Dialog uploading = ShadowDialog.getLatestDialog();
        await(() -> !uploading.isShowing());
        assertNotNull(((ImageView) one.findViewById(R.id.bird_upload_image)).getDrawable());
        click(one.findViewById(R.id.btn_next));
        // With every required field set, next moves to step 1 at once.
        assertEquals(1, activity.viewPager.getCurrentItem());

        View two = page(activity, 1);
        // A camera photo and a gallery photo make two cells. Deleting cell 0 leaves one, so only
        // one file should reach the tag's attachments.
        click(two.findViewById(R.id.take_snap_view));
        pickPhoto(activity, null);
        click(two.findViewById(R.id.from_gallery_view));
        pickPhoto(activity, galleryPick());
        RecyclerView grid = two.findViewById(R.id.tag_images_recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertNotNull(((ImageView) item(grid, 1).findViewById(R.id.tag_image_view)).getDrawable());
        click(item(grid, 0).findViewById(R.id.delete_tag_image_icon));
        assertEquals(1, grid.getAdapter().getItemCount());
        click(two.findViewById(R.id.btn_next));
        // Leaving step 1 uploads its photos first, so the move to step 2 is awaited.
        await(() -> activity.viewPager.getCurrentItem() == 2);

        View three = page(activity, 2);
        // Row 0 is the metal ring, placed on the left leg with a ring number and inspection text.
        chooseTagType(three, 0);
        click(three.findViewById(R.id.metal_left_tag));
        ((EditText) three.findViewById(R.id.metal_ring_number_editText)).setText("A1234");
        ((EditText) three.findViewById(R.id.metal_inspection_editText)).setText("BNHS");
        click(three.findViewById(R.id.btn_next));
        await(activity::isFinishing);
        assertEquals("Bird saved successfully", ShadowToast.getTextOfLatestToast());
        // After the toast, the wizard has started DynamicTabsActivity with the new bird's
        // tagBirdUUID extra. That overview is built to check the saved name and place.
        Intent next = shadowOf(activity).getNextStartedActivity();
        DynamicTabsActivity overview = Robolectric.buildActivity(DynamicTabsActivity.class, next).setup().get();
        await(() -> text(overview.getWindow().getDecorView(), R.id.bird_tag_text).equals("House Sparrow"));
        assertEquals("Pashan, Pune", text(overview.getWindow().getDecorView(), R.id.bird_location_text));
        // The stored bird has one photo of its own and one on its tag, so the deleted tag photo
        // was never attached.
        JsonObject bird = call("GET", "getBird/" + next.getStringExtra("tagBirdUUID"), null).getAsJsonObject("data");
        assertEquals(1, bird.getAsJsonObject("attachments").getAsJsonArray("files").size());
        JsonObject tag = bird.getAsJsonArray("tagsList").get(0).getAsJsonObject();
        assertEquals("A1234", tag.get("ringNumber").getAsString());
        assertEquals(1, tag.getAsJsonObject("attachments").getAsJsonArray("files").size());

        // Resuming home shows one bird and a range of 1, and the bird list then holds a single
        // row.
        home.start().resume();
        await(() -> text(home.get().getWindow().getDecorView(), R.id.text_total_birds).equals("1"));
        assertEquals("1", text(home.get().getWindow().getDecorView(), R.id.text_total_range));
        BirdListActivity list = Robolectric.buildActivity(BirdListActivity.class).setup().get();
        RecyclerView birds = list.findViewById(R.id.birds_recycler_view);
        await(() -> birds.getAdapter().getItemCount() == 1);
    }

    @Test
    public void addedTagIsSavedAndTheOverviewOpensOnIt() throws Exception {
        logIn();
        // Seeds a bird with one metal ring tag.
        String uid = saveBird("House Sparrow", "Pashan", METAL_RING);
        DynamicTabsActivity overview = openOverview(uid);
        // The add action starts the wizard for result, in a mode that opens on step 1 with step 0
        // already filled from the bird.
        ShadowActivity.IntentForResult add = fab(overview, R.id.action_add);
        CreateBirdActivity activity = open(add.intent);
        await(() -> activity.viewPager.getCurrentItem() == 1);
        assertEquals("House Sparrow", text(page(activity, 0), R.id.autoCompleteTextView));

        click(page(activity, 1).findViewById(R.id.btn_next));
        saveDeviceTag(activity);
        assertEquals("Bird updated successfully", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass a finished activity's result on to its caller, so the wizard's
        // result code and intent are handed to the overview by hand.
        shadowOf(overview).receiveResult(add.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The overview reloads with two tags and stays on the new one at index 1.
        await(() -> overview.mTagsLists.size() == 2);
        assertEquals(1, overview.viewPager.getCurrentItem());
        assertEquals("GPS logger", overview.mTagsLists.get(1).getDeviceDescription());
    }

    /**
     * Tag JSON for saveBird: a metal ring on the left leg with no photos.
     */
    private static final String METAL_RING = "{\"tagType\":\"Metal Ring\",\"tagPosition\":\"Left Leg\","
            + "\"ringNumber\":\"A1234\",\"inscriptionText\":\"BNHS\",\"attachments\":[]}";

    private DynamicTabsActivity openOverview(String uid) {
        DynamicTabsActivity overview = Robolectric.buildActivity(DynamicTabsActivity.class,
                new Intent().putExtra("tagBirdUUID", uid)).setup().get();
        // Holds until the overview's viewPager field is set, since the tests read and move it.
        await(() -> overview.viewPager != null);
        return overview;
    }

    /** Opens the overview's action menu and taps the action; returns the wizard it starts. */
    private static ShadowActivity.IntentForResult fab(DynamicTabsActivity overview, int action) {
        // The actions sit in an expandable floating menu, so its expand button is tapped first.
        click(overview.findViewById(com.getbase.floatingactionbutton.R.id.fab_expand_menu_button));
        click(overview.findViewById(action));
        return shadowOf(overview).getNextStartedActivityForResult();
    }

    @Test
    public void editedTagIsSavedAndTheOverviewStaysOnIt() throws Exception {
        logIn();
        // The second tag is a colour wing tag with one uploaded photo, so edit mode starts with an
        // existing attachment.
        String uid = saveBird("House Sparrow", "Pashan", METAL_RING, "{\"tagType\":\"Colour Tag\",\"birdTagPosition\":\"Wing Tag\","
                + "\"tagPosition\":\"Left Wing\",\"tagColor\":\"Red\",\"inscriptionColor\":\"White\","
                + "\"inscriptionDetails\":\"K7\",\"attachments\":[{\"uuid\":\"" + upload() + "\"}]}");
        DynamicTabsActivity overview = openOverview(uid);
        // Editing while tag 1 is shown opens the wizard on that tag at step 1, and step 0 is
        // filled from the bird.
        overview.viewPager.setCurrentItem(1);
        ShadowActivity.IntentForResult edit = fab(overview, R.id.action_edit);
        CreateBirdActivity activity = open(edit.intent);
        await(() -> activity.viewPager.getCurrentItem() == 1);
        assertEquals("Pashan", text(page(activity, 0), R.id.village_edit_text));
        assertEquals(1, ((RecyclerView) page(activity, 1).findViewById(R.id.tag_images_recyclerView)).getAdapter().getItemCount());
        grantStorage();
        // A new gallery photo is added and uploaded by next. Going back and deleting it from cell
        // 1 must leave the tag with only its original photo, as checked at the end.
        click(page(activity, 1).findViewById(R.id.from_gallery_view));
        pickPhoto(activity, galleryPick());
        click(page(activity, 1).findViewById(R.id.btn_next));
        await(() -> activity.viewPager.getCurrentItem() == 2);
        activity.onBackPressed();
        click(item(page(activity, 1).findViewById(R.id.tag_images_recyclerView), 1).findViewById(R.id.delete_tag_image_icon));

        click(page(activity, 1).findViewById(R.id.btn_next));
        View three = page(activity, 2);
        // The colour form reuses the color_left_leg radio button. For a wing tag it is labelled
        // "Left Wing" and checked from the stored position.
        assertEquals(View.VISIBLE, three.findViewById(R.id.wing_select_icon).getVisibility());
        RadioButton left = three.findViewById(R.id.color_left_leg);
        assertTrue(left.isChecked());
        assertEquals("Left Wing", left.getText().toString());
        EditText colour = three.findViewById(R.id.tag_color_eidtText);
        assertEquals("Red", colour.getText().toString());
        colour.setText("Blue");
        click(three.findViewById(R.id.btn_next));
        await(activity::isFinishing);
        shadowOf(overview).receiveResult(edit.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // Only the colour changes: the position, the single photo and the tag count stay as they
        // were.
        await(() -> "Blue".equals(overview.mTagsLists.get(1).getTagColor()));
        assertEquals(1, overview.viewPager.getCurrentItem());
        assertEquals("Left Wing", overview.mTagsLists.get(1).getPosition());
        assertEquals(1, overview.mTagsLists.get(1).getAttachments().getFiles().size());
        assertEquals(2, overview.mTagsLists.size());
    }

    /** Uploads a small file as the app's pickers do; returns its uuid. */
    private String upload() throws IOException {
        Request request = new Request.Builder().url(server.url() + "uploadRawFiles")
                .header("Authorization", "bearer " + token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("files", "ring.png",
                        RequestBody.create(MediaType.get("image/png"), new byte[] {1, 2, 3})).build())
                .build();
        // try-with-resources closes the response. The reply is read as data[0].uuid, and a missing
        // field throws and fails the test.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonArray("data").get(0).getAsJsonObject().get("uuid").getAsString();
        }
    }

    @Test
    public void emptyBirdDetailsAreAllMarkedAndTheStepStays() throws Exception {
        logIn();
        // An empty intent opens the wizard for a new bird.
        CreateBirdActivity activity = open(new Intent());
        View one = page(activity, 0);
        ((EditText) one.findViewById(R.id.landMark_editText)).setText("Pashan lake");
        click(one.findViewById(R.id.btn_next));
        // After next with only the landmark filled, every listed required field must carry an
        // error; the resource entry name labels any field that has none. The loop casts each view
        // to EditText, so each of them must be one.
        for (int id : new int[] {R.id.autoCompleteTextView, R.id.sntfcName_editText, R.id.family_editText, R.id.spinner,
                R.id.datepicker_tv, R.id.selectlocation_tv, R.id.village_edit_text, R.id.district_edit_text,
                R.id.state_edit_text}) {
            assertNotNull(activity.getResources().getResourceEntryName(id), ((EditText) one.findViewById(id)).getError());
        }
        // The landmark is optional, and the failed check keeps the pager on step 0.
        assertNull(((EditText) one.findViewById(R.id.landMark_editText)).getError());
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void tagDetailsMissingBlockSubmit() throws Exception {
        logIn();
        String uid = saveBird("House Sparrow", "Pashan", METAL_RING);
        // The BirdUID and isAddTag extras open the wizard in add-tag mode directly, without the
        // overview.
        CreateBirdActivity activity = open(new Intent().putExtra("BirdUID", uid).putExtra("isAddTag", true));
        await(() -> activity.viewPager.getCurrentItem() == 1);
        click(page(activity, 1).findViewById(R.id.btn_next));
        View three = page(activity, 2);
        View submit = three.findViewById(R.id.btn_next);
        // Each submit reports the first missing item in a snackbar. The sequence is no type, then
        // a metal ring with no position, then a colour tag with no kind, then a wing tag with a
        // colour but no position.
        click(submit);
        assertEquals("Select Tag Type", snackbar(activity));
        chooseTagType(three, 0);
        click(submit);
        assertEquals("Select Tag Position", snackbar(activity));
        chooseTagType(three, 1);
        click(submit);
        assertEquals("Select Any Color Tag type", snackbar(activity));
        click(three.findViewById(R.id.wing_tag_layout));
        EditText colour = three.findViewById(R.id.tag_color_eidtText);
        colour.setText("Red");
        click(submit);
        assertEquals("Select Tag Position", snackbar(activity));
        // A device with no description marks that field. The wizard stays open and the server
        // still holds one tag.
        chooseTagType(three, 2);
        click(submit);
        assertNotNull(((EditText) three.findViewById(R.id.device_description_editText)).getError());
        assertFalse(activity.isFinishing());
        assertEquals(1, call("GET", "getBird/" + uid, null).getAsJsonObject("data").getAsJsonArray("tagsList").size());

        // A nasal saddle tag needs no position, so a colour alone lets it save as the second tag.
        chooseTagType(three, 1);
        click(three.findViewById(R.id.nasal_saddle_tag_layout));
        colour.setText("Yellow");
        click(submit);
        await(activity::isFinishing);
        JsonObject tag = call("GET", "getBird/" + uid, null).getAsJsonObject("data").getAsJsonArray("tagsList")
                .get(1).getAsJsonObject();
        assertEquals("Nasal Saddle", tag.get("birdTagPosition").getAsString());
        assertEquals("Yellow", tag.get("tagColor").getAsString());
    }

    @Test
    public void birdImageCanBePickedAgainAfterItsDeletionOrFailedUpload() throws Exception {
        logIn();
        grantStorage();
        CreateBirdActivity activity = open(new Intent());
        View one = page(activity, 0);
        // add and uploaded swap visibility: a finished upload shows the preview, and deleting it
        // brings back the add button.
        View add = one.findViewById(R.id.add_bird_image_view);
        View uploaded = one.findViewById(R.id.uploaded_image_view);
        click(add);
        pickPhoto(activity, galleryPick());
        Dialog uploading = ShadowDialog.getLatestDialog();
        await(() -> !uploading.isShowing());
        assertEquals(View.VISIBLE, uploaded.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        click(one.findViewById(R.id.delete_image_icon));
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, uploaded.getVisibility());
        String[] values = {"House Sparrow", "Passer domesticus", "Passeridae", "Alive", "5/3/2024", "Lake Road, Pune",
                "Pashan", "Pune", "Maharashtra"};
        int[] ids = {R.id.autoCompleteTextView, R.id.sntfcName_editText, R.id.family_editText, R.id.spinner,
                R.id.datepicker_tv, R.id.selectlocation_tv, R.id.village_edit_text, R.id.district_edit_text, R.id.state_edit_text};
        // All nine required fields are set as plain text, so next succeeds without the picture.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) one.findViewById(ids[i])).setText(values[i]);
        }
        click(one.findViewById(R.id.btn_next));
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Deleting the photo left the bird's attachments list in birdHashMap empty.
        assertEquals(0, ((List<?>) ((Map<?, ?>) activity.birdHashMap.get("birdInfo")).get("attachments")).size());

        activity.onBackPressed();
        // With the server stopped, the upload fails and the step shows the add button again with
        // no preview.
        server.stop();
        click(add);
        pickPhoto(activity, galleryPick());
        await(() -> add.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, uploaded.getVisibility());
        // An invalid-session answer must also close the progress dialog.
        answerUploads(activity, 0, null);
        click(add);
        pickPhoto(activity, galleryPick());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tagPicturesAreSentOnceEachAndRemovedOnesDropped() throws Exception {
        logIn();
        grantStorage();
        String uid = saveBird("House Sparrow", "Pashan", METAL_RING);
        CreateBirdActivity activity = open(new Intent().putExtra("BirdUID", uid).putExtra("isAddTag", true));
        await(() -> activity.viewPager.getCurrentItem() == 1);
        View two = page(activity, 1);
        View next = two.findViewById(R.id.btn_next);
        click(two.findViewById(R.id.from_gallery_view));
        pickPhoto(activity, galleryPick());
        // The real client is kept so it can be restored after the two failing answers.
        Object client = ReflectionHelpers.getField(step(activity, 1), "mRetrofitClient");
        // A top-level success of false and a per-file success of false must each close the dialog
        // and keep the pager on step 1.
        for (String answer : new String[] {"{\"success\":false}", "{\"success\":true,\"data\":[{\"success\":false}]}"}) {
            answerUploads(activity, 1, answer);
            click(next);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, activity.viewPager.getCurrentItem());
        }
        ReflectionHelpers.setField(step(activity, 1), "mRetrofitClient", client);
        click(next);
        await(() -> activity.viewPager.getCurrentItem() == 2);
        // After the first upload, a camera photo is added. The second next sends only that photo,
        // giving two attachments rather than three.
        activity.onBackPressed();
        click(two.findViewById(R.id.take_snap_view));
        pickPhoto(activity, null);
        click(next);
        await(() -> activity.viewPager.getCurrentItem() == 2);
        assertEquals(2, ((List<?>) activity.tagInfoHashMap.get("attachments")).size());

        // Deleting cell 0 before saving drops that photo, and the server keeps one file.
        activity.onBackPressed();
        click(item(two.findViewById(R.id.tag_images_recyclerView), 0).findViewById(R.id.delete_tag_image_icon));
        click(next);
        saveDeviceTag(activity);
        JsonObject tag = call("GET", "getBird/" + uid, null).getAsJsonObject("data").getAsJsonArray("tagsList")
                .get(1).getAsJsonObject();
        assertEquals(1, tag.getAsJsonObject("attachments").getAsJsonArray("files").size());
    }

    @Test
    public void colourTagWithoutItsKindOpensForEditing() throws Exception {
        logIn();
        // This colour tag has no birdTagPosition, yet the edit wizard must open and show its
        // colour.
        String uid = saveBird("House Sparrow", "Pashan", "{\"tagType\":\"Colour Tag\",\"tagPosition\":\"Left Leg\","
                + "\"tagColor\":\"Red\",\"attachments\":[]}");
        CreateBirdActivity activity = open(new Intent().putExtra("BirdUID", uid).putExtra("isEditTag", true));
        await(() -> activity.viewPager.getCurrentItem() == 1);
        assertEquals("Red", text(page(activity, 2), R.id.tag_color_eidtText));
    }

    /** The text of the snackbar now shown. */
    private static String snackbar(Activity activity) {
        // findViewById returns null when no snackbar is shown, and the call then throws.
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text.getText().toString();
    }

    /**
     * Each cell of the tag photo grid shows its own picture: a cell reused for a new photo while
     * the removed attachment still loads keeps the photo, and a photo whose file is gone leaves its
     * cell empty.
     */
    @Test
    public void tagPhotoCellsShowTheirOwnPicture() throws Exception {
        logIn();
        grantStorage();
        String uid = saveBird("House Sparrow", "Pashan", "{\"tagType\":\"Colour Tag\",\"birdTagPosition\":\"Wing Tag\","
                + "\"tagPosition\":\"Left Wing\",\"tagColor\":\"Red\",\"attachments\":[{\"uuid\":\"" + upload() + "\"}]}");
        CountDownLatch served = new CountDownLatch(1);
        // Every image load blocks until served is counted down, or for at most 10 seconds, and
        // then returns a 4 by 4 bitmap. The stale load of the removed attachment therefore
        // finishes only after its cell was reused.
        loadImagesWith(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                try {
                    served.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return new Response(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), false);
            }

            @Override
            public void shutdown() {
            }
        });
        // Opens the wizard to edit the bird's tag at index 0.
        CreateBirdActivity activity = open(new Intent().putExtra("BirdUID", uid).putExtra("TagUID", 0).putExtra("isEditTag", true));
        await(() -> activity.viewPager.getCurrentItem() == 1);
        View two = page(activity, 1);
        RecyclerView grid = two.findViewById(R.id.tag_images_recyclerView);
        // Deleting the loaded attachment and picking a new photo reuses cell 0 while the old load
        // is still blocked.
        click(item(grid, 0).findViewById(R.id.delete_tag_image_icon));
        click(two.findViewById(R.id.from_gallery_view));
        pickPhoto(activity, galleryPick());
        ImageView cell = item(grid, 0).findViewById(R.id.tag_image_view);
        // Releasing the load, then running 20 rounds of 100 ms of looper time and 20 ms of real
        // sleep, lets the background load finish and post back.
        served.countDown();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The cell must keep the picked photo, 512 wide, and not the stub's 4-pixel bitmap.
        assertEquals(512, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

        click(two.findViewById(R.id.from_gallery_view));
        pickPhoto(activity, galleryPick());
        // After a second photo is added, every file in birdFolder is deleted, so cell 1 has
        // nothing to load and must stay empty.
        for (File file : new File(activity.getFilesDir(), "birdFolder").listFiles()) {
            file.delete();
        }
        assertNull(((ImageView) item(grid, 1).findViewById(R.id.tag_image_view)).getDrawable());
    }
}
