/*
 * Holds one of four states selected by kind: 0 reads length-prefixed varints into an 8-byte
 * buffer, 1 records RPC call options with an attempt count and retry flag, 2 tests a point against
 * a ring by crossing count, and 3 pairs a MessageDigest with a size. count, flag and payload
 * change meaning with kind, so each method works only on instances of its kind.
 */
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

public final class TaggedState {

  /**
   * Joins the first proposedNumBytes bytes big-endian, first clearing the length marker when
   * masking: bytes 0x41, 0x23 with length 2 give 0x01, then 0x0123, which is 291.
   */
  public static long decodeVarint(int proposedNumBytes, boolean masking, byte[] data) {
    long varint = data[0] & 0xFF;
    if (masking) {
      varint &= ~varintMasks[proposedNumBytes - 1];
    }
    for (int i = 1; i < proposedNumBytes; ++i) {
      varint <<= 8;
      varint |= data[i] & 0xFF;
    }
    return varint;
  }

  public final byte kind;

  public TaggedState() {
    kind = 0;
    // Eight bytes fit the longest varint, marked by the lowest bit of the first byte.
    payload = new byte[9 - 1];
  }

  public static final long[] varintMasks = {
    0x80, 0x40, 0x20, 0x10, 0x8, 0x4, 0x2, 0x1,
  };

  public TaggedState(RpcCallOptions callOptions, int previousAttempts, boolean isTransparentRetry) {
    kind = 1;
    NullChecks.checkNotNull(callOptions, "callOptions");
    payload = callOptions;
    count = previousAttempts;
    flag = isTransparentRetry;
  }

  public int count;
  public boolean flag;
  public final Object payload;

  public TaggedState(PlanePoint p) {
    kind = 2;
    count = 0;
    flag = false;

    payload = p;
  }

  /** Returns 1 when the point lies on the ring, 0 when inside and 2 when outside. */
  public static int locatePoint(PlanePoint pt, PlanePoint[] points) {
    TaggedState crossData = new TaggedState(pt);

    // Only consecutive pairs are tested, so the closing edge counts only when the array repeats
    // its first point at the end.
    for (int j = 1; j < points.length; j++) {
      crossData.checkCrossing(points[j], points[j - 1]);
      if (crossData.flag) {
        break;
      }
    }
    if (crossData.flag) {
      return 1;
    }
    return (crossData.count % 2 == 1) ? 0 : 2;
  }

  public void checkCrossing(PlanePoint p1, PlanePoint p2) {
    double x0 = ((PlanePoint) payload).x;
    if (p1.x < x0 && p2.x < x0) {
      return;
    }
    if (x0 == p2.x && ((PlanePoint) payload).y == p2.y) {
      // Matches the end point.
      flag = true;
      return;
    }

    double minx = p1.x;
    double maxx = p2.x;
    if (p1.y == ((PlanePoint) payload).y && p2.y == ((PlanePoint) payload).y) {
      // Check whether p lies on this horizontal segment.
      if (minx > maxx) {
        double temp = minx;
        minx = maxx;
        maxx = temp;
      }
      if (x0 >= minx && x0 <= maxx) {
        flag = true;
        return;
      }
    } else if ((p1.y > ((PlanePoint) payload).y && p2.y <= ((PlanePoint) payload).y)
        || (p2.y > ((PlanePoint) payload).y && p1.y <= ((PlanePoint) payload).y)) {
      int orientation = EnumValues.orientationIndex(p1, p2, (PlanePoint) payload);
      if (orientation == 0) {
        // Matches this segment.
        flag = true;
        return;
      }

      // Normalizes orientation to the segment's upward direction so one sign marks a crossing
      // whichever way it runs.
      if (p2.y < p1.y) {
        orientation = -orientation;
      }
      if (orientation == 1) {
        count++;
      }
    }
  }

  public TaggedState(MessageDigest digest, int size) {
    kind = 3;
    payload = digest;
    this.count = size;
  }

  @Override
  public String toString() {
    switch (kind) {
      case 1:
        DragSession helper = TextMeasurer.toStringHelper(this);
        helper.addValue((RpcCallOptions) payload, "callOptions");
        helper.add("previousAttempts", String.valueOf(count));
        helper.addFlag("isTransparentRetry", flag);
        return helper.toString();
      case 0:
      case 2:
      case 3:
      default:
        return super.toString();
    }
  }

  public long readVarint(ExtractorInput input, boolean positive, boolean masking, int maxSize)
      throws IOException {
    byte[] data = (byte[]) payload;
    // flag records that the length byte was already read, so a call retried after readInto throws
    // resumes with the remaining bytes.
    if (!flag) {
      if (!input.readFully(data, 0, 1, positive)) {
        return -1;
      }
      // The highest set bit gives the length: prefix 0x41 fails 0x80 and matches 0x40, so the
      // varint has 2 bytes; prefix 0 matches none.
      final int prefix = (int) (data[0] & 0xFF);
      int proposedNumBytes = -1;
      for (int i = 0; i < varintMasks.length; ++i) {
        if ((prefix & varintMasks[i]) != 0) {
          proposedNumBytes = i + 1;
          break;
        }
      }
      count = proposedNumBytes;
      if (count == -1) {
        DebugLog.log("No valid varint length mask found");
        return 0;
      }
      flag = true;
    }

    if (count > maxSize) {
      flag = false;
      return -2;
    }
    if (count != 1) {
      input.readInto(1, count - 1, data);
    }

    flag = false;
    return decodeVarint(count, masking, data);
  }
}
