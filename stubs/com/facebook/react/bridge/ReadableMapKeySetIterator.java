// Stand-in for React Native's ReadableMapKeySetIterator: the React Native runtime can't run here.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
