/*
 * Wires screens, presenters and workers to their dependencies by direct field writes or through
 * members injectors. g is the single source of every app-wide object. First build the component
 * with Builder.globalComponent(...).build(). App-wide targets can then be injected directly. For a
 * feature screen, call a factory method such as invoiceComponent(...) to get its injector, then
 * call that injector's inject method. Nothing is cached here: each value is fetched from g or a
 * static provider at the moment of injection, so two injections can receive different repository
 * objects.
 */
package app.di.component;

import android.content.res.Resources;

import app.di.factories.AvatarModule;
import app.di.factories.CategoryRepositoryFactory;
import app.di.factories.CoreRepositoryFactory;
import app.di.factories.EstimateRepositoryFactory;
import app.di.factories.FeatureFlagRepositoryFactory;
import app.di.factories.InvoiceRepositoryFactory;
import app.di.factories.PreferencesRepositoryFactory;
import app.di.factories.PreferencesStoreFactory;
import app.di.factories.RepositoryModuleA;
import app.di.factories.RepositoryModuleB;
import app.di.factories.RepositoryModuleC;
import app.di.factories.RepositoryModuleD;
import app.di.factories.RepositoryModuleE;
import app.di.factories.SessionRepositoryFactory;
import app.di.factories.TimeTrackingRepositoryFactory;
import app.di.module.RepositoryModule;

import dagger.internal.Preconditions;

import e.b.c.c.b.AppGlobalComponent;

