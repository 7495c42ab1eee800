/*
 * Registers OrderDetailViewModel with Hilt's view-model maps in two halves, each keyed by the same
 * lazy class key. KeyModule contributes a constant true entry to the key set, which marks the
 * class as available. BindsModule maps that same key to the view model upcast to ViewModel.
 */
package com.zalveren.merchant.ui.orders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderDetailViewModel_HiltModules {
  private OrderDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrderDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OrderDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OrderDetailViewModel vm);
  }
}
