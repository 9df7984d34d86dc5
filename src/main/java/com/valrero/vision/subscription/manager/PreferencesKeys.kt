/*
 * Names the keys of the subscriptions preferences file; changing a value orphans whatever was
 * stored under the old key.
 */
package com.valrero.vision.subscription.manager

/** The keys of the subscription preferences. */
object PreferencesKeys {
    const val SUBSCRIBE = "subscribe"
    const val WEEK_PRICE = "week_price"
    const val MONTH_PRICE = "month_price"
    const val YEAR_PRICE = "year_price"
    /**
     * The _MICRO keys hold Longs and the rest hold Strings, so each must be read with the matching
     * getter.
     */
    const val WEEK_PRICE_MICRO = "week_price_micro"
    const val MONTH_PRICE_MICRO = "month_price_micro"
    const val YEAR_PRICE_MICRO = "year_price_micro"
    const val WEEK_TRIAL_PERIOD = "week_trial_period"
    const val MONTH_TRIAL_PERIOD = "month_trial_period"
    const val YEAR_TRIAL_PERIOD = "year_trial_period"
    const val CURRENCY_CODE = "currency_code"
}
