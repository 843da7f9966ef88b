/*
 * Registers a package with React that makes no native modules.
 */
package com.cyrano.modules.wechat;

import com.cyrano.modules.NoModulePackage;

public class WechatPackage extends NoModulePackage {
}
