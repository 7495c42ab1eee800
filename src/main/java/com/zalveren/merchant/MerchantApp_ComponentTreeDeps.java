/*
 * Empty final class with no fields, methods or constructors of its own.
 */
package com.zalveren.merchant;

public final class MerchantApp_ComponentTreeDeps {
}
