/*
 * Drives the main activity under Robolectric through its two method channels, "pip" and "files",
 * the way Dart would: each test encodes a call, sends it to the platform side and pumps the main
 * looper until a reply arrives. A shadow of Activity records the picture-in-picture parameters the
 * activity asks for. A fake Dart side records every call the activity sends back. A media content
 * provider lets tests list what the activity published as audio. start registers that provider and
 * turns the picture-in-picture feature on before it builds the activity.
 */
package com.example.ytclone;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Rational;

import com.android.providers.media.MediaProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StandardMessageCodec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing PipShadow here replaces enterPictureInPictureMode for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PipShadow.class)
public class MainActivityTest {

    /** Keeps the picture-in-picture parameters that the activity asks for. */
    @Implements(Activity.class)
    public static class PipShadow extends ShadowActivity {
        /**
         * Static, so tests read it through the class. It holds the parameters of the latest call
         * and is never cleared between tests, so a test should read it only right after its own
         * call.
         */
        static PictureInPictureParams last;

        @Implementation
        @Override
        protected boolean enterPictureInPictureMode(PictureInPictureParams params) {
            last = params;
            // The shadow delegates after recording, so the activity still gets the shadow's normal
            // return value.
            return super.enterPictureInPictureMode(params);
        }
    }

    private MainActivity activity;
    /**
     * Each call the activity makes to Dart, as "method=arguments", in the order it arrives.
     */
    private final List<Object> toDart = new ArrayList<>();

    @Before
    public void start() {
        // Registers MediaProvider under the "media" authority, so the MediaStore queries in
        // published() have a provider to answer them.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Acts as the Dart side of every channel: it decodes each outgoing message as a method
        // call, records it in toDart, and replies with null so the sender's reply callback still
        // runs.
        activity.getFlutterEngine().dartExecutor.binaryMessenger.setDartSide((channel, message, reply) -> {
            MethodCall call = MethodChannel.decodeCall(message);
            toDart.add(call.method + "=" + call.arguments);
            reply.reply(null);
        });
    }

    /** Calls a method as Dart does and waits for the reply: the result, an error list, or "notImplemented". */
    private Object call(String channel, String method, Object... keysAndValues) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        // Arguments come as key, value pairs: keys at even positions and values right after them.
        // An odd count would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // A one-element array, so the reply callback inside the lambda can set the result.
        Object[] reply = new Object[1];
        activity.getFlutterEngine().dartExecutor.binaryMessenger.sendToPlatform("com.example.ytclone/" + channel,
                MethodChannel.encodeCall(method, args), bytes -> {
                    // Flutter's method channel answers with null bytes when the handler reports
                    // notImplemented.
                    if (bytes == null) {
                        reply[0] = "notImplemented";
                    } else if (bytes.order(ByteOrder.LITTLE_ENDIAN).get() == 0) {
                        reply[0] = StandardMessageCodec.INSTANCE.readValue(bytes);
                    } else {
                        List<Object> error = new ArrayList<>();
                        // An error envelope holds three values: code, message and details. Callers
                        // therefore read the error code as get(0).
                        for (int i = 0; i < 3; i++) error.add(StandardMessageCodec.INSTANCE.readValue(bytes));
                        reply[0] = error;
                    }
                });
        // Polls at most 2000 times, sleeping 2 ms each time, which is about 4 s plus idling. Each
        // pass idles the main looper so that handlers posted to it run. If no reply came, the
        // method returns null.
        for (int i = 0; i < 2000 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        return reply[0];
    }

