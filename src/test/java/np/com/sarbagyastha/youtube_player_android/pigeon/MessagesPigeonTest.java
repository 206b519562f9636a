/*
 * Checks how the two registrars pick an instance when several share one name suffix. The host
 * registrar keys plugins by engine and app handles, and lookups go through the static
 * pigeonResolveInstance. The Flutter registrar keys bridges by an engine key and a second key and
 * hands them out wrapped in an adapter. Each test registers, resolves under known, unknown and
 * null keys, then unregisters until nothing resolves.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon;


import np.com.sarbagyastha.youtube_player_android.YoutubePlayerAndroidPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppHandle;
import unnamed.EngineHandle;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessagesPigeonTest {
    private static YoutubeFlutterApiBridge bridge() {
        // A bridge that ignores every callback. Only its identity is compared.
        return new YoutubeFlutterApiBridge() {
            public void onMessage(long player, String payload) {}
            public void onNavigation(long player, String url) {}
            public void onFullscreenChanged(long player, boolean on) {}
            public void onLoadError(long player, byte[] args) {}
        };
    }

    private static YoutubeFlutterApiBridge bridgeOf(YoutubeFlutterApi api) {
        // getInstance returns an adapter, and this unwraps the bridge inside it.
        return ((YoutubeFlutterApiBridgeAdapter) api).getBridge();
    }

    @Test
    public void hostApiResolvesBindingKeyThenActivityKeyThenNewest() {
        YoutubeHostApiRegistrar registrar = new YoutubeHostApiRegistrar();
        YoutubePlayerAndroidPlugin a = new YoutubePlayerAndroidPlugin();
        YoutubePlayerAndroidPlugin b = new YoutubePlayerAndroidPlugin();
        EngineHandle four = () -> 4L;
        AppHandle three = () -> 3L;
        // An app handle with no key, used to test the null-key paths.
        AppHandle none = () -> null;
        registrar.register(a, four, "h");
        registrar.register(b, three, "h");
        // Registering a again under key 4 makes it the newest entry.
        registrar.register(a, four, "h");
        // Key 3 matches b directly. With the first key unknown, the second key 4 finds a. With
        // both unknown, including Long.MIN_VALUE, the newest entry, a at 4, is chosen.
        assertEquals(3L, YoutubeHostApiRegistrar.pigeonEngineKeyOf(YoutubeHostApiRegistrar.pigeonResolveInstance(3, 4, "h")));
        assertEquals(4L, YoutubeHostApiRegistrar.pigeonEngineKeyOf(YoutubeHostApiRegistrar.pigeonResolveInstance(8, 4, "h")));
        assertEquals(4L, YoutubeHostApiRegistrar.pigeonEngineKeyOf(YoutubeHostApiRegistrar.pigeonResolveInstance(8, 9, "h")));
        assertEquals(4L, YoutubeHostApiRegistrar.pigeonEngineKeyOf(
                YoutubeHostApiRegistrar.pigeonResolveInstance(Long.MIN_VALUE, Long.MIN_VALUE, "h")));

        // Unregistering under an unknown key falls back to the only key the api has; a key-less app
        // resolves to none.
        YoutubeHostApiRegistrar held = YoutubeHostApiRegistrar.pigeonResolveInstance(3, 3, "h");
        // held resolved to b, so once b is gone its calls fail with "unregistered-instance".
        registrar.unregister(b, none, "h");
        assertEquals("unregistered-instance",
                ((FlutterError) assertThrows(Throwable.class, () -> held.openExternal("x"))).getCode());
        registrar.unregister(a, four, "h");
        // With a gone too, nothing is registered and resolving gives null.
        assertNull(YoutubeHostApiRegistrar.pigeonResolveInstance(4, 4, "h"));
    }

    @Test
    public void flutterApiPrefersEngineThenAffinityThenNewest() {
        YoutubeFlutterApiRegistrar registrar = new YoutubeFlutterApiRegistrar();
        YoutubeFlutterApiBridge a = bridge();
        YoutubeFlutterApiBridge b = bridge();
        // a is registered under keys 1 and 0, and b under keys 2 and 1.
        registrar.registerInstance(a, 1, 0, "f");
        registrar.registerInstance(b, 2, 1, "f");
        EngineHandle one = () -> 1L;
        AppHandle two = () -> 2L;
        EngineHandle three = () -> 3L;
        AppHandle none = () -> null;
        assertSame(a, bridgeOf(registrar.getInstance(one, "f")));
        assertSame(b, bridgeOf(registrar.getInstance(two, "f")));
        // Key 3 matches neither bridge, so the newest, b, is returned.
        assertSame(b, bridgeOf(registrar.getInstance(three, "f")));
        // Re-registering keeps the bridge's place; a key-less app takes the newest.
        registrar.registerInstance(a, 5, 0, "f");
        // Re-registering a under key 5 does not make it newest, so a null key still gets b.
        assertSame(b, bridgeOf(registrar.getInstance(none, "f")));
        assertSame(a, bridgeOf(registrar.getInstance((EngineHandle) () -> 5L, "f")));
        registrar.unregisterInstance(a, "f");
        registrar.unregisterInstance(b, "f");
        // With both bridges unregistered, even a key that matched before finds nothing.
        assertNull(registrar.getInstance(one, "f"));
    }
}
