/*
 * Registers a package whose inherited createNativeModules makes no modules.
 */
package com.cyrano.modules.rngrp;

import com.cyrano.modules.NoModulePackage;

public class RngrpPackage extends NoModulePackage {
}
