/*
 * Registers MerchantHomeViewModel in Hilt's view-model maps under a lazy class key: one map binds
 * the key to the view model as a ViewModel, the other records only the key with a constant true.
 */
package com.zalveren.merchant.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MerchantHomeViewModel_HiltModules {
  private MerchantHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding with no body; Dagger reuses the MerchantHomeViewModel binding as the
     * ViewModel entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MerchantHomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MerchantHomeViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned true is a marker; only the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MerchantHomeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
