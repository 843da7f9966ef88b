/*
 * Gives React a package that contributes no native modules at all.
 */
package com.cyrano.modules.pictures;

import com.cyrano.modules.NoModulePackage;

public class PicturesPackage extends NoModulePackage {
}
