/*
 * Stand-in for NewPipe Extractor's AudioStream: an audio stream's URL, format, bitrate and track.
 */
package org.schabi.newpipe.extractor.stream;

import java.util.Locale;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream {
    private final String content;
    private final MediaFormat format;
    private final int averageBitrate;
    private final String audioTrackName;
    private final Locale audioLocale;
    private final AudioTrackType audioTrackType;

    /**
     * The library's AudioStream is made by its Builder, which also needs an id and a delivery
     * method; this constructor keeps the six values as given, unchecked.
     */
    public AudioStream(String content, MediaFormat format, int averageBitrate, String audioTrackName,
                       Locale audioLocale, AudioTrackType audioTrackType) {
        this.content = content;
        this.format = format;
        this.averageBitrate = averageBitrate;
        this.audioTrackName = audioTrackName;
        this.audioLocale = audioLocale;
        this.audioTrackType = audioTrackType;
    }

    public String getContent() {
        return content;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public int getAverageBitrate() {
        return averageBitrate;
    }

    public String getAudioTrackName() {
        return audioTrackName;
    }

    public Locale getAudioLocale() {
        return audioLocale;
    }

    public AudioTrackType getAudioTrackType() {
        return audioTrackType;
    }
}
