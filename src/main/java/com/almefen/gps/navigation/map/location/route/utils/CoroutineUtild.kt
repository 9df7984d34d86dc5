package com.almefen.gps.navigation.map.location.route.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs beforeWork on the main thread, onWork on a background thread, then afterWork on the main thread. */
fun asyncBackgroundWork(beforeWork: () -> Unit, onWork: () -> Unit, afterWork: () -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        beforeWork()
        withContext(Dispatchers.IO) { onWork() }
        afterWork()
    }
}
