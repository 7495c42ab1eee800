/*
 * Builds OnboardingViewModel objects for Dagger from two providers, one for MerchantRepository and
 * one for PresignedUploader, which create stores. Each get call takes one value from each provider
 * and hands both to newInstance, which constructs a new view model.
 */
package com.zalveren.merchant.ui.onboarding;

import com.zalveren.core.upload.PresignedUploader;
import com.zalveren.merchant.data.repo.MerchantRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<MerchantRepository> repoProvider;

  private final Provider<PresignedUploader> uploaderProvider;

  private OnboardingViewModel_Factory(Provider<MerchantRepository> repoProvider,
      Provider<PresignedUploader> uploaderProvider) {
    this.repoProvider = repoProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Arguments follow constructor order: the repository first, the uploader second; swapping
    // providers would not compile.
    return newInstance(repoProvider.get(), uploaderProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<MerchantRepository> repoProvider,
      Provider<PresignedUploader> uploaderProvider) {
    return new OnboardingViewModel_Factory(repoProvider, uploaderProvider);
  }

  public static OnboardingViewModel newInstance(MerchantRepository repo,
      PresignedUploader uploader) {
    return new OnboardingViewModel(repo, uploader);
  }
}
