package com.almefen.gps.navigation.map.location.route.model;

/**
 * One reminder of the reminder list, read by Gson; the list shows no field of it.
 */
public class ReminderModel {
}
