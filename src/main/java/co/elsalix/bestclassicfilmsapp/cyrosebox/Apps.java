/*
 * Prepares process-wide state before any activity starts: attachBaseContext installs MultiDex
 * right after the base context is attached, and onCreate then initializes AndroidNetworking with
 * the application context and initializes Fresco.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.androidnetworking.AndroidNetworking;
import com.facebook.drawee.backends.pipeline.Fresco;

public class Apps extends Application {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidNetworking.initialize(getApplicationContext());
        Fresco.initialize(this);
    }
}
