/*
 * A ReactPackage whose createNativeModules hands React an empty list.
 */
package com.cyrano.modules.kuaishang;

import com.cyrano.modules.NoModulePackage;

public class KuaishangPackage extends NoModulePackage {
}