    /**
     * Creates the parent directories and sets the length to size, which zero-fills the file. It
     * then writes the name's bytes at the start, so each file's contents differ. For example,
     * "song.mp3" with size 20_000 gives a 20000-byte file that starts with "song.mp3".
     */
    private File file(File dir, String name, long size) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
            out.write(name.getBytes());
        }
        return file;
    }

    /**
     * Lists each audio row in external MediaStore as relative path plus display name, for example
     * "Music/Songee/song.mp3".
     */
    private List<String> published() {
        List<String> names = new ArrayList<>();
        try (Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.RELATIVE_PATH}, null, null, null)) {
            while (c.moveToNext()) names.add(c.getString(1) + c.getString(0));
        }
        return names;
    }

    @Test
    public void pipSupportFollowsTheSystemFeature() throws Exception {
        assertEquals(true, call("pip", "isPipSupported"));
        // With the feature turned off, support is reported false and enterPipMode also returns
        // false, so PiP is not entered.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false);
        assertEquals(false, call("pip", "isPipSupported"));
        assertEquals(false, call("pip", "enterPipMode"));
    }

    @Test
    public void enterPipModeAsksForTheGivenRatioWithSidesOfAtLeastOne() throws Exception {
        // With no arguments the ratio is 16:9. Width 4 alone keeps the default height 9. Width -2
        // and height 0 are each raised to 1, which gives 1:1.
        assertEquals(true, call("pip", "enterPipMode"));
        assertEquals(new Rational(16, 9), PipShadow.last.getAspectRatio());
        call("pip", "enterPipMode", "width", 4);
        assertEquals(new Rational(4, 9), PipShadow.last.getAspectRatio());
        call("pip", "enterPipMode", "width", -2, "height", 0);
        assertEquals(new Rational(1, 1), PipShadow.last.getAspectRatio());
    }

    @Test
    public void pipModeChangesReachDart() {
        // Each mode change is sent to Dart as onPipModeChanged with the boolean, in call order.
        activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
        activity.onPictureInPictureModeChanged(false, activity.getResources().getConfiguration());
        assertEquals(List.of("onPipModeChanged=true", "onPipModeChanged=false"), toDart);
    }

    @Test
    public void deviceIdAndVersion() throws Exception {
        // With no ANDROID_ID stored the result is "". Once one is put, it comes back unchanged.
        assertEquals("", call("files", "getAndroidId"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", call("files", "getAndroidId"));
        assertEquals(Map.of("versionName", "2.0.4", "versionCode", 204), call("files", "getAppVersion"));
    }

    @Test
    public void installApkOpensTheProviderUriOfAFileUnderItsRoots() throws Exception {
        // A path that does not exist gives an error list whose code is NOT_FOUND.
        assertEquals("NOT_FOUND", ((List<?>) call("files", "installApk", "path", "/nowhere.apk")).get(0));
        // The file lies under the cache directory, so its URI is the "cache" root followed by the
        // path relative to that directory, up/app.apk.
        File apk = file(activity.getCacheDir(), "up/app.apk", 10);
        assertEquals(true, call("files", "installApk", "path", apk.getPath()));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("content://com.example.ytclone.fileprovider/cache/up/app.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // A temp file outside the provider's roots cannot get a URI, and the call fails with
        // INSTALL_ERR.
        File outside = File.createTempFile("outside", ".apk");
        assertEquals("INSTALL_ERR", ((List<?>) call("files", "installApk", "path", outside.getPath())).get(0));
    }

    @Test
    public void shareAudioFilePublishesOnceAndStartsAChooser() throws Exception {
        assertEquals("NOT_FOUND", ((List<?>) call("files", "shareAudioFile", "path", "/none.mp3")).get(0));
        File song = file(activity.getFilesDir(), "song.mp3", 20_000);
        assertEquals(true, call("files", "shareAudioFile", "path", song.getPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Without a title argument, the chooser uses the default title "Compartir pista".
        assertEquals("Compartir pista", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI reads back exactly the bytes of the source file.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(song.toPath()), in.readAllBytes());
        }
        // A second share of the same file with a title reuses the same URI. MediaStore still holds
        // one row, so the file is published only once.
        call("files", "shareAudioFile", "path", song.getPath(), "title", "Send");
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Send", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(List.of("Music/Songee/song.mp3"), published());
    }

    @Test
    public void openDownloadsFolderPublishesItsAudioOverTenKilobytes() throws Exception {
        File dir = activity.getExternalFilesDir("Download");
        // Size boundary: 10_241 bytes is over 10 KiB and is published, while b.mp3 at exactly
        // 10_240 is not. The upper-case .OPUS extension still counts as audio.
        file(dir, "a.OPUS", 10_241);
        file(dir, "b.mp3", 10_240);
        // c.txt is not audio, and sub/e.mp3 lies in a subfolder. Neither is published.
        file(dir, "c.txt", 50_000);
        file(dir, "d.wav", 30_000);
        file(dir, "sub/e.mp3", 30_000);
        assertEquals(true, call("files", "openDownloadsFolder", "path", dir.getPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        List<String> names = published();
        names.sort(null);
        assertEquals(List.of("Music/Songee/a.OPUS", "Music/Songee/d.wav"), names);
        // A method neither channel knows is answered notImplemented.
        assertEquals("notImplemented", call("files", "unknownMethod"));
        assertEquals("notImplemented", call("pip", "unknownMethod"));
    }
}
