/*
 * Document-library screen with four swipeable tabbed lists, pull-to-refresh and a search bar that
 * opens a search screen with a shared-element transition. onCreate binds views, builds the pager
 * pages and titles, attaches the tab strip, then sets up refresh. Each page is a RecyclerView
 * whose item count is its page index, and every item shows one fixed file entry that opens the
 * viewer screen.
 */
package com.obdetix.service.activity.work.grdatabase;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.widget.adapter.MyPagerAdapter;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.BitmapUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GRDatabaseActivity extends MyBaseActivity {
	@ViewInject(R.id.refreshLayout)
	private SmartRefreshLayout refreshLayout;
	@ViewInject(R.id.orderNavigationBar)
	private SmartTabLayout smartTabLayout;
	@ViewInject(R.id.cancel)
	private View cancel;
	@ViewInject(R.id.search_text)
	private TextView search_text;
	@ViewInject(R.id.searchBar)
	private ViewGroup searchBar;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gr_database);
		x.view().inject(this);
		// Pages are built first because the tab setup reads the tabs created from the pager's
		// adapter.
		initViewPager();
		initSmartTabLayout();
		initRefreshView();
	}

	private void initViewPager() {
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Keeps up to three pages on each side alive, so with four pages all of them stay built
		// once created.
		viewPager.setOffscreenPageLimit(3);
		// 内容
		List<View> recyclerViews = new ArrayList<>();
		// The count of 4 must match the title list and the tab loop below; each index becomes that
		// page's item count.
		for (int i = 0; i < 4; i++) {
			recyclerViews.add(geneRecyclerView(i));
		}
		// 标题
		List<String> titles = new ArrayList<>();
		titles.add("电气资料");
		titles.add("机械资料");
		titles.add("维修指引");
		titles.add("其他");
		viewPager.setAdapter(new MyPagerAdapter(recyclerViews, titles));
	}

	private void initSmartTabLayout() {
		smartTabLayout.setViewPager(viewPager);

		// 通过反射关闭标签栏的多点触控分发
		try {
			// Reads the library's private tabStrip field; if it is absent the exception is only
			// logged and tabs keep splitting touches, so two can be pressed at once.
			Field field = SmartTabLayout.class.getDeclaredField("tabStrip");
			field.setAccessible(true);
			LinearLayout linearLayout = (LinearLayout) field.get(smartTabLayout);
			linearLayout.setMotionEventSplittingEnabled(false);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < 4; i++) {
			View tab = smartTabLayout.getTabAt(i);
			// Tabs with text over five characters get 11sp text and 24px side padding; each title
			// above has at most four characters, so none is resized now.
			if (tab instanceof TextView && ((TextView) tab).getText().length() > 5) {
				((TextView) tab).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				tab.setPadding(24, 0, 24, 0);
			}
		}
	}

	private void initRefreshView() {
		refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
		refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
		refreshLayout.setHeaderMaxDragRate(2);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshLayout) {
				// No data is reloaded; the spinner simply stops after 1500 ms.
				getHandler().postDelayed(() -> refreshLayout.finishRefresh(), 1500);
			}
		});
	}

	private View geneRecyclerView(int pageIndex) {
		RecyclerView recyclerView = new RecyclerView(this);
		// The tag carries the page index that getItemCount returns.
		recyclerView.setTag(pageIndex);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		recyclerView.setMotionEventSplittingEnabled(false);
		recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gr_data, parent, false)) {
				};
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
				ImageView fileIcon = holder.itemView.findViewById(R.id.fileIcon);
				x.image().bind(fileIcon, "assets://pic/icon_pdf.png", BitmapUtils.getIconImageOptions());
				((TextView) holder.itemView.findViewById(R.id.fileTitle)).setText("调试说明-门机控制器的调试方法");
				((TextView) holder.itemView.findViewById(R.id.fileDesc)).setText("160KB  300阅读  150分享  256赞");
				// Opens the viewer with a fixed title that differs from the row's own title.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(GRDatabaseActivity.this, GRDataViewerActivity.class)
								.putExtra("title", "电梯门机控制器使用说明书"));
					}
				});
				holder.itemView.measure(0, 0);
				holder.itemView.requestLayout();
			}

			@Override
			public int getItemCount() {
				// Item count equals the page index: page 0 is empty, and page 3 shows three copies
				// of the same entry.
				return (int) recyclerView.getTag();
			}
		});
		return recyclerView;
	}

	//---------------点击事件------------------------

	@Event(R.id.btn_back)
	private void click_btn_back(View v) {
		onBackPressed();
	}

	@Event(R.id.searchBar)
	private void click_searchBar(View v) {
		// Pairs the search bar's first child and the cancel view with the names "searchBar" and
		// "cancelSearch"; SearchActivity needs views with the same names for the animation to
		// match.
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
				Pair.create(searchBar.getChildAt(0), "searchBar"),
				Pair.create(cancel, "cancelSearch"));
		startActivityForResult(new Intent(this, SearchActivity.class)
				.putExtra("hint", getString(R.string.SearchGRDatabaseHint))
				.putExtra("type", 100), 0, options.toBundle());
	}
}
