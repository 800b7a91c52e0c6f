/*
 * Checks that each AndroidPicker request from the game starts AndroidPickerActivity, which then
 * starts a system picker for a result. The test plays the user's answer to that picker. It then
 * reads the one message the Unity stub logged under the tag "Unity", which is what the game would
 * receive. Each test must call open() once after each Browse call, because open() takes the next
 * started intent off the game's queue.
 */
package com.lannevel.imageandvideopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.brirovik.psrmanager.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidPickerTest {
    /**
     * The game activity is built and set up before any test body runs; open() expects the picker's
     * intent to have been started from this activity.
     */
    private final MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
    private AndroidPickerActivity picker;

    /** Starts the picker that the game's call asked for and returns the system picker it opens. */
    private IntentForResult open() {
        // Robolectric removes the intent from the queue as it returns it, so a second Browse call
        // needs its own open().
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(AndroidPickerActivity.class.getName(), started.getComponent().getClassName());
        // Building the picker from the started intent hands it the extras the Browse call put
        // there; after setup it is expected to have started the system picker already.
        picker = Robolectric.buildActivity(AndroidPickerActivity.class, started).setup().get();
        return shadowOf(picker).getNextStartedActivityForResult();
    }

    /** The user answers the picker's request; returns what the game then received. */
    private String answer(IntentForResult request, int resultCode, Intent data) {
        // Clearing the log first means only messages caused by this answer are read; the result is
        // null when the picker sends the game nothing, as while a crop is still pending.
        ShadowLog.clear();
        shadowOf(picker).receiveResult(request.intent, resultCode, data);
        return ShadowLog.getLogsForTag("Unity").isEmpty() ? null : ShadowLog.getLogsForTag("Unity").get(0).msg;
    }

    @Test
    public void browseForImageSendsThePickedImage() {
        // The first argument turns cropping off; with it on, the other two become the crop's
        // aspect ratio, as the crop test shows with 16 and 9.
        AndroidPicker.BrowseForImage(false, 1, 1);
        IntentForResult request = open();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/5"));
        // The expected text follows the stub's format: game object "AndroidPicker", then the
        // method "OnImagePicked", then the picked URI.
        assertEquals("AndroidPicker.OnImagePicked: content://media/external/images/media/5", answer(request, Activity.RESULT_OK, picked));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void multipleVideosAreJoinedByBars() {
        AndroidPicker.BrowseForMultipleVideo();
        IntentForResult request = open();
        assertEquals("video/*", request.intent.getType());
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The result carries both a single data URI and a ClipData with two items, as a
        // multi-select picker may; the game should get each URI once, joined by '|'.
        ClipData clips = ClipData.newRawUri("", Uri.parse("content://media/video/1"));
        clips.addItem(new ClipData.Item(Uri.parse("content://media/video/2")));
        Intent picked = new Intent().setData(Uri.parse("content://media/video/1"));
        picked.setClipData(clips);
        assertEquals("AndroidPicker.OnMultipleVideosPicked: content://media/video/1|content://media/video/2",
                answer(request, Activity.RESULT_OK, picked));
    }

    @Test
    public void croppingGoesThroughTheCropActionFirst() {
        AndroidPicker.BrowseForImage(true, 16, 9);
        IntentForResult pick = open();
        Uri image = Uri.parse("content://media/external/images/media/8");
        // Picking does not reach the game yet, because the picked image goes to the crop action
        // first.
        assertNull(answer(pick, Activity.RESULT_OK, new Intent().setData(image)));
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(image, crop.intent.getData());
        // The crop flag is checked as the string "true", not as a boolean extra.
        assertEquals("true", crop.intent.getStringExtra("crop"));
        assertEquals(16, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(9, crop.intent.getIntExtra("aspectY", 0));
        Intent cropped = new Intent().setData(Uri.parse("content://media/external/images/media/9"));
        // The game gets the cropped URI (media 9), not the picked one (media 8).
        assertEquals("AndroidPicker.OnImagePicked: content://media/external/images/media/9", answer(crop, Activity.RESULT_OK, cropped));
    }

    @Test
    public void cancelAndContact() {
        AndroidPicker.BrowseForMultipleImage();
        // A cancel with no data still reports to the game, naming the kind of request that was
        // canceled.
        assertEquals("AndroidPicker.OnPickCanceled: MultiSelectImage", answer(open(), Activity.RESULT_CANCELED, null));
        assertTrue(picker.isFinishing());

        // A second request on the same game goes through a new picker; open() replaces the picker
        // field.
        AndroidPicker.BrowseForContact();
        IntentForResult request = open();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, request.intent.getData());
        Intent picked = new Intent().setData(Uri.parse("content://com.android.contacts/contacts/3"));
        assertEquals("AndroidPicker.OnContactPicked: content://com.android.contacts/contacts/3", answer(request, Activity.RESULT_OK, picked));

        AndroidPicker.BrowseForVideo();
        assertEquals("video/*", open().intent.getType());
    }
}
