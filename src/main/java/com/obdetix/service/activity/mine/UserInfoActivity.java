/*
 * Shows the user's profile held by UserHelper and lets the user replace the avatar image. onCreate
 * inflates the layout and wires views and click handlers through xUtils injection. onResume
 * refreshes the fields, and it fetches from the cloud first when the name or telephone is empty.
 * Tapping the avatar row checks storage and camera permissions and then opens a picture-choice
 * popup. Images that come back from the gallery, the camera or PictureSelector are downscaled,
 * rewritten as a JPEG at finalPath and uploaded by updateUserAvatar.
 */
package com.obdetix.service.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.obdetix.service.app.DorvaDexApp;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.PopWinUtils;
import com.me.support.utils.SystemUtils;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UserInfoActivity extends MyBaseActivity {
	@ViewInject(R.id.userHeadImg) private ImageView userHeadImg;
	/**
	 * Package-private, unlike most views here, so same-package listeners such as
	 * PhoneInputListener, NameInputListener and MaleListener can set the text directly.
	 */
	@ViewInject(R.id.phone) TextView phone;
	@ViewInject(R.id.name) TextView name;
	@ViewInject(R.id.gender) TextView gender;
	@ViewInject(R.id.post) private TextView post;
	@ViewInject(R.id.belongClass) private TextView belongClass;
	@ViewInject(R.id.operationCertFrame) private View operationCertFrame;
	@ViewInject(R.id.qualityInspectorCertFrame) private View qualityInspectorCertFrame;

	/**
	 * Single fixed destination: every image source is re-encoded to this file before upload, so
	 * each new pick overwrites the previous one.
	 */
	private String finalPath = SystemUtils.APP_USER_DATA_DIR + "avatar.jpg";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);

		// Must come after setContentView, because injection looks up the @ViewInject ids in the
		// inflated layout and binds the @Event methods; before it, every annotated view field is
		// null.
		x.view().inject(this);

		initViews();
	}

	@Override protected void onResume() {
		super.onResume();

		// Runs on every resume rather than once, so the fields are reloaded when the user returns
		// from ClassInfoActivity or CertificateActivity.
		initUserInfo();
	}

	private void initViews() {
		// setElevation exists only from API 21 (LOLLIPOP), so older devices keep a flat title bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			findViewById(R.id.titleContainer).setElevation(DensityUtils.widthPercentToPix(0.005));
	}

	private void initUserInfo() {
		// Local data counts as loaded only when both name and telephone are non-empty; if either
		// is empty, the cloud fetch runs instead.
		if(!UserHelper.getUserName().isEmpty() && !UserHelper.getUserTelephone().isEmpty()) {
			x.image().bind(userHeadImg, UserHelper.getUserAvatar(), BitmapUtils.getUserHeadImageOptions(true));
			phone.setText(UserHelper.getUserTelephone());
			name.setText(UserHelper.getUserName());
			gender.setText(UserHelper.getUserGender());
			post.setText(UserHelper.getUserPost());
			// The class text is always cleared here, so belongClassFrame passes whatever text is
			// shown at tap time, empty unless set elsewhere.
			belongClass.setText("");
			((TextView) operationCertFrame.findViewById(R.id.operationCertState)).setText(UserHelper.hasOperationCertificate() ? R.string.Qualified : R.string.Unqualified);
			((TextView) qualityInspectorCertFrame.findViewById(R.id.qualityInspectorCertState)).setText(UserHelper.hasQualityInspection() ? R.string.Qualified : R.string.Unqualified);
		} else {
			// On success this calls itself again, but only once name and telephone are set.
			// Failures are ignored silently.
			UserHelper.getUserInfoFromCloud(new UserHelper.GetUserInfoCallback() {
				@Override public void onSuccess() {
					if(!UserHelper.getUserName().isEmpty() && !UserHelper.getUserTelephone().isEmpty())
						initUserInfo();
				}

				@Override public void onFailed(String errorMsg) {

				}
			});
		}
	}

	@Event(R.id.back_iv)
	private void click_back_iv(View view) {
		// Leaves the screen through the normal back handling.
		onBackPressed();
	}

	/**
	 * xUtils sends clicks on every listed id to this method, and the switch then chooses the
	 * action from the clicked view's id.
	 */
	@Event({R.id.avatarFrame, R.id.belongClassFrame, R.id.operationCertFrame, R.id.qualityInspectorCertFrame, R.id.otherCertFrame, R.id.gradeQualifiedFrame, R.id.technicalLevelFrame, R.id.onlineServedBrandFrame})
	private void click_items(View view) {
		switch (view.getId()) {
			case R.id.avatarFrame:
				// All three permissions are asked for together. The reply comes back in
				// onRequestPermissionsResult under the same code REQUEST_PERMISSIONS.
				if(PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA))
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, ActivityHelper.REQUEST_PERMISSIONS);
				else {
					// Runs before the popup, the same as in onRequestPermissionsResult, so both
					// routes to the picture chooser prepare things in the same way.
					DorvaDexApp.getInstance().initAppDirs();
					PopWinUtils.showPictureChoosePopWin(this);
				}
				break;
			case R.id.belongClassFrame:
				// The text currently shown for the class is passed as the "name" extra.
				startActivity(new Intent(this, ClassInfoActivity.class).putExtra("name", belongClass.getText().toString()));
				break;
			case R.id.operationCertFrame:
				// The "title" extra is a string resource id, an int, not text, so the receiving
				// activity must read it as an int.
				startActivity(new Intent(this, CertificateActivity.class).putExtra("title", R.string.OperationCert));
				break;
			case R.id.qualityInspectorCertFrame:
				startActivity(new Intent(this, CertificateActivity.class).putExtra("title", R.string.QualityInspectorCert));
				break;
			default:
				break;
		}
	}

	/**
	 * 显示头像选择对话框
	 */
	public void showAvatarChooseDialogLottie() {
		// Album goes to PictureSelector with request code PictureConfig.CHOOSE_REQUEST and Photo
		// goes to the system camera. Both results are handled in onActivityResult.
		LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 6, "avatar_animate.json")
				.setCustomScale(2.0F)
				.setTitle(getString(R.string.PleaseChoose))
				.setPositiveText(getString(R.string.Album))
				.setNegativeText(getString(R.string.Photo))
				.setNoneText(getString(R.string.Cancel))
				.setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
				.setNegativeButtonColor(getResources().getColor(R.color.common_bg_blue))
				.setNoneButtonColor(getResources().getColor(R.color.bs_grary4_line))
				.setPositiveTextColor(Color.WHITE)
				.setNegativeTextColor(Color.WHITE)
				.setNoneTextColor(Color.WHITE)
				.setPositiveListener(new ClickListener() {
					@Override public void onClick(LottieAlertDialog lottieAlertDialog) {
						lottieAlertDialog.dismiss();
						// Single image from the gallery with cropping on, free-style crop and a
						// circular dim layer; onActivityResult prefers the cropped file's path
						// when one exists.
						PictureSelector.create(UserInfoActivity.this)
								.openGallery(PictureMimeType.ofImage())
								.imageSpanCount(4)
								.selectionMode(PictureConfig.SINGLE)
								.isCamera(false)
								.enableCrop(true)
								.hideBottomControls(true)
								.previewImage(true)
								.freeStyleCropEnabled(true)
								.circleDimmedLayer(true)
								.showCropGrid(false)
								.forResult(PictureConfig.CHOOSE_REQUEST);
					}
				})
				.setNegativeListener(new ClickListener() {
					@Override public void onClick(LottieAlertDialog lottieAlertDialog) {
						lottieAlertDialog.dismiss();
						SystemUtils.openSysCamera(UserInfoActivity.this);
					}
				})
				.setNoneListener(new ClickListener() {
					@Override public void onClick(LottieAlertDialog lottieAlertDialog) {
						lottieAlertDialog.dismiss();
					}
				})
				.build();
		// Tapping outside closes the dialog, the same as the Cancel button.
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * 更新用户头像
	 */
	private void updateUserAvatar() {
		// Uploads whatever is at finalPath, so callers must save the new JPEG there first; onStart
		// and onFinish bracket the loading overlay.
		UserHelper.updateUserAvatar(new File(finalPath), new UserHelper.AvatarUpdateCallback() {
			@Override public void onStart() {
				showLoadingFrame(true);
			}
			@Override public void onFinish() {
				showLoadingFrame(false);
			}

			@Override public void onSuccess(String userAvatar) {
				// Rebinds from the local file at finalPath; the userAvatar value passed to this
				// callback is not used.
				x.image().bind(userHeadImg, finalPath, BitmapUtils.getUserHeadImageOptions(true));
				showToast(getString(R.string.UpdateSuccess));
			}

			@Override public void onError(String errorMsg) {
				showToast(errorMsg);
			}
		});
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Shared by the three result branches, each of which fills it from its own source
			// before the common scale-and-save step.
			String path = null;
			// OPEN_IMAGE returns a content Uri. The MediaStore DATA column gives the file path,
			// and FileUtils.getPath resolves the Uri when that column is null.
			if(requestCode == ActivityHelper.OPEN_IMAGE && resultCode == Activity.RESULT_OK) {
				String[] proj = {MediaStore.Images.Media.DATA};
				Cursor actualimagecursor = this.getContentResolver().query(data.getData(), proj, null, null, null);
				if(actualimagecursor.moveToFirst()) {
					path = actualimagecursor.getString(actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
					if(path == null)
						path = FileUtils.getPath(getApplicationContext(), data.getData());
				}
				actualimagecursor.close();

				//加载大图时，啥都不干，容易发生OOM
				Bitmap bitmap = BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 640));
				// The bitmap is loaded with the factor that getNeedScaleX derives for target 640,
				// then re-encoded as a JPEG over finalPath before the upload.
				BitmapUtils.saveBitmap(bitmap, finalPath, Bitmap.CompressFormat.JPEG);
				updateUserAvatar();
			} else if((requestCode == ActivityHelper.OPEN_CAMERA || requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) && resultCode == Activity.RESULT_OK) {
				// Both camera request codes read the shot from this fixed cache file.
				path = SystemUtils.APP_CACHE_DIR + "CameraPic.jpg";
				// Only code OPEN_SYSTEM_CAMERA reads the orientation tag and rotates the pixels
				// before saving. Code OPEN_CAMERA saves the image as it was taken.
				if(requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) {
					// The angle is read from the file before decoding, because a decoded Bitmap
					// carries no orientation tag.
					int degree = BitmapUtils.getRotateDegree(path);
					Bitmap bitmap = BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 640));
					Bitmap outputBitmap = BitmapUtils.rotateBitmap(bitmap, degree, false);
					BitmapUtils.saveBitmap(outputBitmap, finalPath, Bitmap.CompressFormat.JPEG);
				} else {
					Bitmap bitmap = BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 640));
					BitmapUtils.saveBitmap(bitmap, finalPath, Bitmap.CompressFormat.JPEG);
				}
				updateUserAvatar();
			} else if(requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
				// The first entry is used, since the picker runs in single-selection mode.
				List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
				if(selectList.size() > 0) {
					// getCutPath holds the cropped file when cropping produced one; otherwise the
					// original path is used.
					path = selectList.get(0).getCutPath();
					if(null == path || path.isEmpty())
						path = selectList.get(0).getPath();
				}
				// Same scale-and-save step as the other branches, followed by the upload.
				BitmapUtils.saveBitmap(BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 640)), finalPath, Bitmap.CompressFormat.JPEG);
				updateUserAvatar();
			}
	}

	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == ActivityHelper.REQUEST_PERMISSIONS) {
			// An empty grantResults array means the request was interrupted, and it is treated the
			// same as a denial.
			if(grantResults.length > 0) {
				// If any one of the three permissions was denied, a toast is shown and the method
				// returns; the popup opens only when all were granted.
				for(int grantResult : grantResults)
					if(grantResult != PackageManager.PERMISSION_GRANTED) {
						showToast(getString(R.string.UserDeniedPermission));
						return;
					}
				// Same steps as the avatarFrame branch when the permissions were already held.
				DorvaDexApp.getInstance().initAppDirs();
				PopWinUtils.showPictureChoosePopWin(this);
			} else
				showToast(getString(R.string.UserDeniedPermission));
		}
	}
}
