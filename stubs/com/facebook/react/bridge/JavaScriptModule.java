// Stand-in for React Native's JavaScriptModule: the React Native runtime can't run here.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
