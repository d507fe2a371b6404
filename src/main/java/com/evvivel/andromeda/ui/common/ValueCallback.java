/*
 * One-method result listener; ClientEditView and ClientListView receive presenters through it.
 */
package com.evvivel.andromeda.ui.common;

/**
 * Receives one value, for example the presenter that attaches itself to its view.
 * @param <T> the value type
 */
public interface ValueCallback<T> {
    void onResult(T value);
}
