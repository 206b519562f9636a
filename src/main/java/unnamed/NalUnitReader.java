/*
 * Follows one unit at a time from an elementary stream and writes a finished sample's metadata to
 * the TrackOutput. skipToNalHeader is fed chunks until it can read the header byte that sets
 * isKeyFrame. commitSample then sizes and flags the sample from the stored type, timestamp and
 * previous start position. No method here assigns pendingPayload, lastNalType, pendingTimestampUs
 * or sawSequenceStart, so they are filled in from outside between calls.
 */
package unnamed;

public final class NalUnitReader {
    public boolean isKeyFrame;
    public boolean pendingPayload;
    public long pendingTimestampUs;
    public long lastTimestampUs;
    public int lastNalType;
    public int bytesRemaining;
    public boolean sawSequenceStart;
    public final TrackOutput trackOutput;

    public NalUnitReader(TrackOutput trackOutput) {
        this.trackOutput = trackOutput;
    }

    public final void skipToNalHeader(byte[] data, int offset, int limit) {
        if (this.pendingPayload) {
            int remaining = this.bytesRemaining;
            // When the header index falls before limit, the byte is read and pendingPayload is
            // cleared, so later chunks skip this work. Otherwise this chunk's length is added to
            // bytesRemaining and the search continues on the next call.
            int headerIndex = (offset + 1) - remaining;
            if (headerIndex < limit) {
                // a coding type of zero in the top two bits marks a key frame
                this.isKeyFrame = (data[headerIndex] & 192) >> 6 == 0;
                this.pendingPayload = false;
                return;
            }
            this.bytesRemaining = (limit - offset) + remaining;
        }
    }

    public final void commitSample(int offset, long position, boolean hasOutputFormat) {
        // A sample can only be committed after a timestamp has been set; the check fails while
        // pendingTimestampUs still equals this sentinel.
        Checks.checkState(this.pendingTimestampUs != -9223372036854775807L);
        int nalType = this.lastNalType;
        if (nalType == 182 && hasOutputFormat && this.sawSequenceStart) {
            // lastTimestampUs holds the stream position where the previous unit began, so the size
            // is a byte distance: 1000 then 1500 gives 500. Flag 1 marks a key frame.
            int sampleSize = (int) (position - this.lastTimestampUs);
            long timeUs = this.pendingTimestampUs;
            int flags = this.isKeyFrame ? 1 : 0;
            this.trackOutput.sampleMetadata(timeUs, flags, sampleSize, offset, null);
        }
        // Units of type 179 leave the start position unchanged, so the next sample is measured
        // from the unit before them.
        if (nalType != 179) {
            this.lastTimestampUs = position;
        }
    }
}
