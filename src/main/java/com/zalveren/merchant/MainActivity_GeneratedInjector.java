/*
 * Declares the method through which ActivityC fills MainActivity's injected fields.
 */
package com.zalveren.merchant;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
