// Stand-in for React Native's ReadableArray: the React Native runtime can't run here.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);
}
