/*
 * Robolectric tests of the qualification upload screen. open starts it with an account number as
 * the Tel extra and waits until its latest dialog stops showing. takePhoto plays the camera, and
 * chooseFirst plays the single-choice dialogs. The tests fill the form, upload four photos, apply
 * and read back the server's coach record. They also check the order of the form's refusals and
 * that a file that is not an image is refused.
 */
package com.sz.qjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class UploadQualificationActivityTest extends AppTestBase {
	private UploadQualificationActivity open() throws Exception {
		Intent intent = new Intent().putExtra("Tel", "13800000004");
		UploadQualificationActivity activity = start(UploadQualificationActivity.class,
				intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), UploadQualificationActivity.class));
		// This passes once the latest dialog, shown while the screen loads, is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	/** Takes a photo through the dialog's camera choice: the camera writes where it was asked to. */
	private static void takePhoto(Activity activity, int imageId, byte[] content) throws Exception {
		click(activity, imageId);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_byTakePhoto).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// EXTRA_OUTPUT names the file the screen reads afterwards, so the test writes there: a 40
		// by 30 JPEG by default, or the given raw bytes.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		if (content == null) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} else {
			out.write(content);
		}
		out.close();
		// RESULT_OK with no data intent is returned, so the screen must read the file at
		// EXTRA_OUTPUT itself.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private static void chooseFirst(Activity activity, int id) {
		click(activity, id);
		// The dialog's first option is taken and confirmed, so the field shows that option.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(R.id.single_choose_dialog_content_layout)).getChildAt(0).performClick();
		dialog.findViewById(R.id.single_choose_dialog_confirm).performClick();
	}

	@Test
	public void uploadsQualificationsAndApplies() throws Exception {
		UploadQualificationActivity activity = open();
		((EditText) activity.findViewById(R.id.truth_name_et)).setText("王教练");
		((EditText) activity.findViewById(R.id.teach_year_et)).setText("6");
		((EditText) activity.findViewById(R.id.identity_code_et)).setText("440301198001011111");
		chooseFirst(activity, R.id.teach_cource_tv);
		assertEquals("科目二", ((TextView) activity.findViewById(R.id.teach_cource_tv)).getText().toString());
		chooseFirst(activity, R.id.teach_type_tv);
		assertEquals("C1小型汽车", ((TextView) activity.findViewById(R.id.teach_type_tv)).getText().toString());
		for (int id : new int[] { R.id.identity_img, R.id.driving_img, R.id.coach_img, R.id.car_img }) {
			// Resetting toasts before each photo stops waitForToast from matching the previous
			// upload's toast.
			ShadowToast.reset();
			takePhoto(activity, id, null);
			waitForToast("上传成功");
		}
		click(activity, R.id.apply_layout);
		waitForToast("资质上传成功，请等待工作人员审核");
		assertTrue(activity.isFinishing());
		JSONObject coach = server.coachState("13800000004");
		// The form is stored: the first subject and licence options are saved as id 1, and the car
		// photo as a URL under the server's files path.
		assertEquals("approved", coach.getString("state"));
		assertEquals("王教练", coach.getString("realName"));
		assertEquals("1", coach.getString("teachSubjects"));
		assertEquals("1", coach.getString("drivingLicenseType"));
		assertTrue(coach.getString("carPhoto").startsWith(server.url() + "/files/"));
	}

	@Test
	public void applyChecksInOrder() throws Exception {
		UploadQualificationActivity activity = open();
		click(activity, R.id.apply_layout);
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.truth_name_et)).setText("王教练");
		((EditText) activity.findViewById(R.id.teach_year_et)).setText("6");
		((EditText) activity.findViewById(R.id.identity_code_et)).setText("4403011980");
		// Each apply shows only the first failing rule: empty name, then a short ID number, then
		// no subject with the licence already chosen, then a missing ID photo.
		click(activity, R.id.apply_layout);
		assertEquals("请正确身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.identity_code_et)).setText("440301198001011111");
		chooseFirst(activity, R.id.teach_type_tv);
		click(activity, R.id.apply_layout);
		assertEquals("所教科目不能为空", ShadowToast.getTextOfLatestToast());
		chooseFirst(activity, R.id.teach_cource_tv);
		click(activity, R.id.apply_layout);
		assertEquals("请添加身份证照片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fileThatIsNoPictureIsRefused() throws Exception {
		UploadQualificationActivity activity = open();
		takePhoto(activity, R.id.identity_img, "not a picture".getBytes());
		assertEquals("文件格式不正确！请上传后缀为jpg,png,jpeg,bnp或gif格式的图片", ShadowToast.getTextOfLatestToast());
	}
}
