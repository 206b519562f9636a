/*
 * Sends work infos to Dart on the background-work plugin's progress channel.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Collections;

public final class Reporter {
    /**
     * Must match the channel name that the Dart side listens on.
     */
    public static final String CHANNEL = "dev.flutter.pigeon.workmanager.WorkmanagerFlutterApi.onProgress";

    private final BasicMessageChannel<Object> channel;

    public Reporter(BinaryMessenger messenger) {
        // Encodes with the plugin's codec so the plugin's custom types survive the trip.
        this.channel = new BasicMessageChannel<>(messenger, CHANNEL, WorkManagerPlugin.codec);
    }

    public void report(Object workInfo) {
        // Sends a one-element argument list without a reply handler, so no answer from Dart is
        // awaited.
        channel.send(Collections.singletonList(workInfo));
    }
}
