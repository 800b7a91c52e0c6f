/*
 * Drives the system picker for the game and always reports back through UnitySendMessage, even on
 * cancel. onCreate builds the pick intent from the "type" extra. onActivityResult either forwards
 * the result, inserts one crop round for a single image when asked, or reports a cancel. The type
 * field read in onCreate decides both the picker filter and which callback method receives the
 * answer.
 */
package com.lannevel.imageandvideopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.unity3d.player.UnityPlayer;

/**
 * Opened by AndroidPicker with the extra "type" (image, MultiSelectImage, video, MultiSelectVideo,
 * contact). It starts the system's picker, sends the picked content URI to the GameObject
 * "AndroidPicker", and finishes. MultiSelect picks send their URIs joined by '|'.
 */
public class AndroidPickerActivity extends Activity {

	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CROP = 2;

	/**
	 * Set once in onCreate. It is reused after each result to choose the callback name and the
	 * cancel message.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");

		Intent pick;
		if ("contact".equals(type)) {
			pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		} else {
			pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("video".equals(type) || "MultiSelectVideo".equals(type) ? "video/*" : "image/*");
			// Only the two MultiSelect types ask for several items; image, video and contact picks
			// return one.
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, type.startsWith("MultiSelect"));
		}
		startActivityForResult(pick, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel in either the pick round or the crop round lands here, so the game gets
		// OnPickCanceled with the type as its message.
		if (resultCode != RESULT_OK || data == null) {
			UnityPlayer.UnitySendMessage("AndroidPicker", "OnPickCanceled", type);
		} else if (requestCode == REQUEST_PICK && "image".equals(type)
				&& getIntent().getBooleanExtra("cropping", false)) {
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(data.getData(), "image/*");
			crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			crop.putExtra("crop", "true");
			crop.putExtra("aspectX", getIntent().getIntExtra("aspectX", 1));
			crop.putExtra("aspectY", getIntent().getIntExtra("aspectY", 1));
			startActivityForResult(crop, REQUEST_CROP);
			// Returning skips finish(), so the activity stays open for the crop result. That
			// result comes back as REQUEST_CROP and falls to the else branch below as
			// OnImagePicked.
			return;
		} else {
			// This also handles a finished crop, since the crop branch above only matches
			// REQUEST_PICK.
			UnityPlayer.UnitySendMessage("AndroidPicker", methodFor(type), pickedUris(data));
		}
		finish();
	}

	/**
	 * Any type not listed, including "image", maps to OnImagePicked.
	 */
	private static String methodFor(String type) {
		switch (type) {
			case "MultiSelectImage": return "OnMultipleImagesPicked";
			case "video": return "OnVideoPicked";
			case "MultiSelectVideo": return "OnMultipleVideosPicked";
			case "contact": return "OnContactPicked";
			default: return "OnImagePicked";
		}
	}

	/**
	 * Several picks come back as ClipData; a single one as the result's data.
	 */
	private static String pickedUris(Intent data) {
		ClipData clip = data.getClipData();
		if (clip == null) {
			return String.valueOf(data.getData());
		}
		StringBuilder uris = new StringBuilder();
		for (int i = 0; i < clip.getItemCount(); i++) {
			Uri uri = clip.getItemAt(i).getUri();
			// The separator goes before every item but the first, so URIs a and b give "a|b" with
			// no trailing bar.
			uris.append(i > 0 ? "|" : "").append(uri);
		}
		return uris.toString();
	}
}
