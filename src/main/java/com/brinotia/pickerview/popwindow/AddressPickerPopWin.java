/*
 * Shows a full-screen popup in which the user drills down country, zone, city and county, using
 * lists loaded from CityHelper. One RecyclerView shows one level at a time. Each select method
 * records its choice as the tag of a tab view, relabels the tabs, replaces the shared pickerList
 * with the next level's entries and refreshes the adapter. pickLevel decides at which select call
 * the tags are copied into an Address, handed to the listener and the popup slides away.
 * showPopWin must be called each time to reset the picker. The dismissed flag blocks dismissal
 * while the entry animation runs and stops repeated exit animations.
 */
package com.brinotia.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.db.City;
import com.me.support.db.Country;
import com.me.support.db.County;
import com.me.support.db.Zone;
import com.me.support.entity.Address;
import com.me.support.helper.CityHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;

import java.util.List;

/**
 * Also serves as the click listener for the backdrop and the tab views; see onClick for how tab
 * taps step back up the hierarchy.
 */
public class AddressPickerPopWin extends PopupWindow implements View.OnClickListener {
    /*定义弹出层接口*/
    public interface OnPickerListener {
        void onAddressPicked(Address address);
    }

    private OnPickerListener mListener;
    private Context mContext;
    public static final int PICK_LEVEL_PROVINCE = 1;
    public static final int PICK_LEVEL_CITY = 2;
    public static final int PICK_LEVEL_DISTRICT = 3;
    /**
     * Only 1 and 2 are checked by the select methods, so any other value behaves like the default,
     * district level.
     */
    private int pickLevel = PICK_LEVEL_DISTRICT;

    public View contentView;
    public View pickerContainerV;
    /**
     * Each tab is a ViewGroup whose child 0 is the TextView label and whose child 1 is made
     * visible on the level awaiting a choice; the tag holds the chosen MyBaseKVEntity that the
     * Address is built from.
     */
    private ViewGroup countryPicker, zonePicker, cityPicker, countyPicker;
    private RecyclerView pickerRecyclerView;
    /**
     * Raw list shared by the adapter and the select methods; its element type tells which level is
     * on screen.
     */
    private List pickerList;
    /**
     * Replaced on every reset, so each showing fills a fresh Address object.
     */
    private Address address;

    // 是否正在执行动画或已关闭
    private boolean dismissed = false;

    /**
     * The context is cast to Activity in isNavigationBarExist, so the Builder must be given an
     * Activity.
     */
    public AddressPickerPopWin(Builder builder) {
        mListener = builder.listener;
        mContext = builder.context;
        // Lets the window extend past the screen edges, e.g. behind the navigation bar.
        setClippingEnabled(false);
        initView();
    }

    /**
     * Returns this for chaining; it only matters if set before the user reaches the level being
     * checked.
     */
    public AddressPickerPopWin setPickLevel(int pickLevel) {
        this.pickLevel = pickLevel;
        return this;
    }

