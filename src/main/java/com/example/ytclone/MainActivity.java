/*
 * Extends AudioServiceActivity and, once the engine is configured, builds two method channels on
 * its Dart executor's binary messenger, one for picture-in-picture and one for file actions. Each
 * incoming call is routed by the string in call.method to handlePipCall or handleFileCall. The file
 * handler answers device ID and version queries inline. Sharing and folder opening run on worker
 * threads that post their result back through runOnUiThread. Audio reaches other apps either
 * through a FileProvider URI or through copyToMediaStore, which indexAudioFiles also uses to
 * publish a folder's audio. The PiP object is kept in pipChannel so that
 * onPictureInPictureModeChanged can push mode changes back over it.
 */
package com.example.ytclone;

import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Rational;

import com.ryanheise.audioservice.AudioServiceActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

import kotlin.io.FilesKt;

/**
 * MainActivity — AudioServiceActivity con canales nativos.
 *
 * Channel nativo com.example.ytclone/pip:
 *   - isPipSupported()  : bool  — soporte PIP en el dispositivo (Android 8.0+)
 *   - enterPipMode()    : bool  — entra en modo PIP con el aspectRatio pedido (16:9 por defecto)
 *   - onPipModeChanged  : → Dart — notifica entrada/salida de PIP
 */
public final class MainActivity extends AudioServiceActivity {

    // ── Canal de PIP ───────────────────────────────────────────────────────────
    private static final String PIP_CHANNEL = "com.example.ytclone/pip";
    /**
     * Assigned in configureFlutterEngine and read by onPictureInPictureModeChanged. It stays null
     * until the engine has been configured, so PiP changes before that are not forwarded.
     */
    public MethodChannel pipChannel;

    // ── configureFlutterEngine ─────────────────────────────────────────────────

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The AudioServiceActivity setup runs before this class adds its own method channels on the
        // same flutterEngine.dartExecutor.binaryMessenger.
        super.configureFlutterEngine(flutterEngine);

