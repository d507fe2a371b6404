package app.mapping

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

class PageKeyedDataSourceFactory<T> {

    companion object {
        /**
         * Returns the key for the page after item only when pagedItem equals lastPage, otherwise
         * null, which Paging reads as no further pages. For example (3, 5, 5) gives 4 and (3, 4,
         * 5) gives null.
         */
        fun nextPageIndex(item: Int, pagedItem: Int, lastPage: Int): Int? =
            if (pagedItem == lastPage) item + 1 else null

        /**
         * Keys start at 1, so page 1 has no previous page. For example 2 gives 1 and 1 gives null.
         */
        fun previousPageIndex(item: Int): Int? = if (item > 1) item - 1 else null
    }

    /**
     * Each handler is read when Paging calls the matching load, so it can be set after
     * createFactory. When it is null the load does nothing and its callback is never called.
     */
    var loadInitialHandler: ((params: PageKeyedDataSource.LoadInitialParams<Int>,
                              callback: PageKeyedDataSource.LoadInitialCallback<Int, T>) -> Unit)? =
        null

    var loadAfterHandler: ((params: PageKeyedDataSource.LoadParams<Int>,
                            callback: PageKeyedDataSource.LoadCallback<Int, T>) -> Unit)? = null

    var loadBeforeHandler: ((params: PageKeyedDataSource.LoadParams<Int>,
                             callback: PageKeyedDataSource.LoadCallback<Int, T>) -> Unit)? = null
        /**
         * This setter is private, so callers can set the initial and after handlers but this
         * handler stays null unless this class assigns it.
         */
        private set


    fun createFactory(): DataSource.Factory<Int, T> {
        return object : DataSource.Factory<Int, T>() {
            /**
             * Paging calls create again after each invalidation; every new source shares the same
             * handler properties.
             */
            override fun create(): DataSource<Int, T> {
                return object : PageKeyedDataSource<Int, T>() {
                    override fun loadInitial(
                        params: LoadInitialParams<Int>,
                        callback: LoadInitialCallback<Int, T>,
                    ) {
                        loadInitialHandler?.invoke(params, callback)
                    }

                    override fun loadAfter(
                        params: LoadParams<Int>,
                        callback: LoadCallback<Int, T>,
                    ) {
                        loadAfterHandler?.invoke(params, callback)
                    }

                    override fun loadBefore(
                        params: LoadParams<Int>,
                        callback: LoadCallback<Int, T>,
                    ) {
                        loadBeforeHandler?.invoke(params, callback)
                    }
                }
            }
        }
    }

}
