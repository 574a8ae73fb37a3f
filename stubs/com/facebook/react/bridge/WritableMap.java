// Stand-in for React Native's WritableMap: the React Native runtime can't run here.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
