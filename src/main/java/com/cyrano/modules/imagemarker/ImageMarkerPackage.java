/*
 * Registers a package that, through NoModulePackage, adds no modules to React.
 */
package com.cyrano.modules.imagemarker;

import com.cyrano.modules.NoModulePackage;

public class ImageMarkerPackage extends NoModulePackage {
}
