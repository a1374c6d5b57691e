/*
 * Shows work notifications in four tabbed lists, each a RecyclerView page in a ViewPager, all
 * sharing one pull-to-refresh layout. getMessages fetches ten items at a time for one tab, using
 * that tab's page counter and the flag from parseTableFlag, and either replaces or appends to the
 * tab's list. The load-more state is kept per tab and copied to the shared layout only while that
 * tab is showing. Tapping an item reports it as read if it was unread and parses its JSON payload.
 * Depending on the item's type, it then either fetches the task, checks that the current staff
 * member is assigned and opens a screen chosen by the task's state, or opens the fault history
 * screen directly.
 */
package com.obdetix.service.activity.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairElevatorInformationActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceDetailActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.FormLineItem;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.entity.RepairByInfo;
import com.obdetix.service.entity.WorkNotificationItem;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.ErrorHistoryHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MessageHelper;
import com.obdetix.service.utils.TimeUtils;
import com.obdetix.service.widget.FormLineView;
import com.obdetix.service.widget.adapter.MyPagerAdapter;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WorkNotificationActivity extends MyBaseActivity {

	@ViewInject(R.id.refreshLayout)
	private SmartRefreshLayout refreshLayout;

	@ViewInject(R.id.titleBar)
	private ViewGroup titleBar;

	@ViewInject(R.id.navigationBar)
	private SmartTabLayout smartTabLayout;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	/**
	 * pages, notificationGroups, dataPage and loadMoreEnabled are parallel lists with one entry per
	 * tab. Adding or reordering a tab means changing all four together, as well as parseTableFlag.
	 */
	private List<View> pages = new ArrayList<>();
	private List<List<WorkNotificationItem>> notificationGroups = new ArrayList<>();
	/**
	 * Page numbers are 1-based and are sent as pageNum. onRefresh resets the current tab's entry
	 * to 1, and onLoadMore increments it before requesting.
	 */
	private int[] dataPage = new int[]{1, 1, 1, 1};
	/**
	 * Starts true for every tab. Only setLoadMoreEnabled changes it after an empty, short or
	 * failed response, and it is read again whenever a tab is selected.
	 */
	private boolean[] loadMoreEnabled = new boolean[]{true, true, true, true};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_notification);
		x.view().inject(this);

		// The order matters: initSmartTabLayout calls setViewPager, which needs the adapter that
		// initViewPager sets, and the first request needs the pages and lists to exist. The
		// current item is 0 here, so only the first tab loads at start.
		initTitleBar();
		initViewPager();
		initSmartTabLayout();
		initRefreshView();
		getMessages(viewPager.getCurrentItem(), false, false);
	}

	private void initTitleBar() {
		((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.WorkNotification);
		titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViewPager() {
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A limit of 3 with four pages keeps every page attached, so a tab's RecyclerView and
		// scroll position survive switching tabs.
		viewPager.setOffscreenPageLimit(3);

		pages = new ArrayList<>();
		notificationGroups = new ArrayList<>();
		List<String> pageNames = new ArrayList<>();

		// The adapter made here reads notificationGroups only when it binds, so the matching empty
		// list added two lines below is in place before any bind happens.
		pages.add(geneRecyclerView(0));
		pageNames.add(getString(R.string.MaintainGuard));
		notificationGroups.add(new ArrayList<WorkNotificationItem>());

		pages.add(geneRecyclerView(1));
		pageNames.add(getString(R.string.EmergencyRepairS));
		notificationGroups.add(new ArrayList<WorkNotificationItem>());

		pages.add(geneRecyclerView(2));
		pageNames.add(getString(R.string.BreakDown));
		notificationGroups.add(new ArrayList<WorkNotificationItem>());

		pages.add(geneRecyclerView(3));
		pageNames.add(getString(R.string.AnnuallyChecking));
		notificationGroups.add(new ArrayList<WorkNotificationItem>());

		viewPager.setAdapter(new MyPagerAdapter(pages, pageNames));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// All tabs share the one refresh layout, so its load-more switch must be reset
				// from the selected tab's stored flag.
				refreshLayout.setEnableLoadMore(loadMoreEnabled[position]);
				// A tab loads lazily, only while its list is empty. A tab whose last response was
				// empty or failed therefore requests again each time it is selected.
				if (notificationGroups.get(position).size() <= 0) {
					getMessages(position, false, false);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initSmartTabLayout() {
		try {
			// Reads the library's private tabStrip field by reflection so that motion-event
			// splitting can be turned off and two tabs can't be pressed at once. If the field is
			// missing or inaccessible, the stack trace is printed and the tabs still work with
			// splitting left on.
			Field tabStripField = SmartTabLayout.class.getDeclaredField("tabStrip");
			tabStripField.setAccessible(true);

			LinearLayout tabStrip = (LinearLayout) tabStripField.get(smartTabLayout);
			tabStrip.setMotionEventSplittingEnabled(false);

		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}

		smartTabLayout.setCustomTabView((container, position, adapter) -> {
			TextView textView = new TextView(container.getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setText(adapter.getPageTitle(position));
			textView.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.037500));
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			textView.setMaxLines(1);
			// Each tab takes 25% of the screen width, so the four tabs together span the full
			// width.
			textView.setLayoutParams(new LinearLayout.LayoutParams

					(DensityUtils.widthPercentToPix(0.25), ViewGroup.LayoutParams.MATCH_PARENT));
			TypedValue outValue = new TypedValue();
			container.getContext().getTheme()
					.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
			textView.setBackgroundResource(outValue.resourceId);
			textView.setAllCaps(true);
			return textView;
		});
		smartTabLayout.setViewPager(viewPager);
	}

	private void initRefreshView() {
		refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
		refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
		refreshLayout.setEnableAutoLoadMore(false);// 设置自动加载
		refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
		refreshLayout.setHeaderMaxDragRate(2);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// The counter is raised before the request so that getMessages sends the next page
				// number, for example from 1 to 2 on the first load-more.
				dataPage[viewPager.getCurrentItem()]++;
				getMessages(viewPager.getCurrentItem(), false, true);
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting to 1 together with refresh=true makes getMessages clear the list and
				// re-enable load-more before it adds the fresh first page.
				dataPage[viewPager.getCurrentItem()] = 1;
				getMessages(viewPager.getCurrentItem(), true, false);
			}
		});
	}

	/**
	 * Builds one tab's list. The page index is captured by the adapter and picks which entry of
	 * notificationGroups it shows and counts.
	 */
	private View geneRecyclerView(int page) {
		RecyclerView view = new RecyclerView(this);
		view.setLayoutParams(new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view.setLayoutManager(new LinearLayoutManager(this));
		view.setPadding(0, 2, 0, 0);
		view.setOverScrollMode(View.OVER_SCROLL_NEVER);

		view.setAdapter(new RecyclerView.Adapter() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.worknotification_item, parent, false)) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				WorkNotificationItem notificationItem = notificationGroups.get(page).get(position);

				View content = holder.itemView.findViewById(com.king.zxing.R.id.content);
				TextView title = holder.itemView.findViewById(androidx.media.R.id.title);
				TextView time = holder.itemView.findViewById(androidx.media.R.id.time);
				TextView description = holder.itemView.findViewById(R.id.description);
				ViewGroup detailForm = holder.itemView.findViewById(R.id.detailForm);
				View space = holder.itemView.findViewById(R.id.space);
				View stepInDetail = holder.itemView.findViewById(R.id.stepInDetail);

				// Only the last row shows its trailing space. Every other row hides it, because
				// recycled holders may carry a visible space from earlier.
				space.setVisibility(position + 1 == notificationGroups.get(page).size() ?
						View.VISIBLE : View.GONE);

				MessageHelper.markReadTitle(title, notificationItem.isRead());
				time.setText(TimeUtils.getElapsedString(WorkNotificationActivity.this, notificationItem.getTimeStamp()));
				title.setText(notificationItem.getTitle());
				title.setTextColor(notificationItem.isOverdue() ? getResColor(R.color.highLightColor) : getResColor(R.color.textInputColor));
				// getDescription and getBuildingsAlias are called on without a null check, so the
				// entity must return non-null strings.
				description.setVisibility(!notificationItem.getDescription().isEmpty() ? View.VISIBLE : View.GONE);
				description.setText(notificationItem.getDescription());
				description.setTextColor(notificationItem.isOverdue() ? getResColor(R.color.highLightColor) : getResColor(R.color.textLightColor));
				// Holders are recycled, so form lines from the item bound earlier are removed
				// before this item's lines are added.
				detailForm.removeAllViews();

				for (FormLineItem lineItem : notificationItem.getDetails()) {
					FormLineView formLineView = new FormLineView(detailForm.getContext());
					detailForm.addView(formLineView);

					formLineView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
					formLineView.setAutoHeight();
					formLineView.setFormHeadWidth(DensityUtils.widthPercentToPix(0.14));
					formLineView.setPadding(0, 4, 0, 4);
					formLineView.getFormHead().setText(lineItem.getHead());

					formLineView.getFormHead().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
					formLineView.getFormContent().setMaxLines(2);
					formLineView.getFormContent().setEllipsize(TextUtils.TruncateAt.END);
					formLineView.getFormContent().setText(lineItem.getContent());
					formLineView.getFormContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));

					// A row is matched by comparing its head text with localized strings. The
					// emergency-reason row is always highlighted, whether or not the item is
					// overdue.
					if (lineItem.getHead().equals(getString(R.string.EmergencyReason))) {
						formLineView.getFormHead().setTextColor(getResColor(R.color.highLightColor));
						formLineView.getFormContent().setTextColor(getResColor(R.color.highLightColor));

					} else if (lineItem.getHead().equals(getString(R.string.BuildingGroupName)) && !notificationItem.getBuildingsAlias().isEmpty()) {
						// Appends the alias in brackets and highlights from the original content's
						// length onward. For example, content "Block A" (7 characters) with alias
						// "North" becomes "Block A(North)", with the span starting at index 7, the
						// "(". This branch sets no colours, so the new FormLineView's defaults
						// apply.
						formLineView.getFormContent().setText(com.me.support.utils.TextUtils
								.highlightSpan(lineItem.getContent() + '(' + notificationItem.getBuildingsAlias() + ')', lineItem.getContent().length(), -1));
					} else {
						formLineView.getFormHead().setTextColor(notificationItem.isOverdue() ? getResColor(R.color.highLightColor) : getResColor(R.color.textLightColor));
						formLineView.getFormContent().setTextColor(notificationItem.isOverdue() ? getResColor(R.color.highLightColor) : getResColor(R.color.textLightColor));
					}
				}

				content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The read report runs alongside navigation and does not block it. Only a
						// successful response flips the local flag and restyles the captured title
						// view.
						if (!notificationItem.isRead()) {
							HttpHelper.notifyReadMessage(notificationItem.getId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
								@Override
								public void onHttpStart() {
								}

								@Override
								public void onFinish() {
								}

								@Override
								public void onSuccess(Object data) {
									notificationItem.setRead(true);
									MessageHelper.markReadTitle(title, notificationItem.isRead());
								}

								@Override
								public void onError(String msg) {
								}
							});
						}

						try {
							// getData must hold a JSON string. If parsing fails, the JSONException
							// is only printed and no screen opens, though the read report has
							// already been sent.
							JSONObject object = new JSONObject((String) notificationItem.getData());

							switch (notificationItem.getType()) {
								case WorkNotificationItem.TYPE_EMERGENCY_REPAIR: {
									// The notification only carries the task id, so the full
									// record is fetched to check assignment and pick a screen by
									// its status.
									HttpHelper.getEmergencyRepairListInfoById(object.optString("id"), new MyBaseHttpHelper.OnHttpFinishCallback() {

										@Override
										public void onHttpStart() {
											showLoadingFrame(true);
										}

										@Override
										public void onFinish() {
											showLoadingFrame(false);
										}

										@Override
										public void onSuccess(Object data) {
											if (data != null && !TextUtils.isEmpty(data.toString())) {

												RepairByInfo repairByInfo = new Gson().fromJson(data.toString(), RepairByInfo.class);
												boolean approval = false;

												if (repairByInfo != null && repairByInfo.getUrgentrepairStaffList() != null) {
													for (RepairByInfo.UrgentrepairStaffListBean repairStaffListBean : repairByInfo.getUrgentrepairStaffList()) {
														// Access requires the current staff id to appear in
														// the task's staff list. An empty or missing list
														// leaves approval false and shows the no-permission
														// toast.
														if (repairStaffListBean.getStaffId().equals(UserHelper.getStaffId())) {
															approval = true;
															break;
														}
													}
												}

												if (!approval) {
													showToast(getString(R.string.NoPermissionToCheckingTask));
													return;
												}

												EmergencyRepairRecordInfo repairRecordInfo = EmergencyRepairDataHelper.getEmergencyRepairRecordInfo(repairByInfo);
												Intent intent;

												// The status is compared as a string. Both "50" and
												// "60" open the details screen with finishedComeIn
												// set, and "60" also sets finishedSignedComeIn. Any
												// status not listed opens the tab screen.
												switch (repairRecordInfo.getStatus()) {
													case "10": {
														intent = new Intent(WorkNotificationActivity.this, EmergencyRepairElevatorInformationActivity.class)
																.putExtra("EmergencyRepairRecordInfo", repairRecordInfo);
													}
													break;

													case "20": {
														intent = new Intent(WorkNotificationActivity.this, SignInActivity.class)
																.putExtra("EmergencyRepairRecordInfo", repairRecordInfo);
													}
													break;

													case "30": {
														intent = new Intent(WorkNotificationActivity.this, EmergencyRepairDetailsActivity.class)
																.putExtra("EmergencyRepairRecordInfo", repairRecordInfo);
													}
													break;

													case "40": {
														intent = new Intent(WorkNotificationActivity.this, EmergencyRepairElevatorInformationActivity.class)
																.putExtra("EmergencyRepairRecordInfo", repairRecordInfo);
														intent.putExtra("whetherPausedComein", true);
													}
													break;

													case "50": {
														intent = new Intent(WorkNotificationActivity.this, EmergencyRepairDetailsActivity.class)
																.putExtra("EmergencyRepairRecordInfo", repairRecordInfo);
														intent.putExtra("finishedComeIn", true);
													}
													break;

													case "60": {
														intent = new Intent(WorkNotificationActivity.this, EmergencyRepairDetailsActivity.class)
																.putExtra("EmergencyRepairRecordInfo", repairRecordInfo);
														intent.putExtra("finishedComeIn", true);
														intent.putExtra("finishedSignedComeIn", true);
													}
													break;

													case "70": {
														// This case returns instead of breaking, so
														// startActivity below is skipped and intent is never
														// assigned for it.
														showToast(getString(R.string.TaskHasCancelled));
														return;
													}
													default: {
														intent = new Intent(WorkNotificationActivity.this, EmergencyRepairTabActivity.class)
																.putExtra("EmergencyRepairRecordInfo", repairRecordInfo);
													}
													break;
												}
												startActivity(intent);
											}
										}

										@Override
										public void onError(String msg) {
											showToast(msg);
										}
									});
								}
								break;

								case WorkNotificationItem.TYPE_MAINTENANCE:
								case WorkNotificationItem.TYPE_ANNUALLY_CHECK: {
									// One endpoint serves both maintenance and annual checks, and
									// the boolean argument is true only for annual checks.
									HttpHelper.getMaintenanceTaskById(notificationItem.getType() == WorkNotificationItem.TYPE_ANNUALLY_CHECK, object.optString("id"), new MyBaseHttpHelper.OnHttpFinishCallback() {
										@Override
										public void onHttpStart() {
											showLoadingFrame(true);
										}

										@Override
										public void onFinish() {
											showLoadingFrame(false);
										}

										@Override
										public void onSuccess(Object data) {
											MaintenanceTask detailData = (MaintenanceTask) data;
											boolean approval = false;

											if (detailData != null && detailData.getMaintenanceWorkers() != null) {
												for (Worker worker : detailData.getMaintenanceWorkers()) {
													if (worker.getId().equals(UserHelper.getStaffId())) {
														approval = true;
														break;
													}
												}
											}

											// Returning here when approval is false also covers a
											// null detailData, since approval can only become true
											// when detailData is non-null. This protects the
											// getTaskState call below.
											if (!approval) {
												showToast(getString(R.string.NoPermissionToCheckingTask));
												return;
											}

											// 根据任务状态分流
											Class<?> clazz;
											// Routes by numeric state. For example, 15 and 20 open
											// the module list, 35 to 55 in steps of five open the
											// detail screen, and any other value except 10 falls
											// to the lift-info screen.
											switch (detailData.getTaskState()) {
												case 10:
													clazz = SignInActivity.class;
													break;

												case 15:
												case 20:
													clazz = MaintenanceModuleListActivity.class;
													break;

												case 35:
												case 40:
												case 45:
												case 50:
												case 55:
													clazz = MaintenanceDetailActivity.class;
													break;

												default:
													clazz = MaintenanceLiftInfoActivity.class;

											}
											// The same isAnnuallyCheck flag used for the request
											// is forwarded so that the next screen knows which
											// kind of task it received.
											startActivity(new Intent(WorkNotificationActivity.this, clazz)
													.putExtra("task", detailData)
													.putExtra("isAnnuallyCheck", notificationItem.getType() == WorkNotificationItem.TYPE_ANNUALLY_CHECK));
										}

										@Override
										public void onError(String msg) {
											showToast(msg);
										}
									});
								}
								break;

								case WorkNotificationItem.TYPE_FAULT: {
									// Fault notifications need no request: the parsed payload
									// itself is converted and passed as the data extra.
									startActivity(new Intent(WorkNotificationActivity.this, ErrorHistoryInfoActivity.class)
											.putExtra("data", ErrorHistoryHelper.parseErrorHistoryData(object)));
								}
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// Re-measures the row after its form lines were rebuilt, because the number of
				// lines, and so the height, differs between items.
				holder.itemView.measure(0, 0);
				holder.itemView.requestLayout();
			}

			@Override
			public int getItemCount() {
				return notificationGroups.get(page).size();
			}
		});

		return view;
	}

	/**
	 * refresh and loadMore are never both true here. When both are false it is a plain load, which
	 * shows the blocking loading frame instead of the header or footer animation.
	 */
	private void getMessages(int page, boolean refresh, boolean loadMore) {
		List<KeyValue> params = new ArrayList<>();
		params.add(new KeyValue("pageNum", dataPage[page]));
		params.add(new KeyValue("pageSize", "10"));
		// pageSize and type are fixed. The 10 checked in onSuccess has to match pageSize for
		// end-of-list detection to stay correct.
		params.add(new KeyValue("type", String.valueOf(2)));
		params.add(new KeyValue("tableFlag", parseTableFlag(page)));

		HttpHelper.getAppMessageList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
			@Override
			public void onHttpStart() {
				if (!refresh && !loadMore) {
					showLoadingFrame(true);
				}
			}

			@Override
			public void onFinish() {
				if (!refresh && !loadMore) {
					showLoadingFrame(false);
				}

				if (refresh) {
					refreshLayout.finishRefresh();
				}

				if (loadMore) {
					refreshLayout.finishLoadMore();
				}
			}

			@Override
			public void onSuccess(Object data) {
				// A refresh or plain load clears the tab and scrolls to the top before adding
				// results, while a load-more only appends.
				if (refresh || !loadMore) {
					notificationGroups.get(page).clear();
					Objects.requireNonNull(((RecyclerView) pages.get(page)).getAdapter()).notifyDataSetChanged();
					((RecyclerView) pages.get(page)).scrollToPosition(0);
					setLoadMoreEnabled(page, true);
				}

				// The success data is cast without a check, so it must be a non-null List of
				// WorkNotificationItem.
				List<WorkNotificationItem> resultMessageItems = (List<WorkNotificationItem>) data;
				if (resultMessageItems.size() == 0) {
					setLoadMoreEnabled(page, false);

					if (loadMore) {
						showToast(getString(R.string.NoMoreResult));
					} else {
						showToast(getString(R.string.NoDataNow));
					}
				} else {
					// A short page marks the end. For example, with 23 messages the requests
					// return 10, 10 and then 3, and the third response turns load-more off.
					if (resultMessageItems.size() < 10) {
						setLoadMoreEnabled(page, false);
					}

					notificationGroups.get(page).addAll(resultMessageItems);
					Objects.requireNonNull(((RecyclerView) pages.get(page)).getAdapter()).notifyDataSetChanged();
				}
			}

			@Override
			public void onError(String msg) {
				showToast(msg);
				// On failure load-more is turned off for that tab. A pull-to-refresh is the way to
				// enable it again.
				setLoadMoreEnabled(page, false);
			}
		});
	}

	private void setLoadMoreEnabled(int page, boolean enabled) {
		loadMoreEnabled[page] = enabled;
		// Responses can arrive after the user has switched tabs, so the shared footer is changed
		// only when the response's tab is the one showing. Otherwise the value is just stored for
		// onPageSelected.
		if (page == viewPager.getCurrentItem()) {
			refreshLayout.setEnableLoadMore(enabled);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding the visible tab recomputes each row's elapsed-time text and read styling after
		// returning from a detail screen.
		Objects.requireNonNull(((RecyclerView) pages.get(viewPager.getCurrentItem())).getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Maps a tab index to the tableFlag request value: tab 0 gives 2, tab 1 gives 1, tab 2 gives 3
	 * and tab 3 gives 5. Any other index falls through default to the same result as tab 1.
	 */
	private int parseTableFlag(int page) {
		switch (page) {
			default:
			case 1: {
				return 1;
			}

			case 0:
				return 2;
			case 2:
				return 3;
			case 3:
				return 5;
		}
	}

}
