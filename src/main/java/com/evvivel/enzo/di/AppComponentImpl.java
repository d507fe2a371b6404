/*
 * Builds the app's object graph on top of an AppGlobalComponent and injects fields into
 * activities, fragments, workers and a few plain classes. The constructor runs initialize once. It
 * wires a chain of Provider objects: thin adapters read shared managers from the global component,
 * module factories turn them into DAOs, repositories and preferences, and those feed five
 * view-model providers collected into one ViewModelFactory. Each public inject method delegates to
 * a private helper. The helper pulls values from these providers or straight from the global
 * component and hands them to the matching members injector. Instances come only from Builder,
 * which requires the global component.
 */
package com.evvivel.enzo.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evvivel.core_db.db.AppDatabase;
import com.evvivel.core_db.db.dao.SegmentDao;
import com.evvivel.core_db.db.dao.TripDao;
import com.evvivel.enzo.App;
import com.evvivel.enzo.AppMembersInjector;
import com.evvivel.enzo.TripLogic;
import com.evvivel.enzo.TripLogicMembersInjector;
import com.evvivel.enzo.trips.TripRemoteDataSource;
import com.evvivel.enzo.trips.ApiRequestRepositoryFactory;
import com.evvivel.enzo.trips.TripRepository;
import com.evvivel.enzo.trips.DataManagerMembersInjector;
import com.evvivel.enzo.di2.AppModule;
import com.evvivel.enzo.di2.SettingsFactory;
import com.evvivel.enzo.di2.RepositoryFactory;
import com.evvivel.enzo.di2.IoCoroutineScopeFactory;
import com.evvivel.enzo.di2.ReviewedTripDaoFactory;
import com.evvivel.enzo.di2.TripRepositoryFactory;
import com.evvivel.enzo.di2.TripDaoFactory;
import com.evvivel.enzo.trips2.TripsFragment;
import com.evvivel.enzo.trips2.TripsFragmentMembersInjector;
import com.evvivel.enzo.trips2.TripsRepository;
import com.evvivel.enzo.trips2.TripsViewModel;
import com.evvivel.enzo.trips2.TripsPresenterFactory;
import com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragment;
import com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragmentMembersInjector;
import com.evvivel.enzo.view.trips.reviewed.ReviewedTripsViewModel;
import com.evvivel.enzo.view.trips.reviewed.ReviewedTripsPresenterFactory;
import com.evvivel.enzo.sync.PullDataWorker;
import com.evvivel.enzo.sync.PullDataWorkerMembersInjector;
import com.evvivel.enzo.sync.PushDataWorker;
import com.evvivel.enzo.sync.PushDataWorkerMembersInjector;
import com.evvivel.enzo.view.modal.LocationPermissionModalActivity;
import com.evvivel.enzo.view.modal.LocationPermissionModalActivityMembersInjector;
import com.evvivel.enzo.view.modal.ValuePropModalActivity;
import com.evvivel.enzo.view.modal.ValuePropModalActivityMembersInjector;
import com.evvivel.enzo.view.settings.MileagePreferencesActivity;
import com.evvivel.enzo.view.settings.MileagePreferencesActivityMembersInjector;
import com.evvivel.enzo.view.trips.edit.TripEditFragment;
import com.evvivel.enzo.view.trips.edit.TripsEditFragmentMembersInjector;
import com.evvivel.enzo.view.trips.edit.TripEditViewModel;
import com.evvivel.enzo.view.trips.edit.TripsEditViewModelFactory;
import com.evvivel.enzo.view.trips.edit.map.TripsFullMapActivity;
import com.evvivel.enzo.view.trips.edit.map.TripsFullMapActivityMembersInjector;
import com.evvivel.enzo.view.trips.edit.map.TripsFullMapViewModel;
import com.evvivel.enzo.view.trips.edit.map.TripsFullMapViewModelFactory;
import com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment;
import com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragmentMembersInjector;
import com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsViewModel;
import com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsViewModelFactory;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import api.request.ApiRequestManager;
import app.invoice.repository.AccountPreferences;
import app.invoice.repository.AvatarRepository;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.SyncTripsRepository;
import app.invoice.repository.TimerRepository;
import e.b.c.c.b.AppGlobalComponent;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

