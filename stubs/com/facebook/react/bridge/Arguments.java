// Stand-in for React Native's Arguments: the React Native runtime can't run here, so maps are Java-backed.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
