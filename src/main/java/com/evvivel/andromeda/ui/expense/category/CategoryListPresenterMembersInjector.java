/*
 * Nothing is fetched while the injector is built: injectMembers calls get() on each stored
 * Provider in turn, the category repository first and then Resources. It writes the results into
 * the presenter through the public static setters, which other injectors or tests can also call
 * directly.
 */
package com.evvivel.andromeda.ui.expense.category;

import android.content.res.Resources;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.invoice.repository.CategoryRepository;

/**
 * Sets the category repository and Resources fields on a CategoryListPresenterImpl when Dagger injects
 * it.
 */
@SuppressWarnings({
    "cast",
    "RedundantCast"
})
public final class CategoryListPresenterMembersInjector implements MembersInjector<CategoryListPresenterImpl> {
  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<Resources> resourcesProvider;

  public CategoryListPresenterMembersInjector(
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<Resources> resourcesProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(CategoryListPresenterImpl instance) {
    // The two fields are independent, so this order only decides which Provider is asked first.
    injectCategoryRepository(instance, categoryRepositoryProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.category.CategoryListPresenterImpl.categoryRepository")
  public static void injectCategoryRepository(CategoryListPresenterImpl instance,
      CategoryRepository categoryRepository) {
    instance.categoryRepository = categoryRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.category.CategoryListPresenterImpl.resources")
  public static void injectResources(CategoryListPresenterImpl instance, Resources resources) {
    // The setter writes the field straight on the instance, so the field in
    // CategoryListPresenterImpl must stay visible to this package.
    instance.resources = resources;
  }
}