/**
 * The provider fields are assigned only in initialize and never reassigned afterwards. One
 * component instance therefore keeps the same memoized DAOs, preferences, repositories and
 * ViewModelFactory for its whole life.
 */
public final class AppComponentImpl implements AppComponentProvider {
  private Provider<AbilitiesManager> abilitiesManagerProvider;

  private Provider<ApiRequestManager> apiRequestManagerProvider;

  private Provider<MeManager> meManagerProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<TripDao> tripDaoProvider;

  private Provider<SegmentDao> reviewedTripDaoProvider;

  private Provider<TripRemoteDataSource> apiRequestRepositoryFactoryProvider;

  private Provider<TripsRepository> tripRepositoryProvider;

  private Provider<Context> contextProvider;

  private Provider<AccountPreferences> accountPreferencesProvider;

  private Provider<TripsViewModel> tripsViewModelProvider;

  private Provider<SyncTripsRepository> syncTripsRepositoryProvider;

  private Provider<AvatarRepository> avatarRepositoryProvider;

  private Provider<ClientRepository> clientRepositoryProvider;

  private Provider<TimerRepository> timerRepositoryProvider;

  private Provider<CoroutineScope> ioCoroutineScopeProvider;

  private Provider<UnreviewedTripsViewModel> unreviewedTripsViewModelProvider;

  private Provider<ReviewedTripsViewModel> reviewedTripsViewModelProvider;

  private Provider<TripEditViewModel> tripEditViewModelProvider;

  private Provider<TripsFullMapViewModel> tripsFullMapViewModelProvider;

  /**
   * Keyed by view-model class, with the provider for that class as the value; initialize fills it
   * with exactly five entries.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorMap;

  /**
   * Memoized with DoubleCheck, so every fragment and activity injected by this component receives
   * the same ViewModelFactory instance.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Kept so field injection can ask the module for a coroutine scope directly, outside the
   * provider graph.
   */
  private final AppModule appModule;

  /**
   * Read again on every injection, so values not routed through a memoized provider are fetched
   * fresh each time.
   */
  private final AppGlobalComponent appGlobalComponent;

