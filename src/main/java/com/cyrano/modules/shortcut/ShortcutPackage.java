/*
 * Gives React a package whose native module list is always empty.
 */
package com.cyrano.modules.shortcut;

import com.cyrano.modules.NoModulePackage;

public class ShortcutPackage extends NoModulePackage {
}
