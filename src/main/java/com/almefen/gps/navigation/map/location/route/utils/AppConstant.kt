/*
 * Holds the app's shared compile-time values in one companion object: string keys, integer request
 * and type codes, boolean switches and animation resource ids. Apart from the one mutable var,
 * every member is a const val that Kotlin inlines at each use site, so a changed value reaches a
 * caller only when that caller is recompiled, and Java code reads each one as a static field of
 * AppConstant.
 */
package com.almefen.gps.navigation.map.location.route.utils

class AppConstant {
    companion object {

        const val IS_SUBSCRIBE = "is_subscribe"
        /**
         * The request codes in this object, from 1000 up to 9999, all hold different numbers, so a
         * comparison against one code matches only that request. A new code should use a number
         * that is not taken yet.
         */
        const val REQUEST_CODE_EDIT_ROUTE = 2000

        const val HOME_SPAN_COUNT = 2
        const val HOME_SPACING = 24
        /**
         * The twelve STAMP_FORMAT values run from 1 to 12 with no gaps, one per constant, so a new
         * format would take 13 to keep the sequence unbroken.
         */
        const val STAMP_FORMAT_1 = 1
        const val STAMP_FORMAT_2 = 2
        const val STAMP_FORMAT_3 = 3
        const val STAMP_FORMAT_4 = 4
        const val STAMP_FORMAT_5 = 5
        const val STAMP_FORMAT_6 = 6
        const val STAMP_FORMAT_7 = 7
        const val STAMP_FORMAT_8 = 8
        const val STAMP_FORMAT_9 = 9
        const val STAMP_FORMAT_10 = 10
        const val STAMP_FORMAT_11 = 11
        const val STAMP_FORMAT_12 = 12
        /**
         * These switches are constants, so an if on one of them is settled at compile time and the
         * branch not taken may be dropped. Flipping a switch changes behaviour only after a
         * rebuild, never while the app runs.
         */
        const val IS_MAIN_DT_FILE = true
        const val IS_STREET_ADDRESS_TEMPLATE = true
        const val IS_LAT_LNG_TEMPLATE = true
        const val IS_ADDRESS = true
        const val IS_DATE_TIME = true
        const val IS_CUS_1 = true
        const val IS_CUS_2 = false
        const val IS_CUS_3 = false
        const val IS_WEATHER = false
        const val IS_MAP = true
        const val IS_MAGNETIC_FIELD = false
        const val IS_COMPASS = false

        const val CUSTUM_NAME_1_VALUE = "ByGPSMapCamera"

        const val IS_MAIN_ADDRESS_FILE_NAME = false
        const val IS_SEQUENCE_FILE = false
        const val IS_LAT_LONG_FILE_NAME = false

        const val REQ_CODE_FOR_NEW_ROUTE = 9999
        const val REQUEST_CODE_EDIT_UPDATE_STAMP = 3031

        const val REQ_CODE_FOR_MANAGE_STORAGE = 4444
        /**
         * Keys are matched by their string contents, not by the constant name, so two constants
         * that hold the same string point to the same entry.
         */
        const val EXTRA_IMAGE_PREVIEW = "extra_image_preview"
        const val EXTRA_ROUTE_VIEW = "extra_route_view"
        const val EXTRA_ROUTE_TITLE = "extra_route_title"
        const val EXTRA_ROUTE_NAME = "extra_route_name"
        const val EXTRA_ROUTE_ID_NOTIFICATION = "extra_route_id_notification"
        const val EXTRA_ROUTE_EDIT_ID = "extra_route_edit_id"
        const val EXTRA_ROUTE_EDIT = "extra_route_edit"
        const val EXTRA_ROUTE_DIRECTION = "extra_route_direction"
        const val EXTRA_STREET_VIEW_LAT = "extra_street_view_lat"
        const val EXTRA_STREET_VIEW_LON = "extra_street_view_lon"
        const val EXTRA_MAP_PHOTO_PREVIEW = "extra_street_view_lon"
        const val EXTRA_IMAGE_DATA = "extra_image_data"
        const val EXTRA_IMAGE_DATA_POSITION = "extra_image_data_position"
        const val EXTRA_PICK_LOCATION_LATITUDE = "extra_pick_location_latitude"
        const val EXTRA_PICK_LOCATION_LONGITUDE = "extra_pick_location_longitude"
        const val EXTRA_PICK_LOCATION_FOR_STOPS = "extra_pick_location_for_stops"

        const val EXTRA_SAVE_MEASURE_IMAGE_PREVIEW = "extra_save_measure_image_preview"
        const val EXTRA_SAVE_MEASURE_IMAGE_POSITION = "extra_save_measure_image_position"
        const val IS_OPEN_PICK_LOCATION_FIRST_TIME = "is_open_pick_location_first_time"
        const val IS_OPEN_ROUTE_PLANNER_FIRST_TIME = "is_open_route_planner_first_time"

        const val EXTRA_FROM_CLOCK = "extra_from_clock"
        const val EXTRA_FIRST_ROUTE = "extra_first_route"
        const val EXTRA_NEW_ROUTE = "extra_new_route"

        // Maps API key used by the route planner; replaceable at runtime
        var ROUTE_PLANNER_MAP_KEY = "YOUR_MAPS_API_KEY"


        const val REQ_CODE_FOR_APP_SETTING = 9000
        const val REQ_CODE_FOR_CHANGE_LANG = 8000

        const val REQUEST_CODE_CREATE_DEFAULT_ROUTE = 3000

        const val REQ_CODE_FOR_PICK_ROUTE_DESTINATION_LOCATION = 7000
        const val REQ_CODE_FOR_PICK_ROUTE_SOURCE_LOCATION = 6000

        const val REQ_CODE_FOR_PICK_EDIT_STOPS_LOCATION = 4000
        const val REQ_CODE_FOR_PICK_ADD_STOPS_DIRECT_LOCATION = 5000

        const val TYPE_ADD_MORE_STOPS_ROUTE_PLANNER = "TypeAddMoreStopsRoutePlanner"

        const val REQ_CODE_FOR_PICK_ADD_STOPS_LOCATION = 8888

        const val REQ_CODE_FOR_PICK_START_LOCATION = 6666

        const val REQ_CODE_FOR_SUBSCRIPTION = 5555

        const val REQ_CODE_FOR_PICK_END_LOCATION = 7777

        const val REQUEST_CODE_OPEN_UPDATE_STAMP = 3030

        const val REQUEST_CODE_PICK_LOCATION = 1000
        const val REQUEST_CODE_OPEN_MAP = 1111

        const val REQUEST_CODE_OPEN_GALLERY = 2222


        const val REQUEST_CODE_OPEN_UPDATE_LOCATION = 3333

        const val TYPE_LANGUAGE_SELECTION = "language"
        /**
         * The integer TYPE_ codes in this object use every value from 1 to 30 exactly once, so a
         * when over them never sends two constants to the same branch. A new integer type should
         * start at 31.
         */
        const val TYPE_CAPTURE_IMAGE = 21

        const val TYPE_CURRENT_ADDRESS = 3

        const val TYPE_DISTANCE = 7
        const val TYPE_AREA = 8

        const val SELECTED_COUNTRY_CODE = "selected_country_code"
        const val SELECTED_COUNTRY_NAME = "selected_country_name"

        const val TYPE_CHECK_DND = 20

        const val TYPE_SAVE_PHOTO_MEASUREMENT = "typeSavePhotoMeasurement"


        // DATE FORMATE========================================

        const val DEFAULT_DATE_FORMAT = "dd/MM/yy hh:mm a"

        const val MANUAL = "Manual"
        const val AUTOMATIC = "Automatic"


        const val EXTRA_SPEEDO_METER_HISTORY_ID = "extra_speedo_meter_history_id"

        const val AREA = "area"
        const val DISTANCE = "distance"

        /**
         * Unlike the integer TYPE_ codes, these TYPE_ names hold strings, so they are compared by
         * string equality and can't share a when with the Int ones.
         */
        const val TYPE_LOCATION = "location"
        const val TYPE_LOCATION_FRAGMENT_TAG = "Location"
        const val TYPE_ROUTE_PLAN = "RoutePlan"
        const val POI = "poi"
        const val TYPE_POI = 30
        const val TYPE_PICK_LOCATION_SEARCH = "PickLocationSearch"
        const val TYPE_FIND_ROUTES = 2




        const val EXTRA_EDIT_POI = "extra_edit_poi"

        const val REQ_CODE_FOR_IMAGE_SAVE_MEASUREMENT = 5214


        const val MEASUREMENT_FRAGMENT_TAG = "Measurement"
        const val COMPASS_FRAGMENT_TAG = "Compass"
        const val GPS_CAMERA_FRAGMENT_TAG = "GPSCamera"
        const val NUMBER_TRACKER_FRAGMENT_TAG = "NumberTracker"
        const val TYPE_WONDER_PLACE = 27
        const val TYPE_COMPASS = 26
        const val SITE_1 = "Site 1"
        const val SITE_2 = "Site 2"
        const val DEFAULT_FOLDER_NAME = "Default"

        const val NORMAL_1 = "roadmap"
        const val SETELLITE_2 = "satellite"
        const val TERRAIN_3 = "terrain"
        const val HYBRID_4 = "hybrid"


        const val TYPE_MAP_PHOTO = 28
        const val TYPE_MEASUREMENT_GROUP = 29
        /**
         * const is allowed here because the android.R.anim fields are compile-time int constants.
         * The value is a framework resource id, so it points to the platform's own animation
         * rather than an app resource.
         */
        const val ANIM_FADE_IN = android.R.anim.fade_in
        const val ANIM_FADE_OUT = android.R.anim.fade_out

        const val TYPE_ISD_CODE = 18
        const val TYPE_STD_CODE = 17
        const val TYPE_SEARCH_NUMBER = 19
        const val TYPE_GPS_CLOCK = 24
        const val TYPE_VOICE_NAVIGATION = 1
        const val TYPE_ROUTE_PLANNER = 25
        const val TYPE_NEAR_BY = 4
        const val TYPE_MY_PHOTOS = 22
        const val TYPE_SHARE = 23
        const val TYPE_MORE_APPS = 6
        const val TYPE_SPEEDOMETER = 5
        const val BACKGROUND_MODE_SPEEDOMETER = "BACKGROUND_MODE_SPEEDOMETER"
        const val WINDOW_MODE_SPEEDOMETER = "WINDOW_MODE_SPEEDOMETER"

        /**
         * The mode codes take the consecutive block 11 to 16: standard 11, camera 12, map 13,
         * telescope 14, satellite 15 and night 16. A range check of 11..16 therefore covers
         * exactly these six.
         */
        const val TYPE_MAP_MODE = 13
        const val TYPE_NIGHT_MODE = 16
        const val TYPE_SATELLITE_MODE = 15
        const val TYPE_TELESCOPE_MODE = 14
        const val TYPE_STANDARD_MODE = 11
        const val TYPE_CAMERA_MODE = 12
        const val TYPE_MY_DISTANCE = 9
        const val TYPE_MY_AREA = 10
    }


}