  private AppComponentImpl(
      AppModule appModule, AppGlobalComponent appGlobalComponentParam) {
    this.appModule = appModule;
    this.appGlobalComponent = appGlobalComponentParam;
    // The fields are set before the wiring runs, although initialize itself reads only its
    // parameters.
    initialize(appModule, appGlobalComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new DispatchingAndroidInjector with empty injector-factory maps on every call, so
   * App receives one with no bindings registered.
   */
  private DispatchingAndroidInjector<Object> injectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Returns a new TripRemoteDataSource on every call; checkNotNullFromComponent throws
   * NullPointerException if the global component returns a null ApiRequestManager.
   */
  private TripRemoteDataSource apiRequestRepositoryFactory() {
    return new TripRemoteDataSource(Preconditions.checkNotNullFromComponent(appGlobalComponent.getApiRequestManager()));
  }

  /**
   * Builds a fresh TripsRepository per call and is used only for TripsFragment injection. The
   * managers are read from the global component each time, while both DAOs come from memoized
   * providers and so are shared. The result is a separate object from anything
   * tripRepositoryProvider yields.
   */
  private TripsRepository tripRepository() {
    return new TripsRepository(Preconditions.checkNotNullFromComponent(appGlobalComponent.getAbilitiesManager()),
        Preconditions.checkNotNullFromComponent(appGlobalComponent.getApiRequestManager()),
        Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()),
        tripDaoProvider.get(), reviewedTripDaoProvider.get(), apiRequestRepositoryFactory());
  }

  /**
   * The raw Provider casts in the map builder below are what need the unchecked and rawtypes
   * suppression.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final AppModule appModule,
      final AppGlobalComponent appGlobalComponentParam) {
    // Order matters here: each create call receives the current value of the provider fields it
    // depends on. A dependency must therefore be assigned before the line that uses it, or the
    // factory would capture null. These adapters read the global component lazily, on each get.
    this.abilitiesManagerProvider = new AbilitiesManagerProvider(appGlobalComponentParam);
    this.apiRequestManagerProvider = new ApiRequestManagerProvider(appGlobalComponentParam);
    this.meManagerProvider = new MeManagerProvider(appGlobalComponentParam);
    this.appDatabaseProvider = new AppDatabaseProvider(appGlobalComponentParam);
    // DoubleCheck memoizes: the first get asks the factory for the DAO, and later calls return
    // that same instance. The database is not touched until a DAO is first needed.
    this.tripDaoProvider = DoubleCheck.provider(TripDaoFactory.create(appModule, appDatabaseProvider));
    this.reviewedTripDaoProvider = DoubleCheck.provider(ReviewedTripDaoFactory.create(appModule, appDatabaseProvider));
    // Not wrapped in DoubleCheck, so this component does not cache what it yields.
    this.apiRequestRepositoryFactoryProvider = ApiRequestRepositoryFactory.create(apiRequestManagerProvider);
    // Fully qualified to tell it apart from the imported di2 TripRepositoryFactory used for the
    // timer repository below.
    this.tripRepositoryProvider = com.evvivel.enzo.trips2.TripRepositoryFactory.create(abilitiesManagerProvider, apiRequestManagerProvider,
        meManagerProvider, tripDaoProvider, reviewedTripDaoProvider, apiRequestRepositoryFactoryProvider);
    this.contextProvider = new ContextProvider(appGlobalComponentParam);
    // Memoized and shared by PullDataWorker injection and four of the five view-model providers.
    this.accountPreferencesProvider = DoubleCheck.provider(SettingsFactory.create(appModule, contextProvider));
    this.tripsViewModelProvider = TripsPresenterFactory.create(tripRepositoryProvider, meManagerProvider, accountPreferencesProvider);
    this.syncTripsRepositoryProvider = new SyncTripsRepositoryProvider(appGlobalComponentParam);
    this.avatarRepositoryProvider = new AvatarRepositoryProvider(appGlobalComponentParam);
    // Consumes avatarRepositoryProvider, which is why that adapter is assigned on the previous
    // line.
    this.clientRepositoryProvider = DoubleCheck.provider(RepositoryFactory.create(appModule,
        apiRequestManagerProvider, meManagerProvider, appDatabaseProvider, contextProvider, avatarRepositoryProvider));
    // Built through the di2 TripRepositoryFactory and memoized; it must follow
    // clientRepositoryProvider, which it consumes.
    this.timerRepositoryProvider = DoubleCheck.provider(TripRepositoryFactory.create(appModule,
        apiRequestManagerProvider, meManagerProvider, appDatabaseProvider, contextProvider, clientRepositoryProvider));
    // Not memoized; the fragment injectors below bypass this provider and call
    // provideCoroutineScope on the module directly.
    this.ioCoroutineScopeProvider = IoCoroutineScopeFactory.create(appModule);
    // The view-model providers are not memoized by this component, but they reuse the memoized
    // DAOs, preferences and timer repository underneath.
    this.unreviewedTripsViewModelProvider = UnreviewedTripsViewModelFactory.create(tripRepositoryProvider,
        syncTripsRepositoryProvider, accountPreferencesProvider, timerRepositoryProvider, abilitiesManagerProvider,
        meManagerProvider, ioCoroutineScopeProvider);
    this.reviewedTripsViewModelProvider = ReviewedTripsPresenterFactory.create(tripRepositoryProvider,
        syncTripsRepositoryProvider, ioCoroutineScopeProvider, accountPreferencesProvider, abilitiesManagerProvider,
        meManagerProvider);
    this.tripEditViewModelProvider = TripsEditViewModelFactory.create(tripRepositoryProvider, accountPreferencesProvider,
        syncTripsRepositoryProvider, contextProvider, ioCoroutineScopeProvider);
    this.tripsFullMapViewModelProvider = TripsFullMapViewModelFactory.create(tripRepositoryProvider);
    // builder(5) sizes the map for the five entries put below. The raw casts are needed because a
    // Provider of a concrete view model is not a Provider of ViewModel under Java generics. Only
    // providers are stored, so no view model is created here.
    this.creatorMap = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(5)
        .put(TripsViewModel.class, (Provider) tripsViewModelProvider)
        .put(UnreviewedTripsViewModel.class, (Provider) unreviewedTripsViewModelProvider)
        .put(ReviewedTripsViewModel.class, (Provider) reviewedTripsViewModelProvider)
        .put(TripEditViewModel.class, (Provider) tripEditViewModelProvider)
        .put(TripsFullMapViewModel.class, (Provider) tripsFullMapViewModelProvider)
        .build();
    // Wraps creatorMap, so it must be assigned after it; DoubleCheck makes the factory a single
    // shared instance.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryProvider.create(creatorMap));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  private App injectApp(App instance) {
    // Each inject(App) call hands App a freshly created injector from injectorOfObject.
    AppMembersInjector.injectDispatchingAndroidInjector(instance, injectorOfObject());
    return instance;
  }

  @Override
  public void injectTripRepository(TripRepository tripRepositoryParam) {
    injectTripRepository2(tripRepositoryParam);
  }

  private TripRepository injectTripRepository2(TripRepository instance) {
    // TripRepository is a distinct type from TripsRepository and receives only the MeManager.
    DataManagerMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    return instance;
  }

  @Override
  public void injectMileagePreferencesActivity(MileagePreferencesActivity activity) {
    injectMileagePreferencesActivity2(activity);
  }

  private MileagePreferencesActivity injectMileagePreferencesActivity2(
      MileagePreferencesActivity instance) {
    MileagePreferencesActivityMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    MileagePreferencesActivityMembersInjector.injectAbilitiesManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAbilitiesManager()));
    // The interaction holder comes straight from the global component on each injection and is
    // not cached here.
    MileagePreferencesActivityMembersInjector.injectLocationUpdatesManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getInteractionHolder()));
    return instance;
  }

  @Override
  public void injectTripLogic(TripLogic tripLogic) {
    injectTripLogic2(tripLogic);
  }

  private TripLogic injectTripLogic2(TripLogic instance) {
    // Reads the database straight from the global component rather than through
    // appDatabaseProvider; both end at the same getter.
    TripLogicMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    TripLogicMembersInjector.injectAppDatabase(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAppDatabase()));
    return instance;
  }

  @Override
  public void injectPullDataWorker(PullDataWorker pullDataRetriever) {
    injectPullDataWorker2(pullDataRetriever);
  }

  private PullDataWorker injectPullDataWorker2(PullDataWorker instance) {
    // The worker's trip repository slot receives the SyncTripsRepository.
    PullDataWorkerMembersInjector.injectTripRepository(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getSyncTripsRepository()));
    // The worker's user-info slot receives the memoized AccountPreferences shared with the view
    // models.
    PullDataWorkerMembersInjector.injectUserInfoRepository(instance, accountPreferencesProvider.get());
    return instance;
  }

  @Override
  public void injectPushDataWorker(PushDataWorker pushDataWorker) {
    injectPushDataWorker2(pushDataWorker);
  }

  private PushDataWorker injectPushDataWorker2(PushDataWorker instance) {
    PushDataWorkerMembersInjector.injectTripRepository(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getSyncTripsRepository()));
    // The memoized TripDao, the same instance the trip repositories use.
    PushDataWorkerMembersInjector.injectTripDao(instance, tripDaoProvider.get());
    PushDataWorkerMembersInjector.injectApiRequestManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getApiRequestManager()));
    PushDataWorkerMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    return instance;
  }

  @Override
  public void injectLocationPermissionModalActivity(
      LocationPermissionModalActivity locationPermissionModalActivity) {
    injectLocationPermissionModalActivity2(locationPermissionModalActivity);
  }

  private LocationPermissionModalActivity injectLocationPermissionModalActivity2(
      LocationPermissionModalActivity instance) {
    // Same three dependencies as ValuePropModalActivity below, each fetched and null-checked again
    // on every injection.
    LocationPermissionModalActivityMembersInjector.injectAbilitiesManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAbilitiesManager()));
    LocationPermissionModalActivityMembersInjector.injectAnalyticsDispatcher(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAnalyticsTracker()));
    LocationPermissionModalActivityMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    return instance;
  }

  @Override
  public void injectValuePropModalActivity(ValuePropModalActivity activity) {
    injectValuePropModalActivity2(activity);
  }

  private ValuePropModalActivity injectValuePropModalActivity2(ValuePropModalActivity instance) {
    ValuePropModalActivityMembersInjector.injectAbilitiesManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAbilitiesManager()));
    ValuePropModalActivityMembersInjector.injectAnalyticsDispatcher(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAnalyticsTracker()));
    ValuePropModalActivityMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    return instance;
  }

  @Override
  public void injectTripsFragment(TripsFragment tripsFragment) {
    injectTripsFragment2(tripsFragment);
  }

  private TripsFragment injectTripsFragment2(TripsFragment instance) {
    // Unlike the other fragments, TripsFragment also gets a TripsRepository built fresh by
    // tripRepository() and an ApiRequestManager.
    TripsFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Bypasses ioCoroutineScopeProvider, so every injection asks AppModule for a scope again.
    TripsFragmentMembersInjector.injectIoCoroutineScope(instance, IoCoroutineScopeFactory.provideCoroutineScope(appModule));
    TripsFragmentMembersInjector.injectTripRepository(instance, tripRepository());
    TripsFragmentMembersInjector.injectApiRequestManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getApiRequestManager()));
    TripsFragmentMembersInjector.injectAnalyticsDispatcher(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAnalyticsTracker()));
    TripsFragmentMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    return instance;
  }

  @Override
  public void injectUnreviewedTripsFragment(UnreviewedTripsFragment unreviewedTripsFragment) {
    injectUnreviewedTripsFragment2(unreviewedTripsFragment);
  }

  private UnreviewedTripsFragment injectUnreviewedTripsFragment2(UnreviewedTripsFragment instance) {
    UnreviewedTripsFragmentMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    // Gets the same shared ViewModelFactory as TripsFragment, so view models for both resolve
    // through one creator map.
    UnreviewedTripsFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    UnreviewedTripsFragmentMembersInjector.injectIoCoroutineScope(instance, IoCoroutineScopeFactory.provideCoroutineScope(appModule));
    UnreviewedTripsFragmentMembersInjector.injectAnalyticsDispatcher(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAnalyticsTracker()));
    return instance;
  }

  @Override
  public void injectReviewedTripsFragment(ReviewedTripsFragment reviewedTripsFragment) {
    injectReviewedTripsFragment2(reviewedTripsFragment);
  }

  private ReviewedTripsFragment injectReviewedTripsFragment2(ReviewedTripsFragment instance) {
    ReviewedTripsFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ReviewedTripsFragmentMembersInjector.injectMeManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager()));
    // Only this fragment receives a session manager; a null from the global component throws
    // NullPointerException.
    ReviewedTripsFragmentMembersInjector.injectSessionManager(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getSessionManager()));
    ReviewedTripsFragmentMembersInjector.injectIoCoroutineScope(instance, IoCoroutineScopeFactory.provideCoroutineScope(appModule));
    ReviewedTripsFragmentMembersInjector.injectAnalyticsDispatcher(instance, Preconditions.checkNotNullFromComponent(appGlobalComponent.getAnalyticsTracker()));
    return instance;
  }

  @Override
  public void injectTripEditFragment(TripEditFragment tripEditFragment) {
    injectTripEditFragment2(tripEditFragment);
  }

  private TripEditFragment injectTripEditFragment2(TripEditFragment instance) {
    // TripEditFragment and TripsFullMapActivity receive only the shared ViewModelFactory.
    TripsEditFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectTripsFullMapActivity(TripsFullMapActivity tripsFullMapActivity) {
    injectTripsFullMapActivity2(tripsFullMapActivity);
  }

  private TripsFullMapActivity injectTripsFullMapActivity2(TripsFullMapActivity instance) {
    TripsFullMapActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Each adapter like this holds the global component and forwards every get to one getter without
   * caching. A null result throws NullPointerException via checkNotNullFromComponent.
   */
  private static class AvatarRepositoryProvider implements Provider<AvatarRepository> {
    private final AppGlobalComponent appGlobalComponent;

    AvatarRepositoryProvider(AppGlobalComponent appGlobalComponent) {
      this.appGlobalComponent = appGlobalComponent;
    }

    @Override
    public AvatarRepository get() {
      return Preconditions.checkNotNullFromComponent(appGlobalComponent.getAvatarRepository());
    }
  }

  private static class SyncTripsRepositoryProvider implements Provider<SyncTripsRepository> {
    private final AppGlobalComponent appGlobalComponent;

    SyncTripsRepositoryProvider(AppGlobalComponent appGlobalComponent) {
      this.appGlobalComponent = appGlobalComponent;
    }

    @Override
    public SyncTripsRepository get() {
      return Preconditions.checkNotNullFromComponent(appGlobalComponent.getSyncTripsRepository());
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppGlobalComponent appGlobalComponent;

    ContextProvider(AppGlobalComponent appGlobalComponent) {
      this.appGlobalComponent = appGlobalComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(appGlobalComponent.getContext());
    }
  }

  private static class AppDatabaseProvider implements Provider<AppDatabase> {
    private final AppGlobalComponent appGlobalComponent;

    AppDatabaseProvider(AppGlobalComponent appGlobalComponent) {
      this.appGlobalComponent = appGlobalComponent;
    }

    @Override
    public AppDatabase get() {
      return Preconditions.checkNotNullFromComponent(appGlobalComponent.getAppDatabase());
    }
  }

  private static class MeManagerProvider implements Provider<MeManager> {
    private final AppGlobalComponent appGlobalComponent;

    MeManagerProvider(AppGlobalComponent appGlobalComponent) {
      this.appGlobalComponent = appGlobalComponent;
    }

    @Override
    public MeManager get() {
      return Preconditions.checkNotNullFromComponent(appGlobalComponent.getMeManager());
    }
  }

  private static class ApiRequestManagerProvider implements Provider<ApiRequestManager> {
    private final AppGlobalComponent appGlobalComponent;

    ApiRequestManagerProvider(AppGlobalComponent appGlobalComponent) {
      this.appGlobalComponent = appGlobalComponent;
    }

    @Override
    public ApiRequestManager get() {
      return Preconditions.checkNotNullFromComponent(appGlobalComponent.getApiRequestManager());
    }
  }

  private static class AbilitiesManagerProvider implements Provider<AbilitiesManager> {
    private final AppGlobalComponent appGlobalComponent;

    AbilitiesManagerProvider(AppGlobalComponent appGlobalComponent) {
      this.appGlobalComponent = appGlobalComponent;
    }

    @Override
    public AbilitiesManager get() {
      return Preconditions.checkNotNullFromComponent(appGlobalComponent.getAbilitiesManager());
    }
  }

  /**
   * Collects the two inputs the component constructor needs; only the global component can be set
   * from outside.
   */
  public static final class Builder {
    private AppModule appModule;
    private AppGlobalComponent appGlobalComponent;

    public AppComponentProvider build() {
      // No method sets appModule, so build always creates a new AppModule.
      if (appModule == null) {
        appModule = new AppModule();
      }
      // Throws IllegalStateException if appGlobalComponent was never set.
      Preconditions.checkBuilderRequirement(appGlobalComponent, AppGlobalComponent.class);
      return new AppComponentImpl(appModule, appGlobalComponent);
    }

    public Builder appGlobalComponent(AppGlobalComponent appGlobalComponent) {
      // Rejects null at once with NullPointerException and returns this for chaining.
      this.appGlobalComponent = Preconditions.checkNotNull(appGlobalComponent);
      return this;
    }

    /**
     * Private so builders come only from AppComponentImpl.builder().
     */
    private Builder() {}
  }
}
