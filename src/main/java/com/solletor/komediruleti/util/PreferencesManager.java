/*
 * Keeps the app's small persistent values in the default SharedPreferences: the open count, the
 * first-open flags, the open-from-rate flag, and the favourites, purchase and category strings. A
 * single shared instance is created on the first getInstance call and keeps that first Context.
 * Each setter writes through edit() and commit(), so the value is saved before the setter returns.
 * Getters fall back to a default when a key was never written.
 */
package com.solletor.komediruleti.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager {

    private final String PREFERENCES_FAVOURITES = "prefrences_new_favourites";
    private final String PREFERENCES_FIRST_OPEN = "prefrences_first_open";
    private final String PREFERENCES_FIRST_TIME = "preferences_first_time";
    private final String PREFERENCES_OPEN_FROM_RATE = "preferences_horoscope_from_rate";
    private final String PREFERENCES_TIMES_OPENED = "prefrences_times_opened";
    private final String PREFERENCES_PURCHASE = "prefrences_purchase";
    private final String PREFERENCES_CATEGORY = "prefrences_category";
    protected Context context;
    protected SharedPreferences sharedPreferences;
    protected static PreferencesManager instancia;

    protected PreferencesManager(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Not synchronized; any Context passed on later calls is ignored.
     */
    public static PreferencesManager getInstance(Context context) {
        if (instancia == null) {
            instancia = new PreferencesManager(context);
        }
        return instancia;
    }

    /**
     * Returns 0 until incrementTimesOpened has run once.
     */
    public int getTimesOpened() {
        return sharedPreferences.getInt(PREFERENCES_TIMES_OPENED, 0);
    }

    /**
     * Reads the current count and stores it plus one, so a stored 4 becomes 5.
     */
    public void incrementTimesOpened() {
        sharedPreferences.edit().putInt(PREFERENCES_TIMES_OPENED, getTimesOpened() + 1).commit();
    }

    /**
     * Reads preferences_first_time, which is a different key from the one getIsFirstOpen reads;
     * returns true until setNotFirstOpen is called.
     */
    public boolean isFirstOpen() {
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_TIME, true);
    }

    public void setNotFirstOpen() {
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_TIME, false).commit();
    }

    /**
     * Reads the same key as getIsFirstOpen, so setIsFirstOpen(false) makes both return false.
     */
    public boolean showEuDialog() {
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_OPEN, true);
    }

    public boolean getIsFirstOpen() {
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_OPEN, isFirstOpen).commit();
    }

    public boolean isOpenFromRate() {
        return sharedPreferences.getBoolean(PREFERENCES_OPEN_FROM_RATE, false);
    }

    public void setOpenFromRate(boolean openFromRate) {
        sharedPreferences.edit().putBoolean(PREFERENCES_OPEN_FROM_RATE, openFromRate).commit();
    }

    /**
     * Returns an empty string when nothing has been stored.
     */
    public String getFavourites() {
        return sharedPreferences.getString(PREFERENCES_FAVOURITES, "");
    }

    public void setFavourites(String data) {
        sharedPreferences.edit().putString(PREFERENCES_FAVOURITES, data).commit();
    }

    /**
     * Reads the key string PREFERENCES_PURCHASE, which setPurchase shares; getCategoryName and
     * setCategoryName likewise share the key PREFERENCES_CATEGORY.
     */
    public String getPurchase() {
        return sharedPreferences.getString("PREFERENCES_PURCHASE", "");
    }

    public void setPurchase(String data) {
        sharedPreferences.edit().putString("PREFERENCES_PURCHASE", data).commit();
    }



    public String getCategoryName() {
        return sharedPreferences.getString("PREFERENCES_CATEGORY", "");
    }

    public void setCategoryName(String category) {
        sharedPreferences.edit().putString("PREFERENCES_CATEGORY", category).commit();
    }
}
