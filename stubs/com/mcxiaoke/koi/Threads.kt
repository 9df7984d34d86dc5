/* Stand-in for koi (com.mcxiaoke.koi), a Kotlin helper library not served here: the current
 * thread's name, for logs. */
package com.mcxiaoke.koi

fun threadName(): String = Thread.currentThread().name
