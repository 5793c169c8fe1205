/*
 * Multi-purpose holder whose behavior depends on the byte type set at construction and on the
 * untyped target field. Most methods cast target to the class they need, so a method only works on
 * a holder built by the matching constructor, and any other throws ClassCastException.
 * Constructors create or store the target, for example an access-ordered LinkedHashMap, a
 * LongSparseArray cache, a Region, a cached thread pool or a spring-based motion holder. The
 * methods cover X25519 key generation and agreement through the platform XDH API, routing call
 * results into a continuation, token-based delayed posting on a Handler, merging records with a
 * cache, and several view callbacks.
 */
package unnamed;

import android.graphics.Region;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.common.api.Status;
import com.alreno.arplan.R;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.autoscan.ArActivity;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;

public final class ValueHolder implements SecretComputer, ScreenInteractor, EntryHandler, ViewCallback, SurfaceListener, VelocityTracker, EventHandler, DisabledByDefaultFlag, ErrorListener {
    public static final ValueHolder INSTANCE;
    public static final byte[] PRIVATE_KEY_PREFIX;
    public static final byte[] PUBLIC_KEY_PREFIX;
    /**
     * Kind selector set by each constructor; complete, onFailure and toString branch on it.
     */
    public final byte type;
    /**
     * Object most methods cast and use; its class depends on which constructor ran, and takeStream
     * clears it.
     */
    public Object target;
    /**
     * Set only by the single-argument Object constructor.
     */
    public Object value;

    /**
     * A wrapper whose single value is fixed at construction. Null is accepted.
     */
    public ValueHolder(Object obj) {
        // Type 0 is also the case in which toString returns its fixed name.
        this.type = 0;
        this.value = obj;
    }

    /**
     * Any byte other than 16 or 19 gets an empty LinkedHashMap whose third argument, true, makes
     * iteration follow access order, least recently used first. 16 gives the LongSparseArray cache
     * read by mergeRecords, and 19 gives the Region changed by setRegion.
     */
    public ValueHolder(byte b) {
        this.type = b;
        switch (b) {
            default:
                this.target = new LinkedHashMap(0, 0.75f, true);
                return;
            case 16:
                this.target = new LongSparseArray(null);
                return;
            case 19:
                this.target = new Region();
                return;
        }
    }

    /**
     * Leaves target and value null, so it only suits methods that ignore target, such as isEnabled
     * or toString.
     */
    public ValueHolder(byte b, boolean z) {
        this.type = b;
    }

    /**
     * Type 24: with bounds the motion source is a ListHolder; without bounds it is a CryptoStream
     * given a SpringConfig of f, f2 and 0.01. Either one is wrapped in the MultiRoleHolder that
     * the four animation methods delegate to.
     */
    public ValueHolder(float f, float f2, Bounds bounds) {
        this.type = (byte) 24;
        int[] table = AnimationConstants.TABLE;
        Source listHolder;
        if (bounds != null) {
            listHolder = new ListHolder(f, f2, bounds);
        } else {
            CryptoStream cryptoStream = new CryptoStream();
            listHolder = cryptoStream;
            cryptoStream.spring = new SpringConfig(f, f2, 0.01f);
        }
        this.target = new MultiRoleHolder(listHolder);
    }

    /**
     * Stores any target under any type; the static INSTANCE is built this way with type 0.
     */
    public ValueHolder(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    public ValueHolder(ChannelHolder channelHolder, ChannelConfig channelConfig) {
        this.type = (byte) 26;
        this.target = channelHolder;
    }

    /**
     * Type 27 keeps the status listener as target, which handleEvent and onError cast back to
     * StatusListener.
     */
    public ValueHolder(TransportFactory transportFactory, StatusListener statusListener) {
        this.type = (byte) 27;
        this.target = statusListener;
    }

    public ValueHolder(FontUser fontUser) {
        this.type = (byte) 28;
        this.target = fontUser;
        // Sets this holder as the font user's owner, linking the two both ways; writeField later
        // writes through this same font user.
        fontUser.owner = this;
    }

    public ValueHolder(WorkerFactory workerFactory) {
        this.type = (byte) 22;
        // Cached-pool settings: no core threads, no practical thread cap, and idle threads end
        // after 60 seconds. The SynchronousQueue hands each task straight to a thread, so a new
        // thread is made whenever none is idle; workerFactory creates the threads.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), workerFactory);
    }

    /**
     * Derives an X25519 shared secret from raw 32-byte keys using the Provider in target. The
     * private key is checked first, so a wrong-length private key is reported even if the public
     * key is also wrong. Each raw key gets the matching prefix prepended to form a standard
     * encoding: 16 + 32 = 48 bytes for PKCS#8 and 12 + 32 = 44 bytes for X.509.
     */
    @Override
    public final byte[] computeSharedSecret(byte[] bArr, byte[] bArr2) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        Provider provider = (Provider) this.target;
        KeyFactory instance = KeyFactory.getInstance("XDH", provider);
        PublicKey publicKey;
        if (bArr.length == 32) {
            PrivateKey generatePrivate = instance.generatePrivate(new PKCS8EncodedKeySpec(ByteUtils.concat(PRIVATE_KEY_PREFIX, bArr)));
            if (bArr2.length == 32) {
                publicKey = instance.generatePublic(new X509EncodedKeySpec(ByteUtils.concat(PUBLIC_KEY_PREFIX, bArr2)));
                KeyAgreement instance2 = KeyAgreement.getInstance("XDH", provider);
                // The agreement needs init with the private key before doPhase; passing true marks
                // this single phase as the last, so generateSecret can follow.
                instance2.init(generatePrivate);
                instance2.doPhase(publicKey, true);
                return instance2.generateSecret();
            }
            throw new InvalidKeyException("Invalid X25519 public key");
        }
        throw new InvalidKeyException("Invalid X25519 private key");
    }

