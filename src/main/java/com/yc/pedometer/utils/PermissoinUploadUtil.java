/*
 * Wraps RxPermissions in a plain callback. The shared instance keeps no state, and each request
 * builds a new RxPermissions for the given activity and passes on its combined result.
 */
package com.yc.pedometer.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * Asks for permissions through RxPermissions and reports whether all were granted.
 */
public class PermissoinUploadUtil {
    private static PermissoinUploadUtil instance;

    public static synchronized PermissoinUploadUtil getInstance() {
        if (instance == null) {
            instance = new PermissoinUploadUtil();
        }
        return instance;
    }

    public interface PermissionCallback {
        void OnPermissionCallback(boolean isAlowPermission);
    }

    /**
     * @param type the feature that asks ("2" is the weather location)
     */
    public void requestPermission(String type, Activity activity, String[] permissions, final PermissionCallback callback) {
        // request() emits one Boolean that is true only when every listed permission is granted,
        // so a single refusal reports false.
        new RxPermissions(activity).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                // callback must not be null, since it is called here when the result arrives.
                callback.OnPermissionCallback(granted);
            }
        });
    }
}
