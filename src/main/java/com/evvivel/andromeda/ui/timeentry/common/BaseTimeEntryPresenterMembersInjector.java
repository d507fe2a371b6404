/*
 * Fills six fields of an existing BaseTimeEntryPresenter with platform objects and repositories.
 * The constructor and create keep the providers, and injectMembers queries them with one get each.
 * Every result goes to a static setter that writes one field. Since the setters accept any
 * BaseTimeEntryPresenter, they also work on instances of a subclass.
 */
package com.evvivel.andromeda.ui.timeentry.common;

import android.content.SharedPreferences;
import android.content.res.Resources;

import app.abilities.AbilitiesManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.ProjectRepository;
import app.invoice.repository.TaskRepository;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class BaseTimeEntryPresenterMembersInjector implements MembersInjector<BaseTimeEntryPresenter> {
  private final Provider<Resources> resourcesProvider;

  /**
   * Supplies the SharedPreferences stored in the presenter; which preferences it reads depends on
   * how the provider is bound.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  /**
   * The parameter types are all different, so a misordered call does not compile.
   */
  public BaseTimeEntryPresenterMembersInjector(Provider<Resources> resourcesProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<AbilitiesManager> abilitiesManagerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
  }

  /**
   * Delegates to the constructor; no provider is called yet.
   */
  public static MembersInjector<BaseTimeEntryPresenter> create(
      Provider<Resources> resourcesProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<AbilitiesManager> abilitiesManagerProvider) {
    return new BaseTimeEntryPresenterMembersInjector(resourcesProvider, sharedPreferencesProvider,
        projectRepositoryProvider, clientRepositoryProvider, taskRepositoryProvider,
        abilitiesManagerProvider);
  }

  @Override
  public void injectMembers(BaseTimeEntryPresenter instance) {
    injectResources(instance, resourcesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectProjectRepository(instance, projectRepositoryProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectTaskRepository(instance, taskRepositoryProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
  }

  /**
   * If BaseTimeEntryPresenter.resources is renamed, this string must be changed to the new name.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenter.resources")
  public static void injectResources(BaseTimeEntryPresenter instance, Resources resources) {
    // This is a plain field write, so the field has to stay visible to this package; a null from
    // the provider is stored unchecked.
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenter.sharedPreferences")
  public static void injectSharedPreferences(BaseTimeEntryPresenter instance,
      SharedPreferences sharedPreferences) {
    // Overwrites any value already in the field, so injecting twice replaces the earlier
    // preferences object.
    instance.sharedPreferences = sharedPreferences;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenter.projectRepository")
  public static void injectProjectRepository(BaseTimeEntryPresenter instance,
      ProjectRepository projectRepository) {
    instance.projectRepository = projectRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenter.clientRepository")
  public static void injectClientRepository(BaseTimeEntryPresenter instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenter.taskRepository")
  public static void injectTaskRepository(BaseTimeEntryPresenter instance,
      TaskRepository taskRepository) {
    instance.taskRepository = taskRepository;
  }

  /**
   * When injectMembers is used, this field is written last, after the other five.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenter.abilitiesManager")
  public static void injectAbilitiesManager(BaseTimeEntryPresenter instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }
}
