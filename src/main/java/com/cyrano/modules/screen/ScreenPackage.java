/*
 * A ReactPackage that adds nothing to the React context's modules.
 */
package com.cyrano.modules.screen;

import com.cyrano.modules.NoModulePackage;

public class ScreenPackage extends NoModulePackage {
}
