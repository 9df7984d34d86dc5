/*
 * Configures the rating prompt with the app's accent colour, trigger thresholds and social share
 * texts, and registers callbacks for user reactions. init builds a ConfBuilder, then hands the
 * built config and an OnReactionInterface to the RateMePls singleton. Every reaction sends its
 * enum name to RateMePlsAnalytics, and a rating reaction also posts the dialog's bundle through
 * ApiClient. The context is used both to resolve the gold colour and to initialise the singleton.
 */
package com.almefen.gps.navigation.map.location.route.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.analytics.RateMePlsAnalytics;
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.FacebookDialogFragment;
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.RateMeDialogFragment;
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.RateMePls;
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.TwitterDialogFragment;
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.api.ApiClient;
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.java_interfaces.OnReactionInterface;

public class RateMePlsInit {
    public static void init(Context context) {

        // The numeric settings are a rating threshold of 3, 3 opens, 72 hours and 1000 events. How
        // they combine to show the prompt is decided inside RateMePls.
        RateMePls.ConfBuilder conf = new RateMePls.ConfBuilder()
                .setAccentColor(ContextCompat.getColor(context, R.color.gold))
                .setRatingThreshold(3f)
                .setTriggerOpenCount(3)
                .setTriggerTimeInHours(72)
                .setTriggerEventCount(1000)
                .setFacebookPageId("examplemapapp")
                .setFacebookMessageText("Useful app. https://play.google.com/store/apps/details?id=com.example.mapapp")
                .setFacebookPageName("Example Map App")
                .setFacebookShareDescription("Useful app for doing measurements on the map!")
                .setTwitterPageId("ExampleMapApp")
                .setTwitterShortHashTag("#EMA")
                .setTwitterTweetMessage("@ExampleMapApp best #agtech #tool for #precisionfarming to #measure #farmfield area/distance/perimeter " +
                        "try https://play.google.com/store/apps/details?id=com.example.mapapp");

        RateMePls.getInstance().init(context, conf.build(), new OnReactionInterface() {
            @Override
            public void onFacebookReaction(Activity activity, FacebookDialogFragment.REACTION reaction, Bundle bundle) {
                RateMePlsAnalytics.sendFacebook(reaction.name());
            }

            @Override
            public void onRatingReaction(Activity activity, RateMeDialogFragment.REACTION reaction, Bundle bundle) {
                // Only the rating reaction sends data beyond analytics: a new ApiClient posts the
                // review using the calling activity and the bundle supplied by the dialog.
                RateMePlsAnalytics.sendPlayStore(reaction.name());
                new ApiClient().postReview(activity, bundle);
            }

            @Override
            public void onTwitterReaction(Activity activity, TwitterDialogFragment.REACTION reaction, Bundle bundle) {
                // The Twitter reaction, like the Facebook one, is only recorded by its enum name.
                RateMePlsAnalytics.sendTwitter(reaction.name());
            }
        });
    }

}
