/*
 * Drives PhotoChooserDialog's result handling on a Robolectric activity, collecting each path its
 * listener reports. A gallery pick (request 1001) must report the picked file's path. A crop
 * started afterwards must report a second, different file that exists, and it must leave the
 * picked photo unchanged. A content URI with no file behind it must report nothing.
 */
package com.sz.qjt.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoChooserDialogTest {
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Holds every path the listener receives, in arrival order. Each test builds a fresh instance,
	 * so the list starts empty.
	 */
	private final List<String> picked = new ArrayList<String>();

	/** As the profile screen makes it, with no picture type. */
	private PhotoChooserDialog dialog() {
		PhotoChooserDialog dialog = new PhotoChooserDialog(host, null);
		dialog.setListener(picked::add);
		return dialog;
	}

	@Test
	public void headCropAfterAPickKeepsThePickedPhoto() throws Exception {
		File photo = new File(host.getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The photo's length is taken before the crop so the last assertion can show the crop
		// result went to a new file instead of overwriting the picked photo.
		long size = photo.length();
		PhotoChooserDialog dialog = dialog();
		dialog.doInActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(photo.getPath(), picked.get(0));
		dialog.startPhotoZoom(Uri.fromFile(photo));
		// Robolectric records activities started for result. The next one recorded must be the
		// crop action, which shows that startPhotoZoom launches a crop.
		assertEquals("com.android.camera.action.CROP", shadowOf(host).getNextStartedActivityForResult().intent.getAction());
		// The crop result carries a 150 by 150 bitmap under the "data" extra rather than a file
		// URI, so the dialog has to write the bitmap to disk itself. The test then expects that
		// new path as the second pick.
		dialog.doInActivityResult(1003, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		assertEquals(2, picked.size());
		assertNotEquals(photo.getPath(), picked.get(1));
		assertTrue(new File(picked.get(1)).exists());
		assertEquals(size, photo.length());
	}

	@Test
	public void galleryPickWithoutAFilePathIsSkipped() {
		// A content URI with no file path behind it must not reach the listener at all, not even
		// as null.
		dialog().doInActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs.example/image/1")));
		assertTrue(picked.isEmpty());
	}
}
