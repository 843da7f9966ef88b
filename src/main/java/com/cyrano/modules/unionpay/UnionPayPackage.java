/*
 * Gives React a package contributing an empty list of native modules.
 */
package com.cyrano.modules.unionpay;

import com.cyrano.modules.NoModulePackage;

public class UnionPayPackage extends NoModulePackage {
}
