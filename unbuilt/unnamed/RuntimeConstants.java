/*
 * Gathers many small strategy objects and static helpers into one class, where the byte kind
 * chosen at construction decides how convert, matches and toString behave. Shared instances cover
 * a never-equal policy, structural equality and a nanosecond time source. Static helpers build a
 * session request with mask-selected defaults, build a share intent for a list of URIs, and turn
 * path commands into value-and-coefficient elements. The instance methods read window bounds
 * through reflection, look up message info for generated message types and gather advertising
 * attribution values for a callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;

import com.alreno.autoscan.ArActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RuntimeConstants implements WindowBoundsSource, MutationPolicy, EventDispatcher, MessageTypeRegistry, UnitConverter, TimestampSource, AttributionCollector, ResourceScope, ValueConverter {

    /**
     * Only kinds 8, 10, 13 and 14 get their own branches; every other value falls to the default
     * branch of each switch.
     */
    public final byte kind;

    public RuntimeConstants(byte b) {
        this.kind = b;
    }

    /**
     * The first value is horizontal and the second vertical, each from -1 to 1 with 0 at the
     * centre, matching how the names pair them (TOP_LEFT is -1, -1).
     */
    public static final Alignment TOP_LEFT = new Alignment(-1.0f, -1.0f);
    public static final Alignment TOP_CENTER = new Alignment(0.0f, -1.0f);
    public static final Alignment TOP_RIGHT = new Alignment(1.0f, -1.0f);
    public static final Alignment CENTER_LEFT = new Alignment(-1.0f, 0.0f);
    public static final Alignment CENTER = new Alignment(0.0f, 0.0f);
    public static final Alignment CENTER_RIGHT = new Alignment(1.0f, 0.0f);
    public static final Alignment BOTTOM_LEFT = new Alignment(-1.0f, 1.0f);
    public static final Alignment BOTTOM_CENTER = new Alignment(0.0f, 1.0f);
    public static final Alignment BOTTOM_RIGHT = new Alignment(1.0f, 1.0f);

    public static final HorizontalBias MIN_BIAS = new HorizontalBias(-1.0f);
    public static final HorizontalBias ZERO_BIAS = new HorizontalBias(0.0f);
    public static final HorizontalBias MAX_BIAS = new HorizontalBias(1.0f);

    public static final VerticalBias MIN_SCALE = new VerticalBias(-1.0f);
    public static final VerticalBias ZERO_SCALE = new VerticalBias(0.0f);
    public static final VerticalBias MAX_SCALE = new VerticalBias(1.0f);

    /**
     * Kind 8 makes matches always return false, kind 10 changes convert, and kinds 13 and 14
     * change only toString; the other shared instances behave alike.
     */
    public static final RuntimeConstants KIND_2 = new RuntimeConstants((byte) 2);
    public static final RuntimeConstants KIND_5 = new RuntimeConstants((byte) 5);
    public static final RuntimeConstants KIND_6 = new RuntimeConstants((byte) 6);
    public static final RuntimeConstants KIND_7 = new RuntimeConstants((byte) 7);
    public static final RuntimeConstants NEVER_EQUAL = new RuntimeConstants((byte) 8);
    public static final RuntimeConstants KIND_9 = new RuntimeConstants((byte) 9);
    public static final RuntimeConstants KIND_10 = new RuntimeConstants((byte) 10);
    public static final RuntimeConstants KIND_11 = new RuntimeConstants((byte) 11);
    public static final RuntimeConstants STRUCTURAL_EQUALITY = new RuntimeConstants((byte) 13);
    public static final RuntimeConstants TIME_SOURCE = new RuntimeConstants((byte) 14);
    public static final RuntimeConstants KIND_15 = new RuntimeConstants((byte) 15);
    public static final RuntimeConstants KIND_16 = new RuntimeConstants((byte) 16);
    public static final RuntimeConstants KIND_17 = new RuntimeConstants((byte) 17);
    public static final RuntimeConstants KIND_18 = new RuntimeConstants((byte) 18);
    public static final RuntimeConstants KIND_19 = new RuntimeConstants((byte) 19);
    public static final RuntimeConstants KIND_20 = new RuntimeConstants((byte) 20);
    public static final RuntimeConstants KIND_21 = new RuntimeConstants((byte) 21);
    public static final RuntimeConstants KIND_22 = new RuntimeConstants((byte) 22);
    public static final RuntimeConstants KIND_23 = new RuntimeConstants((byte) 23);
    public static final RuntimeConstants KIND_24 = new RuntimeConstants((byte) 24);
    public static final RuntimeConstants KIND_25 = new RuntimeConstants((byte) 25);

    /**
     * The activity is ignored and kind is fixed at 27, which no switch singles out, so this
     * instance takes every default branch.
     */
    public RuntimeConstants(ArActivity arActivity) {
        this.kind = (byte) 27;
    }

    /**
     * Mask bit 2 discards the given interceptor and bit 4 replaces the list with the empty list;
     * for example i = 6 does both.
     */
    public static SessionRequest createSession(SessionConfig sessionConfig, OptionalInterceptor optionalInterceptor, List list, DispatcherContext dispatcherContext, SessionSupplier supplier, int i) {
        RequestInterceptor requestInterceptor = optionalInterceptor;
        if ((i & 2) != 0) {
            optionalInterceptor = null;
            requestInterceptor = null;
        }
        if ((i & 4) != 0) {
            list = EmptyList.INSTANCE;
        }
        SessionContext sessionContext = new SessionContext(sessionConfig, new ConfigSeed((byte) 22), supplier);
        RequestInterceptor contextInterceptor = requestInterceptor;
        // If the interceptor is null, whether passed as null or cleared by the mask, a
        // PlanExporter is used instead.
        if (optionalInterceptor == null) {
            contextInterceptor = new PlanExporter((byte) 17);
        }
        // The whole action list goes into a single ActionCoroutine, and the request gets a
        // one-item list holding it.
        return new SessionRequest(sessionContext, AuthError.listOf(new ActionCoroutine(list, null, (byte) 8)), contextInterceptor, dispatcherContext);
    }

    /**
     * Returns null after logging for an empty list; otherwise the intent carries every URI in both
     * its stream extra and its ClipData.
     */
    public static Intent createShareIntent(List list) {
        if (list.isEmpty()) {
            DebugLog.log("No URIs to share");
            return null;
        }
        // The ClipData starts with the first URI, and drop(list, 1) adds the rest, so the items
        // keep list order; one URI gives one item.
        ClipData clipData = new ClipData(new ClipDescription("share_attachments", new String[]{"*/*"}), new ClipData.Item((Uri) ArrayUtil.first(list)));
        Iterator it = ArrayUtil.drop(list, 1).iterator();
        while (it.hasNext()) {
            clipData.addItem(new ClipData.Item((Uri) it.next()));
        }
        // One URI uses ACTION_SEND with a single stream extra, while two or more use
        // ACTION_SEND_MULTIPLE with an ArrayList copy of the list.
        if (list.size() == 1) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.STREAM", (Parcelable) ArrayUtil.first(list));
            intent.setClipData(clipData);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION; setting the ClipData lets the grant cover
            // every URI, not only the first.
            intent.addFlags(1);
            return intent;
        }
        Intent intent2 = new Intent("android.intent.action.SEND_MULTIPLE");
        intent2.setType("*/*");
        intent2.putParcelableArrayListExtra("android.intent.extra.STREAM", new ArrayList(list));
        intent2.setClipData(clipData);
        intent2.addFlags(1);
        return intent2;
    }

    /**
     * Turns one path command into PathElements, each pairing a scalar value with coefficients for
     * named points along the X or Y axis. Points are resolved by key through pathContext.
     */
    public static List buildPath(PathCommand pathCommand, PathContext pathContext) {
        pathCommand.getClass();
        EmptyList emptyList = EmptyList.INSTANCE;
        if (pathCommand instanceof ArcSegment) {
            ArcSegment arcSegment = (ArcSegment) pathCommand;
            String pointKey = arcSegment.pointKey;
            Point2D point = pointOf(pathContext, pointKey);
            Point2D anchor = arcSegment.anchor;
            // Arc gives two elements: half the point's x and y offset from the anchor, each with
            // coefficient 0.5 on that point's axis; point (4, 2) with anchor (0, 0) gives values
            // 2.0 and 1.0.
            return AuthError.listOfArray(new PathElement[]{new PathElement((point.x - anchor.x) * 0.5d, AuthError.listOf(new PathPoint(pointKey, PathOrientation.X, 0.5d))), new PathElement((point.y - anchor.y) * 0.5d, AuthError.listOf(new PathPoint(pointKey, PathOrientation.Y, 0.5d)))});
        }
        if (pathCommand instanceof CurveSegment) {
            CurveSegment curveSegment = (CurveSegment) pathCommand;
            String startKey = curveSegment.startKey;
            Point2D start = pointOf(pathContext, startKey);
            String vertexKey = curveSegment.vertexKey;
            Point2D vertex = pointOf(pathContext, vertexKey);
            String endKey = curveSegment.endKey;
            Point2D end = pointOf(pathContext, endKey);
            // vectorBetween returns its first argument minus its second, so both vectors run from
            // the vertex to the start and to the end.
            Vector2 first = vectorBetween(start, vertex);
            double firstY = first.y;
            double firstX = first.x;
            Vector2 second = vectorBetween(end, vertex);
            double secondY = second.y;
            double secondX = second.x;
            double hypot = Math.hypot(firstX, firstY);
            double hypot2 = Math.hypot(secondX, secondY);
            PathElement pathElement = null;
            // Degenerate (near zero-length) vectors produce no element
            if (!(hypot <= 1.0E-9d) && !(hypot2 <= 1.0E-9d)) {
                double firstLength = hypot + 1.0E-9d;
                double secondLength = hypot2 + 1.0E-9d;
                // The scale is the mean of the two lengths divided by their product, times weight;
                // for first (1, 0) and second (0, 1) both lengths are about 1, so the scale is
                // about weight.
                double scale = (firstLength + secondLength) / 2.0d / (firstLength * secondLength) * curveSegment.weight;
                double startDx = secondX * scale;
                double startDy = secondY * scale;
                double endDx = firstX * scale;
                double endDy = firstY * scale;
                // The value is the dot product of the two vectors minus target, times scale; in
                // the example above the dot product is 0, giving -target * weight.
                double error = ((secondY * firstY) + (firstX * secondX) - curveSegment.target) * scale;
                PathPointList createPointList = AuthError.createPointList();
                createPointList.add(new PathPoint(startKey, PathOrientation.X, startDx));
                createPointList.add(new PathPoint(startKey, PathOrientation.Y, startDy));
                // The vertex gets the negated sum of the start and end coefficients, so on each
                // axis the three coefficients add up to zero.
                createPointList.add(new PathPoint(vertexKey, PathOrientation.X, -(startDx + endDx)));
                createPointList.add(new PathPoint(vertexKey, PathOrientation.Y, -(startDy + endDy)));
                createPointList.add(new PathPoint(endKey, PathOrientation.X, endDx));
                createPointList.add(new PathPoint(endKey, PathOrientation.Y, endDy));
                pathElement = new PathElement(error, AuthError.wrapPointList(createPointList));
            }
            // When either vector is 1e-9 long or shorter, the command gives an empty list instead
            // of an element.
            return pathElement != null ? AuthError.listOf(pathElement) : emptyList;
        }
        if (pathCommand instanceof QuadSegment) {
            QuadSegment quadSegment = (QuadSegment) pathCommand;
            String firstStartKey = quadSegment.firstStartKey;
            Point2D firstStart = pointOf(pathContext, firstStartKey);
            String firstEndKey = quadSegment.firstEndKey;
            Point2D firstEnd = pointOf(pathContext, firstEndKey);
            String secondStartKey = quadSegment.secondStartKey;
            Point2D secondStart = pointOf(pathContext, secondStartKey);
            String secondEndKey = quadSegment.secondEndKey;
            Point2D secondEnd = pointOf(pathContext, secondEndKey);
            // Each vector runs from a segment's start to its end: first is firstEnd - firstStart
            // and second is secondEnd - secondStart.
            Vector2 first = vectorBetween(firstEnd, firstStart);
            double firstY = first.y;
            double firstX = first.x;
            Vector2 second = vectorBetween(secondEnd, secondStart);
            double secondY = second.y;
            double secondX = second.x;
            double hypot3 = Math.hypot(firstX, firstY);
            double hypot4 = Math.hypot(secondX, secondY);
            if (!(hypot3 <= 1.0E-9d) && !(hypot4 <= 1.0E-9d)) {
                // The scale is 5 divided by the product of the two lengths; for unit vectors it is
                // about 5.
                double scale = 5.0d / ((hypot4 + 1.0E-9d) * (hypot3 + 1.0E-9d));
                // The first segment's end gets second rotated by -90 degrees times scale, the
                // second segment's end gets first rotated by +90 degrees times scale, and each
                // start gets the negation, so each segment's coefficients add up to zero per axis.
                double firstDx = secondY * scale;
                double firstDy = (-secondX) * scale;
                double secondDx = (-firstY) * scale;
                double secondDy = firstX * scale;
                PathPointList createPointList2 = AuthError.createPointList();
                createPointList2.add(new PathPoint(firstStartKey, PathOrientation.X, -firstDx));
                createPointList2.add(new PathPoint(firstStartKey, PathOrientation.Y, -firstDy));
                createPointList2.add(new PathPoint(firstEndKey, PathOrientation.X, firstDx));
                createPointList2.add(new PathPoint(firstEndKey, PathOrientation.Y, firstDy));
                createPointList2.add(new PathPoint(secondStartKey, PathOrientation.X, -secondDx));
                createPointList2.add(new PathPoint(secondStartKey, PathOrientation.Y, -secondDy));
                createPointList2.add(new PathPoint(secondEndKey, PathOrientation.X, secondDx));
                createPointList2.add(new PathPoint(secondEndKey, PathOrientation.Y, secondDy));
                // The value is the 2D cross product of first and second times scale; first (1, 0)
                // and second (0, 1) give 1 * 5 = 5, and parallel vectors give 0.
                return AuthError.listOf(new PathElement(((firstX * secondY) - (firstY * secondX)) * scale, AuthError.wrapPointList(createPointList2)));
            }
            return emptyList;
        }
        // Any other command type goes to DebugLog.unreachable; the null below is reached only if
        // that call returns.
        DebugLog.unreachable();
        return null;
    }

    public static Vector2 vectorBetween(Point2D point2D, Point2D point2D2) {
        point2D.getClass();
        return new Vector2((double) point2D.x - point2D2.x, (double) point2D.y - point2D2.y);
    }

    /**
     * The key's index comes from indexByKey, and that index selects the entry in entries whose
     * point is returned.
     */
    public static Point2D pointOf(PathContext pathContext, String key) {
        return ((PathEntry) pathContext.entries.get(((Number) MapUtils.getValue(key, pathContext.indexByKey)).intValue())).point;
    }

    /**
     * Calls ErrorLog.fail when no instance is given; any non-null instance passes with no further
     * check.
     */
    public static void checkSecretKey(RuntimeConstants secretKey) {
        if (secretKey == null) {
            ErrorLog.fail("SecretKeyAccess is required");
        }
    }

    /**
     * Runs the same null check as checkSecretKey.
     */
    public static void verifySecretKey(RuntimeConstants secretKey) {
        if (secretKey == null) {
            ErrorLog.fail("SecretKeyAccess is required");
        }
    }

    @Override
    public Rect getWindowBounds(Activity activity) {
        try {
            Configuration configuration = activity.getResources().getConfiguration();
            // Reads the bounds through the hidden windowConfiguration field, with a fallback on failure
            try {
                Field declaredField = Configuration.class.getDeclaredField("windowConfiguration");
                declaredField.setAccessible(true);
                Object windowConfig = declaredField.get(configuration);
                Object bounds = windowConfig.getClass().getDeclaredMethod("getBounds", new Class[0]).invoke(windowConfig, new Object[0]);
                bounds.getClass();
                // new Rect(Rect) copies the bounds, so callers can change the result without
                // touching the configuration's object.
                return new Rect((Rect) bounds);
            } catch (Exception e) {
                // Only the four reflection failures fall back to the display bounds after a
                // warning; any other exception is rethrown and reaches the outer catch.
                if (!(e instanceof NoSuchFieldException) && !(e instanceof NoSuchMethodException) && !(e instanceof IllegalAccessException) && !(e instanceof InvocationTargetException)) {
                    throw e;
                }
                WindowBoundsSource.Companion.getClass();
                Log.w(LogTags.TAG, e);
                return TaggedAdapter.DEFAULT.getDisplayBounds(activity);
            }
        } catch (Throwable th) {
            // sneakyThrow never returns; writing it as a throw lets the method end without a
            // return value.
            throw sneakyThrow(th);
        }
    }

    @Override // unnamed.MessageTypeRegistry
    public boolean supportsType(Class type) {
        // Returns true for GeneratedMessageLite2 and for any of its subclasses.
        return GeneratedMessageLite2.class.isAssignableFrom(type);
    }

    @Override // unnamed.MessageTypeRegistry
    public RawMessageInfo2 getMessageInfo(Class type) {
        // Unsupported types are logged and give null rather than an exception.
        if (!GeneratedMessageLite2.class.isAssignableFrom(type)) {
            DebugLog.log("Unsupported message type: ".concat(type.getName()));
            return null;
        }
        try {
            // The info comes from the type's default instance through buildMessageInfo(3); any
            // exception is logged and gives null.
            return (RawMessageInfo2) GeneratedMessageLite2.getDefaultInstance(type.asSubclass(GeneratedMessageLite2.class)).buildMessageInfo(3);
        } catch (Exception e) {
            ErrorLog.logWithCause("Unable to get message info for ".concat(type.getName()), e);
            return null;
        }
    }

    @Override
    public Object convert(Object value) {
        // Kind 10 boxes the result as a Byte; every other kind returns value() as it is.
        switch (this.kind) {
            case 10:
                return Byte.valueOf(((BoxedValue) value).value());
            default:
                return ((BoxedValue) value).value();
        }
    }

    @Override
    public Timestamp2 createTimestamp() {
        // Each call reads TimeSources.currentNanos afresh.
        return new Timestamp2(TimeSources.currentNanos());
    }

    @Override
    public void dispatchEvent(Event event) {
        // Every call throws NullPointerException, since throw null raises one.
        throw null;
    }

    @Override
    public Object scaleDimension(DensityUnit unit, float value) {
        // The result is the unit's pixel factor times the value; a factor of 2.0 with value 3
        // gives 6.0.
        return DensityKt.pixels(unit) * value;
    }

    @Override
    public boolean matches(Object left, Object right) {
        // Kind 8 never reports a match, even for the same object, so every new value counts as a
        // change; other kinds compare with areEqual.
        switch (this.kind) {
            case 8:
                return false;
            default:
                return EqualityUtilsKt.areEqual(left, right);
        }
    }

    @Override
    public String toString() {
        // Only kinds 8, 13 and 14 have fixed names; other kinds use Object.toString.
        switch (this.kind) {
            case 8:
                return "NeverEqualPolicy";
            case 13:
                return "StructuralEqualityPolicy";
            case 14:
                int initFlag = TimeSources.INIT_FLAG;
                return "TimeSource(System.nanoTime())";
            default:
                return super.toString();
        }
    }

    /**
     * Reads the limit_ad_tracking setting and reads advertising_id only when it is 0; a non-zero
     * value leaves the id null.
     */
    @Override
    public void collectAdvertisingIds(Application context, ResultCallback callback) {
        String advertisingId;
        context.getClass();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            advertisingId = Settings.Secure.getInt(contentResolver, "limit_ad_tracking") == 0 ? Settings.Secure.getString(contentResolver, "advertising_id") : null;
        } catch (Settings.SettingNotFoundException e) {
            ErrorCode errorCode = ErrorCode.AMAZON_ERROR;
            LazyMessage lazyMessage = new LazyMessage(errorCode, e, (byte) 1);
            // The error code's ordinal is mapped to a log level; error branches always log, while
            // debug, info and warn branches log only when LogConfig.level orders at or before that
            // level.
            switch (ErrorCodeSwitchMap.$SwitchMap$unnamed$ErrorCode[errorCode.ordinal()]) {
                case 1:
                    LogLevel logLevel = LogLevel.DEBUG;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        // lazyMessage.invoke runs only inside the level check, so the message text
                        // is built only when it is logged.
                        Log.d(LogFormatter.format(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 2:
                    Log.e("[Purchases] - ERROR", (String) lazyMessage.invoke());
                    break;
                case 3:
                    LogLevel logLevel2 = LogLevel.WARN;
                    if (LogConfig.level.compareTo(logLevel2) <= 0) {
                        Log.w(LogFormatter.format(logLevel2, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 4:
                    LogLevel logLevel3 = LogLevel.INFO;
                    if (LogConfig.level.compareTo(logLevel3) <= 0) {
                        Log.i(LogFormatter.format(logLevel3, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 5:
                    LogLevel logLevel4 = LogLevel.DEBUG;
                    if (LogConfig.level.compareTo(logLevel4) <= 0) {
                        Log.d(LogFormatter.format(logLevel4, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 6:
                    Log.e("[Purchases] - ERROR", (String) lazyMessage.invoke());
                    break;
                case 7:
                    LogLevel logLevel5 = LogLevel.INFO;
                    if (LogConfig.level.compareTo(logLevel5) <= 0) {
                        Log.i(LogFormatter.format(logLevel5, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 8:
                    LogLevel logLevel6 = LogLevel.DEBUG;
                    if (LogConfig.level.compareTo(logLevel6) <= 0) {
                        Log.d(LogFormatter.format(logLevel6, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 9:
                    LogLevel logLevel7 = LogLevel.DEBUG;
                    if (LogConfig.level.compareTo(logLevel7) <= 0) {
                        Log.d(LogFormatter.format(logLevel7, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 10:
                    LogLevel logLevel8 = LogLevel.WARN;
                    if (LogConfig.level.compareTo(logLevel8) <= 0) {
                        Log.w(LogFormatter.format(logLevel8, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 11:
                    LogLevel logLevel9 = LogLevel.WARN;
                    if (LogConfig.level.compareTo(logLevel9) <= 0) {
                        Log.w(LogFormatter.format(logLevel9, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 12:
                    Log.e("[Purchases] - ERROR", (String) lazyMessage.invoke());
                    break;
                case 13:
                    LogLevel logLevel10 = LogLevel.WARN;
                    if (LogConfig.level.compareTo(logLevel10) <= 0) {
                        Log.w(LogFormatter.format(logLevel10, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    break;
                case 14:
                    Log.e("[Purchases] - ERROR", (String) lazyMessage.invoke());
                    break;
            }
            advertisingId = null;
        }
        // The id pair may hold null, while the other two pairs always hold "true"; the map goes
        // through filterNonNullValues before the callback gets it.
        PairArray pairArray = new PairArray(AdIdKeys.INSTANCE.key, advertisingId);
        PairArray pairArray2 = new PairArray(TrackingKeys.INSTANCE.key, "true");
        PairArray pairArray3 = new PairArray(AttributionKeys.INSTANCE.key, "true");
        callback.invoke(ComposeHelpers.filterNonNullValues(MapUtils.toMap(new PairArray[]{pairArray, pairArray2, pairArray3})));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so checked exceptions reach callers unwrapped; the
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
