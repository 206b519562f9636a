/*
 * Stand-in for audio_service's AudioServiceActivity (a Flutter plugin, not served), the activity
 * that owns the Flutter engine: it creates the engine, configures it (the base registers every
 * plugin through GeneratedPluginRegistrant) and attaches itself to the activity-aware plugins.
 */
package com.ryanheise.audioservice;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugins.GeneratedPluginRegistrant;

import unnamed.o90;

public class AudioServiceActivity extends Activity {
    private o90 flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new o90(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.attachToActivity(this);
    }

    public void configureFlutterEngine(o90 flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    public o90 getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }
}
