/*
 * PLACEHOLDER (I-13), to be deleted when I-9 joins VoiceNavigationWidgetActivity under this name: only
 * so that LanguageSelectionActivity, which opens voice navigation for the widget's extras, compiles
 * before that screen is in the build. Not in the manifest; nothing starts it yet.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity

class VoiceNavigationActivity : Activity()
