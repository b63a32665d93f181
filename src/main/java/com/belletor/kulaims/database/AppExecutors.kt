// Executors for the IM database work: every instance hands out the same single-thread disk executor, so DB tasks run one at a time in the order they were posted.
package com.belletor.kulaims.database

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors {

    fun diskIO(): Executor = DISK_IO

    companion object {
        // Daemon, so a pending DB task never keeps the process alive.
        private val DISK_IO: Executor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "ims-disk-io").apply { isDaemon = true }
        }
    }
}
