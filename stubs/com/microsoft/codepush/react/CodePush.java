// Stand-in for CodePush, an update service that can't be had here: the bundle shipped in the app is used.
package com.microsoft.codepush.react;

public class CodePush {
  public static String getJSBundleFile() {
    return "assets://index.android.bundle";
  }
}
