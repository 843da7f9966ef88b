/*
 * Registers a package that, through NoModulePackage, makes no native modules.
 */
package com.cyrano.modules.tencent;

import com.cyrano.modules.NoModulePackage;

public class TencentPackage extends NoModulePackage {
}
