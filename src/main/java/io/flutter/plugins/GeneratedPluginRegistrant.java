/*
 * The app's start code: registers every plugin of the project with the engine.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import np.com.sarbagyastha.youtube_player_android.YoutubePlayerAndroidPlugin;

import unnamed.WorkManagerPluginImpl;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.plugins.add(new YoutubePlayerAndroidPlugin());
        flutterEngine.plugins.add(new WorkManagerPluginImpl());
        flutterEngine.plugins.add(new com.calnovik.newpipeextractor_dart.NewpipeextractorDartPlugin());
    }
}
