/*
 * Supplies a DashboardRepository that needs no inputs, obtained from
 * EstimateRepositoryFactory.provideNoBillRepository. The factory has no state, so one shared
 * instance of it is kept in a nested holder class.
 */
package app.di.factories;

import app.invoice.repository.DashboardRepository;

import dagger.internal.Factory;

public final class SingletonServiceFactory implements Factory<DashboardRepository> {
    public static DashboardRepository provideDataService() {
        return EstimateRepositoryFactory.provideNoBillRepository();
    }

    @Override
    public DashboardRepository get() {
        // Calls the delegate again on every get call; repeated calls are not guaranteed to return
        // the same repository.
        return provideDataService();
    }

    public static SingletonServiceFactory getInstance() {
        // The holder's static field is initialised only when this method first touches
        // InstanceHolder, and class initialisation runs once, so every caller receives the same
        // factory object.
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final SingletonServiceFactory instance = new SingletonServiceFactory();
    }
}
