package com.calnovik.newpipeextractor_dart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtractorApiPigeonCodecTest {
    private static Object roundTrip(Object value) {
        ExtractorApiPigeonCodec codec = new ExtractorApiPigeonCodec();
        ByteBuffer bytes = codec.encodeMessage(value);
        bytes.flip();
        return codec.decodeMessage(bytes);
    }

    @Test
    public void nestedDtosKeepTheirTypesAndFieldsOverTheWire() {
        StreamInfoItemDto video = new StreamInfoItemDto("https://site/watch?v=a1", "a1", "Cats", "Ann",
                null, Collections.singletonList("https://site/a1.jpg"), "1 day ago", null, 61L, 5L, false, null);
        PageDto page = new PageDto("https://site/search?p=2", "2", Arrays.asList("x", "y"),
                Collections.singletonMap("k", "v"), null);
        SearchResultDto result = new SearchResultDto(Collections.singletonList(video),
                Collections.singletonList(new PlaylistInfoItemDto("https://site/list?id=p", "Mix", "Ann", null, 3L)),
                Collections.emptyList(), page);
        List<Object> reply = Arrays.asList(result, new ServiceInfoDto(0L, "Site"));

        assertEquals(reply, roundTrip(reply));
    }

    @Test
    public void pageBodyBytesSurvive() {
        PageDto back = (PageDto) roundTrip(new PageDto(null, null, null, null, new byte[] {1, 2, 3}));
        assertArrayEquals(new byte[] {1, 2, 3}, back.getBody());
    }
}
