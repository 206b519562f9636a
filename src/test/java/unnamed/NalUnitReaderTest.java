/*
 * Tests NalUnitReader by setting its fields directly to place it mid-stream, then calling
 * skipToNalHeader and commitSample. The sample output is a lambda that records each written sample
 * as a single string. The checks cover how the key-frame flag is read across chunks and which
 * units produce a sample.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NalUnitReaderTest {
    private final List<String> samples = new ArrayList<>();
    /**
     * Each sample is recorded as a "time flags size offset crypto" string, so every write can be
     * compared whole.
     */
    private final NalUnitReader reader = new NalUnitReader(
            (timeUs, flags, size, offset, cryptoData) -> samples.add(timeUs + " " + flags + " " + size + " " + offset + " " + cryptoData));

    @Test
    public void readsTheKeyFrameFlagAcrossChunks() {
        reader.pendingPayload = true;
        // One byte is not enough to settle the flag, so the payload stays pending.
        reader.skipToNalHeader(new byte[] {(byte) 0xB6}, 0, 1);
        assertTrue(reader.pendingPayload);
        // The next chunk, read from index 1, settles the key-frame flag and clears the pending
        // state.
        reader.skipToNalHeader(new byte[] {0x00, 0x10, 0x7F}, 1, 3);
        assertTrue(reader.isKeyFrame);
        assertFalse(reader.pendingPayload);
        // With nothing pending, a later chunk leaves the flag as it was.
        reader.skipToNalHeader(new byte[] {0x40}, 0, 1);
        assertTrue(reader.isKeyFrame);
    }

    @Test
    public void commitSampleWritesAVopUnitSizedFromThePreviousUnit() {
        reader.pendingTimestampUs = 5000;
        reader.lastNalType = 176;
        reader.sawSequenceStart = true;
        // A unit of type 176 writes no sample but stores its second argument, 1000, as
        // lastTimestampUs; the type-179 unit that follows leaves that value unchanged.
        reader.commitSample(0, 1000, true);
        assertEquals(1000, reader.lastTimestampUs);
        reader.lastNalType = 179;
        reader.commitSample(0, 1200, true);
        assertEquals(1000, reader.lastTimestampUs);
        reader.lastNalType = 182;
        reader.isKeyFrame = true;
        // Type 182 writes one sample: time 5000, flags 1 from the key frame, size 1500 − 1000 =
        // 500 measured from the last stored value, and offset 7.
        reader.commitSample(7, 1500, true);
        assertEquals(List.of("5000 1 500 7 null"), samples);
        assertEquals(1500, reader.lastTimestampUs);
    }

    @Test
    public void commitSampleWritesNothingWithoutFormatOrSequenceStartAndFailsWithoutTimestamp() {
        reader.pendingTimestampUs = 5000;
        reader.lastNalType = 182;
        // Without sawSequenceStart nothing is written; the next call, with its third argument
        // false, also writes nothing, yet it still stores 200.
        reader.commitSample(0, 100, true);
        reader.sawSequenceStart = true;
        reader.commitSample(0, 200, false);
        assertEquals(List.of(), samples);
        assertEquals(200, reader.lastTimestampUs);
        // With pendingTimestampUs set to this value, a call that would write a sample throws
        // instead.
        reader.pendingTimestampUs = -9223372036854775807L;
        assertThrows(IllegalStateException.class, () -> reader.commitSample(0, 300, true));
    }
}
