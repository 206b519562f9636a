/*
 * Starts the app's main activity, whose engine registers the plugin. It then calls the service
 * list over that engine's messenger twice: before the activity is destroyed, when a decoded reply
 * must come back, and after, when the reply must be empty.
 */
package com.calnovik.newpipeextractor_dart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.ytclone.MainActivity;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.DartMessenger;

/** The plugin as the app registers it: Dart's calls reach its APIs until the engine is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class NewpipeextractorDartPluginTest {
    private static final String SERVICES = "dev.flutter.pigeon.newpipeextractor_dart.ServiceApi.getAvailableServices";
    private final ExtractorApiPigeonCodec codec = new ExtractorApiPigeonCodec();

    private ByteBuffer[] call(DartMessenger messenger) throws InterruptedException {
        // reply[1] marks that the callback ran at all: with no handler the reply bytes are null,
        // so reply[0] alone could not tell that apart from no answer yet.
        ByteBuffer[] reply = {null, null};
        messenger.sendToPlatform(SERVICES, null, bytes -> {
            reply[0] = bytes;
            reply[1] = ByteBuffer.allocate(0);
        });
        for (int i = 0; i < 1000 && reply[1] == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    @Test
    public void theAppsEngineCarriesDartsCallsToTheApisUntilItIsDestroyed() throws Exception {
        System.setProperty("newpipe.site", "src/test/resources/extractor-site.json");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DartMessenger messenger = controller.get().getFlutterEngine().dartExecutor.binaryMessenger;

        assertEquals(List.of(List.of(new ServiceInfoDto(0L, "YouTube"), new ServiceInfoDto(3L, "PeerTube"))),
                codec.decodeMessage(call(messenger)[0]));

        // Pausing, stopping and destroying the activity, in that order, ends its engine and
        // detaches the plugin; the saved messenger still takes the second call.
        controller.pause().stop().destroy();
        assertNull("no handler answers once the plugin is detached", call(messenger)[0]);
    }
}
