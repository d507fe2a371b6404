/*
 * Reruns the callable on Dispatchers.IO at start and after each invalidation of the given tables,
 * emitting each result until collection stops.
 */
package androidx.room

import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Stand-in for room-ktx's CoroutinesRoom (not served by the registry): a Flow that runs the query
 * once and again each time one of the tables is invalidated.
 */
class CoroutinesRoom private constructor() {
    companion object {
        @JvmStatic
        fun <R> createFlow(
            db: RoomDatabase,
            inTransaction: Boolean,
            tableNames: Array<String>,
            callable: Callable<R>
        ): Flow<R> = flow {
            coroutineScope {
                val observerChannel = Channel<Unit>(Channel.CONFLATED)
                val observer = object : InvalidationTracker.Observer(tableNames) {
                    override fun onInvalidated(tables: MutableSet<String>) {
                        observerChannel.trySend(Unit)
                    }
                }
                observerChannel.trySend(Unit)
                db.invalidationTracker.addObserver(observer)
                try {
                    for (signal in observerChannel) {
                        val result = withContext(Dispatchers.IO) {
                            if (inTransaction) db.runInTransaction(callable) else callable.call()
                        }
                        emit(result)
                    }
                } finally {
                    db.invalidationTracker.removeObserver(observer)
                }
            }
        }
    }
}
