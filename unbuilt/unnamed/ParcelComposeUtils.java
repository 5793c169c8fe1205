package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceView;

import androidx.activity.ComponentActivity;

import com.alreno.arplan.R;
import com.alreno.arplan.domain.model.DoorType;
import com.alreno.arplan.domain.model.MeasurementUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParcelComposeUtils implements ValueFilter {
    public static final int NONE = 0;

    public static final int[] VECTOR_ATTRS = {
            /* 0*/android.R.attr.name,
            /* 1*/android.R.attr.tint,
            /* 2*/android.R.attr.height,
            /* 3*/android.R.attr.width,
            /* 4*/android.R.attr.alpha,
            /* 5*/android.R.attr.autoMirrored,
            /* 6*/android.R.attr.tintMode,
            /* 7*/android.R.attr.viewportWidth,
            /* 8*/android.R.attr.viewportHeight
    };

    public static final int[] GROUP_ATTRS = {
            /* 0*/android.R.attr.name,
            /* 1*/android.R.attr.pivotX,
            /* 2*/android.R.attr.pivotY,
            /* 3*/android.R.attr.scaleX,
            /* 4*/android.R.attr.scaleY,
            /* 5*/android.R.attr.rotation,
            /* 6*/android.R.attr.translateX,
            /* 7*/android.R.attr.translateY
    };

    public static final int[] PATH_ATTRS = {
            /* 0*/android.R.attr.name,
            /* 1*/android.R.attr.fillColor,
            /* 2*/android.R.attr.pathData,
            /* 3*/android.R.attr.strokeColor,
            /* 4*/android.R.attr.strokeWidth,
            /* 5*/android.R.attr.trimPathStart,
            /* 6*/android.R.attr.trimPathEnd,
            /* 7*/android.R.attr.trimPathOffset,
            /* 8*/android.R.attr.strokeLineCap,
            /* 9*/android.R.attr.strokeLineJoin,
            /*10*/android.R.attr.strokeMiterLimit,
            /*11*/android.R.attr.strokeAlpha,
            /*12*/android.R.attr.fillAlpha,
            /*13*/android.R.attr.fillType
    };

    public static final int[] CLIP_PATH_ATTRS = {
            /* 0*/android.R.attr.name,
            /* 1*/android.R.attr.pathData
    };

    public static final ComposableBlock CONTENT_BLOCK = new ComposableBlock(873860605, false, new ContentLambda((byte) 2));
    public static final ComposableBlock SECONDARY_CONTENT_BLOCK = new ComposableBlock(55275892, false, new ContentLambda((byte) 3));
    public static final ComposableBlock TERTIARY_CONTENT_BLOCK = new ComposableBlock(1884482229, false, new ContentLambda((byte) 4));
    public static final SizeSpec DEFAULT_SIZE_SPEC = new SizeSpec(1022);
    public static final StaticCallback SHARED_CALLBACK = new StaticCallback((byte) 17);
    public static final StaticFunction SHARED_FUNCTION = new StaticFunction((byte) 16);

    public abstract List<?> normalizeList(String str, List<?> list) throws SSLPeerUnverifiedException;


    public static byte[] packFieldElement(long[] input) {
        long[] fe = Arrays.copyOf(input, 10);
        // Make every limb non-negative by borrowing from the next one.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 9; ) {
                long limb = fe[i];
                int shift = BIT_SHIFTS_ALT[i & 1];
                int borrow = -(int) ((limb >> 31 & limb) >> shift);
                fe[i] = limb + (borrow << shift);
                i++;
                fe[i] -= (long) borrow;
            }
            long top = fe[9];
            int borrow = -(int) ((top >> 31 & top) >> 25);
            fe[9] = top + (borrow << 25);
            fe[0] -= (long) (borrow * 19);
        }

        long first = fe[0];
        int borrow = -(int) ((first >> 31 & first) >> 26);
        fe[0] = first + (borrow << 26);
        fe[1] -= (long) borrow;

        // Carry so that each limb fits its 26- or 25-bit width.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 9; ) {
                long limb = fe[i];
                int parity = i & 1;
                int shift = BIT_SHIFTS_ALT[parity];
                fe[i] = limb & BIT_MASKS[parity];
                i++;
                fe[i] += (long) (int) (limb >> shift);
            }
        }

        long top = fe[9];
        fe[9] = top & 0x1ffffffL;
        // All bits set when the value is not below the modulus, otherwise zero.
        int mask = ~((int) (fe[0] += (long) ((int) (top >> 25) * 19)) - 0x3ffffed >> 31);

        for (int i = 1; i < 10; i++) {
            int load = ~((int) fe[i] ^ BIT_MASKS[i & 1]);
            load &= load << 16;
            load &= load << 8;
            load &= load << 4;
            load &= load << 2;
            mask &= (load & load << 1) >> 31;
        }

        fe[0] -= (long) (0x3ffffed & mask);
        long oddMask = 0x1ffffff & mask;
        fe[1] -= oddMask;
        for (int i = 2; i < 10; i += 2) {
            fe[i] -= (long) (0x3ffffff & mask);
            fe[i + 1] -= oddMask;
        }

        for (int i = 0; i < 10; i++) {
            fe[i] <<= BIT_SHIFTS[i];
        }

        byte[] out = new byte[32];
        for (int i = 0; i < 10; i++) {
            int offset = BYTE_OFFSETS[i];
            long limb = fe[i];
            out[offset] = (byte) (out[offset] | limb & 0xffL);
            out[offset + 1] = (byte) (out[offset + 1] | limb >> 8 & 0xffL);
            out[offset + 2] = (byte) (out[offset + 2] | limb >> 16 & 0xffL);
            out[offset + 3] = (byte) (out[offset + 3] | limb >> 24 & 0xffL);
        }
        return out;
    }

    public static final int[] BYTE_OFFSETS = {
            0, 3, 6, 9, 12, 16, 19, 22, 25, 28
    };
    public static final int[] BIT_SHIFTS = {
            0, 2, 3, 5, 6, 0, 1, 3, 4, 6
    };
    public static final int[] BIT_MASKS = {
            0x3ffffff, 0x1ffffff
    };
    public static final int[] BIT_SHIFTS_ALT = {26, 25};

    public static Bundle readBundle(int size, final Parcel in) {
        size = readHeaderSize(size, in);
        int start = in.dataPosition();
        Bundle result;

        if (size == 0) {
            return null;
        } else {
            result = in.readBundle();
        }

        in.setDataPosition(start + size);
        return result;
    }

    public static byte[] readByteArray(int size, final Parcel in) {
        size = readHeaderSize(size, in);
        int start = in.dataPosition();
        byte[] result;
        if (size == 0) {
            return null;
        } else {
            result = in.createByteArray();
        }

        in.setDataPosition(start + size);
        return result;
    }

    public static byte[][] readByteArrayArray(int size, final Parcel in) {
        size = readHeaderSize(size, in);
        int start = in.dataPosition();
        byte[][] result;

        if (size == 0) {
            return null;
        } else {
            int arrSize = in.readInt();
            result = new byte[arrSize][];
            for (int i = 0; i < arrSize; i++) {
                result[i] = in.createByteArray();
            }
        }

        in.setDataPosition(start + size);
        return result;
    }

    public static int[] readIntArray(int size, final Parcel in) {
        size = readHeaderSize(size, in);
        int start = in.dataPosition();
        int[] result;

        if (size == 0) {
            return null;
        } else {
            result = in.createIntArray();
        }

        in.setDataPosition(start + size);
        return result;
    }

    public static ArrayList<Integer> readIntegerList(final int size, final Parcel in) {
        int mySize = readHeaderSize(size, in);
        int start = in.dataPosition();
        ArrayList<Integer> result;

        if (mySize == 0) {
            return null;
        } else {
            result = new ArrayList<>();
            final int listSize = in.readInt();
            for (int i = 0; i < listSize; i++) {
                result.add(in.readInt());
            }
        }

        in.setDataPosition(start + mySize);
        return result;
    }

    public static <T extends Parcelable> T readParcelable(Parcel in, int size, Parcelable.Creator<T> creator) {
        int mySize = readHeaderSize(size, in);
        int start = in.dataPosition();
        T result;

        if (mySize == 0) {
            return null;
        } else {
            result = creator.createFromParcel(in);
        }

        in.setDataPosition(start + mySize);
        return result;
    }

    public static String readString(final int size, final Parcel in) {
        int mySize = readHeaderSize(size, in);
        int start = in.dataPosition();
        String result;

        if (mySize == 0) {
            return null;
        } else {
            result = in.readString();
        }

        in.setDataPosition(start + mySize);
        return result;
    }

    public static String[] readStringArray(final int size, final Parcel in) {
        int mySize = readHeaderSize(size, in);
        int start = in.dataPosition();
        String[] result;

        if (mySize == 0) {
            return null;
        } else {
            result = in.createStringArray();
        }

        in.setDataPosition(start + mySize);
        return result;
    }

    public static ArrayList<String> readStringList(final int size, final Parcel in) {
        int mySize = readHeaderSize(size, in);
        int start = in.dataPosition();
        ArrayList<String> result;

        if (mySize == 0) {
            return null;
        } else {
            result = in.createStringArrayList();
        }

        in.setDataPosition(start + mySize);
        return result;
    }

    public static <T> T[] readTypedArray(final Parcel in, final int size, final Parcelable.Creator<T> creator) {
        int mySize = readHeaderSize(size, in);
        int start = in.dataPosition();
        T[] result;

        if (mySize == 0) {
            return null;
        } else {
            result = in.createTypedArray(creator);
        }

        in.setDataPosition(start + mySize);
        return result;
    }

    public static <T> ArrayList<T> readTypedList(final Parcel in, final int size, final Parcelable.Creator<T> creator) {
        int mySize = readHeaderSize(size, in);
        int start = in.dataPosition();
        ArrayList<T> result;

        if (mySize == 0) {
            return null;
        } else {
            result = in.createTypedArrayList(creator);
        }

        in.setDataPosition(start + mySize);
        return result;
    }

    public static void validateParcelEnd(final int end, final Parcel in) {
        if (in.dataPosition() != end) {
            int capacity = String.valueOf(end).length() + 26;
            String message = StringBuilders.appendValue(end, "Overread allowed size end=", new StringBuilder(capacity));
            throw new ParcelException(message, in);
        }
    }

    public static final EnumValueList enumEntries(Enum[] entries) {
        return new EnumValueList(entries);
    }

    public static long[] unpackFieldElement(byte[] in) {
        long[] output = new long[10];

        for (int i = 0; i < 10; i++) {
            output[i] = in[BYTE_OFFSETS[i]] & 0xff;
            output[i] |= ((long) in[BYTE_OFFSETS[i] + 1] & 0xff) << 8;
            output[i] |= ((long) in[BYTE_OFFSETS[i] + 2] & 0xff) << 16;
            output[i] |= ((long) in[BYTE_OFFSETS[i] + 3] & 0xff) << 24;

            output[i] = output[i] >> BIT_SHIFTS[i];
            output[i] = output[i] & BIT_MASKS[i & 1];
        }

        return output;
    }

    public static Method findMatchingMethod(Method[] methods, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method foundMethod = null;
        for (Method method : methods) {
            // Also accept names mangled with a "-" suffix.
            if (methodName.equals(method.getName()) || StringMatching.startsWith(method.getName(), methodName.concat("-"), false)) {
                Class<?>[] types = method.getParameterTypes();
                Class<?>[] expectedTypes = Arrays.copyOf(parameterTypes, parameterTypes.length);
                if (types.length == expectedTypes.length) {
                    ArrayList<Boolean> matches = new ArrayList<>(types.length);
                    int index = 0;
                    for (Class<?> item : types) {
                        Class<?> expected = expectedTypes[index];
                        index++;
                        matches.add(ResponseSink.wrapperType(item).equals(ResponseSink.wrapperType(expected)) || item.isAssignableFrom(expected));
                    }
                    boolean allMatch = true;
                    for (boolean element : matches) {
                        if (!element) {
                            allMatch = false;
                            break;
                        }
                    }
                    if (allMatch) {
                        foundMethod = method;
                        break;
                    }
                }
            }
        }
        if (foundMethod == null) {
            throw new NoSuchMethodException(methodName.concat(" not found"));
        }

        return foundMethod;
    }

    public static Method findMethod(Class cls, String name, Object... args) {
        ArrayList<Class> argTypeList = new ArrayList<>();
        for (Object arg : args) {
            Class argType = arg != null ? arg.getClass() : null;
            if (argType != null) {
                argTypeList.add(argType);
            }
        }
        Class[] argTypes = argTypeList.toArray(new Class[0]);
        try {
            int argCount = argTypes.length;
            // One "changed" int parameter per ten regular parameters, at least one.
            int changedCount = argCount == 0 ? 1 : (int) Math.ceil(argCount / 10.0);
            Class<Integer> intType = int.class;
            IntSpan range = UiHelpers.until(0, changedCount);
            ArrayList<Class> changedTypeList = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (((IntSpanIterator) iterator).hasNext) {
                ((IntValueIterator) iterator).nextInt();
                changedTypeList.add(intType);
            }
            Class[] changedTypes = changedTypeList.toArray(new Class[0]);
            Method[] declaredMethods = cls.getDeclaredMethods();
            ArraySpreader spreader = new ArraySpreader(3);
            ArrayList items = spreader.items;
            spreader.addSpread(argTypes);
            items.add(Composer.class);
            spreader.addSpread(changedTypes);
            return findMatchingMethod(declaredMethods, name, (Class[]) items.toArray(new Class[items.size()]));
        } catch (ReflectiveOperationException e) {
            for (Method candidate : cls.getDeclaredMethods()) {
                if (EqualityUtilsKt.isEqual(candidate.getName(), name) || StringMatching.startsWith(candidate.getName(), name + "-", false)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    public static final DoorType mirrorDoorType(DoorType type) {
        int[] switchMap = WhenMappings.$SwitchMap$com$alreno$arplan$domain$model$DoorType;
        switch (switchMap[type.ordinal()]) {
            case 1:
                type = DoorType.HINGED_LEFT_OUTSIDE;
                break;
            case 2:
                type = DoorType.HINGED_RIGHT_OUTSIDE;
                break;
            case 3:
                type = DoorType.HINGED_LEFT_INSIDE;
                break;
            case 4:
                type = DoorType.HINGED_RIGHT_INSIDE;
                break;
            case 7:
                type = DoorType.DOUBLE_HINGED_OUTSIDE;
                break;
            case 8:
                type = DoorType.DOUBLE_HINGED_INSIDE;
                break;
            default:
                break;
        }

        switch (switchMap[type.ordinal()]) {
            case 1:
                return DoorType.HINGED_RIGHT_INSIDE;
            case 2:
                return DoorType.HINGED_LEFT_INSIDE;
            case 3:
                return DoorType.HINGED_RIGHT_OUTSIDE;
            case 4:
                return DoorType.HINGED_LEFT_OUTSIDE;
            case 5:
                return DoorType.HINGED_ROTATION_RIGHT;
            case 6:
                return DoorType.HINGED_ROTATION_LEFT;
            case 9:
                return DoorType.SLIDING_RIGHT;
            case 10:
                return DoorType.SLIDING_LEFT;
            default:
                return type;
        }
    }

    public static final int getColumnIndexOrThrow(Cursor cursor, String name) {
        int colIndex = (colIndex = cursor.getColumnIndex(name)) >= 0 ? colIndex : ((colIndex = cursor.getColumnIndex('`' + name + '`')) >= 0 ? colIndex : -1);
        if (colIndex >= 0) {
            return colIndex;
        }
        String availableColumns;
        try {
            availableColumns = ListUtils.joinToString(cursor.getColumnNames(), null, null, null, 63);
        } catch (Exception e) {
            Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e);
            availableColumns = "unknown";
        }

        DebugLog.illegalArgument(StringJoins.join("column '", name, "' does not exist. Available columns: ", availableColumns));
        return 0;
    }

    public static void writeGzipFile(File file, InputStream previous) throws IOException {
        byte[] bytes = new byte[8192];
        GZIPOutputStream gOut = null;
        try {
            gOut = new GZIPOutputStream(new FileOutputStream(file));
            int size = previous.read(bytes);
            while (size > 0) {
                gOut.write(bytes, 0, size);
                size = previous.read(bytes);
            }
            gOut.finish();
        } finally {
            EffectHelpers.closeQuietly(gOut);
        }
    }

    public static void previewComposable(String fqName, String methodName, Composer composer, Object... args) {
        try {
            try {
                Class<?> previewClass = Class.forName(fqName);
                Method previewMethod = findMethod(previewClass, methodName, Arrays.copyOf(args, args.length));
                if (previewMethod == null) {
                    throw new NoSuchMethodException("Composable " + fqName + '.' + methodName + " not found");
                }
                previewMethod.setAccessible(true);
                if (Modifier.isStatic(previewMethod.getModifiers())) {
                    invokePreview(previewMethod, null, composer, Arrays.copyOf(args, args.length));
                    return;
                }
                Constructor<?> emptyConstructor = previewClass.getConstructor((Class<?>[]) null);
                invokePreview(previewMethod, emptyConstructor.newInstance((Object[]) null), composer, Arrays.copyOf(args, args.length));
            } catch (Exception e) {
                Log.w("PreviewLogger", "Failed to invoke Composable Method '" + fqName + '.' + methodName + "'", null);
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void invokePreview(Method method, Object instance, Composer composer, Object... args) throws IllegalAccessException, InvocationTargetException {
        Integer zero = 0;
        Class<?>[] parameterTypes = method.getParameterTypes();
        // Index of the last Composer parameter.
        int composerIndex = -1;
        int index = parameterTypes.length - 1;
        if (index >= 0) {
            while (true) {
                int next = index - 1;
                if (EqualityUtilsKt.isEqual(parameterTypes[index], Composer.class)) {
                    composerIndex = index;
                    break;
                }
                if (next < 0) {
                    break;
                }
                index = next;
            }
        }
        int changedParamCount = composerIndex != 0 ? (int) Math.ceil(((instance != null ? 1 : 0) + composerIndex) / 10.0) : 1;
        int changedIndexStart = composerIndex + 1;
        int defaultsIndexStart = changedParamCount + changedIndexStart;
        int totalParams = method.getParameterTypes().length;
        if (!((totalParams != defaultsIndexStart ? (int) Math.ceil(composerIndex / 31.0) : 0) + defaultsIndexStart == totalParams)) {
            DebugLog.unexpected("params don't add up to total params");
            return;
        }
        final Object[] finalParams = new Object[totalParams];
        for (int i = 0; i < totalParams; i++) {
            if (i >= 0 && i < composerIndex) {
                if (i < args.length) {
                    finalParams[i] = args[i];
                } else {
                    finalParams[i] = switch (method.getParameterTypes()[i].getName()) {
                        case "double" -> 0.0;
                        case "int" -> zero;
                        case "byte" -> (byte) 0;
                        case "char" -> '\u0000';
                        case "long" -> 0L;
                        case "boolean" -> Boolean.FALSE;
                        case "float" -> 0.0f;
                        case "short" -> (short) 0;
                        default -> null;
                    };
                }
            } else if (i == composerIndex) {
                finalParams[i] = composer;
            } else if (changedIndexStart <= i && i < defaultsIndexStart) {
                finalParams[i] = zero;
            } else if (defaultsIndexStart <= i && i < totalParams) {
                finalParams[i] = 2097151;
            } else {
                DebugLog.unexpected("Unexpected index");
                return;
            }
        }
        method.invoke(instance, Arrays.copyOf(finalParams, totalParams));
    }

    public static void multiplyFieldElements(long[] product, long[] a, long[] b) {
        final long a0 = a[0];
        final long b0 = b[0];
        final long p0 = a0 * b0;
        final long b1 = b[1];
        final long a1 = a[1];
        final long p1 = a1 * b0 + a0 * b1;
        final long b2 = b[2];
        final long a2 = a[2];
        final long p2 = a2 * b0 + (a0 * b2 + a1 * 2L * b1);
        final long b3 = b[3];
        final long a3 = a[3];
        final long p3 = a3 * b0 + (a0 * b3 + (a2 * b1 + a1 * b2));
        final long b4 = b[4];
        final long a4 = a[4];
        final long b5 = b[5];
        final long a5 = a[5];
        final long doubled = LimbMath.multiplyAddScaled(a5, b1, a1 * b5 + a3 * b3, 2L);
        final long b6 = b[6];
        final long a6 = a[6];
        final long b7 = b[7];
        final long a7 = a[7];
        final long b8 = b[8];
        final long a8 = a[8];
        final long b9 = b[9];
        final long a9 = a[9];

        multiplyAndReduce(new long[]{p0, p1, p2, p3,
                a4 * b0 + (a0 * b4 + ((a3 * b1 + a1 * b3) * 2L + a2 * b2)),
                a5 * b0 + (a0 * b5 + (a4 * b1 + (a1 * b4 + (a3 * b2 + a2 * b3)))),
                a6 * b0 + (a0 * b6 + (a4 * b2 + (a2 * b4 + doubled))),
                a7 * b0 + (a0 * b7 + (a6 * b1 + (a1 * b6 + (a5 * b2 + (a2 * b5 + (a4 * b3 + a3 * b4)))))),
                a8 * b0 + (a0 * b8
                        + (a6 * b2 + (a2 * b6 + ((a7 * b1 + (a1 * b7 + (a5 * b3 + a3 * b5))) * 2L + a4 * b4)))),
                b0 * a9 + (a0 * b9
                        + (a8 * b1 + (a1 * b8 + (a7 * b2 + (a2 * b7 + (a6 * b3 + (a3 * b6 + (a5 * b4 + a4 * b5)))))))),
                a8 * b2 + (a2 * b8
                        + (a6 * b4 + (a4 * b6 + LimbMath.multiplyAddScaled(a9, b1, a1 * b9 + (a7 * b3 + (a3 * b7 + a5 * b5)), 2L)))),
                a9 * b2 + (a2 * b9 + (a8 * b3 + (a3 * b8 + (a7 * b4 + (a4 * b7 + (a6 * b5 + a5 * b6)))))),
                a8 * b4 + (a4 * b8 + ((a9 * b3 + (a3 * b9 + (a7 * b5 + a5 * b7))) * 2L + a6 * b6)),
                a9 * b4 + (a4 * b9 + (a8 * b5 + (a5 * b8 + (a7 * b6 + a6 * b7)))),
                a8 * b6 + (a6 * b8 + LimbMath.multiplyAddScaled(a9, b5, a5 * b9 + a7 * b7, 2L)),
                a9 * b6 + (a6 * b9 + (a8 * b7 + a7 * b8)), (a9 * b7 + a7 * b9) * 2L + a8 * b8,
                a9 * b8 + a8 * b9, 2L * a9 * b9}, product);
    }

    public static final UiModifier withCallback(UiModifier modifier, ValueCallback callback) {
        return modifier.then(new CallbackElement(callback));
    }

    public static CombinedValue combine(CombinedValue first, CombinedValue second, int mode) {
        CombinedValue[] values = {first, second};
        RuntimeException primaryFailure = null;
        boolean primarySucceeded = false;
        CombinedValue primaryResult;
        try {
            primaryResult = PrimaryCombiner.combine(first, second, mode);
            primarySucceeded = true;
        } catch (RuntimeException e) {
            primaryFailure = e;
            primaryResult = null;
        }
        try {
            return !primarySucceeded ? FallbackCombiner.combine(values[0], values[1], mode) : primaryResult;
        } catch (RuntimeException e) {
            throw primaryFailure;
        }
    }

    public static final void AddressSection(AddressFormState state, AddressHandler handler, Composer composer, int changed) {
        AddressFields fields = state.address;
        composer.startRestartGroup(1920561232);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(handler) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            SpacedArrangement arrangement = new SpacedArrangement(16.0F, true, new DebugLog((byte) 5));
            UiModifier modifier = Paddings.paddingSymmetric(EmptyModifier.INSTANCE, 0.0F, 16.0F, 1);
            ColumnPolicy policy = ColumnLayouts.measurePolicy(arrangement, Alignments.start, composer, 6);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocals, composer, locals);
            NodeUpdater.setKeyHash(composer, keyHash, NodeSetters.setKeyHash);
            NodeUpdater.apply(composer, NodeSetters.onAttach);
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            String address = fields.address;
            boolean addressChanged = composer.changedInstance(handler);
            Object addressCallback = composer.rememberedValue();
            EmptyMarker empty = CompositionSlots.EMPTY;
            if (addressChanged || addressCallback == empty) {
                addressCallback = new AddressFieldChange(handler, (byte) 0);
                composer.updateRememberedValue(addressCallback);
            }
            AddressField(R.string.address, 0, (ValueCallback) addressCallback, composer, address);
            String country = fields.country;
            boolean countryChanged = composer.changedInstance(handler);
            Object countryCallback = composer.rememberedValue();
            if (countryChanged || countryCallback == empty) {
                countryCallback = new AddressFieldChange(handler, (byte) 1);
                composer.updateRememberedValue(countryCallback);
            }
            AddressField(R.string.country, 0, (ValueCallback) countryCallback, composer, country);
            String region = fields.region;
            boolean regionChanged = composer.changedInstance(handler);
            Object regionCallback = composer.rememberedValue();
            if (regionChanged || regionCallback == empty) {
                regionCallback = new AddressFieldChange(handler, (byte) 2);
                composer.updateRememberedValue(regionCallback);
            }
            AddressField(R.string.state_region, 0, (ValueCallback) regionCallback, composer, region);
            String city = fields.city;
            boolean cityChanged = composer.changedInstance(handler);
            Object cityCallback = composer.rememberedValue();
            if (cityChanged || cityCallback == empty) {
                cityCallback = new AddressFieldChange(handler, (byte) 3);
                composer.updateRememberedValue(cityCallback);
            }
            AddressField(R.string.city, 0, (ValueCallback) cityCallback, composer, city);
            String postalCode = fields.postalCode;
            boolean postalCodeChanged = composer.changedInstance(handler);
            Object postalCodeCallback = composer.rememberedValue();
            if (postalCodeChanged || postalCodeCallback == empty) {
                postalCodeCallback = new AddressFieldChange(handler, (byte) 4);
                composer.updateRememberedValue(postalCodeCallback);
            }
            AddressField(R.string.postal_code, 0, (ValueCallback) postalCodeCallback, composer, postalCode);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new AddressRestart(state, handler, changed, (byte) 1);
        }
    }

    public static RcContainer parseRcContainer(byte[] bytes) {
        ByteBuffer readOnly = ByteBuffer.wrap(bytes).asReadOnlyBuffer();
        ByteBuffer buffer = readOnly.slice().asReadOnlyBuffer().order(ByteOrder.LITTLE_ENDIAN);
        RcErrorMessage headerMessage = new RcErrorMessage(buffer, (byte) 0);
        if (buffer.remaining() < 8) {
            throw new RcFormatException((String) headerMessage.invoke(), 0);
        }
        if (buffer.get() != 82 || buffer.get() != 67) {
            throw new RcFormatException("Invalid magic bytes. Expected ASCII \"RC\".", null);
        }
        int version = buffer.get() & 0xff;
        if (version != 1) {
            throw new RcFormatException(StringBuilders.surround(version, "Unsupported version ", ". Expected 1."), null);
        }
        int headerFlags = buffer.get() & 0xff;
        if (headerFlags != 0) {
            RuntimeHelpers.checkRadix(16);
            String hexFlags = Integer.toString(headerFlags, 16);
            LogLevel level = LogLevel.WARN;
            if (LogSettings.level.compareTo(level) <= 0) {
                Log.w(MiscHelpers.logTag(level, new StringBuilder("[Purchases] - ")),
                        "RC Container header flags non-zero (0x" + hexFlags + "); ignoring unknown flags.");
            }
        }
        // Skip the rest of the 8-byte header.
        ((Buffer) buffer).position(buffer.position() + 4);
        ArrayList<RcElement> elements = new ArrayList<>();
        while (buffer.hasRemaining()) {
            RcErrorMessage elementMessage = new RcErrorMessage(buffer, (byte) 1);
            if (buffer.remaining() < 32) {
                throw new RcFormatException((String) elementMessage.invoke(), 0);
            }
            byte[] elementId = new byte[24];
            buffer.get(elementId);
            long declaredSize = buffer.getInt() & 0xffffffffL;
            long typeWord = buffer.getInt();
            int elementType = (int) (0xffL & typeWord);
            long reservedBits = typeWord & 0xffffff00L;
            if (reservedBits != 0L) {
                LogLevel level = LogLevel.WARN;
                if (LogSettings.level.compareTo(level) <= 0) {
                    String tag = MiscHelpers.logTag(level, new StringBuilder("[Purchases] - "));
                    RuntimeHelpers.checkRadix(16);
                    String hexReserved = Long.toString(reservedBits, 16);
                    Log.w(tag, "RC element reserved bits non-zero (0x" + hexReserved + "); ignoring unknown reserved bits.");
                }
            }
            if (declaredSize < 0L || declaredSize > buffer.remaining()) {
                throw new RcFormatException(MiscHelpers.builderWithLong("Declared element size ", " exceeds remaining ", declaredSize)
                        .append(buffer.remaining()).append(" bytes.").toString(), null);
            }
            int elementEnd = buffer.position() + (int) declaredSize;
            ByteBuffer limited = buffer.duplicate();
            ((Buffer) limited).limit(elementEnd);
            ByteBuffer payload = limited.slice().asReadOnlyBuffer();
            ((Buffer) buffer).position(elementEnd);
            // Elements are aligned to 8 bytes.
            int misalignment = buffer.position() % 8;
            if (misalignment != 0) {
                int padding = 8 - misalignment;
                if (padding > buffer.remaining()) {
                    ((Buffer) buffer).position(buffer.limit());
                } else {
                    ((Buffer) buffer).position(buffer.position() + padding);
                }
            }
            elements.add(new RcElement(elementId, payload, elementType));
        }
        if (elements.isEmpty()) {
            throw new RcFormatException("Missing config element (element 0).", null);
        }
        return new RcContainer(((RcElement) ListHelpers.first(elements)).payload(), ListHelpers.drop(elements, 1));
    }

    public static final void AddressField(int labelRes, int changed, ValueCallback onValueChange, Composer composer, String value) {
        composer.startRestartGroup(1889820967);
        int dirty = (composer.changedInt(labelRes) ? 4 : 2) | changed | (composer.changed(value) ? 32 : 16) | (composer.changedInstance(onValueChange) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            TextFields.textField(SharedHelpers.intToText(labelRes, composer), value, onValueChange, SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0F), null, false, null, composer, dirty & 0x70 | 0xc00 | dirty & 0x380, 496);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new AddressRestart(labelRes, changed, onValueChange, value);
        }
    }

    public static boolean readBoolean(int header, Parcel parcel) {
        readAndEnforceSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static final void SceneLifecycleEffect(SceneController controller, Composer composer, int changed) {
        composer.startRestartGroup(-364140982);
        int dirty = (composer.changedInstance(controller) ? 4 : 2) | changed;
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            LifecycleOwnerHandle owner = (LifecycleOwnerHandle) composer.consume(LifecycleLocal.OWNER);
            boolean invalid = composer.changedInstance(controller) | composer.changedInstance(owner);
            Object effect = composer.rememberedValue();
            if (invalid || effect == CompositionSlots.EMPTY) {
                effect = new PairedEffect(owner, controller, (byte) 3);
                composer.updateRememberedValue(effect);
            }
            EffectHelpers.disposableEffect(owner, (ValueCallback) effect, composer);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new SceneEffectRestart((byte) 3, changed, controller);
        }
    }

    public static Boolean readBooleanObject(int header, Parcel parcel) {
        int size = readHeaderSize(header, parcel);
        if (size == 0) {
            return null;
        }
        enforceSize(parcel, size, 4);
        return parcel.readInt() != 0;
    }

    public static final void MeasurementScene(SceneOptions options, MeasurementUnit unit, ValueCallback onResult, ValueCallback onUpdate, ActionCallback onClose, ActionCallback onReset, ValueCallback onError, Composer composer, int changed) {
        composer.startRestartGroup(-2033998532);
        int dirty = changed | (composer.changedInstance(options) ? 4 : 2) | (composer.changedInt(unit.ordinal()) ? 32 : 16) | (composer.changedInstance(onResult) ? 256 : 128)
                | (composer.changedInstance(onUpdate) ? 2048 : 1024) | (composer.changedInstance(onClose) ? 16384 : 8192) | (composer.changedInstance(onReset) ? 131072 : 65536)
                | (composer.changedInstance(onError) ? 1048576 : 524288);
        ScopeUpdateScope scope;
        if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            Activity activity = (Activity) composer.consume(ActivityLocal.ACTIVITY);
            if (activity == null) {
                scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.block = new SceneRestart(options, unit, onResult, onUpdate, onClose, onReset, onError, changed, (byte) 0);
                }
                return;
            }
            boolean activityChanged = composer.changed(activity);
            Object rememberedView = composer.rememberedValue();
            EmptyMarker empty = CompositionSlots.EMPTY;
            if (activityChanged || rememberedView == empty) {
                rememberedView = new SurfaceView(activity);
                composer.updateRememberedValue(rememberedView);
            }
            SurfaceView view = (SurfaceView) rememberedView;
            boolean rendererInvalid = composer.changed(activity) | composer.changed(view) | composer.changed(options);
            Object rememberedRenderer = composer.rememberedValue();
            if (rendererInvalid || rememberedRenderer == empty) {
                SceneRenderer created = new SceneRenderer(activity, view, options, unit, onResult, onUpdate, onClose, onReset, onError);
                composer.updateRememberedValue(created);
                rememberedRenderer = created;
            }
            SceneRenderer renderer = (SceneRenderer) rememberedRenderer;
            boolean unitTaskInvalid = composer.changedInstance(renderer) | (dirty & 0x70) == 32;
            Object unitTask = composer.rememberedValue();
            if (unitTaskInvalid || unitTask == empty) {
                unitTask = new UnitUpdateTask(renderer, unit, null, (byte) 3);
                composer.updateRememberedValue(unitTask);
            }
            EffectHelpers.launchedEffectWithKeys(renderer, unit, (SuspendAction) unitTask, composer);
            boolean rendererChanged = composer.changed(renderer);
            Object rememberedController = composer.rememberedValue();
            if (rendererChanged || rememberedController == empty) {
                rememberedController = new SceneController(renderer);
                composer.updateRememberedValue(rememberedController);
            }
            SceneController controller = (SceneController) rememberedController;
            SceneLifecycleEffect(controller, composer, 0);
            boolean controllerChanged = composer.changedInstance(controller);
            Object dispose = composer.rememberedValue();
            if (controllerChanged || dispose == empty) {
                dispose = new DisposeCallback(controller, (byte) 5);
                composer.updateRememberedValue(dispose);
            }
            EffectHelpers.disposableEffect(renderer, (ValueCallback) dispose, composer);
            UiModifier modifier = SizeModifiers.fillSize(EmptyModifier.INSTANCE, 1.0F);
            boolean viewChanged = composer.changedInstance(view);
            Object factory = composer.rememberedValue();
            if (viewChanged || factory == empty) {
                factory = new DisposeCallback(view, (byte) 6);
                composer.updateRememberedValue(factory);
            }
            UiHelpers.androidView((ValueCallback) factory, modifier, null, composer, 48, 4);
        } else {
            composer.skipToGroupEnd();
        }
        scope = composer.endRestartGroup();
        if (scope == null) {
            return;
        }
        scope.block = new SceneRestart(options, unit, onResult, onUpdate, onClose, onReset, onError, changed, (byte) 1);
    }

    public static byte readByte(int header, Parcel parcel) {
        readAndEnforceSize(parcel, header, 4);
        return (byte) parcel.readInt();
    }

    public static final void TooltipBox(TooltipPositioner positioner, ComposableBlock tooltip, TooltipState state, ComposableBlock content, Composer composer, int changed) {
        composer.startRestartGroup(-1221877520);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(positioner) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(tooltip) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 256 : 128;
        }
        int modifierBits = changed & 0xc00;
        EmptyModifier modifier = EmptyModifier.INSTANCE;
        if (modifierBits == 0) {
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(null) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= composer.changedBoolean(false) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedBoolean(true) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.changedBoolean(false) ? 8388608 : 4194304;
        }
        int flags = (0x6000000 & changed) == 0 ? dirty | (composer.changedInstance(content) ? 67108864 : 33554432) : dirty;
        if (composer.shouldExecute(flags & 1, (0x2492493 & flags) != 38347922)) {
            Object rememberedScope = composer.rememberedValue();
            EmptyMarker empty = CompositionSlots.EMPTY;
            if (rememberedScope == empty) {
                rememberedScope = EffectHelpers.rememberScope(composer);
                composer.updateRememberedValue(rememberedScope);
            }
            ScopeHandle coroutineScope = (ScopeHandle) rememberedScope;
            Object rememberedFlag = composer.rememberedValue();
            if (rememberedFlag == empty) {
                rememberedFlag = StateHelpers.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(rememberedFlag);
            }
            MutableFlag flag = (MutableFlag) rememberedFlag;
            BoxPolicy policy = BoxLayouts.measurePolicy(Alignments.topStart, false);
            int keyHash = UiHelpers.currentKeyHash(composer);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocals, composer, locals);
            NodeSetter keyHashSetter = NodeSetters.setKeyHash;
            if (composer.inserting || !EqualityUtilsKt.isEqual(composer.rememberedValue(), keyHash)) {
                ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
            }
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            if (state.isVisible()) {
                composer.startReplaceGroup(-1891243071);
                TooltipPopup(positioner, state, coroutineScope, false, flag, tooltip, composer,
                        flags & 0xe | 0x30000 | flags >> 3 & 0x70 | flags >> 6 & 0x380 | flags << 15 & 0x380000);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-1890863476);
                composer.endGroup(false);
            }
            TooltipAnchor(state, flag, content, composer,
                    flags >> 18 & 0xe | 0x180 | flags >> 3 & 0x70 | flags >> 12 & 0x1c00 | 0xe000 & flags << 3 | flags >> 9 & 0x70000);
            composer.endGroup(true);
            boolean stateChanged = (flags & 0x380) == 256 || (flags & 0x200) != 0 && composer.changedInstance(state);
            Object dispose = composer.rememberedValue();
            if (stateChanged || dispose == empty) {
                dispose = new DisposeCallback(state, (byte) 13);
                composer.updateRememberedValue(dispose);
            }
            EffectHelpers.disposableEffect(state, (ValueCallback) dispose, composer);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new TooltipBoxRestart(positioner, tooltip, state, content, changed);
        }
    }

    public static float readFloat(int header, Parcel parcel) {
        readAndEnforceSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static final void LimitedFontScale(ComposableBlock content, Composer composer, int changed) {
        composer.startRestartGroup(334782132);
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            LocalKey densityKey = DensityLocal.DENSITY;
            DensityInfo density = (DensityInfo) composer.consume(densityKey);
            float value = density.density();
            float fontScale = density.fontScale();
            float limitedFontScale = fontScale > 1.5F ? 1.5F : fontScale;
            RuntimeHelpers.provide(densityKey.provides(new ScaledDensity(value, limitedFontScale)), content, composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ContentRestart(content, changed, (byte) 3);
        }
    }

    public static Float readFloatObject(int header, Parcel parcel) {
        int size = readHeaderSize(header, parcel);
        if (size == 0) {
            return null;
        }
        enforceSize(parcel, size, 4);
        return parcel.readFloat();
    }

    public static final void FooterDivider(int changed, Composer composer) {
        composer.startRestartGroup(756355636);
        if (composer.shouldExecute(changed & 1, changed != 0)) {
            BoxLayouts.box(Backgrounds.background(Clips.clip(SizeModifiers.size(EmptyModifier.INSTANCE, 4.0F), Shapes.CIRCLE),
                    ((AppColors) composer.consume(LocalColors.appColors)).muted, Rectangles.RECTANGLE), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new SimpleRestart((byte) 11, changed);
        }
    }

    public static IBinder readIBinder(int header, Parcel parcel) {
        int size = readHeaderSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder binder = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return binder;
    }

    public static final void ProductListCard(ProductList products, ValueCallback onSelect, ValueCallback onChange, ActionCallback onAction, Composer composer, int changed) {
        composer.startRestartGroup(-402661275);
        int dirty = changed | (composer.changedInstance(products) ? 4 : 2) | (composer.changedInstance(onSelect) ? 32 : 16) | (composer.changedInstance(onChange) ? 256 : 128) | (composer.changedInstance(onAction) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            RoundedShape shape = Shapes.rounded(12.0F);
            UiModifier modifier = Backgrounds.background(Clips.clip(Paddings.paddingEach(Paddings.paddingSymmetric(SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0F), 16.0F, 0.0F, 2), 0.0F, 12.0F, 0.0F, 0.0F, 13), shape),
                    ((AppColors) composer.consume(LocalColors.appColors)).surface, shape);
            boolean invalid = composer.changedInstance(products) | (dirty & 0x70) == 32 | (dirty & 0x380) == 256 | (dirty & 0x1c00) == 2048;
            Object content = composer.rememberedValue();
            if (invalid || content == CompositionSlots.EMPTY) {
                content = new ProductListContent(products, onSelect, onChange, onAction);
                composer.updateRememberedValue(content);
            }
            LazyLists.lazyColumn(modifier, null, null, null, null, null, false, null, (ValueCallback) content, composer, 0, 510);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new QuadRestart(products, onSelect, onChange, onAction, changed, (byte) 5);
        }
    }

    public static int readInt(int header, Parcel parcel) {
        readAndEnforceSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static final void PaywallEffects(int changed, ActionCallback onClose, ValueCallback onResult, Composer composer, PaywallViewModel viewModel) {
        composer.startRestartGroup(295580627);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onClose) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onResult) ? 256 : 128;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            boolean invalid = composer.changedInstance(viewModel) | (dirty & 0x70) == 32 | (dirty & 0x380) == 256;
            Object task = composer.rememberedValue();
            if (invalid || task == CompositionSlots.EMPTY) {
                PaywallEffectTask created = new PaywallEffectTask(viewModel, onClose, onResult, null, (byte) 8);
                composer.updateRememberedValue(created);
                task = created;
            }
            EffectHelpers.launchedEffect((SuspendAction) task, composer, UnitValue.INSTANCE);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new TripleRestart((byte) 19, changed, viewModel, onClose, onResult);
        }
    }

    public static Integer readIntegerObject(int header, Parcel parcel) {
        int size = readHeaderSize(header, parcel);
        if (size == 0) {
            return null;
        }
        enforceSize(parcel, size, 4);
        return parcel.readInt();
    }

    public static final void PaywallTitle(String text, UiModifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(601200652);
        int dirty = changed | (composer.changed(text) ? 4 : 2) | 0x30;
        UiModifier resultModifier;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            TextStyleSpec style = TextStyleSpec.copy(((TypographyStyles) composer.consume(TypographyLocals.typography)).title,
                    ((AppColors) composer.consume(LocalColors.appColors)).primary, 0L, null, null, 0L, 0L, null, 16777214);
            resultModifier = EmptyModifier.INSTANCE;
            UiComponents.text(text, resultModifier, 0L, null, 0L, null, 0L, null, null, 0L, 2, false, 1, 0, style, composer, dirty & 0x7e, 24960, 110588);
        } else {
            composer.skipToGroupEnd();
            resultModifier = modifier;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ModifierRestart(text, resultModifier, changed, (byte) 19);
        }
    }

    public static long readLong(int header, Parcel parcel) {
        readAndEnforceSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static final void LegalFooter(PlanInfo plan, ActionCallback onTerms, ActionCallback onPrivacy, ActionCallback onRestore, Composer composer, int changed) {
        composer.startRestartGroup(1265362634);
        int dirty = (composer.changed(plan) ? 4 : 2) | changed | (composer.changedInstance(onTerms) ? 32 : 16) | (composer.changedInstance(onPrivacy) ? 256 : 128) | (composer.changedInstance(onRestore) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            SpacedArrangement arrangement = new SpacedArrangement(8.0F, true, new DebugLog((byte) 5));
            HorizontalAlignment alignment = Alignments.centerHorizontally;
            UiModifier modifier = ResponseSink.withInsets(Paddings.padding(Backgrounds.background(SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0F),
                    ((AppColors) composer.consume(LocalColors.appColors)).surface, Rectangles.RECTANGLE), 24.0F, 4.0F, 24.0F, 4.0F));
            ColumnPolicy policy = ColumnLayouts.measurePolicy(arrangement, alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocals, composer, locals);
            NodeUpdater.setKeyHash(composer, keyHash, NodeSetters.setKeyHash);
            NodeUpdater.apply(composer, NodeSetters.onAttach);
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            PriceLabel(plan, null, composer, dirty & 0xe);
            FooterLinks(onTerms, onPrivacy, onRestore, null, 0, 0, composer, dirty >> 3 & 0x3fe, 56);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new QuadRestart(plan, onTerms, onPrivacy, onRestore, changed, (byte) 9);
        }
    }

    public static Long readLongObject(int header, Parcel parcel) {
        int size = readHeaderSize(header, parcel);
        if (size == 0) {
            return null;
        }
        enforceSize(parcel, size, 8);
        return parcel.readLong();
    }

    public static final void FooterLink(String text, ActionCallback onClick, Composer composer, int changed) {
        composer.startRestartGroup(768285395);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(text) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onClick) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            TextStyleSpec style = ((TypographyStyles) composer.consume(TypographyLocals.typography)).caption;
            long color = ((AppColors) composer.consume(LocalColors.appColors)).muted;
            UiComponents.text(text, ClickModifiers.onClick(EmptyModifier.INSTANCE, onClick), color, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, dirty & 0xe, 0,
                    131064);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new LinkRestart(text, onClick, changed, (byte) 2);
        }
    }

    public static int readHeaderSize(int header, Parcel parcel) {
        // The upper 16 bits hold the size, unless they are all set and the size follows as an int.
        if ((header & ~0xffff) != -65536) {
            return (char) (header >> 16);
        }
        return parcel.readInt();
    }

    public static final void FooterLinks(ActionCallback onTerms, ActionCallback onPrivacy, ActionCallback onRestore, UiModifier modifier, int termsText, int privacyText, Composer composer, int changed, int defaults) {
        composer.startRestartGroup(774678184);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(onTerms) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onPrivacy) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onRestore) ? 256 : 128;
        }
        int modifierDefault = defaults & 8;
        UiModifier actualModifier = modifier;
        if (modifierDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= (defaults & 0x10) == 0 && composer.changedInt(termsText) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= (defaults & 0x20) == 0 && composer.changedInt(privacyText) ? 131072 : 65536;
        }
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
                if ((defaults & 0x20) != 0) {
                    dirty &= ~0x70000;
                }
            } else {
                if (modifierDefault != 0) {
                    actualModifier = EmptyModifier.INSTANCE;
                }
                if ((defaults & 0x10) != 0) {
                    dirty &= ~0xe000;
                    termsText = R.string.paywall_button_terms;
                }
                if ((defaults & 0x20) != 0) {
                    dirty &= ~0x70000;
                    privacyText = R.string.paywall_button_privacy;
                }
            }
            composer.endDefaults();
            RowPolicy policy = RowLayouts.measurePolicy(new SpacedArrangement(8.0F, true, new DebugLog((byte) 5)), Alignments.centerVertically, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, actualModifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocals, composer, locals);
            NodeUpdater.setKeyHash(composer, keyHash, NodeSetters.setKeyHash);
            NodeUpdater.apply(composer, NodeSetters.onAttach);
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            String terms = SharedHelpers.intToText(termsText, composer);
            Locale locale = Locale.ROOT;
            String termsUpper = terms.toUpperCase(locale);
            FooterLink(termsUpper, onTerms, composer, dirty << 3 & 0x70);
            FooterDivider(0, composer);
            String privacyUpper = SharedHelpers.intToText(privacyText, composer).toUpperCase(locale);
            FooterLink(privacyUpper, onPrivacy, composer, dirty & 0x70);
            if (onRestore != null) {
                composer.startReplaceGroup(-1597178959);
                FooterDivider(0, composer);
                String restoreUpper = SharedHelpers.intToText(R.string.paywall_button_restore, composer).toUpperCase(locale);
                FooterLink(restoreUpper, onRestore, composer, dirty >> 3 & 0x70);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-1596981954);
                composer.endGroup(false);
            }
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FooterLinksRestart(onTerms, onPrivacy, onRestore, actualModifier, termsText, privacyText, changed, defaults);
        }
    }

    public static void multiplyAndReduce(long[] product, long[] h) {
        if (product.length != 19) {
            long[] bigProduct = new long[19];
            System.arraycopy(product, 0, bigProduct, 0, product.length);
            product = bigProduct;
        }
        // Fold the upper limbs into the lower ones, multiplied by 19.
        product[8] = product[8] + (product[18] << 4) + (product[18] << 1) + product[18];
        product[7] = product[7] + (product[17] << 4) + (product[17] << 1) + product[17];
        product[6] = product[6] + (product[16] << 4) + (product[16] << 1) + product[16];
        product[5] = product[5] + (product[15] << 4) + (product[15] << 1) + product[15];
        product[4] = product[4] + (product[14] << 4) + (product[14] << 1) + product[14];
        product[3] = product[3] + (product[13] << 4) + (product[13] << 1) + product[13];
        product[2] = product[2] + (product[12] << 4) + (product[12] << 1) + product[12];
        product[1] = product[1] + (product[11] << 4) + (product[11] << 1) + product[11];
        product[0] = product[0] + (product[10] << 4) + (product[10] << 1) + product[10];
        carryReduce(product);
        System.arraycopy(product, 0, h, 0, 10);
    }

    public static final void PriceLabel(PlanInfo plan, UiModifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(1629587456);
        int dirty = changed | (composer.changed(plan) ? 4 : 2) | 48;
        UiModifier resultModifier;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            String priceCurrencyLabel = SharedHelpers.intToTextArgs(R.string.price_per_period_template, new Object[]{plan.price, plan.period}, composer);
            String periodLabel;
            if (plan.hasTrial) {
                composer.startReplaceGroup(-1006877392);
                String trialLabel = plan.trialLabel;
                periodLabel = SharedHelpers.intToTextArgs(R.string.legal_subscription_info_trial_template, new Object[]{trialLabel == null ? "" : trialLabel, priceCurrencyLabel}, composer);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-1006871522);
                periodLabel = SharedHelpers.intToTextArgs(R.string.legal_subscription_info_no_trial_template, new Object[]{priceCurrencyLabel}, composer);
                composer.endGroup(false);
            }
            TextStyleSpec style = TextStyleSpec.copy(((TypographyStyles) composer.consume(TypographyLocals.typography)).caption, 0L, 0L, null, null, 0L, 0L, null, 16744447);
            long color = ((AppColors) composer.consume(LocalColors.appColors)).muted;
            EmptyModifier empty = EmptyModifier.INSTANCE;

            UiComponents.text(
                    periodLabel,
                    SizeModifiers.fillWidth(empty, 1.0F),
                    color,
                    null,
                    0L,
                    null,
                    0L, null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    style, composer,
                    0,
                    0,
                    131064);
            resultModifier = empty;
        } else {
            composer.skipToGroupEnd();
            resultModifier = modifier;
        }

        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ModifierRestart(plan, resultModifier, changed, (byte) 23);
        }
    }

    public static void carryReduce(long[] data) {
        data[10] = 0L;
        for (int i = 0; i < 10; ) {
            long even = data[i];
            long carry = even / 67108864L;
            data[i] = even - (carry << 26);
            int next = i + 1;
            long odd = data[next] + carry;
            data[next] = odd;
            long oddCarry = odd / 33554432L;
            data[next] = odd - (oddCarry << 25);
            i += 2;
            data[i] += oddCarry;
        }

        // Fold the overflow limb back in, multiplied by 19.
        long overflow = data[10];
        long folded = data[0] + (overflow << 4) + (overflow << 1) + overflow;
        data[0] = folded;
        data[10] = 0L;
        long carry = folded / 67108864L;
        data[0] = folded - (carry << 26);
        data[1] += carry;
    }

    public static final void LoadingIndicator(int changed, Composer composer) {
        composer.startRestartGroup(-1877003145);
        if (composer.shouldExecute(changed & 1, changed != 0)) {
            UiModifier modifier = Paddings.paddingSymmetric(SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0F), 0.0F, 42.0F, 1);
            BoxPolicy policy = BoxLayouts.measurePolicy(Alignments.center, false);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocals, composer, locals);
            NodeUpdater.setKeyHash(composer, keyHash, NodeSetters.setKeyHash);
            NodeUpdater.apply(composer, NodeSetters.onAttach);
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            ProgressIndicators.circular(null, ((AppColors) composer.consume(LocalColors.appColors)).primary, 0.0F, 0L, 0, 0.0F, composer, 0, 61);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new SimpleRestart((byte) 16, changed);
        }
    }

    public static final ArrayList normalizeListValues(List list) {
        ArrayList result = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(list, 10));
        for (Object item : list) {
            if (item instanceof Map) {
                item = ConversionHelpers.normalizeMap((Map) item);
            } else if (item instanceof List) {
                item = normalizeListValues((List) item);
            } else if (EqualityUtilsKt.isEqual(item, JSONObject.NULL)) {
                item = null;
            }
            result.add(item);
        }
        return result;
    }

    public static final void PaywallScreen(int changed, ActionCallback onClose, ValueCallback onResult, Composer composer, PaywallViewModel viewModel) {
        composer.startRestartGroup(-1661848917);
        int dirty = changed | (composer.changedInstance(onClose) ? 4 : 2) | (composer.changedInstance(onResult) ? 32 : 16) | 0x80;
        PaywallViewModel actualViewModel;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            int flags;
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                flags = dirty & ~0x380;
                actualViewModel = viewModel;
            } else {
                StoreOwner owner = StoreOwnerLocal.current(composer);
                if (owner == null) {
                    DebugLog.unexpected("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelFactory factory = EffectHelpers.viewModelFactory(owner, composer);
                CreationExtrasSource extras = owner instanceof ExtrasOwner ? ((ExtrasOwner) owner).getDefaultViewModelCreationExtras() : EmptyExtras.INSTANCE;
                actualViewModel = (PaywallViewModel) ViewModels.obtain(ClassReferences.of(PaywallViewModel.class), owner, factory, extras, composer);
                flags = dirty & ~0x380;
            }
            composer.endDefaults();
            Object activityValue = composer.consume(ActivityLocal.ACTIVITY);
            ComponentActivity activity;
            if (activityValue instanceof ComponentActivity) {
                activity = (ComponentActivity) activityValue;
            } else {
                activity = null;
            }
            Context context = (Context) composer.consume(ContextLocal.CONTEXT);
            boolean viewModelChanged = composer.changedInstance(actualViewModel);
            Object startTask = composer.rememberedValue();
            EmptyMarker empty = CompositionSlots.EMPTY;
            if (viewModelChanged || startTask == empty) {
                startTask = new PaywallStartTask(actualViewModel, null, (byte) 0);
                composer.updateRememberedValue(startTask);
            }
            EffectHelpers.launchedEffect((SuspendAction) startTask, composer, UnitValue.INSTANCE);
            boolean backInvalid = composer.changedInstance(actualViewModel) | composer.changedInstance(activity);
            Object backAction = composer.rememberedValue();
            if (backInvalid || backAction == empty) {
                backAction = new PaywallActivityAction(actualViewModel, activity, (byte) 1);
                composer.updateRememberedValue(backAction);
            }
            SharedHelpers.backHandler(false, (ActionCallback) backAction, composer, 0, 1);
            composer.startReplaceGroup(691039204);
            Iterator iterator = actualViewModel.getUiState().events.iterator();
            while (iterator.hasNext()) {
                if (!EqualityUtilsKt.isEqual((PaywallEvent) iterator.next(), PaywallEvent.PREMIUM_ACTIVATED)) {
                    throw MiscHelpers.invalidBranch(composer, 2131616298, false);
                }
                composer.startReplaceGroup(1655678136);
                boolean dismissChanged = composer.changedInstance(actualViewModel);
                Object dismissReference = composer.rememberedValue();
                if (dismissChanged || dismissReference == empty) {
                    DismissSheetReference reference = new DismissSheetReference(0, actualViewModel, PaywallViewModel.class, "onDismissPremiumActivatedBottomSheet",
                            "onDismissPremiumActivatedBottomSheet()Lkotlinx/coroutines/Job;", 8, (byte) 20);
                    composer.updateRememberedValue(reference);
                    dismissReference = reference;
                }
                StateHelpers.premiumActivatedSheet((ActionCallback) dismissReference, composer, 0);
                composer.endGroup(false);
            }
            composer.endGroup(false);
            PaywallEffects(flags << 3 & 0x3f0, onClose, onResult, composer, actualViewModel);
            PaywallUiState state = actualViewModel.getUiState();
            boolean selectChanged = composer.changedInstance(actualViewModel);
            Object selectReference = composer.rememberedValue();
            if (selectChanged || selectReference == empty) {
                SelectProductReference reference = new SelectProductReference(1, actualViewModel, PaywallViewModel.class, "handleProductSelection",
                        "handleProductSelection(Ljava/lang/String;)V", 0, (byte) 8);
                composer.updateRememberedValue(reference);
                selectReference = reference;
            }
            ValueCallback onSelectProduct = (ValueCallback) (CallableRef) selectReference;
            boolean purchaseInvalid = composer.changedInstance(actualViewModel) | composer.changedInstance(activity);
            Object purchaseAction = composer.rememberedValue();
            if (purchaseInvalid || purchaseAction == empty) {
                purchaseAction = new PaywallActivityAction(actualViewModel, activity, (byte) 2);
                composer.updateRememberedValue(purchaseAction);
            }
            ActionCallback onPurchase = (ActionCallback) purchaseAction;
            boolean restoreChanged = composer.changedInstance(actualViewModel);
            Object restoreReference = composer.rememberedValue();
            if (restoreChanged || restoreReference == empty) {
                RestoreReference reference = new RestoreReference(0, actualViewModel, PaywallViewModel.class, "onRestorePurchasesClick", "onRestorePurchasesClick()V", 0,
                        (byte) 29);
                composer.updateRememberedValue(reference);
                restoreReference = reference;
            }
            ActionCallback onRestore = (ActionCallback) (CallableRef) restoreReference;
            boolean termsContextChanged = composer.changedInstance(context);
            Object termsOpener = composer.rememberedValue();
            if (termsContextChanged || termsOpener == empty) {
                termsOpener = new LinkOpener(context, (byte) 6);
                composer.updateRememberedValue(termsOpener);
            }
            ActionCallback onTerms = (ActionCallback) termsOpener;
            boolean privacyContextChanged = composer.changedInstance(context);
            Object privacyOpener = composer.rememberedValue();
            if (privacyContextChanged || privacyOpener == empty) {
                privacyOpener = new LinkOpener(context, (byte) 5);
                composer.updateRememberedValue(privacyOpener);
            }
            ActionCallback onPrivacy = (ActionCallback) privacyOpener;
            boolean retryChanged = composer.changedInstance(actualViewModel);
            Object retryReference = composer.rememberedValue();
            if (retryChanged || retryReference == empty) {
                retryReference = new LoadPricesReference(0, actualViewModel, PaywallViewModel.class, "loadPrices", "loadPrices()V", 0, (byte) 0);
                composer.updateRememberedValue(retryReference);
            }
            ActionCallback onRetry = (ActionCallback) (CallableRef) retryReference;
            boolean dismissInvalid = composer.changedInstance(actualViewModel) | composer.changedInstance(activity);
            Object dismissAction = composer.rememberedValue();
            if (dismissInvalid || dismissAction == empty) {
                dismissAction = new PaywallActivityAction(actualViewModel, activity, (byte) 0);
                composer.updateRememberedValue(dismissAction);
            }
            PaywallStateContent(state, onSelectProduct, onPurchase, onRestore, onTerms, onPrivacy, onRetry, (ActionCallback) dismissAction, composer, 0);
        } else {
            composer.skipToGroupEnd();
            actualViewModel = viewModel;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ScreenRestart((byte) 29, changed, onClose, onResult, actualViewModel);
        }
    }

    public static TypedValue resolveAttribute(int attr, Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        return null;
    }

    public static final void PaywallScaffold(PaywallData data, ProductList products, ValueCallback onSelectProduct, ActionCallback onPurchase, ActionCallback onRestore, ActionCallback onTerms, ActionCallback onPrivacy, ActionCallback onRetry, ActionCallback onDismiss, Composer composer,
            int changed) {
        composer.startRestartGroup(507898721);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(data) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(products) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onSelectProduct) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onPurchase) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onRestore) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(onTerms) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(onPrivacy) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.changedInstance(onRetry) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= composer.changedInstance(onDismiss) ? 67108864 : 33554432;
        }
        if (composer.shouldExecute(dirty & 1, (0x2492493 & dirty) != 38347922)) {
            Scaffolds.scaffold(432, ConversionHelpers.rememberBlock(-541255118, new PaywallBody(onDismiss, data, onRetry, products, onSelectProduct, onPurchase), composer),
                    ConversionHelpers.rememberBlock(931023475, new PaywallBottomBar(products, onTerms, onPrivacy, onRestore, data), composer), composer, null);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ScaffoldRestart(data, products, onSelectProduct, onPurchase, onRestore, onTerms, onPrivacy, onRetry, onDismiss, changed);
        }
    }

    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = resolveAttribute(attr, context);
        if (value != null && value.type == 18) {
            return value.data != 0;
        }
        return defaultValue;
    }

    public static final void PaywallStateContent(PaywallUiState state, ValueCallback onSelectProduct, ActionCallback onPurchase, ActionCallback onRestore, ActionCallback onTerms, ActionCallback onPrivacy, ActionCallback onRetry, ActionCallback onDismiss, Composer composer, int changed) {
        PaywallData data = state.content;
        LoadStatus status = data.loadState;
        PaywallLayout layout = state.layout;
        composer.startRestartGroup(44060554);
        int dirty = changed | (composer.changed(state) ? 4 : 2) | (composer.changedInstance(onSelectProduct) ? 32 : 16) | (composer.changedInstance(onPurchase) ? 256 : 128) | (composer.changedInstance(onRestore) ? 2048 : 1024)
                | (composer.changedInstance(onTerms) ? 16384 : 8192) | (composer.changedInstance(onPrivacy) ? 131072 : 65536) | (composer.changedInstance(onRetry) ? 1048576 : 524288)
                | (composer.changedInstance(onDismiss) ? 8388608 : 4194304);
        if (composer.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
            if (layout == null && status == LoadStatus.FAILED) {
                composer.startReplaceGroup(-1651645293);
                LimitedFontScale(ConversionHelpers.rememberBlock(172553593, new FourActionLambda(onRetry, onTerms, onPrivacy, onDismiss), composer), composer, 6);
                composer.endGroup(false);
                ScopeUpdateScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.block = new StateContentLambda(state, onSelectProduct, onPurchase, onRestore, onTerms, onPrivacy, onRetry, onDismiss, changed, (byte) 0);
                }
                return;
            }
            composer.startReplaceGroup(-1651363720);
            composer.endGroup(false);
            PaywallLayout baseLayout = PaywallLayout.BASE;
            boolean isBaseLayout = layout == baseLayout;
            if (status == LoadStatus.IN_PROGRESS && !isBaseLayout) {
                composer.startReplaceGroup(-1651012893);
                LimitedFontScale(ConversionHelpers.rememberBlock(-177830366, new ActionContent(onDismiss, (byte) 10), composer), composer, 6);
                composer.endGroup(false);
                ScopeUpdateScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.block = new StateContentLambda(state, onSelectProduct, onPurchase, onRestore, onTerms, onPrivacy, onRetry, onDismiss, changed, (byte) 1);
                }
                return;
            }
            composer.startReplaceGroup(-1650900456);
            composer.endGroup(false);
            int ordinal = (layout == null ? baseLayout : layout).ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw MiscHelpers.invalidBranch(composer, -607442214, false);
                    }
                    composer.startReplaceGroup(-607405268);
                    LimitedFontScale(ConversionHelpers.rememberBlock(-4285196, new StateContentLambda(state, onSelectProduct, onPurchase, onRestore, onTerms, onPrivacy, onRetry, onDismiss, (byte) 3), composer), composer, 6);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(-607423859);
                    LimitedFontScale(ConversionHelpers.rememberBlock(-1259067213, new StateContentLambda(state, onSelectProduct, onPurchase, onRestore, onTerms, onPrivacy, onRetry, onDismiss, (byte) 2), composer), composer, 6);
                    composer.endGroup(false);
                }
            } else {
                composer.startReplaceGroup(-607440062);
                PaywallScaffold(data, state.products, onSelectProduct, onPurchase, onRestore, onTerms, onPrivacy, onRetry, onDismiss, composer, dirty << 3 & 0xfffff80);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new StateContentLambda(state, onSelectProduct, onPurchase, onRestore, onTerms, onPrivacy, onRetry, onDismiss, changed, (byte) 4);
        }
    }

    public static void skipUnknownField(int header, Parcel parcel) {
        int size = readHeaderSize(header, parcel);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void OptionsSheet(ActionCallback onDismiss, ActionCallback onTopAction, ActionCallback onMiddleAction, ActionCallback onBottomAction, Composer composer, int changed) {
        composer.startRestartGroup(1831716620);
        int dirty = changed | (composer.changedInstance(onDismiss) ? 4 : 2) | (composer.changedInstance(onTopAction) ? 32 : 16) | (composer.changedInstance(onMiddleAction) ? 256 : 128) | (composer.changedInstance(onBottomAction) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            Overlays.sheet(onDismiss, onDismiss, 0L, null, false, null, null, ConversionHelpers.rememberBlock(1968273309, new SheetOptions(onTopAction, onMiddleAction, onBottomAction), composer), composer,
                    dirty & 0xe | 0x30000000 | dirty << 3 & 0x70, 508);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FourActionLambda(onDismiss, onTopAction, onMiddleAction, onBottomAction, changed);
        }
    }

    public static void squareFieldElement(long[] out, long[] a) {
        final long x0 = a[0];
        final long p0 = x0 * x0;
        final long twoX0 = x0 * 2L;
        final long x1 = a[1];
        final long p1 = twoX0 * x1;
        final long x2 = a[2];
        final long p2 = LimbMath.multiplyAddScaled(x0, x2, x1 * x1, 2L);
        final long x3 = a[3];
        final long p3 = LimbMath.multiplyAddScaled(x0, x3, x1 * x2, 2L);
        final long x4 = a[4];
        final long x5 = a[5];
        final long p5 = LimbMath.multiplyAddScaled(x0, x5, x1 * x4 + x2 * x3, 2L);
        final long x6 = a[6];
        final long x7 = a[7];
        final long p7 = LimbMath.multiplyAddScaled(x0, x7, x2 * x5 + x3 * x4 + x1 * x6, 2L);
        final long x8 = a[8];
        final long x9 = a[9];
        multiplyAndReduce(new long[]{p0, p1, p2, p3, twoX0 * x4 + (x1 * 4L * x3 + x2 * x2), p5,
                (x1 * 2L * x5 + (x0 * x6 + (x2 * x4 + x3 * x3))) * 2L, p7,
                ((x3 * x5 + x1 * x7) * 2L + (x0 * x8 + x2 * x6)) * 2L + x4 * x4,
                LimbMath.multiplyAddScaled(x0, x9, x1 * x8 + (x2 * x7 + (x3 * x6 + x4 * x5)), 2L),
                ((x1 * x9 + x3 * x7) * 2L + (x2 * x8 + (x4 * x6 + x5 * x5))) * 2L,
                LimbMath.multiplyAddScaled(x2, x9, x4 * x7 + x5 * x6 + x3 * x8, 2L),
                ((x3 * x9 + x5 * x7) * 2L + x4 * x8) * 2L + x6 * x6, LimbMath.multiplyAddScaled(x4, x9, x5 * x8 + x6 * x7, 2L),
                (x5 * 2L * x9 + (x6 * x8 + x7 * x7)) * 2L, LimbMath.multiplyAddScaled(x6, x9, x7 * x8, 2L),
                4L * x7 * x9 + x8 * x8, x8 * 2L * x9, x9 * 2L * x9}, out);
    }

    public static final void SettingsRow(int iconRes, String title, String subtitle, ActionCallback onClick, Composer composer, int changed) {
        composer.startRestartGroup(2024407516);
        int dirty = changed | (composer.changedInt(iconRes) ? 4 : 2) | (composer.changed(title) ? 32 : 16) | (composer.changed(subtitle) ? 256 : 128) | (composer.changedInstance(onClick) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            EmptyModifier empty = EmptyModifier.INSTANCE;
            UiModifier rowModifier = Paddings.paddingEach(Clickables.clickable(SizeModifiers.height(SizeModifiers.fillWidth(empty, 1.0F), 56.0F), false, null, onClick, 15), 16.0F, 0.0F, 0.0F, 0.0F, 14);
            SpacedArrangement arrangement = new SpacedArrangement(16.0F, true, new DebugLog((byte) 5));
            VerticalAlignment centerVertically = Alignments.centerVertically;
            RowPolicy rowPolicy = RowLayouts.measurePolicy(arrangement, centerVertically, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            NodeUpdater.set(setLocals, composer, locals);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            NodeUpdater.setKeyHash(composer, keyHashValue, setKeyHash);
            NodeHook onAttach = NodeSetters.onAttach;
            NodeUpdater.apply(composer, onAttach);
            NodeSetter setModifier = NodeSetters.setModifier;
            NodeUpdater.set(setModifier, composer, materialized);
            IconPainter icon = Painters.loadPainter(iconRes, composer, dirty & 0xe);
            UiModifier iconModifier = SizeModifiers.size(empty, 24.0F);
            LocalKey colorsKey = LocalColors.appColors;
            long iconColor = ((AppColors) composer.consume(colorsKey)).primary;
            Clips.image(icon, null, iconModifier, null, null, 0.0F, new TintFilter(5, iconColor), composer, 440, 56);
            RowWeights weights = RowWeights.INSTANCE;
            UiModifier textRowModifier = Paddings.paddingEach(SizeModifiers.fillHeight(RowWeights.weight(weights, 1.0F), 1.0F), 0.0F, 0.0F, 12.0F, 0.0F, 11);
            RowPolicy textRowPolicy = RowLayouts.measurePolicy(new SpacedArrangement(12.0F, true, new DebugLog((byte) 5)), centerVertically, composer, 54);
            int textRowKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap textRowLocals = composer.currentLocals();
            UiModifier textRowMaterialized = ModifierMaterializer.materialize(composer, textRowModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, textRowPolicy);
            NodeUpdater.set(setLocals, composer, textRowLocals);
            MiscHelpers.updateKeyHash(textRowKeyHash, composer, setKeyHash, composer, onAttach);
            NodeUpdater.set(setModifier, composer, textRowMaterialized);
            UiModifier columnModifier = RowWeights.weight(weights, 1.0F);
            ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(new SpacedArrangement(2.0F, true, new DebugLog((byte) 5)), Alignments.start, composer, 6);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocals = composer.currentLocals();
            UiModifier columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocals, composer, columnLocals);
            MiscHelpers.updateKeyHash(columnKeyHash, composer, setKeyHash, composer, onAttach);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            LocalKey typographyKey = TypographyLocals.typography;
            TextStyleSpec titleStyle = ((TypographyStyles) composer.consume(typographyKey)).body;
            UiComponents.text(title, null, ((AppColors) composer.consume(colorsKey)).textPrimary, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, dirty >> 3 & 0xe,
                    0, 131066);
            TextStyleSpec subtitleStyle = ((TypographyStyles) composer.consume(typographyKey)).bodySmall;
            UiComponents.text(subtitle, null, ((AppColors) composer.consume(colorsKey)).textSecondary, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, subtitleStyle, composer,
                    dirty >> 6 & 0xe, 0, 131066);
            composer.endGroup(true);
            UiModifier arrowBoxModifier = SizeModifiers.size(empty, 24.0F);
            BoxPolicy boxPolicy = BoxLayouts.measurePolicy(Alignments.topStart, false);
            int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap boxLocals = composer.currentLocals();
            UiModifier boxMaterialized = ModifierMaterializer.materialize(composer, arrowBoxModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            NodeUpdater.set(setLocals, composer, boxLocals);
            MiscHelpers.updateKeyHash(boxKeyHash, composer, setKeyHash, composer, onAttach);
            NodeUpdater.set(setModifier, composer, boxMaterialized);
            IconPainter arrow = Painters.loadPainter(R.drawable.ic_arrow_right, composer, 0);
            long arrowColor = ((AppColors) composer.consume(colorsKey)).textSecondary;
            BoxAlignment center = Alignments.center;
            IconViews.icon(arrow, null, BoxAligner.INSTANCE.align(empty, center), arrowColor, composer, 56, 0);
            composer.endGroup(true);
            composer.endGroup(true);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new RowRestart(iconRes, title, subtitle, onClick, changed, (byte) 1);
        }
    }

    public static void subtractFieldElements(long[] out, long[] a, long[] b) {
        for (int i = 0; i < 10; i++) {
            out[i] = a[i] - b[i];
        }
    }

    public static final void PlanList(ProductList products, String selectedId, ValueCallback onSelect, UiModifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(2022375569);
        int dirty = changed | (composer.changed(products) ? 4 : 2) | (composer.changed(selectedId) ? 32 : 16) | (composer.changedInstance(onSelect) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            ColumnPolicy policy = ColumnLayouts.measurePolicy(new SpacedArrangement(16.0F, true, new DebugLog((byte) 5)), Alignments.start, composer, 6);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocals, composer, locals);
            NodeUpdater.setKeyHash(composer, keyHash, NodeSetters.setKeyHash);
            NodeUpdater.apply(composer, NodeSetters.onAttach);
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            composer.startReplaceGroup(975726401);
            for (PlanInfo plan : (Iterable<PlanInfo>) products) {
                boolean hasTrial = plan.hasTrial;
                String normalizedPeriod = plan.normalizedPeriod;
                String normalizedPrice = plan.normalizedPrice;
                String period = plan.period;
                String price = plan.price;
                String title;
                if (hasTrial) {
                    composer.startReplaceGroup(1855934448);
                    String trialLabel = plan.trialLabel;
                    if (trialLabel == null) {
                        trialLabel = "";
                    }
                    title = SharedHelpers.intToTextArgs(R.string.free_trial_template, new Object[]{trialLabel}, composer);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(1856106901);
                    title = SharedHelpers.intToTextArgs(R.string.price_per_period_template, new Object[]{price, period}, composer);
                    composer.endGroup(false);
                }
                String subtitle;
                if (plan.hasTrial) {
                    composer.startReplaceGroup(1029714190);
                    subtitle = SharedHelpers.intToTextArgs(R.string.recurring_payment_template, new Object[]{price, period}, composer);
                    composer.endGroup(false);
                } else if (normalizedPrice != null && normalizedPeriod != null) {
                    composer.startReplaceGroup(1029722217);
                    subtitle = SharedHelpers.intToTextArgs(R.string.normalized_recurring_payment_template, new Object[]{normalizedPrice, normalizedPeriod}, composer);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(1856826162);
                    composer.endGroup(false);
                    subtitle = null;
                }
                boolean selected = EqualityUtilsKt.isEqual(plan.productId, selectedId);
                boolean invalid = (dirty & 0x380) == 256 | composer.changed(plan);
                Object clickAction = composer.rememberedValue();
                if (invalid || clickAction == CompositionSlots.EMPTY) {
                    clickAction = new PlanSelectAction(onSelect, plan, (byte) 1);
                    composer.updateRememberedValue(clickAction);
                }
                PlanCards.planCard(title, subtitle, selected, (ActionCallback) clickAction, SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0F), plan.badge, null, composer, 24576, 64);
            }
            composer.endGroup(false);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new QuadRestart(products, selectedId, onSelect, modifier, changed, (byte) 18);
        }
    }

    public static void addFieldElements(long[] out, long[] a, long[] b) {
        for (int i = 0; i < 10; i++) {
            out[i] = a[i] + b[i];
        }
    }

    public static final void DeleteButton(int changed, ActionCallback onClick, Composer composer, UiModifier modifier) {
        composer.startRestartGroup(-1812316294);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changedInstance(onClick) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            UiModifier clipped = Clips.clip(modifier, Shapes.rounded(24.0F));
            LocalKey colorsKey = LocalColors.appColors;
            UiModifier background = Backgrounds.background(clipped, ((AppColors) composer.consume(colorsKey)).danger, Rectangles.RECTANGLE);
            boolean clickChanged = (dirty & 0xe) == 4;
            Object clickAction = composer.rememberedValue();
            if (clickChanged || clickAction == CompositionSlots.EMPTY) {
                clickAction = new ClickAction(onClick, (byte) 20);
                composer.updateRememberedValue(clickAction);
            }
            UiModifier rowModifier = Paddings.paddingSymmetric(Clickables.clickable(background, false, null, (ActionCallback) clickAction, 15), 24.0F, 0.0F, 2);
            VerticalAlignment centerVertically = Alignments.centerVertically;
            RowPolicy policy = RowLayouts.measurePolicy(Arrangements.START, centerVertically, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocals, composer, locals);
            NodeUpdater.setKeyHash(composer, keyHash, NodeSetters.setKeyHash);
            NodeUpdater.apply(composer, NodeSetters.onAttach);
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            EqualityUtilsKt.layoutSpacer(composer, new WeightElement(1.0F, true));
            String label = SharedHelpers.intToText(R.string.action_delete, composer);
            TextStyleSpec style = ((TypographyStyles) composer.consume(TypographyLocals.typography)).button;
            UiComponents.text(label, null, ((AppColors) composer.consume(colorsKey)).onDanger, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ButtonRestart(onClick, modifier, changed, (byte) 6);
        }
    }

    public static final Float doorTypeCode(DoorType type) {
        switch (type) {
            case HINGED_LEFT_INSIDE:
                return 1.1F;
            case HINGED_RIGHT_INSIDE:
                return 1.2F;
            case HINGED_LEFT_OUTSIDE:
                return 1.4F;
            case HINGED_RIGHT_OUTSIDE:
                return 1.3F;
            case HINGED_ROTATION_LEFT:
                return 1.5F;
            case HINGED_ROTATION_RIGHT:
                return 1.6F;
            case DOUBLE_HINGED_INSIDE:
                return 2.1F;
            case DOUBLE_HINGED_OUTSIDE:
                return 2.2F;
            case SLIDING_LEFT:
                return 3.1F;
            case SLIDING_RIGHT:
                return 3.2F;
            case OPENING:
                return 0.0F;
            case HINGED:
            case DOUBLE_HINGED:
            case SLIDING:
                return null;
            case DOUBLE_HINGED_ROTATION:
                return 2.3F;
            case DOUBLE_SLIDING:
                return 4.0F;
            default:
                DebugLog.noWhenBranchMatched();
                return null;
        }
    }

    public static final void TooltipPopup(TooltipPositioner positioner, TooltipState state, ScopeHandle coroutineScope, boolean isPersistent, MutableFlag flag, ComposableBlock content, Composer composer, int changed) {
        composer.startRestartGroup(-1413720282);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(positioner) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(null) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(coroutineScope) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedBoolean(isPersistent) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changed(flag) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(content) ? 1048576 : 524288;
        }
        if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            String description = SharedHelpers.intToText(R.string.tooltip_description, composer);
            boolean nullChanged = (dirty & 0x380) == 256;
            boolean invalid = ((dirty & 0x70) == 32 || (dirty & 0x40) != 0 && composer.changedInstance(state)) | nullChanged | composer.changedInstance(coroutineScope)
                    | (0x70000 & dirty) == 131072;
            Object dismiss = composer.rememberedValue();
            if (invalid || dismiss == CompositionSlots.EMPTY) {
                dismiss = new TooltipDismiss(state, coroutineScope, flag, (byte) 3);
                composer.updateRememberedValue(dismiss);
            }
            TooltipBoxes.tooltipBox(positioner, (ActionCallback) dismiss, new TooltipOptions(isPersistent, 14), ConversionHelpers.rememberBlock(-1287705660, new TooltipText(description, content, (byte) 0), composer), composer, dirty & 0xe | 0xc00,
                    0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new TooltipPopupRestart(positioner, state, coroutineScope, isPersistent, flag, content, changed);
        }
    }

    public static final ArrayList jsonArrayToList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            Object item = array.get(i);
            if (item instanceof JSONObject) {
                item = ConversionHelpers.jsonToMap((JSONObject) item, true);
            } else if (item instanceof JSONArray) {
                item = jsonArrayToList((JSONArray) item);
            }
            list.add(item);
        }
        return list;
    }

    public static final void TooltipAnchor(TooltipState state, MutableFlag flag, ComposableBlock content, Composer composer, int changed) {
        composer.startRestartGroup(1873232064);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedBoolean(true) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(flag) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedBoolean(false) ? 2048 : 1024;
        }
        int modifierBits = changed & 0x6000;
        EmptyModifier empty = EmptyModifier.INSTANCE;
        if (modifierBits == 0) {
            dirty |= composer.changed(empty) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(content) ? 131072 : 65536;
        }
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Object rememberedScope = composer.rememberedValue();
            if (rememberedScope == CompositionSlots.EMPTY) {
                rememberedScope = EffectHelpers.rememberScope(composer);
                composer.updateRememberedValue(rememberedScope);
            }
            ScopeHandle coroutineScope = (ScopeHandle) rememberedScope;
            String label = SharedHelpers.intToText(R.string.tooltip_label, composer);
            UiModifier semantics = SemanticsHelpers.semantics(SemanticsHelpers.semantics(empty, state, new TooltipSemanticsBlock(state, (byte) 0)), state, new TooltipSemanticsBlock(state, (byte) 1));
            TooltipLabelBlock labelBlock = new TooltipLabelBlock(label, coroutineScope, state, (byte) 2);
            UiModifier anchorModifier = Scaffolds.withPressHandler(Overlays.withDismissHandler(semantics.then(new SemanticsElement(labelBlock)), new PairedEffect(coroutineScope, state, (byte) 10)), new TooltipPress(state, flag, (byte) 1));
            BoxPolicy policy = BoxLayouts.measurePolicy(Alignments.topStart, false);
            int keyHash = UiHelpers.currentKeyHash(composer);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, anchorModifier);
            NodeConstructor constructor = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocals, composer, locals);
            NodeSetter keyHashSetter = NodeSetters.setKeyHash;
            if (composer.inserting || !EqualityUtilsKt.isEqual(composer.rememberedValue(), keyHash)) {
                ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
            }
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            content.invoke(composer, Integer.valueOf(dirty >> 15 & 0xe));
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new TripleRestart(state, flag, content, changed);
        }
    }

    public static int validateObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readHeaderSize(header, parcel);
        int start = parcel.dataPosition();
        if ((char) header != '\u4f45') {
            String message = "Expected object header. Got 0x".concat(String.valueOf(Integer.toHexString(header)));
            throw new ParcelException(message, parcel);
        }
        int end = size + start;
        if (end < start || end > parcel.dataSize()) {
            int capacity = String.valueOf(start).length() + 32 + String.valueOf(end).length();
            String message = MiscHelpers.appendRange(new StringBuilder(capacity), "Size read is invalid start=", start, " end=", end);
            throw new ParcelException(message, parcel);
        }
        return end;
    }

    public static void checkArgument(String message, boolean condition) {
        if (condition) {
            return;
        }
        DebugLog.illegalArgument(message);
    }

    public static void readAndEnforceSize(Parcel parcel, int header, int expected) {
        int size = readHeaderSize(header, parcel);
        if (size == expected) {
            return;
        }
        String hexSize = Integer.toHexString(size);
        int expectedLength = String.valueOf(expected).length();
        int sizeLength = String.valueOf(size).length();
        int capacity = String.valueOf(hexSize).length() + (expectedLength + 19 + sizeLength + 4) + 1;
        StringBuilder builder = new StringBuilder(capacity);
        StringJoins.appendPair(builder, "Expected size ", expected, " got ", size);
        String message = ComposeHelpers.appendWrapped(builder, " (0x", hexSize, ")");
        throw new ParcelException(message, parcel);
    }

    public static void checkNotNull(Object value, String message) {
        if (value != null) {
            return;
        }
        NullChecks.fail(message);
    }

    public static void enforceSize(Parcel parcel, int size, int expected) {
        if (size == expected) {
            return;
        }
        String hexSize = Integer.toHexString(size);
        int expectedLength = String.valueOf(expected).length();
        int sizeLength = String.valueOf(size).length();
        int capacity = String.valueOf(hexSize).length() + (expectedLength + 19 + sizeLength + 4) + 1;
        StringBuilder builder = new StringBuilder(capacity);
        StringJoins.appendPair(builder, "Expected size ", expected, " got ", size);
        String message = ComposeHelpers.appendWrapped(builder, " (0x", hexSize, ")");
        throw new ParcelException(message, parcel);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