        // ── PIP Channel ────────────────────────────────────────────────────────
        pipChannel = new MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                PIP_CHANNEL
        );
        // Both lambdas pass this activity into static handlers. The files channel below is not kept in
        // a field because nothing in this class sends on it, whereas pipChannel is reused for
        // notifications.
        pipChannel.setMethodCallHandler((call, result) -> handlePipCall(this, call, result));

        // ── File actions Channel (android_id, versión, instalar APK, compartir, abrir carpeta) ────
        new MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                "com.example.ytclone/files"
        ).setMethodCallHandler((call, result) -> handleFileCall(this, call, result));
    }

    // ── File actions handler ───────────────────────────────────────────────────

    public static final void handleFileCall(
        MainActivity activity,
        MethodCall call,
            MethodChannel.Result result
    ) {
        // A null call.method cannot match any case, and a Java switch on a null String throws
        // NullPointerException, so it is answered as not implemented first.
        if (call.method == null) {
            result.notImplemented();
            return;
        }
        switch (call.method) {
            case "getAndroidId": {
                try {
                    // A null setting value and any exception are both reported as an empty string
                    // rather than as an error, so Dart always receives a String.
                    String id = android.provider.Settings.Secure.getString(
                            activity.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID
                    );
                    result.success(id != null ? id : "");
                } catch (Exception e) {
                    result.success("");
                }
                break;
            }
            case "getAppVersion": {
                // Lee directamente del PackageManager del dispositivo
                try {
                    android.content.pm.PackageInfo info = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0);
                    // getLongVersionCode exists only from API 28 (P), so older devices read the
                    // int versionCode field instead; either way the value is cast to int for the
                    // map.
                    long versionCode = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? info.getLongVersionCode()
                            : info.versionCode;
                    // A missing versionName falls back to a fixed literal, so the map always
                    // carries both keys, and LinkedHashMap keeps versionName before versionCode.
                    String versionName = info.versionName != null ? info.versionName : "2.0.4";
                    java.util.Map<String, Object> version = new java.util.LinkedHashMap<>();
                    version.put("versionName", versionName);
                    version.put("versionCode", (int) versionCode);
                    result.success(version);
                } catch (Exception e) {
                    result.error("VER_ERR", e.getMessage(), null);
                }
                break;
            }
            case "installApk": {
                String path = call.argument("path");
                try {
                    // A missing path becomes an empty string. new File("") does not exist, so the
                    // call ends in NOT_FOUND instead of throwing.
                    if (path == null) path = "";
                    java.io.File file = new java.io.File(path);
                    if (!file.exists()) {
                        result.error("NOT_FOUND", "APK no encontrado: " + path, null);
                        break;
                    }
                    // The APK is exposed through the FileProvider registered under packageName +
                    // ".fileprovider". getUriForFile throws if the file lies outside that
                    // provider's configured paths, and that lands in INSTALL_ERR.
                    android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(
                            activity,
                            activity.getPackageName() + ".fileprovider",
                            file
                    );
                    android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // READ_URI_PERMISSION lets the installer open the content URI. success(true)
                    // only means the intent was started, not that installation finished.
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                            | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                    result.success(true);
                } catch (Exception e) {
                    result.error("INSTALL_ERR", e.getMessage(), null);
                }
                break;
            }
            case "shareAudioFile": {
                // Arguments are read before the thread starts and held in final locals so the
                // lambda can capture them. A null title falls back to a fixed chooser caption.
                final String filePath = call.argument("path");
                final String title = call.argument("title");
                final String pathStr = filePath != null ? filePath : "";
                final String msgText = title != null ? title : "Compartir pista";
                // The file check, any MediaStore copy and the chooser launch run on a new thread,
                // so this case returns at once and the result arrives later. Every reply goes back
                // through runOnUiThread.
                new java.lang.Thread(() -> {
                    try {
                        java.io.File file = new java.io.File(pathStr);
                        if (!file.exists()) {
                            activity.runOnUiThread(() -> result.error("NOT_FOUND", "Archivo no encontrado: " + pathStr, null));
                            return;
                        }
                        android.net.Uri audioUri;
                        // From Android 10 (Q) the file is first published through
                        // copyToMediaStore. If that returns null, and on all older versions, the
                        // FileProvider URI is shared instead.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            audioUri = activity.copyToMediaStore(file);
                            if (audioUri == null) {
                                audioUri = androidx.core.content.FileProvider.getUriForFile(
                                        activity, activity.getPackageName() + ".fileprovider", file);
                            }
                        } else {
                            audioUri = androidx.core.content.FileProvider.getUriForFile(
                                    activity, activity.getPackageName() + ".fileprovider", file);
                        }
                        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, audioUri);
                        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        android.content.Intent chooser = android.content.Intent.createChooser(intent, msgText);
                        // NEW_TASK is added to the chooser itself, since the chooser is the intent
                        // actually started.
                        chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(chooser);
                        activity.runOnUiThread(() -> result.success(true));
                    } catch (Exception e) {
                        activity.runOnUiThread(() -> result.error("SHARE_ERR", e.getMessage(), null));
                    }
                }).start();
                break;
            }
            case "openDownloadsFolder": {
                final String folderPath = call.argument("path");
                // A null path becomes an empty string, for which indexAudioFiles returns early
                // because that File does not exist.
                final String pathKey = folderPath != null ? folderPath : "";
                // Ejecutar en un hilo aparte
                new java.lang.Thread(() -> {
                    try {
                        // Indexing runs before the chooser opens. An IOException from indexing
                        // skips the chooser and is reported as OPEN_ERR.
                        java.io.File folder = new java.io.File(pathKey);
                        // A) Escanear en MediaStore
                        activity.indexAudioFiles(folder);
                        // B) Intentar abrir el SELECTOR DE APPS directamente
                        try {
                            // The tree URI is a fixed string and does not use pathKey; only the
                            // indexing step uses the path passed from Dart.
                            android.net.Uri uri = android.net.Uri.parse(
                                    "content://com.android.externalstorage.documents/tree/"
                                    + "primary%3ADownload%2FSongee"
                            );
                            android.content.Intent openIntent = new android.content.Intent(
                                    android.content.Intent.ACTION_VIEW);
                            openIntent.setDataAndType(uri, android.provider.DocumentsContract.Document.MIME_TYPE_DIR);
                            openIntent.addFlags(
                                    android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                                    | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Crear el chooser manualmente → FORZA el selector
                            android.content.Intent chooser = android.content.Intent.createChooser(
                                    openIntent, "Abrir con...");
                            chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                            // If no app handles the directory view, the ActivityNotFoundException
                            // is swallowed and the call still succeeds, because indexing has
                            // already run.
                            activity.startActivity(chooser);
                        } catch (android.content.ActivityNotFoundException ignored) {
                            // C) Si no hay app → basta con el indexado
                        }
                        // Siempre resolver en el UI thread
                        activity.runOnUiThread(() -> result.success(true));
                    } catch (Exception e) {
                        activity.runOnUiThread(() -> result.error("OPEN_ERR", e.getMessage(), null));
                    }
                }).start();
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    // ── PIP handler ────────────────────────────────────────────────────────────

    public static final void handlePipCall(
        MainActivity activity, 
        MethodCall call,
            MethodChannel.Result result
    ) {
        if (call.method == null) {
            result.notImplemented();
            return;
        }
        switch (call.method) {
            case "isPipSupported":
                // Both conditions must hold: API 26 (O) or later and the system feature. The SDK
                // check is evaluated first.
                boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && activity.getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
                result.success(supported);
                break;

            case "enterPipMode":
                // Same test as isPipSupported, because PictureInPictureParams and
                // enterPictureInPictureMode(params) exist only from API 26. Unsupported devices
                // get success(false) rather than an error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && activity.getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    // Aspect ratio pedido desde Dart, 16:9 si no se indica; mínimo 1 por lado
                    Integer width = call.argument("width");
                    // A missing width or height defaults to 16 or 9, and values below 1 are raised
                    // to 1, so Rational never gets a zero or negative side. For example, width 4
                    // with no height gives Rational(4, 9), and width -2 becomes 1.
                    int w = width != null ? width : 16;
                    if (w < 1) w = 1;
                    Integer height = call.argument("height");
                    int h = height != null ? height : 9;
                    if (h < 1) h = 1;

                    PictureInPictureParams params =
                            new PictureInPictureParams.Builder()
                                    .setAspectRatio(new Rational(w, h))
                                    .build();
                    // The boolean from enterPictureInPictureMode, meaning whether the system took
                    // the request, is returned to Dart unchanged.
                    boolean entered = activity.enterPictureInPictureMode(params);
                    result.success(entered);
                } else {
                    result.success(false);
                }
                break;

            default:
                result.notImplemented();
                break;
        }
    }

    // ── PIP mode listener ──────────────────────────────────────────────────────

    /**
     * Notifica a Dart cuando la app entra o sale del modo PIP.
     *
     * @param isInPictureInPictureMode true si entró en PIP, false si salió
     * @param newConfig                configuración resultante
     */
    @Override
    public void onPictureInPictureModeChanged(
            boolean isInPictureInPictureMode,
            Configuration newConfig
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // super runs first. The notification uses the method name onPipModeChanged with the new
        // mode as its argument, and it is skipped while pipChannel is still null.
        if (pipChannel != null) {
            pipChannel.invokeMethod("onPipModeChanged", isInPictureInPictureMode, null);
        }
    }

    /**
     * Indexa en MediaStore los archivos de audio de un directorio
     * que pesen más de 10 KB.
     */
    public final void indexAudioFiles(java.io.File dir) throws IOException {
        // A missing path or a plain file ends the scan silently. listFiles can still return null,
        // hence the second check.
        if (!dir.exists() || !dir.isDirectory()) return;
        java.util.Set<String> audioExts = new java.util.HashSet<>(
                java.util.Arrays.asList("mp3", "m4a", "opus", "ogg", "wav"));
        java.io.File[] files = dir.listFiles();
        if (files == null) return;
        for (java.io.File f : files) {
            if (!f.isFile()) continue;
            // Only direct children are examined, with no recursion. The extension string is
            // lower-cased with Locale.ROOT, so "MP3" matches "mp3" whatever the device locale.
            String ext = FilesKt.getExtension(f).toLowerCase(java.util.Locale.ROOT);
            // The size test is strict: a 10,240-byte file is skipped and a 10,241-byte one is
            // published.
            if (audioExts.contains(ext) && f.length() > 10_240L) {
                // The returned Uri is ignored here. A file that the lookup in copyToMediaStore
                // already finds is not inserted again.
                this.copyToMediaStore(f);
            }
        }
    }

    /**
     * Copia un archivo a MediaStore (Music/Songee). Antes de Android 10
     * devuelve la URI del propio archivo; si ya existe en MediaStore,
     * devuelve la URI existente.
     */
    public final android.net.Uri copyToMediaStore(java.io.File src) throws IOException {
        // A missing source yields null, which shareAudioFile takes as the cue to fall back to
        // FileProvider.
        if (!src.exists()) return null;
        String mimeType;
        switch (FilesKt.getExtension(src).toLowerCase(java.util.Locale.ROOT)) {
            case "mp3":  mimeType = "audio/mpeg"; break;
            case "m4a":  mimeType = "audio/mp4";  break;
            case "opus": mimeType = "audio/ogg";  break;
            case "ogg":  mimeType = "audio/ogg";  break;
            case "wav":  mimeType = "audio/wav";  break;
            default:     mimeType = "audio/*";    break;
        }

        // RELATIVE_PATH and IS_PENDING exist only from Android 10 (Q). On older versions nothing
        // is copied and a file URI of the source itself is returned.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            return android.net.Uri.fromFile(src);
        }

        android.content.ContentResolver resolver = getContentResolver();
        // The lookup requires both the display name and this relative path to match, so a
        // same-named file in another folder does not count as a duplicate.
        String relPath = android.os.Environment.DIRECTORY_MUSIC + "/Songee/";

        // Si ya existe en MediaStore, devolver su URI
        try (android.database.Cursor c = resolver.query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Audio.Media._ID},
                android.provider.MediaStore.Audio.Media.DISPLAY_NAME + " = ? AND " +
                android.provider.MediaStore.Audio.Media.RELATIVE_PATH + " = ?",
                new String[]{src.getName(), relPath}, null)) {
            // The first matching row's _ID is appended to the audio collection URI; for example,
            // id 42 gives EXTERNAL_CONTENT_URI/42. try-with-resources closes the cursor on every
            // path.
            if (c != null && c.moveToFirst()) {
                long id = c.getLong(0);
                return android.net.Uri.withAppendedPath(
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            }
        }

        // Insertar como nuevo archivo de música
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put(android.provider.MediaStore.Audio.Media.DISPLAY_NAME, src.getName());
        cv.put(android.provider.MediaStore.Audio.Media.MIME_TYPE, mimeType);
        cv.put(android.provider.MediaStore.Audio.Media.RELATIVE_PATH, android.os.Environment.DIRECTORY_MUSIC + "/Songee");
        cv.put(android.provider.MediaStore.Audio.Media.IS_MUSIC, 1);
        // IS_PENDING = 1 keeps the new row hidden from other apps while its bytes are written. It
        // is set back to 0 only after the copy.
        cv.put(android.provider.MediaStore.Audio.Media.IS_PENDING, 1);

        android.net.Uri inserted = resolver.insert(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv);
        // A null insert result returns null, just as a missing source does.
        if (inserted == null) return null;

        // If openOutputStream returns null, nothing is copied but the row is still updated below.
        // The loop writes only the len bytes of each read and stops when read returns -1.
        try (java.io.OutputStream out = resolver.openOutputStream(inserted)) {
            if (out != null) {
                try (java.io.FileInputStream in = new java.io.FileInputStream(src)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) >= 0) {
                        out.write(buf, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // A failed copy removes the pending row, so no partial entry is left behind.
            resolver.delete(inserted, null, null);
            throw e;
        }

        // Marcar como disponible
        cv.clear();
        // cv is cleared and reused, so this update changes only IS_PENDING, making the row visible
        // before its URI is returned.
        cv.put(android.provider.MediaStore.Audio.Media.IS_PENDING, 0);
        resolver.update(inserted, cv, null, null);

        return inserted;
    }
}
