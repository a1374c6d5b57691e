/*
 * Builds an editable form for one after-sale order, writes each field edit straight into the order
 * bean, and saves it through HttpHelper.saveErpOrder. The boolean extra isErpInspection chooses
 * one of two field sets, and that choice also decides the status set on submit. In batch mode the
 * orders come from the shared ErpOrderHelper.batchList, and a ViewPager picks which one the form
 * shows. Changing page or submitting an order rebuilds the whole form from the newly chosen bean.
 * Pick lists first show a fixed set of entries and then switch to the server dictionary once it
 * loads.
 */
package com.obdetix.service.activity.work.erp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.entity.ErpOrderBean;
import com.obdetix.service.helper.ErpOrderHelper;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ErpWordOrderActivity extends MyBaseActivity
{
	@ViewInject(R.id.titleBar)
	private ViewGroup titleBar;
	@ViewInject(R.id.contentList)
	private ViewGroup contentList;
	@ViewInject(R.id.btn_left)
	private View btn_left;
	@ViewInject(R.id.btn_right)
	private View btn_right;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.btn_submit)
	private TextView btn_submit;
	private SelectionBlock inspectionDate;
	/**
	 * The order the form edits. In batch mode this is the object held in ErpOrderHelper.batchList,
	 * so every listener's setter call changes that list element directly.
	 */
	private ErpOrderBean mErpOrderBean;
	private SelectionBlock deviceManufactureDate;
	private TitleBlock appearanceTitle;
	private InputBlock appearance;
	private TitleBlock powerDetectionTitle;
	private InputBlock powerDetection;
	private TitleBlock majorFaultPointsOrCodesTitle;
	private InputBlock majorFaultPointsOrCodes;
	private TitleBlock damagedComponentNumOrBadBitNumTitle;
	private InputBlock damagedComponentNumOrBadBitNum;
	private SelectionBlock failurePredication;
	private RatioBlock conclusionResponsibilityLink;
	private TitleBlock otherSupplementaryTitle;
	private InputBlock otherSupplementary;
	private TitleBlock faultProofTitle;
	private UpLoadPictureOrVideoBlock upLoadPictureOrVideoBlock;
	private InputBlock numOfRework;
	private InputBlock maintenancer;
	private RatioBlock whetherRepair;
	private SelectionBlock whetherSecondShipment;
	/**
	 * Read once in onCreate and never changed. It decides which branch initContentList builds,
	 * which status clickSubmit sets and whether the details popup gets a sixth button.
	 */
	private boolean isErpInspection;
	/**
	 * True when the screen works through ErpOrderHelper.batchList instead of a single order passed
	 * in the intent.
	 */
	private boolean isErpList;
	//检验Erp
	private RatioBlock checkErrorinformation;
	private InputBlock checkErrorinformationDescription;
	private RatioBlock checkUnacceptedProductProcess;
	private InputBlock checkUnacceptedProductProcessType;
	private TitleBlock checkFaultProofTitle;
	private UpLoadPictureOrVideoBlock checkUpLoadPictureOrVideoBlock;
	private InputBlock checkInspector;
	private SelectionBlock checkInspectionDate;
	private InputBlock checkOaOrderNumber;
	private SelectionBlock checkImprovedVersion;
	private InputBlock checkBackLevite;
	private SelectionBlock checkScrapAccountability;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erp_word_order);
		// The xUtils injection fills the @ViewInject fields and binds the @Event methods. It must
		// come after setContentView and before anything touches titleBar, contentList or
		// viewPager.
		x.view().inject(this);
		// A missing extra yields false, so by default the screen uses the repair field set and
		// batch mode is off.
		isErpInspection = getIntent().getBooleanExtra("isErpInspection", false);
		isErpList = getIntent().getBooleanExtra("isErpList", false);
		if(isErpList)
		{
			// Batch mode always opens on the first order. An empty batchList makes get(0) throw
			// here.
			mErpOrderBean = ErpOrderHelper.batchList.get(0);
		}else
		{
			mErpOrderBean = (ErpOrderBean) getIntent().getSerializableExtra("data");
		}
		initTitleBar();
		// Must run after mErpOrderBean is assigned, because every block reads its starting value
		// from the bean.
		initContentList();
		if(isErpList)
		{
			((View)viewPager.getParent()).setVisibility(View.VISIBLE);
			initViewPager();
		}
	}

	private void initTitleBar()
	{
		((TextView)titleBar.findViewById(androidx.media.R.id.title)).setText("流水工单");

		titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

		titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
		((TextView)titleBar.findViewById(R.id.btn_right_action_bar)).setText("工单详情");
		// The popup offers the department labels. The label the user taps comes back as the
		// Object, is cast to String and is passed as "erpPart" together with the current bean. In
		// repair mode the last addBtn call gets an empty string instead of "维修".
		titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BtnSelectorPopWin btnSelectorPopWin = new BtnSelectorPopWin.Builder(ErpWordOrderActivity.this, new BtnSelectorPopWin.OnBtnListener()
				{
					@Override
					public void onBtnClick(Object o)
					{
						// mErpOrderBean is read at click time, so in batch mode the viewer gets
						// the order on the page currently shown.
						startActivity(new Intent(ErpWordOrderActivity.this,ErpViewerActivity.class)
								.putExtra("data",mErpOrderBean)
								.putExtra("erpPart",(String)o));
					}
				}).addBtn("营业客服").addBtn("工程").addBtn("技术").addBtn("仓库").addBtn("收件").addBtn(isErpInspection?"维修":"").build();
				btnSelectorPopWin.showPopWin(ErpWordOrderActivity.this);
			}
		});
	}

	private void initViewPager()
	{
		// The adapter has no list of its own. getCount and each page read ErpOrderHelper.batchList
		// when called, so the page count follows removals made by ErpOrderHelper.removeOrder.
		viewPager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return ErpOrderHelper.batchList.size();
			}
			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position)
			{
				// The page is inflated without a parent and added by hand. The view itself is
				// returned as the page key, which is why isViewFromObject compares by identity and
				// destroyItem can remove the object as a View.
				View view = View.inflate(container.getContext(),R.layout.viewpager_item,null);
				container.addView(view);
				TextView value_tv = view.findViewById(R.id.value_tv);
				// A page shows only the after-sale code. The form below the pager shows the rest
				// of the selected order.
				value_tv.setText(ErpOrderHelper.batchList.get(position).getAfterSaleCode());
				return view;
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
			{
				container.removeView((View)object);
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
			{
				return view == object;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// The left arrow is hidden on the first page and the right arrow on the last. With
				// 3 orders, position 2 shows left and hides right, and position 0 shows right and
				// hides left.
				btn_left.setVisibility(position==0?View.GONE:View.VISIBLE);
				btn_right.setVisibility(position==ErpOrderHelper.batchList.size()-1?View.GONE:View.VISIBLE);
				// Swapping the bean and rebuilding the form is the only thing that moves the form
				// to another order. Edits made on the previous page stay in that order's bean but
				// are not sent to the server.
				mErpOrderBean=ErpOrderHelper.batchList.get(position);
				initContentList();
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

		// Sets the right arrow's starting state: it shows only when there is more than one order
		// to page to.
		btn_right.setVisibility(ErpOrderHelper.batchList.size()>1?View.VISIBLE:View.GONE);
	}

	/**
	 * Rebuilds every block from mErpOrderBean. It runs at start, on each page change and after a
	 * batch submit. removeAllViews clears the previous order's blocks, and the block fields are
	 * reassigned to the new ones, so earlier blocks stop being referenced by this class.
	 */
	private void initContentList()
	{
		contentList.removeAllViews();
		if(!isErpInspection)
		{
			// Repair branch. Each block is seeded from a bean getter, and its OnSelectedListener
			// writes the reported string back through the matching setter, so the bean always
			// holds the latest edits when saved.
			contentList.addView(inspectionDate = new SelectionBlock(ErpWordOrderActivity.this)
					.setSelectionType(SelectionBlock.DATE_TIME)
					.enableStar(true)
					.setSelectionString(mErpOrderBean.getDetectDate())
					.setTitleColor(getResColor(R.color.textColor))
					.setTitle("检测日期"));
			LogUtils.e("InspectDate-->152-->" + mErpOrderBean.getDetectDate());
			inspectionDate.setBackgroundColor(Color.WHITE);
			inspectionDate.enableDivideLine(true);
			inspectionDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setDetectDate(str);
					LogUtils.e("InspectDate-->158-->" + str);
				}
			});
			inspectionDate.setBackgroundColor(Color.WHITE);
			inspectionDate.enableDivideLine(true);
			((LinearLayout.LayoutParams) inspectionDate.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02);
			contentList.addView(deviceManufactureDate = new SelectionBlock(ErpWordOrderActivity.this)
					.setSelectionType(SelectionBlock.DATE)
					.enableStar(true)
					.setTitleColor(getResColor(R.color.textColor))
					.setSelectionString(mErpOrderBean.getProductionDate())
					.setTitle("器件生产日期"));
			LogUtils.e("InspectDate-->173-->" + mErpOrderBean.getProductionDate());
			deviceManufactureDate.setBackgroundColor(Color.WHITE);
			deviceManufactureDate.enableDivideLine(true);
			deviceManufactureDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setProductionDate(str);
					LogUtils.e("InspectDate-->180-->" + str);
				}
			});
			contentList.addView(appearanceTitle = new TitleBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setTitleBold(true)
					.enableStar(true)
					.setTitle("外观现象"));
			appearanceTitle.setBackgroundColor(Color.WHITE);
			// Free-text fields come as a pair: a TitleBlock carries the star and label, and an
			// untitled InputBlock below holds the text.
			contentList.addView(appearance = new InputBlock(ErpWordOrderActivity.this).enableEnterBlocker());
			appearance.autoBlockSize();
			appearance.setInputString(mErpOrderBean.getExteriorPhenomenon());
			appearance.enableDivideLine(true);
			appearance.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setExteriorPhenomenon(str);
				}
			});

			contentList.addView(powerDetectionTitle = new TitleBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setTitleBold(true)
					.enableStar(true)
					.setTitle("通电检测情况"));
			powerDetectionTitle.setBackgroundColor(Color.WHITE);
			contentList.addView(powerDetection = new InputBlock(ErpWordOrderActivity.this).enableEnterBlocker());
			powerDetection.autoBlockSize();
			powerDetection.setInputString(mErpOrderBean.getPowerDetection());
			powerDetection.enableDivideLine(true);
			powerDetection.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setPowerDetection(str);
				}
			});

			contentList.addView(majorFaultPointsOrCodesTitle = new TitleBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setTitleBold(true)
					.enableStar(true)
					.setTitle("主要故障点/故障码"));
			majorFaultPointsOrCodesTitle.setBackgroundColor(Color.WHITE);
			contentList.addView(majorFaultPointsOrCodes = new InputBlock(ErpWordOrderActivity.this).enableEnterBlocker());
			majorFaultPointsOrCodes.autoBlockSize();
			majorFaultPointsOrCodes.setInputString(mErpOrderBean.getMainFault());
			majorFaultPointsOrCodes.enableDivideLine(true);
			majorFaultPointsOrCodes.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setMainFault(str);
				}
			});

			contentList.addView(damagedComponentNumOrBadBitNumTitle = new TitleBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setTitleBold(true)
					.enableStar(true)
					.setTitle("损坏元件编号/不良位号"));
			damagedComponentNumOrBadBitNumTitle.setBackgroundColor(Color.WHITE);
			contentList.addView(damagedComponentNumOrBadBitNum = new InputBlock(ErpWordOrderActivity.this).enableEnterBlocker());
			damagedComponentNumOrBadBitNum.autoBlockSize();
			damagedComponentNumOrBadBitNum.setInputString(mErpOrderBean.getDamageComponents());
			damagedComponentNumOrBadBitNum.enableDivideLine(true);
			damagedComponentNumOrBadBitNum.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setDamageComponents(str);
				}
			});

			// The first KV list is the fixed fallback from getMyBaseKVEntityDataByType. When the
			// dictionary request succeeds, its callback replaces the list on this block.
			contentList.addView(failurePredication = new SelectionBlock(ErpWordOrderActivity.this)
					.setSelectionType(SelectionBlock.KV_LIST)
					.enableStar(true)
					.setTitleColor(getResColor(R.color.textColor))
					.setSelectionString(mErpOrderBean.getFaultJudge())
					.setTitle("故障判断"));
			failurePredication.setBackgroundColor(Color.WHITE);
			failurePredication.setKVList(getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE.FAILUREPREDICATION));
			failurePredication.enableDivideLine(true);
			failurePredication.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setFaultJudge(str);
					// otherSupplementaryTitle and otherSupplementary are assigned further down
					// this method. This listener only fires on a later user choice, by which time
					// both exist. Choosing exactly "其他" shows the pair, and any other choice hides
					// it.
					otherSupplementaryTitle.setVisibility("其他".equals(str)?View.VISIBLE:View.GONE);
					otherSupplementary.setVisibility("其他".equals(str)?View.VISIBLE:View.GONE);
				}
			});

			contentList.addView(conclusionResponsibilityLink = new RatioBlock(ErpWordOrderActivity.this)
					.enableTitle()
					.setTitle("责任环节结论")
					.enableStar(true)
					.setTitleColor(getResColor(R.color.textColor))
					.alignEnd()
					.addButton("内责", "1")
					.addButton("外责", "0"));
			conclusionResponsibilityLink.setBackgroundColor(Color.WHITE);
			String responsibility = mErpOrderBean.getResponsibility();
			if (!TextUtils.isEmpty(responsibility)) {
				// A stored "内责" selects button 0. Any other non-empty text selects button 1, and
				// an empty value leaves nothing selected.
				conclusionResponsibilityLink.setSelection(responsibility.equals("内责") ? 0 : 1);
			}
			conclusionResponsibilityLink.setButtonWidth(0);
			conclusionResponsibilityLink.enableDivideLine(true);
			conclusionResponsibilityLink.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setResponsibility(str);
				}
			});

			contentList.addView(otherSupplementaryTitle = new TitleBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setTitleBold(true)
					.enableStar(true)
					.setTitle("其他补充"));
			otherSupplementaryTitle.setBackgroundColor(Color.WHITE);
			// The starting visibility mirrors the listener above, so a reloaded order whose
			// judgment is "其他" opens with the supplement fields shown.
			otherSupplementaryTitle.setVisibility("其他".equals(mErpOrderBean.getFaultJudge())?View.VISIBLE:View.GONE);
			contentList.addView(otherSupplementary = new InputBlock(ErpWordOrderActivity.this).enableEnterBlocker());
			otherSupplementary.autoBlockSize();
			otherSupplementary.setInputString(mErpOrderBean.getOtherSupplements());
			otherSupplementary.enableDivideLine(true);
			otherSupplementary.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setOtherSupplements(str);
				}
			});
			otherSupplementary.setVisibility("其他".equals(mErpOrderBean.getFaultJudge())?View.VISIBLE:View.GONE);

			contentList.addView(faultProofTitle = new TitleBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setTitleBold(true)
					.enableStar(true)
					.setTitle("故障件凭证"));
			faultProofTitle.setBackgroundColor(Color.WHITE);
			contentList.addView(upLoadPictureOrVideoBlock = new UpLoadPictureOrVideoBlock(ErpWordOrderActivity.this));
			String faultCertificate = mErpOrderBean.getFaultCertificate();
			if (!TextUtils.isEmpty(faultCertificate)) {
				LogUtils.e("faultCertificate-->" + faultCertificate);
				// Existing evidence is loaded into the upload block only when the bean already has
				// a non-empty certificate string.
				upLoadPictureOrVideoBlock.handlerUrlFromNet(faultCertificate);
			}
			upLoadPictureOrVideoBlock.enableDivideLine(true);
			mErpOrderBean.setFaultCertificate(faultCertificate);
			upLoadPictureOrVideoBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setFaultCertificate(str);
				}
			});
			// This callback only drives the loading overlay and a failure toast. The bean's
			// certificate changes only through the OnSelectedListener above.
			upLoadPictureOrVideoBlock.setOnOssCallback(new MyBaseHttpHelper.OnHttpFinishCallback() {
				@Override
				public void onHttpStart() {
					showLoadingFrame(true);
				}

				@Override
				public void onFinish() {
					showLoadingFrame(false);
				}

				@Override
				public void onError(String msg) {
					showLoadingFrame(false);
					showToast(R.string.Uploading_Failed);
				}

				@Override
				public void onSuccess(Object data) {
					showLoadingFrame(false);
				}
			});

			contentList.addView(numOfRework = new InputBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.enableStar(true)
					.setInputType(InputType.TYPE_CLASS_NUMBER)
					.setInputEtMaxWidth()
					.setTitle("返修次数").enableEnterBlocker());
			numOfRework.setBackgroundColor(Color.WHITE);
			// Concatenating with "" turns the stored count into text for the input, for example 3
			// becomes "3".
			numOfRework.setInputString(mErpOrderBean.getRepairNum()+"");
			numOfRework.enableDivideLine(true);
			numOfRework.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					// A cleared field counts as no rework, as an unset count shows "0".
					int num = TextUtils.isEmpty(str) ? 0 : Integer.valueOf(str);
					// Integer.valueOf throws NumberFormatException for text outside the int range,
					// such as "3000000000".
					mErpOrderBean.setRepairNum(num);
				}
			});

			contentList.addView(maintenancer = new InputBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.enableStar(true)
					.setTitle("维修员"));
			maintenancer.setBackgroundColor(Color.WHITE);
			String repairman = mErpOrderBean.getRepairman();
			if(TextUtils.isEmpty(repairman))
			{
				// With no repairman stored, the logged-in user's name is used.
				repairman = UserHelper.getUserName();
			}
			// The default is written into the bean here and not in a listener, because the field
			// is disabled and the user can never edit it to trigger one.
			mErpOrderBean.setRepairman(repairman);
			maintenancer.setInputString(repairman);
			maintenancer.setInputEnable(false);
			maintenancer.enableDivideLine(true);

			contentList.addView(whetherRepair = new RatioBlock(ErpWordOrderActivity.this)
					.enableTitle()
					.setTitle("是否修复")
					.enableStar(true)
					.setTitleColor(getResColor(R.color.textColor))
					.alignEnd()
					.addButton("是", "1")
					.addButton("否", "0"));
			whetherRepair.setBackgroundColor(Color.WHITE);
			// A stored status of 0 selects button 1 ("否"), and any other value selects button 0
			// ("是"). So 1 shows "是", and so does an unexpected 2.
			whetherRepair.setSelection(mErpOrderBean.getRepairStatus() == 0?1:0);
			whetherRepair.enableDivideLine(true);
			whetherRepair.setButtonWidth(0);
			whetherRepair.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					// Only the exact text "是" stores 1. Null, empty or any other text stores 0,
					// which the line above then shows as "否".
					int repairStatus = !TextUtils.isEmpty(str) && str.equals("是")?1:0;
					mErpOrderBean.setRepairStatus(repairStatus);
				}
			});

			contentList.addView(whetherSecondShipment = new SelectionBlock(ErpWordOrderActivity.this)
					.setSelectionType(SelectionBlock.KV_LIST)
					.setTitleColor(getResColor(R.color.textColor))
					.setSelectionString(mErpOrderBean.getSecondDelivery())
					.enableStar(true)
					.setTitle("是否可以二次出货"));
			whetherSecondShipment.setBackgroundColor(Color.WHITE);
			whetherSecondShipment.setKVList(getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE.WHETHERSECONDSHIPMENT));
			whetherSecondShipment.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setSecondDelivery(str);
				}
			});
		}
		else
		{
			// Inspection branch. It follows the same seed-and-write-back pattern as the repair
			// branch but uses the inspection fields of the bean.
			contentList.addView(checkErrorinformation = new RatioBlock(ErpWordOrderActivity.this)
					.enableTitle()
					.setTitle("不合格信息")
					.setTitleColor(getResColor(R.color.textColor))
					.alignEnd()
					.addButton("合格", "1")
					.addButton("不合格", "0"));
			checkErrorinformation.setBackgroundColor(Color.WHITE);
			// qualified == 1 selects button 0 ("合格"), and any other value selects "不合格". The
			// listener below maps back the same way, storing 1 only for the exact text "合格".
			checkErrorinformation.setSelection(mErpOrderBean.getQualified() == 1?0:1);
			checkErrorinformation.setButtonWidth(0);
			checkErrorinformation.enableStar(true);
			checkErrorinformation.enableDivideLine(true);
			checkErrorinformation.setBackgroundColor(Color.WHITE);
			((LinearLayout.LayoutParams)checkErrorinformation.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02);
			checkErrorinformation.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					int qualified = !TextUtils.isEmpty(str) && str.equals("合格")?1:0;
					mErpOrderBean.setQualified(qualified);
				}
			});

			contentList.addView(checkErrorinformationDescription = new InputBlock(ErpWordOrderActivity.this).enableEnterBlocker());
			checkErrorinformationDescription.autoBlockSize();
			checkErrorinformationDescription.setInputString(mErpOrderBean.getUnqualifiedReason());
			checkErrorinformationDescription.enableDivideLine(true);
			checkErrorinformationDescription.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setUnqualifiedReason(str);
				}
			});

			contentList.addView(checkUnacceptedProductProcess = new RatioBlock(ErpWordOrderActivity.this)
					.enableTitle()
					.setTitle("不合格品处理")
					.setTitleColor(getResColor(R.color.textColor))
					.alignEnd()
					.addButton("报废", "1")
					.addButton("其他处理方式", "0"));
			checkUnacceptedProductProcess.setBackgroundColor(Color.WHITE);
			String otherUnqualifiedProcess = mErpOrderBean.getOtherUnqualifiedProcess();
			if (!TextUtils.isEmpty(otherUnqualifiedProcess)) {
				// "报废" selects button 0, and any other non-empty text selects button 1.
				checkUnacceptedProductProcess.setSelection(otherUnqualifiedProcess.toString().equals("报废") ? 0 : 1);
			} else {
				// With nothing stored, "其他处理方式" is only shown as selected. The bean keeps its
				// empty value until the user picks a button.
				checkUnacceptedProductProcess.setSelection(1);
			}
			checkUnacceptedProductProcess.setButtonWidth(0);
			checkUnacceptedProductProcess.enableStar(true);
			checkUnacceptedProductProcess.enableDivideLine(true);
			checkUnacceptedProductProcess.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					LogUtils.e("selectedStr-->" + str);
					mErpOrderBean.setOtherUnqualifiedProcess(str);
				}
			});

			// The radio choice goes to otherUnqualifiedProcess, while this free text goes to the
			// separate unqualifiedProcess field.
			contentList.addView(checkUnacceptedProductProcessType = new InputBlock(ErpWordOrderActivity.this).enableEnterBlocker());
			checkUnacceptedProductProcessType.autoBlockSize();
			checkUnacceptedProductProcessType.setInputString(mErpOrderBean.getUnqualifiedProcess());
			checkUnacceptedProductProcessType.enableDivideLine(true);
			checkUnacceptedProductProcessType.setOnSelectedListener(new BaseBlock.OnSelectedListener()
			{
				@Override
				public void onSelectedCallBack(String str)
				{
					mErpOrderBean.setUnqualifiedProcess(str);
				}
			});

			contentList.addView(checkScrapAccountability = new SelectionBlock(ErpWordOrderActivity.this)
					.setSelectionType(SelectionBlock.KV_LIST)
					.setTitleColor(getResColor(R.color.textColor))
					.enableStar(true)
					.setSelectionString(mErpOrderBean.getScrappedResponsibility())
					.setTitle("报废判责"));
			checkScrapAccountability.setKVList(getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE.SCRAPACCOUNTABILITY));
			checkScrapAccountability.setBackgroundColor(Color.WHITE);
			checkScrapAccountability.enableDivideLine(true);
			checkScrapAccountability.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setScrappedResponsibility(str);
				}
			});

			contentList.addView(checkFaultProofTitle = new TitleBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setTitleBold(true)
					.enableStar(true)
					.setTitle("检验凭证"));
			checkFaultProofTitle.setBackgroundColor(Color.WHITE);
			contentList.addView(checkUpLoadPictureOrVideoBlock = new UpLoadPictureOrVideoBlock(ErpWordOrderActivity.this));
			// Inspection evidence reuses the bean's faultCertificate field, as the repair branch
			// does. Only one branch is built per activity, so the two upload blocks never share it
			// at the same time.
			String checkFaultCertificate = mErpOrderBean.getFaultCertificate();
			if (!TextUtils.isEmpty(checkFaultCertificate)) {
				LogUtils.e("faultCertificate-->" + checkFaultCertificate);
				checkUpLoadPictureOrVideoBlock.handlerUrlFromNet(checkFaultCertificate);
			}
			checkUpLoadPictureOrVideoBlock.enableDivideLine(true);
			mErpOrderBean.setFaultCertificate(checkFaultCertificate);
			checkUpLoadPictureOrVideoBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setFaultCertificate(str);
				}
			});
			checkUpLoadPictureOrVideoBlock.setOnOssCallback(new MyBaseHttpHelper.OnHttpFinishCallback() {
				@Override
				public void onHttpStart() {
					showLoadingFrame(true);
				}

				@Override
				public void onFinish() {
					showLoadingFrame(false);
				}

				@Override
				public void onError(String msg) {
					showLoadingFrame(false);
					// Unlike the repair branch, which shows a fixed resource string, this branch
					// shows the error message passed to onError.
					showToast(msg);
				}

				@Override
				public void onSuccess(Object data) {
					showLoadingFrame(false);
				}
			});

			contentList.addView(checkInspector = new InputBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.enableStar(true)
					.setTitle("检验员"));
			checkInspector.setBackgroundColor(Color.WHITE);
			String checkInspectorText = mErpOrderBean.getInspector();
			if(TextUtils.isEmpty(checkInspectorText))
			{
				// The inspector falls back to the logged-in user. Like the repairman, it is stored
				// into the bean at once because the field is disabled.
				checkInspectorText = UserHelper.getUserName();
			}
			checkInspector.setInputString(checkInspectorText);
			mErpOrderBean.setInspector(checkInspectorText);
			checkInspector.setInputEnable(false);
			checkInspector.enableDivideLine(true);

			contentList.addView(checkInspectionDate = new SelectionBlock(ErpWordOrderActivity.this)
					.setSelectionType(SelectionBlock.DATE_TIME)
					.setSelectionString(mErpOrderBean.getInspectDate())
					.setTitleColor(getResColor(R.color.textColor))
					.enableStar(true)
					.setTitle("检测日期"));
			checkInspectionDate.setBackgroundColor(Color.WHITE);
			checkInspectionDate.enableDivideLine(true);
			checkInspectionDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setInspectDate(str);
				}
			});

			// This input is limited to the width DensityUtils.widthPercentToPix(0.55) gives,
			// leaving room for the long title.
			contentList.addView(checkOaOrderNumber = new InputBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setInputEtMaxWidth(DensityUtils.widthPercentToPix(0.55))
					.enableStar(true)
					.setTitle("OA流程号速达单号").enableEnterBlocker());
			checkOaOrderNumber.setBackgroundColor(Color.WHITE);
			checkOaOrderNumber.setInputString(mErpOrderBean.getSendExpressNum());
			checkOaOrderNumber.enableDivideLine(true);
			checkOaOrderNumber.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setSendExpressNum(str);
				}
			});

			contentList.addView(checkImprovedVersion = new SelectionBlock(ErpWordOrderActivity.this)
					.setSelectionType(SelectionBlock.KV_LIST)
					.setTitleColor(getResColor(R.color.textColor))
					.enableStar(true)
					.setTitle("是否有改进版本"));
			checkImprovedVersion.setBackgroundColor(Color.WHITE);
			// This list is built locally with ids "0" and "1" and never fetched, so it is the same
			// in every build.
			List<MyBaseKVEntity> improvedVersionList = new ArrayList<>(2);
			improvedVersionList.add(new MyBaseKVEntity().setId("0").setName("否"));
			improvedVersionList.add(new MyBaseKVEntity().setId("1").setName("是"));
			checkImprovedVersion.setKVList(improvedVersionList);
			checkImprovedVersion.enableDivideLine(true);
			int improvedVersion = mErpOrderBean.getImprovedVersion();
			// Only 1 shows "是". Zero and any other value show "否".
			checkImprovedVersion.setSelectionString(improvedVersion == 1?"是":"否");
			checkImprovedVersion.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					// The value stored comes from parsing the block's selection tag, not from the
					// label str, so the tag must be numeric text or Integer.parseInt throws.
					mErpOrderBean.setImprovedVersion(Integer.parseInt((String) checkImprovedVersion.getSelectionTag()));
				}
			});

			contentList.addView(checkBackLevite = new InputBlock(ErpWordOrderActivity.this)
					.setTitleColor(getResColor(R.color.textColor))
					.setInputEtMaxWidth()
					.enableStar(true)
					.setTitle("退入仓位").enableEnterBlocker());
			checkBackLevite.setBackgroundColor(Color.WHITE);
			checkBackLevite.setInputString(mErpOrderBean.getPushPosition());
			checkBackLevite.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
				@Override
				public void onSelectedCallBack(String str) {
					mErpOrderBean.setPushPosition(str);
				}
			});;
		}
	}

	/**
	 * Shares the save request with the save button but first sets the status. It passes its own
	 * view on, so the save callback can tell a submit from a plain save.
	 */
	@Event(R.id.btn_submit)
	private void clickSubmit(View view)
	{
		// Only the submit button changes the after-sale status before saving.
		if(view.getId() == R.id.btn_submit)
		{
			if(isErpInspection)
			{
				// The expressions evaluate to 60 in inspection mode and 70 otherwise. The status
				// is set on the bean before the request, so it stays set on the bean even if the
				// request fails.
				mErpOrderBean.setAfterSaleStatus(6 * 10);
			}else
			{
				mErpOrderBean.setAfterSaleStatus(7 * 10);
			}
		}
		clickSave(view);
	}

	@Event(R.id.btn_save)
	private void clickSave(View view)
	{
		// onFinish does nothing, so the overlay is hidden separately in onSuccess and onError.
		HttpHelper.saveErpOrder(mErpOrderBean, new MyBaseHttpHelper.OnHttpFinishCallback()
		{
			@Override
			public void onHttpStart()
			{
				showLoadingFrame(true);
			}

			@Override
			public void onFinish()
			{

			}

			@Override
			public void onSuccess(Object data)
			{
				showLoadingFrame(false);
				// RESULT_OK is set after any successful request, whether from save or submit.
				setResult(RESULT_OK);
				if(view.getId() == R.id.btn_submit)
				{
					showToast("已提交成功！");
					// In batch mode with more orders left, the submitted order is removed and the
					// first remaining one is shown. The adapter is set again so the pager picks up
					// the shorter list, and the arrows are reset. With 3 orders, submitting any
					// one leaves 2: page 0 is shown, left is hidden and right is visible.
					if(isErpList && ErpOrderHelper.batchList.size()>1)
					{
						ErpOrderHelper.removeOrder(mErpOrderBean);
						mErpOrderBean=ErpOrderHelper.batchList.get(0);
						initViewPager();
						btn_left.setVisibility(View.GONE);
						btn_right.setVisibility(ErpOrderHelper.batchList.size()>1?View.VISIBLE:View.GONE);
						initContentList();
					}else
					{
						// For a single order, or the last one in a batch, maskOperation(true) is
						// called first and finish() follows 2000 ms later.
						maskOperation(true);
						getHandler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								finish();
							}
						},2000);
					}
				}else
				{
					// A plain save leaves the order on screen and changes nothing else.
					showToast("保存成功！");
				}
			}

			@Override
			public void onError(String msg)
			{
				showLoadingFrame(false);
				showToast(msg);
			}
		});
	}

	/**
	 * Per-type caches of dictionary entries. responsibilityList holds the SCRAPACCOUNTABILITY
	 * entries, failurePredicationList holds FAILUREPREDICATION and scrapAccountabilityList holds
	 * WHETHERSECONDSHIPMENT.
	 */
	List<MyBaseKVEntity> responsibilityList = new ArrayList<>();
	List<MyBaseKVEntity> failurePredicationList = new ArrayList<>();
	List<MyBaseKVEntity> scrapAccountabilityList = new ArrayList<>();
	/**
	 * A filled cache is returned at once with no request. Otherwise the method starts an
	 * asynchronous dictionary request and returns a new fixed list right away. So the first form
	 * build shows the fixed entries, the response then swaps in the server entries, and later
	 * rebuilds such as a page change get the cached list.
	 */
	private List<MyBaseKVEntity> getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE datatype) {
		String dictCode = "";
		switch (datatype) {
			case SCRAPACCOUNTABILITY: {
				if (responsibilityList.size() > 0) {
					return responsibilityList;
				}
				dictCode = "AfterSaleScrappedResponsibility";
			}
			break;
			case FAILUREPREDICATION: {
				if (failurePredicationList.size() > 0) {
					return failurePredicationList;
				}
				dictCode = "AfterSaleFaultJudge";
			}
			break;
			case WHETHERSECONDSHIPMENT: {
				if (scrapAccountabilityList.size() > 0) {
					return scrapAccountabilityList;
				}
				dictCode = "AfterSaleSecondDelivery";
			}
			break;
			default:
				break;
		}
		// Errors are ignored, so after a failed request the block keeps the fixed list and the
		// cache stays empty. The next call for that type sends the request again.
		HttpHelper.getMyBaseKVEntityDataByDictCode(dictCode, new MyBaseHttpHelper.OnHttpFinishCallback() {
			@Override
			public void onHttpStart() {
			}
			@Override
			public void onSuccess(Object data) {
				LogUtils.e("data-->" + data);
				// A null response leaves both the cache and the block unchanged.
				if (data != null) {
					switch (datatype) {
						case SCRAPACCOUNTABILITY: {
							responsibilityList.clear();
							responsibilityList.addAll((List<? extends MyBaseKVEntity>) data);
							// The block field is read when the response arrives. If the form was
							// rebuilt in the meantime, the list goes to the newest block.
							checkScrapAccountability.setKVList(responsibilityList);
						}
						break;
						case FAILUREPREDICATION: {
							failurePredicationList.clear();
							failurePredicationList.addAll((List<? extends MyBaseKVEntity>) data);
							failurePredication.setKVList(failurePredicationList);
						}
						break;
						case WHETHERSECONDSHIPMENT: {
							scrapAccountabilityList.clear();
							scrapAccountabilityList.addAll((List<? extends MyBaseKVEntity>) data);
							whetherSecondShipment.setKVList(scrapAccountabilityList);
						}
						break;
						default:
							break;
					}
				}
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onError(String msg) {
			}
		});
		// A new fixed list is built on every uncached call. It is what the block shows until a
		// successful response replaces it.
		List<MyBaseKVEntity> fixedList = new ArrayList<>();
		switch (datatype) {
			case SCRAPACCOUNTABILITY: {
				fixedList.add(new MyBaseKVEntity().setId("0X01").setName("客户责任"));
				fixedList.add(new MyBaseKVEntity().setId("0X02").setName("产品责任"));
				fixedList.add(new MyBaseKVEntity().setId("0X03").setName("原因不明"));
			}
			break;
			case FAILUREPREDICATION: {
				fixedList.add(new MyBaseKVEntity().setId("0X01").setName("器件不良(失效)"));
				fixedList.add(new MyBaseKVEntity().setId("0X02").setName("腐蚀"));
				fixedList.add(new MyBaseKVEntity().setId("0X03").setName("撞坏"));
				fixedList.add(new MyBaseKVEntity().setId("0X04").setName("报废"));
				fixedList.add(new MyBaseKVEntity().setId("0X05").setName("测试正常"));
				fixedList.add(new MyBaseKVEntity().setId("0X06").setName("可能是接线错误导致"));
				fixedList.add(new MyBaseKVEntity().setId("0X07").setName("可能是电压异常导致电路损坏"));
				fixedList.add(new MyBaseKVEntity().setId("0X08").setName("可能是电压异常导致电路损坏"));
				fixedList.add(new MyBaseKVEntity().setId("0X09").setName("烧坏(器件、线路等非误操作导致的烧坏)"));
				fixedList.add(new MyBaseKVEntity().setId("0X10").setName("其他"));
			}
			break;
			case WHETHERSECONDSHIPMENT: {
				fixedList.add(new MyBaseKVEntity().setId("0X01").setName("可售后出货"));
				fixedList.add(new MyBaseKVEntity().setId("0X02").setName("可销售出货"));
				fixedList.add(new MyBaseKVEntity().setId("0X03").setName("不建议再出货"));
			}
			break;
			default:
				break;
		}
		return fixedList;
	}
}
