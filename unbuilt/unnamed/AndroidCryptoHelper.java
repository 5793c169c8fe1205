/*
 * Groups unrelated helpers in one class: AES-CBC encryption and decryption to and from Base64,
 * shared-preference helpers, flattening of a floor plan into a payload, and window-bounds lookup
 * for Android contexts. The static crypto methods share one lazily created Cipher. getCipher
 * builds it under cipherInitLock, and both crypto methods hold cipherLock across init and doFinal
 * so that two threads never interleave on it. Instances differ only in variantTag, which selects
 * behaviour in convert. variantTwo serves as the window-bounds source below API 28.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidCryptoHelper implements WindowBoundsSource, UnitConverter, ValueConverter, ScaleSource, EventDispatcher, MutationPolicy, ComponentCreator, WindowMetricsSource, TouchHandler {
    /**
     * Each shared instance has its own tag. Only tag 3 changes convert, which then closes the
     * value instead of unboxing it.
     */
    public static final AndroidCryptoHelper variantOne = new AndroidCryptoHelper((byte) 1);
    public static final AndroidCryptoHelper variantTwo = new AndroidCryptoHelper((byte) 2);
    public static final AndroidCryptoHelper variantThree = new AndroidCryptoHelper((byte) 3);
    public static final AndroidCryptoHelper variantFour = new AndroidCryptoHelper((byte) 4);
    public static final AndroidCryptoHelper variantFive = new AndroidCryptoHelper((byte) 5);
    public static final ReadingDirection layoutDirection = ReadingDirection.Ltr;
    public static final ScaleValues unitScale = new ScaleValues(1.0f, 1.0f);
    public static final AndroidCryptoHelper variantSix = new AndroidCryptoHelper((byte) 6);
    public static final AndroidCryptoHelper variantSeven = new AndroidCryptoHelper((byte) 7);
    public static final AndroidCryptoHelper variantEight = new AndroidCryptoHelper((byte) 8);
    public static final AndroidCryptoHelper variantNine = new AndroidCryptoHelper((byte) 9);
    public static final AndroidCryptoHelper variantTen = new AndroidCryptoHelper((byte) 10);
    public static final AndroidCryptoHelper variantEleven = new AndroidCryptoHelper((byte) 11);
    public static final ByteVariant fallbackVariantZero = new ByteVariant((byte) 0);
    public static final ByteVariant fallbackVariantOne = new ByteVariant((byte) 1);
    public static final ByteVariant fallbackVariantTwo = new ByteVariant((byte) 2);
    public static final ByteVariant fallbackVariantThree = new ByteVariant((byte) 3);
    public static final ByteVariant fallbackVariantFour = new ByteVariant((byte) 4);
    public static final AndroidCryptoHelper variantThirteen = new AndroidCryptoHelper((byte) 13);
    public static final ByteVariant fallbackVariantTwelve = new ByteVariant((byte) 12);
    public static final ByteVariant fallbackVariantThirteen = new ByteVariant((byte) 13);
    public static final AndroidCryptoHelper variantFifteen = new AndroidCryptoHelper((byte) 15);
    /**
     * encryptAes and decryptBase64Aes hold this across init, doFinal and getIV, so another thread
     * cannot re-init the shared cipher between those calls.
     */
    public static final Object cipherLock = new Object();
    /**
     * Guards only the lazy creation of cachedCipher. When both locks are held, cipherLock is
     * always taken first, because getCipher is called from inside cipherLock blocks.
     */
    public static final Object cipherInitLock = new Object();
    public static Cipher cachedCipher;
    public static final AndroidCryptoHelper variantSeventeen = new AndroidCryptoHelper((byte) 17);
    public static final AndroidCryptoHelper variantEighteen = new AndroidCryptoHelper((byte) 18);
    public static final AndroidCryptoHelper variantNineteen = new AndroidCryptoHelper((byte) 19);
    public static final AndroidCryptoHelper variantTwenty = new AndroidCryptoHelper((byte) 20);
    public static final AndroidCryptoHelper variantTwentyOne = new AndroidCryptoHelper((byte) 21);
    public static final AndroidCryptoHelper variantTwentyTwo = new AndroidCryptoHelper((byte) 22);
    public static final AndroidCryptoHelper variantTwentyThree = new AndroidCryptoHelper((byte) 23);
    public static final AndroidCryptoHelper variantTwentyFour = new AndroidCryptoHelper((byte) 24);
    public static final AndroidCryptoHelper variantTwentyFive = new AndroidCryptoHelper((byte) 25);

    public final byte variantTag;

    public AndroidCryptoHelper() {
        variantTag = 28;
        int capacity = 16;
        SizedCache cache = new SizedCache(capacity);
        long[] bits = BitTables.EMPTY;
        SimpleSet set = new SimpleSet();
    }

    public AndroidCryptoHelper(byte variantTag) {
        this.variantTag = variantTag;
    }

    /**
     * Flattens a floor plan. Each room becomes a RoomEntry that lists its label ids in order.
     * Labels are deduplicated by id, with the first record seen kept, and then sorted with
     * EntryOrdering. The sorted labels produce, in that order, the PathEntry list, a map built
     * from (label id, position) entries, and x,y coordinate pairs. Example: room 1 has B(3,4) and
     * room 2 has A(1,2) and B. If A sorts before B, the positions are A 0 and B 1, and the
     * coordinates are [1,2,3,4].
     */
    public static FloorPayload groupToPayload(FloorPlan group) {
        LinkedHashMap labelMap = new LinkedHashMap();
        Iterable roomGroups = group.rooms;
        ArrayList roomEntries = new ArrayList(CollectionSizes.sizeOrDefault(roomGroups, 10));
        for (Object roomObject : roomGroups) {
            RoomPlan roomGroup = (RoomPlan) roomObject;
            String identifier = roomGroup.id;
            ArrayList<LabelRecord> labelRecords = roomGroup.labels();
            ArrayList labelIds = new ArrayList(CollectionSizes.sizeOrDefault(labelRecords, 10));
            int index = 0;
            int size = labelRecords.size();
            while (index < size) {
                LabelRecord record = labelRecords.get(index);
                // putIfAbsent keeps the first record for each id, so a label shared by several
                // rooms appears once in the payload. labelIds still lists it under every room.
                labelMap.putIfAbsent(record.id, record);
                labelIds.add(record.id);
                index++;
            }
            roomEntries.add(new RoomEntry(identifier, labelIds));
        }
        Collection labelValues = labelMap.values();
        Iterable orderedLabels = IterableOps.sortedWith((Iterable) labelValues, new EntryOrdering((byte) 8));
        ArrayList<PathEntry> pathEntries = new ArrayList<>(CollectionSizes.sizeOrDefault(orderedLabels, 10));
        for (LabelRecord record : (Iterable<LabelRecord>) orderedLabels) {
            pathEntries.add(new PathEntry(record.id, record.location));
        }
        ArrayList nameList = new ArrayList(CollectionSizes.sizeOrDefault(pathEntries, 10));
        int nameIndex = 0;
        for (PathEntry entry : pathEntries) {
            int currentIndex = nameIndex + 1;
            // A negative counter means it has wrapped past Integer.MAX_VALUE. That case is
            // reported through IndexChecks instead of storing a negative position.
            if (nameIndex < 0) {
                IndexChecks.throwIndexOverflow();
                throw null;
            }
            String labelId = entry.id;
            Integer indexValue = nameIndex;
            nameList.add(new AttributeEntry(labelId, indexValue));
            nameIndex = currentIndex;
        }
        Map labelMapFinal = MapBuilders.toMap(nameList);
        // Each label takes two slots: label i puts x at 2i and y at 2i+1, so three labels fill six
        // doubles.
        double[] coordArray = new double[pathEntries.size() * 2];
        int coordIndex = 0;
        for (PathEntry entry : pathEntries) {
            int currentIndex = coordIndex + 1;
            if (coordIndex < 0) {
                IndexChecks.throwIndexOverflow();
                throw null;
            }
            GeoPoint location = entry.location;
            coordArray[coordIndex * 2] = location.x;
            coordArray[coordIndex * 2 + 1] = location.y;
            coordIndex = currentIndex;
        }
        CoordinateArray coordinates = new CoordinateArray(coordArray);
        return new FloorPayload(pathEntries, labelMapFinal, roomEntries, coordinates);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Each app identifier gets its own file, named by appending
     * the identifier to a fixed prefix.
     */
    public static SharedPreferences getBrowserSignInPrefs(Context context, String appIdentifier) {
        return context.getSharedPreferences("com.google.firebase.auth.internal.browserSignInSessionStore." + appIdentifier, 0);
    }

    /**
     * Encrypts with AES-CBC using an IV that the cipher generates during init (mode 1 is
     * ENCRYPT_MODE). It returns the IV followed by the ciphertext, encoded as Base64 with flag 2,
     * which is NO_WRAP. Example: 5 data bytes pad to 16 ciphertext bytes, and 16 IV bytes plus 16
     * ciphertext bytes encode to 44 characters. A key that is not 16, 24 or 32 bytes fails in init
     * and is rethrown as CipherOperationException.
     */
    public static String encryptAes(byte[] key, byte[] data) throws CipherOperationException {
        // Fails fast on a null key
        int keyLength = key.length;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            byte[] iv;
            byte[] encryptedData;
            synchronized (cipherLock) {
                getCipher().init(1, secretKeySpec, (SecureRandom) null);
                encryptedData = getCipher().doFinal(data);
                // getIV must be read inside the same lock as init, because the next init on the
                // shared cipher replaces the IV.
                iv = getCipher().getIV();
            }
            ByteBuffer buffer = ByteBuffer.allocate(iv.length + encryptedData.length);
            buffer.put(iv).put(encryptedData);
            ((Buffer) buffer).flip();
            byte[] result = new byte[buffer.remaining()];
            buffer.get(result);
            return Base64.encodeToString(result, 2);
        } catch (NoSuchAlgorithmException e) {
            throw new CipherOperationException(e);
        } catch (InvalidKeyException e2) {
            throw new CipherOperationException(e2);
        } catch (IllegalBlockSizeException e3) {
            throw new CipherOperationException(e3);
        } catch (NoSuchPaddingException e4) {
            throw new CipherOperationException(e4);
        } catch (BadPaddingException e5) {
            throw new CipherOperationException(e5);
        }
    }

    /**
     * Removes every key present at the time of the call through one editor, so the whole clear is
     * applied as a single change. apply updates memory at once and writes to disk asynchronously.
     */
    public static void clearPreferences(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Reverses encryptAes. It decodes the NO_WRAP Base64 text, splits off the first 16 bytes as
     * the IV and decrypts the rest with AES-CBC (mode 2 is DECRYPT_MODE). Input that decodes to 16
     * bytes or fewer, including the empty string, fails because no ciphertext would remain. A
     * 44-character result of encryptAes decodes to 32 bytes, split 16 and 16.
     */
    public static byte[] decryptBase64Aes(String encryptedBase64, byte[] key) {
        try {
            // Fails fast on a null key
            int keyLength = key.length;
            try {
                byte[] decodedBytes = Base64.decode(encryptedBase64, 2);
                // A non-empty string that decodes to nothing is rejected. That
                // IllegalArgumentException, like one that Base64.decode throws on malformed text,
                // is caught below and wrapped in CipherOperationException.
                if (decodedBytes.length != 0 || encryptedBase64.length() <= 0) {
                    byte[] iv;
                    byte[] ciphertext;
                    if (decodedBytes.length <= 16) {
                        throw new CipherOperationException();
                    }
                    ByteBuffer buffer = ByteBuffer.allocate(decodedBytes.length);
                    buffer.put(decodedBytes);
                    ((Buffer) buffer).flip();
                    iv = new byte[16];
                    ciphertext = new byte[decodedBytes.length - 16];
                    buffer.get(iv);
                    buffer.get(ciphertext);
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                    byte[] decryptedData;
                    synchronized (cipherLock) {
                        getCipher().init(2, secretKeySpec, new IvParameterSpec(iv));
                        decryptedData = getCipher().doFinal(ciphertext);
                    }
                    return decryptedData;
                } else {
                    String message = "Unable to decode ".concat(encryptedBase64);
                    throw new IllegalArgumentException(message);
                }
            } catch (NoSuchAlgorithmException e) {
                throw new CipherOperationException(e);
            } catch (InvalidKeyException e2) {
                throw new CipherOperationException(e2);
            } catch (IllegalBlockSizeException e3) {
                throw new CipherOperationException(e3);
            } catch (NoSuchPaddingException e4) {
                throw new CipherOperationException(e4);
            } catch (BadPaddingException e5) {
                throw new CipherOperationException(e5);
            } catch (InvalidAlgorithmParameterException e6) {
                throw new CipherOperationException(e6);
            } catch (IllegalArgumentException e7) {
                throw new CipherOperationException(e7);
            }
        } catch (Throwable thrown) {
            // Every failure, including the CipherOperationException built above, leaves unchanged
            // through sneakyThrow. This means exceptions that the signature does not declare can
            // reach callers.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates the cipher on first use and returns the same instance after that. The null check and
     * the assignment share one lock, so concurrent first calls create only one instance. A lookup
     * failure leaves cachedCipher null, so a later call tries again.
     */
    public static final Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipherInstance;
        synchronized (cipherInitLock) {
            if (cachedCipher == null) {
                cachedCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            }
            cipherInstance = cachedCipher;
        }
        return cipherInstance;
    }

    @Override
    public Rect getWindowBounds(Activity activity) {
        Rect bounds = new Rect();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRectSize(bounds);
        if (!activity.isInMultiWindowMode()) {
            Point screenSize = new Point();
            display.getRealSize(screenSize);
            Resources resources = activity.getResources();
            // Looks up the dimension by name in the platform package. An id of 0 means the
            // dimension does not exist, which gives a bar height of 0.
            int navBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navBarHeight = navBarHeightId > 0 ? resources.getDimensionPixelSize(navBarHeightId) : 0;
            int newBottom = bounds.bottom + navBarHeight;
            if (newBottom == screenSize.y) {
                bounds.bottom = newBottom;
            } else {
                int newRight = bounds.right + navBarHeight;
                if (newRight == screenSize.x) {
                    bounds.right = newRight;
                }
            }
        }
        return bounds;
    }

    @Override
    public void onStateChanged(UiEvent event, boolean isAttached) {
    }

    @Override
    public WindowMetricsInfo getUiContextBounds(ContextWrapper context, DensityLookup density) {
        Context currentContext = context;
        // An Application is a wrapper that this walk passes through to its base. Resetting to the
        // passed context in that case is what lets an Application argument reach the Application
        // branch below.
        while (true) {
            if (currentContext instanceof ContextWrapper) {
                if (currentContext instanceof Activity) {
                    break;
                }
                if (!(currentContext instanceof InputMethodService)) {
                    ContextWrapper wrapper = (ContextWrapper) currentContext;
                    if (wrapper.getBaseContext() == null) {
                        break;
                    } else {
                        currentContext = wrapper.getBaseContext();
                    }
                } else {
                    break;
                }
            } else {
                // Not a wrapper: fall back to the context that was passed in
                currentContext = context;
                break;
            }
        }

        if (currentContext instanceof Activity) {
            Activity activity = (Activity) currentContext;
            WindowBoundsSource factory;
            int sdk = Build.VERSION.SDK_INT;
            // API 28 and above use WindowBoundsSource implementations defined elsewhere. Below 28,
            // this class's own getWindowBounds handles the case through variantTwo.
            if (sdk >= 30) {
                factory = WindowBoundsApi30.INSTANCE;
            } else if (sdk >= 29) {
                factory = RuntimeConstants.KIND_2;
            } else if (sdk >= 28) {
                factory = TaggedAdapter.kindTwo;
            } else {
                factory = AndroidCryptoHelper.variantTwo;
            }
            WindowBoundsSource wo = factory;
            Rect rect = wo.getWindowBounds(activity);
            WindowBounds interaction = new WindowBounds(rect);
            float density2 = density.densityOf(activity);
            return new WindowMetricsInfo(interaction, density2);
        } else if (currentContext instanceof InputMethodService || currentContext instanceof Application) {
            // Reaches the window manager through the original context, not the unwrapped one. The
            // bounds start at 0,0 and span the real display, ignoring insets.
            Object windowService = context.getSystemService("window");
            Display display = ((WindowManager) windowService).getDefaultDisplay();
            Point screenSize = new Point();
            display.getRealSize(screenSize);
            int left = 0;
            int top = 0;
            int right = screenSize.x;
            int bottom = screenSize.y;
            Rect rect = new Rect(left, top, right, bottom);
            float density2 = density.densityOf(context);
            return new WindowMetricsInfo(rect, density2);
        } else {
            Failures.fail("Must provide a UiContext or Application Context");
            return null;
        }
    }

    @Override
    public Object convert(Object value) {
        switch (variantTag) {
            case 3:
                ((BoxedValue) value).close();
                return null;
            default:
                long longValue = ((BoxedValue) value).longValue();
                return longValue;
        }
    }

    @Override
    public ScaleSpec getDensity() {
        return unitScale;
    }

    @Override
    public ReadingDirection getLayoutDirection() {
        return layoutDirection;
    }

    @Override
    public long getUnspecifiedValue() {
        return 9205357640488583168L;
    }

    @Override
    public Object getDispatcher(DependencyResolver env) {
        Object executor = env.resolve(new QualifiedKey(ExecutorQualifier.class, Executor.class));
        return ExecutorDispatchers.fromExecutor((Executor) executor);
    }

    @Override
    public boolean canHandle(UiEvent event) {
        return false;
    }

    @Override
    public Object scaleDimension(DensityUnit from, float value) {
        return DensityUnits.scale(from, value);
    }

    /**
     * Returns milliseconds since boot, including deep sleep. Wall-clock changes do not affect it,
     * so measured intervals survive clock adjustments.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public HandlerHolder createHandlerWrapper(Looper looper, Handler.Callback callback) {
        return new HandlerHolder(new Handler(looper, callback));
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable propagates as it
        // is. The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
