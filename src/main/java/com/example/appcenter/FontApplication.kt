/*
 * When the process starts, installs a global ViewPump with a Calligraphy interceptor, so inflated
 * text views default to the bundled Avenir Next regular font asset.
 */
package com.example.appcenter

import android.app.Application
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class FontApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Initialised once in Application.onCreate, before any activity inflates views.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/avenir_next_regular.otf")
                                .build()))
                .build())
    }
}
