/*
 * Registers StoreSetupViewModel with Hilt's view model maps: BindsModule puts it into the map of
 * ViewModel bindings under its class key, and KeyModule adds the same class key to a key set with
 * a true value.
 */
package com.zalveren.merchant.ui.store;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StoreSetupViewModel_HiltModules {
  // The private constructor means this class only groups the two nested modules.
  private StoreSetupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StoreSetupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StoreSetupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoreSetupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
