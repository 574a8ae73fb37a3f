// Stand-in for React Native's NativeModule: the React Native runtime can't run here.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
