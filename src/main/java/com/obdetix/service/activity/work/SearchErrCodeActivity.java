/*
 * A search screen with a text field, a result list and a drop-down filter panel. Typing schedules
 * a search 500 ms after the last edit through a shared Handler and searchRunnable, while the IME
 * search action and tapping a filter item post it at once. searchItems empties resultItems and
 * refreshes the RecyclerView adapter, which renders each item's description with a highlighted
 * span. The filter panel fades its backdrop and slides its list in from the top, and back closes
 * the panel before it leaves the screen. onDestroy drops pending callbacks and releases the
 * Handler.
 */
package com.obdetix.service.activity.work;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.SearchResultItem;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchErrCodeActivity extends MyBaseActivity
{
    @ViewInject(R.id.rootView)
    View rootView;
    @ViewInject(R.id.searchEditText)
    EditText searchEditText;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.filterFrame)
    private View filterFrame;
    @ViewInject(R.id.filterList)
    private ViewGroup filterList;
    @ViewInject(R.id.clearText)
    private View clearText;

    /**
     * Reset to true in onResume and checked first by every list row click.
     */
    private boolean clickable = true;

    private ArrayList<SearchResultItem> resultItems = new ArrayList<>();
    /**
     * One Handler carries every searchRunnable post, so removeCallbacks can cancel a pending
     * search before another is scheduled.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_errcode);
        x.view().inject(this);

        initViews();
    }

    private void initViews()
    {
        searchEditText.setOnFocusChangeListener((view, hasFocus) ->
        {
            if (hasFocus)
            {
                // Focusing the search box closes an open filter panel.
                if (filterFrame.getVisibility() == View.VISIBLE)
                {
                    showFilterLayout(false);
                }
            } else
            {
                KeyboardUtils.hideInputSoftKeyboard(view, this);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Clearing focus hides the keyboard through the focus listener; the search
                        // is posted rather than run inline.
                        searchEditText.clearFocus();
                        LogUtil.e("search");
                        mHandler.post(searchRunnable);
                        return true;
                    default:
                        return false;
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                clearText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                // Each edit cancels the pending search and schedules a new one, so typing "P0"
                // quickly runs a single search 500 ms after the 0.
                mHandler.removeCallbacks(searchRunnable);
                mHandler.postDelayed(searchRunnable, 500);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter()
        {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
            {
                // The inflated root becomes the row view and is cast to TextView in
                // onBindViewHolder, so the layout's root must be a TextView.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contactbook_item, parent, false))
                {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
            {
                SearchResultItem item = resultItems.get(position);
                SpannableString spannableString = new SpannableString(item.getDescription());
                // The span bounds come from the item and must lie within the description's length,
                // or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_bg_blue)), item.getSpanStart(), item.getSpanEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.itemView).setText(spannableString);
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (!clickable)
                        {
                            return;
                        }
                    }
                });
            }

            @Override
            public int getItemCount()
            {
                return resultItems.size();
            }
        });

        searchEditText.requestFocus();
    }

    private void initFilterItems()
    {
        filterList.removeAllViews();
        addFilterItem("AAA");
        addFilterItem("BBB");
        addFilterItem("CCC");
        addFilterItem("DDD");
        addFilterItem("EEE");
        addFilterItem("FFF");

        ((View) filterList.getParent()).getLayoutParams().height = Math.min(DensityUtils.widthPercentToPix(0.4), DensityUtils.widthPercentToPix(filterList.getChildCount() * 0.1));

        // The height was changed directly on the existing layout params, so a layout pass must be
        // requested for it to take effect.
        filterList.getParent().requestLayout();
    }

    private void addFilterItem(String title)
    {
        TextView textView = new TextView(this);
        // Added before its params are read, so getLayoutParams returns the params filterList
        // assigned rather than null.
        filterList.addView(textView);
        textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        textView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.1);
        textView.setPadding(DensityUtils.widthPercentToPix(0.032), 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.white_btn);
        textView.setTextColor(getResColor(R.color.textColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        textView.setText(title);
        textView.setOnClickListener(v ->
        {
            // Picking an item closes the panel and runs a search at once.
            showFilterLayout(false);
            mHandler.post(searchRunnable);
        });
    }

    @Event({R.id.back_iv, R.id.filter_iv, R.id.filterFrame, R.id.clearText})
    private void click(View v)
    {
        switch (v.getId())
        {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.filter_iv:
                // Toggles the panel according to whether the backdrop is currently visible.
                showFilterLayout(filterFrame.getVisibility() != View.VISIBLE);
                break;
            case R.id.filterFrame:
                showFilterLayout(false);
                break;
            case R.id.clearText:
                searchEditText.setText("");
                break;
        }
    }

    private void searchItems()
    {
        // The list is emptied and scrolled to the top before the keyword is checked, so an empty
        // query leaves an empty list.
        resultItems.clear();
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        recyclerView.scrollToPosition(0);

        String keyWord = searchEditText.getText().toString().toUpperCase();
        if (keyWord.isEmpty())
        {
            return;
        }

        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void showFilterLayout(boolean visible)
    {
        AlphaAnimation alphaAnimation;
        if (visible)
        {
            // Items are rebuilt each time the panel opens; initFilterItems removes the old ones
            // first.
            initFilterItems();

            searchEditText.clearFocus();

            alphaAnimation = new AlphaAnimation(0, 1);
            filterFrame.setVisibility(View.VISIBLE);
        } else
        {
            alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    // The backdrop is disabled while it fades out and is hidden (GONE) and
                    // re-enabled only when the fade ends.
                    filterFrame.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    filterFrame.setEnabled(true);
                    filterFrame.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });
        }
        alphaAnimation.setDuration(250);
        filterFrame.startAnimation(alphaAnimation);

        // The list container slides while the backdrop fades; both animations last 250 ms.
        showViewFromTop((View) filterList.getParent(), visible);
    }

    private void showViewFromTop(final View view, final boolean isShow)
    {
        // Cancels any slide still running before the new one starts; maskOperation(true) here is
        // paired with maskOperation(false) in onAnimationEnd.
        view.clearAnimation();
        maskOperation(true);

        TranslateAnimation animation;
        if (isShow)
        {
            // Type 1 is Animation.RELATIVE_TO_SELF: Y moves from -1 (one own height above) to 0
            // when showing, and from 0 to -1 when hiding.
            animation = new TranslateAnimation(1, 0, 1, 0, 1, -1f, 1, 0);
            view.setVisibility(View.VISIBLE);
        } else
        {
            animation = new TranslateAnimation(1, 0, 1, 0, 1, 0, 1, -1f);
        }
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (!isShow)
                {
                    view.setVisibility(View.GONE);
                }
                maskOperation(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        animation.setDuration(250);
        view.startAnimation(animation);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Clearing focus on pause hides the keyboard through the focus listener.
        searchEditText.clearFocus();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        clickable = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mHandler != null)
        {
            // Drops any pending debounced search so none runs after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open filter panel; only a back with the panel closed clears the
        // text and leaves.
        if (filterFrame.getVisibility() == View.VISIBLE)
        {
            showFilterLayout(false);
        } else
        {
            searchEditText.clearFocus();
            searchEditText.setText("");
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @SuppressLint({"NewApi", "LocalSuppress"}) KeyEvent event)
    {
        // Routes the hardware back key through onBackPressed so the panel-closing rule applies,
        // and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Initialized with the instance, before onCreate, so the listeners set up in initViews can
     * post and remove this same Runnable.
     */
    private Runnable searchRunnable = () -> searchItems();
}
