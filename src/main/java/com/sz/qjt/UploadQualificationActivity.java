/*
 * Collects a coach's qualification details (name, teaching years, ID number, teaching type,
 * subjects and four photos) and submits them in one request. On creation a Baidu location request
 * starts; its callback queries a city by name and loads that city's subject list in the
 * background, keeping it in mSubList so a tap on the subject field can open a multi-choice dialog
 * without waiting. Each photo is picked through PhotoChooserDialog, compressed into a cached JPEG
 * and uploaded, and the returned UploadImg is kept in a field for that photo. apply validates
 * every field before updateCoach sends them together; all network work runs through CustomRunnable
 * as a run action followed by a completion action.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.bean.City;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.Subject;
import com.sz.qjt.bean.UploadImg;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.config.Config;
import com.sz.qjt.uc.MultiChooseDialog;
import com.sz.qjt.uc.PathUtil;
import com.sz.qjt.uc.PhotoChooserDialog;
import com.sz.qjt.uc.PhotoChooserDialog.EPicType;
import com.sz.qjt.uc.SingleChooseDialog;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.ImageUtil;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;
import com.sz.qjt.util.Uploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 提交教练资质
 * 
 */
public class UploadQualificationActivity extends Activity implements
		View.OnClickListener {
	// 返回
	private View mVBack;
	// 手机号
	private String mPhone = "";
	// 真实姓名
	private EditText mEtTruthName;
	// 教龄
	private EditText mEtTeachYear;
	// 身份证
	private EditText mEtIdentityCode;
	// 所教科目
	private TextView mTvTeachCource;
	// 身份证照片
	private ImageView mImgIdentity;
	// 驾驶证照片
	private ImageView mImgDriving;
	// 教练证照片
	private ImageView mImgCoach;
	// 车辆照片
	private ImageView mImgCar;
	// 申请按钮
	private View mVApply;
	/**
	 * Holds the most recently opened chooser so onActivityResult can forward camera or gallery
	 * results to it; each photo tap replaces it.
	 */
	private PhotoChooserDialog mPhoChooerDialog;
	// 当前所在城市
	private String mCityName = "";
	// 图片显示参数
    private DisplayImageOptions mImageLoaderOptions = null;
    // 图片异步加载
    private ImageLoader mImageLoader = null;
    // 百度地图定位服务
    private LocationClient mLocationClient = null;
    // 科目列表
    private List<Subject> mSubList = null;
    // 身份证上传图片
    private UploadImg mIdentityUpload;
    // 驾驶证上传图片
    private UploadImg mDrivingUpload;
    // 教练证上传图片
    private UploadImg mCoachUpload;
    // 车辆图片
    private UploadImg mCarUpload;
    // 科目ID数组
    private List<String> mSubIdList = new ArrayList<String>();
    // 所教类型
    private String mTeachType = "";
    // 所教类型文本
    private TextView mTvTeachType;
    /**
     * Its single entry is the only teaching type offered, and choosing it sets mTeachType to "1".
     */
    private String[] mTeachArr = new String[] {"C1小型汽车"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_qualification);
		mVBack = findViewById(R.id.back_layout);
		mEtTruthName = (EditText) findViewById(R.id.truth_name_et);
		mEtTeachYear = (EditText) findViewById(R.id.teach_year_et);
		mEtIdentityCode = (EditText) findViewById(R.id.identity_code_et);
		mTvTeachCource = (TextView) findViewById(R.id.teach_cource_tv);
		mImgIdentity = (ImageView) findViewById(R.id.identity_img);
		mImgDriving = (ImageView) findViewById(R.id.driving_img);
		mImgCoach = (ImageView) findViewById(R.id.coach_img);
		mImgCar = (ImageView) findViewById(R.id.car_img);
		mVApply = findViewById(R.id.apply_layout);
		mTvTeachType = (TextView) findViewById(R.id.teach_type_tv);
		
		mVBack.setOnClickListener(this);
		mTvTeachCource.setOnClickListener(this);
		mTvTeachType.setOnClickListener(this);
		mImgIdentity.setOnClickListener(this);
		mImgDriving.setOnClickListener(this);
		mImgCoach.setOnClickListener(this);
		mImgCar.setOnClickListener(this);
		mVApply.setOnClickListener(this);
		
		initImageLoader();
		
		// getStringExtra returns null when the "Tel" extra is missing, and mPhone is passed to
		// updateCoach as it is.
		mPhone = getIntent().getStringExtra("Tel");
		
		// Starts the location lookup that preloads the subject list, so by the time the user taps
		// the subject field the list is usually ready.
		initBaiduSdk();
	}
	
	// 初始化百度地图
	private void initBaiduSdk() {
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		// Battery-saving mode with address info requested; the options are applied before
		// getCityName starts the client.
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		
		mLocationClient.setLocOption(option);
		
		// Passing false only preloads mSubList; the subject dialog is not opened when the list
		// arrives.
		getCityName(false);
	}
	

	/**
	 * Two paths: if mSubList is already loaded it shows the subject dialog, or a toast when the
	 * list is empty; otherwise it registers a location listener, starts the client and shows a
	 * progress dialog that the callback hides. A failed load leaves mSubList null, so the next tap
	 * goes through location and the query again.
	 */
	private void getCityName(final boolean isShowDialog) {
		if (mSubList != null) {
			if (mSubList.size() == 0) {
				ToastUtil.showToast(this, "您当前所在城市没有科目可选", ToastUtil.Short_Show, 
						Gravity.CENTER, 0, 0);
				return;
			}
			
			showTeachCourceDialog();
		} else {
			mLocationClient.registerLocationListener(
					new BDLocationListener() {
						
						@Override
						public void onReceiveLocation(BDLocation location) {
							// With no location the progress dialog is closed and mSubList stays
							// null, so a later tap on the subject field retries.
							if (location == null) {
								ProgressDialogController.hideProgressDialog(
										UploadQualificationActivity.this);
								return;
							}
							
							// The received location's fields are not read; the city used for the
							// query is this fixed name.
							String cityName = "深圳";
							mCityName = cityName;
							if (mCityName != null && !mCityName.equals("")) {
								// 根据城市名获取城市ID，进而获取科目列表
								IDataAction runAction = new IDataAction() {
									
									@Override
									public Object actionExecute(Object obj) {
										// Runs off the UI thread: the city query's result decides
										// whether the subject query runs at all.
										ResultBean rb = NetDataUtil.queryCityByName(
												UploadQualificationActivity.this, 
												new UIDFactory().getUID(),
												mCityName);
										ResultBean subListRb = null;
										// If the city query's result code does not compare equal
										// to "1", subListRb stays null and the completion action
										// shows the location-failure toast.
										if (rb.mResultCode == "1") {
											// 获取城市ID
											City city = (City)rb.mObj;
											// The city ID is also stored in the shared AppInfo
											// state, where it can be read outside this screen.
											AppInfo.mCityId = city.mId;
											// 获取科目列表
											subListRb = NetDataUtil.querySubjectListByCityId(
													UploadQualificationActivity.this, 
													new UIDFactory().getUID(), 
													city.mId);
											
										} 
										
										return subListRb;
									}
									
								};
								IDataAction completeAction = new IDataAction() {
									
									@Override
									public Object actionExecute(Object obj) {
										// Runs after the background work; the progress dialog
										// shown by getCityName is closed first on every path.
										ProgressDialogController.hideProgressDialog(
												UploadQualificationActivity.this);
										
										if (obj != null) {
											ResultBean rb = (ResultBean)obj;
											if (rb.mResultCode == "1") {
												mSubList = (List<Subject>)rb.mObj;
												// A tap on the subject field that waited for the list opens it now.
												if (isShowDialog) {
													// Calling again with false reaches the loaded branch
													// now that mSubList is set, opening the dialog or
													// showing the empty-list toast without starting
													// another lookup.
													getCityName(false);
												}
											} else {
												ToastUtil.showToast(UploadQualificationActivity.this, 
														rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0); 
											}
										} else {
											ToastUtil.showToast(UploadQualificationActivity.this, 
													"获取地理位置失败", ToastUtil.Short_Show, 
													Gravity.CENTER, 0, 0);
										}
										
										return null;
									}
								};
								
								CustomRunnable run = new CustomRunnable(runAction, completeAction);
								run.startAction();
							} else {
								ToastUtil.showToast(UploadQualificationActivity.this, 
										"获取地理位置失败", ToastUtil.Short_Show, 
										Gravity.CENTER, 0, 0);
							}
						}
					}
			);
			mLocationClient.start();
			mLocationClient.requestLocation();
			
			ProgressDialogController.showProgressDialog(
					UploadQualificationActivity.this, "", false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client started in getCityName so it does not keep delivering
		// locations after the screen is gone.
		mLocationClient.stop();
	}

	// 上传教练信息
	private void updateCoach() {
		final String realName = mEtTruthName.getText().toString().trim();
		final String teachYear = mEtTeachYear.getText().toString().trim();
		final String idenCode = mEtIdentityCode.getText().toString().trim();
		
		// Checks the values the request actually sends (mTeachType and mSubIdList) rather than the
		// displayed text that apply checks.
		if (realName.equals("") || teachYear.equals("") || idenCode.equals("") 
				|| mTeachType.equals("") || mSubIdList.size() == 0 || 
				mIdentityUpload == null || mDrivingUpload == null ||
				mCoachUpload == null || mCarUpload == null) {
			ToastUtil.showToast(UploadQualificationActivity.this, 
					"请完善各项资料", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
			return;
		}
		
		IDataAction runAction = new IDataAction() {
			
			@Override
			public Object actionExecute(Object obj) {
				StringBuilder sb = new StringBuilder();
				for (String strID : mSubIdList) {
					sb.append(String.valueOf(strID) + ",");
				}
				// Drops the trailing comma; mSubIdList is non-empty here because of the check
				// above, so the length is at least 2. Example: IDs "3" and "5" build "3,5," and
				// become "3,5".
				String toStrSubIDs = sb.toString().substring(0, 
						sb.toString().length() - 1);
				
				ResultBean rb = NetDataUtil.updateCoach(
						UploadQualificationActivity.this, 
						new UIDFactory().getUID(),
						realName, teachYear, idenCode,
						toStrSubIDs, mTeachType, mIdentityUpload, 
						mDrivingUpload, mCoachUpload, mCarUpload,
						UploadQualificationActivity.this.mPhone, "1", null);
				
				return rb;
			}
			
		};
		IDataAction completeAction = new IDataAction() {
			
			@Override
			public Object actionExecute(Object obj) {
				// On a success result code the screen closes with the same slide animation as the
				// back button; otherwise the server's description is shown and the form stays
				// filled.
				ProgressDialogController.hideProgressDialog(
						UploadQualificationActivity.this);
				
				ResultBean rb = (ResultBean)obj;
				if (rb.mResultCode == "1") {
					ToastUtil.showToast(UploadQualificationActivity.this, 
							"资质上传成功，请等待工作人员审核", ToastUtil.Short_Show, 
							Gravity.CENTER, 0, 0);
					UploadQualificationActivity.this.finish();
					UploadQualificationActivity.this.overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				} else {
					ToastUtil.showToast(UploadQualificationActivity.this, 
							rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				
				return null;
			}
		};
		
		CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields set in onCreate; any other clicked
		// view does nothing.
		if (v == mVBack) {
			UploadQualificationActivity.this.finish();
			UploadQualificationActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		} else if (v == mImgIdentity) {
			openPickPicDialog(EPicType.Identity_Card);
		} else if (v == mImgDriving) {
			openPickPicDialog(EPicType.Driving_Card);
		} else if (v == mImgCoach) {
			openPickPicDialog(EPicType.Coach_Card);
		} else if (v == mImgCar) {
			openPickPicDialog(EPicType.Car_Pic);
		} else if (v == mTvTeachCource) {
			getCityName(true);
		} else if (v == mTvTeachType) {
			showTeachTypeDialog();
		} else if (v == mVApply) {
			apply();
		}
	}
	// 弹出科目列表
	private void showTeachCourceDialog() {
		// 生成数据列表
		final List<String> dataList = new ArrayList<String>();
        
        // Names shown in the dialog come from mSubList in its order; clickConfirm maps chosen
        // names back to subject IDs.
        for (Subject sub : mSubList) {
        	dataList.add(sub.mName);
        }
        
        MultiChooseDialog dialog =new MultiChooseDialog(this, 
        		R.style.CustomDialogStyle, 
        		true,
        		R.drawable.btn_select_nor,
				R.drawable.btn_select_sel);

		dialog.showDialog();
		dialog.setTitle("所教科目");
		dialog.setListener(new MultiChooseDialog.ITipDialogListener() {
			@Override
			public void clickConfirm(List<Object> objList) {
				// The choice is rebuilt from scratch each time, so confirming with nothing
				// selected clears both the ID list and the text, and apply then rejects the form.
				mSubIdList.clear();
				StringBuilder sb = new StringBuilder();
				// The outer loop runs over mSubList, so IDs follow the list's order, not the order
				// of selection. Example: subjects (1,"A"),(2,"B") with "B" then "A" chosen give
				// IDs ["1","2"] and text "A,B". Two subjects sharing one name would both be added.
				for (Subject sub : mSubList) {
					for (Object obj : objList) {
						if (obj.toString().equals(sub.mName)) {
							mSubIdList.add(sub.mId);
							sb.append(String.valueOf(sub.mName) + ",");
						}
					}
				}
				
				if (sb.toString().equals("")) {
					mTvTeachCource.setText("");
				} else {
					mTvTeachCource.setText(String.valueOf(
							sb.toString().substring(0, sb.toString().length() - 1))); 
				}
			}

			@Override
			public void clickCancel() {
				
			}
		});
		
		// Each row uses the single-choose item layout; the subject name is passed as the item's
		// value, and clickConfirm compares returned objects with subject names by toString.
		for (int i = 0; i < dataList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_single_choose_list_item, null);
			TextView tv = (TextView)view.findViewById(R.id.single_choose_dialog_item_tv);
			ImageView img = (ImageView)view.findViewById(R.id.single_choose_dialog_item_img);
			tv.setText(dataList.get(i));
			dialog.addItem(view, img, dataList.get(i));
		}
	}
	
	private void showTeachTypeDialog() {
		// 生成数据列表
		final List<String> dataList = new ArrayList<String>();
        
        dataList.add(mTeachArr[0]);
        
        SingleChooseDialog dialog=new SingleChooseDialog(this, 
				R.style.CustomDialogStyle, 
				true,
				R.drawable.btn_select_nor,
				R.drawable.btn_select_sel);
		
		dialog.show();
		
		dialog.setTitle("所教类型");
		dialog.setListener(new SingleChooseDialog.ITipDialogListener() {
			@Override
			public void clickConfirm(Object obj) {
				// Any string other than the single entry maps to type "2". A null choice clears
				// the text but leaves mTeachType at its previous value.
				if (obj != null) {
					String str = obj.toString();
					if (str.equals(mTeachArr[0])) {
						mTeachType = "1";
					} else {
						mTeachType = "2";
					}
					mTvTeachType.setText(String.valueOf(str));
				} else {
					mTvTeachType.setText("");
				}
			}

			@Override
			public void clickCancel() {
				
			}
		});
		
		for (int i = 0; i < dataList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_single_choose_list_item, null);
			TextView tv = (TextView)view.findViewById(R.id.single_choose_dialog_item_tv);
			ImageView img = (ImageView)view.findViewById(R.id.single_choose_dialog_item_img);
			tv.setText(dataList.get(i));
			dialog.addItem(view, img, dataList.get(i));
		}
	}
	
	// 申请
	private void apply() {
		String name = mEtTruthName.getText().toString().trim();
		String teachYear = mEtTeachYear.getText().toString().trim();
		String identityNum = mEtIdentityCode.getText().toString().trim();
		
		// Checks run in order and only the first failure is shown; the ID number must be exactly
		// 18 characters after trimming.
		if (name.equals("")) {
			ToastUtil.showToast(this, "真实姓名不能为空", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else if (teachYear.equals("")) {
			ToastUtil.showToast(this, "教龄不能为空", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else if (identityNum.length() != 18) {
			ToastUtil.showToast(this, "请正确身份证号", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else if (mTvTeachType.getText().toString().equals("")) {
			ToastUtil.showToast(this, "所教类型不能为空", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else if (mTvTeachCource.getText().toString().equals("")) {
			ToastUtil.showToast(this, "所教科目不能为空", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else if (mIdentityUpload == null) {
			ToastUtil.showToast(this, "请添加身份证照片", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else if (mDrivingUpload == null) {
			ToastUtil.showToast(this, "请添加驾驶证照片", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else if (mCoachUpload == null) {
			ToastUtil.showToast(this, "请添加教练证照片", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else if (mCarUpload == null) {
			ToastUtil.showToast(this, "请添加车辆照片", ToastUtil.Short_Show, 
					Gravity.CENTER, 0, 0);
		} else {
			// Reached only when every check passes; updateCoach then checks the stored values
			// again before sending.
			updateCoach();
		}
	}
	
    // 添加照片
	private void openPickPicDialog(final EPicType type) {
		// A new dialog is created per tap and stored in the field, so results from
		// onActivityResult go to the chooser for the photo just tapped.
		mPhoChooerDialog = new PhotoChooserDialog(this, type);
		mPhoChooerDialog.showDialog();
		mPhoChooerDialog.setListener(new PhotoChooserDialog.IPhotoChooserDialogListener() {
			@Override
			public void complete(String photoPath) {
				try {
					//先压缩
					//加载图片
					Bitmap bitmap = ImageUtil.compressImageFromFile(photoPath);
					
					//保存压缩后的图片到本地
					File file = new File(Config.ImgCachePath);
					//新建目录
					if (!file.exists()) {
						file.mkdirs();
					}
					
					//保存
					String resultPath = Config.ImgCachePath
							+ new UIDFactory().getUID() + ".jpg";
					PathUtil.saveBitmap(resultPath, bitmap);
					
					photoPath = resultPath;
			    } catch (Exception e) {  
			       e.printStackTrace();  
			    }
				
				// The picture type chosen when the dialog opened decides which ImageView previews
				// the upload and which field keeps the result.
				if (type == EPicType.Identity_Card) {
					uploadImg(EPicType.Identity_Card, photoPath, mImgIdentity);
				} else if (type == EPicType.Driving_Card) {
					uploadImg(EPicType.Driving_Card, photoPath, mImgDriving);
				} else if (type == EPicType.Coach_Card) {
					uploadImg(EPicType.Coach_Card, photoPath, mImgCoach);
				} else if (type == EPicType.Car_Pic) {
					uploadImg(EPicType.Car_Pic, photoPath, mImgCar);
				}
			}

		});
	}
	// 上传图片
    private void uploadImg(final EPicType type,
    		final String localPath,
    		final ImageView imgView) {
		IDataAction runAction = new IDataAction() {

			@Override
			public Object actionExecute(Object obj) {
				new HashMap<String, String>();
				
				Uploader uploader = new Uploader();
				// Runs off the UI thread; the server file name is a new UID with a .jpg suffix,
				// separate from the local cache name.
				ResultBean rb = uploader.uploadFile(null, 
						"http://203.0.113.10//coach/api/upload", 
						localPath,
						String.valueOf(new UIDFactory().getUID()) + ".jpg");
				return rb;
			}
		    
		};
		IDataAction completeAction = new IDataAction() {

			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(UploadQualificationActivity.this);
				
				ResultBean resultBean = (ResultBean)obj;
		        if (resultBean.mResultCode == "1") {
		        	ToastUtil.showToast(UploadQualificationActivity.this, "上传成功", 
		        			ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		        	mImageLoader.displayImage("file://" + localPath, 
		        			imgView, UploadQualificationActivity.this.mImageLoaderOptions, null);
		        	
		        	UploadImg imgUp = (UploadImg)resultBean.mObj;
		        	// Only a successful upload replaces the stored UploadImg for its type; a
		        	// failure leaves any earlier upload for that photo in place.
		        	if (type == EPicType.Identity_Card) {
		        		mIdentityUpload = imgUp;
		        	} else if (type == EPicType.Driving_Card) {
		        		mDrivingUpload = imgUp;
		        	} else if (type == EPicType.Coach_Card) {
		        		mCoachUpload = imgUp;
		        	} else if (type == EPicType.Car_Pic) {
		        		mCarUpload = imgUp;
		        	}
		        } else {
		        	ToastUtil.showToast(UploadQualificationActivity.this, resultBean.mDesc, 
		        			ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		        }
				return null;
			}
		};
		
		CustomRunnable run = new CustomRunnable(runAction, completeAction);
		run.startAction();
		
		// Shown after the upload starts and hidden by the completion action.
		ProgressDialogController.showProgressDialog(UploadQualificationActivity.this, "", false);
	}
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only successful results are forwarded; cancelled camera or gallery picks are dropped,
		// and the chooser's complete callback is not called.
		if (resultCode == RESULT_OK) {
			if (mPhoChooerDialog != null) {
				mPhoChooerDialog.doInActivityResult(requestCode, resultCode, intent);
			}
		}
    }
	
	// 初始化图片加载器
	private void initImageLoader() {
		// Previews are not cached in memory or on disk, the image is rotated from its EXIF data,
		// and the rounded displayer's corner radius is 360.
		mImageLoader = ImageLoader.getInstance();
		// 初始化显示参数
        this.mImageLoaderOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(false) // 不在内存中缓存
        .cacheOnDisc(false) // 不在磁盘中缓存
        .considerExifParams(true)// 根据EXIF信息调整图片方向
        .displayer(new RoundedBitmapDisplayer(360))// 圆角显示
        .build();
    }
	
}
