/*
 * Supplies React Native's host for the app, built once with the application and handing out two
 * packages, the splash screen's and SCPackage, whose native modules JS can call.
 */
package com.ly.app.scenerycheck;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ly.app.scenerycheck.react_module.SCPackage;
import com.mehcode.reactnative.splashscreen.SplashScreenPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new SplashScreenPackage(),
                    new SCPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        // The same host on every call, so its lazily built instance manager and React context are
        // shared app-wide.
        return mReactNativeHost;
    }
}
