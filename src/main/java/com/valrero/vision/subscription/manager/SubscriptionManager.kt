/*
 * Stores the subscription flag and each plan's price text, micro price and trial period, plus the
 * currency code, in the preferences file subscriptions, which is the same file AppDatabase opens.
 * Each setter writes one key with apply, which updates memory at once and the disk later. The
 * getters take a PreferencesKeys name and a default.
 */
package com.valrero.vision.subscription.manager

import android.content.Context

/** The subscription state and the store's prices, kept in the subscription store's preferences. */
class SubscriptionManager(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences("subscriptions", Context.MODE_PRIVATE)

    fun setSubscribe(subscribe: Boolean) = prefs.edit().putBoolean(PreferencesKeys.SUBSCRIBE, subscribe).apply()

    fun setWeekPrice(price: String) = putString(PreferencesKeys.WEEK_PRICE, price)
    /**
     * The Long overload stores micros under the _MICRO key, so the text price and its amount never
     * share a key.
     */
    fun setWeekPrice(micros: Long) = putLong(PreferencesKeys.WEEK_PRICE_MICRO, micros)
    fun setWeekTrialPeriod(period: String) = putString(PreferencesKeys.WEEK_TRIAL_PERIOD, period)
    fun setMonthPrice(price: String) = putString(PreferencesKeys.MONTH_PRICE, price)
    fun setMonthPrice(micros: Long) = putLong(PreferencesKeys.MONTH_PRICE_MICRO, micros)
    fun setMonthTrialPeriod(period: String) = putString(PreferencesKeys.MONTH_TRIAL_PERIOD, period)
    fun setYearPrice(price: String) = putString(PreferencesKeys.YEAR_PRICE, price)
    fun setYearPrice(micros: Long) = putLong(PreferencesKeys.YEAR_PRICE_MICRO, micros)
    fun setYearTrialPeriod(period: String) = putString(PreferencesKeys.YEAR_TRIAL_PERIOD, period)
    fun setCurrencyCode(code: String) = putString(PreferencesKeys.CURRENCY_CODE, code)

    /**
     * An absent key already yields default; the elvis only covers the platform's nullable String.
     */
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default
    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)
    fun geBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    private fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    private fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
