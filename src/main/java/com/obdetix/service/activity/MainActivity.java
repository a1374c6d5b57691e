/*
 * Runs the main screen: four tab pages inside a TabHost, switched by a custom bottom navigation
 * bar. onCreate builds the tabs, recording each tag's index in tabMap, then the bar, then fetches
 * the user on a delay. After a successful fetch it starts a chain of steps: notifications enabled,
 * then runtime permissions, then overlay permission on O and above, then TalkBackService. The
 * result handlers pick the chain up again after each settings or permission screen. goTab and
 * backTab share tabStack: while it is non-empty the bar is hidden, and backing pops it until the
 * bar returns. onResume recreates the screen after a language change and closes it once the user
 * is signed out.
 */
package com.obdetix.service.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.obdetix.service.activity.tab.ContactBookTab;
import com.obdetix.service.activity.tab.MessageTab;
import com.obdetix.service.activity.tab.MineTab;
import com.obdetix.service.activity.tab.WorksTab;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MessageHelper;
import com.obdetix.service.helper.TalkBackHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseTabActivity;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.CityHelper;
import com.me.support.helper.NotificationHelper;
import com.me.support.helper.SoftwareHelper;
import com.me.support.helper.UserHelper;
import com.me.support.push.PushManager;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LanguageUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.MyNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import service.CLTalkBackManager;
import service.TalkBackService;

public class MainActivity extends MyBaseTabActivity
{
	@ViewInject(R.id.rootView) private ViewGroup rootView;
	
	@ViewInject(android.R.id.tabhost) private TabHost mTabHost;
	@ViewInject(R.id.divideLine) private View divideLine;
	@ViewInject(R.id.subContainer) private ViewGroup subContainer;
	/**
	 * Its visibility decides whether backTab may remove the page shown in subContainer.
	 */
	@ViewInject(R.id.img_half_black) private View img_half_black;
	@ViewInject(R.id.navigationBar) private MyNavigationBar navigationBar;
	
	public MessageTab messageTab;
	public ContactBookTab contactTab;
	public WorksTab worksTab;
	public MineTab mineTab;
	
	/**
	 * Empty means no language has been recorded yet, so the first onResume only stores the current
	 * one and does not recreate.
	 */
	private String prevLanguage = "";
	private LottieAlertDialog dialog;
	
	/**
	 * Maps each tag to its TabHost index in the order addTab was called: MESSAGE_TAB 0,
	 * CONTACT_TAB 1, WORKS_TAB 2, MINE_TAB 3.
	 */
	private Map<String, Integer> tabMap = new HashMap<>();
	/**
	 * Tags of the tabs to go back to; an empty list means the navigation bar is showing.
	 */
	private ArrayList<String> tabStack = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		// Injection fills mTabHost, navigationBar and the other views, so it must run before
		// initTabs and initNavigationBar.
		x.view().inject(this);
		
