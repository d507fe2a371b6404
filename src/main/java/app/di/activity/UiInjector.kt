package app.di.activity

import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.client.list.ClientViewHolder
import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.ui.common.BottomNavigationActivity
import com.evvivel.andromeda.ui.estimates.edit.EstimateEditFragment
import com.evvivel.andromeda.ui.estimates.list.EstimateListViewHolder
import com.evvivel.andromeda.ui.expense.detail.ExpenseDetailFragment
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditFragment
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.invoice.list.InvoiceListFragment
import com.evvivel.andromeda.ui.invoice.list.InvoiceListItemViewHolder
import com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionFragment
import com.evvivel.andromeda.ui.login.setup.SetupBasePresenter
import com.evvivel.andromeda.ui.login.welcome.WelcomePresenter
import com.evvivel.andromeda.ui.producttour.ProductTourPresenterImpl
import com.evvivel.andromeda.ui.serverswitch.LoginTypeFragment
import com.evvivel.andromeda.ui.settings.SettingsPresenter
import com.evvivel.andromeda.ui.settings.companysettings.CompanySettingsPresenter
import com.evvivel.andromeda.ui.support.CustomerSupportPresenter
import com.evvivel.andromeda.ui.timeentry.list.TimeEntryViewHolder
import com.evvivel.andromeda.util.battery.BatteryMonitoringWorker
import com.evvivel.andromeda.view.AppView
import com.evvivel.andromeda.view.attachments.AttachmentsLayout

/**
 * Lists the UI classes that get their dependencies injected.
 */
interface UiInjector {
    /**
     * These targets are injected straight from the root component, so they can use only root
     * bindings, not feature subcomponent ones.
     */
    fun injectView(view: AppView)
    /**
     * Injects LoginTypeFragment, whatever the method name says.
     */
    fun injectHelper(viewHelper: LoginTypeFragment)
    fun injectBaseActivity(baseActivity: BaseActivity)
    /**
     * Separate from injectBaseActivity: each method fills the fields declared by its parameter
     * type.
     */
    fun injectBottomNavigationActivity(mainActivity: BottomNavigationActivity)
    fun injectAttachmentsLayout(layout: AttachmentsLayout)
    fun injectInvoiceEditSection2(presenter: InvoiceCreateFragment)
    /**
     * View holders are injected here as well, so every bound holder instance goes through this
     * component.
     */
    fun injectInvoiceListScreen(screen: InvoiceListItemViewHolder)
    fun injectEstimateListFragment(screen: EstimateListViewHolder)
    fun injectSetup(setup: SetupBasePresenter)
    fun injectSettings(settings: SettingsPresenter)
    fun injectEstimateEditSection(screen: EstimateEditFragment)
    fun injectCompanySettings(screen: CompanySettingsPresenter)
    fun injectInvoiceListFragment(screen: InvoiceListFragment)
    fun injectExpenseEditScreen(screen: ExpenseEditFragment)
    fun injectExpenseDetailSection(screen: ExpenseDetailFragment)
    fun injectInvoicePaymentSetting(screen: PaymentSelectionFragment)
    /**
     * Takes a TimeEntryViewHolder despite the login name.
     */
    fun injectLoginScreen(loginScreen: TimeEntryViewHolder)
    fun injectClientListScreen(clientListScreen: ClientViewHolder)
    fun injectSupport(support: CustomerSupportPresenter)
    /**
     * Injects the product tour presenter.
     */
    fun injectGenericScreen(productTourScreen: ProductTourPresenterImpl)
    /**
     * Fills the application's own fields through the root component.
     */
    fun injectApplication(application: EvviVelApplication)
    /**
     * Gives the battery worker its dependencies, since it is not built through the component.
     */
    fun injectBatteryWorker(batteryMonitoringWorker: BatteryMonitoringWorker)
    /**
     * Injects the welcome presenter.
     */
    fun injectLoginKey(login: WelcomePresenter)
}
