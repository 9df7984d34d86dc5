/* Stand-in for koi (com.mcxiaoke.koi), a Kotlin helper library not served here: its log level,
 * compared by callers with android.util.Log levels; ASSERT keeps debug and warning logs off. */
package com.mcxiaoke.koi

import android.util.Log

object KoiConfig {
    var logLevel: Int = Log.ASSERT
}