    @Override
    public final Object getInstance() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return ((CipherFactory) this.target).createCipher(null);
    }

    /**
     * Always disabled, whatever the type.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }

    private final void reportFailure(Caller caller, Throwable th) {
    }

    /**
     * For every type except 10, target is a continuation resumed with the response. Type 10
     * ignores the response; it looks up a ServiceClient for the held application under the first
     * locator key and passes a ServiceTask for it to SharedUtils.runBlocking.
     */
    @Override
    public final void complete(Caller caller, CallResponse response) {
        byte b = this.type;
        if (b != 10) {
            ((CancellableContinuation) this.target).resumeWith(response);
            return;
        }
        ArPlanApplication application = ((AppHolder) this.target).application;
        ServiceClient serviceClient = (ServiceClient) ServiceLocator.PROVIDER.provide(application, ServiceLocator.KEYS[0]);
        SharedUtils.runBlocking(new ServiceTask(serviceClient, AppHolder.DISPATCHER, null, (byte) 1));
    }

    /**
     * Type 10 drops failures; other types resume the continuation with the throwable wrapped in
     * Failure, matching complete.
     */
    @Override
    public final void onFailure(Caller caller, Throwable th) {
        if (this.type != 10) {
            ((CancellableContinuation) this.target).resumeWith(new Failure(th));
        }
    }

    /**
     * These four animation methods forward unchanged to the MultiRoleHolder built by the float
     * constructor.
     */
    @Override
    public final long maxDuration(Bounds bounds, Bounds bounds2, Bounds bounds3) {
        return ((MultiRoleHolder) this.target).maxDuration(bounds, bounds2, bounds3);
    }

    @Override
    public final Bounds updateValue(long j, Bounds bounds, Bounds bounds2, Bounds bounds3) {
        return ((MultiRoleHolder) this.target).updateValue(j, bounds, bounds2, bounds3);
    }

    @Override
    public final Bounds updateVelocity(long j, Bounds bounds, Bounds bounds2, Bounds bounds3) {
        return ((MultiRoleHolder) this.target).updateVelocity(j, bounds, bounds2, bounds3);
    }

    /**
     * Clears every pending callback and message on the host handler, since a null token matches
     * all, and then finds the entry whose token is this very object. If none matches, nothing is
     * posted, though the clearing has already happened. Otherwise the next entry, or null after
     * the last one, goes into a DelayedRunnable posted 200 ms later in uptime and tagged with the
     * token so cancelPending can remove it. Example: entries A, B, C with token B give i = 1 and
     * next entry C.
     */
    @Override
    public final void scheduleDelayed(Token token, Listener listener) {
        ScheduledHost scheduledHost = (ScheduledHost) this.target;
        Handler handler = scheduledHost.handler;
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = scheduledHost.entries;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            }
            if (token == ((Entry) arrayList.get(i)).token) {
                break;
            }
            i++;
        }
        if (i == -1) {
            return;
        }
        int next = i + 1;
        Entry entry = null;
        if (next < arrayList.size()) {
            entry = (Entry) arrayList.get(next);
        }
        handler.postAtTime(new DelayedRunnable(this, entry, listener, token, (byte) 1), token, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public final Bounds updateEndVelocity(Bounds bounds, Bounds bounds2, Bounds bounds3) {
        return ((MultiRoleHolder) this.target).updateEndVelocity(bounds, bounds2, bounds3);
    }

    /**
     * Removes only callbacks and messages posted with this token and leaves the others queued.
     */
    @Override
    public final void cancelPending(Token token, MenuItem menuItem) {
        ((ScheduledHost) this.target).handler.removeCallbacksAndMessages(token);
    }

    /**
     * Copies the new surface size into the activity's viewport state, flagging it changed, and
     * into the screen projector, so both use the same width and height.
     */
    @Override
    public final void onResized(int i, int i2) {
        int count = ArActivity.instanceCount;
        Log.d("||||ArActivity", "onResized :: width & height = " + i + " & " + i2);
        ArActivity arActivity = (ArActivity) this.target;
        ViewportSize viewportSize = (ViewportSize) arActivity.viewportSize.getValue();
        viewportSize.width = i;
        viewportSize.height = i2;
        viewportSize.changed = true;
        ScreenProjector screenProjector = arActivity.screenProjector;
        screenProjector.width = i;
        screenProjector.height = i2;
    }

    @Override
    public final void handleEvent(Signal signal) {
        ((StatusListener) this.target).isEnabled((SignalEvent) signal);
    }

    /**
     * In merge mode the tapped element is compared against the neighbors of the selected plan.
     * Outside merge mode a tap toggles the element's selection state, vibrates, notifies the
     * listener and redraws.
     */
    @Override
    public final void handleSelection(Object obj) {
        FlatPlanMergeView flatPlanMergeView = (FlatPlanMergeView) this.target;
        if (flatPlanMergeView.hasMergePlanSelected()) {
            ArrayList neighbors = flatPlanMergeView.flatData.findAll(FlatPlanMergeView.selectedPlanOf(flatPlanMergeView).id);
            int size = neighbors.size();
            int i = 0;
            while (i < size) {
                Object neighbor = neighbors.get(i);
                i++;
                if (((PlanId) neighbor).equals(((PlanElement) obj).id)) {
                    FlatPlanMergeView.selectedPlanOf(flatPlanMergeView);
                    PlanItem selectedPlan = (PlanItem) obj;
                    throw null;
                }
            }
            // Reached when no neighbor of the selected plan has the tapped element's id, so the
            // user is asked to pick another room.
            ViewUtils.show(R.string.select_another_room_to_merge, flatPlanMergeView.getContext());
            flatPlanMergeView.invalidate();
        } else {
            PlanElement planItem = (PlanItem) obj;
            // Toggles between 1 and 2; any other state, such as 0, becomes 1.
            if (planItem.state == 1) {
                planItem.state = 2;
            } else {
                planItem.state = 1;
            }
            Haptics.vibrate(4, flatPlanMergeView.getContext());
            RoomSelectedListener roomSelectedListener = flatPlanMergeView.roomSelectedListener;
            if (roomSelectedListener != null) {
                roomSelectedListener.onRoomSelected(planItem.id);
            }
            flatPlanMergeView.invalidate();
        }
    }

    /**
     * Throws only when the observed view is non-null, the fragment's viewCreated flag is set and
     * getView still returns null; a null view never throws.
     */
    @Override
    public final void verifyView(Object obj) {
        DialogFragment dialogFragment = (DialogFragment) this.target;
        FragmentView fragmentView = (FragmentView) obj;
        if (fragmentView != null && dialogFragment.viewCreated && dialogFragment.getView() == null) {
            throw new IllegalStateException("Fragment " + dialogFragment + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
    }

    @Override
    public final void onError(String str) {
        Status fromMessage = StatusUtils.fromMessage(str);
        ((StatusListener) this.target).onStatus(fromMessage);
    }

    /**
     * Hands the stream to the caller and clears target, so the holder keeps no reference and a
     * second call returns null.
     */
    public final InputStream takeStream() {
        InputStream inputStream = (InputStream) this.target;
        this.target = null;
        return inputStream;
    }

    /**
     * Generates an X25519 pair with the Provider in target, the size 255 selecting that curve, and
     * strips the standard encodings down to raw keys. The private encoding must be 48 bytes and
     * start with PRIVATE_KEY_PREFIX, leaving bytes 16 to 47 as the 32-byte key. The public
     * encoding must be 44 bytes and start with PUBLIC_KEY_PREFIX, leaving bytes 12 to 43. Any
     * failed check goes to Checks.fail, and null is returned after it.
     */
    public final KeyPairBytes generateKeyPairBytes() throws NoSuchAlgorithmException {
        KeyPairGenerator instance = KeyPairGenerator.getInstance("XDH", (Provider) this.target);
        instance.initialize(255);
        KeyPair generateKeyPair = instance.generateKeyPair();
        byte[] encoded = generateKeyPair.getPrivate().getEncoded();
        if (encoded.length == 48) {
            if (ByteArrays.matchesPrefix(PRIVATE_KEY_PREFIX, encoded)) {
                byte[] copyOfRange = Arrays.copyOfRange(encoded, 16, encoded.length);
                byte[] encoded2 = generateKeyPair.getPublic().getEncoded();
                if (encoded2.length == 44) {
                    if (ByteArrays.matchesPrefix(PUBLIC_KEY_PREFIX, encoded2)) {
                        return new KeyPairBytes(copyOfRange, Arrays.copyOfRange(encoded2, 12, encoded2.length));
                    }
                    Checks.fail("Invalid encoded public key prefix");
                    return null;
                }
                Checks.fail("Invalid encoded public key length");
                return null;
            }
            Checks.fail("Invalid encoded private key prefix");
            return null;
        }
        Checks.fail("Invalid encoded private key length");
        return null;
    }

    /**
     * Builds a MergedRecord for each entry of roomGeometry.primary, keyed by the entry key, while
     * updating the LongSparseArray cache in target. A cached entry supplies value, flag and a
     * duration resolved from its timestamp; without one, the entry's own value and duration are
     * used with flag false. Afterwards a deleted entry is cached from its value, extra and deleted
     * flag, and any other entry's key is removed, so only deleted keys carry into the next call.
     */
    public final RoomGeometryResult mergeRecords(RoomGeometry roomGeometry, TimeResolver timeResolver) {
        LongSparseArray longSparseArray = (LongSparseArray) this.target;
        ArrayList records = (ArrayList) roomGeometry.primary;
        LongSparseArray longSparseArray2 = new LongSparseArray(records.size());
        int size = records.size();
        for (int i = 0; i < size; i++) {
            RecordEntry recordEntry = (RecordEntry) records.get(i);
            long key = recordEntry.key;
            CachedRecord cachedRecord = (CachedRecord) longSparseArray.get(key);
            long value;
            long duration;
            boolean flag;
            if (cachedRecord == null) {
                value = recordEntry.value;
                duration = recordEntry.duration;
                flag = false;
            } else {
                value = cachedRecord.value;
                flag = cachedRecord.flag;
                duration = timeResolver.invoke(cachedRecord.timestamp);
            }
            long key2 = recordEntry.key;
            // A repeated key overwrites its earlier MergedRecord in the result.
            longSparseArray2.put(key2, new MergedRecord(key2, recordEntry.value, recordEntry.duration, recordEntry.deleted, recordEntry.primaryKeyField, value, duration, flag, recordEntry.secondaryFlag, recordEntry.firstSize, recordEntry.secondSize, recordEntry.thirdSize, recordEntry.fourthSize, recordEntry.fifthSize));
            boolean deleted = recordEntry.deleted;
            // Example: key 5 deleted now is cached; on the next call key 5 reads that cache, and
            // if it is not deleted then, it is dropped.
            if (deleted) {
                longSparseArray.put(key, new CachedRecord(recordEntry.value, recordEntry.extra, deleted));
            } else {
                longSparseArray.remove(key);
            }
        }
        return new RoomGeometryResult(longSparseArray2, roomGeometry);
    }

    /**
     * Replaces the Region in target with the rectangle given by the four edges.
     */
    public final void setRegion(IntSizeValue intSizeValue) {
        Region region = (Region) this.target;
        region.set(intSizeValue.left, intSizeValue.top, intSizeValue.right, intSizeValue.bottom);
    }

    /**
     * Type 0 returns a fixed name; every other type falls back to Object's default.
     */
    @Override
    public final String toString() {
        if (this.type != 0) {
            return super.toString();
        }
        return "Bradford";
    }

    /**
     * Writes a message as a length-prefixed field: the tag with wire type 2, then the serialized
     * size, then the body through the serializer with this holder as writer. The size must come
     * before the body so a reader knows how many bytes the field spans.
     */
    public final void writeField(int i, Object obj, Serializer serializer) throws SerializationException {
        FontUser fontUser = (FontUser) this.target;
        Message message = (Message) obj;
        fontUser.writeTag(i, 2);
        fontUser.writeBytes(message.getSerializedSize(serializer));
        serializer.writeTo(message, this);
    }

    static {
        // INSTANCE stores a nine-element float array as target with type 0.
        float[] fArr = {0.8951f, -0.7502f, 0.0389f, 0.2664f, 1.7135f, -0.0685f, -0.1614f, 0.0367f, 1.0296f};
        INSTANCE = new ValueHolder(fArr, (byte) 0);
        // The two prefixes are 16 and 12 bytes long, which sets the offsets cut in
        // generateKeyPairBytes and the lengths reached in computeSharedSecret.
        PRIVATE_KEY_PREFIX = new byte[]{48, 46, 2, 1, 0, 48, 5, 6, 3, 43, 101, 110, 4, 34, 4, 32};
        PUBLIC_KEY_PREFIX = new byte[]{48, 42, 48, 5, 6, 3, 43, 101, 110, 3, 33, 0};
    }
}
