package com.almefen.gps.navigation.map.location.route.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateUtility {
    companion object {
        /** The current date and time as shown in default names and saved with measurements. */
        fun getCurrentDateTime(): String =
            SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Date())
    }
}
