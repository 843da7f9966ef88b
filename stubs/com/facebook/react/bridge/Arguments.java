// Stand-in for React Native's Arguments.
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
  /**
   * Returns a plain HashMap, where React Native returns a native-backed map.
   */
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  private static class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
    public int getInt(String name) {
      return ((Number) get(name)).intValue();
    }

    public String getString(String name) {
      return (String) get(name);
    }

    public void putInt(String key, int value) {
      put(key, value);
    }

    public void putString(String key, String value) {
      put(key, value);
    }
  }
}
