/*
 * Holds RootViewModel's lazy class-key name and a field typed as that class.
 */
package com.zalveren.merchant.ui;

public final class RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    static RootViewModel keepFieldType;
    public static String lazyClassKeyName = "com.zalveren.merchant.ui.RootViewModel";
}
