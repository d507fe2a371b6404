/*
 * Hosts the profile screen as a toolbar activity. It builds a ProfileFragment, connects it to a
 * MyProfilePresenter2 that holds a MyProfileState, and keeps that state when the activity is
 * recreated. On first creation the state is built from the cached Me and the identity manager.
 * After recreation the state comes from the "STATE" entry of the saved bundle, which
 * onSaveInstanceState writes from the presenter. Injection must finish before any code reads
 * identityManager. The presenter stays null until createContentFragment runs, so save and restore
 * do nothing before then.
 */
package com.evvivel.andromeda.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.identity.ExternalIdentityManager
import app.di.DependencyProvider
import app.format.Logger
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import javax.inject.Inject

/**
 * Activity container that hosts [ProfileFragment] for the user's profile screen.
 */
class MyProfileActivity : ToolbarActivity<ProfileFragment>() {
    companion object {
        /**
         * Builds the base toolbar intent with argument 0, then points it at this activity class,
         * so callers only need a Context.
         */
        fun createIntent(context: Context): Intent {
            return ToolbarActivity.newIntent(0).apply {
                setClass(context, MyProfileActivity::class.java)
            }
        }
    }

    @Inject
    lateinit var identityManager: ExternalIdentityManager

    private var presenter: MyProfilePresenter2? = null

    override fun finish() {
        super.finish()
        // Called after super.finish so that the slide-out-to-bottom animation replaces the default
        // exit transition, matching the entry animation set in onCreate.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // identityManager is lateinit and is read in createContentFragment, so injection runs
        // first, ahead of super.onCreate.
        DependencyProvider.storage.injectMyProfileActivity(this)
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onDestroy() {
        super.onDestroy()

        DependencyProvider.clearStorage()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        applyToolbarStyle(0)
        setTitleResource(R.string.my_profile)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        try {
            val presenter = this.presenter ?: return

            // If the bundle has no "STATE", the presenter gets a new state built from the cached
            // Me instead of keeping its current one.
            val state = savedInstanceState.getParcelable<MyProfileState>("STATE") ?: MyProfileState(
                    meManager.cachedMe,
                    identityManager.hasGoogleIdentity(),
                    identityManager.hasAppleIdentity()
            )

            presenter.state = state
        } catch (e: KotlinNullPointerException) {
            Logger.logError(e.message)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val presenter = this.presenter ?: return

        outState.putParcelable("STATE", presenter.state)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): ProfileFragment {
        val view = ProfileFragment.newInstance()

        // After recreation the bundle must contain "STATE", because the !! below throws when it is
        // missing.
        val state = if (savedInstanceState == null) MyProfileState(
                meManager.cachedMe,
                identityManager.hasGoogleIdentity(),
                identityManager.hasAppleIdentity()
        ) else savedInstanceState.getParcelable<MyProfileState>("STATE")!!
        presenter = MyProfilePresenter2(view, state, apiRequestManager.getIsSecure())

        return view
    }

}
