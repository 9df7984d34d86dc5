/*
 * List and map values go through Gson to a JSON string and are written with apply, which updates
 * the in-memory preferences at once and the disk file later. The getters share read, which passes
 * a TypeToken type so that Gson rebuilds the model classes instead of generic maps, and which
 * returns the caller's default when the key is absent.
 */
package com.almefen.gps.navigation.map.location.route.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.almefen.gps.navigation.map.location.route.model.Area;
import com.almefen.gps.navigation.map.location.route.model.Distance;
import com.almefen.gps.navigation.map.location.route.model.PlaceData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps values and object lists in the app's default preferences, lists and maps as JSON.
 * A list never saved reads as empty; a map never saved reads as null.
 */
public class TinyDB {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context context) {
        // The default preferences file is shared with any other code that makes the same call, so
        // keys used here must not clash with theirs.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putDouble(String key, double value) {
        // The value is kept as a decimal string rather than a float, so every double digit
        // survives; 2.5 is stored as "2.5".
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }

    public ArrayList<Distance> getListDistanceObject(String key) {
        return read(key, new TypeToken<ArrayList<Distance>>() {}.getType(), new ArrayList<>());
    }

    public void putListDistanceObject(String key, ArrayList<Distance> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    public ArrayList<Area> getListAreaObject(String key) {
        return read(key, new TypeToken<ArrayList<Area>>() {}.getType(), new ArrayList<>());
    }

    public void putListAreaObject(String key, ArrayList<Area> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    public ArrayList<PlaceData> getListObject(String key) {
        return read(key, new TypeToken<ArrayList<PlaceData>>() {}.getType(), new ArrayList<>());
    }

    public HashMap<String, ArrayList<PlaceData>> loadMap(String key) {
        return read(key, new TypeToken<HashMap<String, ArrayList<PlaceData>>>() {}.getType(), null);
    }

    public void saveMap(String key, HashMap<String, ArrayList<PlaceData>> map) {
        preferences.edit().putString(key, gson.toJson(map)).apply();
    }

    private <T> T read(String key, Type type, T empty) {
        String json = preferences.getString(key, null);
        // Saving a null list writes the JSON "null", which Gson reads back as null even for the
        // list getters; JSON of another shape throws JsonSyntaxException.
        return json == null ? empty : gson.fromJson(json, type);
    }
}
