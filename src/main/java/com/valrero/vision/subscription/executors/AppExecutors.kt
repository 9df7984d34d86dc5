package com.valrero.vision.subscription.executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The background executor of the subscription data.
 */
class AppExecutors(val diskIO: Executor = Executors.newSingleThreadExecutor())
