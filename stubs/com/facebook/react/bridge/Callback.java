// Stand-in for React Native's Callback: the React Native runtime can't run here.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
