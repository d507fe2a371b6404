/*
 * Switches a screen between loading, empty, content and error states.
 */
package app.sync.callbacks

interface ViewState {
    fun setLoading(loading: Boolean)
    fun showEmpty()
    fun showContent()
    fun showError()
}
