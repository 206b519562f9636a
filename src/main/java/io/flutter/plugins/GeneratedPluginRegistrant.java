/*
 * The app's start code: registers every plugin of the project with the engine.
 */
package io.flutter.plugins;

import np.com.sarbagyastha.youtube_player_android.YoutubePlayerAndroidPlugin;

import unnamed.WorkManagerPluginImpl;
import unnamed.o90;

public final class GeneratedPluginRegistrant {
    public static void registerWith(o90 flutterEngine) {
        flutterEngine.plugins.add(new com.calnovik.newpipeextractor_dart.NewpipeextractorDartPlugin());
        flutterEngine.plugins.add(new YoutubePlayerAndroidPlugin());
        flutterEngine.plugins.add(new WorkManagerPluginImpl());
    }
}
