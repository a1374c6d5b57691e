/*
 * Shows one audit record for an installation and lets the reviewer agree or refuse it. onCreate
 * reads the intent extras, seeds an AuditDetailBean and builds a form whose content depends on the
 * audit type. It then requests the record; when it arrives, the bean is replaced and the form is
 * rebuilt from it. The bean is the shared state: block listeners write into it, and agreeing or
 * refusing sets its audit status, serializes it with Gson and posts it through
 * HttpHelper.saveAuditDetailData. A successful save reports RESULT_OK and closes the screen two
 * seconds later.
 */
package com.obdetix.service.activity.work.myAudit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.activity.work.myAudit.fragment.AuditListFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.AuditDetailBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.UploadMultipleFileView;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AuditDetailActivity extends MyBaseActivity
{
	@ViewInject(R.id.titleBar)
	private ViewGroup titleBar;
	@ViewInject(R.id.container_PLL)
	private PercentLinearLayout mPercentLinearLayout;
	@ViewInject(R.id.btn_refuse)
	private TextView btn_refuse;
	@ViewInject(R.id.btn_agree)
	private TextView btn_agree;
	@ViewInject(R.id.btn_submit_PLL)
	private PercentLinearLayout btn_submit_PLL;
	private InputBlock installUserName;
	private RatioBlock isWeight;
	private RatioBlock isTwiceGrouting;
	private RatioBlock isBlockOff;
	private InputBlock projectName;
	private InputBlock installUnit;
	private InputBlock phone;
	private InputBlock installAddress;
	private InputBlock contractCode;
	private InputBlock deviceno;
	private UploadMultipleFileView mUploadMultipleFileView;
	private UploadMultipleFileView notificationDoc;
	/**
	 * Holds the record that is shown and submitted. It is replaced wholesale by the fetched bean,
	 * and listeners write through this field, so they always update whichever bean is current.
	 */
	private AuditDetailBean mAuditDetailBean = new AuditDetailBean();
	/**
	 * Value 1 hides the agree/refuse bar entirely (see initBtn).
	 */
	private int mTitleType;
	private String mInstallationId = "";
	/**
	 * Selects which form addItemView builds and is passed to both HttpHelper calls. It is
	 * overwritten from the intent, which yields 0 when the extra is absent.
	 */
	private int mAuditType = 1;
	/**
	 * When true, the agree/refuse buttons are never enabled and every IDisenableClick child of the
	 * form is made non-clickable.
	 */
	private boolean mOnlyView=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_detail);
		x.view().inject(this);

		// Missing extras give a null id, title type 0, audit type 0 and editable mode.
		mInstallationId = getIntent().getStringExtra("extra_installationId");
		mTitleType = getIntent().getIntExtra("titleType", 0);
		mAuditType = getIntent().getIntExtra("auditType", 0);
		mOnlyView = getIntent().getBooleanExtra("only_view", false);
		// Seeded before the first addItemView, so the three yes/no blocks start on tag "1" (是)
		// while the record loads.
		mAuditDetailBean.setInstallationId(mInstallationId);
		mAuditDetailBean.setIsWeight(1);
		mAuditDetailBean.setIsTwiceGrouting(1);
		mAuditDetailBean.setIsBlockOff(1);


		initTitleBar();

		// Builds the form from the seed bean first, so the screen is not empty during the request;
		// getAuditDetailData rebuilds it on success.
		addItemView();
		initBtn();
		getAuditDetailData(mInstallationId);
	}

	private void initTitleBar()
	{
		((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("详情");
		titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
	}

	private void addItemView()
	{
		// Cleared first because this method runs again after the fetch; without it, every block
		// would appear twice.
		mPercentLinearLayout.removeAllViews();

		// Debug-confirmation audits show three yes/no checks plus the report and start-notice
		// sections, each with pictures and files. Test-check audits show only the spot-check
		// pictures. Any other type leaves the container empty.
		if(mAuditType == AuditListFragment.SELECTED_TITLE_DEBUG_COMFIRM)
		{
			InstallStageHelper.addDevideView(mPercentLinearLayout);

			mPercentLinearLayout.addView(
					isWeight = new RatioBlock(mPercentLinearLayout.getContext()).enableTitle().setTitle("砝码是否具备").setTitleColor(getResources().getColor(R.color.textColor)).alignEnd()
							.addButton("是", "1").addButton("否", "0"));
			isWeight.setBackgroundColor(Color.WHITE);
			// Every block built here is made non-clickable regardless of mOnlyView, so values are
			// displayed but not edited; the listeners stay attached.
			isWeight.setEnableClick(false);
			isWeight.setRequire(true);
			isWeight.setNotFillHintStr("请先选择砝码是否具备");
			// The tag is the int flag as text, matching the second argument of addButton: 1
			// selects 是 and 0 selects 否.
			isWeight.setSelectionByTag(mAuditDetailBean.getIsWeight() + "");
			isWeight.enableDivideLine(true);
			isWeight.setOnSelectedListener(new BaseBlock.OnSelectedListener()
			{
				@Override
				public void onSelectedCallBack(String message)
				{
					// The listener receives the button label, not its tag: 是 maps to 1, and 否 or
					// any other label maps to 0.
					int status = "是".equals(message) ? 1 : 0;
					mAuditDetailBean.setIsWeight(status);
				}
			});
			mPercentLinearLayout.addView(
					isTwiceGrouting = new RatioBlock(mPercentLinearLayout.getContext()).enableTitle().setTitle("机房、底坑二次浇灌是否完成")
							.setTitleColor(getResources().getColor(R.color.textColor)).alignEnd().addButton("是", "1").addButton("否", "0"));
			isTwiceGrouting.setBackgroundColor(Color.WHITE);
			isTwiceGrouting.setRequire(true);
			isTwiceGrouting.setEnableClick(false);
			isTwiceGrouting.setNotFillHintStr("请先选择机房、底坑二次浇灌是否完成");
			isTwiceGrouting.setSelectionByTag(mAuditDetailBean.getIsTwiceGrouting() + "");
			isTwiceGrouting.enableDivideLine(true);
			isTwiceGrouting.setOnSelectedListener(new BaseBlock.OnSelectedListener()
			{
				@Override
				public void onSelectedCallBack(String message)
				{
					int status = "是".equals(message) ? 1 : 0;
					mAuditDetailBean.setIsTwiceGrouting(status);
				}
			});

			mPercentLinearLayout.addView(
					isBlockOff = new RatioBlock(mPercentLinearLayout.getContext()).enableTitle().setTitle("门洞封堵是否完成").setTitleColor(getResources().getColor(R.color.textColor)).alignEnd()
							.addButton("是", "1").addButton("否", "0"));
			isBlockOff.setBackgroundColor(Color.WHITE);
			isBlockOff.setRequire(true);
			isBlockOff.setEnableClick(false);
			isBlockOff.setNotFillHintStr("请先选择门洞封堵是否完成");
			isBlockOff.setSelectionByTag(mAuditDetailBean.getIsBlockOff() + "");
			isBlockOff.enableDivideLine(true);
			isBlockOff.setOnSelectedListener(new BaseBlock.OnSelectedListener()
			{
				@Override
				public void onSelectedCallBack(String message)
				{
					int status = "是".equals(message) ? 1 : 0;
					mAuditDetailBean.setIsBlockOff(status);
				}
			});

			// Report-form section: a title, a picture block and a multi-file view, each reading
			// from and writing to the report fields of the bean.
			TitleBlock labelBlock2 = new TitleBlock(this).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("报调单");
			labelBlock2.setBackgroundColor(Color.WHITE);
			mPercentLinearLayout.addView(labelBlock2);

			UpLoadPictureOrVideoBlock upLoadPictureOrVideoBlock2 = new UpLoadPictureOrVideoBlock(this);
			upLoadPictureOrVideoBlock2.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
			String reportPicture = mAuditDetailBean.getReportPicture();
			upLoadPictureOrVideoBlock2.setRequire(true);
			upLoadPictureOrVideoBlock2.setUpLoadedNum(20);
			upLoadPictureOrVideoBlock2.setEnableClick(false);
			upLoadPictureOrVideoBlock2.setNotFillHintStr("请先上传报调单");
			// Remote pictures are loaded only when the record has a value; null or empty leaves
			// the block blank.
			if(!TextUtils.isEmpty(reportPicture))
			{
				upLoadPictureOrVideoBlock2.handlerUrlFromNet(reportPicture);
			}
			upLoadPictureOrVideoBlock2.enableDivideLine(true);
			upLoadPictureOrVideoBlock2.setOnSelectedListener(new BaseBlock.OnSelectedListener()
			{
				@Override
				public void onSelectedCallBack(String message)
				{
					mAuditDetailBean.setReportPicture(message);
				}
			});
			// The callback is bound to whatever activity SoulPermission reports on top when the
			// block is built.
			upLoadPictureOrVideoBlock2.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity())
			{
				@Override
				public void onError(String errorStr)
				{

					// Replaces the server's error text with the localized upload-failure message.
					super.onError(getResources().getString(R.string.Uploading_Failed));
				}
			});
			upLoadPictureOrVideoBlock2.isAddAddressAndTimeWater(true, "");
			mPercentLinearLayout.addView(upLoadPictureOrVideoBlock2);

			// The file view is seeded with the stored URL and display-name pair, and each upload
			// writes both values back into the bean together.
			mPercentLinearLayout.addView(mUploadMultipleFileView = new UploadMultipleFileView(mPercentLinearLayout.getContext())
					.setSelectedStr(mAuditDetailBean.getDocumentsUrl(), mAuditDetailBean.getDocuments()).setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback()
					{
						@Override
						public void onUploadFileCallback(String ossFileName, String fileName)
						{
							mAuditDetailBean.setDocumentsUrl(ossFileName);
							mAuditDetailBean.setDocuments(fileName);
						}
					})
			);
			mUploadMultipleFileView.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity())
			{
				@Override
				public void onSuccess(Object data)
				{
					// A non-empty payload delivered as success is passed to onError for display;
					// null or empty payloads are ignored.
					if(data != null && !TextUtils.isEmpty(data.toString()))
					{
						onError(data.toString());
					}
				}
			});
			mUploadMultipleFileView.setEnableClick(false);

			InstallStageHelper.addDevideView(mPercentLinearLayout);

			// Start-notice section, built the same way as the report section but bound to the
			// workingInform fields.
			TitleBlock labelBlock3 = new TitleBlock(this).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("开工告知书");
			labelBlock3.setBackgroundColor(Color.WHITE);
			mPercentLinearLayout.addView(labelBlock3);

			UpLoadPictureOrVideoBlock upLoadPictureOrVideoBlock3 = new UpLoadPictureOrVideoBlock(this);
			upLoadPictureOrVideoBlock3.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
			String workingInformPic = mAuditDetailBean.getWorkingInformPic();
			upLoadPictureOrVideoBlock3.setRequire(true);
			upLoadPictureOrVideoBlock3.setUpLoadedNum(20);
			upLoadPictureOrVideoBlock3.setEnableClick(false);
			upLoadPictureOrVideoBlock3.setNotFillHintStr("请先上开工告知书");
			if(!TextUtils.isEmpty(workingInformPic))
			{
				upLoadPictureOrVideoBlock3.handlerUrlFromNet(workingInformPic);
			}
			// This is the last picture block of the section, so it draws no divider.
			upLoadPictureOrVideoBlock3.enableDivideLine(false);
			upLoadPictureOrVideoBlock3.setOnSelectedListener(new BaseBlock.OnSelectedListener()
			{
				@Override
				public void onSelectedCallBack(String message)
				{
					mAuditDetailBean.setWorkingInformPic(message);
				}
			});
			upLoadPictureOrVideoBlock3.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity())
			{
				@Override
				public void onError(String errorStr)
				{

					super.onError(getResources().getString(R.string.Uploading_Failed));
				}
			});
			upLoadPictureOrVideoBlock3.isAddAddressAndTimeWater(true, "");
			mPercentLinearLayout.addView(upLoadPictureOrVideoBlock3);

			// Uses the same pairing as the report documents, writing the start-notice URL and name
			// fields.
			mPercentLinearLayout.addView(notificationDoc = new UploadMultipleFileView(mPercentLinearLayout.getContext())
					.setSelectedStr(mAuditDetailBean.getWorkingInformUrl(),
							mAuditDetailBean.getWorkingInform()
					).setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback()
					{
						@Override
						public void onUploadFileCallback(String ossFileName, String fileName)
						{
							mAuditDetailBean.setWorkingInformUrl(ossFileName);
							mAuditDetailBean.setWorkingInform(fileName);
						}
					})
			);
			notificationDoc.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity())
			{
				@Override
				public void onSuccess(Object data)
				{
					if(data != null && !TextUtils.isEmpty(data.toString()))
					{
						onError(data.toString());
					}
				}
			});
			notificationDoc.setEnableClick(false);
		}else if(mAuditType == AuditListFragment.SELECTED_TITLE_TEST_CHECK){
			InstallStageHelper.addDevideView(mPercentLinearLayout);
			TitleBlock labelBlock2 = new TitleBlock(this).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("试装项目现场抽查表");
			labelBlock2.setBackgroundColor(Color.WHITE);
			mPercentLinearLayout.addView(labelBlock2);

			UpLoadPictureOrVideoBlock upLoadPictureOrVideoBlock2 = new UpLoadPictureOrVideoBlock(this);
			upLoadPictureOrVideoBlock2.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
			// Spot-check pictures are the only data this audit type shows or writes back.
			String spotCheck = mAuditDetailBean.getSpotCheck();
			upLoadPictureOrVideoBlock2.setRequire(true);
			upLoadPictureOrVideoBlock2.setEnableClick(false);
			upLoadPictureOrVideoBlock2.setNotFillHintStr("请先上传试装项目现场抽查表");
			if(!TextUtils.isEmpty(spotCheck))
			{
				upLoadPictureOrVideoBlock2.handlerUrlFromNet(spotCheck);
			}
			upLoadPictureOrVideoBlock2.enableDivideLine(true);
			upLoadPictureOrVideoBlock2.setOnSelectedListener(new BaseBlock.OnSelectedListener()
			{
				@Override
				public void onSelectedCallBack(String message)
				{
					mAuditDetailBean.setSpotCheck(message);
				}
			});
			upLoadPictureOrVideoBlock2.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity())
			{
				@Override
				public void onError(String errorStr)
				{

					super.onError(getResources().getString(R.string.Uploading_Failed));
				}
			});
			upLoadPictureOrVideoBlock2.isAddAddressAndTimeWater(true, "");
			mPercentLinearLayout.addView(upLoadPictureOrVideoBlock2);

		}

		// Walks direct children only; blocks nested inside other views are not reached.
		if(mOnlyView)
		{
			for(int i = 0; i < mPercentLinearLayout.getChildCount(); i++)
			{
				View childAt = mPercentLinearLayout.getChildAt(i);
				if(childAt instanceof IDisenableClick)
				{
					((IDisenableClick) childAt).setEnableClick(false);
				}
			}
		}
	}


	private void initBtn()
	{
		// Type 1 hides the button bar. Otherwise both buttons stay disabled until the fetched
		// record shows that the audit is still pending.
		if(mTitleType == 1)
		{
			btn_submit_PLL.setVisibility(View.GONE);
		}else
		{
			btn_refuse.setEnabled(false);
			btn_agree.setEnabled(false);
		}
	}


	/**
	 * 获取审批详情
	 *
	 * @param installationId
	 */
	private void getAuditDetailData(String installationId)
	{
		HttpHelper.getAuditDetailData(mAuditType, installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity())
		{
			@Override
			public void onSuccess(Object data)
			{
				// A null or empty result leaves the seed form on screen and the buttons disabled.
				if(data != null && !TextUtils.isEmpty(data.toString()))
				{
					// The cast requires HttpHelper to deliver an AuditDetailBean; any other type
					// throws ClassCastException.
					mAuditDetailBean = (AuditDetailBean) data;
					// The id from the intent overrides whatever the response carried, so the
					// submitted JSON refers to the record that was opened.
					mAuditDetailBean.setInstallationId(mInstallationId);
					// The form is rebuilt because blocks copy bean values only when they are
					// created.
					addItemView();
					// Status 0 is the pending state; agree writes 1 and refuse writes -1 before
					// saving. Any other status, or view-only mode, hides the buttons' container.
					if(!mOnlyView&&mAuditDetailBean.getAuditStatus()==0)
					{
						btn_refuse.setEnabled(true);
						btn_agree.setEnabled(true);
					}else
					{
						((ViewGroup)btn_refuse.getParent()).setVisibility(View.GONE);
					}

				}

			}
		});
	}

	/**
	 * 提交审批结果
	 *
	 * @param jsonString
	 * @param viewId
	 */
	private void saveAuditDetailData(String jsonString, int viewId)
	{
		// Agree and refuse share this path; viewId only picks the toast text.
		HttpHelper.saveAuditDetailData(mAuditType, jsonString, new HttpCallback(AuditDetailActivity.this)
		{
			@Override
			public void onSuccess(Object data)
			{
				showLoadingFrame(false);
				if(viewId == R.id.btn_refuse)
				{
					showToast("拒绝成功");
				}else
				{
					showToast("同意成功");
				}
				maskOperation(true);
				setResult(Activity.RESULT_OK);
				// The result is set before finishing so the caller receives RESULT_OK. The 2000 ms
				// delay keeps the toast visible before the screen closes.
				getHandler().postDelayed(()->finish(), 2000);


			}

			@Override
			public void onError(String errorStr)
			{
				super.onError(errorStr);
				// The base class handles the error first; the text is then also logged.
				LogUtils.e("errorStr-->" + errorStr);
			}
		});
	}

	@Event(R.id.btn_refuse)
	private void click_refuse(View v)
	{
		showRefuseDialog(this, mAuditDetailBean);
	}

	@Event(R.id.btn_agree)
	private void click_agree(View v)
	{
		// Status is set on the shared bean before serializing, so the whole record, including any
		// values the blocks wrote, is posted with status 1.
		mAuditDetailBean.setAuditStatus(1);
		String jsonString = new Gson().toJson(mAuditDetailBean);
		saveAuditDetailData(jsonString, R.id.btn_agree);
	}

	/**
	 * Builds a text-input dialog for the refusal reason; only its confirm button triggers a save.
	 */
	public void showRefuseDialog(Context context, AuditDetailBean auditDetailBean)
	{
		LottieInputDialog lottieInputDialog =
				new LottieInputDialog.Builder(context, 6, "write_animate.json")
						.setCustomScale(1.3f)
						.setTitle(context.getString(R.string.PleaseInput))
						.setPositiveText(context.getString(R.string.Confirm))
						.setNegativeText(context.getString(R.string.Cancel))


						.setPositiveButtonColor(context.getResources().getColor(R.color.common_bg_blue))
						.setNegativeButtonColor(context.getResources().getColor(R.color.bs_grary4_line))
						.setPositiveTextColor(Color.WHITE)
						.setNegativeTextColor(Color.WHITE)


						.setPositiveListener(new ClickInputListener()
						{
							@Override
							public void onClick(LottieInputDialog dialog)
							{
								dialog.dismiss();
								// Refusal marks status -1 and stores the typed reason as the
								// remark, then posts through the same save path as agree.
								auditDetailBean.setAuditStatus(-1);
								auditDetailBean.setRemark(dialog.getInputString());
								String jsonString = new Gson().toJson(auditDetailBean);
								saveAuditDetailData(jsonString, R.id.btn_refuse);

							}
						}).setNegativeListener(new ClickInputListener()
						{
							@Override
							public void onClick(LottieInputDialog dialog)
							{
								dialog.dismiss();
							}
						}).build();

		// Touching outside the dialog does not dismiss it.
		lottieInputDialog.setCanceledOnTouchOutside(false);
		lottieInputDialog.show();
		// The prompt text is placed into the input field after the dialog is shown.
		lottieInputDialog.setPreWriteStringWithSelection("请输入拒绝原因");
	}



}
