/*
 * Wraps Firebase Remote Config. init fetches values and forwards the outcome to the caller's
 * listeners, and two flags read promo switches from string values.
 */
package com.almefen.gps.navigation.map.location.route.measurement;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FireConfigs {
    public static void init(Activity activity, final OnCompleteListener<Void> onCompleteListener, OnFailureListener onFailureListener) {
        // 3600 is the cache expiration in seconds, so cached values are reused within an hour.
        // fetch downloads without activating. Listeners bound to the activity are removed when it
        // stops.
        FirebaseRemoteConfig.getInstance().fetch(3600).addOnCompleteListener(activity, new OnCompleteListener<Void>(){
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                onCompleteListener.onComplete(task);
            }
        }).addOnFailureListener(activity, onFailureListener);
    }

    public static boolean isAppsPromoEnabled(){
        String promo_enabled = FirebaseRemoteConfig.getInstance().getString("apps_promo");
        // Only the exact string "True" counts; "true" or any other value gives false.
        return promo_enabled.equals("True");
    }
    public static boolean isAppsPromoDescriptionsEnabled(){
        String prodescriptions_enabled = FirebaseRemoteConfig.getInstance().getString("apps_promo_description");
        // Same exact "True" match as the flag above.
        return prodescriptions_enabled.equals("True");
    }
}
