/*
 * Resolves a view model by its exact class in the injected map and asks the provider registered
 * for that class for the instance.
 */
package com.evvivel.enzo.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import java.util.Map;

/**
 * Builds each view model from the provider the component registered for its class.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
  private final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels;

  public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
    this.viewModels = viewModels;
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    // A class absent from the map makes get return null, and the call fails with
    // NullPointerException.
    return (T) viewModels.get(modelClass).get();
  }
}
