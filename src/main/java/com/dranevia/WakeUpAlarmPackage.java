/*
 * Registers one native module and no views with React Native; each call builds a fresh
 * WakeUpAlarmModule bound to the given context.
 */
package com.dranevia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands WakeUpAlarmModule to React Native, whose host adds this package.
 */
public class WakeUpAlarmPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new WakeUpAlarmModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // With no view managers, the package adds no native UI components.
        return Collections.emptyList();
    }
}
