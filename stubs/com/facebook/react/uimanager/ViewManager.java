// Stand-in for React Native's ViewManager: the React Native runtime can't run here, and the app has no
// native views.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
