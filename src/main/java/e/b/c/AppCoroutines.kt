/*
 * Supplies the main-thread coroutine context, created lazily on first read and open so a subclass
 * can supply another.
 */
package e.b.c

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class AppCoroutines {

    open val mainContext: CoroutineContext by lazy { Dispatchers.Main }
    private val ioContext by lazy { Dispatchers.IO }
}
