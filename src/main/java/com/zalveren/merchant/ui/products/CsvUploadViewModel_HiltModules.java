/*
 * Registers CsvUploadViewModel with Hilt's view-model maps in two halves, each keyed by the same
 * lazy class key. KeyModule contributes a constant true entry to the key set, which marks the
 * class as available. BindsModule maps that same key to the view model upcast to ViewModel.
 */
package com.zalveren.merchant.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CsvUploadViewModel_HiltModules {
  private CsvUploadViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CsvUploadViewModel.class)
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
    @LazyClassKey(CsvUploadViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CsvUploadViewModel vm);
  }
}
