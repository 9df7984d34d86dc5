package com.almefen.gps.navigation.map.location.route.extensions
fun android.content.Context.toast(m: String) = android.widget.Toast.makeText(this, m, 0).show()
