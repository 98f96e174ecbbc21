/*
 * Publishes the running Application through the static instance once onCreate runs.
 */
package com.app.taoappvip.application;

public class Application extends android.app.Application {
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