		// 初始化各个页面
		initTabs();
		// 初始化底边工具栏
		initNavigationBar();
		// Runs 100 ms later on the handler, after onCreate has returned; mineTab is checked
		// because it may not be set yet.
		getHandler().postDelayed(()->
		{
			UserHelper.getUserInfoFromCloud(new UserHelper.GetUserInfoCallback()
			{
				@Override
				public void onSuccess()
				{
					if(null != mineTab)
					{
						mineTab.initUserInfoBox(true);
					}
					
					PushManager.getInstance().login(MyApplication.instance, UserHelper.getUserId(), UserHelper.getUserId(), new UserHelper.LogInOut());
					TalkBackHelper.SaveUserInfo(MainActivity.this);
					// When notifications are off, a dialog is shown instead and the chain waits
					// for the NOTIFICATION_PERMISSION_REQ_CODE result.
					if(checkNotificationEnable())
					{
						requestTalkBackPermissions();
					}
				}
				
				@Override
				public void onFailed(String err)
				{
					showToast(err);
				}
			});
		}, 100);
		SoftwareHelper.checkAppVersion(false);
		HttpHelper.checkSoftwareVersion(null);
		SoftwareHelper.checkHotFixVerson();
		getHandler().postDelayed(()->
		{
			CityHelper.fetchCities(false);
		}, 500);
	}
	
	final void requestTalkBackPermissions()
	{
		CLTalkBackManager.setNotificationLaunchActivity(MainActivity.class);
		// Request code REQUEST_TALKBACK_PERMISSION is handled in onRequestPermissionsResult, which
		// starts the service only if every permission is granted.
		if(PermissionChecker.getInstance(MainActivity.this).lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE))
		{
			ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE}, ActivityHelper.REQUEST_TALKBACK_PERMISSION);
		}
		else
		{
			startTalkBackService();
		}
	}
	@Override
	public void onEMobMessage(String msg)
	{
		// recreate is posted with runOnUiThread so it runs on the main thread whichever thread
		// delivered the message.
		if(msg.equals("recreate"))
		{
			runOnUiThread(()->
			{
				MainActivity.this.recreate();
			});
		}
		else
		{
			super.onEMobMessage(msg);
		}
	}
	
	public void refreshMessageTab()
	{
		// Refreshes at once only if the message tab is the one showing; otherwise it sets a flag
		// for a later refresh.
		if(tabMap.get("MESSAGE_TAB") == navigationBar.getCurrentIndex())
		{
			messageTab.refreshMessageGroups();
		}
		else
		{
			MessageHelper.needRefreshMsgTab = true;
		}
	}
	
	private void initTabs()
	{
		mTabHost.setup();
		mTabHost.clearAllTabs();
		
		addTab(MessageTab.class, "MESSAGE_TAB");
		addTab(ContactBookTab.class, "CONTACT_TAB");
		addTab(WorksTab.class, "WORKS_TAB");
		addTab(MineTab.class, "MINE_TAB");
	}
	
	private void addTab(Class tabClass, String tabTag)
	{
		Intent contentIntent = new Intent(MainActivity.this, tabClass);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTag);
		tabSpec.setIndicator(tabTag);
		tabSpec.setContent(contentIntent);
		mTabHost.addTab(tabSpec);
		// The index is the map size before insertion, so the third addTab call gets index 2.
		tabMap.put(tabTag, tabMap.size());
	}
	
	private void initNavigationBar()
	{
		navigationBar.removeAllItems();
		
		navigationBar.setBackgroundColor(Color.WHITE);
		navigationBar.setNormalColor(getResColor(R.color.textInputColor));
		navigationBar.setSelectedColor(getResColor(R.color.highLightColor));

		// Sizes are fractions of screen width: four items at 0.24 take 96% of the width, and the
		// bar is 0.135 of the width tall.
		navigationBar.setItemTextSize(DensityUtils.percentToPixWithFontScale(0.032));
		navigationBar.setItemWidth(DensityUtils.widthPercentToPix(0.24));
		navigationBar.setImgSideSize(DensityUtils.widthPercentToPix(0.0675));
		navigationBar.setBarHeight(DensityUtils.widthPercentToPix(0.135));
		navigationBar.setChangeIconColor(false);
		navigationBar.setSelectedTextBold(true);
		navigationBar.setClickPulseAnimate(true);
		// Lets tapping the already-selected item fire the callback again, which the reselect
		// branch below treats as a refresh.
		navigationBar.setDuplicateClick(true);

		navigationBar.addItem(R.drawable.icon_msg_selector, getString(R.string.Message), "MESSAGE_TAB");
		navigationBar.addItem(R.drawable.icon_contactbook_selector, getString(R.string.ContactBook), "CONTACT_TAB");
		navigationBar.addItem(R.drawable.icon_work_selector, getString(R.string.Works), "WORKS_TAB");
		navigationBar.addItem(R.drawable.icon_mine_selector, getString(R.string.Mine), "MINE_TAB");
		navigationBar.build();
		
		navigationBar.setOnItemSelectedCallback(new MyNavigationBar.OnItemSelectedCallback()
		{
			@Override
			public void onSelected(int index, Object objTag)
			{
				// ActivityHelper.prevTab_MainActivity holds the last selected tag; a match means a
				// reselect, so the page reloads its data instead of switching.
				if(ActivityHelper.prevTab_MainActivity.equals(objTag))
				{
					switch((String)objTag)
					{
						case "MESSAGE_TAB":
							messageTab.clearMsgList();
							messageTab.refreshMessageGroups();
							break;
							
						case "CONTACT_TAB":
							contactTab.loadMemberData();
						case "WORKS_TAB":
							worksTab.refreshMenuButtonPermission();
							worksTab.refreshBanner();
							break;
							
						default: break;
					}
				}
				else
				{
					// Stored on ActivityHelper, outside this instance, so it outlives the activity
					// and initNavigationBar can restore the tab after recreate.
					ActivityHelper.prevTab_MainActivity = (String)objTag;
					goTab(ActivityHelper.prevTab_MainActivity);
				}
			}
		});
		
		// Empty on first launch, so WORKS_TAB is the default page.
		if(ActivityHelper.prevTab_MainActivity.isEmpty())
		{
			goTab("WORKS_TAB");
		}
		else
		{
			goTab(ActivityHelper.prevTab_MainActivity);
		}
	}
	
	private void showExitDialog()
	{
		if(null == dialog)
		{
			// Built once and reused on later back presses; the positive button finishes the
			// activity.
			dialog = new LottieAlertDialog.Builder(this, 3, "")
					.setTitle(getString(R.string.Tips))
					.setDescription(getString(R.string.ExitAppHint))
					.setPositiveText(getString(R.string.Confirm))
					.setNegativeText(getString(R.string.Cancel))
					.setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
					.setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
					.setPositiveTextColor(Color.WHITE)
					.setNegativeTextColor(Color.WHITE)
					.setPositiveListener(new ClickListener()
					{
						@Override
						public void onClick(@NonNull LottieAlertDialog dialog)
						{
							dialog.dismiss();
							finish();
						}
					})
					.setNegativeListener(new ClickListener()
					{
						@Override
						public void onClick(@NonNull LottieAlertDialog dialog)
						{
							dialog.dismiss();
						}
					})
					.build();
			
			dialog.setCanceledOnTouchOutside(true);
		}
		
		dialog.show();
	}
	
	final boolean checkNotificationEnable()
	{
		if(!NotificationHelper.isNotificationEnabled(MainActivity.this))
		{
			// A new dialog is built on each call and cannot be dismissed by back or an outside
			// touch, so the user must choose; the method returns false to halt the caller's chain.
			LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "avatar_animate.json")
					.setCustomScale(2.0F)
					.setTitle(getString(R.string.NotificationIsNotActivated))
					.setDescription(getString(R.string.NotificationIsNotActivatedHint))
					.setPositiveText(getString(R.string.GoSetting))
					.setNegativeText(getString(R.string.Cancel))
					.setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
					.setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
					.setPositiveTextColor(Color.WHITE)
					.setNegativeTextColor(Color.WHITE)
					.setPositiveListener(new ClickListener()
					{
						@Override
						public void onClick(@NonNull LottieAlertDialog dialog)
						{
							dialog.dismiss();
							NotificationHelper.goSettingPage(MainActivity.this);
						}
					})
					.setNegativeListener(new ClickListener()
					{
						@Override
						public void onClick(@NonNull LottieAlertDialog dialog)
						{
							dialog.dismiss();
						}
					})
					.build();
			
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
			return false;
		}
		else
		{
			return true;
		}
	}
	
	@Override
	protected void goTab(String targetTab)
	{
		runOnUiThread(()->
		{
			// targetTab must be a key of tabMap, because unboxing a missing entry below throws. A
			// bar tag with an empty stack is a plain switch; otherwise the current tag is pushed
			// and the bar is hidden.
			if(navigationBar.hasTag(targetTab) && tabStack.size()==0)
			{
				navigationBar.setVisibility(View.VISIBLE);
				divideLine.setVisibility(View.VISIBLE);
				navigationBar.setCurrentItemByTag(targetTab, false);
			}
			else
			{
				tabStack.add(mTabHost.getCurrentTabTag());
				navigationBar.setVisibility(View.GONE);
				divideLine.setVisibility(View.GONE);
			}
			
			mTabHost.setCurrentTab(tabMap.get(targetTab));
			
			switch(targetTab)
			{
				case "MESSAGE_TAB":
					
					break;
					
				case "CONTACT_TAB":
					
					break;
					
				case "WORKS_TAB":
					
					break;
					
				case "MINE_TAB":

					break;
				
				default: break;
			}
		});
	}
	
	@Override
	protected void backTab()
	{
		// Sub-pages in subContainer are handled before the tab stack; while the half-black overlay
		// is visible, back does nothing.
		if(subContainer.getChildCount() > 0)
		{
			// 不是 半黑底色阻挡，说明显示的是一个正常的，可移除的子页面 => remove
			if(img_half_black.getVisibility() == View.GONE)
			{
				subContainer.removeView(subContainer.getChildAt(0));
			}
		}
		else
		{
			// With nothing left to go back to, back asks whether to exit the app.
			if(tabStack.size() == 0)
			{
				showExitDialog();
			}
			else
			{
				// Returns to the top entry, pops it, and shows the bar again once the stack is
				// empty.
				mTabHost.setCurrentTab(tabMap.get(tabStack.get(tabStack.size() - 1)));
	
				switch(tabStack.get(tabStack.size() - 1))
				{
					case "MESSAGE_TAB":
						
						break;
					case "CONTACT_TAB":
						
						break;
					case "WORKS_TAB":
						
						break;
					case "MINE_TAB":

						break;
						
					default: break;
				}
				
				tabStack.remove(tabStack.size() - 1);
				
				if(tabStack.size() == 0)
				{
					navigationBar.setVisibility(View.VISIBLE);
					divideLine.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		LogUtils.e("MainActivity==onDestroy()");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// When the language goes from "" to some value A, it is only recorded; a later change from
		// A to B recreates the screen.
		if(!LanguageUtils.getCurrentLanguage().equals(prevLanguage))
		{
			if(!prevLanguage.isEmpty())
			{
				recreate();
			}
			
			prevLanguage = LanguageUtils.getCurrentLanguage();
		}
		
		// Makes the highlighted item match the TabHost's current tab.
		navigationBar.setCurrentItemByTag(mTabHost.getCurrentTabTag(), false);
		LogUtils.e("MainTab.onResume");
		
		// When signed out, it opens the login page and finishes 200 ms later.
		if(!UserHelper.isUserSignIn())
		{
			UserHelper.goLoginPageNow();
			
			getHandler().postDelayed(()->
			{
				finish();
			}, 200);
		}
		
		PushManager.getInstance().setEnableDispatch(true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		LogUtils.e("MainTab.onPause");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode)
		{
			case ActivityHelper.SCAN_QRCODE:
				if(resultCode == ActivityHelper.BACK_FROM_SCAN_QRCODE)
				{
					// Result code BACK_FROM_SCAN_QRCODE carries the text under code_content, while
					// RESULT_OK carries it under SCAN_RESULT; both need a non-null Intent.
					worksTab.onQRCodeScanResult(Objects.requireNonNull(data).getStringExtra("code_content"));
				}
				else if(resultCode == Activity.RESULT_OK)
				{
					worksTab.onQRCodeScanResult(Objects.requireNonNull(data).getStringExtra("SCAN_RESULT"));
				}
				break;
				
			case ActivityHelper.OVERLAY_PERMISSION_REQ_CODE:
				// Overlay permission returns on OVERLAY_PERMISSION_REQ_CODE; the service starts only
				// if it was granted.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// canDrawOverlays exists only from M, hence the version guard.
					if(Settings.canDrawOverlays(this))
					{
						startTalkBackService();
					}
				}
				break;
				
			case ActivityHelper.NOTIFICATION_PERMISSION_REQ_CODE:
				// Coming back from notification settings continues the chain only if notifications
				// are now on.
				if(NotificationHelper.isNotificationEnabled(MainActivity.this))
				{
					requestTalkBackPermissions();
				}
				break;
		}
	}
	
	private void startTalkBackService()
	{
		Intent intent = new Intent(MainActivity.this,TalkBackService.class);
		intent.setAction("PortSip.AndroidSample.Test.REGIEST");
		// On O and above a foreground start requires the overlay permission first, otherwise the
		// settings page opens and the result returns on OVERLAY_PERMISSION_REQ_CODE.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			if(Settings.canDrawOverlays(MainActivity.this))
			{
				startForegroundService(intent);
			}
			else
			{
				startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), ActivityHelper.OVERLAY_PERMISSION_REQ_CODE);
			}
		}
		else
		{
			startService(intent);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		switch(requestCode)
		{
			case ActivityHelper.REQUEST_CAMERA_PERMISSION:
				// An empty grantResults array counts as a denial, and so does any single denied
				// entry, which shows a toast and returns before scanning.
				if(grantResults.length > 0)
				{
					for(int result : grantResults)
					{
						if(result != PackageManager.PERMISSION_GRANTED)
						{
							showToast(getString(R.string.UserDeniedPermission));
							return;
						}
					}
					
					SystemUtils.openScanQRCode2(MainActivity.this);
				}
				else
				{
					showToast(getString(R.string.UserDeniedPermission));
				}
				break;
				
			case ActivityHelper.REQUEST_TALKBACK_PERMISSION:
				// Same rule as above: every permission must be granted before the service starts.
				if(grantResults.length > 0)
				{
					for(int result : grantResults)
					{
						if(result != PackageManager.PERMISSION_GRANTED)
						{
							showToast(getString(R.string.UserDeniedPermission));
							return;
						}
					}
					
					startTalkBackService();
				}
				else
				{
					showToast(getString(R.string.UserDeniedPermission));
				}
				break;
				
			default: break;
		}
	}
}
