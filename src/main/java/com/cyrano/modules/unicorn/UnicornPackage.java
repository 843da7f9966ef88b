/*
 * A ReactPackage whose createNativeModules returns no modules for React.
 */
package com.cyrano.modules.unicorn;

import com.cyrano.modules.NoModulePackage;

public class UnicornPackage extends NoModulePackage {
}
