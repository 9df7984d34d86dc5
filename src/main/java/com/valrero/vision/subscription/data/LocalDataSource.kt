package com.valrero.vision.subscription.data

import com.valrero.vision.subscription.db.AppDatabase
import com.valrero.vision.subscription.executors.AppExecutors

/**
 * The local side of the subscription data, written on the executors' background thread.
 */
class LocalDataSource private constructor(val executors: AppExecutors, val database: AppDatabase) {

    companion object {
        @Volatile
        private var INSTANCE: LocalDataSource? = null

        fun getInstance(executors: AppExecutors, database: AppDatabase): LocalDataSource =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: LocalDataSource(executors, database).also { INSTANCE = it }
            }
    }
}
