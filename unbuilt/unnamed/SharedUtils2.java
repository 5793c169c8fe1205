package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.Layout;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.alreno.arplan.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SharedUtils2 {
    public static final ComposableBlock contentLambda = new ComposableBlock(954879418, false, new LambdaDispatch((byte) 22));
    public static final ComposableBlock altContentLambda = new ComposableBlock(1918065384, false, new LambdaDispatch((byte) 23));
    // Types that can be stored in saved instance state.
    public static final Class[] acceptableClasses = new Class[]{Serializable.class, Parcelable.class, String.class,
            SparseArray.class, Binder.class, Size.class, SizeF.class};
    public static final DefaultState defaultState = new DefaultState();

    /**
     * Returns null below API 31 (Build.VERSION_CODES.S) and when the display reports no corner at
     * the requested position. Otherwise it copies the corner's position, radius and center into a
     * RoundedCornerInfo.
     */
    public static RoundedCornerInfo getRoundedCornerInfo(Display display, int position) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            return null;
        RoundedCorner roundedCorner = display.getRoundedCorner(position);
        if (roundedCorner == null)
            return null;

        int const_position = 0;

        // The switch passes the four values 0 to 3 through unchanged. Any other position is logged
        // with an "Invalid position: " prefix and yields null instead of an info object.
        switch (roundedCorner.getPosition()) {
            case 0:  const_position = 0; break;
            case 1:  const_position = 1; break;
            case 2:  const_position = 2; break;
            case 3:  const_position = 3; break;
            default: DebugLog.error(OutlinedHelpers.withPrefix(roundedCorner.getPosition(), "Invalid position: ")); return null;
        }
        return new RoundedCornerInfo(const_position, roundedCorner.getRadius(), roundedCorner.getCenter());
    }

    /**
     * Lazily attaches one ContainerListenerHolder to the view under the
     * pooling_container_listener_holder_tag id. A second call for the same view finds the stored
     * tag and returns the same holder instead of creating another.
     */
    public static final ContainerListenerHolder getPoolingListenerHolder(View view) {
        int pooling_container_listener_holder_tag = R.id.pooling_container_listener_holder_tag;
        ContainerListenerHolder holder =
                (ContainerListenerHolder) view.getTag(pooling_container_listener_holder_tag);
        if (holder == null) {
            holder = new ContainerListenerHolder();
            view.setTag(pooling_container_listener_holder_tag, holder);
        }
        return holder;
    }


    /**
     * Request state for refreshAppSetId. The client is created once, and appSetIdTask holds the
     * latest app set ID request. refreshAppSetId reads and writes both only while holding
     * appSetLock.
     */
    public static AppSetIdClient appSetIdClient;
    public static Task appSetIdTask;
    public static final Object appSetLock = new Object();
    /**
     * Starts a new app set ID request in three cases: none exists yet, the last one completed
     * unsuccessfully, or ignoreCache is set and the last one has completed. A request still in
     * flight is never replaced, even with ignoreCache. The client is built from the context of the
     * first call and reused after that.
     */
    public static void refreshAppSetId(Context context, boolean ignoreCache) {
        synchronized (appSetLock) {
            if (appSetIdClient == null) {
                appSetIdClient = AppSet.getClient(context);
            }
            // taskTimedOut is true for any completed task that did not succeed, so a failed
            // request is retried on the next call. isSuccessful is read only after isComplete has
            // returned true.
            boolean taskTimedOut = appSetIdTask != null && appSetIdTask.isComplete() && !appSetIdTask.isSuccessful();
            if (appSetIdTask == null || taskTimedOut || (ignoreCache && appSetIdTask.isComplete())) {
                try {
                    AppSetIdClient client = appSetIdClient;
                    CoreHelpers.requireNotNull(client, "the appSetIdClient shouldn't be null");
                    appSetIdTask = client.getAppSetIdInfo();
                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                    com.google.android.gms.ads.internal.util.zze.zza(
                            "Failed to get app set ID info: " + e.getMessage());
                    appSetIdTask = Tasks.forException(e);
                }
            }
        }
    }

    public static final AdFlag panExperimentKey = new AdFlag(4, "", "gads:pan:experiment_id");

    /**
     * Writes the camera position into a parcel, sends it through cameraUpdateDelegate as
     * transaction code 7, and stores the returned binder's wrapper in a new CryptoStream.
     * cameraUpdateDelegate must be assigned before the first call, otherwise requireNotNull fails.
     * A RemoteException is reported and the method returns null.
     */
    public static CryptoStream newCameraPositionUpdate(CameraPosition cameraPosition) {
        CoreHelpers.requireNotNull(cameraPosition, "cameraPosition must not be null");
        try {
            RemoteBinderProxy delegate = cameraUpdateDelegate;
            CoreHelpers.requireNotNull(delegate, "CameraUpdateFactory is not initialized");
            Parcel data = delegate.obtainData();
            ParcelWriter.writeParcelable(data, cameraPosition);
            Parcel reply = delegate.transact(7, data);
            ObjectWrapperHandle wrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder());
            // The reply is recycled only after the strong binder has been read from it, because a
            // recycled parcel goes back to the pool and must not be read afterwards.
            reply.recycle();
            CryptoStream update = new CryptoStream();
            CoreHelpers.requireNotNull(wrapper);
            update.wrapped = wrapper;
            return update;
        } catch (RemoteException e) {
            ErrorLog.report(e);
            return null;
        }
    }

    /**
     * Read by newCameraPositionUpdate on every call. It must hold an initialized delegate first,
     * otherwise the "CameraUpdateFactory is not initialized" check fails.
     */
    public static CameraUpdateFactoryDelegate cameraUpdateDelegate;

    /**
     * True when str has the form prefix(...). With prefix "path", "path(M 0 0 L 1 1)" matches,
     * while "path" and "path(x" do not. The text between the parentheses is not checked here.
     */
    public static boolean isFunctionWithPrefix(String str, String prefix) {
        return str.startsWith(prefix + "(") && str.endsWith(")");
    }

    /**
     * Parses strings[index] as a float and accepts only the closed range 0 to 1: 0 and 1 pass,
     * while 1.5 or -0.1 throw IllegalArgumentException. A non-numeric entry throws
     * NumberFormatException from Float.parseFloat.
     */
    public static float parseControlPoint(int index, String[] strings) {
        final float controlPoint = Float.parseFloat(strings[index]);
        if (controlPoint < 0 || controlPoint > 1) {
            throw new IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: " + controlPoint);
        }
        return controlPoint;
    }

    /**
     * Turns a theme attribute into an interpolator. An unresolved attribute returns
     * defaultInterpolator. A string value is read as cubic-bezier(...), as path(...), or otherwise
     * as an interpolator resource. Any other value type is logged and gives null. A malformed
     * function also gives null rather than the default, so callers must handle null.
     */
    public static TimeInterpolator resolveMotionEasing(
            Context context,
            int attrResId,
            TimeInterpolator defaultInterpolator) {
        TypedValue outValue = new TypedValue();
        final boolean resolved = context.getTheme().resolveAttribute(attrResId, outValue, true);
        if (!resolved) {
            return defaultInterpolator;
        } else {
            if (outValue.type == TypedValue.TYPE_STRING) {
                String string = String.valueOf(outValue.string);
                if (!isFunctionWithPrefix(string, "cubic-bezier") && !isFunctionWithPrefix(string, "path")) {
                    // A string that matches neither function form is loaded through the
                    // attribute's resourceId, which covers attributes that point at an
                    // @interpolator resource.
                    return AnimationUtils.loadInterpolator(context, outValue.resourceId);
                } else {
                    if (isFunctionWithPrefix(string, "cubic-bezier")) {
                        // 13 is the length of "cubic-bezier(", and the -1 drops the closing
                        // parenthesis. For "cubic-bezier(0.2, 0, 0, 1)" this yields "0.2", " 0", "
                        // 0" and " 1". Float.parseFloat ignores the leading spaces.
                        String[] controlPoints =
                                string.substring(/* "cubic-bezier(" */ 13, string.length() - 1)
                                        .split(",");
                        // Exactly four control points are required. Three or five pieces are
                        // reported through invalidCount with the actual count, and the method
                        // returns null.
                        if (controlPoints.length != 4) {
                            ContextLogger.invalidCount(controlPoints.length,
                                    "Motion easing theme attribute must have 4 control points if using bezier"
                                            + " curve format; instead got: ");
                            return null;
                        }
                        final float x1 = parseControlPoint(0, controlPoints);
                        final float y1 = parseControlPoint(1, controlPoints);
                        final float x2 = parseControlPoint(2, controlPoints);
                        final float y2 = parseControlPoint(3, controlPoints);
                        // The four values become the two inner control points of a cubic curve
                        // from (0,0) to (1,1), which is the PathInterpolator contract for four
                        // floats.
                        return new PathInterpolator(x1, y1, x2, y2);
                    }
                    if (isFunctionWithPrefix(string, "path")) {
                        String path =
                                string.substring(/* "path(" */ 5, string.length() - 1);
                        Path androidPath = new Path();
                        PathNode[] nodes = GeneralHelpers.parsePathNodes(path);
                        // Only the conversion of nodes into the Path is inside the try. A
                        // RuntimeException there is logged together with the path text and gives
                        // null, while errors from parsePathNodes are not caught here.
                        try {
                            GeneralHelpers.nodesToPath(nodes, androidPath);
                        } catch (RuntimeException e) {
                            ErrorLog.error("Error in parsing " + path, e);
                            return null;
                        }
                        return new PathInterpolator(androidPath);
                    }
                    DebugLog.error("Invalid motion easing type: " + string);
                    return null;
                }
            } else {
                DebugLog.error(
                        "Motion easing theme attribute must be an @interpolator resource for"
                                + " ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
                return null;
            }
        }
    }

    // Marks a removed value in an IntSparseMap until the map is compacted.
    public static final Object sentinel = new Object();
    /**
     * Compacts the map in place by sliding every non-sentinel entry down over removed ones while
     * keeping their order. Example: keys {1,2,3}, values {a, sentinel, c}, size 3. Entry 1 stays
     * at index 0, index 1 is skipped, entry 3 moves to index 1 and values[2] is nulled. The result
     * is size 2 with garbage false.
     */
    public static final void removeDeletedEntries(IntSparseMap map) {
        int size = map.size;
        int[] keys = map.keys;
        Object[] values = map.values;
        // o is the next write position and never passes i, so copying keys[i] and values[i] down
        // to o cannot overwrite an entry that has not been read yet.
        int o = 0;
        for (int i = 0; i < size; ++i) {
            Object o2 = values[i];
            if (o2 != sentinel) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = o2;
                    // Clearing the vacated slot of a moved entry drops the map's extra reference
                    // to that object. Keys past the new size keep their old contents and are
                    // ignored because size shrinks.
                    values[i] = null;
                }
                ++o;
            }
        }
        map.garbage = false;
        map.size = o;
    }

    /**
     * Casts both callbacks to ListenerAdapter before delegating. A callback of another type
     * therefore fails with ClassCastException here, before buildClient runs.
     */
    public ApiClient buildClientFromCallbacks(Context mContext, Looper looper, AdResponseHandler clientSettings, Object apiOptions, ConnectedCallback connectedCallback, FailedCallback connectionFailedCallback) {
        return buildClient(mContext, looper, clientSettings, apiOptions, (ListenerAdapter) connectedCallback, (ListenerAdapter) connectionFailedCallback);
    }

    public ApiClient buildClient(
            Context context,
            Looper looper,
            AdResponseHandler clientSettings,
            Object apiOptions,
            ListenerAdapter connectedListener,
            ListenerAdapter connectionFailedListener) {
        // The base implementation always throws. Subclasses that can build an ApiClient must
        // override buildClient, and buildClientFromCallbacks then reaches that override.
        throw new UnsupportedOperationException("buildClient must be implemented");
    }


    /**
     * Process-wide result of getHermeticFileOverrides. volatile lets the unlocked first read see a
     * fully published value. Once the field is set, even to AbsentValue, the file is not read
     * again in this process.
     */
    public static volatile OptionalValue cachedOverrides;

    // Flag overrides are read from disk only on eng/userdebug builds signed with dev or test keys.
    public static OptionalValue getHermeticFileOverrides(Context context) {
        // Double-checked locking. The fast path reads the field once without the lock. The second
        // read inside the class lock stops two threads that both saw null from parsing the file
        // twice.
        OptionalValue cachedOverrides2 = cachedOverrides;
        if (cachedOverrides2 == null) {
            synchronized (SharedUtils2.class) {
                cachedOverrides2 = cachedOverrides;
                if (cachedOverrides2 == null) {
                    String buildType = Build.TYPE;
                    String buildTags = Build.TAGS;
                    FlagMarker marker = PhenotypeFlags.defaultMarker;
                    if (!buildType.equals("eng") && !buildType.equals("userdebug")
                            || !buildTags.contains("dev-keys") && !buildTags.contains("test-keys")) {
                        cachedOverrides2 = AbsentValue.INSTANCE;
                    } else {
                        Context storageContext;
                        // The file is looked up in device-protected storage, which can be read
                        // before the user unlocks the device. A context that is already
                        // device-protected is used as it is.
                        if (!context.isDeviceProtectedStorage()) {
                            storageContext = context.createDeviceProtectedStorageContext();
                        } else {
                            storageContext = context;
                        }
                        // Disk access happens on the calling thread, so StrictMode disk read and
                        // write checks are relaxed for this block. The saved policy is restored in
                        // finally even when parsing throws.
                        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            StrictMode.allowThreadDiskWrites();
                            File overridesFile;
                            try {
                                // getDir may create the phenotype_hermetic directory. A
                                // RuntimeException here is logged as "no data dir" and treated the
                                // same as a missing file.
                                overridesFile = new File(storageContext.getDir("phenotype_hermetic", 0), "overrides.txt");
                            } catch (RuntimeException e) {
                                Log.e("HermeticFileOverrides", "no data dir", e);
                                overridesFile = null;
                            }
                            OptionalValue optionalFile;
                            if (overridesFile == null) {
                                optionalFile = AbsentValue.INSTANCE;
                            } else if (overridesFile.exists()) {
                                optionalFile = new PresentValue(overridesFile);
                            } else {
                                optionalFile = AbsentValue.INSTANCE;
                            }
                            if (optionalFile.isPresent()) {
                                File flagFile = (File) optionalFile.get();
                                FileOverrides overrides;
                                // Closing keeps the original throwable and adds close failures as suppressed.
                                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(flagFile)))) {
                                    OverrideMap overridesByPackage = new OverrideMap(0);
                                    HashMap<String, String> internedStrings = new HashMap<>();
                                    while (true) {
                                        String str = reader.readLine();
                                        if (str == null) {
                                            break;
                                        }
                                        // Each line has the form "package flag value" and is split
                                        // into at most three parts, so the value may itself
                                        // contain spaces. Lines with fewer parts are logged and
                                        // skipped. Example: "pkg f%20x v 1" gives package "pkg",
                                        // flag "f x" and value "v 1".
                                        String[] sp = str.split(" ", 3);
                                        if (sp.length != 3) {
                                            Log.e("HermeticFileOverrides", "Invalid: " + str);
                                            continue;
                                        }
                                        String packageName = new String(sp[0]);
                                        String flagName = Uri.decode(new String(sp[1]));
                                        // Decoded values are cached by their raw text, so
                                        // identical raw values on many lines share one decoded
                                        // String. A value of 1024 or more characters after
                                        // decoding is cached only when Uri.decode returned the raw
                                        // string object itself.
                                        String fqn = internedStrings.get(sp[2]);
                                        if (fqn == null) {
                                            String rawValue = new String(sp[2]);
                                            fqn = Uri.decode(rawValue);
                                            if (fqn.length() < 1024 || fqn == rawValue) {
                                                internedStrings.put(rawValue, fqn);
                                            }
                                        }
                                        // Builds a two-level map: package name to a per-package
                                        // map of flag name to decoded value. The inner map is
                                        // created the first time a package appears.
                                        OverrideMap properties = (OverrideMap) overridesByPackage.get(packageName);
                                        if (properties == null) {
                                            properties = new OverrideMap(0);
                                            overridesByPackage.put(packageName, properties);
                                        }
                                        properties.put(flagName, fqn);
                                    }
                                    Log.w("HermeticFileOverrides", "Parsed " + flagFile + " for Android package "
                                            + storageContext.getPackageName());
                                    overrides = new FileOverrides(overridesByPackage);
                                } catch (IOException e) {
                                    // A read failure is rethrown unchecked and escapes the method.
                                    // cachedOverrides then stays null, so a later call tries to
                                    // read the file again.
                                    throw new RuntimeException(e);
                                }
                                cachedOverrides2 = new PresentValue(overrides);
                            } else {
                                cachedOverrides2 = AbsentValue.INSTANCE;
                            }
                        } finally {
                            StrictMode.setThreadPolicy(savedPolicy);
                        }
                    }
                    // The value is published only after it is fully built, on every path that
                    // returns normally, so later callers take the lock-free path.
                    cachedOverrides = cachedOverrides2;
                }
            }
        }
        return cachedOverrides2;
    }

    /**
     * Decodes ui_config by turning the JSON object back into text and passing it to the JSON
     * decoder. A missing object gives null. Any Throwable, including a decoding error, is logged
     * and also gives null, so a bad ui_config does not abort parseOfferings.
     */
    private static UiConfig getOrNull(JSONObject object) {
        if (object != null) {
            try {
                JsonFormat json = JsonConfig.json;
                String string = object.toString();
                return (UiConfig) json.decodeFromString((KSerializerRef) UiConfig.Companion.serializer(), string);
            } catch (Throwable t) {
                Log.e("[Purchases] - ERROR", "Error deserializing ui_config", t);
                return null;
            }
        }
        return null;
    }


    /**
     * Uses the same text round trip for paywall data. Only Exception is caught here, unlike
     * getOrNull, so an Error raised while decoding still propagates to the caller.
     */
    private static Paywall deserializePaywall(JSONObject paywallJson) {
        try {
            JsonFormat json = JsonConfig.json;
            String jsonString = paywallJson.toString();
            return (Paywall) json.decodeFromString((KSerializerRef) Paywall.Companion.serializer(), jsonString);
        } catch (Exception e) {
            Log.e("[Purchases] - ERROR", "Error deserializing paywall data", e);
            return  null;
        }
    }

    /**
     * Each 32-bit half of src is read as a signed int, converted to the float with that numeric
     * value, and replaced by that float's raw bits in the same half. Example: a high word of 1
     * becomes 0x3F800000, the bits of 1.0f. Both halves are masked to 32 bits, so a negative low
     * result cannot sign-extend into the high half.
     */
    public static final long reverseFloatWords(long src) {
        long u2 = Float.floatToRawIntBits((int) (src >> 32)) & 0xFFFF_FFFFL;
        long u1 = Float.floatToRawIntBits((int) (src & 0xFFFF_FFFFL)) & 0xFFFF_FFFFL;
        return u1 | (u2 << 32);
    }

    /**
     * Looks for a key in contextualSerializers whose nullability matches type and whose serializer
     * has a descriptor equal to type, and returns the value mapped to that key. Without a match it
     * falls back to a built-in type chosen from the descriptor's internal kind. It returns null
     * when neither path yields a usable type.
     */
    public static final ArgType findSerializerForType(SerialDescriptor type, Map contextualSerializers) {
        Iterator iterator = ((Iterable) contextualSerializers.keySet()).iterator();
        Object candidate;
        boolean matches;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
            KTypeRef kType = (KTypeRef) candidate;
            // Keys with the wrong nullability are skipped without a serializer lookup. For a
            // matching key, the lookup uses the empty serializers module, so only serializers that
            // can be found without contextual registration count.
            if (type.isNullable() != ((KTypeImpl) kType).isMarkedNullable()) {
                matches = false;
            } else {
                KSerializerRef serializer = SerializerLookup.serializerOrNull(SerializersModules.empty, kType);
                if (serializer == null) {
                    // A key whose serializer cannot be found ends the whole search: failWithParts
                    // is called and the method returns null, even if a later key would have
                    // matched.
                    ErrorHelpers.failWithParts(type.getSerialName(),
                            "]. If applicable, custom KSerializers for custom and third-party KType is currently not supported when declared directly on a class field via @Serializable(with = ...). Please use @Serializable or @Serializable(with = ...) on the class or object declaration.",
                            "Cannot find KSerializer for [");
                    return null;
                }
                matches = type.equals(serializer.getDescriptor());
            }
        } while (!matches);
        // candidate is null when the loop ran out of keys, and otherwise holds the matching key.
        KTypeRef matched = (KTypeRef) candidate;
        ArgType typed;
        if (matched != null) {
            typed = (ArgType) contextualSerializers.get(matched);
        } else {
            typed = null;
        }
        UnresolvedType unresolved = UnresolvedType.INSTANCE;
        // Fallback by ordinal. 0 to 9 pair int, bool, double, float and long each with its
        // nullable form. 10 and 11 give the non-null and plain string types. 12 to 16 are
        // primitive arrays. 17 and 18 inspect element 0 for arrays and lists. 19 chooses by class,
        // and 20 accepts only enums. Any other value is UnresolvedType, which ends as null.
        if (typed == null) {
            switch (EqualityUtilsKt.internalTypeOf(type).ordinal()) {
                case 0:
                    typed = ArgType.intType;
                    break;
                case 1:
                    typed = ExtraArgTypes.nullableIntType;
                    break;
                case 2:
                    typed = ArgType.boolType;
                    break;
                case 3:
                    typed = ExtraArgTypes.nullableBoolType;
                    break;
                case 4:
                    typed = ExtraArgTypes.doubleType;
                    break;
                case 5:
                    typed = ExtraArgTypes.nullableDoubleType;
                    break;
                case 6:
                    typed = ArgType.floatType;
                    break;
                case 7:
                    typed = ExtraArgTypes.nullableFloatType;
                    break;
                case 8:
                    typed = ArgType.longType;
                    break;
                case 9:
                    typed = ExtraArgTypes.nullableLongType;
                    break;
                case 10:
                    typed = ExtraArgTypes.nonNullStringType;
                    break;
                case 11:
                    typed = ArgType.stringType;
                    break;
                case 12:
                    typed = ArgType.intArrayType;
                    break;
                case 13:
                    typed = ArgType.boolArrayType;
                    break;
                case 14:
                    typed = ExtraArgTypes.doubleArrayType;
                    break;
                case 15:
                    typed = ArgType.floatArrayType;
                    break;
                case 16:
                    typed = ArgType.longArrayType;
                    break;
                case 17: {
                    // Only string element kinds (ordinal 10 or 11) give an array type. An element
                    // of ordinal 10 gives stringArrayType, and any other element leaves the array
                    // unresolved.
                    int ordinal = EqualityUtilsKt.internalTypeOf(type.getElementDescriptor(0)).ordinal();
                    if (ordinal == 10) {
                        typed = ArgType.stringArrayType;
                    } else if (ordinal == 11) {
                        typed = ExtraArgTypes.nullableStringArrayType;
                    } else {
                        typed = unresolved;
                    }
                    break;
                }
                case 18: {
                    int ordinal = EqualityUtilsKt.internalTypeOf(type.getElementDescriptor(0)).ordinal();
                    // Lists accept the non-null primitives, enums (ordinal 19) and both string
                    // kinds. Nullable primitive elements, such as ordinal 1, are unresolved.
                    if (ordinal == 0) {
                        typed = ArgType.intListType;
                    } else if (ordinal == 2) {
                        typed = ArgType.boolListType;
                    } else if (ordinal == 4) {
                        typed = ExtraArgTypes.doubleListType;
                    } else if (ordinal == 6) {
                        typed = ArgType.floatListType;
                    } else if (ordinal == 8) {
                        typed = ArgType.longListType;
                    } else if (ordinal == 19) {
                        typed = new EnumListArgType(AppUtilsKt.javaClassOf(type.getElementDescriptor(0)));
                    } else if (ordinal == 10) {
                        typed = ArgType.stringListType;
                    } else if (ordinal == 11) {
                        typed = ExtraArgTypes.nullableStringListType;
                    } else {
                        typed = unresolved;
                    }
                    break;
                }
                case 19: {
                    Class cls = AppUtilsKt.javaClassOf(type);
                    // The order of checks matters. A class that is both Parcelable and
                    // Serializable gets ParcelableArgType. An enum, which is always Serializable,
                    // gets EnumArgType because the enum check comes before the Serializable check.
                    if (Parcelable.class.isAssignableFrom(cls)) {
                        typed = new ParcelableArgType(cls);
                    } else if (Enum.class.isAssignableFrom(cls)) {
                        typed = new EnumArgType(cls);
                    } else if (Serializable.class.isAssignableFrom(cls)) {
                        typed = new SerializableArgType(cls);
                    } else {
                        typed = null;
                    }
                    if (typed == null) {
                        typed = unresolved;
                    }
                    break;
                }
                case 20: {
                    Class cls = AppUtilsKt.javaClassOf(type);
                    if (Enum.class.isAssignableFrom(cls)) {
                        typed = new NullableEnumArgType(cls);
                        break;
                    }
                    typed = unresolved;
                    break;
                }
                default:
                    typed = unresolved;
                    break;
            }
        }
        // UnresolvedType is the shared marker for no usable type. It is compared with equals and
        // turned into null, so callers see a single failure value.
        if (typed.equals(unresolved)) {
            return null;
        }
        return typed;
    }

    // Returns the first (isStart) or last offset of the line whose segment passes the inclusion test against rect, or -1.
    public static final int findRangeOffsetInLine(TextLayoutWrapper textLayout, Layout layout, LayoutHelper layoutHelper,
            int line, RectF rect, SegmentBoundaryFinder segmentFinder, RectInclusionTest inclusionTest, boolean isStart) {
        int lineTop = layout.getLineTop(line);
        int lineBottom = layout.getLineBottom(line);
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        // An empty line, where start equals end, has nothing to hit and falls through to -1.
        // Otherwise bounds holds two floats per character, left then right, so character
        // lineStart+k uses bounds[2k] and bounds[2k+1].
        if (lineStart != lineEnd) {
            int arraySize = (lineEnd - lineStart) * 2;
            float[] bounds = new float[arraySize];
            Layout wrappedLayout = textLayout.layout;
            int offset = wrappedLayout.getLineStart(line);
            int endOffset = textLayout.getLineEndOffset(line);
            // Checks that the visible line end from getLineEndOffset needs no more slots than the
            // array sized from getLineEnd. The loop below writes (endOffset - offset) pairs
            // starting at index 0.
            if (arraySize < (endOffset - offset) * 2) {
                Requirements.fail("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 2");
            }
            HorizontalPositionCache positionCache = new HorizontalPositionCache(textLayout);
            boolean ltrParagraph = wrappedLayout.getParagraphDirection(line) == 1;
            int index = 0;
            for (; offset < endOffset; offset++) {
                boolean rtlChar = wrappedLayout.isRtlCharAt(offset);
                float left;
                float right;
                // When the character's direction matches the paragraph's, the position at offset
                // is the left edge and the position at offset+1 is the right edge. When they
                // differ, those two roles swap.
                if (ltrParagraph && !rtlChar) {
                    left = positionCache.getPosition(false, false, true, offset);
                    right = positionCache.getPosition(true, true, true, offset + 1);
                } else if (ltrParagraph && rtlChar) {
                    right = positionCache.getPosition(false, false, false, offset);
                    left = positionCache.getPosition(true, true, false, offset + 1);
                } else if (rtlChar) {
                    right = positionCache.getPosition(false, false, true, offset);
                    left = positionCache.getPosition(true, true, true, offset + 1);
                } else {
                    left = positionCache.getPosition(false, false, false, offset);
                    right = positionCache.getPosition(true, true, false, offset + 1);
                }
                bounds[index] = left;
                bounds[index + 1] = right;
                index += 2;
            }
            // Bidi runs come from layoutHelper's layout and paragraph. Each run stores absolute
            // offsets (run start or limit plus the line start) and is RTL when its embedding level
            // is odd. Without paragraph Bidi data, the whole line becomes one run with the
            // direction of its first character.
            Layout helperLayout = (Layout) layoutHelper.layout;
            int runLineStart = helperLayout.getLineStart(line);
            int runLineEnd = helperLayout.getLineEnd(line);
            int paragraph = layoutHelper.getParagraphForOffset(runLineStart, false);
            int paragraphStart = layoutHelper.getParagraphStart(paragraph);
            Bidi paragraphBidi = layoutHelper.getParagraphBidi(paragraph);
            Bidi lineBidi;
            BidiRun[] runs;
            if (paragraphBidi != null
                    && (lineBidi = paragraphBidi.createLineBidi(runLineStart - paragraphStart, runLineEnd - paragraphStart)) != null) {
                int runCount = lineBidi.getRunCount();
                runs = new BidiRun[runCount];
                for (int run = 0; run < runCount; run++) {
                    runs[run] = new BidiRun(lineBidi.getRunStart(run) + runLineStart, lineBidi.getRunLimit(run) + runLineStart,
                            lineBidi.getRunLevel(run) % 2 == 1);
                }
            } else {
                runs = new BidiRun[]{new BidiRun(runLineStart, runLineEnd, helperLayout.isRtlCharAt(runLineStart))};
            }
            IndexProgression runOrder;
            // The start search walks runs from first to last. The end search walks from last to
            // first. Each stops at the first run that yields an offset.
            if (isStart) {
                runOrder = new IndexRange(0, runs.length - 1, 1);
            } else {
                int lastRun = runs.length - 1;
                runOrder = new IndexProgression(lastRun, 0, -1);
            }
            int runIndex = runOrder.first;
            int lastIndex = runOrder.last;
            int step = runOrder.step;
            // This skips the loop only when the run array is empty. With at least one run, the
            // loop exits through one of the returns below.
            if (step > 0 && runIndex <= lastIndex || step < 0 && lastIndex <= runIndex) {
                while (true) {
                    BidiRun run = runs[runIndex];
                    boolean runRtl = run.rtl;
                    int lowOffset = run.start;
                    int highOffset = run.end;
                    float runLeft;
                    // A run's horizontal extent comes from its outer characters. For an RTL run
                    // the leftmost character is the last offset (highOffset-1) and the rightmost
                    // is the first. For an LTR run it is the reverse.
                    if (runRtl) {
                        runLeft = bounds[(highOffset - 1 - lineStart) * 2];
                    } else {
                        runLeft = bounds[(lowOffset - lineStart) * 2];
                    }
                    float runRight;
                    if (runRtl) {
                        runRight = charRight(lowOffset, lineStart, bounds);
                    } else {
                        runRight = charRight(highOffset - 1, lineStart, bounds);
                    }
                    float rectLeft = rect.left;
                    startSearch: {
                        if (isStart) {
                            // A run is examined only when it overlaps the rectangle horizontally,
                            // that is runRight >= rect.left and runLeft <= rect.right. Otherwise
                            // control falls to lowOffset = -1 and the next run is tried.
                            if (runRight >= rectLeft) {
                                float rectRight = rect.right;
                                if (runLeft <= rectRight) {
                                    int startOffset;
                                    // If the rectangle begins before the run's reading-order start
                                    // edge, the run's first offset is the candidate. Otherwise a
                                    // binary search finds the character under the rectangle's
                                    // start edge.
                                    if (!runRtl && rectLeft <= runLeft || runRtl && rectRight >= runRight) {
                                        startOffset = lowOffset;
                                    } else {
                                        int high = highOffset;
                                        int low = lowOffset;
                                        // Binary search over [low, high) on each character's left
                                        // edge. Example for an LTR run covering offsets 0 to 8
                                        // with rect.left inside character 5: mid 4 is not past it,
                                        // so low=4; mid 6 is past it, so high=6; mid 5 sets low=5;
                                        // startOffset=5. For RTL the test uses rect.right and the
                                        // upper bound is kept.
                                        while (high - low > 1) {
                                            int mid = (high + low) / 2;
                                            float midLeft = bounds[(mid - lineStart) * 2];
                                            if (!runRtl && midLeft > rect.left || runRtl && midLeft < rect.right) {
                                                high = mid;
                                                continue;
                                            }
                                            low = mid;
                                        }
                                        startOffset = runRtl ? high : low;
                                    }
                                    // Finds the segment containing startOffset by jumping to the
                                    // next end boundary and back to that segment's start, then
                                    // clamps it to the run. A start below lowOffset is not
                                    // applied, and an end past highOffset is cut to highOffset. An
                                    // end of -1, or a start at or after highOffset, means this run
                                    // has no segment.
                                    int segmentEnd = segmentFinder.nextEndBoundary(startOffset);
                                    if (segmentEnd != -1) {
                                        int segmentStart = segmentFinder.previousStartBoundary(segmentEnd);
                                        if (segmentStart < highOffset) {
                                            if (segmentStart >= lowOffset) {
                                                lowOffset = segmentStart;
                                            }
                                            if (segmentEnd > highOffset) {
                                                segmentEnd = highOffset;
                                            }
                                            RectF segmentRect = new RectF(0.0F, lineTop, 0.0F, lineBottom);
                                            // Walks segments forward through the run and tests
                                            // each one's box, built from the line top and bottom
                                            // and the character edges, with inclusionTest. The
                                            // first accepted segment leaves its start in lowOffset
                                            // and exits through break startSearch. In the LTR
                                            // branch, segmentEnd is decremented to the last
                                            // character before its right edge is read, and it is
                                            // recomputed on the next pass.
                                            while (true) {
                                                segmentRect.left = runRtl ? bounds[(segmentEnd - 1 - lineStart) * 2]
                                                        : bounds[(lowOffset - lineStart) * 2];
                                                float segmentRight;
                                                if (runRtl) {
                                                    segmentRight = charRight(lowOffset, lineStart, bounds);
                                                } else {
                                                    segmentEnd--;
                                                    segmentRight = charRight(segmentEnd, lineStart, bounds);
                                                }
                                                segmentRect.right = segmentRight;
                                                if ((Boolean) inclusionTest.invoke(segmentRect, rect)) {
                                                    break startSearch;
                                                }
                                                lowOffset = segmentFinder.nextStartBoundary(lowOffset);
                                                // Stops when the finder has no further start or the
                                                // next segment begins outside the run. Control then
                                                // reaches lowOffset = -1.
                                                if (lowOffset == -1 || lowOffset >= highOffset) {
                                                    break;
                                                }
                                                segmentEnd = segmentFinder.nextEndBoundary(lowOffset);
                                                if (segmentEnd > highOffset) {
                                                    segmentEnd = highOffset;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached for every miss in this run. The value -1 tells the check
                            // after the labeled block to try the next run.
                            lowOffset = -1;
                        } else {
                            endSearch: {
                                if (runRight >= rectLeft) {
                                    float rectRight = rect.right;
                                    if (runLeft <= rectRight) {
                                        int lastOffset;
                                        // Mirrors the start case. If the rectangle reaches past
                                        // the run's reading-order end edge, the last character is
                                        // taken. Otherwise a binary search uses rect.right for LTR
                                        // or rect.left for RTL.
                                        if (!runRtl && rectRight >= runRight || runRtl && rectLeft <= runLeft) {
                                            lastOffset = highOffset - 1;
                                        } else {
                                            int high = highOffset;
                                            int low = lowOffset;
                                            while (high - low > 1) {
                                                int mid = (high + low) / 2;
                                                float midLeft = bounds[(mid - lineStart) * 2];
                                                if (!runRtl && midLeft > rect.right || runRtl && midLeft < rect.left) {
                                                    high = mid;
                                                    continue;
                                                }
                                                low = mid;
                                            }
                                            lastOffset = runRtl ? high : low;
                                        }
                                        // previousStartBoundary(lastOffset + 1) finds the segment
                                        // that contains lastOffset, and nextEndBoundary from there
                                        // gives that segment's end. The segment is then clamped to
                                        // the run, as in the start search.
                                        int segmentStart = segmentFinder.previousStartBoundary(lastOffset + 1);
                                        if (segmentStart != -1) {
                                            int segmentEnd = segmentFinder.nextEndBoundary(segmentStart);
                                            if (segmentEnd > lowOffset) {
                                                if (segmentStart < lowOffset) {
                                                    segmentStart = lowOffset;
                                                }
                                                if (segmentEnd <= highOffset) {
                                                    highOffset = segmentEnd;
                                                }
                                                RectF segmentRect = new RectF(0.0F, lineTop, 0.0F, lineBottom);
                                                // Walks segments backward from the run end.
                                                // highOffset is the exclusive end of the segment
                                                // under test and is what an accepted segment
                                                // returns. So the end search yields an exclusive end
                                                // offset, while the start search yields an inclusive
                                                // start offset.
                                                while (true) {
                                                    segmentRect.left = runRtl ? bounds[(highOffset - 1 - lineStart) * 2]
                                                            : bounds[(segmentStart - lineStart) * 2];
                                                    segmentRect.right = runRtl ? charRight(segmentStart, lineStart, bounds)
                                                            : charRight(highOffset - 1, lineStart, bounds);
                                                    if ((Boolean) inclusionTest.invoke(segmentRect, rect)) {
                                                        break endSearch;
                                                    }
                                                    highOffset = segmentFinder.previousEndBoundary(highOffset);
                                                    if (highOffset == -1 || highOffset <= lowOffset) {
                                                        break;
                                                    }
                                                    segmentStart = segmentFinder.previousStartBoundary(highOffset);
                                                    if (segmentStart < lowOffset) {
                                                        segmentStart = lowOffset;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                highOffset = -1;
                            }
                            // Copies the end result into lowOffset so both searches share the
                            // single return check below.
                            lowOffset = highOffset;
                        }
                    }
                    // A non-negative offset ends the search. -1 moves on to the next run in the
                    // chosen order, or returns -1 after the last run.
                    if (lowOffset >= 0) {
                        return lowOffset;
                    }
                    if (runIndex == lastIndex) {
                        return -1;
                    }
                    runIndex += step;
                }
            }
        }
        return -1;
    }

    /**
     * Builds styled text in which every literal occurrence of query is drawn in the theme's
     * highlight color. A null or blank query returns the text unstyled. Example: text "banana"
     * with query "an" gives "b", a styled "an", an empty chunk, a styled "an", then "a".
     */
    public static final StyledText highlightMatches(String text, String query, AppComposer composer) {
        composer.startGroup(-1374119718);
        TextSpanStyle highlightStyle = new TextSpanStyle(((AppColors) composer.consume(LocalColors.local)).highlight, 0L,
                null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65534);
        if (query != null && !TextChecks.isBlank(query)) {
            // Pattern.quote makes characters such as '.' or '(' in the query match literally
            // instead of acting as regex syntax.
            RegexPattern pattern = new RegexPattern(Pattern.quote(query), 0);
            AnnotatedStringBuilder builder = new AnnotatedStringBuilder();
            MatchSequence matches = RegexPattern.findAll(pattern, text);
            MatchIterator iterator = new MatchIterator(matches);
            int start = 0;
            while (iterator.hasNext()) {
                RegexMatch match = (RegexMatch) iterator.next();
                builder.append(text.substring(start, match.range().first));
                int styleIndex = builder.pushStyle(highlightStyle);
                // pop runs in finally, so the style pushed for this match is closed even if
                // reading the group throws. This keeps the builder's style stack balanced.
                try {
                    String matched = match.matcher.group();
                    builder.append(matched);
                } finally {
                    builder.pop(styleIndex);
                }
                // range().last is treated as inclusive, so the next plain chunk starts one
                // position past it.
                start = match.range().last + 1;
            }
            builder.append(text.substring(start));
            StyledText result = builder.toStyledText();
            // Both return paths end the group opened on entry, which keeps the composer's group
            // nesting balanced.
            composer.endGroup(false);
            return result;
        }
        StyledText result = new StyledText(text);
        composer.endGroup(false);
        return result;
    }

    /**
     * A descriptor counts as a value class only when it is of class kind, marked inline and has
     * exactly one element. An inline descriptor of another kind, or with more elements, does not
     * count.
     */
    public static final boolean isValueClass(SerialDescriptor descriptor) {
        return EqualityUtilsKt.areEqual(descriptor.getKind(), StructureKinds.classKind) && descriptor.isInline()
                && descriptor.getElementsCount() == 1;
    }

    public static Set singletonSet(Object value) {
        return Collections.singleton(value);
    }

    /**
     * Always throws SerializationError. A null serialName means no class discriminator was found
     * and gives the shorter message. Otherwise the message names the missing subclass and lists
     * what registration needs for it and for the base class.
     */
    public static final void throwSubtypeNotRegistered(String serialName, ClassHandle baseClass) {
        ClassReference reference = (ClassReference) baseClass;
        String scope = "in the polymorphic scope of '" + reference.getSimpleName() + "'";
        String message;
        if (serialName == null) {
            message = StringJoins.concatWithChar('.', "Class discriminator was missing and no default serializers were registered ", scope);
        } else {
            StringBuilder builder = BuilderHelpers.builderOf("Serializer for subclass '", serialName, "' is not found ", scope,
                    ".\nCheck if class with serial name '");
            StringJoins.appendAll(builder, serialName,
                    "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '",
                    serialName, "' has to be '@Serializable', and the base class '");
            message = builder.append(reference.getSimpleName()).append("' has to be sealed and '@Serializable'.").toString();
        }
        throw new SerializationError(message);
    }

    /**
     * Only formats the error text. Callers decide whether to log it or fail.
     */
    public static final String navTypeMissingMessage(String argName, String typeName, String routeName, String typeMap) {
        return BuilderTail.appendAndBuild(BuilderHelpers.builderOf("Route ", routeName, " could not find any NavType for argument ",
                argName, " of type "), typeName, " - typeMap received was ", typeMap);
    }

    /**
     * Shows the new-folder text dialog. Each parameter has a bit slot: onCreate reports 4 if
     * changed and 2 if not, and onDismiss reports 32 or 16. When (dirty & 0x13) equals 18, both
     * reported unchanged and bit 0 is clear, so shouldExecute is told the body may be skipped.
     */
    public static final void newFolderDialog(int changed, Callback0 onDismiss, Callback1 onCreate, AppComposer composer) {
        composer.startRestartGroup(-571390980);
        int dirty = (composer.changedInstance(onCreate) ? 4 : 2) | changed | (composer.changedInstance(onDismiss) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // dirty >> 3 & 0xe moves onDismiss's slot into the first slot. dirty << 12 & 0xe000
            // moves onCreate's slot into the fifth slot. These match the positions where
            // TextInputDialog.show receives the two callbacks.
            TextInputDialog.show(onDismiss, ComposeResources.stringResource(R.string.new_folder_label, composer),
                    ComposeResources.stringResource(R.string.create_label, composer),
                    ComposeResources.stringResource(R.string.cancel_label, composer), onCreate, null, false, null, composer,
                    dirty >> 3 & 0xe | dirty << 12 & 0xe000, 224);
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns a scope when this call can be recomposed on its own. Storing a
        // restart block that captures the original arguments lets the composer run it again later
        // with the same inputs. The other restart groups below finish the same way.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new NewFolderDialogRestart(onCreate, onDismiss, changed);
        }
    }

    /**
     * Has no parameter slots, so the skip decision uses only the caller's changed value. The title
     * text comes from the home_title string resource.
     */
    public static final void homeTitle(int changed, AppComposer composer) {
        composer.startRestartGroup(-1447672188);
        if (composer.shouldExecute(changed & 1, changed != 0)) {
            ScreenTitle.show(ComposeResources.stringResource(R.string.home_title, composer), null, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new HomeTitleRestart((byte) 8, changed);
        }
    }

    /**
     * Four parameter slots: onBack reports 4 or 2, modifier 32 or 16, state 256 or 128, and
     * actions 2048 or 1024. 0x493 masks bit 0 and the unchanged bit of every slot, and 1170 means
     * all four are unchanged. The content reads onBack through the remembered holder currentOnBack
     * instead of capturing it directly.
     */
    public static final void screenContent(Callback0 onBack, UiModifier modifier, ScreenState state, ScreenActions actions,
            AppComposer composer, int changed) {
        composer.startRestartGroup(1055276397);
        int dirty = (composer.changedInstance(onBack) ? 4 : 2) | changed | (composer.changed(modifier) ? 32 : 16)
                | (composer.changed(state) ? 256 : 128) | (composer.changed(actions) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            MutableValue currentOnBack = StateFactory.rememberUpdated(onBack, composer);
            ContentHost.show(SharedHelpers.composableLambda(-933153643,
                    new ScreenContentBody(state, modifier, actions, currentOnBack, (byte) 0), composer), composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ScreenContentRestart(onBack, modifier, state, actions, changed);
        }
    }

    /**
     * The defaults bits mark omitted parameters: 2 for onAction, 4 for title, 8 for actionLabel
     * and 0x10 for backgroundColor. An omitted onAction, title or label sets both bits of its slot
     * instead of asking the composer. backgroundColor reports 16384 only when it was supplied and
     * changed, and 8192 otherwise.
     */
    public static final void topBar(Callback0 onBack, Callback0 onAction, String title, String actionLabel, long backgroundColor,
            AppComposer composer, int changed, int defaults) {
        composer.startRestartGroup(1278190798);
        int dirty = changed | (composer.changedInstance(onBack) ? 4 : 2);
        int actionDefault = defaults & 2;
        int dirty1;
        Callback0 action;
        if (actionDefault != 0) {
            dirty1 = dirty | 0x30;
            action = onAction;
        } else {
            action = onAction;
            dirty1 = dirty | (composer.changedInstance(onAction) ? 32 : 16);
        }
        int titleDefault = defaults & 4;
        int dirty2;
        String titleText;
        if (titleDefault != 0) {
            dirty2 = dirty1 | 0x180;
            titleText = title;
        } else {
            titleText = title;
            dirty2 = dirty1 | (composer.changed(title) ? 256 : 128);
        }
        int labelDefault = defaults & 8;
        int dirty3;
        String label;
        if (labelDefault != 0) {
            dirty3 = dirty2 | 0xc00;
            label = actionLabel;
        } else {
            label = actionLabel;
            dirty3 = dirty2 | (composer.changed(actionLabel) ? 2048 : 1024);
        }
        int finalDirty = dirty3 | ((defaults & 0x10) == 0 && composer.changedLong(backgroundColor) ? 16384 : 8192);
        if (composer.shouldExecute(finalDirty & 1, (finalDirty & 0x2493) != 9362)) {
            composer.startDefaults();
            // When the caller already resolved defaults (bit 0 of changed) and the composer still
            // considers them valid, default computation is skipped. Otherwise each omitted
            // parameter gets its default: a remembered no-op action, a null title and label, and
            // the theme surface color.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                if (actionDefault != 0) {
                    // The no-op action is remembered, so recompositions reuse one instance and the
                    // action argument stays the same object across calls.
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composition.EMPTY) {
                        remembered = new NoOpLambda((byte) 27);
                        composer.updateRememberedValue(remembered);
                    }
                    action = (Callback0) remembered;
                }
                if (titleDefault != 0) {
                    titleText = null;
                }
                if (labelDefault != 0) {
                    label = null;
                }
                if ((defaults & 0x10) != 0) {
                    backgroundColor = ((AppColors) composer.consume(LocalColors.local)).surface;
                }
            }
            composer.endDefaults();
            BarColors colors = BarColors.of(BarDefaults.defaults(composer), backgroundColor);
            AppBar.show(SharedHelpers.composableLambda(-1255250743, new TextLambda(titleText, (byte) 7), composer), null,
                    SharedHelpers.composableLambda(-1945082233, new CallbackLambda(onBack, (byte) 6), composer),
                    SharedHelpers.composableLambda(347954878, new MultiLambda(label, action, (byte) 5), composer), 42.0F, null,
                    colors, composer, 28038, 162);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block receives the resolved action, title, label and color together with
            // the original defaults mask.
            scope.updateBlock = new TopBarRestart(onBack, action, titleText, label, backgroundColor, changed, defaults);
        }
    }

    /**
     * Shows an uppercased caption above a 42dp rounded field whose text stays masked until
     * RevealToggle flips the remembered revealed state. Each of the first six parameters is
     * compared only when the caller's changed bits for its slot are zero, so values the caller
     * already classified are not checked again. The tint slot is always set to 0x180000.
     */
    public static final void labeledField(String label, String value, Callback1 onValueChange, UiModifier modifier,
            String placeholder, boolean highlighted, FieldTint tint, AppComposer composer, int changed, int defaults) {
        composer.startRestartGroup(-215083097);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(value) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onValueChange) ? 256 : 128;
        }
        int modifierDefault = defaults & 8;
        UiModifier fieldModifier;
        if (modifierDefault != 0) {
            dirty |= 0xc00;
            fieldModifier = modifier;
        } else if ((changed & 0xc00) == 0) {
            fieldModifier = modifier;
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        } else {
            fieldModifier = modifier;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(placeholder) ? 16384 : 8192;
        }
        int finalDirty = ((0x30000 & changed) == 0 ? dirty | (composer.changedBoolean(highlighted) ? 131072 : 65536) : dirty)
                | 0x180000;
        FieldTint resultTint;
        // 0x92493 masks bit 0 and the unchanged bit of each slot, and 599186 is that mask without
        // bit 0. The body can therefore be skipped only when every compared parameter reported
        // unchanged.
        if (composer.shouldExecute(finalDirty & 1, (0x92493 & finalDirty) != 599186)) {
            BaseModifier empty = BaseModifier.INSTANCE;
            if (modifierDefault != 0) {
                fieldModifier = empty;
            }
            long fieldBackground;
            CompositionLocalKey colorsLocal;
            // The background is the surface color when the field is not highlighted and
            // selectedSurface when it is. An outline-colored border is added only to the
            // non-highlighted field.
            if (!highlighted) {
                composer.startGroup(-38746797);
                colorsLocal = LocalColors.local;
                fieldBackground = ((AppColors) composer.consume(colorsLocal)).surface;
                composer.endGroup(false);
            } else if (highlighted) {
                composer.startGroup(-38741967);
                colorsLocal = LocalColors.local;
                fieldBackground = ((AppColors) composer.consume(colorsLocal)).selectedSurface;
                composer.endGroup(false);
            } else {
                composer.startGroup(-38738223);
                colorsLocal = LocalColors.local;
                fieldBackground = ((AppColors) composer.consume(colorsLocal)).selectedSurface;
                composer.endGroup(false);
            }
            ColorBox borderColor;
            if (!highlighted) {
                composer.startGroup(-1598462739);
                long outline = ((AppColors) composer.consume(colorsLocal)).outline;
                composer.endGroup(false);
                borderColor = new ColorBox(outline);
            } else {
                composer.startGroup(1987285274);
                composer.endGroup(false);
                borderColor = null;
            }
            // Remembered so the revealed flag survives recomposition. It starts false, so the
            // field first renders through PasswordTransform.
            Object remembered = composer.rememberedValue();
            if (remembered == Composition.EMPTY) {
                remembered = StateFactory.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(remembered);
            }
            MutableValue revealed = (MutableValue) remembered;
            ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(Arrangements.top, UiDefaults.startAlignment, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, fieldModifier);
            NodeFactory constructor = UiNodeSetters.constructor;
            // Column node: an existing node is reused when the composer is not inserting,
            // otherwise a new one is created. The measure policy, locals, key hash and modifier
            // are then written to it. The two endGroup(true) calls at the end close the inner box
            // first and then this column.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.setMeasurePolicy;
            Updater.set(setMeasurePolicy, composer, columnPolicy);
            NodeSetter setLocalMap = UiNodeSetters.setLocalMap;
            Updater.set(setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = UiNodeSetters.setKeyHash;
            Updater.setKey(composer, keyHashValue, setKeyHash);
            NodeMarker applyMarker = UiNodeSetters.applyMarker;
            Updater.apply(composer, applyMarker);
            NodeSetter setModifier = UiNodeSetters.setModifier;
            Updater.set(setModifier, composer, materialized);
            // Locale.ROOT keeps the uppercased label independent of the device locale, so letters
            // such as 'i' are not cased with locale-specific rules.
            String upperLabel = label.toUpperCase(Locale.ROOT);
            CompositionLocalKey typographyLocal = LocalTypography.local;
            TextStyleSpec captionStyle = ((AppTypography) composer.consume(typographyLocal)).caption;
            long labelColor = ((AppColors) composer.consume(colorsLocal)).label;
            TextLabel.show(upperLabel, Modifiers.padding(empty, 0.0F, 0.0F, 0.0F, 8.0F, 7), labelColor, null, 0L, null, 0L,
                    null, null, 0L, 0, false, 0, 0, captionStyle, composer, 48, 0, 131064);
            UiModifier boxModifier = Modifiers.paddingHorizontal(Backgrounds.background(Sizes.height(Sizes.fillWidth(empty, 1.0F), 42.0F),
                    fieldBackground, Shapes.rounded(12.0F))
                    .then(borderColor != null ? AppUtilsKt.border(empty, 1.0F, borderColor.value, Shapes.rounded(12.0F)) : empty),
                    16.0F, 0.0F, 2);
            LayoutPolicy boxPolicy = BoxLayouts.boxPolicy(UiDefaults.centerAlignment, false);
            int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap boxLocalMap = composer.currentLocalMap();
            UiModifier boxMaterialized = ModifierMaterializer.materialize(composer, boxModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, boxPolicy);
            Updater.set(setLocalMap, composer, boxLocalMap);
            OutlinedHelpers.setCompositeKeyHash(boxKeyHash, composer, setKeyHash, composer, applyMarker);
            Updater.set(setModifier, composer, boxMaterialized);
            TextStyleSpec fieldStyle = TextStyleSpec.copyDefault(((AppTypography) composer.consume(typographyLocal)).body,
                    ((AppColors) composer.consume(colorsLocal)).text, 0L, null, null, 0L, 0L, null, 16777214);
            // When revealed is true, no transformation is applied and the value appears as typed.
            // Otherwise each composition creates a new PasswordTransform.
            VisualTransform transform = ((Boolean) revealed.getValue()).booleanValue() ? MiscDefaults.noTransformation
                    : new PasswordTransform();
            UiModifier fieldWidth = Sizes.fillWidth(empty, 1.0F);
            ComposableBlock trailing = SharedHelpers.composableLambda(-31056928,
                    new RevealToggle(value, highlighted, placeholder, revealed), composer);
            // shifted realigns the caller's slots so that value, onValueChange and highlighted
            // land where TextInput.show expects its first, second and fourth parameters. Fixed
            // bits are added for the constant arguments.
            int shifted = finalDirty >> 3;
            TextInput.show(value, onValueChange, fieldWidth, highlighted, fieldStyle, null, null, true, 0, 0, transform, null,
                    null, trailing, composer, shifted & 0x70 | (shifted & 0xe | 0x6000180) | finalDirty >> 6 & 0x1c00, 30416);
            composer.endGroup(true);
            composer.endGroup(true);
            // An executed body reports White as the tint given to the restart block. A skipped
            // body passes the caller's tint through unchanged.
            resultTint = FieldTint.White;
        } else {
            composer.skipToGroupEnd();
            resultTint = tint;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new LabeledFieldRestart(label, value, onValueChange, fieldModifier, placeholder, highlighted,
                    resultTint, changed, defaults);
        }
    }

    /**
     * Forwards to backHandler with dirty & 0x7e, which keeps both parameter slots (bits 1 to 6)
     * and drops bit 0.
     */
    public static final void backHandlerHost(boolean enabled, Callback2 onBack, AppComposer composer, int changed) {
        composer.startRestartGroup(-1437916225);
        int dirty = (composer.changedBoolean(enabled) ? 4 : 2) | changed | (composer.changedInstance(onBack) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            SharedHelpers.backHandler(enabled, onBack, composer, dirty & 0x7e);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new BackHandlerRestart(enabled, onBack, changed, (byte) 0);
        }
    }

    /**
     * Builds a search bar that animates its padding on expansion and reports text changes through
     * onQueryChange. The bar state and the text state are both kept with rememberSaveable. The bar
     * state is rebuilt when its initial value or either motion spec changes.
     */
    public static final void expandableSearchBar(SearchBarContent content, Callback1 onQueryChange,
            ComposableBlock resultsContent, UiModifier modifier, AppComposer composer, int changed) {
        composer.startRestartGroup(-792301574);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(content) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onQueryChange) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(resultsContent) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        }
        boolean changedFlag = true;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            Object remembered = composer.rememberedValue();
            EmptyMarker empty = Composition.EMPTY;
            if (remembered == empty) {
                // The coroutine scope is remembered once and handed to the input field lambda, so
                // the same scope is used across recompositions.
                remembered = CoreHelpers.createScope(composer);
                composer.updateRememberedValue(remembered);
            }
            UiScope uiScope = (UiScope) remembered;
            float inputHeight = SearchBars.inputHeight;
            Object[] stateKeys = new Object[3];
            AnimationSpec slowSpec = ComposeResources.motionSpec(MotionSchemeKey.SlowSpatial, composer);
            AnimationSpec defaultSpec = ComposeResources.motionSpec(MotionSchemeKey.DefaultSpatial, composer);
            SearchBarValue initialValue = SearchBarValue.Collapsed;
            stateKeys[0] = initialValue;
            stateKeys[1] = slowSpec;
            stateKeys[2] = defaultSpec;
            StateSaver saver = SaverFactory.listSaver(new SaveLambda((byte) 6), new RestoreLambda(slowSpec, defaultSpec, (byte) 16));
            boolean stateChanged = composer.changedInt(0) | composer.changedInstance(slowSpec) | composer.changedInstance(defaultSpec);
            Object stateFactory = composer.rememberedValue();
            if (stateChanged || stateFactory == empty) {
                stateFactory = new StateInit(initialValue, slowSpec, defaultSpec, (byte) 17);
                composer.updateRememberedValue(stateFactory);
            }
            // The key array holds the initial value and both motion specs. A change in any of them
            // discards the saved state and builds a fresh one through the remembered StateInit
            // factory.
            SearchBarState barState = (SearchBarState) Saveables.rememberSaveable(stateKeys, saver, (Callback0) stateFactory,
                    composer, 0);
            boolean expanded;
            if ((SearchBarValue) barState.valueState.getValue() == SearchBarValue.Expanded) {
                expanded = true;
            } else {
                expanded = false;
            }
            long emptySelection = TextRanges.of(0, 0);
            Object[] noKeys = new Object[0];
            MiscDefaults autoSaver = MiscDefaults.autoSaver;
            // The text state starts empty with the selection at 0 (TextRanges.of(0, 0)). Its
            // factory is rebuilt only when the comparison against those constants reports a
            // change.
            boolean textChanged = composer.changed("") | composer.changedLong(emptySelection);
            Object textFactory = composer.rememberedValue();
            if (textChanged || textFactory == empty) {
                textFactory = new TextStateInit(emptySelection);
                composer.updateRememberedValue(textFactory);
            }
            TextFieldState textState = (TextFieldState) Saveables.rememberSaveable(noKeys, autoSaver, (Callback0) textFactory,
                    composer, 48);
            float expandedPadding = 16.0F;
            CornerShape shape = Shapes.rounded(16.0F);
            BarStyleDefaults barDefaults = BarStyleDefaults.INSTANCE;
            long defaultColor = ColorBox.defaultColor;
            long surface = ((AppColors) composer.consume(LocalColors.local)).surface;
            // (4 & 1) and (4 & 2) are both zero, so containerColor is the theme surface and
            // dividerColor is ColorBox.defaultColor. The container and divider tokens are not
            // resolved for these two values.
            long containerColor = (4 & 1) != 0 ? ColorResolver.resolve(SearchTokens.container, composer) : surface;
            long dividerColor = (4 & 2) != 0 ? ColorResolver.resolve(DividerTokens.dividerColor, composer) : defaultColor;
            ColorToken containerToken = SearchTokens.container;
            ColorToken inputTextToken = SearchTokens.inputText;
            long focusedText = ColorResolver.resolve(inputTextToken, composer);
            long unfocusedText = ColorResolver.resolve(inputTextToken, composer);
            ColorToken disabledInput = InputTokens.disabledInput;
            long disabledInputColor = ColorResolver.resolve(disabledInput, composer);
            float disabledAlpha = InputTokens.disabledAlpha;
            long disabledText = ColorBox.withAlpha(disabledInputColor, disabledAlpha);
            long caret = ColorResolver.resolve(InputTokens.caret, composer);
            SelectionColors selection = (SelectionColors) composer.consume(LocalSelectionColors.local);
            ColorToken leadingToken = SearchTokens.leadingIcon;
            long focusedLeading = ColorResolver.resolve(leadingToken, composer);
            long unfocusedLeading = ColorResolver.resolve(leadingToken, composer);
            long disabledLeading = ColorBox.withAlpha(ColorResolver.resolve(InputTokens.disabledLeadingIcon, composer),
                    InputTokens.disabledLeadingAlpha);
            ColorToken trailingToken = SearchTokens.trailingIcon;
            long focusedTrailing = ColorResolver.resolve(trailingToken, composer);
            long unfocusedTrailing = ColorResolver.resolve(trailingToken, composer);
            long disabledTrailing = ColorBox.withAlpha(ColorResolver.resolve(InputTokens.disabledTrailingIcon, composer),
                    InputTokens.disabledTrailingAlpha);
            ColorToken placeholderToken = SearchTokens.placeholderText;
            long focusedPlaceholder = ColorResolver.resolve(placeholderToken, composer);
            long unfocusedPlaceholder = ColorResolver.resolve(placeholderToken, composer);
            long disabledPlaceholder = ColorBox.withAlpha(ColorResolver.resolve(disabledInput, composer), disabledAlpha);
            ColorToken prefixToken = InputTokens.prefixText;
            long focusedPrefix = ColorResolver.resolve(prefixToken, composer);
            long unfocusedPrefix = ColorResolver.resolve(prefixToken, composer);
            long disabledPrefix = ColorBox.withAlpha(ColorResolver.resolve(prefixToken, composer), disabledAlpha);
            ColorToken suffixToken = InputTokens.suffixText;
            long focusedSuffix = ColorResolver.resolve(suffixToken, composer);
            long unfocusedSuffix = ColorResolver.resolve(suffixToken, composer);
            long disabledSuffix = ColorBox.withAlpha(ColorResolver.resolve(suffixToken, composer), disabledAlpha);
            // 0x100000, 0x200000 and 0x400000 share no bits with 0xfffff, so all three container
            // arguments are containerColor.
            FieldColors fieldColors = ColorSchemes.fieldColors(focusedText, unfocusedText, disabledText,
                    (0x100000 & 0xfffff) != 0 ? ColorResolver.resolve(containerToken, composer) : containerColor,
                    (0x200000 & 0xfffff) != 0 ? ColorResolver.resolve(containerToken, composer) : containerColor,
                    (0x400000 & 0xfffff) != 0 ? ColorResolver.resolve(containerToken, composer) : containerColor, 0L, caret,
                    selection, 0L, 0L, 0L, focusedLeading, unfocusedLeading, disabledLeading, focusedTrailing, unfocusedTrailing,
                    disabledTrailing, focusedPlaceholder, unfocusedPlaceholder, disabledPlaceholder, focusedPrefix,
                    unfocusedPrefix, disabledPrefix, focusedSuffix, unfocusedSuffix, disabledSuffix, composer, 1204058760, 2191);
            SearchBarColors barColors = new SearchBarColors(containerColor, dividerColor, fieldColors);
            // The padding animates to 16 when the bar value is Expanded and back to 0 in every
            // other state.
            AnimatedFloat padding = FloatAnimations.animateFloat(!expanded ? 0.0F : expandedPadding, null, null, composer, 0, 14);
            CharSequence currentText = textState.snapshot().text;
            // (dirty & 0x70) equals 32 only when onQueryChange reported a change. The query effect
            // is therefore rebuilt when that callback or textState changes.
            boolean queryEffectChanged = ((dirty & 0x70) != 32 ? false : changedFlag) | composer.changed(textState);
            Object queryEffect = composer.rememberedValue();
            if (queryEffectChanged || queryEffect == empty) {
                queryEffect = new EffectLambda(onQueryChange, textState, null, (byte) 20);
                composer.updateRememberedValue(queryEffect);
            }
            // The effect is keyed on the current text, so it restarts on every text change. The
            // second effect below is keyed on the bar's current value in the same way.
            CoreHelpers.launchedEffect((Callback2) queryEffect, composer, currentText);
            SearchBarValue currentValue = barState.currentValue();
            boolean valueEffectChanged = composer.changed(barState) | composer.changed(textState);
            Object valueEffect = composer.rememberedValue();
            if (valueEffectChanged || valueEffect == empty) {
                valueEffect = new EffectLambda(barState, textState, null, (byte) 21);
                composer.updateRememberedValue(valueEffect);
            }
            CoreHelpers.launchedEffect((Callback2) valueEffect, composer, currentValue);
            ComposableBlock inputField = SharedHelpers.composableLambda(91461168,
                    new SearchInputField(padding, textState, barState, uiScope, onQueryChange, shape, expanded), composer);
            // The same inputField block is given to the collapsed field and to the expanded
            // content. The expanded content also renders resultsContent through ResultsLambda.
            SearchBars.field(barState, inputField, modifier, shape, barColors, composer, dirty >> 3 & 0x380 | 0x30);
            SearchBars.expandedContent(barState, inputField, null, shape, barColors, null, null,
                    SharedHelpers.composableLambda(-2817401, new ResultsLambda(content, resultsContent, textState, (byte) 4),
                            composer), composer, 805306416);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new SearchBarRestart(content, onQueryChange, resultsContent, modifier, changed);
        }
    }

    /**
     * Places content inside a layout node that uses the default policy, which is remembered so the
     * same policy object is reused. content is invoked with 6 while the node is open, and
     * endGroup(true) then closes the node.
     */
    public static final void boxContainer(UiModifier modifier, ComposableBlock content, AppComposer composer, int changed) {
        composer.startRestartGroup(-1854833411);
        int dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Object remembered = composer.rememberedValue();
            if (remembered == Composition.EMPTY) {
                remembered = PolicyDefaults.defaultPolicy;
                composer.updateRememberedValue(remembered);
            }
            LayoutPolicy policy = (LayoutPolicy) remembered;
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeFactory constructor = UiNodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(UiNodeSetters.setMeasurePolicy, composer, policy);
            Updater.set(UiNodeSetters.setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            Updater.set(UiNodeSetters.setKeyHash, composer, keyHashValue);
            Updater.apply(composer, UiNodeSetters.applyMarker);
            Updater.set(UiNodeSetters.setModifier, composer, materialized);
            content.invoke(composer, Integer.valueOf(6));
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new BoxContainerRestart(modifier, content, changed, (byte) 14);
        }
    }

    /**
     * Writes count question marks separated by commas: 3 gives "?,?,?" and 1 gives "?". A count of
     * 0 or less writes nothing.
     */
    public static final void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }

    /**
     * ensureReady runs before count is read. A bag with no entries is replaced by the shared
     * ValueBag.EMPTY; otherwise the same bag is returned.
     */
    public static ValueBag nonEmptyOrDefault(ValueBag bag) {
        ArrayBacking backing = bag.backing;
        backing.ensureReady();
        if (backing.count > 0) {
            return bag;
        }
        return ValueBag.EMPTY;
    }

    /**
     * Recursive check. A SnapshotState is saveable only with one of the three known equality
     * policies and a value that is null or itself saveable. Any other value must be an instance of
     * one of acceptableClasses. A plain null matches none of them and gives false, while a state
     * holding null gives true.
     */
    public static final boolean canBeSaved(Object value) {
        if (!(value instanceof SnapshotState)) {
            // A function object that is also Serializable is rejected here, before the class loop
            // where it would otherwise pass as Serializable.
            if (value instanceof FunctionMarker && value instanceof Serializable) {
                return false;
            }
            // The bound 7 equals the current length of acceptableClasses, and the loop reads only
            // that many entries.
            for (int i = 0; i < 7; i++) {
                if (acceptableClasses[i].isInstance(value)) {
                    return true;
                }
            }
            return false;
        }
        SnapshotState state = (SnapshotState) value;
        if (state.getPolicy() != UiDefaults.structuralPolicy && state.getPolicy() != UiDefaults.referentialPolicy
                && state.getPolicy() != MiscDefaults.neverEqualPolicy) {
            return false;
        }
        Object inner = state.getValue();
        if (inner != null) {
            return canBeSaved(inner);
        }
        return true;
    }

    public static final CombinedFlow combineFlows(ValueFlow first, ValueFlow second, ValueFlow third, Callback4 transform) {
        // The three flows are packed into the array in argument order.
        ValueFlow[] flows = {first, second, third};
        return new CombinedFlow(flows, transform, (byte) 5);
    }

    /**
     * Starts the combine block undispatched in a coroutine tied to the caller's continuation and
     * context. A COROUTINE_SUSPENDED result is returned as it is, so the caller suspends. Any
     * other result means the work finished synchronously, and Unit is returned.
     */
    public static final Object combineInternal(ContinuationRef continuation, FlowCollectorRef collector, Callback0 arrayFactory,
            Callback3 transform, ValueFlow[] flows) {
        CombineBlock block = new CombineBlock(null, collector, arrayFactory, transform, flows);
        FlowCoroutine coroutine = new FlowCoroutine(continuation, continuation.getContext());
        Object result = CoroutineStarter.startUndispatched(coroutine, true, coroutine, block);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Binary search over the first size keys. A missing key (negative index) and an entry marked
     * with sentinel both give null, as does a stored null value, so callers cannot tell these
     * cases apart.
     */
    public static final Object sparseGet(IntSparseMap map, int key) {
        int[] keys = map.keys;
        int index = BinarySearch.find(map.size, key, keys);
        if (index >= 0) {
            Object value = map.values[index];
            if (value != sentinel) {
                return value;
            }
        }
        return null;
    }

    /**
     * Combines the serial name's hash with each element name using the multiplier 31. For serial
     * name s and elements a and b, the result is (s.hashCode()*31 + a.hashCode())*31 +
     * b.hashCode(). Element types are not included.
     */
    public static final int serializerHashCode(KSerializerRef serializer) {
        int hashCode = serializer.getDescriptor().getSerialName().hashCode();
        int count = serializer.getDescriptor().getElementsCount();
        for (int i = 0; i < count; i++) {
            hashCode = hashCode * 31 + serializer.getDescriptor().getElementName(i).hashCode();
        }
        return hashCode;
    }

    /**
     * Builds one NamedArgument per element of a concrete serializer, in element order, with each
     * type taken from findSerializerForType. The first element without a type logs a message
     * naming the argument, its type, the route and typeMap, and the result is null. Optional
     * elements are marked hasDefault. Polymorphic serializers are rejected.
     */
    public static final ArrayList generateNavArguments(KSerializerRef serializer, Map typeMap) {
        if (!(serializer instanceof PolymorphicSerializerRef)) {
            int count = serializer.getDescriptor().getElementsCount();
            ArrayList arguments = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                String name = serializer.getDescriptor().getElementName(i);
                ArgumentBuilder builder = new ArgumentBuilder();
                SerialDescriptor element = serializer.getDescriptor().getElementDescriptor(i);
                boolean nullable = element.isNullable();
                ArgType argType = findSerializerForType(element, typeMap);
                if (argType == null) {
                    DebugLog.error(navTypeMissingMessage(name, element.getSerialName(), serializer.getDescriptor().getSerialName(),
                            typeMap.toString()));
                    return null;
                }
                builder.type = argType;
                builder.nullable = nullable;
                if (serializer.getDescriptor().isElementOptional(i)) {
                    builder.hasDefault = true;
                }
                ArgType resolved = (ArgType) builder.type;
                if (resolved == null) {
                    resolved = ArgType.stringType;
                }
                NavArgument argument = new NavArgument(resolved, builder.nullable, builder.hasDefault);
                arguments.add(new NamedArgument(name, argument));
            }
            return arguments;
        }
        SerializerErrors.fail(serializer, ". Arguments can only be generated from concrete classes or objects.",
                "Cannot generate NavArguments for polymorphic serializer ");
        return null;
    }

    /**
     * Serializes route through RouteEncoder to collect argument values by name. Each element and
     * its type from typeMap then go to the appender, which fills the builder's path, path-argument
     * and query-argument parts. The result is those three parts joined. An element name missing
     * from typeMap fails the call and returns null.
     */
    public static final String generateRouteWithArgs(Object route, LinkedHashMap typeMap) {
        KSerializerRef serializer = SerializerLookup.serializer(ClassRefs.of(route.getClass()));
        RouteEncoder encoder = new RouteEncoder(serializer, typeMap);
        ((KSerializerRef) serializer).serialize(encoder, route);
        Map argValues = MapHelpers.toMap(encoder.values);
        RouteBuilder builder = new RouteBuilder(serializer);
        MultiLambda appender = new MultiLambda(argValues, builder, (byte) 11);
        int count = serializer.getDescriptor().getElementsCount();
        for (int i = 0; i < count; i++) {
            String name = serializer.getDescriptor().getElementName(i);
            ArgType argType = (ArgType) typeMap.get(name);
            if (argType == null) {
                RouteErrors.fail(StringJoins.concatWithChar(']', "Cannot locate NavType for argument [", name));
                return null;
            }
            appender.invoke(i, name, argType);
        }
        return (String) builder.path + (String) builder.pathArgs + (String) builder.queryArgs;
    }

    // Right edge of the character at offset, from the interleaved left/right bounds array of the line.
    public static final float charRight(int offset, int lineStart, float[] bounds) {
        // Example: with lineStart 10, offset 12 reads bounds[5], the right edge paired with the
        // left edge at bounds[4].
        return bounds[(offset - lineStart) * 2 + 1];
    }

    public abstract void setPrimaryEnabled(boolean enabled);

    public abstract void setSecondaryEnabled(boolean enabled);

    /**
     * Turns the offerings JSON into Offerings. Each package gets its product from
     * createStoreProduct, and unknown package identifiers become UNKNOWN or CUSTOM. Packages
     * without a product and offerings without packages are dropped. Targeting and placements are
     * read when present. Missing required keys raise JSONException, which is rethrown unchanged.
     */
    public Offerings parseOfferings(JSONObject offeringsJson, Map productsById, StoreKind storeKind) {
        try {
            LogIntent intent = LogIntent.DEBUG;
            MessageSupplier message = new MessageSupplier(intent, productsById, (byte) 28);
            // The message supplier is logged at the level mapped from intent DEBUG. For the debug,
            // warn and info groups it is evaluated and logged only when the configured level
            // allows it, while the error group always logs.
            switch (LogIntentSwitch.$SwitchMap$unnamed$LogIntent[intent.ordinal()]) {
                case 1:
                case 5:
                case 8:
                case 9: {
                    LogLevel level = LogLevel.DEBUG;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        Log.d(OutlinedHelpers.tagWithLevel(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                    }
                    break;
                }
                case 2:
                case 6:
                case 12:
                case 14: {
                    Log.e("[Purchases] - ERROR", (String) message.invoke());
                    break;
                }
                case 3:
                case 10:
                case 11:
                case 13: {
                    LogLevel level = LogLevel.WARN;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        Log.w(OutlinedHelpers.tagWithLevel(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                    }
                    break;
                }
                case 4:
                case 7: {
                    LogLevel level = LogLevel.INFO;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        Log.i(OutlinedHelpers.tagWithLevel(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                    }
                    break;
                }
                default:
                    break;
            }
            JSONArray offeringsArray = offeringsJson.getJSONArray("offerings");
            String currentOfferingId = offeringsJson.getString("current_offering_id");
            UiConfig uiConfig = getOrNull(offeringsJson.optJSONObject("ui_config"));
            LinkedHashMap offeringsById = new LinkedHashMap<>();
            int length = offeringsArray.length();
            int i = 0;
            Map metadata;
            // metadata is reset to the empty map at the top of every pass, including the final
            // pass that breaks. Each offering therefore starts without metadata, and after the
            // loop metadata holds the empty map.
            while (true) {
                metadata = EmptyMaps.EMPTY;
                if (i >= length) {
                    break;
                }
                JSONObject offeringJson = offeringsArray.getJSONObject(i);
                String identifier = offeringJson.getString("identifier");
                JSONObject metadataJson = offeringJson.optJSONObject("metadata");
                if (metadataJson != null) {
                    metadata = SharedHelpers.jsonToMap(metadataJson, true);
                }
                JSONArray packagesJson = offeringJson.getJSONArray("packages");
                PresentedOfferingContext offeringContext = new PresentedOfferingContext(identifier, null, null);
                ArrayList packages = new ArrayList<>();
                int packageCount = packagesJson.length();
                for (int p = 0; p < packageCount; p++) {
                    JSONObject packageJson = packagesJson.getJSONObject(p);
                    String packageIdentifier = packageJson.getString("identifier");
                    StoreProduct product = createStoreProduct(productsById, packageJson);
                    // Linear search over PackageType values for an identifier equal to the
                    // package's. An unmatched identifier starting with "$rc_" becomes UNKNOWN, and
                    // any other unmatched identifier becomes CUSTOM.
                    PackageType[] types = PackageType.values();
                    int typeCount = types.length;
                    int t = 0;
                    PackageType type;
                    while (true) {
                        if (t >= typeCount) {
                            type = null;
                            break;
                        }
                        type = types[t];
                        if (EqualityUtilsKt.areEqual(type.getIdentifier(), packageIdentifier)) {
                            break;
                        }
                        t++;
                    }
                    if (type == null) {
                        if (StringMatch.startsWith(packageIdentifier, "$rc_", false)) {
                            type = PackageType.UNKNOWN;
                        } else {
                            type = PackageType.CUSTOM;
                        }
                    }
                    URL packageUrl = UrlParsing.webCheckoutUrl(packageJson);
                    OfferingPackage offeringPackage;
                    // A package whose product createStoreProduct returned as null is dropped. A
                    // kept product is copied with this offering's presented context.
                    if (product != null) {
                        offeringPackage = new OfferingPackage(packageIdentifier, type, product.copyWithContext(offeringContext),
                                offeringContext, packageUrl);
                    } else {
                        offeringPackage = null;
                    }
                    if (offeringPackage != null) {
                        packages.add(offeringPackage);
                    }
                }
                JSONObject paywallJson = offeringJson.optJSONObject("paywall");
                Paywall paywall = paywallJson != null ? deserializePaywall(paywallJson) : null;
                JSONObject componentsJson = offeringJson.optJSONObject("paywall_components");
                // The paywall components object counts as valid only when ui_config was parsed and
                // all five keys are present. When both exist but a key is missing, a warning is
                // logged. In this method the check only decides that warning.
                int validComponents = componentsJson != null && uiConfig != null && componentsJson.has("template_name")
                        && componentsJson.has("asset_base_url") && componentsJson.has("components_config")
                        && componentsJson.has("components_localizations") && componentsJson.has("default_locale") ? 1 : 0;
                if (componentsJson != null && uiConfig != null && validComponents == 0) {
                    LogLevel level = LogLevel.WARN;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        Log.w("[Purchases] - " + level.name(),
                                "Skipping paywall components data with unexpected shape for offering");
                    }
                }
                URL offeringUrl = UrlParsing.webCheckoutUrl(offeringJson);
                Offering offering;
                // An offering with no kept packages is not built, so it does not appear in
                // offeringsById.
                if (!packages.isEmpty()) {
                    offering = new Offering(identifier, offeringJson.getString("description"), metadata, packages, paywall,
                            offeringUrl);
                } else {
                    offering = null;
                }
                if (offering != null) {
                    String offeringId = offering.identifier;
                    // offeringsById keeps response order. A repeated identifier replaces the
                    // earlier offering but keeps the earlier position.
                    offeringsById.put(offeringId, offering);
                    if (offering.availablePackages.isEmpty()) {
                        LogLevel level = LogLevel.WARN;
                        if (LogConfig.level.compareTo(level) <= 0) {
                            Log.w(OutlinedHelpers.tagWithLevel(level, new StringBuilder("[Purchases] - ")),
                                    String.format(storeKind == StoreKind.TEST_STORE
                                    ? "There's a problem with your configuration. No packages could be found for offering with identifier %s. This could be due to Products not being configured correctly in the RevenueCat dashboard.\nTo configure products, follow the instructions in https://rev.cat/how-to-configure-offerings.\nMore information: https://rev.cat/why-are-offerings-empty"
                                    : "There's a problem with your configuration. No packages could be found for offering with identifier %s. This could be due to Products not being configured correctly in the RevenueCat dashboard or Play Store.\nTo configure products, follow the instructions in https://rev.cat/how-to-configure-offerings.\nMore information: https://rev.cat/why-are-offerings-empty",
                                    Arrays.copyOf(new Object[]{offeringId}, 1)));
                        }
                    }
                }
                i++;
            }
            JSONObject targetingJson = offeringsJson.optJSONObject("targeting");
            TargetingContext targeting;
            // Targeting needs both a non-null integer revision and a rule_id. A missing or null
            // revision, or a missing rule_id, logs a warning and leaves targeting null.
            if (targetingJson != null) {
                JSONObject revisionHolder;
                if (targetingJson.has("revision")) {
                    revisionHolder = targetingJson;
                } else {
                    revisionHolder = null;
                }
                Integer revision;
                if (revisionHolder != null) {
                    if (revisionHolder.isNull("revision")) {
                        revisionHolder = null;
                    }
                    if (revisionHolder != null) {
                        revision = revisionHolder.getInt("revision");
                    } else {
                        revision = null;
                    }
                } else {
                    revision = null;
                }
                String ruleId = SharedHelpers.optNullableString("rule_id", targetingJson);
                if (revision != null && ruleId != null) {
                    targeting = new TargetingContext(revision, ruleId);
                } else {
                    LogLevel level = LogLevel.WARN;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        Log.w("[Purchases] - " + level.name(), "Error while parsing targeting - skipping");
                    }
                    targeting = null;
                }
            } else {
                targeting = null;
            }
            JSONObject placementsJson = offeringsJson.optJSONObject("placements");
            Placements placements;
            if (placementsJson != null) {
                String fallbackOfferingId = SharedHelpers.optStringOrNull("fallback_offering_id", placementsJson);
                JSONObject byPlacementJson = placementsJson.optJSONObject("offering_ids_by_placement");
                Map offeringIdsByPlacement = byPlacementJson != null
                        ? SharedHelpers.asStringMap(SharedHelpers.jsonToMap(byPlacementJson, false)) : metadata;
                placements = new Placements(fallbackOfferingId, offeringIdsByPlacement);
            } else {
                placements = null;
            }
            // current is null when current_offering_id names an offering that was dropped or never
            // listed. Otherwise it is a copy that carries the targeting context.
            Offering current = (Offering) offeringsById.get(currentOfferingId);
            return new Offerings(current != null ? GeneralHelpers.copyWithTargeting(current, null, targeting) : null,
                    offeringsById, placements, targeting);
        } catch (Throwable thrown) {
            // Any Throwable, including JSONException from a missing key, leaves through
            // sneakyThrow unchanged, even though parseOfferings declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returning null drops that package in parseOfferings. A thrown JSONException propagates out
     * of parseOfferings.
     */
    public abstract StoreProduct createStoreProduct(Map productsById, JSONObject packageJson) throws JSONException;

    public abstract InputFilter[] adjustFilters(InputFilter[] filters);

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at run time,
        // so the original throwable is thrown as it is. The RuntimeException return type lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