/**
 * The feature graph, written in the form of Dagger's generated code: the root injector fills the
 * app-wide targets from the global component, and each factory method returns a feature
 * injector whose repositories come from the module objects it is given (and from the shared
 * module objects for the rest). Repositories are unscoped: each injection builds its own.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Set once by the constructor and read on every injection; the inner feature injectors reach
     * it through the enclosing instance.
     */
    private final AppGlobalComponent g;

    /**
     * Private, so the only way in is Builder.build, which has already checked that the global
     * component is set.
     */
    private AppComponentImpl(AppGlobalComponent globalComponent) {
        this.g = globalComponent;
    }

    /**
     * Returns a builder with no global component; build fails until globalComponent is given.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Makes the same assignment as injectAppRater. Both entry points leave AppRater holding what
     * g.getApiRequestManager returns.
     */
    @Override
    public void injectView(com.evvivel.andromeda.view.AppRater instance) {
        instance.ratingState = g.getApiRequestManager();
    }

    @Override
    public void injectHelper(com.evvivel.andromeda.ui.serverswitch.LoginTypeFragment instance) {
        instance.sessionManager = g.getApiServices();
    }

    /**
     * Fills the five fields shared by the activities. The bottom navigation, main, login, profile
     * and launch injectors repeat these assignments rather than calling this method, so a new base
     * field has to be added to each of them as well.
     */
    @Override
    public void injectBaseActivity(com.evvivel.andromeda.ui.common.BaseActivity instance) {
        instance.sessionManager = g.getSessionManager();
        instance.meManager = g.getMeManager();
        instance.analyticsDispatcher = g.getAnalyticsTracker();
        instance.apiRequestManager = g.getApiRequestManager();
        instance.permissionAbilities = g.getAbilitiesManager();
    }

    /**
     * Sets feature flags first, then the same five base-activity fields as injectBaseActivity.
     */
    @Override
    public void injectBottomNavigationActivity(com.evvivel.andromeda.ui.common.BottomNavigationActivity instance) {
        instance.featureFlagManager = g.getFeatureFlagManager();
        instance.sessionManager = g.getSessionManager();
        instance.meManager = g.getMeManager();
        instance.analyticsDispatcher = g.getAnalyticsTracker();
        instance.apiRequestManager = g.getApiRequestManager();
        instance.permissionAbilities = g.getAbilitiesManager();
    }

    @Override
    public void injectAttachmentsLayout(com.evvivel.andromeda.view.attachments.AttachmentsLayout instance) {
        instance.settings = g.getApiRequestManager();
    }

    /**
     * Delegates to the fragment's own members injector, so that injector, not this class, decides
     * where the session manager is stored. The expense edit and detail fragments below are handled
     * the same way.
     */
    @Override
    public void injectInvoiceEditSection2(com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment instance) {
        com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragmentMembersInjector.injectSessionManager(instance, g.getSessionManager());
    }

    /**
     * The invoice and estimate list view holders get the same pair from g: the session manager and
     * the resources.
     */
    @Override
    public void injectInvoiceListScreen(com.evvivel.andromeda.ui.invoice.list.InvoiceListItemViewHolder instance) {
        instance.sessionManager = g.getSessionManager();
        instance.resources = g.getResources();
    }

    @Override
    public void injectEstimateListFragment(com.evvivel.andromeda.ui.estimates.list.EstimateListViewHolder instance) {
        instance.sessionManager = g.getSessionManager();
        instance.resources = g.getResources();
    }

    /**
     * Gives only app-wide objects from g; no repository is built, so injecting the setup presenter
     * creates nothing new.
     */
    @Override
    public void injectSetup(com.evvivel.andromeda.ui.login.setup.SetupBasePresenter instance) {
        instance.meManager = g.getMeManager();
        instance.analyticsDispatcher = g.getAnalyticsTracker();
        instance.abilitiesManager = g.getAbilitiesManager();
        instance.resources = g.getResources();
    }

    /**
     * Assigns eight values from g, among them the trip sync repository and the shared preferences.
     * No repository is built here, unlike in the feature injectors.
     */
    @Override
    public void injectSettings(com.evvivel.andromeda.ui.settings.SettingsPresenter instance) {
        instance.apiRequestManager = g.getApiRequestManager();
        instance.meManager = g.getMeManager();
        instance.analyticsDispatcher = g.getAnalyticsTracker();
        instance.sessionManager = g.getSessionManager();
        instance.abilitiesManager = g.getAbilitiesManager();
        instance.syncTripsRepository = g.getSyncTripsRepository();
        instance.featureFlagManager = g.getFeatureFlagManager();
        instance.sharedPreferences = g.getSharedPreferences();
    }

    @Override
    public void injectEstimateEditSection(com.evvivel.andromeda.ui.estimates.edit.EstimateEditFragment instance) {
        instance.sessionManager = g.getSessionManager();
    }

    /**
     * Like SettingsPresenter, the company settings presenter takes its trip repository straight
     * from g, not from a module provider.
     */
    @Override
    public void injectCompanySettings(com.evvivel.andromeda.ui.settings.companysettings.CompanySettingsPresenter instance) {
        instance.meManager = g.getMeManager();
        instance.apiRequestManager = g.getApiRequestManager();
        instance.syncTripRepository = g.getSyncTripsRepository();
        instance.resources = g.getResources();
    }

    @Override
    public void injectInvoiceListFragment(com.evvivel.andromeda.ui.invoice.list.InvoiceListFragment instance) {
        // The invoice list fragment gets only the Me manager and the analytics dispatcher; its
        // presenter is filled separately, by PaymentInjector.injectInvoiceList.
        instance.meManager = g.getMeManager();
        instance.analyticsDispatcher = g.getAnalyticsTracker();
    }

    @Override
    public void injectExpenseEditScreen(com.evvivel.andromeda.ui.expense.edit.ExpenseEditFragment instance) {
        com.evvivel.andromeda.ui.expense.edit.ExpenseEditFragmentMembersInjector.injectSessionManager(instance, g.getSessionManager());
    }

    @Override
    public void injectExpenseDetailSection(com.evvivel.andromeda.ui.expense.detail.ExpenseDetailFragment instance) {
        com.evvivel.andromeda.ui.expense.detail.ExpenseDetailFragmentMembersInjector.injectSessionManager(instance, g.getSessionManager());
    }

    @Override
    public void injectInvoicePaymentSetting(com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionFragment instance) {
        instance.meManager = g.getMeManager();
        instance.analyticsDispatcher = g.getAnalyticsTracker();
    }

    /**
     * Resources and abilities reach the time entry view holder through its members injector, in
     * that order.
     */
    @Override
    public void injectLoginScreen(com.evvivel.andromeda.ui.timeentry.list.TimeEntryViewHolder instance) {
        com.evvivel.andromeda.ui.timeentry.list.TimeEntryViewHolderMembersInjector.injectResources(instance, g.getResources());
        com.evvivel.andromeda.ui.timeentry.list.TimeEntryViewHolderMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
    }

    /**
     * Accepts the client view holder but assigns nothing, so calling it leaves the holder
     * unchanged.
     */
    @Override
    public void injectClientListScreen(com.evvivel.andromeda.ui.client.list.ClientViewHolder instance) {
    }

    @Override
    public void injectSupport(com.evvivel.andromeda.ui.support.CustomerSupportPresenter instance) {
        instance.tracker = g.getApiRequestManager();
        instance.sessionManager = g.getSessionManager();
    }

    @Override
    public void injectGenericScreen(com.evvivel.andromeda.ui.producttour.ProductTourPresenterImpl instance) {
        com.evvivel.andromeda.ui.producttour.ProductTourPresenterMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
        com.evvivel.andromeda.ui.producttour.ProductTourPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
    }

    /**
     * The application gets the session manager, the analytics dispatcher and a logcat writer. The
     * writer is whatever g.getNoOpHandler returns.
     */
    @Override
    public void injectApplication(com.evvivel.andromeda.global.EvviVelApplication instance) {
        com.evvivel.andromeda.global.EvviVelApplicationMembersInjector.injectSessionManager(instance, g.getSessionManager());
        com.evvivel.andromeda.global.EvviVelApplicationMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
        com.evvivel.andromeda.global.EvviVelApplicationMembersInjector.injectLogcatWriter(instance, g.getNoOpHandler());
    }

    /**
     * The battery worker receives its four dependencies through its members injector. None of them
     * is a repository, so injecting it builds no database-backed object.
     */
    @Override
    public void injectBatteryWorker(com.evvivel.andromeda.util.battery.BatteryMonitoringWorker instance) {
        com.evvivel.andromeda.util.battery.BatteryMonitoringWorker_MembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
        com.evvivel.andromeda.util.battery.BatteryMonitoringWorker_MembersInjector.injectFeatureFlagManager(instance, g.getFeatureFlagManager());
        com.evvivel.andromeda.util.battery.BatteryMonitoringWorker_MembersInjector.injectMeManager(instance, g.getMeManager());
        com.evvivel.andromeda.util.battery.BatteryMonitoringWorker_MembersInjector.injectSessionManager(instance, g.getSessionManager());
    }

    /**
     * The welcome presenter needs only the analytics dispatcher.
     */
    @Override
    public void injectLoginKey(com.evvivel.andromeda.ui.login.welcome.WelcomePresenter instance) {
        instance.analyticsDispatcher = g.getAnalyticsTracker();
    }

    @Override
    public void injectAppRater(com.evvivel.andromeda.view.AppRater instance) {
        instance.ratingState = g.getApiRequestManager();
    }

    /**
     * Each call returns a new MainInjector bound to this component. The factory is null-checked at
     * once, so a missing factory fails here rather than at injection time.
     */
    @Override
    public MainInjector mainComponent(SessionRepositoryFactory sessionRepositoryFactory) {
        return new MainInjectorImpl(sessionRepositoryFactory);
    }

    /**
     * Like every factory method below, this returns a new injector per call that holds the modules
     * it was given.
     */
    @Override
    public LoginInjector loginComponent(PreferencesRepositoryFactory preferencesRepositoryFactory) {
        return new LoginInjectorImpl(preferencesRepositoryFactory);
    }

    /**
     * Both modules must be non-null. The payment injector built here fills the invoice send,
     * payment create and invoice list presenters.
     */
    @Override
    public PaymentInjector invoiceComponent(InvoiceRepositoryFactory invoiceRepositoryFactory, AvatarModule avatarModule) {
        return new PaymentInjectorImpl(invoiceRepositoryFactory, avatarModule);
    }

    @Override
    public ProfileInjector profileComponent(PreferencesStoreFactory preferencesStoreFactory) {
        return new ProfileInjectorImpl(preferencesStoreFactory);
    }

    @Override
    public LaunchInjector reportComponent(RepositoryModule repositoryModule) {
        return new LaunchInjectorImpl(repositoryModule);
    }

    @Override
    public ReportListInjector reportListComponent(FeatureFlagRepositoryFactory featureFlagRepositoryFactory) {
        return new ReportListInjectorImpl(featureFlagRepositoryFactory);
    }

    @Override
    public TimeEntryInjector timeEntryComponent(RepositoryModuleD repositoryModuleD, AvatarModule avatarModule) {
        return new TimeEntryInjectorImpl(repositoryModuleD, avatarModule);
    }

    @Override
    public ClientInjector clientComponent(AvatarModule avatarModule) {
        return new ClientInjectorImpl(avatarModule);
    }

    /**
     * All three modules are null-checked when the expense injector is built, before any expense
     * screen is injected.
     */
    @Override
    public ExpenseInjector expenseComponent(CoreRepositoryFactory coreRepositoryFactory, AvatarModule avatarModule, RepositoryModuleC repositoryModuleC) {
        return new ExpenseInjectorImpl(coreRepositoryFactory, avatarModule, repositoryModuleC);
    }

    @Override
    public ReportChartInjector launchComponent(RepositoryModuleB repositoryModuleB) {
        return new ReportChartInjectorImpl(repositoryModuleB);
    }

    @Override
    public EstimateInjector estimateComponent(EstimateRepositoryFactory estimateRepositoryFactory, AvatarModule avatarModule) {
        return new EstimateInjectorImpl(estimateRepositoryFactory, avatarModule);
    }

    @Override
    public ItemInjector itemComponent(CategoryRepositoryFactory categoryRepositoryFactory, AvatarModule avatarModule) {
        return new ItemInjectorImpl(categoryRepositoryFactory, avatarModule);
    }

    @Override
    public ActivityLogInjector activityLogComponent(RepositoryModuleA repositoryModuleA, AvatarModule avatarModule) {
        return new ActivityLogInjectorImpl(repositoryModuleA, avatarModule);
    }

    @Override
    public ReportInjector settingsComponent(RepositoryModuleE repositoryModuleE) {
        return new ReportInjectorImpl(repositoryModuleE);
    }

    @Override
    public InvoiceInjector invoiceDetailComponent(TimeTrackingRepositoryFactory timeTrackingRepositoryFactory) {
        return new InvoiceInjectorImpl(timeTrackingRepositoryFactory);
    }

    /**
     * Injects the verify-email presenter and the main activity; the session repositories of both
     * are built from g's request manager, session manager, Me manager and context.
     */
    private final class MainInjectorImpl implements MainInjector {
        private final SessionRepositoryFactory sessionRepositoryFactory;

        private MainInjectorImpl(SessionRepositoryFactory sessionRepositoryFactory) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null factory
            // stops the feature injector from being created at all.
            this.sessionRepositoryFactory = Preconditions.checkNotNull(sessionRepositoryFactory);
        }

        @Override
        public void injectVerifyEmail(com.evvivel.andromeda.ui.login.setup.verifyemail.VerifyEmailPresenter instance) {
            instance.meManager = g.getMeManager();
            instance.apiRequestManager = g.getApiRequestManager();
            // A session repository is built for this injection. The presenter's apiRequestManager
            // and the one handed to the repository both come from g.getApiRequestManager().
            instance.verifyRepository = SessionRepositoryFactory.provideSessionRepository(g.getApiRequestManager(), g.getSessionManager(), g.getMeManager(), g.getContext());
            instance.analyticsDispatcher = g.getAnalyticsTracker();
        }

        @Override
        public void injectMainActivity(com.evvivel.andromeda.ui.MainActivity instance) {
            // The main activity's two repositories are built and set first through its members
            // injector. Its five base-activity fields are then written directly, as in
            // injectBaseActivity.
            com.evvivel.andromeda.ui.MainActivityMembersInjector.injectItemRepository(instance, SessionRepositoryFactory.provideLedgerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.MainActivityMembersInjector.injectVerifyRepository(instance, SessionRepositoryFactory.provideSessionRepository(g.getApiRequestManager(), g.getSessionManager(), g.getMeManager(), g.getContext()));
            instance.sessionManager = g.getSessionManager();
            instance.meManager = g.getMeManager();
            instance.analyticsDispatcher = g.getAnalyticsTracker();
            instance.apiRequestManager = g.getApiRequestManager();
            instance.permissionAbilities = g.getAbilitiesManager();
        }

    }

    /**
     * Handles the login and signup screens; their repositories are built from
     * PreferencesRepositoryFactory's static providers.
     */
    private final class LoginInjectorImpl implements LoginInjector {
        private final PreferencesRepositoryFactory preferencesRepositoryFactory;

        private LoginInjectorImpl(PreferencesRepositoryFactory preferencesRepositoryFactory) {
            this.preferencesRepositoryFactory = Preconditions.checkNotNull(preferencesRepositoryFactory);
        }

        @Override
        public void injectLoginSection(com.evvivel.andromeda.ui.login.signup.SignupFragment instance) {
            // The signup fragment gets a preferences store built over g's shared preferences and
            // request manager. The login activity's store comes from a separate call in
            // injectLoginActivity.
            instance.identityManager = PreferencesRepositoryFactory.createPreferencesStore(g.getSharedPreferences(), g.getApiRequestManager());
            instance.abilitiesManager = g.getAbilitiesManager();
        }

        @Override
        public void injectLoginForm(com.evvivel.andromeda.ui.login.LoginPresenter instance) {
            com.evvivel.andromeda.ui.login.LoginPresenterMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
            com.evvivel.andromeda.ui.login.LoginPresenterMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
            // The login repository comes from provideAccountRepository, called with the same four
            // arguments the signup presenter's repository gets in injectLoginDetail.
            com.evvivel.andromeda.ui.login.LoginPresenterMembersInjector.injectLoginRepository(instance, PreferencesRepositoryFactory.provideAccountRepository(g.getApiRequestManager(), g.getSessionManager(), g.getMeManager(), g.getContext()));
            com.evvivel.andromeda.ui.login.LoginPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
            com.evvivel.andromeda.ui.login.LoginPresenterMembersInjector.injectSessionManager(instance, g.getSessionManager());
            com.evvivel.andromeda.ui.login.LoginPresenterMembersInjector.injectSharedPreferences(instance, g.getSharedPreferences());
            com.evvivel.andromeda.ui.login.LoginPresenterMembersInjector.injectSyncTripsRepository(instance, g.getSyncTripsRepository());
        }

        @Override
        public void injectLoginActivity(com.evvivel.andromeda.ui.login.LoginActivity instance) {
            // The identity store and the OAuth manager go through the activity's members injector.
            // The five base-activity fields follow, matching injectBaseActivity.
            com.evvivel.andromeda.ui.login.LoginActivityMembersInjector.injectIdentityManager(instance, PreferencesRepositoryFactory.createPreferencesStore(g.getSharedPreferences(), g.getApiRequestManager()));
            com.evvivel.andromeda.ui.login.LoginActivityMembersInjector.injectOAuthManager(instance, g.getOAuthManager());
            instance.sessionManager = g.getSessionManager();
            instance.meManager = g.getMeManager();
            instance.analyticsDispatcher = g.getAnalyticsTracker();
            instance.apiRequestManager = g.getApiRequestManager();
            instance.permissionAbilities = g.getAbilitiesManager();
        }

        @Override
        public void injectLoginDetail(com.evvivel.andromeda.ui.login.signup.SignupPresenter instance) {
            instance.loginRepository = PreferencesRepositoryFactory.provideAccountRepository(g.getApiRequestManager(), g.getSessionManager(), g.getMeManager(), g.getContext());
            instance.analyticsDispatcher = g.getAnalyticsTracker();
            instance.sessionManager = g.getSessionManager();
            instance.meManager = g.getMeManager();
        }

    }

    /**
     * Fills the invoice-side screens: sending invoices, creating payments and the invoice list.
     */
    private final class PaymentInjectorImpl implements PaymentInjector {
        private final InvoiceRepositoryFactory invoiceRepositoryFactory;
        private final AvatarModule avatarModule;

        private PaymentInjectorImpl(InvoiceRepositoryFactory invoiceRepositoryFactory, AvatarModule avatarModule) {
            this.invoiceRepositoryFactory = Preconditions.checkNotNull(invoiceRepositoryFactory);
            this.avatarModule = Preconditions.checkNotNull(avatarModule);
        }

        @Override
        public void injectInvoiceSend(com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter2 instance) {
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
            // bindInvoiceRepository wraps a newly provided invoice repository as the bulk
            // repository, so this send presenter works on invoices.
            // EstimateInjector.injectEstimateInvoiceSend fills the same presenter type with
            // estimates instead.
            instance.bulkRepository = InvoiceRepositoryFactory.bindInvoiceRepository(InvoiceRepositoryFactory.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            instance.dashboardRepository = InvoiceRepositoryFactory.provideBillRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.apiRequestManager = g.getApiRequestManager();
            instance.meManager = g.getMeManager();
            instance.analyticsDispatcher = g.getAnalyticsTracker();
        }

        @Override
        public void injectPaymentEdit(com.evvivel.andromeda.ui.payment.edit.PaymentCreatePresenter2 instance) {
            instance.resources = g.getResources();
            // The payment presenter's invoice, client and payment repositories are each built by
            // their own provider call.
            instance.invoiceRepository = InvoiceRepositoryFactory.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
            instance.paymentRepository = InvoiceRepositoryFactory.provideExpenseRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.connectivityManager = g.getConnectivityManager();
        }

        @Override
        public void injectInvoiceList(com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter2 instance) {
            instance.meManager = g.getMeManager();
            // The gateway repository's provider takes no database, only the request manager, the
            // Me manager and the context.
            instance.gatewayRepository = InvoiceRepositoryFactory.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getContext());
            instance.invoiceRepository = InvoiceRepositoryFactory.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
            instance.taxRepository = InvoiceRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.paymentRepository = InvoiceRepositoryFactory.provideExpenseRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.connectivityManager = g.getConnectivityManager();
            instance.resources = g.getResources();
            instance.abilitiesManager = g.getAbilitiesManager();
            // Must stay after the invoiceRepository assignment, because it copies that field; the
            // list and its bulk actions then use one repository object. Moved higher, it would
            // copy whatever the field held before.
            instance.bulkRepository = instance.invoiceRepository;
        }

    }

    /**
     * Fills the profile activity and its presenter, each with a preferences store from
     * PreferencesStoreFactory.
     */
    private final class ProfileInjectorImpl implements ProfileInjector {
        private final PreferencesStoreFactory preferencesStoreFactory;

        private ProfileInjectorImpl(PreferencesStoreFactory preferencesStoreFactory) {
            this.preferencesStoreFactory = Preconditions.checkNotNull(preferencesStoreFactory);
        }

        @Override
        public void injectMyProfileActivity(com.evvivel.andromeda.ui.profile.MyProfileActivity instance) {
            // The activity's preferences store and MyProfilePresenter2's store come from separate
            // createPreferencesStore calls. The base-activity fields follow as in
            // injectBaseActivity.
            instance.identityManager = PreferencesStoreFactory.createPreferencesStore(g.getSharedPreferences(), g.getApiRequestManager());
            instance.sessionManager = g.getSessionManager();
            instance.meManager = g.getMeManager();
            instance.analyticsDispatcher = g.getAnalyticsTracker();
            instance.apiRequestManager = g.getApiRequestManager();
            instance.permissionAbilities = g.getAbilitiesManager();
        }

        @Override
        public void injectProfileDetail(com.evvivel.andromeda.ui.profile.MyProfilePresenter2 instance) {
            instance.identityManager = PreferencesStoreFactory.createPreferencesStore(g.getSharedPreferences(), g.getApiRequestManager());
            instance.meManager = g.getMeManager();
            instance.resources = g.getResources();
        }

    }

    /**
     * Fills the launch presenter and the notifications presenter from RepositoryModule's static
     * providers.
     */
    private final class LaunchInjectorImpl implements LaunchInjector {
        private final RepositoryModule repositoryModule;

        private LaunchInjectorImpl(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
        }

        @Override
        public void injectLaunchScreen(com.evvivel.andromeda.ui.launch.LaunchPresenter instance) {
            // All eight of the launch presenter's dependencies go through its members injector.
            // Three of them, the notification, trips and user info repositories, come from
            // RepositoryModule's providers.
            com.evvivel.andromeda.ui.launch.LaunchPresenterMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
            com.evvivel.andromeda.ui.launch.LaunchPresenterMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
            com.evvivel.andromeda.ui.launch.LaunchPresenterMembersInjector.injectApiRequestManager(instance, g.getApiRequestManager());
            com.evvivel.andromeda.ui.launch.LaunchPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
            com.evvivel.andromeda.ui.launch.LaunchPresenterMembersInjector.injectNotificationRepository(instance, RepositoryModule.provideItemRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.launch.LaunchPresenterMembersInjector.injectSessionManager(instance, g.getSessionManager());
            // The trips repository is built from the abilities manager, the Me manager, the
            // request manager and the database, with no context.
            com.evvivel.andromeda.ui.launch.LaunchPresenterMembersInjector.injectTripsRepository(instance, RepositoryModule.provideAbilitiesManager(g.getAbilitiesManager(), g.getMeManager(), g.getApiRequestManager(), g.getAppDatabase()));
            com.evvivel.andromeda.ui.launch.LaunchPresenterMembersInjector.injectUserInfoRepository(instance, RepositoryModule.providePreferencesStore(g.getContext()));
        }

        @Override
        public void injectNotifications(com.evvivel.andromeda.ui.notifications.NotificationsPresenter instance) {
            instance.notificationRepository = RepositoryModule.provideItemRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            // notificationUtils is built from two fresh repositories, invoices and estimates,
            // passed to provideSalesRepository. The notification repository on the line above
            // comes from a separate call.
            instance.notificationUtils = RepositoryModule.provideSalesRepository(RepositoryModule.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), RepositoryModule.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
        }

    }

    /**
     * Fills the total-profit details presenter with its one repository.
     */
    private final class ReportListInjectorImpl implements ReportListInjector {
        private final FeatureFlagRepositoryFactory featureFlagRepositoryFactory;

        private ReportListInjectorImpl(FeatureFlagRepositoryFactory featureFlagRepositoryFactory) {
            this.featureFlagRepositoryFactory = Preconditions.checkNotNull(featureFlagRepositoryFactory);
        }

        @Override
        public void injectReportList(com.evvivel.andromeda.ui.dashboard.details.totalprofit.TotalProfitDetailsPresenter instance) {
            // Besides the usual four arguments, this provider takes the feature flag manager, the
            // same argument list that RepositoryModuleE.provideProfitLossRepository gets in
            // injectReport.
            instance.profitlossRepository = FeatureFlagRepositoryFactory.provideFeatureRepository(g.getApiRequestManager(), g.getMeManager(), g.getFeatureFlagManager(), g.getAppDatabase(), g.getContext());
        }

    }

    /**
     * Fills the launch activity and the time entry, timer, project and task presenters from
     * RepositoryModuleD and AvatarModule providers.
     */
    private final class TimeEntryInjectorImpl implements TimeEntryInjector {
        private final RepositoryModuleD repositoryModuleD;
        private final AvatarModule avatarModule;

        private TimeEntryInjectorImpl(RepositoryModuleD repositoryModuleD, AvatarModule avatarModule) {
            this.repositoryModuleD = Preconditions.checkNotNull(repositoryModuleD);
            this.avatarModule = Preconditions.checkNotNull(avatarModule);
        }

        @Override
        public void injectLaunchActivity(com.evvivel.andromeda.ui.launch.LaunchActivity instance) {
            // Six members-injector calls come first, then the feature flags and the five
            // base-activity fields, set the same way injectBottomNavigationActivity sets them.
            com.evvivel.andromeda.ui.launch.LaunchActivityMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
            com.evvivel.andromeda.ui.launch.LaunchActivityMembersInjector.injectAppDatabase(instance, g.getAppDatabase());
            com.evvivel.andromeda.ui.launch.LaunchActivityMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.launch.LaunchActivityMembersInjector.injectConnectivityManager(instance, g.getConnectivityManager());
            com.evvivel.andromeda.ui.launch.LaunchActivityMembersInjector.injectLocationUpdatesManager(instance, g.getInteractionHolder());
            // The timer repository gets its own client repository, from a separate
            // provideClientRepository call than the one injected into the activity just above.
            com.evvivel.andromeda.ui.launch.LaunchActivityMembersInjector.injectTimerRepository(instance, RepositoryModuleD.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository())));
            instance.featureFlagManager = g.getFeatureFlagManager();
            instance.sessionManager = g.getSessionManager();
            instance.meManager = g.getMeManager();
            instance.apiRequestManager = g.getApiRequestManager();
            instance.permissionAbilities = g.getAbilitiesManager();
        }

        @Override
        public void injectTimeEntryView(com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenter instance) {
            com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenterMembersInjector.injectSessionManager(instance, g.getSessionManager());
            // The time entry repository is composed from three repositories, for projects, tasks
            // and clients, passed in that order. injectTimeEntryEdit and injectTimeEntryHelper
            // build the same composition again for their presenters.
            com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenterMembersInjector.injectTimeEntryRepository(instance, RepositoryModuleD.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository())));
            com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenterMembersInjector.injectResources(instance, g.getResources());
        }

        @Override
        public void injectTimeEntryEdit(com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditPresenterImpl instance) {
            // The six BaseTimeEntryPresenter injections come first; the timer and floating timer
            // presenters use the same block. Passing this instance to that members injector
            // compiles only because TimeEntryEditPresenterImpl is a BaseTimeEntryPresenter.
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectResources(instance, g.getResources());
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectSharedPreferences(instance, g.getSharedPreferences());
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectProjectRepository(instance, RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectTaskRepository(instance, RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
            // This repository's project, task and client repositories come from separate provider
            // calls than those set into the base fields above. The presenter's projectRepository
            // is therefore a different object from the one inside timeEntryRepository.
            instance.timeEntryRepository = RepositoryModuleD.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            instance.meManager = g.getMeManager();
            instance.analyticsDispatcher = g.getAnalyticsTracker();
            instance.context = g.getContext();
        }

        @Override
        public void injectTimeEntryTimer(com.evvivel.andromeda.ui.timeentry.timer.TimerPresenterImpl instance) {
            // Uses the same base block as injectTimeEntryEdit, then sets a timer repository
            // instead of a time entry repository.
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectResources(instance, g.getResources());
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectSharedPreferences(instance, g.getSharedPreferences());
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectProjectRepository(instance, RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectTaskRepository(instance, RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
            instance.apiRequestManager = g.getApiRequestManager();
            instance.meManager = g.getMeManager();
            instance.timerRepository = RepositoryModuleD.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            instance.analyticsDispatcher = g.getAnalyticsTracker();
        }

        @Override
        public void injectTimeEntryProjects(com.evvivel.andromeda.ui.timeentry.projects.ProjectListPresenterImpl instance) {
            instance.projectRepository = RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
        }

        @Override
        public void injectTimeEntryTasks(com.evvivel.andromeda.ui.timeentry.tasks.TaskListPresenterImpl instance) {
            instance.taskRepository = RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
        }

        @Override
        public void injectTimeEntryTimerSection(com.evvivel.andromeda.ui.timeentry.timer.TimerFloatingPresenterImpl instance) {
            // Assigns exactly what injectTimeEntryTimer assigns, for the floating timer presenter.
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectResources(instance, g.getResources());
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectSharedPreferences(instance, g.getSharedPreferences());
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectProjectRepository(instance, RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectTaskRepository(instance, RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenterMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
            instance.apiRequestManager = g.getApiRequestManager();
            instance.meManager = g.getMeManager();
            instance.timerRepository = RepositoryModuleD.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            instance.analyticsDispatcher = g.getAnalyticsTracker();
        }

        @Override
        public void injectTimeEntryHelper(com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter2 instance) {
            // The list presenter gets the same four-part time entry repository composition as the
            // edit presenter, plus connectivity and resources.
            instance.apiRequestManager = g.getApiRequestManager();
            instance.meManager = g.getMeManager();
            instance.timeEntryRepository = RepositoryModuleD.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            instance.abilitiesManager = g.getAbilitiesManager();
            instance.connectivityManager = g.getConnectivityManager();
            instance.resources = g.getResources();
        }

    }

    /**
     * Fills the client edit, detail and list presenters. Each gets a client repository built from
     * g's avatar repository.
     */
    private final class ClientInjectorImpl implements ClientInjector {
        private final AvatarModule avatarModule;

        private ClientInjectorImpl(AvatarModule avatarModule) {
            this.avatarModule = Preconditions.checkNotNull(avatarModule);
        }

        @Override
        public void injectClientEdit(com.evvivel.andromeda.ui.client.edit.ClientEditPresenter2 instance) {
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
            instance.resources = g.getResources();
            instance.analyticsDispatcher = g.getAnalyticsTracker();
            instance.meManager = g.getMeManager();
            // The user info repository's provider needs only the context.
            instance.userInfoRepository = AvatarModule.provideSharedPreferencesRepository(g.getContext());
        }

        @Override
        public void injectClientDetail(com.evvivel.andromeda.ui.client.detail.ClientDetailPresenter2 instance) {
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
            instance.connectivityManager = g.getConnectivityManager();
            instance.resources = g.getResources();
        }

        @Override
        public void injectClientList(com.evvivel.andromeda.ui.client.list.ClientListPresenter instance) {
            // The client list presenter reads g's shared preferences directly, beside its client
            // repository.
            instance.preferences = g.getSharedPreferences();
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
        }

    }

    /**
     * Fills the expense, category, tax and billable screens, mostly from CoreRepositoryFactory's
     * static providers.
     */
    private final class ExpenseInjectorImpl implements ExpenseInjector {
        private final CoreRepositoryFactory coreRepositoryFactory;
        private final AvatarModule avatarModule;
        private final RepositoryModuleC repositoryModuleC;

        private ExpenseInjectorImpl(CoreRepositoryFactory coreRepositoryFactory, AvatarModule avatarModule, RepositoryModuleC repositoryModuleC) {
            this.coreRepositoryFactory = Preconditions.checkNotNull(coreRepositoryFactory);
            this.avatarModule = Preconditions.checkNotNull(avatarModule);
            this.repositoryModuleC = Preconditions.checkNotNull(repositoryModuleC);
        }

        @Override
        public void injectExpenseCategory(com.evvivel.andromeda.ui.expense.category.CategoryListPresenterImpl instance) {
            instance.resources = g.getResources();
            instance.categoryRepository = CoreRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
        }

        @Override
        public void injectExpenseDialog(com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter instance) {
            // The expense repository takes a category repository built by its own provider call.
            // The tax repository comes from provideTimeEntryRepository.
            instance.expenseRepository = CoreRepositoryFactory.provideItemRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), CoreRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            instance.connectivityManager = g.getConnectivityManager();
            instance.resources = g.getResources();
            instance.taxRepository = CoreRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.analyticsDispatcher = g.getAnalyticsTracker();
            instance.meManager = g.getMeManager();
        }

        @Override
        public void injectExpenseEdit(com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter instance) {
            // Seven calls through ExpenseEditPresenter's own injector come first, then five
            // through ExpenseBasePresenter's injector. The second set compiles only because the
            // edit presenter is an ExpenseBasePresenter, and injectExpenseDetail repeats it.
            com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenterMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
            com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenterMembersInjector.injectCategoryRepository(instance, CoreRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenterMembersInjector.injectDashboardRepository(instance, CoreRepositoryFactory.provideBillRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenterMembersInjector.injectExpenseRepository(instance, CoreRepositoryFactory.provideItemRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), CoreRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())));
            com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
            com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenterMembersInjector.injectSessionManager(instance, g.getSessionManager());
            com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenterMembersInjector.injectTaxRepository(instance, CoreRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectAppContext(instance, g.getContext());
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            // The receipt repository is the one dependency of the expense presenters that comes
            // from RepositoryModuleC.
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectReceiptRepository(instance, RepositoryModuleC.provideReceiptRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectResources(instance, g.getResources());
        }

        @Override
        public void injectExpenseCogs(com.evvivel.andromeda.ui.expense.cogs.MarkAsCogsSettingsPresenter instance) {
            com.evvivel.andromeda.ui.expense.cogs.MarkAsCogsSettingsPresenterMembersInjector.injectResources(instance, g.getResources());
        }

        @Override
        public void injectExpenseDetail(com.evvivel.andromeda.ui.expense.detail.ExpenseDetailPresenterImpl instance) {
            // The detail presenter sets its expense and dashboard repositories directly, then gets
            // the same five base injections as the edit presenter.
            instance.expenseRepository = CoreRepositoryFactory.provideItemRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), CoreRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            instance.dashboardRepository = CoreRepositoryFactory.provideBillRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectAppContext(instance, g.getContext());
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectReceiptRepository(instance, RepositoryModuleC.provideReceiptRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenterMembersInjector.injectResources(instance, g.getResources());
        }

        @Override
        public void injectExpenseBillable(com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsPresenter instance) {
            // The billable settings presenter gets a client repository and an invoice repository,
            // each built afresh.
            com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsPresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsPresenterMembersInjector.injectInvoiceRepository(instance, CoreRepositoryFactory.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
        }

        @Override
        public void injectExpenseTaxes(com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenter instance) {
            // The tax presenter's four dependencies go through its members injector; its tax
            // repository comes from provideTimeEntryRepository.
            com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenterMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
            com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
            com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenterMembersInjector.injectResources(instance, g.getResources());
            com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenterMembersInjector.injectTaxRepository(instance, CoreRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
        }

        @Override
        public void injectTax(com.evvivel.andromeda.ui.tax.TaxCreatePresenter instance) {
            instance.taxRepository = CoreRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
        }

    }

    /**
     * Fills the outstanding-details presenter.
     */
    private final class ReportChartInjectorImpl implements ReportChartInjector {
        private final RepositoryModuleB repositoryModuleB;

        private ReportChartInjectorImpl(RepositoryModuleB repositoryModuleB) {
            this.repositoryModuleB = Preconditions.checkNotNull(repositoryModuleB);
        }

        @Override
        public void injectReportChart(com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsPresenter instance) {
            // The summary repository is the only repository here built without the request
            // manager; its provider takes the Me manager, the database and the context.
            com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsPresenterMembersInjector.injectSummariesRepository(instance, RepositoryModuleB.provideSummaryRepository(g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsPresenterMembersInjector.injectDashboardRepository(instance, RepositoryModuleB.provideDashboardRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
        }

    }

    /**
     * Fills the estimate send, edit, list and detail presenters.
     */
    private final class EstimateInjectorImpl implements EstimateInjector {
        private final EstimateRepositoryFactory estimateRepositoryFactory;
        private final AvatarModule avatarModule;

        private EstimateInjectorImpl(EstimateRepositoryFactory estimateRepositoryFactory, AvatarModule avatarModule) {
            this.estimateRepositoryFactory = Preconditions.checkNotNull(estimateRepositoryFactory);
            this.avatarModule = Preconditions.checkNotNull(avatarModule);
        }

        @Override
        public void injectEstimateInvoiceSend(com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter2 instance) {
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
            // Fills the send presenter with an estimate bulk repository.
            // PaymentInjectorImpl.injectInvoiceSend fills the same presenter type with an invoice
            // one, so the injector chosen decides what the screen sends.
            instance.bulkRepository = EstimateRepositoryFactory.bindEstimateRepository(EstimateRepositoryFactory.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            instance.dashboardRepository = TimeTrackingRepositoryFactory.provideBillRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.apiRequestManager = g.getApiRequestManager();
            instance.meManager = g.getMeManager();
            instance.analyticsDispatcher = g.getAnalyticsTracker();
        }

        @Override
        public void injectEstimateEdit(com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter instance) {
            // EstimatePresenter's four injections run first, then the modify presenter's own four.
            // injectEstimateDetail shares the first block, which compiles because both presenters
            // are EstimatePresenters.
            com.evvivel.andromeda.ui.estimates.common.EstimatePresenterMembersInjector.injectApiRequestManager(instance, g.getApiRequestManager());
            com.evvivel.andromeda.ui.estimates.common.EstimatePresenterMembersInjector.injectEstimateRepository(instance, EstimateRepositoryFactory.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.estimates.common.EstimatePresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.estimates.common.EstimatePresenterMembersInjector.injectResources(instance, g.getResources());
            com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
            com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenterMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
            com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenterMembersInjector.injectConnectivityManager(instance, g.getConnectivityManager());
            com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenterMembersInjector.injectTaxRepository(instance, EstimateRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
        }

        @Override
        public void injectEstimateList(com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter instance) {
            // bulkRepository and the estimateRepository on the next line come from two separate
            // provideEstimateRepository calls. In injectInvoiceList, by contrast, bulkRepository
            // is copied from invoiceRepository.
            instance.bulkRepository = EstimateRepositoryFactory.bindEstimateRepository(EstimateRepositoryFactory.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.estimates.list.EstimateListPresenterMembersInjector.injectEstimateRepository(instance, EstimateRepositoryFactory.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.estimates.list.EstimateListPresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.estimates.list.EstimateListPresenterMembersInjector.injectTaxRepository(instance, EstimateRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.estimates.list.EstimateListPresenterMembersInjector.injectResources(instance, g.getResources());
            com.evvivel.andromeda.ui.estimates.list.EstimateListPresenterMembersInjector.injectConnectivityManager(instance, g.getConnectivityManager());
        }

        @Override
        public void injectEstimateDetail(com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsPresenter2 instance) {
            com.evvivel.andromeda.ui.estimates.common.EstimatePresenterMembersInjector.injectApiRequestManager(instance, g.getApiRequestManager());
            com.evvivel.andromeda.ui.estimates.common.EstimatePresenterMembersInjector.injectEstimateRepository(instance, EstimateRepositoryFactory.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.estimates.common.EstimatePresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.estimates.common.EstimatePresenterMembersInjector.injectResources(instance, g.getResources());
            instance.meManager = g.getMeManager();
            instance.connectivityManager = g.getConnectivityManager();
        }

    }

    /**
     * Fills the item create and item list presenters from CategoryRepositoryFactory's static
     * providers.
     */
    private final class ItemInjectorImpl implements ItemInjector {
        private final CategoryRepositoryFactory categoryRepositoryFactory;
        private final AvatarModule avatarModule;

        private ItemInjectorImpl(CategoryRepositoryFactory categoryRepositoryFactory, AvatarModule avatarModule) {
            this.categoryRepositoryFactory = Preconditions.checkNotNull(categoryRepositoryFactory);
            this.avatarModule = Preconditions.checkNotNull(avatarModule);
        }

        @Override
        public void injectItemEdit(com.evvivel.andromeda.ui.item.edit.ItemCreatePresenter instance) {
            instance.taxRepository = CategoryRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.itemRepository = CategoryRepositoryFactory.provideLedgerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            // The item create presenter also gets g's coroutine context provider, as the invoice
            // presenters do through injectInvoiceBase.
            instance.coroutineContextProvider = g.getCoroutines();
        }

        @Override
        public void injectItemList(com.evvivel.andromeda.ui.item.list.ItemListPresenter instance) {
            instance.itemRepository = CategoryRepositoryFactory.provideLedgerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
            instance.expenseRepository = CategoryRepositoryFactory.provideItemRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), CategoryRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            instance.abilitiesManager = g.getAbilitiesManager();
            instance.resources = g.getResources();
        }

    }

    /**
     * Fills the activity log presenter with estimate, client, avatar and invoice repositories.
     */
    private final class ActivityLogInjectorImpl implements ActivityLogInjector {
        private final RepositoryModuleA repositoryModuleA;
        private final AvatarModule avatarModule;

        private ActivityLogInjectorImpl(RepositoryModuleA repositoryModuleA, AvatarModule avatarModule) {
            this.repositoryModuleA = Preconditions.checkNotNull(repositoryModuleA);
            this.avatarModule = Preconditions.checkNotNull(avatarModule);
        }

        @Override
        public void injectActivityLog(com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2 instance) {
            instance.estimateRepository = RepositoryModuleA.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.clientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository());
            // avatarRepository comes straight from g, as does the argument passed to
            // provideClientRepository on the line above.
            instance.avatarRepository = g.getAvatarRepository();
            instance.invoiceRepository = RepositoryModuleA.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
            instance.apiRequestManager = g.getApiRequestManager();
            instance.meManager = g.getMeManager();
            instance.resources = g.getResources();
        }

    }

    /**
     * Fills the dashboard presenter from RepositoryModuleE's static providers.
     */
    private final class ReportInjectorImpl implements ReportInjector {
        private final RepositoryModuleE repositoryModuleE;

        private ReportInjectorImpl(RepositoryModuleE repositoryModuleE) {
            this.repositoryModuleE = Preconditions.checkNotNull(repositoryModuleE);
        }

        @Override
        public void injectReport(com.evvivel.andromeda.ui.dashboard.DashboardPresenter instance) {
            // Makes twelve injections. The trips repository comes from g, the other repositories
            // from RepositoryModuleE's providers, and the expense repository is composed with its
            // own category repository.
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectContext(instance, g.getContext());
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectFeatureFlagManager(instance, g.getFeatureFlagManager());
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectResources(instance, g.getResources());
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectUserInfoRepository(instance, RepositoryModuleE.provideSharedPreferencesRepositoryB(g.getSharedPreferences()));
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectProfitLossRepository(instance, RepositoryModuleE.provideProfitLossRepository(g.getApiRequestManager(), g.getMeManager(), g.getFeatureFlagManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectInvoiceRepository(instance, RepositoryModuleE.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectTripsRepository(instance, g.getSyncTripsRepository());
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectDashboardRepository(instance, RepositoryModuleE.provideDashboardRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectExpenseRepository(instance, RepositoryModuleE.provideExpenseRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), RepositoryModuleE.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())));
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
            com.evvivel.andromeda.ui.dashboard.DashboardPresenterMembersInjector.injectAbilitiesManager(instance, g.getAbilitiesManager());
        }

    }

    /**
     * Fills the invoice create, edit and detail presenters, plus online payment, payment
     * onboarding and late fee.
     */
    private final class InvoiceInjectorImpl implements InvoiceInjector {
        private final TimeTrackingRepositoryFactory timeTrackingRepositoryFactory;

        private InvoiceInjectorImpl(TimeTrackingRepositoryFactory timeTrackingRepositoryFactory) {
            this.timeTrackingRepositoryFactory = Preconditions.checkNotNull(timeTrackingRepositoryFactory);
        }

        @Override
        public void injectInvoiceEdit(com.evvivel.andromeda.ui.invoice.edit.InvoiceCreatePresenter instance) {
            // Delegates to injectInvoiceModify, which compiles because InvoiceCreatePresenter is
            // an InvoiceModifyPresenter. injectInvoiceEditSection does the same for
            // InvoiceEditPresenter2.
            injectInvoiceModify(instance);
        }

        /**
         * Sets the five fields every invoice presenter gets. injectInvoiceModify and
         * injectInvoiceDetail call this first, so their own injections come after it.
         */
        private void injectInvoiceBase(com.evvivel.andromeda.ui.invoice.common.InvoicePresenter instance) {
            com.evvivel.andromeda.ui.invoice.common.InvoicePresenterMembersInjector.injectResources(instance, g.getResources());
            com.evvivel.andromeda.ui.invoice.common.InvoicePresenterMembersInjector.injectApiRequestManager(instance, g.getApiRequestManager());
            com.evvivel.andromeda.ui.invoice.common.InvoicePresenterMembersInjector.injectInvoiceRepository(instance, TimeTrackingRepositoryFactory.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.invoice.common.InvoicePresenterMembersInjector.injectClientRepository(instance, AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()));
            com.evvivel.andromeda.ui.invoice.common.InvoicePresenterMembersInjector.injectContextProvider(instance, g.getCoroutines());
        }

        private void injectInvoiceModify(com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter instance) {
            // The base block runs first, then ten dependencies specific to the modify presenter.
            injectInvoiceBase(instance);
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectDashboardRepository(instance, TimeTrackingRepositoryFactory.provideBillRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectExpenseRepository(instance, TimeTrackingRepositoryFactory.provideItemRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), TimeTrackingRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())));
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectEstimateRepository(instance, TimeTrackingRepositoryFactory.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            // The time tracking repository is composed from separately built project, task and
            // client repositories, in that order.
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectTimeEntryRepository(instance, TimeTrackingRepositoryFactory.provideTimeTrackingRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), TimeTrackingRepositoryFactory.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), TimeTrackingRepositoryFactory.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()), AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository())));
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectTaxRepository(instance, TimeTrackingRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectGatewayRepository(instance, TimeTrackingRepositoryFactory.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getContext()));
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectAbilityManager(instance, g.getAbilitiesManager());
            com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenterMembersInjector.injectConnectivityManager(instance, g.getConnectivityManager());
        }

        @Override
        public void injectInvoiceDetail(com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenter instance) {
            // The detail presenter starts from the same base block, then adds connectivity,
            // estimates, payments, the dashboard and the Me manager.
            injectInvoiceBase(instance);
            com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenterMembersInjector.injectConnectivityManager(instance, g.getConnectivityManager());
            com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenterMembersInjector.injectEstimateRepository(instance, TimeTrackingRepositoryFactory.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenterMembersInjector.injectPaymentRepository(instance, TimeTrackingRepositoryFactory.provideExpenseRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenterMembersInjector.injectDashboardRepository(instance, TimeTrackingRepositoryFactory.provideBillRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()));
            com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenterMembersInjector.injectMeManager(instance, g.getMeManager());
        }

        @Override
        public void injectOnlinePayment(com.evvivel.andromeda.ui.invoice.common.OnlinePaymentSection instance) {
            com.evvivel.andromeda.ui.invoice.common.OnlinePaymentSectionMembersInjector.injectMeManager(instance, g.getMeManager());
            com.evvivel.andromeda.ui.invoice.common.OnlinePaymentSectionMembersInjector.injectAnalyticsDispatcher(instance, g.getAnalyticsTracker());
        }

        @Override
        public void injectPaymentOnboarding(com.evvivel.andromeda.ui.payment.onboarding.PaymentGatewayOnboardingPresenter instance) {
            instance.apiRequestManager = g.getApiRequestManager();
            instance.meManager = g.getMeManager();
            // The onboarding presenter's gateway repository comes from provideTimerRepository,
            // which takes no database.
            instance.gatewayRepository = TimeTrackingRepositoryFactory.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getContext());
        }

        @Override
        public void injectLateFee(com.evvivel.andromeda.ui.invoice.setting.latefee.LateFeePresenter instance) {
            // The late fee presenter only needs a tax repository.
            instance.taxRepository = TimeTrackingRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext());
        }

        @Override
        public void injectInvoiceEditSection(com.evvivel.andromeda.ui.invoice.edit.InvoiceEditPresenter2 instance) {
            injectInvoiceModify(instance);
        }

    }

    /**
     * Collects the one required input, the global component, and builds the component from it.
     */
    public static final class Builder {
        private AppGlobalComponent globalComponent;

        private Builder() {
        }

        public Builder globalComponent(AppGlobalComponent globalComponent) {
            // Null is rejected here with NullPointerException, so build's requirement check fails
            // only when this method was never called.
            this.globalComponent = Preconditions.checkNotNull(globalComponent);
            return this;
        }

        public AppComponent build() {
            // Throws IllegalStateException when globalComponent was never set.
            Preconditions.checkBuilderRequirement(globalComponent, AppGlobalComponent.class);
            return new AppComponentImpl(globalComponent);
        }
    }
}
