/*
 * Registers RootViewModel with Hilt's view model maps: one module binds the class into the map of
 * ViewModel bindings, the other adds its class key to a key set.
 */
package com.zalveren.merchant.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RootViewModel_HiltModules {

    @dagger.Module
    public static abstract class BindsModule {
        /**
         * Keyed by RootViewModel's class through LazyClassKey, so the map entry resolves to this
         * view model binding.
         */
        @Binds
        @LazyClassKey(RootViewModel.class)
        @IntoMap
        @HiltViewModelMap
        public abstract ViewModel binds(RootViewModel rootViewModel);

        private BindsModule() {
        }
    }

    @dagger.Module
    public static final class KeyModule {
        @LazyClassKey(RootViewModel.class)
        @IntoMap
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            // The boolean value is only a marker; the key's presence in the set is what gets
            // recorded.
            return true;
        }

        private KeyModule() {
        }
    }

    private RootViewModel_HiltModules() {
    }
}
