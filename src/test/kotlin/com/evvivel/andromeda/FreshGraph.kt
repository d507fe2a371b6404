/*
 * Resets process-wide state between tests. drop() nulls the object graphs cached in
 * DependencyProvider's static fields and clears Material's snackbar singleton. It also installs a
 * new ArchTaskExecutor delegate that has its own disk-IO pool. The previous pool is remembered in
 * diskIO, so its threads can be allowed to end.
 */
package com.evvivel.andromeda

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import app.di.DependencyProvider
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The screens' object graphs are cached in statics (DependencyProvider) that a phone drops with the process or when
 * MainActivity is destroyed; each test has an application of its own, so an earlier test's graphs are dropped here.
 */
object FreshGraph {
    private var diskIO: ThreadPoolExecutor? = null

    fun drop() {
        // Every declared field whose name ends in Provider is made accessible and set to null.
        DependencyProvider::class.java.declaredFields.filter { it.name.endsWith("Provider") }
            .forEach { it.isAccessible = true; it.set(DependencyProvider, null) }
        // Material's snackbar queue is a process-wide singleton too: a snackbar an earlier test left on screen (its
        // timeout lost with that test's looper) would hold every later snackbar back.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .run { isAccessible = true; set(null, null) }
        // So is the disk-IO pool of androidx's ArchTaskExecutor (4 threads), on which Room's queries and the lists' page
        // loads run: a page load an earlier test left waiting for its main looper (its message dropped with that test)
        // holds a thread of it for good, and every later load waits once all four are held. Each test gets a pool of its
        // own; the idle threads of the one before end.
        val executor = DefaultTaskExecutor()
        ArchTaskExecutor.getInstance().setDelegate(executor)
        // Lets the old pool's threads, core ones included, end after one idle second; a thread
        // that is still blocked stays, but no new load waits on it.
        diskIO?.run { setKeepAliveTime(1, TimeUnit.SECONDS); allowCoreThreadTimeOut(true) }
        // Reads the new executor's private mDiskIO pool, so the next drop() can wind it down.
        diskIO = DefaultTaskExecutor::class.java.getDeclaredField("mDiskIO").run { isAccessible = true; get(executor) as ThreadPoolExecutor }
    }
}
