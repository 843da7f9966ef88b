/*
 * Registers a package with React that contributes no native modules.
 */
package com.cyrano.modules.exitapp;

import com.cyrano.modules.NoModulePackage;

public class ExitAppPackage extends NoModulePackage {
}
