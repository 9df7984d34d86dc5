package com.almefen.gps.navigation.map.location.route.activity
class VoiceNavigationActivity : android.app.Activity()
