package com.almefen.gps.navigation.map.location.route
class SplashActivity : android.app.Activity()
