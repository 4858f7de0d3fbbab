/*
 * A bottom dialog that lets the user pick an image from the gallery or take one with the camera,
 * and reports the chosen file path through IPhotoChooserDialogListener. The context must be an
 * Activity: the dialog launches the pickers with startActivityForResult on it, and the host must
 * pass its onActivityResult arguments to doInActivityResult on this same instance, since it
 * remembers the camera file name and last path. Gallery results are resolved to a file path,
 * camera results are checked on disk, and both pass an extension and file check in getPhotoOver.
 * startPhotoZoom starts a square crop whose returned bitmap openDealDialog saves under a name
 * chosen by the picture type.
 */
package com.sz.qjt.uc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sz.qjt.R;
import com.sz.qjt.config.Config;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import java.io.File;

/**
 * 选择照片的弹框 类
 */
public class PhotoChooserDialog extends Dialog {

	private Context mContext = null;
	private EPicType mPicType;

	/**
	 * Request codes shared with the host's onActivityResult; doInActivityResult dispatches on
	 * them, and a code from elsewhere is ignored.
	 */
	private final int By_Gallery = 1001;
	private final int By_TakePhoto = 1002;
	private final int DealPhoto = 1003;

	/**
	 * Chooses only the file name a crop is saved under.
	 */
	public enum EPicType {
		Identity_Card, Driving_Card, Coach_Card, Car_Pic, HeadIcon_Pic

	}

	private String mResultPhotoPath = "";
	private Bitmap mResultBitmap = null;
	private Bitmap mTempResultBitmap = null;
	/**
	 * Set when the camera is launched and read when its result arrives.
	 */
	private String mTakePhoResultName = "";// 拍照反馈的图片名称
	public IPhotoChooserDialogListener mListener;

	public PhotoChooserDialog(Context context, EPicType type) {
		super(context, R.style.choose_photo_dialog);
		mContext = context;
		mPicType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.layout_dialog_choose_photo);

