/*
 * Gives React a package whose createNativeModules returns an empty list.
 */
package com.cyrano.modules.deviceinfo;

import com.cyrano.modules.NoModulePackage;

public class DeviceInfoPackage extends NoModulePackage {
}
