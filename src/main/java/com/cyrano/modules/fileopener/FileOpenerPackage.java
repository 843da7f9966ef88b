/*
 * A ReactPackage that, through NoModulePackage, makes no native modules.
 */
package com.cyrano.modules.fileopener;

import com.cyrano.modules.NoModulePackage;

public class FileOpenerPackage extends NoModulePackage {
}
