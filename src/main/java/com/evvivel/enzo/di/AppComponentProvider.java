/*
 * Lists every class the mileage component can inject and returns the component through Holder,
 * which caches it alongside the global component it was built from. Callers such as TripsFragment
 * call get() and then their own inject method in their setup, before reading any @Inject field.
 */
package com.evvivel.enzo.di;

import com.evvivel.enzo.App;
import com.evvivel.enzo.TripLogic;
import com.evvivel.enzo.sync.PullDataWorker;
import com.evvivel.enzo.sync.PushDataWorker;
import com.evvivel.enzo.trips.TripRepository;
import com.evvivel.enzo.trips2.TripsFragment;
import com.evvivel.enzo.view.modal.LocationPermissionModalActivity;
import com.evvivel.enzo.view.modal.ValuePropModalActivity;
import com.evvivel.enzo.view.settings.MileagePreferencesActivity;
import com.evvivel.enzo.view.trips.edit.TripEditFragment;
import com.evvivel.enzo.view.trips.edit.map.TripsFullMapActivity;
import com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragment;
import com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment;

import app.di3.GlobalComponentHolder;
import e.b.c.c.b.AppGlobalComponent;

/**
 * The mileage component. get() builds it once from the app's global component, on first use.
 */
public interface AppComponentProvider {

  void inject(App app);

  void injectTripRepository(TripRepository tripRepository);

  void injectMileagePreferencesActivity(MileagePreferencesActivity activity);

  void injectTripLogic(TripLogic tripLogic);

  void injectPullDataWorker(PullDataWorker pullDataWorker);

  void injectPushDataWorker(PushDataWorker pushDataWorker);

  void injectLocationPermissionModalActivity(LocationPermissionModalActivity activity);

  void injectValuePropModalActivity(ValuePropModalActivity activity);

  void injectTripsFragment(TripsFragment tripsFragment);

  void injectUnreviewedTripsFragment(UnreviewedTripsFragment unreviewedTripsFragment);

  void injectReviewedTripsFragment(ReviewedTripsFragment reviewedTripsFragment);

  void injectTripEditFragment(TripEditFragment tripEditFragment);

  void injectTripsFullMapActivity(TripsFullMapActivity tripsFullMapActivity);

  static AppComponentProvider get() {
    return Holder.get();
  }

  /**
   * Both fields change only inside the synchronized get, so no thread sees a component paired with
   * the wrong global component.
   */
  final class Holder {
    private static AppComponentProvider component;
    private static AppGlobalComponent builtFrom;

    // Built again only when the app's global component is a new one (a new application instance).
    static synchronized AppComponentProvider get() {
      AppGlobalComponent global = GlobalComponentHolder.getGlobalComponent();
      // The test is by reference, so an equal but distinct global component still forces a
      // rebuild. Example: the first call builds; later calls with the same global component return
      // the cache; once GlobalComponentHolder returns a new instance, the next call builds again
      // and drops the old component.
      if (component == null || builtFrom != global) {
        component = AppComponentImpl.builder()
            .appGlobalComponent(global)
            .build();
        builtFrom = global;
      }
      return component;
    }

    /**
     * Not instantiable; only the static state is used.
     */
    private Holder() {}
  }
}
