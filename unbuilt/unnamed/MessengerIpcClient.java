/*
 * Bundles several unrelated behaviours behind four shared fields (value, source, sink, position),
 * whose meaning is fixed by the type byte each constructor sets. Type 0 is a process-wide
 * singleton that queues IPC request tasks; type 15 computes truncated HMAC tags from per-thread
 * Mac objects; type 7 splits connection and stream flow-control windows among pending data; type 2
 * batches text-buffer edits; and type 4 fans record changes out to observers and listeners. Type
 * 12 instances read bytes, little-endian ints, varints and slices from a ByteSegment through a
 * SegmentReader, and other readers use a ByteChunk and ChunkReader, each advancing position. A
 * method called on an instance built for a different type fails with a ClassCastException at its
 * first cast.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MessengerIpcClient implements MacAlgorithm, SegmentMapper, ItemConsumer, ResourceHolder
{
   /**
    * Singleton created lazily by getInstance under the class lock; later calls return it
    * unchanged.
    */
   public static MessengerIpcClient instance;
   // Selects which of the bundled behaviours this instance implements.
   public final byte type;
   /**
    * Main payload, by type: the application Context (0), the Mac thread-local (15), the edited
    * EditableTextState (2), the RecordService (4), the StreamHandler (7), the chunk or segment
    * being read, or the lock object used by close().
    */
   public Object value;
   /**
    * Secondary payload, by type: the scheduler (0), the algorithm name (15), the FrameWriter (7),
    * the key-to-state map (4), the byte reader, or the optional Rect2 bounds in registerItems.
    */
   public Object source;
   /**
    * Output or helper, by type: the RequestQueue (0), the key (15), pending edit callbacks (2),
    * the listener set (4), the connection-level window (7), or a HandlerThread released by
    * close().
    */
   public Object sink;
   /**
    * Counter or index, by type: the read offset for byte readers, the full tag length for HMAC,
    * the edit nesting depth (2), the reference count in close(), the next marker id in
    * registerItems, or the initial window (7).
    */
   public int position;

   /**
    * Type 16 with a fresh Object in value and nothing else set.
    */
   public MessengerIpcClient() {
      this.type = 16;
      this.value = new Object();
      this.source = null;
      this.sink = null;
      this.position = 0;
   }

   public MessengerIpcClient(byte type) {
      this.type = type;
   }

   public MessengerIpcClient(byte type, int position, Object value, Object source, Object sink) {
      this.type = type;
      this.value = value;
      this.source = source;
      this.sink = sink;
      this.position = position;
   }

   /**
    * Type 5 with three parallel arrays of the given length; toString prints the first position
    * entries of source.
    */
   public MessengerIpcClient(int size) {
      this.type = 5;
      this.sink = new int[size];
      this.source = new int[size];
      this.value = new ValueSlot[size];
   }

   public MessengerIpcClient(int position, String sink, ArrayList value, ArrayList source) {
      this.type = 14;
      this.position = position;
      this.sink = sink;
      this.value = value;
      this.source = source;
   }

   public MessengerIpcClient(int position, SourceInfo source, SinkInfo sink, ValueInfo value) {
      this.type = 9;
      this.value = value;
      this.position = position;
      this.source = source;
      this.sink = sink;
   }

   /**
    * Type 0: keeps the application context rather than the given one, and starts a RequestQueue
    * that refers back to this client.
    */
   public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
      this.type = 0;
      this.sink = new RequestQueue(this);
      this.position = 1;
      this.source = executor;
      this.value = context.getApplicationContext();
   }

   public MessengerIpcClient(Bundle entryState) {
      this.type = 6;
      // Forces a NullPointerException on a null bundle before any key lookup.
      entryState.getClass();
      // Each key must be present, so a partial bundle fails here rather than yielding a
      // half-filled entry.
      this.value = ComposeUtils.requireString("nav-entry-state:id", entryState);
      this.position = ComposeUtils.requireInt("nav-entry-state:destination-id", entryState);
      this.source = ComposeUtils.requireBundle("nav-entry-state:args", entryState);
      this.sink = ComposeUtils.requireBundle("nav-entry-state:saved-state", entryState);
   }

   public MessengerIpcClient(NavBackStackEntry entry, int destId) {
      this.type = 6;
      this.value = entry.id;
      this.position = destId;
      EntryState state = entry.state;
      this.source = state.getArgumentsCopy();
      // Starts from an empty bundle that performSave then fills with the entry's saved state.
      Bundle savedState = BundleUtils.bundleOf(Arrays.copyOf(new KeyValuePair[0], 0));
      this.sink = savedState;
      state.savedStateController.performSave(savedState);
   }

   public MessengerIpcClient(ServiceProvider factory, BindAction bindAction) {
      this.type = 18;
      BindActionAdapter bindAction2 = new BindActionAdapter(bindAction, (byte)22);
      MessageDispatcher messageDispatcher = new MessageDispatcher((byte)4);
      this.value = factory;
      this.source = bindAction2;
      this.sink = messageDispatcher;
      this.position = 1048576;
   }

   public MessengerIpcClient(Object value, int position, Object source, byte type) {
      this.type = type;
      this.value = value;
      this.position = position;
      this.source = source;
   }

   /**
    * Type 15: accepts only the five upper-case names in the switch, since strings are matched
    * exactly, and requires a key of at least 16 bytes.
    */
   public MessengerIpcClient(String algorithm, SecretKeySpec key) {
      this.type = 15;
      try {
         ThreadLocal macs = new MacThreadLocal(this, (byte)1);
         this.value = macs;
         if (!CryptoSupport.isCompatible(2)) {
            ErrorLog.fail("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
            throw null;
         }

         this.source = algorithm;
         this.sink = key;
         if (key.getEncoded().length < 16) {
            throw new InvalidAlgorithmParameterException("key size too small, need at least 16 bytes");
         }

         // Full HMAC output length in bytes for each digest; computeMac refuses tags longer than
         // this.
         int tagSize;
         switch (algorithm) {
            case "HMACSHA1":
               tagSize = 20;
               break;
            case "HMACSHA224":
               tagSize = 28;
               break;
            case "HMACSHA256":
               tagSize = 32;
               break;
            case "HMACSHA384":
               tagSize = 48;
               break;
            case "HMACSHA512":
               tagSize = 64;
               break;
            default:
               throw new NoSuchAlgorithmException("unknown Hmac algorithm: ".concat(algorithm));
         }

         this.position = tagSize;
         // Fetches the calling thread's Mac only after algorithm and key are stored, so a bad key
         // or provider fails in the constructor.
         macs.get();
      } catch (Throwable thrown) {
         // Rethrows the original exception unchanged, for example NoSuchAlgorithmException for
         // "HMACMD5", without declaring it.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Type 2: nesting depth starts at 0, with room for 16 queued edit callbacks before the vector
    * grows.
    */
   public MessengerIpcClient(EditableTextState observer) {
      this.type = 2;
      this.value = observer;
      this.sink = new ObjectVector(0, new BufferCallback[16]);
   }

   /**
    * Type 7: the connection-level window in sink starts at 65535 bytes and uses this object as its
    * controller.
    */
   public MessengerIpcClient(StreamHandler handler, FrameWriter writer) {
      this.type = 7;
      this.value = handler;
      this.source = writer;
      this.position = 65535;
      this.sink = new FlowControlWindow(this, 0, 65535, null);
   }

   /**
    * Type 4: registers itself as the service's tracker; source maps record keys to their state and
    * sink holds change listeners.
    */
   public MessengerIpcClient(RecordService service) {
      this.type = 4;
      this.sink = new HashSet();
      this.position = 1;
      this.value = service;
      this.source = new HashMap();
      service.tracker = this;
   }

   /**
    * Throws ChunkAlignmentException unless value is an exact multiple of the divisor computed from
    * the parts array.
    */
   public static final void checkAlignment(long value) throws ChunkAlignmentException {
      long[] parts = {};
      long p0 = parts[0];
      if (value % ((~p0 & parts[1] | parts[2]) + (p0 & parts[3] | parts[4]) - parts[5] + parts[6] ^ parts[7] % 477127367L) != 0L) {
         throw new ChunkAlignmentException();
      }
   }

   /**
    * Returns 2 when the segment from segmentIndex to the next vertex rises in y, 1 when it falls,
    * and -1 when it is horizontal or the index has no following vertex; y values of 3 then 5 give
    * 2.
    */
   public static int compareSegments(Border o, int segmentIndex) {
      Vertex[] pts = o.outline.vertices;
      if (segmentIndex >= 0 && segmentIndex + 1 < pts.length && pts[segmentIndex].y != pts[segmentIndex + 1].y) {
         return pts[segmentIndex].y < pts[segmentIndex + 1].y ? 2 : 1;
      } else {
         return -1;
      }
   }

   /**
    * Only the first call builds the client, with one scheduler thread named "MessengerIpcClient";
    * the context of later calls is ignored.
    */
   public static synchronized MessengerIpcClient getInstance(Context context) {
      if (instance == null) {
         // The unconfigurable wrapper stops callers from casting the executor back and resizing
         // its pool.
         instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient", (byte)0))));
      }

      return instance;
   }

   /**
    * Throws SegmentAlignmentException unless value is an exact multiple of the divisor computed
    * from the parts array.
    */
   public static final void checkSize(long value) throws SegmentAlignmentException {
      long[] parts = {};
      long p0 = parts[0];
      if (value % ((~p0 & parts[1] | parts[2]) + (p0 & parts[3] | parts[4]) - parts[5] + parts[6] ^ parts[7] % 905894996L) != 0L) {
         throw new SegmentAlignmentException();
      }
   }

   @Override
   public byte[] computeMac(int tagSize, byte[] data) {
      try {
         // position holds the full digest length, so with HMACSHA256 any tag up to 32 bytes is
         // allowed.
         if (tagSize > this.position) {
            throw new InvalidAlgorithmParameterException("tag size too big");
         }

         ThreadLocal macs = (MacThreadLocal)this.value;
         ((Mac)macs.get()).update(data);
         // doFinal also resets this thread's Mac for the next call; the digest is cut to its first
         // tagSize bytes, so 16 of 32 for a 16-byte tag.
         return Arrays.copyOf(((Mac)macs.get()).doFinal(), tagSize);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void processEdge(DisplayHolder segment) {
      Vertex newEnd = (Vertex)this.source;
      Vertex newStart = (Vertex)this.value;
      Edge edge = (Edge)segment.content;
      if (edge.matched || !edge.touches(newStart) && !edge.touches(newEnd)) {
         double scale = edge.scale;
         // Coordinates are scaled only when the edge has a non-unit scale, so the common 1.0 case
         // skips the multiplications.
         boolean intersects = scale == 1.0
               ? edge.intersects(newStart.x, newStart.y, newEnd.x, newEnd.y)
               : edge.intersects(newStart.x * scale, newStart.y * scale, newEnd.x * scale, newEnd.y * scale);
         if (intersects) {
            IntersectionCollector collector = (IntersectionCollector)this.sink;
            Vertex origin = edge.origin;
            // Records the segment's index (position) with the edge origin once, then marks the
            // edge matched.
            collector.add(this.position, origin);
            edge.matched = true;
         }
      }
   }

   @Override
   public long applyOffset(long offset) {
      // Without a transformation, offsets in the raw and transformed text are the same and pass
      // through.
      return ((EditableTextState)this.value).transformation != null ? ((EditableTextState)this.value).mapToTransformed(offset) : offset;
   }

   @Override
   public int length() {
      EditBuffer buffer = (EditBuffer)this.source;
      if (buffer != null) {
         return buffer.builder.length();
      } else {
         return ((EditableTextState)this.value).getVisualText().text.length();
      }
   }

   @Override
   public long inverseOffset(long offset) {
      return ((EditableTextState)this.value).transformation != null ? ((EditableTextState)this.value).mapFromTransformed(offset) : offset;
   }

   /**
    * Creates markers for each group, drops those whose start point lies outside the optional
    * bounds in source, and gives each kept marker the next id from position.
    */
   public void registerItems(ArrayList items) {
      int size = items.size();
      int i = 0;

      while (i < size) {
         MarkerGroup group = (MarkerGroup)items.get(i);
         i++;
         ArrayList markers = AuthError.buildMarkers(group.getPoints(), group);
         int markerCount = markers.size();
         int j = 0;

         while (j < markerCount) {
            PointPairSearch marker = (PointPairSearch)markers.get(j);
            j++;
            Rect2 r = (Rect2)this.source;
            if (r != null && !r.contains(marker.pointAt(0.0))) {
               continue;
            }

            // Ids are consumed only by accepted markers, so they stay contiguous across calls:
            // three kept markers from position 5 get 5, 6 and 7.
            marker.id = this.position++;
            ((SpatialIndex)this.value).insert(marker.pointAt(0.0), marker);
            ((ArrayList)this.sink).add(marker);
         }
      }
   }

   /**
    * Keeps, across calls, the vertex with the largest x among each border's vertices except the
    * last one; strict > keeps the earlier vertex on ties, so x values 1, 4, 4, 2 pick index 1.
    */
   public void findBestPoint(Border border) {
      Vertex[] path = border.outline.vertices;

      for (int j = 0; j < path.length - 1; ++j) {
         Vertex currentBotton = (Vertex)this.value;
         if (currentBotton == null || path[j].x > currentBotton.x) {
            this.source = border;
            this.position = j;
            this.value = path[j];
         }
      }
   }

   public void writeData(boolean endStream, FlowControlWindow stream, DataBuffer source, boolean flush) {
      source.getClass();
      // Bytes sendable now are bounded by both the stream window and the connection window.
      int window = Math.min(stream.windowSize, ((FlowControlWindow)stream.controller.sink).windowSize);
      DataBuffer buffer = stream.pending;
      boolean hasPending = buffer.size > 0L;
      int requested = (int)source.size;
      // Writes directly only when nothing is queued, so new data never jumps ahead of earlier
      // pending bytes.
      if (!hasPending && window >= requested) {
         stream.write(requested, source, endStream);
      } else {
         // Writes as much as the window allows, without the end flag, then queues the rest of
         // source; with a window of 100 and 250 bytes, 100 go out now.
         if (!hasPending && window > 0) {
            stream.write(window, source, false);
         }

         buffer.write(source, (int)source.size);
         // ORing keeps an end-of-stream request set by an earlier call.
         stream.endOfStream = endStream | stream.endOfStream;
      }

      // Flush failures are logged and not passed to the caller.
      if (flush) {
         try {
            if (false) {
               throw (IOException)null;
            }

            ((FrameWriter)this.source).flush();
         } catch (IOException e) {
            ContextLogger.log(e);
         }
      }
   }

   /**
    * Ends one nesting level of an edit batch; only the outermost release runs the queued
    * callbacks, and the method returns true while levels remain open.
    */
   public boolean release() {
      EditableTextState target = (EditableTextState)this.value;
      boolean matters = false;
      ObjectVector list = (ObjectVector)this.sink;
      // From depth 2 this leaves 1 and returns true without running any callback.
      int remaining = this.position - 1;
      this.position = remaining;
      if (remaining == 0 && list.size != 0) {
         TextEditor manager = target.editor;
         manager.buffer.getChanges().clear();
         EditBuffer scope = manager.buffer;
         // With no transformation, the shared buffer is kept in source so length() reads it
         // directly.
         if (target.transformation == null) {
            this.source = scope;
         }

         Object[] callbacks = list.content;
         int count = list.size;

         // Callbacks run in the order they were queued, all against the same buffer.
         for (int i = 0; i < count; ++i) {
            ((BufferCallback)callbacks[i]).invoke(scope);
         }

         // The buffer is applied before the commit so the undo step covers every callback's
         // changes.
         target.applyBuffer(scope);
         manager.commit(false, UndoPolicy.MergeIfPossible);
         manager.finishEdit(true);
         list.clear();
      }

      if (this.position > 0) {
         matters = true;
      }

      return matters;
   }

   /**
    * Starts with a shape model whose corners have zero size and whose edges use default
    * treatments, plus ten empty int-array and ten empty shape-model slots.
    */
   public void init() {
      ShapeModel paint = new ShapeModel();
      paint.topLeftCorner = new CornerTreatment();
      paint.topRightCorner = new CornerTreatment();
      paint.bottomRightCorner = new CornerTreatment();
      paint.bottomLeftCorner = new CornerTreatment();
      paint.topLeftCornerSize = new CornerSize(0.0F);
      paint.topRightCornerSize = new CornerSize(0.0F);
      paint.bottomRightCornerSize = new CornerSize(0.0F);
      paint.bottomLeftCornerSize = new CornerSize(0.0F);
      paint.topEdge = new EdgeTreatment((byte)0);
      paint.rightEdge = new EdgeTreatment((byte)0);
      paint.bottomEdge = new EdgeTreatment((byte)0);
      paint.leftEdge = new EdgeTreatment((byte)0);
      this.value = paint;
      this.source = new int[10][];
      this.sink = new ShapeModel[10];
   }

   /**
    * Records whose key has no registered state are skipped; for the rest every observer is asked
    * and the record is stored as the latest.
    */
   public void onRecordsChanged(List recordsChanged) {
      boolean anyChanged = false;

      for (Record record : (List<Record>)recordsChanged) {
         RecordKey key = record.key;
         RecordState state = (RecordState)((HashMap)this.source).get(key);
         if (state != null) {
            ArrayList observers = state.observers;
            int size = observers.size();
            int i = 0;

            while (i < size) {
               Object observer = observers.get(i);
               i++;
               // Each observer is called even after one has reported a change, because the flag is
               // only set and never ends the loop.
               if (((RecordObserver)observer).onChanged(record)) {
                  anyChanged = true;
               }
            }

            state.latest = record;
         }
      }

      // Listeners are told at most once per batch, however many records changed.
      if (anyChanged) {
         this.notifyListeners();
      }
   }

   public void notifyListeners() {
      for (ChangeListener listener : (HashSet<ChangeListener>)this.sink) {
         // Calls each listener with two null arguments; HashSet iteration gives no fixed order.
         listener.onChange(null, null);
      }
   }

   /**
    * A null stream means the connection window grew, which can unblock every stream, so the whole
    * window is shared out again.
    */
   public void flushTo(FlowControlWindow stream, int increment) {
      if (stream == null) {
         ((FlowControlWindow)this.sink).increaseWindow(increment);
         this.flushAll();
      } else {
         stream.increaseWindow(increment);
         WriteCounter counter = new WriteCounter((byte)4);
         // After growing, the stream may send up to the smaller of its own window and the
         // connection window.
         int window = Math.min(stream.windowSize, ((FlowControlWindow)stream.controller.sink).windowSize);
         stream.flushPending(window, counter);
         // The writer is flushed only when some frame was actually written.
         if (counter.count > 0) {
            try {
               if (false) {
                  throw (IOException)null;
               }

               ((FrameWriter)this.source).flush();
            } catch (IOException e) {
               ContextLogger.log(e);
            }
         }
      }
   }

   /**
    * Splits the connection window fairly among active streams in rounds, then writes each stream's
    * allocation and flushes once.
    */
   public void flushAll() {
      StreamHandler handler = (StreamHandler)this.value;
      FlowControlWindow[] wins = handler.activeWindows();
      // Randomizes the order so no stream is always first to take its share.
      Collections.shuffle(Arrays.asList(wins));
      int limit = ((FlowControlWindow)this.sink).windowSize;
      int remaining;

      // Share the connection window among the streams that still have pending data.
      for (int count = wins.length; count > 0 && limit > 0; count = remaining) {
         // Rounds up so the remainder is not stranded: 10 bytes over 3 streams gives 4 per turn.
         int limitPerTurn = (int)Math.ceil((float)limit / count);
         remaining = 0;

         for (int j = 0; j < count && limit > 0; ++j) {
            FlowControlWindow win = wins[j];
            int size = win.windowSize;
            DataBuffer buffer = win.pending;
            // Share is what the stream can still send (the smaller of its window and pending
            // bytes, less what is already allocated), capped by the per-turn amount and what is
            // left; with 10 bytes and streams wanting 2, 10 and 10, the shares are 2, 4 and 4.
            int share = Math.min(limit, Math.min(Math.max(0, Math.min(size, (int)buffer.size)) - win.allocated, limitPerTurn));
            if (share > 0) {
               win.allocated += share;
               limit -= share;
            }

            // Streams that still want more are packed to the front of the array for the next
            // round; in that example the last two stay.
            if (Math.max(0, Math.min(win.windowSize, (int)buffer.size)) - win.allocated > 0) {
               wins[remaining] = win;
               ++remaining;
            }
         }
      }

      WriteCounter counter = new WriteCounter((byte)4);

      // Allocations are reset after writing so the next call starts from zero.
      for (FlowControlWindow win : handler.activeWindows()) {
         win.flushPending(win.allocated, counter);
         win.allocated = 0;
      }

      if (counter.count > 0) {
         try {
            if (false) {
               throw (IOException)null;
            }

            ((FrameWriter)this.source).flush();
         } catch (IOException e) {
            ContextLogger.log(e);
         }
      }
   }

   /**
    * Converts a byte offset to an index by dividing by a computed divisor after its divisibility
    * check, then requires 0 to the array length inclusive; position changes only if every check
    * passes.
    */
   public void setPosition(long newPosition) {
      try {
         long newIndex;
         switch (this.type) {
            case 12: {
               long[] parts = {};
               long p0 = parts[0];
               long p1 = parts[1];
               long p2 = parts[2];
               long p3 = parts[3];
               long p4 = parts[4];
               long p5 = parts[5];
               long p6 = parts[6];
               long p7 = parts[7] % 1874960596L;
               checkSize(newPosition);
               newIndex = newPosition / (p7 ^ (~p0 & p1 | p2) + (p0 & p3 | p4) - p5 + p6);
               // An index equal to the length is allowed and means the end of the data.
               if (newIndex < 0L || newIndex > ((ByteSegment)this.value).bytes.length) {
                  throw new SegmentBoundsException();
               }
               break;
            }
            default: {
               long[] parts = {};
               long p0 = parts[0];
               long p1 = parts[1];
               long p2 = parts[2];
               long p3 = parts[3];
               long p4 = parts[4];
               long p5 = parts[5];
               long p6 = parts[6];
               long p7 = parts[7] % 899334107L;
               checkAlignment(newPosition);
               newIndex = newPosition / ((~p0 & p1 | p2) + (p0 & p3 | p4) - p5 + p6 ^ p7);
               if (newIndex < 0L || newIndex > ((ByteChunk)this.value).bytes.length) {
                  throw new ChunkBoundsException();
               }
               break;
            }
         }

         this.position = (int)newIndex;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Scales position by a factor computed from the parts array; readChunk and readSegment add the
    * requested size to this before their alignment check.
    */
   public long getAdjustedValue() {
      long mixed;
      long remainder;
      int current;
      switch (this.type) {
         case 12: {
            long[] parts = {};
            long p0 = parts[0];
            long p1 = parts[1];
            long p2 = parts[2];
            long p3 = parts[3];
            long p4 = parts[4];
            long p5 = parts[5];
            long p6 = parts[6];
            long p7 = parts[7];
            mixed = (~p0 & p1 | p2) + (p4 | p0 & p3) - p5 + p6;
            remainder = p7 % 846930886L;
            current = this.position;
            break;
         }
         default: {
            long[] parts = {};
            long p0 = parts[0];
            long p1 = parts[1];
            long p2 = parts[2];
            long p3 = parts[3];
            long p4 = parts[4];
            long p5 = parts[5];
            long p6 = parts[6];
            long p7 = parts[7];
            mixed = (~p0 & p1 | p2) + (p4 | p0 & p3) - p5 + p6;
            remainder = p7 % 1780695788L;
            current = this.position;
            break;
         }
      }

      return current * (mixed ^ remainder);
   }

   public void close() {
      synchronized (this.value) {
         // Fails when nothing is open, so close() must not be called more often than the count was
         // raised.
         StateChecks.check(this.position > 0);
         // Only the last close quits the handler thread and drops both references.
         if (--this.position == 0) {
            HandlerThread thread = (HandlerThread)this.sink;
            if (thread != null) {
               thread.quit();
               this.sink = null;
               this.source = null;
            }
         }
      }
   }

   /**
    * Returns the next byte sign-extended to long; position advances even when the read fails,
    * because position++ is evaluated before byteAt runs.
    */
   public long readByte() throws ChunkBoundsException {
      try {
         switch (this.type) {
            case 12: {
               byte next;
               try {
                  next = ((SegmentReader)this.source).byteAt((ByteSegment)this.value, this.position++);
               } catch (IndexOutOfBoundsException e) {
                  throw new SegmentBoundsException(e);
               }

               return next;
            }
            default: {
               byte next;
               try {
                  next = ((ChunkReader)this.source).byteAt((ByteChunk)this.value, this.position++);
               } catch (IndexOutOfBoundsException e) {
                  throw new ChunkBoundsException(e);
               }

               return next;
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String toString() {
      // Only type 5 has the int arrays to print: with position 2 and source {3, 7, 9} the result
      // is "{3, 7}", and position 0 gives "{}".
      if (this.type != 5) {
         return super.toString();
      } else {
         StringBuilder result = new StringBuilder("{");

         for (int i = 0; i < this.position; ++i) {
            if (i != 0) {
               result.append(", ");
            }

            result.append(((int[])this.source)[i]);
         }

         return result.append('}').toString();
      }
   }

   /**
    * Reads four bytes, masking the low three with 0xff to stop sign extension and keeping the top
    * byte signed, so bytes 01 00 00 80 give 0x80000001, a negative int.
    */
   public int readInt() throws ChunkBoundsException {
      try {
         int low;
         byte high;
         // Little-endian: three low bytes first, then the top byte.
         switch (this.type) {
            case 12:
               try {
                  low = ((SegmentReader)this.source).byteAt((ByteSegment)this.value, this.position++) & 0xff
                        | (((SegmentReader)this.source).byteAt((ByteSegment)this.value, this.position++) & 0xff) << 8
                        | (((SegmentReader)this.source).byteAt((ByteSegment)this.value, this.position++) & 0xff) << 16;
                  high = ((SegmentReader)this.source).byteAt((ByteSegment)this.value, this.position++);
                  break;
               } catch (IndexOutOfBoundsException e) {
                  throw new SegmentBoundsException(e);
               }
            default:
               try {
                  low = ((ChunkReader)this.source).byteAt((ByteChunk)this.value, this.position++) & 0xff
                        | (((ChunkReader)this.source).byteAt((ByteChunk)this.value, this.position++) & 0xff) << 8
                        | (((ChunkReader)this.source).byteAt((ByteChunk)this.value, this.position++) & 0xff) << 16;
                  high = ((ChunkReader)this.source).byteAt((ByteChunk)this.value, this.position++);
                  break;
               } catch (IndexOutOfBoundsException e) {
                  throw new ChunkBoundsException(e);
               }
         }

         // Shifting the signed top byte left by 24 places its sign in bit 31.
         return high << 24 | low;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Synchronized so the swap of a refused queue cannot race with another sender; level 3 is
    * Log.DEBUG.
    */
   public synchronized Task sendMessage(TaskRequest message) {
      if (Log.isLoggable("MessengerIpcClient", 3)) {
         String description = message.toString();
         Log.d("MessengerIpcClient", "Queueing ".concat(description));
      }

      // A queue that refuses a message is replaced by a new one, which receives the message
      // instead.
      if (!((RequestQueue)this.sink).enqueue(message)) {
         RequestQueue queue = new RequestQueue(this);
         this.sink = queue;
         queue.enqueue(message);
      }

      // The caller's task completes through the message's own completion source, whichever queue
      // runs it.
      return message.completionSource.getTask();
   }

   /**
    * Returns the next slice of the chunk and moves position past it; an alignment or bounds
    * failure throws, while a failed slice is reported and returns null with position unchanged.
    */
   public ByteChunk readChunk(long size) throws ChunkAlignmentException, ChunkBoundsException {
      int[] parts = {};
      int p0 = parts[0];
      int p1 = parts[1];
      int p2 = parts[2];
      int p3 = parts[3];
      int p4 = parts[4];
      int p5 = parts[5];
      int p6 = parts[6];
      int p7 = parts[7];
      int mixed = IntMath.combine(p1 & ~p0 | p2, p0 & p3 | p4, p5, p6);
      int shiftKey = p7 % 774318984;
      // The alignment check covers the scaled position plus size, so both the start and the length
      // must be aligned.
      checkAlignment(this.getAdjustedValue() + size);
      int start = this.position;
      long startIndex = start;
      ByteChunk chunk = (ByteChunk)this.value;
      int length = chunk.bytes.length;
      long end = (size >> (shiftKey ^ mixed)) + startIndex;
      // The second test catches an end below the start, as a negative size produces.
      if (end > length || end < startIndex) {
         throw new ChunkBoundsException();
      }

      int endIndex;
      ByteChunk result;
      try {
         ChunkReader reader = (ChunkReader)this.source;
         endIndex = (int)end;
         result = reader.slice(chunk, start, endIndex);
      } catch (IndexOutOfBoundsException e) {
         ErrorLog.report(ChunkMessages.text(""), e);
         return null;
      }

      // Position moves only after the slice succeeded.
      this.position = endIndex;
      return result;
   }

   /**
    * Returns the next slice of the segment and moves position past it; an alignment or bounds
    * failure throws, while a failed slice is reported and returns null with position unchanged.
    */
   public ByteSegment readSegment(long size) throws SegmentBoundsException, SegmentAlignmentException {
      int[] parts = {};
      int p0 = parts[0];
      int p1 = parts[1];
      int p2 = parts[2];
      int p3 = parts[3];
      int p4 = parts[4];
      int p5 = parts[5];
      int p6 = parts[6];
      int p7 = parts[7];
      int mixed = IntMath.combine(p1 & ~p0 | p2, p0 & p3 | p4, p5, p6);
      int shiftKey = p7 % 422449966;
      // The size check covers the scaled position plus size, so both the start and the length must
      // be aligned.
      checkSize(this.getAdjustedValue() + size);
      int start = this.position;
      long startIndex = start;
      ByteSegment segment = (ByteSegment)this.value;
      int length = segment.bytes.length;
      long end = (size >> (shiftKey ^ mixed)) + startIndex;
      // The second test catches an end below the start, as a negative size produces.
      if (end > length || end < startIndex) {
         throw new SegmentBoundsException();
      }

      int endIndex;
      ByteSegment result;
      try {
         SegmentReader reader = (SegmentReader)this.source;
         endIndex = (int)end;
         result = reader.slice(segment, start, endIndex);
      } catch (IndexOutOfBoundsException e) {
         ErrorLog.report(SegmentMessages.text(""), e);
         return null;
      }

      // Position moves only after the slice succeeded.
      this.position = endIndex;
      return result;
   }

   /**
    * Decodes a base-128 varint of up to ten bytes, low groups first, then undoes ZigZag: bytes AC
    * 02 give 300 and then 150, and byte 03 gives -2.
    */
   public long readSignedVarint() {
      try {
         long l = 0L;
         decode:
         switch (this.type) {
            case 12:
               try {
                  for (int i = 0; i < 64; i += 7) {
                     byte next = ((SegmentReader)this.source).byteAt((ByteSegment)this.value, this.position++);
                     l |= (long)(next & 0x7f) << i;
                     // The tenth byte sits at bit 63 and can hold only 0 or 1 without overflowing
                     // the long.
                     if (i == 63 && next > 1) {
                        throw new SegmentVarintException();
                     }

                     if ((next & 0x80) == 0) {
                        break decode;
                     }
                  }

                  // Ten bytes that all have the continuation bit set make the encoding too long.
                  throw new SegmentVarintException();
               } catch (IndexOutOfBoundsException e) {
                  throw new SegmentBoundsException(e);
               }
            default:
               try {
                  for (int i = 0; i < 64; i += 7) {
                     byte next = ((ChunkReader)this.source).byteAt((ByteChunk)this.value, this.position++);
                     l |= (long)(next & 0x7f) << i;
                     if (i == 63 && next > 1) {
                        throw new ChunkVarintException();
                     }

                     if ((next & 0x80) == 0) {
                        break decode;
                     }
                  }

                  throw new ChunkVarintException();
               } catch (IndexOutOfBoundsException e) {
                  throw new ChunkBoundsException(e);
               }
         }

         // ZigZag decoding.
         return -(l & 1L) ^ l >>> 1;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Passes status 0, the holder's current result, and the context, options and position stored
    * when this instance was built.
    */
   @Override
   public void consume(Object obj) {
      ResultData result = ((ResultHolder)this.value).result;
      ((ResultCallback)obj).onResult(0, result, (CallbackContext)this.source, (CallbackOptions)this.sink, this.position);
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so any throwable leaves unchanged; the return type lets callers
      // write throw sneakyThrow(...) to end a branch.
      throw (T)thrown;
   }
}