			Window window = getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// With bottom gravity, y lifts the window 20 pixels above the screen's bottom edge.
			lp.y = 20;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);

			this.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDialog() {
		this.show();
		// Listeners are attached after show because the views exist only once show has run
		// onCreate; findViewById before that returns null.
		this.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		// 从本地获取
		this.findViewById(R.id.tv_byLocal).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openGallery();
				// The dialog is dismissed right after launching; the result still reaches it as
				// long as the host keeps this instance.
				dismiss();
			}
		});

		// 本地拍摄
		this.findViewById(R.id.tv_byTakePhoto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openCamera();
				dismiss();
			}
		});
	}

	private void openGallery() {
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/*");
		((Activity) mContext).startActivityForResult(getImage, By_Gallery);
	}

	private void openCamera() {
		File dirFile = new File(Config.ImgCachePath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mTakePhoResultName = new UIDFactory().getUID() + ".jpg";
		// EXTRA_OUTPUT makes the camera write the full image to this file, so the result is found
		// by looking for the file rather than in the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Config.ImgCachePath, mTakePhoResultName)));
		((Activity) mContext).startActivityForResult(intent, By_TakePhoto);
	}

	/**
	 * 在Activity中传入ActivityResult进行处理，结果通过监听回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	public void doInActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed pickers return another result code and are ignored without a
		// message.
		if (resultCode == Activity.RESULT_OK) {
			String resultUrl = "";
			switch (requestCode) {
			case By_Gallery:
				resultUrl = returnGalleryPic(intent, (Activity) mContext);
				getPhotoOver(resultUrl);
				break;
			case By_TakePhoto:
				File file = new File(Config.ImgCachePath + mTakePhoResultName);
				// If the camera wrote no file, nothing is reported.
				if (file.exists()) {
					resultUrl = file.getPath();
					getPhotoOver(resultUrl);
				}
				break;
			case DealPhoto:
				openDealDialog(intent);
				break;
			}
		}
	}

	/**
	 * 保存裁剪后的图片
	 */
	private void openDealDialog(Intent intent) {
		// Runs only after an earlier pick set mResultPhotoPath. Each type, the head icon too, saves
		// its crop to its own file, so the picked file stays as it was.
		if (!mResultPhotoPath.equals("")) {
			// Any other value, null included, falls to the head-icon name.
			if (mPicType == EPicType.Identity_Card) {
				mResultPhotoPath = Config.PhotoSavePath + "Identity_Card.jpg";
			} else if (mPicType == EPicType.Driving_Card) {
				mResultPhotoPath = Config.PhotoSavePath + "Driving_Card.jpg";
			} else if (mPicType == EPicType.Coach_Card) {
				mResultPhotoPath = Config.PhotoSavePath + "Coach_Card.jpg";
			} else if (mPicType == EPicType.Car_Pic) {
				mResultPhotoPath = Config.PhotoSavePath + "Car_Pic.jpg";
			} else {
				mResultPhotoPath = Config.PhotoSavePath + "HeadIcon_Pic.jpg";
			}
			File file = PathUtil.createnNewFile(mResultPhotoPath);
			if (intent != null && file != null) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					// The crop returns its bitmap under "data" because startPhotoZoom asked for
					// return-data.
					mResultBitmap = (Bitmap) extras.get("data");
					PathUtil.saveMyBitmap(file, mResultBitmap);
					ToastUtil.showToast(mContext, "保存成功", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					// The bitmap is recycled once written, so the listener gets only the saved
					// path.
					releaseResource();
					mListener.complete(mResultPhotoPath);
					return;
				}
			}
			// Reached when the crop result has no intent, no extras, or the file could not be
			// created.
			ToastUtil.showToast(mContext, "保存失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			releaseResource();
		}
	}

	private void getPhotoOver(String resultUrl) {
		String extName = PathUtil.getExtName(resultUrl);
		// A null extension ends here with no message.
		if (extName != null) {
			// Extensions compare case-insensitively and with the leading dot, e.g. ".PNG" becomes
			// ".png" and passes.
			extName = extName.toLowerCase();
			if (extName.equals(".jpg") || extName.equals(".jpeg") || extName.equals(".png") || extName.equals(".gif")
					|| extName.equals(".bmp") || extName.equals(".jepg")) {
				if (!resultUrl.equals("")) {
					// The path is kept even when checkPhoto fails, so openDealDialog can still run
					// on it later.
					mResultPhotoPath = resultUrl;

					if (PathUtil.checkPhoto(resultUrl)) {
						releaseResource();
						// The listener is called without a null check, so it must be set before
						// any result arrives.
						mListener.complete(mResultPhotoPath);
					} else {
						ToastUtil.showToast(mContext, "文件格式不正确！请上传后缀为jpg,png,jpeg,bnp或gif格式的图片", ToastUtil.Short_Show,
								Gravity.CENTER, 0, 0);
					}
				}
			} else {
				ToastUtil.showToast(mContext, "请选择相片文件", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 获取相册中所选图片的路径
	 * 
	 * @param data
	 * @param context
	 * @return 图片路径，无数据时为null
	 */
	@SuppressWarnings("deprecation")
	private String returnGalleryPic(Intent data, Activity context) {
		String lastpath = null;
		if (data != null) {
			Uri originalUri = data.getData();
			if (originalUri.toString().startsWith("content://")) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = context.managedQuery(originalUri, proj, null, null, null);
				// A provider may give no cursor, no row or no file path; then there is no path.
				int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
					lastpath = actualimagecursor.getString(actual_image_column_index);
			} else {
				lastpath = originalUri.toString().replace("file://", "");
			}
		}
		return lastpath;
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Asks for a 1:1 crop scaled to 150 by 150 and returned inline, with the result coming
		// back under DealPhoto.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		((Activity) mContext).startActivityForResult(intent, DealPhoto);
	}

	private Bitmap setRotation(Bitmap bt, int total) {
		mTempResultBitmap = bt;
		Matrix matrix = new Matrix();
		int degrees = 0;
		// total counts quarter turns: 0 to 3 give 0, 90, 180 or 270 degrees, and any other value
		// leaves 0; e.g. total 2 rotates by 180.
		switch (total) {
		case 0:
			degrees = 0;
			break;
		case 1:
			degrees = 90;
			break;
		case 2:
			degrees = 180;
			break;
		case 3:
			degrees = 270;
			break;
		}
		matrix.setRotate(degrees);
		// The rotated copy is kept in mTempResultBitmap so releaseResource can recycle it.
		mTempResultBitmap = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true);
		return mTempResultBitmap;
	}

	/**
	 * Recycles both bitmaps before dropping them. The context stays, since a crop may follow a pick.
	 */
	private void releaseResource() {
		if (mResultBitmap != null && !mResultBitmap.isRecycled()) {
			mResultBitmap.recycle();
		}
		if (mTempResultBitmap != null && !mTempResultBitmap.isRecycled()) {
			mTempResultBitmap.recycle();
		}
		mResultBitmap = null;
		mTempResultBitmap = null;
	}

	public void setListener(IPhotoChooserDialogListener listener) {
		mListener = listener;
	}

	public interface IPhotoChooserDialogListener {
		// 回调所选图片的路径
		void complete(String picPath);
	}
}
