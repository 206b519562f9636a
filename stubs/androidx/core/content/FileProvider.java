/*
 * Stand-in for androidx.core's FileProvider (not served), with the member the app calls:
 * getUriForFile maps a file under one of the roots of the provider's paths resource
 * (android.support.FILE_PROVIDER_PATHS) to a content URI of the authority.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Builds a content URI for a file under one of the roots in the provider's paths resource, and
 * serves no file data.
 */
public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            ProviderInfo info = context.getPackageManager()
                    .resolveContentProvider(authority, PackageManager.GET_META_DATA);
            if (info == null) throw new IllegalArgumentException("Unknown authority " + authority);
            XmlResourceParser paths = info.loadXmlMetaData(
                    context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
            if (paths == null) throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS");
            int type;
            while ((type = paths.next()) != XmlResourceParser.END_DOCUMENT) {
                if (type != XmlResourceParser.START_TAG) continue;
                File base = root(context, paths.getName());
                if (base == null) continue;
                String sub = paths.getAttributeValue(null, "path");
                String rootPath = new File(base, sub == null ? "." : sub).getCanonicalPath();
                // The first matching root in resource order wins, unlike androidx, which picks the
                // longest matching root.
                if (path.equals(rootPath) || path.startsWith(rootPath + File.separator)) {
                    String rest = path.substring(rootPath.length()).replaceFirst("^/", "");
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(paths.getAttributeValue(null, "name")) + '/'
                                    + Uri.encode(rest, "/"))
                            .build();
                }
            }
        } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to resolve " + file, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private static File root(Context context, String tag) {
        switch (tag) {
            case "files-path": return context.getFilesDir();
            case "cache-path": return context.getCacheDir();
            case "external-files-path": return context.getExternalFilesDir(null);
            // Other root tags, such as external-path or root-path, are skipped in this stub;
            // androidx maps them.
            default: return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("No external updates");
    }
}
