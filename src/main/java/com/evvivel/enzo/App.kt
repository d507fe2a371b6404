/*
 * Application that injects itself from the component supplied by AppComponentProvider when it is
 * created, then serves the injected dispatching injector to dagger-android for other Android
 * classes.
 */
package com.evvivel.enzo

import android.app.Application

import com.evvivel.enzo.di.AppComponentProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class App : Application(), HasAndroidInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        // Must run before anything calls androidInjector(), because the lateinit field is unset
        // until injection completes.
        AppComponentProvider.get().inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }
}
