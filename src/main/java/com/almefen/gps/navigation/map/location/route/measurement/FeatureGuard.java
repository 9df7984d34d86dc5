/*
 * Works out which paid features the current install and user may use. A base pack comes from the
 * build flavor: pro, ad-free and basic are checked in that order, so only the first match counts.
 * A logged-in user whose account type is TRAIL or PREMIUM also gets the subscription pack.
 * getEnabledFeatures delivers the result through a callback after fetching user data, while
 * getEnabledFeaturesSync reads the cached user model, and the isFeatureEnabledSync overloads build
 * on the sync path. Static maps pair each feature with the string and drawable used to present it.
 */
package com.almefen.gps.navigation.map.location.route.measurement;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel;
import com.almefen.gps.navigation.map.location.route.measurement.fam_user.FamUser;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class FeatureGuard {

    /**
     * Feature keys. Each constant has an entry in both resource maps below, so a new constant
     * needs an entry in each or lookups for it return null.
     */
    public enum FAM_FEATURE {
        NO_ADS,
        GROUP_COLORS,
        LOCATION_SEARCH,
        KML,
        PDF,
        EXTERNAL_GPS,
        SHARE_MULTIPLE,
        POI_MARKERS,
        MEASUREMENT_SORTING,
        CLOUD_SYNC
    }


    /**
     * Read-only map built with Kotlin mapOf; callers index it by feature to get a string resource
     * id.
     */
    private static @NotNull
    Map<FAM_FEATURE, Integer> FEATURES_STRING_RES = MapsKt.mapOf(
            TuplesKt.to(FAM_FEATURE.NO_ADS, R.string.pro_ad_no_ads),
            TuplesKt.to(FAM_FEATURE.GROUP_COLORS, R.string.pro_ad_groups_colors),
            TuplesKt.to(FAM_FEATURE.LOCATION_SEARCH, R.string.pro_ad_location_search),
            TuplesKt.to(FAM_FEATURE.KML, R.string.pro_ad_kml),
            TuplesKt.to(FAM_FEATURE.PDF, R.string.pro_ad_pdf),
            TuplesKt.to(FAM_FEATURE.EXTERNAL_GPS, R.string.pro_ad_external_gps),
            TuplesKt.to(FAM_FEATURE.SHARE_MULTIPLE, R.string.pro_ad_share_multiple),
            TuplesKt.to(FAM_FEATURE.POI_MARKERS, R.string.pro_ad_poi_markeres),
            TuplesKt.to(FAM_FEATURE.MEASUREMENT_SORTING, R.string.pro_ad_measurements_list),
            TuplesKt.to(FAM_FEATURE.CLOUD_SYNC, R.string.cloud_sync)
    );
    /**
     * Same keys as the string map, giving the drawable resource id for each feature.
     */
    private static @NotNull
    Map<FAM_FEATURE, Integer> FEATURES_IMAGE_RES = MapsKt.mapOf(
            TuplesKt.to(FAM_FEATURE.NO_ADS, R.drawable.ic_premium_no_ads),
            TuplesKt.to(FAM_FEATURE.GROUP_COLORS, R.drawable.ic_premium_group_colors),
            TuplesKt.to(FAM_FEATURE.LOCATION_SEARCH, R.drawable.ic_premium_location_search),
            TuplesKt.to(FAM_FEATURE.KML, R.drawable.ic_premium_kml_kmz),
            TuplesKt.to(FAM_FEATURE.PDF, R.drawable.ic_premium_pdf),
            TuplesKt.to(FAM_FEATURE.EXTERNAL_GPS, R.drawable.ic_premium_external_gps),
            TuplesKt.to(FAM_FEATURE.SHARE_MULTIPLE, R.drawable.ic_premium_share_measures),
            TuplesKt.to(FAM_FEATURE.POI_MARKERS, R.drawable.ic_premium_pois),
            TuplesKt.to(FAM_FEATURE.MEASUREMENT_SORTING, R.drawable.ic_premium_sort_measures),
            TuplesKt.to(FAM_FEATURE.CLOUD_SYNC, R.drawable.ic_premium_cloud)
    );
    /**
     * Empty, so the basic flavor starts with no features and gets some only through a
     * subscription.
     */
    private static @NotNull
    Set<FAM_FEATURE> PACK_BASIC = SetsKt.emptySet();

    private static @NotNull
    Set<FAM_FEATURE> PACK_AD_FREE = SetsKt.setOf(FAM_FEATURE.NO_ADS);

    /**
     * Every feature except CLOUD_SYNC.
     */
    private static @NotNull
    Set<FAM_FEATURE> PACK_PRO = SetsKt.setOf(FAM_FEATURE.NO_ADS, FAM_FEATURE.GROUP_COLORS, FAM_FEATURE.LOCATION_SEARCH, FAM_FEATURE.KML, FAM_FEATURE.PDF, FAM_FEATURE.EXTERNAL_GPS, FAM_FEATURE.SHARE_MULTIPLE,  FAM_FEATURE.POI_MARKERS,
            FAM_FEATURE.MEASUREMENT_SORTING);
    /**
     * PACK_PRO plus CLOUD_SYNC. It holds all ten features and is a superset of every other pack,
     * so adding it to any base pack yields exactly the full feature set.
     */
    private static @NotNull
    Set<FAM_FEATURE> PACK_SUBSCRIPTION = SetsKt.setOf(FAM_FEATURE.NO_ADS, FAM_FEATURE.GROUP_COLORS, FAM_FEATURE.LOCATION_SEARCH, FAM_FEATURE.KML, FAM_FEATURE.PDF, FAM_FEATURE.EXTERNAL_GPS, FAM_FEATURE.SHARE_MULTIPLE, FAM_FEATURE.POI_MARKERS,
            FAM_FEATURE.MEASUREMENT_SORTING, FAM_FEATURE.CLOUD_SYNC);

    public static FeatureGuard INSTANCE;

    static {
        // Runs the private constructor once at class load, which stores the instance in INSTANCE.
        // The static fields above are already set by then because they are declared earlier.
        new FeatureGuard();
    }

    private FeatureGuard() {
        INSTANCE = this;
    }

    /**
     * A new set is built on each call and handed to the callback. When logged out, the callback
     * runs before this method returns. When logged in, it runs whenever FamUser.getData invokes
     * its own callback, so callers must not assume it has run on return.
     */
    public void getEnabledFeatures(@NotNull Function1<? super Set<? extends FAM_FEATURE>, Unit> callback) {
        // LinkedHashSet keeps the insertion order of the pack.
        Set<FAM_FEATURE> features = new LinkedHashSet<>();
        if (BuildFlavor.isFlavorPro()) {
            features.addAll(PACK_PRO);
        } else if (BuildFlavor.isFlavorAdFree()) {
            features.addAll(PACK_AD_FREE);
        } else if (BuildFlavor.isFlavourBasic()) {
            features.addAll(PACK_BASIC);
        }

        if (FamUser.INSTANCE.isLoggedIn()) {
            FamUser.getData(userModel -> {
                        // A null model or null type leaves only the flavor pack. Example: pro
                        // flavor, logged in as PREMIUM, gives PACK_PRO plus CLOUD_SYNC.
                        RlFamUserModel.ACCOUNT_TYPE type = userModel != null ? userModel.getType() : null;
                        if (type != null) {
                            switch (type) {
                                case TRAIL:
                                case PREMIUM:
                                    features.addAll(PACK_SUBSCRIPTION);
                                    break;
                                // Other account types add nothing beyond the flavor pack.
                                default:
                                    break;
                            }
                        }
                        callback.invoke(features);
                        // Function1 must return a value, so the lambda returns Unit.
                        return Unit.INSTANCE;
                    }, false
            );
        } else {
            callback.invoke(features);
        }
    }

    /**
     * Same rules as getEnabledFeatures, but it reads FamUser's cached model and returns at once. A
     * null cache yields just the flavor pack.
     */
    public @NotNull
    Set<FAM_FEATURE> getEnabledFeaturesSync() {
        Set<FAM_FEATURE> features = new LinkedHashSet<>();
        if (BuildFlavor.isFlavorPro()) {
            features.addAll(PACK_PRO);
        } else if (BuildFlavor.isFlavorAdFree()) {
            features.addAll(PACK_AD_FREE);
        } else if (BuildFlavor.isFlavourBasic()) {
            features.addAll(PACK_BASIC);
        }

        if (FamUser.INSTANCE.isLoggedIn()) {
            RlFamUserModel userModel = FamUser.INSTANCE.getDataCache();
            RlFamUserModel.ACCOUNT_TYPE type = userModel != null ? userModel.getType() : null;
            if (type != null) {
                switch (type) {
                    case TRAIL:
                    case PREMIUM:
                        features.addAll(PACK_SUBSCRIPTION);
                        break;
                    default:
                        break;
                }
            }
        }

        return features;
    }

    /**
     * True only if every listed feature is enabled, and an empty list gives true, as containsAll
     * does. Example: ad-free flavor, logged out, gives {NO_ADS}, so [NO_ADS, PDF] returns false.
     */
    public boolean isFeatureEnabledSync(@NotNull List<? extends FAM_FEATURE> features) {
        return getEnabledFeaturesSync().containsAll(features);
    }

    public boolean isFeatureEnabledSync(@NotNull FAM_FEATURE feature) {
        // Wraps the single feature in a one-element list and reuses the list check.
        return isFeatureEnabledSync(CollectionsKt.listOf(feature));
    }

    public @NotNull
    Map<FAM_FEATURE, Integer> getFEATURES_IMAGE_RES() {
        // The getters return the shared static collections themselves.
        return FEATURES_IMAGE_RES;
    }

    public @NotNull
    Map<FAM_FEATURE, Integer> getFEATURES_STRING_RES() {
        return FEATURES_STRING_RES;
    }

    public @NotNull
    Set<FAM_FEATURE> getPACK_AD_FREE() {
        return PACK_AD_FREE;
    }

    public @NotNull
    Set<FAM_FEATURE> getPACK_BASIC() {
        return PACK_BASIC;
    }

    public @NotNull
    Set<FAM_FEATURE> getPACK_PRO() {
        return PACK_PRO;
    }

    public @NotNull
    Set<FAM_FEATURE> getPACK_SUBSCRIPTION() {
        return PACK_SUBSCRIPTION;
    }
}
