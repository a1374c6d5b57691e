/*
 * Keeps a local database of a four-level place hierarchy (Country, Zone, City, County) and
 * refreshes it from the server. fetchCities decides whether a download is due and calls
 * HttpHelper.fetchAddressSetting. On success the preference "CityDataStamp" is set to now, but
 * only once checkCityDB sees rows in all four tables. The getAll methods then read the stored rows
 * level by level, each filtered by its parent's id, and one static listener set through
 * setOnCityFetchCallback hears when a fetch finishes.
 */
package com.me.support.helper;

import com.obdetix.service.helper.HttpHelper;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.db.City;
import com.me.support.db.Country;
import com.me.support.db.County;
import com.me.support.db.Zone;
import com.me.support.utils.DBUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;

import java.util.List;

import org.xutils.ex.DbException;

public class CityHelper {

    public interface OnCityFetchCallback {
        void onFetched();
    }

    /**
     * One listener for the whole app: setting a new one replaces the old, and null silences it.
     */
    private static OnCityFetchCallback onCityFetchCallback;

    public static void setOnCityFetchCallback(OnCityFetchCallback _callback) {
        onCityFetchCallback = _callback;
    }

    //-- public methods
    public static boolean checkCityDB() {
        // Returns true only when every one of the four tables exists and holds at least one row; a
        // DbException counts as missing data.
        boolean exists = false;
        try {
            if (DBUtils.getDbManager().findAll(Country.class) != null &&
                    DBUtils.getDbManager().findAll(Zone.class) != null &&
                    DBUtils.getDbManager().findAll(City.class) != null &&
                    DBUtils.getDbManager().findAll(County.class) != null &&
                    DBUtils.getDbManager().findAll(Country.class).size() > 0 &&
                    DBUtils.getDbManager().findAll(Zone.class).size() > 0 &&
                    DBUtils.getDbManager().findAll(City.class).size() > 0 &&
                    DBUtils.getDbManager().findAll(County.class).size() > 0)
                exists = true;
            else
                exists = false;
        } catch (DbException e) {
            e.printStackTrace();
            exists = false;
        }
        return exists;
    }

    public static void fetchCities(boolean forceUpdate) {
        if (UserHelper.isUserSignIn()) {
            // Signed-out users never fetch. Otherwise a download runs when forced, when any table
            // is empty, or when the stamp is older than 30 days: 1000L*60*60*24*30 = 2,592,000,000
            // ms, which exceeds the int range, hence the long literal.
            if (forceUpdate || !checkCityDB() || System.currentTimeMillis() - getLastStamp() > (1000L * 60 * 60 * 24 * 30)) {
                HttpHelper.fetchAddressSetting(new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onHttpStart() {
                    }

                    @Override
                    public void onFinish() {
                        if (onCityFetchCallback != null)
                            onCityFetchCallback.onFetched();
                    }

                    @Override
                    public void onSuccess(Object _data) {
                        // The stamp is set only if the tables now hold data, so a reply that left
                        // them empty keeps the old stamp and the next call tries again.
                        if (checkCityDB()) {
                            markDataStamp();
                            LogUtils.e("fetchCities Success");
                        }
                    }

                    @Override
                    public void onError(String _errorMessage) {
                        LogUtils.e(_errorMessage);
                    }
                });
            }
        }
    }

    public static List<Country> getAllCountries() {
        // Each getAll method returns null when its query throws a DbException, so callers must
        // handle null as well as an empty list.
        List<Country> result = null;
        try {
            result = DBUtils.getDbManager().findAll(Country.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<Zone> getAllZones(String _countryId) {
        List<Zone> result = null;
        try {
            // Keeps only zones whose COUNTRY_ID column equals the given id; cities and counties
            // below filter by ZONE_ID and CITY_ID the same way.
            result = DBUtils.getDbManager().selector(Zone.class).where("COUNTRY_ID", "=", _countryId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<City> getAllCities(String _zoneId) {
        List<City> result = null;
        try {
            result = DBUtils.getDbManager().selector(City.class).where("ZONE_ID", "=", _zoneId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<County> getAllCounties(String _cityId) {
        List<County> result = null;
        try {
            result = DBUtils.getDbManager().selector(County.class).where("CITY_ID", "=", _cityId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    //-- private methods

    private static void markDataStamp() {
        // Stored in wall-clock milliseconds so fetchCities can subtract it from
        // System.currentTimeMillis().
        SystemUtils.setPreferenceLong("CityDataStamp", System.currentTimeMillis());
    }

    private static long getLastStamp() {
        return SystemUtils.getPreferenceLong("CityDataStamp");
    }
}
