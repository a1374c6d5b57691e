/*
 * Shows a month calendar of maintenance tasks, or of annual-check tasks when the launching intent
 * carries the isAnnuallyCheck extra, with a list of the tasks planned for the selected day. At
 * creation, one getRecentlyMaintenanceList request marks the calendar, turning each returned entry
 * into a coloured scheme on its date. Clicking a day, or resuming the activity, loads that day's
 * tasks through getMaintenanceList into maintenanceTasks, which the anonymous list adapter reads
 * by position. The title shows the month and year, switches to the year alone while the year
 * picker is open, and Back closes the picker before leaving. Tapping a task opens a screen chosen
 * by the task's state.
 */
package com.obdetix.service.activity.work.maintenance;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.helper.HttpHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.push.PushManager;
import com.me.support.utils.DateUtils;
import com.me.support.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DailyMaintenanceActivity extends MyBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

	@ViewInject(R.id.titleBar)
	private ViewGroup titleBar;
	@ViewInject(R.id.calendarLayout)
	private CalendarLayout calendarLayout;
	@ViewInject(R.id.calendarView)
	private CalendarView calendarView;
	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(R.id.emptyListTips)
	private ViewGroup emptyListTips;

	/**
	 * Month and year the calendar currently shows, kept up to date by the month and year listeners
	 * so the title can be restored when the year picker closes.
	 */
	private int calendarYear, calendarMonth;
	/**
	 * Each successful day request replaces this list as a whole; the adapter reads it by position,
	 * so updateRecyclerView must follow every replacement.
	 */
	private List<MaintenanceTask> maintenanceTasks = new ArrayList<>();
	/**
	 * Colours for the three kinds of calendar mark; they must be set before parseRecentTaskJson
	 * runs.
	 */
	private int overDeadlineColor, unfinishedColor, finishedColor;

	private boolean isAnnuallyCheck;


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_maintenance);
		x.view().inject(this);


		// Only the extra's presence is tested, so passing it with the value false still selects
		// annual-check mode. The flag picks the request variant and the visible row fields, and it
		// is forwarded to every screen opened from here.
		isAnnuallyCheck = getIntent().hasExtra("isAnnuallyCheck");


		// initStateColors comes first because updateCalendarEvents parses marks that read these
		// colours.
		initStateColors();
		initTitleBar();
		initCalendar();
		initRecyclerView();
		updateCalendarEvents();
	}


	private void initStateColors() {
		overDeadlineColor = getResColor(R.color.common_bg_blue);
		unfinishedColor = getResColor(R.color.highLightColor);
		finishedColor = getResColor(R.color.textGrayColor);
	}


	private void initTitleBar() {
		// The month is read from the calendar view directly because calendarYear and calendarMonth
		// are only set later, in initCalendar.
		showDate(calendarView.getCurMonth(), calendarView.getCurYear());

		titleBar.findViewById(androidx.media.R.id.title).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The picker opens on calendarYear, and the title switches to the year without its
				// arrow. A second tap while the picker is open does nothing.
				if (!calendarView.isYearSelectLayoutVisible()) {
					calendarView.showYearSelectLayout(calendarYear);
					showYear(calendarYear);
				}
			}
		});

		titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});

		((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_sign_pen);
		titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
		// The sign-pen action opens the unsigned list in the same mode as this screen.
		titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(v -> startActivity(new Intent(this, UnsignListActivity.class).putExtra("isAnnuallyCheck", isAnnuallyCheck)));

		// Annual-check mode replaces the empty-list text, which is the second child of
		// emptyListTips.
		if (isAnnuallyCheck) {
			((TextView) emptyListTips.getChildAt(1)).setText(R.string.NoAnnuallyCheckTask);
		}
	}


	private void initCalendar() {
		calendarView.setOnCalendarSelectListener(this);
		calendarView.setOnYearChangeListener(this);
		calendarView.setOnMonthChangeListener(this);

		calendarYear = calendarView.getCurYear();
		calendarMonth = calendarView.getCurMonth();

		// The list is not filled here; the first load happens in onResume for the selected date.
		calendarView.scrollToCurrent();
	}


	/**
	 * Calendar marks are fetched only once, at creation. A failed request leaves the calendar
	 * unmarked without any message.
	 */
	private void updateCalendarEvents() {
		HttpHelper.getRecentlyMaintenanceList(isAnnuallyCheck, new MyBaseHttpHelper.OnHttpFinishCallback() {
			@Override public void onHttpStart() {

			}


			@Override public void onFinish() {

			}


			@Override public void onSuccess(Object obj) {
				JSONArray result = (JSONArray) obj;
				Map<String, Calendar> map = new HashMap<>();
				for (int i = 0; i < result.length(); i++) {
					Calendar calendar = parseRecentTaskJson(result.optJSONObject(i));
					// Marks are keyed by Calendar.toString(), so when two entries fall on the same
					// day the later entry in the array replaces the earlier one.
					map.put(calendar.toString(), calendar);
				}
				calendarView.setSchemeDate(map);
			}


			@Override public void onError(String msg) {

			}
		});
	}


	private void initRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new RecyclerView.Adapter() {
			@Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_maintenance, parent, false)) {
				};
			}


			@Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
				final MaintenanceTask thisTask = maintenanceTasks.get(position);

				((TextView) holder.itemView.findViewById(R.id.liftRegisterCode)).setText(thisTask.getRegCode());
				((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(thisTask.getLiftNumber());
				((TextView) holder.itemView.findViewById(R.id.status)).setText(thisTask.getTaskStateStr(getApplicationContext()));
				// With an alias, the text becomes "Group(Alias)" and the group-name length is
				// passed to highlightSpan as the start offset. For "Tower" and "East" this gives
				// "Tower(East)" with offset 5, which points at "(".
				if (!thisTask.getBuildingsAlias().isEmpty()) {
					((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(TextUtils.highlightSpan(thisTask.getBuildingGroupName() + "(" + thisTask.getBuildingsAlias() + ")", thisTask.getBuildingGroupName().length(), -1));
				}
				else {
					((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(thisTask.getBuildingGroupName());
				}
				((TextView) holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(thisTask.getLiftName());
				((TextView) holder.itemView.findViewById(R.id.liftMaintenanceType)).setText(thisTask.getMaintenanceType());
				((TextView) holder.itemView.findViewById(androidx.media.R.id.time)).setText(thisTask.getPlanTime());
				((TextView) holder.itemView.findViewById(R.id.liftGeoLocation)).setText(thisTask.getBuildingAddress());
				((TextView) holder.itemView.findViewById(R.id.needCheckLimiter)).setText(thisTask.isCheckLimiter() ? R.string.Yes : R.string.No);

				((View) holder.itemView.findViewById(R.id.liftMaintenanceType).getParent()).setVisibility(isAnnuallyCheck ? View.GONE : View.VISIBLE);
				((View) holder.itemView.findViewById(R.id.needCheckLimiter).getParent()).setVisibility(isAnnuallyCheck ? View.VISIBLE : View.GONE);

				// Label and value share a parent, so hiding the parent removes both. Annual checks
				// show the limiter row, and other tasks show the maintenance type row instead.
				holder.itemView.findViewById(R.id.icon_evaluated).setVisibility(thisTask.isUserEvaluated() ? View.VISIBLE : View.GONE);

				// The status badge is tinted with the state colour. Only the finished colour gets
				// the regular text colour; every other state gets white text.
				holder.itemView.findViewById(R.id.status).getBackground().setTint(thisTask.getTaskStateColor(DailyMaintenanceActivity.this));
				if (thisTask.getTaskStateColor(DailyMaintenanceActivity.this) == getResources().getColor(R.color.maintenance_status_finish)) {
					((TextView) holder.itemView.findViewById(R.id.status)).setTextColor(getResources().getColor(R.color.textColor));
				}
				else {
					((TextView) holder.itemView.findViewById(R.id.status)).setTextColor(getResources().getColor(R.color.white));
				}

				holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// alreadyClicked stops a double tap from opening two screens. In this
						// method it is cleared only for the not-initialised state, because that
						// state opens nothing.
						if (alreadyClicked) {
							return;
						}
						alreadyClicked = true;
						int taskState = thisTask.getTaskState();
						// Open the screen that matches the task's current state
						if (taskState == MaintenanceTask.MAINTENANCE_STATUS_NOT_INIT) {
							alreadyClicked = false;
						}
						else if (taskState == MaintenanceTask.MAINTENANCE_STATUS_START) {
							// Routing: a started task goes to sign-in, tasks in progress go to the
							// module list, finished or signature states go to the detail screen,
							// and any other state goes to the lift info screen.
							startActivity(new Intent(DailyMaintenanceActivity.this, SignInActivity.class).putExtra("task", thisTask).putExtra("isAnnuallyCheck", isAnnuallyCheck));
						}
						else if (taskState == MaintenanceTask.INSPECTION_STATUS_DOING || taskState == MaintenanceTask.MAINTENANCE_STATUS_DOING) {
							startActivity(new Intent(DailyMaintenanceActivity.this, MaintenanceModuleListActivity.class).putExtra("task", thisTask).putExtra("isAnnuallyCheck", isAnnuallyCheck));
						}
						else if (taskState == MaintenanceTask.INSPECTION_STATUS_FINISH || taskState == MaintenanceTask.MAINTENANCE_STATUS_FINISH
							|| taskState == MaintenanceTask.INSPECTION_STATUS_SIGNATURE || taskState == MaintenanceTask.MAINTENANCE_STATUS_SIGNATURE
							|| taskState == MaintenanceTask.INSPECTION_STATUS_SIGNATURE_A) {
							startActivity(new Intent(DailyMaintenanceActivity.this, MaintenanceDetailActivity.class).putExtra("task", thisTask).putExtra("isAnnuallyCheck", isAnnuallyCheck));
						}
						else {
							startActivity(new Intent(DailyMaintenanceActivity.this, MaintenanceLiftInfoActivity.class).putExtra("task", thisTask).putExtra("isAnnuallyCheck", isAnnuallyCheck));
						}
					}
				});

				// Measuring with unspecified specs and requesting layout lets a recycled row
				// resize to fit its new text.
				holder.itemView.measure(0, 0);
				holder.itemView.requestLayout();
			}


			@Override public int getItemCount() {
				return maintenanceTasks.size();
			}
		});
	}


	private void updateRecyclerView() {
		Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
		// The empty-list tips replace the list whenever the day has no tasks.
		emptyListTips.setVisibility(maintenanceTasks.size() > 0 ? View.GONE : View.VISIBLE);
	}


	private void setTitleText(String title) {
		// Removes one leading "0" from whatever title text is passed in.
		if (title.startsWith("0")) {
			title = title.substring(1);
		}
		((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(title);
	}


	private void showDate(int month, int year) {
		// The tinted down arrow marks the title as tappable while months are shown. showYear
		// removes it.
		Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
		drawable.setTint(getResColor(R.color.deep_gray_text));
		((TextView) titleBar.findViewById(androidx.media.R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		setTitleText(month + getString(R.string.Month) + year);
	}


	private void showYear(int year) {
		((TextView) titleBar.findViewById(androidx.media.R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		setTitleText(year + "");
	}


	private Calendar genSchemeCalendar(int year, int month, int day, int color, String text) {
		Calendar calendar = new Calendar();
		calendar.setYear(year);
		calendar.setMonth(month);
		calendar.setDay(day);
		calendar.setSchemeColor(color);
		calendar.setScheme(text);
		calendar.addScheme(new Calendar.Scheme());
		calendar.addScheme(0xFF008800, "假");
		calendar.addScheme(0xFF008800, "节");
		return calendar;
	}


	/**
	 * Spaces in planTime become hyphens before the split on "-", so a value like "yyyy-MM-dd
	 * HH:mm" yields year, month, day and then the time part. A planTime without three numeric
	 * leading parts makes parseInt or the array index throw.
	 */
	private Calendar parseRecentTaskJson(JSONObject toParse) {
		String planTime = toParse.optString("planTime");
		planTime = planTime.trim().replace(" ", "-");
		String[] date = planTime.split("[-]");
		Calendar calendar = new Calendar();
		calendar.setYear(Integer.parseInt(date[0]));
		calendar.setMonth(Integer.parseInt(date[1]));
		calendar.setDay(Integer.parseInt(date[2]));
		// Overdue takes priority over status. For example, overdueStatus 1 with status 40 still
		// gets the overdue colour, while overdueStatus 0 with status 40 is at or above 35 and gets
		// the finished colour.
		if (toParse.optInt("overdueStatus") > 0) {
			calendar.setSchemeColor(overDeadlineColor);
			calendar.setScheme("超");
		}
		else {
			if (toParse.optInt("status") >= 35) {
				calendar.setSchemeColor(finishedColor);
				calendar.setScheme("已");
			}
			else {
				calendar.setSchemeColor(unfinishedColor);
				calendar.setScheme("未");
			}
		}
		// Every marked date also receives an empty scheme and two labelled schemes with the fixed
		// colour 0xFF008800.
		calendar.addScheme(new Calendar.Scheme());
		calendar.addScheme(0xFF008800, "假");
		calendar.addScheme(0xFF008800, "节");
		return calendar;
	}


	/**
	 * The loading frame covers the request. On success the list is replaced, and on error only a
	 * toast is shown, so the previous day's tasks stay listed.
	 */
	private void refreshTaskAtDate(Calendar date) {
		HttpHelper.getMaintenanceList(isAnnuallyCheck, DateUtils.formatYearMonthDay(date.getYear(), date.getMonth(), date.getDay()), new MyBaseHttpHelper.OnHttpFinishCallback() {
			@Override public void onHttpStart() {
				showLoadingFrame(true);
			}


			@Override public void onFinish() {
				showLoadingFrame(false);
			}


			@Override public void onSuccess(Object obj) {
				// The helper's success result is cast unchecked to a task list.
				maintenanceTasks = (List<MaintenanceTask>) obj;
				updateRecyclerView();
			}


			@Override public void onError(String msg) {
				showToast(msg);
			}
		});
	}


	public void refreshTaskAtSelectedDate(boolean isAnnuallyCheck) {
		// The reload happens only when the caller's mode matches this screen's mode. onResume
		// passes the screen's own flag, so it always reloads.
		if (this.isAnnuallyCheck == isAnnuallyCheck) {
			refreshTaskAtDate(calendarView.getSelectedCalendar());
		}
	}


	@Override public void onCalendarSelect(Calendar calendar, boolean isClick) {
		// Selections reported with isClick false, such as those the calendar makes itself, do not
		// load tasks.
		if (isClick) {
			refreshTaskAtDate(calendar);
		}
	}


	@Override public void onCalendarOutOfRange(Calendar calendar) {

	}


	/**
	 * While the year picker is open, the title follows the chosen year.
	 */
	@Override public void onYearChange(int year) {
		calendarYear = year;
		showYear(year);
	}


	/**
	 * Swiping to another month updates the stored month and year and redraws the title with its
	 * arrow.
	 */
	@Override public void onMonthChange(int year, int month) {
		calendarMonth = month;
		calendarYear = year;
		showDate(month, year);
	}


	@Override public void onBackPressed() {
		// Back first closes the year picker and restores the month title; only a second Back
		// leaves the screen.
		if (calendarView.isYearSelectLayoutVisible()) {
			calendarView.closeYearSelectLayout();
			showDate(calendarMonth, calendarYear);
		}
		else {
			super.onBackPressed();
		}
	}


	@Override protected void onResume() {
		super.onResume();
		// Enables push dispatch whenever this screen comes to the foreground.
		PushManager.getInstance().setEnableDispatch(true);

		// Reloading on every resume makes state changes made in the opened screens show on return.
		refreshTaskAtSelectedDate(isAnnuallyCheck);
	}


	@Override protected void onPause() {
		super.onPause();
	}
}
