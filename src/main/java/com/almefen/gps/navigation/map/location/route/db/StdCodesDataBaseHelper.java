package com.almefen.gps.navigation.map.location.route.db;

import android.content.Context;

/**
 * The STD codes: a prebuilt database shipped in assets (table STDCodes(area_name, area_code,
 * country_name, country_code)), copied and opened as DataBaseHelper does.
 */
public class StdCodesDataBaseHelper extends DataBaseHelper {

    public StdCodesDataBaseHelper(Context context) {
        super(context, "stdcodes.db");
    }
}
