/*
 * A three-wheel picker for province, city and district, each level filled from CityHelper by the
 * id of the item selected one level up. init loads the first province's cities and that city's
 * districts. After that, updateCities and updateAreas rebuild the lower wheels whenever a higher
 * choice moves, and both reset their wheel to the first item. onChanged keeps the three name
 * fields in step with the wheels, and the getters return those names. When enableNowhere is on, a
 * placeholder entry with id "-1" is put at the head of each list.
 */
package com.me.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.me.support.R;
import com.me.support.adapter.AreaAdapter;
import com.me.support.adapter.CitysAdapter;
import com.me.support.adapter.ProvinceAdapter;
import com.me.support.db.City;
import com.me.support.db.County;
import com.me.support.db.Zone;
import com.me.support.helper.CityHelper;
import com.me.support.model.ProvinceModel;
import com.me.support.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CityPickerLayout extends LinearLayout implements WheelView.OnWheelChangedListener{
    private WheelView provinceView;
    private WheelView cityView;
    private WheelView districtView;
    private ProvinceAdapter provinceAdapter;

    /**
     * The city and district lists are replaced on each reload, so their adapters are recreated
     * around the new list instead of being notified.
     */
    private List<Zone> provinceData = new ArrayList<>();
    private List<City> cityData = new ArrayList<>();
    private List<County> districtData = new ArrayList<>();

    private String mCurrentProvince = "";
    private String mCurrentCity = "";
    private String mCurrentDistrict = "";
    private CitysAdapter citysAdapter;
    private AreaAdapter areaAdapter;
    /**
     * Read by the adapters created in init, updateCities and updateAreas, so a new value reaches
     * the city and district wheels only when they are rebuilt.
     */
    private int textSize = DensityUtils.percentToPixWithFontScale(0.032);
    private boolean enableNowhere = false;

    public CityPickerLayout(Context context) {
        super(context);
        init();
    }

    public CityPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CityPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CityPickerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        provinceView = new WheelView(getContext());
        cityView = new WheelView(getContext());
        districtView = new WheelView(getContext());

        addView(provinceView);
        addView(cityView);
        addView(districtView);

        provinceView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        provinceView.getLayoutParams().width = 0;
        ((LinearLayout.LayoutParams)provinceView.getLayoutParams()).weight = 1;

        cityView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        cityView.getLayoutParams().width = 0;
        ((LinearLayout.LayoutParams)cityView.getLayoutParams()).weight = 1;

        districtView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        districtView.getLayoutParams().width = 0;
        ((LinearLayout.LayoutParams)districtView.getLayoutParams()).weight = 1;

        provinceView.setVisibleItems(9);
        cityView.setVisibleItems(9);
        districtView.setVisibleItems(9);

        provinceView.addChangingListener(this);
        cityView.addChangingListener(this);
        districtView.addChangingListener(this);

        // 获取所有省份
        provinceData = CityHelper.getAllZones("44");
        if (provinceData.size() > 0) {
            cityData = CityHelper.getAllCities(provinceData.get(0).getId());
        }

        if (cityData.size() > 0) {
            districtData = CityHelper.getAllCounties(cityData.get(0).getId());
        }

        provinceAdapter = new ProvinceAdapter(getContext(), provinceData);
        provinceAdapter.setTextSize(textSize);
        provinceView.setViewAdapter(provinceAdapter);

        // The province and city lookups index the lists directly, so init throws if either level
        // loaded no data; a city without districts leaves the district empty.
        mCurrentProvince = provinceData.get(provinceView.getCurrentItem()).getName();
        mCurrentCity = cityData.get(cityView.getCurrentItem()).getName();
        mCurrentDistrict = districtData.size() > 0 ? districtData.get(districtView.getCurrentItem()).getName() : "";

        // updateCities ends by calling updateAreas itself, so the districts are loaded again by
        // the following call.
        updateCities();
        updateAreas();
    }

    private void updateCities() {
        int pCurrent = provinceView.getCurrentItem();
        if (provinceData.size() > 0) {
            cityData = CityHelper.getAllCities(provinceData.get(pCurrent).getId());
        } else {
            cityData.clear();
        }

        // The placeholder city is added whatever province is selected, and goes first so the
        // wheel's reset to item 0 lands on it.
        if (enableNowhere) {
            City city = new City();
            city.setId("-1");
            city.setName(getContext().getString(R.string.NowhereLocation));
            city.setZoneId("-1");
            cityData.add(0, city);
        }

        citysAdapter = new CitysAdapter(getContext(), cityData);
        citysAdapter.setTextSize(textSize);
        cityView.setViewAdapter(citysAdapter);
        // An empty list leaves the city name blank rather than indexing into it.
        if (cityData.size() > 0) {
            cityView.setCurrentItem(0);
            mCurrentCity = cityData.get(0).getName();
        } else {
            mCurrentCity = "";
        }
        updateAreas();
    }

    /**
     * Updates the district wheel
     */
    private void updateAreas() {
        // Uses the city wheel's current index, so callers must set that wheel before calling;
        // updateCities resets it to 0 first.
        int pCurrent = cityView.getCurrentItem();
        if (cityData.size() > 0) {
            districtData = CityHelper.getAllCounties(cityData.get(pCurrent).getId());
        } else {
            districtData.clear();
        }

        if (enableNowhere) {
            County county = new County();
            county.setId("-1");
            county.setName(getContext().getString(R.string.NowhereLocation));
            county.setCityId("-1");
            districtData.add(0, county);
        }

        areaAdapter = new AreaAdapter(getContext(), districtData);
        areaAdapter.setTextSize(textSize);
        districtView.setViewAdapter(areaAdapter);
        if (districtData.size() > 0) {
            mCurrentDistrict = districtData.get(0).getName();
            districtView.setCurrentItem(0);
        } else {
            mCurrentDistrict = "";
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change reloads the cities, which in turn reloads the districts, so both lower
        // names are reset to their first entries.
        if (wheel == provinceView) {
            mCurrentProvince = provinceData.get(newValue).getName();
            updateCities();
        }
        if (wheel == cityView) {
            mCurrentCity = cityData.get(newValue).getName();
            updateAreas();
        }
        if (wheel == districtView) {
            mCurrentDistrict = districtData.get(newValue).getName();
        }
    }

    public void setTextSize(int textSize) {
        // Only the province adapter is updated in place. The city and district adapters pick up
        // the new size when setLocation rebuilds them, which happens only if the current province
        // name is found.
        provinceAdapter.setTextSize(this.textSize = textSize);
        setLocation(mCurrentProvince, mCurrentCity, mCurrentDistrict);
    }

    public String getProvince() {
        return mCurrentProvince;
    }

    public String getCity() {
        return mCurrentCity;
    }

    public String getDistrict() {
        return mCurrentDistrict;
    }

    /**
     * A negative index stops the cascade at that level and leaves the lower wheels on the first
     * item chosen by the reload; for example (2, -1, 5) selects province 2, then city 0 and
     * district 0, and the 5 is ignored.
     */
    public void setLocation(int province, int city, int area) {
        if (province >= 0) {
            provinceView.setCurrentItem(province);
            updateCities();
            if (city >= 0) {
                cityView.setCurrentItem(city);
                updateAreas();
                if (area >= 0) {
                    districtView.setCurrentItem(area);
                }
            }
        }
    }

    /**
     * Names are matched exactly and the first match wins. An unknown province changes nothing; an
     * unknown city leaves the chosen province with its first city and districts; an unknown
     * district leaves the first district selected.
     */
    public void setLocation(String province, String city, String area){
        int findProvince = -1;
        int findCity = -1;
        int findArea = -1;
        for (int i = 0; i < provinceData.size(); i++) {
            if(provinceData.get(i).getName().equals(province)){
                findProvince = i;
                break;
            }
        }
        if(findProvince >= 0){
            provinceView.setCurrentItem(findProvince);
            updateCities();
            for (int i = 0; i < cityData.size(); i++) {
                if(cityData.get(i).getName().equals(city)){
                    findCity = i;
                    break;
                }
            }
            if(findCity >= 0){
                cityView.setCurrentItem(findCity);
                updateAreas();
                for (int i = 0; i < districtData.size(); i++) {
                    if(districtData.get(i).getName().equals(area)){
                        findArea = i;
                        break;
                    }
                }
                if(findArea >= 0) districtView.setCurrentItem(findArea);
            }
        }
    }

    public void setEnableNowhere(boolean enableNowhere) {
        this.enableNowhere = enableNowhere;
        if (enableNowhere) {
            // Indexes item 0 directly, so an empty province list throws here; the "-1" id check
            // keeps the placeholder from being inserted twice.
            if (!provinceData.get(0).getId().equals("-1")) {
                Zone zone = new Zone();
                zone.setId("-1");
                zone.setName(getContext().getString(R.string.NowhereLocation));
                zone.setCountryId("44");

                ProvinceModel provinceModel = new ProvinceModel();
                provinceModel.ID = "-1";
                provinceModel.CODE = "-1";
                provinceModel.NAME = getContext().getString(R.string.NowhereLocation);

                provinceData.add(0, zone);
                // The name is read at the wheel's current index after the placeholder has shifted
                // every province down by one, and before setLocation moves the wheel.
                mCurrentProvince = provinceData.get(provinceView.getCurrentItem()).getName();

                updateCities();
                updateAreas();

                // Selects the placeholder province and the first city and district after the lists
                // were rebuilt.
                setLocation(0, 0, 0);
            }
        } else {
            if (provinceData.get(0).getId().equals("-1")) {
                // Takes out the placeholder province; with enableNowhere now false, the following
                // reloads add no placeholder city or district.
                provinceData.remove(0);
                provinceView.setCurrentItem(0);
                mCurrentProvince = provinceData.get(provinceView.getCurrentItem()).getName();

                updateCities();
                updateAreas();

                setLocation(0, 0, 0);
            }
        }
    }
}
