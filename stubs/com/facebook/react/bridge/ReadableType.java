// Stand-in for React Native's ReadableType: the React Native runtime can't run here.
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