    private int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        // getIdentifier returns 0 when the dimension is not found, so this is only called after
        // isNavigationBarExist has returned true.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private boolean isNavigationBarExist() {
        ViewGroup vp = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        for (int i = 0; i < vp.getChildCount(); i++) {
            vp.getChildAt(i).getContext().getPackageName();
            // Detects the navigation bar by looking for a decor child whose resource entry name is
            // navigationBarBackground; children without an id are skipped because they have no
            // entry name.
            if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(mContext.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                return true;
            }
        }
        return false;

    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.city_picker_layout_cl2, null);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        countryPicker = contentView.findViewById(R.id.countryPicker);
        zonePicker = contentView.findViewById(R.id.zonePicker);
        cityPicker = contentView.findViewById(R.id.cityPicker);
        countyPicker = contentView.findViewById(R.id.countyPicker);
        pickerRecyclerView = contentView.findViewById(R.id.pickerRecyclerView);

        // The country tab stays hidden because resetCityPickerLayout picks the first country on
        // its own, so the user starts at the zone list.
        countryPicker.setVisibility(View.GONE);
        ((TextView) zonePicker.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.035));
        ((TextView) cityPicker.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.035));
        ((TextView) countyPicker.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.035));

        if (isNavigationBarExist()) {
            // Adds half the navigation bar height as bottom padding so the list is not covered by
            // the bar.
            pickerContainerV.setPadding(0, 0, 0, getNavigationBarHeight() / 2);
        }

        ((TextView) zonePicker.getChildAt(0)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each tab's width follows its label: a small 0.005 width-percent margin plus the
                // text width measured with the label's own Paint. This keeps the tab row compact
                // as names change.
                zonePicker.getLayoutParams().width = (int) (DensityUtils.widthPercentToPix(0.005) + ((TextView) zonePicker.getChildAt(0)).getPaint().measureText(s.toString()));
            }
        });
        ((TextView) cityPicker.getChildAt(0)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cityPicker.getLayoutParams().width = (int) (DensityUtils.widthPercentToPix(0.005) + ((TextView) cityPicker.getChildAt(0)).getPaint().measureText(s.toString()));
            }
        });
        ((TextView) countyPicker.getChildAt(0)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countyPicker.getLayoutParams().width = (int) (DensityUtils.widthPercentToPix(0.005) + ((TextView) countyPicker.getChildAt(0)).getPaint().measureText(s.toString()));
            }
        });

        pickerRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are built in code, not inflated: a LinearLayout holding one TextView with id txt,
        // which onBindViewHolder finds again and styles.
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout itemContainer = new LinearLayout(mContext);
                TextView textV = new TextView(mContext);
                textV.setId(R.id.txt);
                itemContainer.addView(textV);
                return new RecyclerView.ViewHolder(itemContainer) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                TextView textV = holder.itemView.findViewById(R.id.txt);
                // Full helper width and a tenth of it tall, so every row has the same shape
                // whatever the name length.
                textV.getLayoutParams().width = DensityUtils.widthPercentToPix(1);
                textV.getLayoutParams().height = DensityUtils.widthPercentToPix(0.1);
                textV.setAlpha(0.8f);
                textV.setBackgroundResource(R.drawable.white_selector);
                textV.setPadding(DensityUtils.widthPercentToPix(0.05), 0, 0, 0);
                textV.setGravity(Gravity.CENTER_VERTICAL);
                textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.035));
                textV.setTextColor(MyApplication.instance.getResources().getColor(R.color.Title_MainColor));
                // Every list element is cast to MyBaseKVEntity, which all four levels must share
                // for getName and getId.
                textV.setText(((MyBaseKVEntity) pickerList.get(position)).getName());
                // The listener captures this bind's position; the level is chosen from the
                // element's class, so one click handler serves countries, zones, cities and
                // counties.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyBaseKVEntity kvData = (MyBaseKVEntity) pickerList.get(position);
                        if (kvData instanceof Country) {
                            LogUtils.e("Country");
                            selectCountry(kvData);
                        }
                        if (kvData instanceof Zone) {
                            LogUtils.e("Zone");
                            selectZone(kvData);
                        }
                        if (kvData instanceof City) {
                            LogUtils.e("City");
                            selectCity(kvData);
                        }
                        if (kvData instanceof County) {
                            LogUtils.e("County");
                            selectCounty(kvData);
                        }
                    }
                });
                // Measures the row with two 0 specs, which encode UNSPECIFIED with size 0.
                holder.itemView.measure(0, 0);
            }

            @Override
            public int getItemCount() {
                // Null before any list has been loaded, which shows an empty list instead of
                // failing.
                return pickerList == null ? 0 : pickerList.size();
            }
        };
        pickerRecyclerView.setAdapter(adapter);

        contentView.setOnClickListener(this);
        countryPicker.setOnClickListener(this);
        zonePicker.setOnClickListener(this);
        cityPicker.setOnClickListener(this);
        countyPicker.setOnClickListener(this);

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setTouchable(true);
        // 设置点击其他地方可以去关闭
        this.setFocusable(true);
        // On older Android releases a PopupWindow needs a non-null background before outside
        // touches or the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
    }

    /**
     * Returns the tab row and Address to the start state; showPopWin and a country-tab tap call
     * it.
     */
    private void resetCityPickerLayout() {
        ((HorizontalScrollView) countryPicker.getParent().getParent()).scrollTo(0, 0);
        ((TextView) countryPicker.getChildAt(0)).setText(R.string.PleaseChoose);
        ((TextView) zonePicker.getChildAt(0)).setText("");
        ((TextView) cityPicker.getChildAt(0)).setText("");
        ((TextView) countyPicker.getChildAt(0)).setText("");
        // Only the country indicator is shown while the other labels are blank, which marks
        // country as the pending level.
        countryPicker.getChildAt(1).setVisibility(View.VISIBLE);
        zonePicker.getChildAt(1).setVisibility(View.GONE);
        cityPicker.getChildAt(1).setVisibility(View.GONE);
        countyPicker.getChildAt(1).setVisibility(View.GONE);
        // When the city database check fails, pickerList and the adapter are left unchanged.
        if (CityHelper.checkCityDB()) {
            pickerList = CityHelper.getAllCountries();
            pickerRecyclerView.scrollToPosition(0);
            pickerRecyclerView.getAdapter().notifyDataSetChanged();

            // Reads index 0, so the country list must not be empty; this auto-selects the first
            // country and moves on to its zones.
            selectCountry((MyBaseKVEntity) pickerList.get(0));
        }
        // Made after the auto selection; selectCountry does not touch the Address, so the order
        // does not matter.
        address = new Address();
    }

    private void selectCountry(MyBaseKVEntity kvData) {
        // The tag, not the label text, is what the later levels read back into the Address.
        countryPicker.setTag(kvData);
        ((TextView) countryPicker.getChildAt(0)).setText(kvData.getName());
        countryPicker.getChildAt(1).setVisibility(View.GONE);
        ((TextView) zonePicker.getChildAt(0)).setText(R.string.PleaseChoose);
        zonePicker.getChildAt(1).setVisibility(View.VISIBLE);
        // Loads the zones whose parent id is this country's id; the same parent-id lookup repeats
        // for cities and counties below.
        pickerList = CityHelper.getAllZones(kvData.getId());
        pickerRecyclerView.scrollToPosition(0);
        pickerRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void selectZone(MyBaseKVEntity kvData) {
        zonePicker.setTag(kvData);
        ((TextView) zonePicker.getChildAt(0)).setText(kvData.getName());
        zonePicker.getChildAt(1).setVisibility(View.GONE);

        // Province level: country and zone are enough, so the result goes out here and city is
        // never loaded. The city label stays blank, which keeps onClick from re-entering this
        // branch through the city tab.
        if (pickLevel == PICK_LEVEL_PROVINCE) { // 选择的最高层级是省，所以直接提交
            address.setCountryId(((MyBaseKVEntity) countryPicker.getTag()).getId());
            address.setProvinceId(((MyBaseKVEntity) zonePicker.getTag()).getId());
            address.setCountryName(((MyBaseKVEntity) countryPicker.getTag()).getName());
            address.setProvinceName(((MyBaseKVEntity) zonePicker.getTag()).getName());
            if (mListener != null) {
                mListener.onAddressPicked(address);
            }
            // Each level stops through dismissPopWin, so the listener is called before the exit
            // animation starts.
            dismissPopWin();
            return;
        }

        ((TextView) cityPicker.getChildAt(0)).setText(R.string.PleaseChoose);
        cityPicker.getChildAt(1).setVisibility(View.VISIBLE);
        pickerList = CityHelper.getAllCities(kvData.getId());
        pickerRecyclerView.scrollToPosition(0);
        pickerRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void selectCity(MyBaseKVEntity kvData) {
        cityPicker.setTag(kvData);
        ((TextView) cityPicker.getChildAt(0)).setText(kvData.getName());
        cityPicker.getChildAt(1).setVisibility(View.GONE);

        // City level: country, zone and city ids and names are copied from the three tab tags,
        // leaving district fields untouched.
        if (pickLevel == PICK_LEVEL_CITY) { // 选择的最高层级是市，所以直接提交
            address.setCountryId(((MyBaseKVEntity) countryPicker.getTag()).getId());
            address.setProvinceId(((MyBaseKVEntity) zonePicker.getTag()).getId());
            address.setCityId(((MyBaseKVEntity) cityPicker.getTag()).getId());
            address.setCountryName(((MyBaseKVEntity) countryPicker.getTag()).getName());
            address.setProvinceName(((MyBaseKVEntity) zonePicker.getTag()).getName());
            address.setCityName(((MyBaseKVEntity) cityPicker.getTag()).getName());
            if (mListener != null) {
                mListener.onAddressPicked(address);
            }
            dismissPopWin();
            return;
        }

        ((TextView) countyPicker.getChildAt(0)).setText(R.string.PleaseChoose);
        countyPicker.getChildAt(1).setVisibility(View.VISIBLE);
        pickerList = CityHelper.getAllCounties(kvData.getId());
        pickerRecyclerView.scrollToPosition(0);
        pickerRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only reached at district level, since the two shorter levels return before any county list
     * is shown; it fills all four ids and names from the tags.
     */
    private void selectCounty(MyBaseKVEntity kvData) {
        countyPicker.setTag(kvData);
        ((TextView) countyPicker.getChildAt(0)).setText(kvData.getName());
        countyPicker.getChildAt(1).setVisibility(View.GONE);

        address.setCountryId(((MyBaseKVEntity) countryPicker.getTag()).getId());
        address.setProvinceId(((MyBaseKVEntity) zonePicker.getTag()).getId());
        address.setCityId(((MyBaseKVEntity) cityPicker.getTag()).getId());
        address.setDistrictId(((MyBaseKVEntity) countyPicker.getTag()).getId());
        address.setCountryName(((MyBaseKVEntity) countryPicker.getTag()).getName());
        address.setProvinceName(((MyBaseKVEntity) zonePicker.getTag()).getName());
        address.setCityName(((MyBaseKVEntity) cityPicker.getTag()).getName());
        address.setDistrictName(((MyBaseKVEntity) countyPicker.getTag()).getName());
        if (mListener != null) {
            mListener.onAddressPicked(address);
        }
        dismissPopWin();
    }

    /**
     * The parameter is the Activity whose decor view anchors the popup; with null the picker is
     * still reset but nothing is shown.
     */
    public void showPopWin(Activity dialog) {
        resetCityPickerLayout();
        if (dialog != null) {
            // Set before showing so a dismiss request during the slide-in is ignored;
            // onAnimationEnd clears it 200 ms later.
            dismissed = true;
            //进入的动画
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f
            );
            //显示地址选择器
            this.showAtLocation(dialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            //动画的执行时长
            animation.setDuration(200);
            //动画插值器，先加速后减速
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            //动画监听事件
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    dismissed = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissed = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The container slides up from a full parent height below (y fraction 1.0) to its
            // place (0.0), while the window itself appears at once.
            pickerContainerV.startAnimation(animation);
        }
    }

    // 关闭pop
    public void dismissPopWin() {
        // Ignores calls during the entry animation and after an exit has already started.
        if (dismissed) {
            return;
        }
        //关闭的动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f
        );
        // The exit reverses the entry, y fraction 0.0 to 1.0, speeding up as it goes.
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is removed only after the slide-out ends, so the animation stays
                // visible.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pickerContainerV.startAnimation(animation);
        // Set right after starting, so a second quick tap on the backdrop does not restart the
        // exit.
        dismissed = true;
    }

    @Override
    public void onClick(View view) {
        // The root covers the whole screen, so taps on it that no child handles close the picker.
        if (view == contentView) {
            dismissPopWin();
        } else if (view == countryPicker) {
            // A tab tap steps back only if that tab already holds a choice and its level is not
            // the one on screen; the element type at index 0 tells which level is shown.
            if (!(pickerList.get(0) instanceof Country) && !((TextView) countryPicker.getChildAt(0)).getText().toString().isEmpty()) {
                resetCityPickerLayout();
            }
        } else if (view == zonePicker) {
            // Example: with country A and zone B chosen and cities listed, tapping the zone tab
            // clears the city and county labels, then selectCountry(A) lists A's zones again with
            // the zone label reset.
            if (!(pickerList.get(0) instanceof Zone) && !((TextView) zonePicker.getChildAt(0)).getText().toString().isEmpty()) {
                ((TextView) cityPicker.getChildAt(0)).setText("");
                cityPicker.getChildAt(1).setVisibility(View.GONE);
                ((TextView) countyPicker.getChildAt(0)).setText("");
                countyPicker.getChildAt(1).setVisibility(View.GONE);

                selectCountry((MyBaseKVEntity) countryPicker.getTag());
            }
        } else if (view == cityPicker) {
            // Clears the county tab, then reselects the stored zone, which reloads its cities and
            // shows the city indicator again.
            if (!(pickerList.get(0) instanceof City) && !((TextView) cityPicker.getChildAt(0)).getText().toString().isEmpty()) {
                ((TextView) countyPicker.getChildAt(0)).setText("");
                countyPicker.getChildAt(1).setVisibility(View.GONE);

                selectZone((MyBaseKVEntity) zonePicker.getTag());
            }
        }
    }

    /**
     * sp转换成px
     *
     * @param context 上下文对象
     * @param spVal   sp的值
     * @return 转换为对应的px值
     */
    public static int spToPx(Context context, int spVal) {

        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 14 sp at
        // scaledDensity 2.0 gives 28.5, which becomes 28.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Collects the two required values; build passes the Builder itself to the popup's
     * constructor.
     */
    public static class Builder {
        private OnPickerListener listener;
        private Context context;

        public Builder(Context mContext, OnPickerListener listener) { //必传项
            this.context = mContext;
            this.listener = listener;
        }

        public AddressPickerPopWin build() {
            return new AddressPickerPopWin(this);
        }
    }
}
