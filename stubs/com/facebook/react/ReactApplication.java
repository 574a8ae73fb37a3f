// Stand-in for React Native's ReactApplication: the React Native runtime can't run here.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
