/*
 * Holds three independent booleans, pending, enabled and changed, each false at construction and
 * read or written only through its own getter and setter, with no checks linking them.
 */
package com.evvivel.core_db.model

class SyncFlags {
    private var pending: Boolean = false
    private var enabled: Boolean = false
    private var changed: Boolean = false

    fun isChanged(): Boolean {
        return changed
    }

    fun isPending(): Boolean {
        return pending
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }
}
