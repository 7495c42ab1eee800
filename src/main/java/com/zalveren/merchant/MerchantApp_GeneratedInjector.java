/*
 * Declares the injection method that SingletonC implements for MerchantApp.
 */
package com.zalveren.merchant;

public interface MerchantApp_GeneratedInjector {
  void injectMerchantApp(MerchantApp merchantApp);
}
