/*
 * Bundles the format, parameters and output target of one audio track. A TrueHdChunker is created
 * only when the sample MIME type is audio/true-hd, and sampleQueue and sampleCount stay writable.
 */
package unnamed;

public final class AudioTrackSetup {
    public final TrackDescriptor format;
    public final TrackParams extractor;
    public final OutputTarget sink;
    public final TrueHdChunker trueHdDecoder;
    public SampleSlot sampleQueue;
    public int sampleCount;

    public AudioTrackSetup(TrackDescriptor format, TrackParams extractor, OutputTarget sink) {
        this.format = format;
        this.extractor = extractor;
        this.sink = sink;
        trueHdDecoder = "audio/true-hd".equals(format.mediaFormat.sampleMimeType) ? new TrueHdChunker() : null;
    }
}
