/*
 * Part of the NewPipe Extractor stand-in (not a class of the library): the video site that the
 * library would read over the network is a JSON site file, whose path the system property
 * newpipe.site names (default: the sample beside this file). It holds the page size and the
 * services, each with its id, name, hosts, streams, playlists, channels, kiosks, comments,
 * captchas and subscription import; see site.json. This class reads the file and parses the
 * site's URL forms into ids.
 */
package org.schabi.newpipe.extractor;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public final class Site {
    private static final String PROPERTY = "newpipe.site";
    private static String loadedPath;
    private static JSONObject root;

    private Site() {
    }

    /** The site file as JSON, read again whenever the setting names another file. */
    public static synchronized JSONObject root() throws ExtractionException {
        String path = System.getProperty(PROPERTY, "stubs/org/schabi/newpipe/extractor/site.json");
        if (!path.equals(loadedPath)) {
            try {
                root = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new ExtractionException("Cannot read the site file " + path, e);
            }
            loadedPath = path;
        }
        return root;
    }

    public static JSONObject service(int id) throws ExtractionException {
        JSONArray services = root().optJSONArray("services");
        for (int i = 0; services != null && i < services.length(); i++) {
            if (services.optJSONObject(i).optInt("id", -1) == id) {
                return services.optJSONObject(i);
            }
        }
        throw new ExtractionException("There's no service with the id = " + id);
    }

    /** The objects of the array under key, an empty list when there is none. */
    public static List<JSONObject> list(JSONObject object, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = object.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public static List<String> strings(JSONObject object, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = object.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static List<Image> images(JSONObject object, String key) {
        List<Image> images = new ArrayList<>();
        for (String url : strings(object, key)) {
            images.add(new Image(url));
        }
        return images;
    }

    /** The entry of the service's list (streams, playlists or channels) whose URL has the id. */
    public static JSONObject find(int serviceId, String kind, String id) throws ExtractionException {
        for (JSONObject entry : list(service(serviceId), kind + "s")) {
            if (id.equals(idFromUrl(serviceId, kind, entry.optString("url")))) {
                return entry;
            }
        }
        throw new ContentNotAvailableException("No " + kind + " with the id " + id);
    }

    /**
     * The id in one of the site's URL forms on one of the service's hosts: a stream as
     * /watch?v=ID, /shorts/ID or youtu.be/ID; a channel as /channel/ID or /@handle; a playlist as
     * /playlist?list=ID. Any other URL is rejected.
     */
    public static String idFromUrl(int serviceId, String kind, String url) throws ExtractionException {
        try {
            URI uri = new URI(url);
            List<String> hosts = strings(service(serviceId), "hosts");
            if (uri.getHost() != null && hosts.contains(uri.getHost().toLowerCase())) {
                String path = uri.getPath() == null ? "" : uri.getPath();
                String id = null;
                if (kind.equals("stream")) {
                    id = path.equals("/watch") ? query(uri, "v")
                            : path.startsWith("/shorts/") ? path.substring(8)
                            : uri.getHost().equals("youtu.be") ? path.substring(1) : null;
                } else if (kind.equals("channel")) {
                    id = path.startsWith("/channel/") ? path.substring(9)
                            : path.startsWith("/@") ? path.substring(1) : null;
                } else if (path.equals("/playlist")) {
                    id = query(uri, "list");
                }
                if (id != null && id.matches("@?[\\w-]+")) {
                    return id;
                }
            }
        } catch (java.net.URISyntaxException ignored) {
            // Falls through to the rejection below.
        }
        throw new ParsingException("Not a " + kind + " URL of service " + serviceId + ": " + url);
    }

    /** A query parameter of the URL, or null. */
    public static String query(URI uri, String name) {
        String query = uri.getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * The items from offset on, one page of the site's pageSize, with a Page at the next offset
     * while items are left.
     */
    public static <T> ListExtractor.InfoItemsPage<T> page(List<T> items, int offset, String url) throws ExtractionException {
        int end = Math.min(items.size(), offset + root().optInt("pageSize", 20));
        Page next = end < items.size() ? new Page(url, String.valueOf(end)) : null;
        return new ListExtractor.InfoItemsPage<>(new ArrayList<>(items.subList(Math.min(offset, end), end)), next);
    }
}
