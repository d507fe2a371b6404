/*
 * Builds a Paging DataSource.Factory whose page-keyed sources pass each load to a lambda stored on
 * this object. Callers set the handlers through the setters and then call build. Each created
 * source reads the fields at load time, so a handler set after build also reaches sources that
 * already exist. Sources that Paging recreates after invalidation keep the same handlers. The
 * companion helpers work out neighbouring page numbers for use inside those handlers.
 */
package app.mapping

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

class PageKeyedDataSourceFactory<Key, T> {

    companion object {
        /**
         * A next page exists only when pagedItem equals lastPage. For example, (2, 20, 20) gives
         * 3, while (2, 15, 20) gives null and stops further appends.
         */
        fun nextPageIndex(item: Int, pagedItem: Int, lastPage: Int): Int? =
            if (pagedItem == lastPage) item + 1 else null

        /**
         * Pages count from 1, so page 3 gives 2 and page 1 gives null, which means there is
         * nothing to prepend.
         */
        fun previousPageIndex(item: Int): Int? = if (item > 1) item - 1 else null
    }

    /**
     * Each handler is read when Paging calls the matching load, so it can be set after
     * build. When it is null the load does nothing and its callback is never called.
     */
    private var loadInitialHandler: ((params: PageKeyedDataSource.LoadInitialParams<Key>,
                              callback: PageKeyedDataSource.LoadInitialCallback<Key, T>) -> Unit)? =
        null

    private var loadAfterHandler: ((params: PageKeyedDataSource.LoadParams<Key>,
                            callback: PageKeyedDataSource.LoadCallback<Key, T>) -> Unit)? = null

    var loadBeforeHandler: ((params: PageKeyedDataSource.LoadParams<Key>,
                             callback: PageKeyedDataSource.LoadCallback<Key, T>) -> Unit)? = null
        private set


    fun setLoadInitialHandler(handler: (params: PageKeyedDataSource.LoadInitialParams<Key>,
                                        callback: PageKeyedDataSource.LoadInitialCallback<Key, T>) -> Unit) {
        loadInitialHandler = handler
    }

    fun setLoadAfterHandler(handler: (params: PageKeyedDataSource.LoadParams<Key>,
                                      callback: PageKeyedDataSource.LoadCallback<Key, T>) -> Unit) {
        loadAfterHandler = handler
    }

    /**
     * Every create() call returns a fresh source object, but all sources from one factory share
     * this instance's handlers.
     */
    fun build(): DataSource.Factory<Key, T> {
        return object : DataSource.Factory<Key, T>() {
            override fun create(): DataSource<Key, T> {
                return object : PageKeyedDataSource<Key, T>() {
                    override fun loadInitial(
                        params: LoadInitialParams<Key>,
                        callback: LoadInitialCallback<Key, T>,
                    ) {
                        loadInitialHandler?.invoke(params, callback)
                    }

                    override fun loadAfter(
                        params: LoadParams<Key>,
                        callback: LoadCallback<Key, T>,
                    ) {
                        loadAfterHandler?.invoke(params, callback)
                    }

                    override fun loadBefore(
                        params: LoadParams<Key>,
                        callback: LoadCallback<Key, T>,
                    ) {
                        loadBeforeHandler?.invoke(params, callback)
                    }
                }
            }
        }
    }

}
