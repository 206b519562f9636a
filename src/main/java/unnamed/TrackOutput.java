/*
 * Where a stream reader writes the samples of one track; the caller of the reader hands it in.
 */
package unnamed;

public interface TrackOutput {
    /**
     * Takes one sample's metadata: its time, flags (1 marks a key frame), its size in bytes, the
     * offset of its end from the end of the data written so far, and its encryption data or null.
     */
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
