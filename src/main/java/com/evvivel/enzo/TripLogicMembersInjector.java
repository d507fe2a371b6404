/*
 * Sets the appDatabase and meManager fields of a TripLogic instance by direct assignment, one
 * static method per field. Each call overwrites the field, and neither method checks for null.
 */
package com.evvivel.enzo;

import app.abilities.MeManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.InjectedFieldSignature;

public final class TripLogicMembersInjector {
    @InjectedFieldSignature("com.evvivel.enzo.TripLogic.appDatabase")
    public static void injectAppDatabase(TripLogic instance, AppDatabase appDatabase) {
        instance.appDatabase = appDatabase;
    }

    @InjectedFieldSignature("com.evvivel.enzo.TripLogic.meManager")
    public static void injectMeManager(TripLogic instance, MeManager meManager) {
        instance.meManager = meManager;
    }
}
