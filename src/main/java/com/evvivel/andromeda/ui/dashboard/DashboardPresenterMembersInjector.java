package com.evvivel.andromeda.ui.dashboard;

import android.content.Context;
import android.content.res.Resources;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.abilities.PermissionChecker;
import app.analytics.AnalyticsTracker;
import app.invoice.repository.AccountPreferences;
import app.invoice.repository.DashboardRepository;
import app.invoice.repository.ExpenseRepository;
import app.invoice.repository.InvoiceRepository;
import app.invoice.repository.ProfitlossRepository;
import app.invoice.repository.SyncTripsRepository;

import dagger.internal.InjectedFieldSignature;

/**
 * Dagger members injector for DashboardPresenter; every method assigns one field directly, so each
 * target field must keep the name given in its annotation and stay non-private.
 */
public final class DashboardPresenterMembersInjector implements f.b<DashboardPresenter> {
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.context")
    public static void injectContext(DashboardPresenter instance,
                                     Context context) {
        instance.context = context;
    }

    /**
     * The field is named featureFlagManager but is typed PermissionChecker; the annotation names
     * the field, not the type.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.featureFlagManager")
    public static void injectFeatureFlagManager(DashboardPresenter instance,
                                                PermissionChecker featureFlagManager) {
        instance.featureFlagManager = featureFlagManager;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.resources")
    public static void injectResources(DashboardPresenter instance,
                                       Resources resources) {
        instance.resources = resources;
    }

    /**
     * The field userInfoRepository takes an AccountPreferences instance; the field name in the
     * annotation must stay as written.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.userInfoRepository")
    public static void injectUserInfoRepository(DashboardPresenter instance,
                                                AccountPreferences userInfoRepository) {
        instance.userInfoRepository = userInfoRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.analyticsDispatcher")
    public static void injectAnalyticsDispatcher(DashboardPresenter instance,
                                                 AnalyticsTracker analyticsDispatcher) {
        instance.analyticsDispatcher = analyticsDispatcher;
    }

    /**
     * The method is spelled injectProfitLossRepository but writes the field profitlossRepository,
     * which is the name the annotation uses.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.profitlossRepository")
    public static void injectProfitLossRepository(DashboardPresenter instance,
                                                  ProfitlossRepository profitlossRepository) {
        instance.profitlossRepository = profitlossRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.invoiceRepository")
    public static void injectInvoiceRepository(DashboardPresenter instance,
                                               InvoiceRepository invoiceRepository) {
        instance.invoiceRepository = invoiceRepository;
    }

    /**
     * The field tripsRepository is typed SyncTripsRepository.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.tripsRepository")
    public static void injectTripsRepository(DashboardPresenter instance,
                                             SyncTripsRepository tripsRepository) {
        instance.tripsRepository = tripsRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.dashboardRepository")
    public static void injectDashboardRepository(DashboardPresenter instance,
                                                 DashboardRepository dashboardRepository) {
        instance.dashboardRepository = dashboardRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.expenseRepository")
    public static void injectExpenseRepository(DashboardPresenter instance,
                                               ExpenseRepository expenseRepository) {
        instance.expenseRepository = expenseRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.meManager")
    public static void injectMeManager(DashboardPresenter instance,
                                       MeManager meManager) {
        instance.meManager = meManager;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.abilitiesManager")
    public static void injectAbilitiesManager(DashboardPresenter instance,
                                              AbilitiesManager abilitiesManager) {
        instance.abilitiesManager = abilitiesManager;
    }
}
