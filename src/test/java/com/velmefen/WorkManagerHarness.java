package com.velmefen;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Does the host's part for WorkManager: Android creates the manifest's InitializationProvider at
 * start, Robolectric does not. WorkManager and androidx.startup keep singletons in static fields
 * that outlive a test, so reset clears them.
 */
public final class WorkManagerHarness {

    private WorkManagerHarness() {
    }

    public static void setUp() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.velmefen.androidx-startup");
    }

    public static void reset() throws ReflectiveOperationException {
        clear(AppInitializer.class, "sInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
