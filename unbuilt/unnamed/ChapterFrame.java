/*
 * Models one ID3 chapter frame ("CHAP"): an element id, an ordered start/end frame pair, start and
 * end times, and the nested frames. The constructor scans the nested frames for a title, then
 * stores the array as given. equals compares every field, the nested frames element by element,
 * while hashCode mixes every field except the nested frames.
 */
package unnamed;

import java.util.Arrays;

public final class ChapterFrame extends Id3Frame implements Seekable {
    public final String elementId;
    public final int startFrame;
    public final int endFrame;
    public final long startTime;
    public final long endTime;
    public final Id3Frame[] subFrames;

    public ChapterFrame(String elementId, int startFrame, int endFrame, long startTime, long endTime, Id3Frame[] subFrames) {
        super("CHAP");
        // Runs before any field is set; equal start and end frames pass, and only startFrame above
        // endFrame fails.
        Assertions.checkArgument(startFrame <= endFrame);
        this.elementId = elementId;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        // A null subFrames array throws NullPointerException here; an empty one skips the scan.
        int length = subFrames.length;
        int index = 0;
        String title = null;
        while (true) {
            if (index >= length) {
                break;
            }
            Id3Frame id3Frame = subFrames[index];
            if (id3Frame instanceof TextInformationFrame) {
                TextInformationFrame textInformationFrame = (TextInformationFrame) id3Frame;
                ImmutableLists values = textInformationFrame.values;
                // Only the first TIT2 text frame with a non-empty value list counts, and its first
                // value is taken; a TIT2 frame with no values is passed over.
                if (textInformationFrame.id.equals("TIT2") && !values.isEmpty()) {
                    title = (String) values.get(0);
                    break;
                }
            }
            index++;
        }
        if (title != null) {
            new Chapter(null, title);
        }
        this.startTime = startTime;
        this.endTime = endTime;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                ChapterFrame chapterFrame = (ChapterFrame) obj;
                return this.startFrame == chapterFrame.startFrame && this.endFrame == chapterFrame.endFrame && this.startTime == chapterFrame.startTime && this.endTime == chapterFrame.endTime && this.elementId.equals(chapterFrame.elementId) && Arrays.equals(this.subFrames, chapterFrame.subFrames);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example with startFrame 0, endFrame 10, startTime 0, endTime 1000:
        // ((((527*31+10)*31+0)*31+1000)*31 = 487024477, plus elementId's hash. Times keep only
        // their low 32 bits.
        return this.elementId.hashCode() + ((((((this.startFrame + 527) * 31) + this.endFrame) * 31 + ((int) this.startTime)) * 31 + ((int) this.endTime)) * 31);
    }
}
