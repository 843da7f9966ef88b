/*
 * Gives React a package whose native module list is always empty.
 */
package com.cyrano.modules.httpdns;

import com.cyrano.modules.NoModulePackage;

public class HttpDnsPackage extends NoModulePackage {
}
