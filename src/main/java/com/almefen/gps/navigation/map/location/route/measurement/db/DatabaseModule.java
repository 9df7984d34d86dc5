package com.almefen.gps.navigation.map.location.route.measurement.db;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlSubscriptionModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlSearchModel;

import io.realm.annotations.RealmModule;

/** The classes of the measurement store. */
@RealmModule(classes = {RlFieldModel.class, RlDistanceModel.class, RlPoiModel.class, RlGroupModel.class,
        RlSearchModel.class, RlFamUserModel.class, RlSubscriptionModel.class})
public class DatabaseModule {
}
