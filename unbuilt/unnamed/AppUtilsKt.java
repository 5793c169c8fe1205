package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alreno.arplan.R;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Holds only static members and is abstract, so it is never instantiated and every member is
 * reached through the class name.
 */
public abstract class AppUtilsKt {
  /**
   * Set only by initializeRenderer, once its service setup succeeds; while it is true, later calls
   * skip the whole setup and return 0.
   */
  public static boolean isRendererInitialized;
  /**
   * Starts at 1; initializeRenderer sets it to 2 only when the service reports 2, and logs 1 as
   * LEGACY and 2 as LATEST.
   */
  public static int rendererType = 1;
  public static final g10 typeZeroFlag = new g10((byte) 0);
  public static final g10 typeOneFlag = new g10((byte) 1);

  public static final ke1 fadeInSpec = new ke1(1088405396, false, new TextStyleSpecB((byte) 20));

  public static final ke1 fadeOutSpec = new ke1(-1104135988, false, new TextStyleSpecB((byte) 21));

  public static final ke1 scaleSpec = new ke1(614223915, false, new TextStyleSpecB((byte) 22));

  // Shared scratch vector for projectToScreen
  public static final float[] tmpVector4 = new float[4];
  /**
   * Shared zero-length result that toSerializerArray returns for null or empty input, so that
   * method never returns null.
   */
  public static final f28[] emptySerializers = new f28[0];
  public static final qqc nullSentinel = new qqc((byte) 10);

  /**
   * Holds 33 names, and reservedEventAbbreviations also holds 33, so an index found here selects
   * the short form there; both "ga_campaign" (index 15) and "firebase_campaign" (index 32) pair
   * with "_cmp", and the four app_store entries keep their full names.
   */
  public static final String[] analyticsReservedEvents = new String[]{"ad_activeview", "ad_click", "ad_exposure",
      "ad_query", "ad_reward", "adunit_exposure", "app_clear_data", "app_exception", "app_remove",
      "app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert",
      "app_store_subscription_renew", "app_upgrade", "app_update", "ga_campaign", "error", "first_open",
      "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open",
      "notification_receive", "os_update", "session_start", "session_start_with_rollout", "user_engagement",
      "ad_impression", "screen_view", "ga_extra_parameter", "app_background", "firebase_campaign"};

  /**
   * adImpressionEvents and adImpressionOnlyEvents hold the same single name, as do adAndIapEvents
   * and adImpressionAndPurchaseEvents with two; each is a separate array, so editing one leaves
   * its twin unchanged.
   */
  public static final String[] adImpressionEvents = new String[]{"ad_impression"};

  public static final String[] adAndIapEvents = new String[]{"ad_impression", "in_app_purchase"};

  public static final String[] adImpressionOnlyEvents = new String[]{"ad_impression"};

  public static final String[] adImpressionAndPurchaseEvents = new String[]{"ad_impression", "in_app_purchase"};

  // Short internal names of the reserved events above, in the same order
  public static final String[] reservedEventAbbreviations = new String[]{"_aa", "_ac", "_xa", "_aq", "_ar", "_xu",
      "_cd", "_ae", "_ui", "app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert",
      "app_store_subscription_renew", "_ug", "_au", "_cmp", "_err", "_f", "_v", "_iap", "_nd", "_nf", "_no", "_nr",
      "_ou", "_s", "_ssr", "_e", "_ai", "_vs", "_ep", "_ab", "_cmp"};

  /**
   * Twenty commerce event names, none of which appears verbatim in analyticsReservedEvents.
   */
  public static final String[] ecommerceEvents = new String[]{"purchase", "refund", "add_payment_info",
      "add_shipping_info", "add_to_cart", "add_to_wishlist", "begin_checkout", "remove_from_cart", "select_item",
      "select_promotion", "view_cart", "view_item", "view_item_list", "view_promotion", "ecommerce_purchase",
      "purchase_refund", "set_checkout_option", "checkout_progress", "select_content", "view_search_results"};

  /**
   * Writes one FINE record to the h49.i logger in the form "<g49.b> <string>: <z39.a>". The %-22s
   * format left-aligns string in a 22-character column, so "connect" gains 15 trailing spaces,
   * while a longer string is printed whole and pushes the colon right. Arrays.copyOf only wraps
   * the single argument in the Object[] that String.format expects.
   */
  public static final void logFormatted(z39 z39, g49 g49, String string) {
    h49.i.fine(g49.b + ' ' + String.format("%-22s", Arrays.copyOf(new Object[]{(string)}, 1)) + ": " + z39.a);
  }

  /**
   * Returns modifier.q with an lm1 wrapping callback; the method keeps nothing itself, so the
   * returned value is what callers must use.
   */
  public static final ni5 withCallback(ni5 modifier, yk3 callback) {
    return modifier.q(new lm1(callback));
  }

  /**
   * Steps ij8 until i lies strictly between ij8.v and ij8.u, or until ij8.v and i are both 0. Each
   * step calls L(), then kv.t() when x(v) holds for the current v, then i(). The loop has no other
   * exit, so it relies on those calls moving v and u; with v = 3 and u = 10, i = 5 returns at
   * once, while i = 3 needs at least one step because both bounds are exclusive.
   */
  public static final void skipUntilPosition(ij8 ij8, kv kv, int i) {
    while (!((i > ij8.v && i < ij8.u) || (ij8.v == 0 && i == 0))) {
      ij8.L();
      if (ij8.x(ij8.v)) {
        kv.t();
      }
      ij8.i();
    }
  }

  public static final void startActivitySafely(Context context, Intent intent, wk3 fallback) {
    // Throws NullPointerException for a null context before the try block, so in that case neither
    // Crashlytics nor the fallback is reached.
    context.getClass();
    try {
      // The activity starts only when the package manager reports a handler for the intent;
      // without one the fallback runs instead, and a null fallback means nothing happens at all.
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(intent);
      } else if (fallback != null) {
        try {
          fallback.invoke();
        } catch (Throwable th) {
          // Errors thrown by the fallback go to l15.j instead of propagating, so the caller never
          // sees them.
          l15.j(th);
        }
      }
    } catch (Throwable th) {
      // Any throwable from resolving or starting the intent is recorded with Crashlytics and then
      // the fallback runs; a fallback that already ran in the inner branch has its own catch, so
      // it is never invoked twice for one call.
      FirebaseCrashlytics.getInstance().recordException(th);
      if (fallback != null) {
        try {
          fallback.invoke();
        } catch (Throwable th2) {
          l15.j(th2);
        }
      }
    }

  }

  /**
   * Always throws m28 and never returns. The class name comes from casting ul4 to p11 and calling
   * c(); a null name is replaced by a placeholder in the message, and a ul4 that is not a p11
   * fails with ClassCastException before the message is built.
   */
  public static final void throwSerializerNotFound(ul4 ul4) {
    ul4.getClass();
    String className = ((p11) ul4).c();
    throw new m28(mc1.l("Serializer for class '",
        className == null ? "<local class name not available>" : className,
        "' is not found.\nPlease ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"));
  }

  // Subtracts the amount from both packed float components, clamping each at zero
  public static final long toLongArray(long j, float f) {
    // The high 32 bits hold the first float and the low 32 bits the second. Example: a packed
    // (10.0, 4.0) with f = 6 gives (4.0, 0.0), since 4.0 - 6 clamps to zero; a negative f grows
    // both values instead.
    float width = Math.max(0.0F, Float.intBitsToFloat((int) (j >> 32)) - f);
    float height = Math.max(0.0F, Float.intBitsToFloat((int) (j & 0xffffffffL)) - f);
    // The 0xffffffffL mask stops the sign bit of the second float's int from being extended across
    // the high half and overwriting the first float.
    return (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL;
  }

  public static final String describeObject(Object obj) {
    Class<?> cls = obj.getClass();
    // Anonymous classes have an empty simple name, so their binary name from getName() is used
    // instead.
    String name = cls.isAnonymousClass() ? cls.getName() : cls.getSimpleName();
    StringBuilder builder = new StringBuilder(name).append('@');
    // The identity hash and the %07x pattern go to lv3.l together with the builder already holding
    // the name and '@'; identityHashCode keeps the result independent of any overridden hashCode.
    return lv3.l(new Object[]{System.identityHashCode(obj)}, 1, "%07x", builder);
  }

  /**
   * Maps a Java type name to the simple name of the matching Kotlin type, or returns null for
   * anything else. Primitive names and boxed class names give the same result (int and
   * java.lang.Integer both give Int), every companion-object class gives Companion,
   * java.lang.Object gives Any, and kotlin.jvm.functions.FunctionN gives FunctionN for N from 0 to
   * 22.
   */
  public static String javaToKotlinSimpleName(String str) {
    // Each case compares the full string after its hash matches, since different strings can share
    // a hash; a string whose hash hits a case but whose text differs returns null at once instead
    // of trying the nested tables.
    switch (str.hashCode()) {
      case -2061550653:
        if (!str.equals("kotlin.jvm.internal.DoubleCompanionObject")) {
          return null;
        }
        return "Companion";
      case -2056817302:
        if (!str.equals("java.lang.Integer")) {
          return null;
        }
        return "Int";
      case -2034166429:
        if (!str.equals("java.lang.Cloneable")) {
          return null;
        }
        return "Cloneable";
      case -1979556166:
        if (!str.equals("java.lang.annotation.Annotation")) {
          return null;
        }
        return "Annotation";
      case -1571515090:
        if (!str.equals("java.lang.Comparable")) {
          return null;
        }
        return "Comparable";
      case -1383349348:
        if (!str.equals("java.util.Map")) {
          return null;
        }
        return "Map";
      case -1383343454:
        if (!str.equals("java.util.Set")) {
          return null;
        }
        return "Set";
      case -1325958191:
        if (!str.equals("double")) {
          return null;
        }
        return "Double";
      case -1182275604:
        if (!str.equals("kotlin.jvm.internal.ByteCompanionObject")) {
          return null;
        }
        return "Companion";
      case -1062240117:
        if (!str.equals("java.lang.CharSequence")) {
          return null;
        }
        return "CharSequence";
      case -688322466:
        if (!str.equals("java.util.Collection")) {
          return null;
        }
        return "Collection";
      case -527879800:
        if (!str.equals("java.lang.Float")) {
          return null;
        }
        return "Float";
      case -515992664:
        if (!str.equals("java.lang.Short")) {
          return null;
        }
        return "Short";
      case -246476834:
        if (!str.equals("kotlin.jvm.internal.CharCompanionObject")) {
          return null;
        }
        return "Companion";
      case -207262728:
        if (!str.equals("kotlin.jvm.internal.LongCompanionObject")) {
          return null;
        }
        return "Companion";
      case -165139126:
        if (!str.equals("java.util.Map$Entry")) {
          return null;
        }
        return "Entry";
      case 104431:
        if (!str.equals("int")) {
          return null;
        }
        return "Int";
      case 3039496:
        if (!str.equals("byte")) {
          return null;
        }
        return "Byte";
      case 3052374:
        if (!str.equals("char")) {
          return null;
        }
        return "Char";
      case 3327612:
        if (!str.equals("long")) {
          return null;
        }
        return "Long";
      case 64711720:
        if (!str.equals("boolean")) {
          return null;
        }
        // Breaks instead of returning so that boolean and java.lang.Boolean share the return after
        // the switch.
        break;
      case 65821278:
        if (!str.equals("java.util.List")) {
          return null;
        }
        return "List";
      case 77230534:
        if (!str.equals("kotlin.jvm.internal.ShortCompanionObject")) {
          return null;
        }
        return "Companion";
      case 97526364:
        if (!str.equals("float")) {
          return null;
        }
        return "Float";
      case 109413500:
        if (!str.equals("short")) {
          return null;
        }
        return "Short";
      case 155276373:
        if (!str.equals("java.lang.Character")) {
          return null;
        }
        return "Char";
      case 226173651:
        if (!str.equals("kotlin.jvm.internal.EnumCompanionObject")) {
          return null;
        }
        return "Companion";
      case 344809556:
        if (!str.equals("java.lang.Boolean")) {
          return null;
        }
        break;
      case 398507100:
        if (!str.equals("java.lang.Byte")) {
          return null;
        }
        return "Byte";
      case 398585941:
        if (!str.equals("java.lang.Enum")) {
          return null;
        }
        return "Enum";
      case 398795216:
        if (!str.equals("java.lang.Long")) {
          return null;
        }
        return "Long";
      case 482629606:
        if (!str.equals("kotlin.jvm.internal.FloatCompanionObject")) {
          return null;
        }
        return "Companion";
      case 499831342:
        if (!str.equals("java.util.Iterator")) {
          return null;
        }
        return "Iterator";
      case 577341676:
        if (!str.equals("java.util.ListIterator")) {
          return null;
        }
        return "ListIterator";
      case 599019395:
        if (!str.equals("kotlin.jvm.internal.StringCompanionObject")) {
          return null;
        }
        return "Companion";
      case 761287205:
        if (!str.equals("java.lang.Double")) {
          return null;
        }
        return "Double";
      case 1052881309:
        if (!str.equals("java.lang.Number")) {
          return null;
        }
        return "Number";
      case 1063877011:
        if (!str.equals("java.lang.Object")) {
          return null;
        }
        return "Any";
      case 1195259493:
        if (!str.equals("java.lang.String")) {
          return null;
        }
        return "String";
      case 1275614662:
        if (!str.equals("java.lang.Iterable")) {
          return null;
        }
        return "Iterable";
      case 1383693018:
        if (!str.equals("kotlin.jvm.internal.BooleanCompanionObject")) {
          return null;
        }
        return "Companion";
      case 1630335596:
        if (!str.equals("java.lang.Throwable")) {
          return null;
        }
        return "Throwable";
      case 1877171123:
        if (!str.equals("kotlin.jvm.internal.IntCompanionObject")) {
          return null;
        }
        return "Companion";
      default:
        // Reached only for hashes not listed above. Function10 to Function19 differ only in their
        // last character by one each, so under String.hashCode their hashes are consecutive
        // integers; Function20 to Function22 and Function0 to Function9 form their own runs in the
        // next two switches.
        switch (str.hashCode()) {
          case -1811142716:
            if (!str.equals("kotlin.jvm.functions.Function10")) {
              return null;
            }
            return "Function10";
          case -1811142715:
            if (!str.equals("kotlin.jvm.functions.Function11")) {
              return null;
            }
            return "Function11";
          case -1811142714:
            if (!str.equals("kotlin.jvm.functions.Function12")) {
              return null;
            }
            return "Function12";
          case -1811142713:
            if (!str.equals("kotlin.jvm.functions.Function13")) {
              return null;
            }
            return "Function13";
          case -1811142712:
            if (!str.equals("kotlin.jvm.functions.Function14")) {
              return null;
            }
            return "Function14";
          case -1811142711:
            if (!str.equals("kotlin.jvm.functions.Function15")) {
              return null;
            }
            return "Function15";
          case -1811142710:
            if (!str.equals("kotlin.jvm.functions.Function16")) {
              return null;
            }
            return "Function16";
          case -1811142709:
            if (!str.equals("kotlin.jvm.functions.Function17")) {
              return null;
            }
            return "Function17";
          case -1811142708:
            if (!str.equals("kotlin.jvm.functions.Function18")) {
              return null;
            }
            return "Function18";
          case -1811142707:
            if (!str.equals("kotlin.jvm.functions.Function19")) {
              return null;
            }
            return "Function19";
          default:
            switch (str.hashCode()) {
              case -1811142685:
                if (!str.equals("kotlin.jvm.functions.Function20")) {
                  return null;
                }
                return "Function20";
              case -1811142684:
                if (!str.equals("kotlin.jvm.functions.Function21")) {
                  return null;
                }
                return "Function21";
              case -1811142683:
                if (!str.equals("kotlin.jvm.functions.Function22")) {
                  return null;
                }
                return "Function22";
              default:
                switch (str.hashCode()) {
                  case 80123371:
                    if (!str.equals("kotlin.jvm.functions.Function0")) {
                      return null;
                    }
                    return "Function0";
                  case 80123372:
                    if (!str.equals("kotlin.jvm.functions.Function1")) {
                      return null;
                    }
                    return "Function1";
                  case 80123373:
                    if (!str.equals("kotlin.jvm.functions.Function2")) {
                      return null;
                    }
                    return "Function2";
                  case 80123374:
                    if (!str.equals("kotlin.jvm.functions.Function3")) {
                      return null;
                    }
                    return "Function3";
                  case 80123375:
                    if (!str.equals("kotlin.jvm.functions.Function4")) {
                      return null;
                    }
                    return "Function4";
                  case 80123376:
                    if (!str.equals("kotlin.jvm.functions.Function5")) {
                      return null;
                    }
                    return "Function5";
                  case 80123377:
                    if (!str.equals("kotlin.jvm.functions.Function6")) {
                      return null;
                    }
                    return "Function6";
                  case 80123378:
                    if (!str.equals("kotlin.jvm.functions.Function7")) {
                      return null;
                    }
                    return "Function7";
                  case 80123379:
                    if (!str.equals("kotlin.jvm.functions.Function8")) {
                      return null;
                    }
                    return "Function8";
                  case 80123380:
                    if (!str.equals("kotlin.jvm.functions.Function9")) {
                      return null;
                    }
                    return "Function9";
                  default:
                    return null;
                }
            }
        }
    }
    // Only the boolean and java.lang.Boolean cases reach this line.
    return "Boolean";
  }

  // Removes every occurrence of the root value from the binary max-heap and returns it
  public static final int popMax(dm5 dm5Var) {
    // The root is read before the loop, so an empty list reaches c(0) here before any emptiness
    // check applies.
    int root = dm5Var.c(0);
    // Keeps removing while the top still equals the original root, because heapPush can leave
    // equal values behind. Example: [9, 9, 5, 3] becomes [9, 3, 5] after the first pass and [5, 3]
    // after the second, and 9 is returned.
    while (dm5Var.b != 0 && dm5Var.c(0) == root) {
      int size = dm5Var.b;
      if (size == 0) {
        l08.l("IntList is empty.");
        return 0;
      }
      int[] content = dm5Var.a;
      // Moves the last element into the root slot and shrinks the list by one; that element is
      // then sifted down.
      dm5Var.e(0, content[size - 1]);
      dm5Var.d(dm5Var.b - 1);
      int newSize = dm5Var.b;
      // Indices below half = newSize >>> 1 have at least a left child, so with newSize 3 only
      // index 0 is examined.
      int half = newSize >>> 1;
      int index = 0;
      while (index < half) {
        int value = dm5Var.c(index);
        // For a node at index, the right child sits at 2*index + 2 and the left child at 2*index +
        // 1.
        int right = (index + 1) * 2;
        int left = right - 1;
        int leftValue = dm5Var.c(left);
        // The right child is considered only when right < newSize; it wins only when strictly
        // greater than the left one, so ties go left, and a swap happens only when the chosen
        // child exceeds the node, otherwise heap order already holds.
        if (right < newSize) {
          int rightValue = dm5Var.c(right);
          if (rightValue > leftValue) {
            if (rightValue > value) {
              dm5Var.e(index, rightValue);
              dm5Var.e(right, value);
              index = right;
              continue;
            }
            break;
          }
        }
        if (leftValue <= value) {
          break;
        }
        dm5Var.e(index, leftValue);
        dm5Var.e(left, value);
        index = left;
      }
    }
    return root;
  }

  public static final hu9 toAuthUser(pqa pqa) {
    String uid = pqa.b.a;
    // uid.getClass() throws NullPointerException for a missing uid, so no user is built without
    // one.
    uid.getClass();
    prf info = pqa.b;
    String email = info.f;
    String name = info.c;
    String photoUrl = info.d;
    // The photo Uri is parsed once and stored back into info.e, so later conversions of the same
    // pqa reuse it; a null or empty photo URL leaves info.e as it was.
    if (!TextUtils.isEmpty(photoUrl) && info.e == null) {
      info.e = Uri.parse(photoUrl);
    }
    Uri uri = info.e;
    ArrayList arrayList = pqa.e;
    arrayList.getClass();
    ArrayList arrayList2 = new ArrayList();
    int size = arrayList.size();
    for (int index = 0; index < size; index++) {
      mu9 mu9Var = (mu9) arrayList.get(index);
      mu9Var.getClass();
      String strE = mu9Var.e();
      f50 provider = null;
      // Only the provider ids "google.com" and "password" are recognised, as GOOGLE and EMAIL; any
      // other id leaves provider null and is skipped, so a user signed in only by other means
      // yields an empty list here.
      switch (strE.hashCode()) {
        case -1536293812:
          if (strE.equals("google.com")) {
            provider = f50.GOOGLE;
          }
          break;
        case 1216985755:
          if (strE.equals("password")) {
            provider = f50.EMAIL;
          }
          break;
      }
      if (provider != null) {
        arrayList2.add(provider);
      }
    }
    // The recognised providers pass through d71.E1 and then d71.B1, and that result becomes the
    // provider list of the returned hu9.
    List providers = d71.B1(d71.E1(arrayList2));
    return new hu9(uid, email, name, uri, providers);
  }

  public static final FloatBuffer toFloatBuffer(float[] fArr) {
    fArr.getClass();
    // Four bytes per float: a 3-element array needs a 12-byte direct buffer.
    ByteBuffer byteBufferAllocateDirect = ByteBuffer.allocateDirect(fArr.length * 4);
    // Native order is set before the float view is made, because asFloatBuffer takes the byte
    // order current at that moment.
    byteBufferAllocateDirect.order(ByteOrder.nativeOrder());
    FloatBuffer floatBufferAsFloatBuffer = byteBufferAllocateDirect.asFloatBuffer();
    floatBufferAsFloatBuffer.put(fArr);
    // put leaves the position at the end of the data, so rewind returns it to 0; without it a
    // reader would see no remaining floats.
    floatBufferAsFloatBuffer.rewind();
    return floatBufferAsFloatBuffer;
  }

  // Reports every visible, scrollable semantics node below the given one, with its nesting depth
  public static final void forEachSemanticsNode(g18 g18, int i, u9 handler) {
    // Works as a stack: children are appended at the end and taken back from the end, so the most
    // recently added node is visited first. The start node itself is never reported, only nodes
    // below it.
    nn5 queue = new nn5(0, new g18[16]);
    queue.g(queue.c, g18.i(false, false));
    while (queue.c != 0) {
      g18 child = (g18) queue.n(queue.c - 1);
      boolean hidden = lhc.B(child);
      b18 config = child.d;
      dn5 props = config.a;
      // A node for which lhc.B is true, or whose properties contain l18.j, is dropped together
      // with all of its descendants.
      if (hidden || props.c(l18.j)) {
        continue;
      }
      tu5 coordinator = child.d();
      if (coordinator == null) {
        // Throws when a visited node has no coordinator, so every node reaching the bounds test
        // must have one.
        throw hq1.m("Expected semantics node to have a coordinator.");
      }
      ed4 bounds = tte.z(m3c.u(coordinator, true));
      // Bounds with zero or negative width or height (a >= c or b >= d) also drop the node and its
      // whole subtree.
      if (bounds.a >= bounds.c || bounds.b >= bounds.d) {
        continue;
      }
      ml3 scrollAction = (ml3) config.a.g(a18.e);
      tw7 scrollRange = (tw7) props.g(l18.w);
      // A node counts as scrollable when it has the a18.e action and an l18.w range whose lambda b
      // returns more than 0.
      if (scrollAction != null && scrollRange != null && ((Number) scrollRange.b.invoke()).floatValue() > 0.0F) {
        // Depth grows only across scrollable nodes: called with i = 0, a scrollable child is
        // reported at depth 1 and a scrollable node inside it at depth 2, however many plain nodes
        // lie between. Its subtree is handled by the recursive call, not by this stack.
        int depth = 1 + i;
        handler.invoke(new vw7(child, depth, bounds, coordinator));
        forEachSemanticsNode(child, depth, handler);
      } else {
        // A node that is not scrollable is not reported, but its children are pushed so the search
        // continues below it at the same depth.
        queue.g(queue.c, child.i(false, false));
      }
    }
  }

  public static final ni5 withHandler(ni5 modifier, k5a k5a) {
    // Appends a pb4 wrapping k5a through modifier.q and returns the result.
    return modifier.q(new pb4(k5a));
  }

  public static final void RoundedActionButton(wk3 onClick, ni5 modifier, boolean enabled, gr0 colors, pm3 composer, int i) {
    onClick.getClass();
    composer.Z(908543107);
    // onClick contributes 4 when composer.h(onClick) returns true and 2 otherwise; 0x580 is ORed
    // in unconditionally, so those bits never depend on the other arguments' values.
    int dirty = i | (composer.h(onClick) ? 4 : 2) | 0x580;
    boolean enabledValue = true;
    gr0 colorsValue;
    // The body runs only when composer.O returns true; otherwise composer.R() is called and the
    // passed enabled and colors are kept for the restart lambda.
    if (composer.O(dirty & 1, (dirty & 0x2493) != 9362)) {
      composer.T();
      int dirtyDefaults;
      // With bit 1 of i set and composer.y() false, the caller's enabled and colors are used as
      // given; in every other case enabled becomes true, even if false was passed, and colors are
      // built from the theme.
      if ((i & 1) != 0 && !composer.y()) {
        composer.R();
        // Clearing 0x1c00 removes the fourth argument's group (colors), since the value passed on
        // is the resolved one rather than the caller's.
        dirtyDefaults = dirty & ~0x1c00;
        enabledValue = enabled;
        colorsValue = colors;
      } else {
        long containerColor = j71.f;
        long contentColor = ((rr) composer.j(xu.a)).a;
        long disabledColor = j71.g;
        // Builds the colors from j71.f as container color, the xu.a content color, and j71.g for
        // both remaining slots.
        colorsValue = ms0.b((m81) composer.j(o81.a)).a(containerColor, contentColor, disabledColor, disabledColor);
        dirtyDefaults = dirty & ~0x1c00;
      }
      composer.q();
      eq7 shape = fq7.a;
      r96 padding = nv1.f(2, 12.0F, 0.0F);
      // Only onClick's bits (dirtyDefaults & 0xe) reach nra.f, combined with the constant
      // 0x30c00180; the content lambda comes from fz0.g0 with a TextStyleSpecB.
      nra.f(onClick, oi8.e(modifier, 48.0F), enabledValue, shape, colorsValue, null, padding,
          fz0.g0(-223997067, new TextStyleSpecB((byte) 2), composer), composer, 0x30c00180 | dirtyDefaults & 0xe, 352);
    } else {
      composer.R();
      enabledValue = enabled;
      colorsValue = colors;
    }
    cc7 cc7VarR = composer.r();
    if (cc7VarR != null) {
      // The restart lambda stores the resolved enabled and colors with the original i, so a rerun
      // uses the values this call actually used.
      cc7VarR.d = new wz(onClick, modifier, enabledValue, colorsValue, i);
    }
  }

  public static final void CaptureHostPanel(ShareViewModel viewModel, View view, float f, wk3 onClose, yk3 onResult, yk3 launchIntent, wk3 showMessage, pm3 composer, int i) {
    composer.Z(1171341225);
    int i2;
    // Each argument owns three bits of i starting at bit 1; masks 6, 48, 384 and so on are 6
    // shifted left by 3 per argument. When the caller left an argument's bits clear, it is checked
    // here and 4 << 3k is ORed in when composer.h or composer.c returns true, 2 << 3k otherwise;
    // for the second argument, view, that gives 32 or 16.
    if ((i & 6) == 0) {
      i2 = (composer.h(viewModel) ? 4 : 2) | i;
    } else {
      i2 = i;
    }
    if ((i & 48) == 0) {
      i2 |= composer.h(view) ? 32 : 16;
    }
    if ((i & 384) == 0) {
      i2 |= composer.c(f) ? 256 : 128;
    }
    if ((i & 3072) == 0) {
      i2 |= composer.h(onClose) ? 2048 : 1024;
    }
    if ((i & 24576) == 0) {
      i2 |= composer.h(onResult) ? 16384 : 8192;
    }
    if ((196608 & i) == 0) {
      i2 |= composer.h(launchIntent) ? 131072 : 65536;
    }
    if ((1572864 & i) == 0) {
      i2 |= composer.h(showMessage) ? 1048576 : 524288;
    }
    if (composer.O(i2 & 1, (0x92493 & i2) != 599186)) {
      // The view, scale and four callbacks are each wrapped by yz1.H into a kn5, and the effects
      // below receive those holders rather than the raw values.
      kn5 viewState = yz1.H(view, composer);
      kn5 scaleState = yz1.H(f, composer);
      kn5 onCloseState = yz1.H(onClose, composer);
      kn5 onResultState = yz1.H(onResult, composer);
      kn5 launchIntentState = yz1.H(launchIntent, composer);
      kn5 showMessageState = yz1.H(showMessage, composer);
      boolean zH = composer.h(viewModel) | composer.f(viewState) | composer.f(scaleState);
      Object objL = composer.L();
      lt0 empty = ig1.a;
      // The cached yx4 is rebuilt when viewModel or one of the view and scale holders fails its
      // composer check, or when the slot still holds the empty marker ig1.a; the effect itself is
      // keyed on viewModel through ib1.e.
      if (zH || objL == empty) {
        objL = new yx4(viewModel, viewState, scaleState, null, (byte) 22);
        composer.i0(objL);
      }
      ib1.e((ml3) objL, composer, viewModel);
      boolean zH2 = composer.h(viewModel) | composer.f(launchIntentState) | composer.f(showMessageState) | composer.f(onCloseState) | composer.f(onResultState);
      Object objL2 = composer.L();
      // A second effect, also keyed on viewModel, gets a pj with the intent, message, close and
      // result holders, rebuilt under the same rule.
      if (zH2 || objL2 == empty) {
        objL2 = new pj(viewModel, launchIntentState, showMessageState, onCloseState, onResultState, null, (byte) 13);
        composer.i0(objL2);
      }
      ib1.e((ml3) objL2, composer, viewModel);
    } else {
      composer.R();
    }
    cc7 cc7VarR = composer.r();
    if (cc7VarR != null) {
      // Registers a restart lambda carrying every argument and the original i.
      cc7VarR.d = new fb8(viewModel, view, f, onClose, onResult, launchIntent, showMessage, i);
    }
  }

  public static lj createColorSpaceBitmap(int i, int i2, int i3) {
    wm7 spec = r81.e;
    k8a.I(i3);
    // k8a.I turns i3 into the Bitmap.Config; i and i2 become the bitmap width and height.
    Bitmap.Config configI = k8a.I(i3);
    ColorSpace colorSpace;
    // Named spaces are tried in order and the first match wins; the labelled block lets the two
    // newer named spaces skip the generic construction further down.
    resolve:
    {
      if (zf4.j(spec, spec)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
      } else if (zf4.j(spec, r81.q)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.ACES);
      } else if (zf4.j(spec, r81.r)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.ACESCG);
      } else if (zf4.j(spec, r81.o)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.ADOBE_RGB);
      } else if (zf4.j(spec, r81.j)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.BT2020);
      } else if (zf4.j(spec, r81.i)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.BT709);
      } else if (zf4.j(spec, r81.t)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.CIE_LAB);
      } else if (zf4.j(spec, r81.s)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.CIE_XYZ);
      } else if (zf4.j(spec, r81.k)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.DCI_P3);
      } else if (zf4.j(spec, r81.l)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
      } else if (zf4.j(spec, r81.g)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB);
      } else if (zf4.j(spec, r81.h)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB);
      } else if (zf4.j(spec, r81.f)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.LINEAR_SRGB);
      } else if (zf4.j(spec, r81.m)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.NTSC_1953);
      } else if (zf4.j(spec, r81.p)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB);
      } else if (zf4.j(spec, r81.n)) {
        colorSpace = ColorSpace.get(ColorSpace.Named.SMPTE_C);
      } else {
        ColorSpace.Rgb.TransferParameters transferParameters = null;
        // BT2020_HLG and BT2020_PQ exist as named spaces only from API 34, so on older devices
        // those specs fall through to the generic construction.
        if (Build.VERSION.SDK_INT >= 34) {
          if (zf4.j(spec, r81.v)) {
            colorSpace = ColorSpace.get(ColorSpace.Named.BT2020_HLG);
          } else if (zf4.j(spec, r81.w)) {
            colorSpace = ColorSpace.get(ColorSpace.Named.BT2020_PQ);
          } else {
            colorSpace = null;
          }
          if (colorSpace != null) {
            break resolve;
          }
        }
        // Any other spec is rebuilt as a ColorSpace.Rgb from its name, its primaries spec.h and
        // the white point from spec.d.a(); a null spec gives sRGB.
        if (spec != null) {
          String str = spec.a;
          float[] fArrA = spec.d.a();
          fi9 fi9Var = spec.g;
          if (fi9Var != null) {
            // fi9 fields b to g fill the first six TransferParameters slots and fi9.a the seventh,
            // so this order has to match that constructor.
            double d = fi9Var.b;
            double d2 = fi9Var.c;
            double d3 = fi9Var.d;
            double d4 = fi9Var.e;
            double d5 = fi9Var.f;
            double d6 = fi9Var.g;
            double d7 = fi9Var.a;
            transferParameters = new ColorSpace.Rgb.TransferParameters(d, d2, d3, d4, d5, d6, d7);
          }
          float[] fArr = spec.i;
          if (transferParameters != null) {
            float[] fArr2 = spec.h;
            ColorSpace.Rgb rgb = new ColorSpace.Rgb(str, fArr2, fArrA, transferParameters);
            // When spec.i holds a matrix (its first entry is not NaN) that differs from the
            // transform computed from the primaries, the space is rebuilt from spec.i so the
            // stored matrix wins.
            if (!Float.isNaN(fArr[0]) && !Arrays.equals(rgb.getTransform(), fArr)) {
              colorSpace = new ColorSpace.Rgb(str, fArr, transferParameters);
            } else {
              colorSpace = rgb;
            }
          } else {
            float[] fArr3 = spec.h;
            // Without transfer parameters, spec.l and spec.o are wrapped as the to-linear and
            // from-linear functions, and spec.e and spec.f give the value range.
            q81 toLinear = new q81(spec.l, (byte) 0);
            q81 fromLinear = new q81(spec.o, (byte) 1);
            float f2 = spec.e;
            float f3 = spec.f;
            colorSpace = new ColorSpace.Rgb(str, fArr3, fArrA, toLinear, fromLinear, f2, f3);
          }
        } else {
          colorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }
      }
    }
    // The true argument is hasAlpha; the bitmap is returned wrapped in an lj.
    Bitmap bitmap = Bitmap.createBitmap(null, i, i2, configI, true, colorSpace);
    return new lj(bitmap);
  }

  public static final void ProductListContent(ma6 pagerState, int i, List list, wk3 onBackClick, wk3 onDeleteClick, wk3 onShareClick, yk3 onThumbnailSelected, pm3 composer, int i2) {
    composer.Z(-2017372575);
    // Every argument is compared on each call, without testing i2's bits first; argument k adds 4
    // << 3k when its check returns true and 2 << 3k otherwise.
    int dirty = i2 | (composer.f(pagerState) ? 4 : 2) | (composer.d(i) ? 32 : 16) | (composer.h(list) ? 256 : 128)
        | (composer.h(onBackClick) ? 2048 : 1024) | (composer.h(onDeleteClick) ? 16384 : 8192)
        | (composer.h(onShareClick) ? 131072 : 65536) | (composer.h(onThumbnailSelected) ? 1048576 : 524288);
    if (composer.O(dirty & 1, (0x92493 & dirty) != 599186)) {
      ki5 base = ki5.a;
      ni5 columnModifier = jc5.Y(c38.m(oi8.c(base, 1.0F), ((rr) composer.j(xu.a)).c, yda.d));
      // Opens a column node: composer.b0 starts it, composer.S chooses between creating the node
      // through factory and reusing it via l0, and the db9 calls then set measure policy, locals,
      // key, children and modifier in that order. The two composer.p(true) calls at the end close
      // the inner box and then this column.
      y81 y81VarA = w81.a(l10.c, ha7.n, composer, 0);
      int hashCode = Long.hashCode(composer.T);
      ml6 ml6VarL = composer.l();
      ni5 ni5VarC = y12.C(composer, columnModifier);
      cg1.K6.getClass();
      eh1 factory = bg1.b;
      composer.b0();
      if (composer.S) {
        composer.k(factory);
      } else {
        composer.l0();
      }
      rn setMeasurePolicy = bg1.e;
      db9.d(setMeasurePolicy, composer, y81VarA);
      rn setLocals = bg1.d;
      db9.d(setLocals, composer, ml6VarL);
      Integer compositeKey = hashCode;
      rn setKey = bg1.f;
      db9.b(composer, compositeKey, setKey);
      xg setChildren = bg1.g;
      db9.c(composer, setChildren);
      rn setModifier = bg1.c;
      db9.d(setModifier, composer, ni5VarC);
      int currentPage = pagerState.k();
      int size = list.size();
      // onDeleteClick is the fifth argument, so its bits sit under 0xe << 12 = 0xe000 and equal
      // 16384 (4 << 12) exactly when its check returned true; only then, or on an empty slot, is
      // the oa wrapper rebuilt.
      boolean deleteChanged = (dirty & 0xe000) == 16384;
      Object objL = composer.L();
      lt0 empty = ig1.a;
      if (deleteChanged || objL == empty) {
        objL = new oa(onDeleteClick, (byte) 10);
        composer.i0(objL);
      }
      wk3 deleteAction = (wk3) objL;
      // Same rule for onShareClick, the sixth argument: mask 0x70000 and value 131072 (4 << 15).
      boolean shareChanged = (dirty & 0x70000) == 131072;
      Object objL2 = composer.L();
      if (shareChanged || objL2 == empty) {
        objL2 = new oa(onShareClick, (byte) 11);
        composer.i0(objL2);
      }
      // The header gets the pager's current page and the list size; dirty >> 3 & 0x380 moves
      // onBackClick's bits from the fourth group to the third, its position in fn9.i.
      fn9.i(currentPage, size, onBackClick, deleteAction, (wk3) objL2, composer, dirty >> 3 & 0x380);
      zf4.g(composer, oi8.e(base, 12.0F));
      ni5 pagerModifier = oi8.d(new bq4(1.0F, true), 1.0F);
      // The pager gets pagerState and that argument's own bits (dirty & 0xe); its page content
      // comes from a b33 holding the list.
      klb.g(0.0F, dirty & 0xe, 16380, null, null, fz0.g0(-449308776, new b33(list, (byte) 1), composer), composer,
          pagerModifier, null, null, pagerState, null, null, null, false);
      ni5 rowModifier = nv1.L(oi8.d(base, 1.0F), 0.0F, 16.0F, 1);
      wc5 wc5VarC = ap0.c(ha7.b, false);
      int hashCode2 = Long.hashCode(composer.T);
      ml6 ml6VarL2 = composer.l();
      ni5 ni5VarC2 = y12.C(composer, rowModifier);
      composer.b0();
      if (composer.S) {
        composer.k(factory);
      } else {
        composer.l0();
      }
      db9.d(setMeasurePolicy, composer, wc5VarC);
      db9.d(setLocals, composer, ml6VarL2);
      k26.u(hashCode2, composer, setKey, composer, setChildren);
      db9.d(setModifier, composer, ni5VarC2);
      // onThumbnailSelected is the seventh argument: mask 0x380000 and value 1048576 (4 << 18).
      boolean selectChanged = (dirty & 0x380000) == 1048576;
      Object objL3 = composer.L();
      if (selectChanged || objL3 == empty) {
        objL3 = new gx(onThumbnailSelected, (byte) 8);
        composer.i0(objL3);
      }
      // dirty >> 6 & 0xe moves the list's bits from the third group to the first, and dirty & 0x70
      // keeps i's bits in the second, matching gx8.j's parameter order.
      gx8.j(list, i, (yk3) objL3, composer, dirty >> 6 & 0xe | dirty & 0x70);
      composer.p(true);
      composer.p(true);
    } else {
      composer.R();
    }
    cc7 cc7VarR = composer.r();
    if (cc7VarR != null) {
      cc7VarR.d = new w91(pagerState, i, list, onBackClick, onDeleteClick, onShareClick, onThumbnailSelected, i2);
    }
  }

  public static final void ThumbnailScreen(pn6 pn6, wk3 onBack, pm3 composer, int i) {
    onBack.getClass();
    composer.Z(-734959412);
    // pn6's group always gets 2, the value the other functions here OR in when composer.h returns
    // false; onBack adds 32 or 16.
    int iH = i | 2 | (composer.h(onBack) ? 32 : 16);
    pn6 vm;
    if (composer.O(iH & 1, (iH & 19) != 18)) {
      composer.T();
      int dirty;
      // With bit 1 of i set and composer.y() false, the passed pn6 is used; otherwise the view
      // model comes through the owner from uz4.a, with the owner's default creation extras when it
      // is an xu3 and eu1.b otherwise.
      if ((i & 1) != 0 && !composer.y()) {
        composer.R();
        dirty = iH & ~0xe;
        vm = pn6;
      } else {
        v0a owner = uz4.a(composer);
        if (owner == null) {
          // With no owner, yx2.m is called and the function returns before any restart lambda is
          // registered.
          yx2.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
          return;
        }
        jw3 factory = ib1.F(owner, composer);
        gu1 extras = owner instanceof xu3 ? ((xu3) owner).getDefaultViewModelCreationExtras() : eu1.b;
        vm = (pn6) tk9.e(ee7.a(pn6.class), owner, factory, extras, composer);
        dirty = iH & ~0xe;
      }
      composer.q();
      kn5 state = z4c.r(vm.f, composer);
      Context context = (Context) composer.j(uh.b);
      boolean zB = composer.h(vm) | ((dirty & 112) == 32) | composer.h(context);
      Object objL = composer.L();
      lt0 empty = ig1.a;
      if (zB || objL == empty) {
        objL = new yx4(vm, onBack, context, null, (byte) 10);
        composer.i0(objL);
      }
      // This effect is keyed on the constant nr9.a rather than on vm or onBack, and its yx4
      // receives vm, onBack and context.
      ib1.e((ml3) objL, composer, nr9.a);
      int selected = ((on6) state.getValue()).b;
      boolean stateChanged = composer.f(state);
      Object objL2 = composer.L();
      if (stateChanged || objL2 == empty) {
        objL2 = new dm(state, (byte) 11);
        composer.i0(objL2);
      }
      // The pager starts at the selected index from the state, with a dm lambda over state as its
      // second argument.
      r62 pagerState = oa6.b(selected, (wk3) objL2, composer, 0);
      Integer selectedKey = ((on6) state.getValue()).b;
      boolean zH3 = composer.f(pagerState) | composer.f(state) | composer.h(vm);
      Object objL3 = composer.L();
      if (zH3 || objL3 == empty) {
        objL3 = new nn6(pagerState, vm, state, null);
        composer.i0(objL3);
      }
      // Two nn6 effects take the same three values in different argument orders: the first is
      // keyed on the selected index, the second on pagerState.
      ib1.e((ml3) objL3, composer, selectedKey);
      boolean zH4 = composer.f(pagerState) | composer.f(state) | composer.h(vm);
      Object objL4 = composer.L();
      if (zH4 || objL4 == empty) {
        objL4 = new nn6(pagerState, state, vm, null);
        composer.i0(objL4);
      }
      ib1.e((ml3) objL4, composer, pagerState);
      List list = ((on6) state.getValue()).a;
      int i2 = ((on6) state.getValue()).b;
      boolean zH5 = composer.h(vm);
      Object objL5 = composer.L();
      if (zH5 || objL5 == empty) {
        // The four method references bind vm's onThumbnailSelected, onDeleteClick, onShareClick
        // and onBackClick; each is rebuilt only when vm changes or its slot is empty.
        objL5 = new ah5(1, vm, pn6.class, "onThumbnailSelected", "onThumbnailSelected(I)V", 0, (byte) 9);
        composer.i0(objL5);
      }
      wl4 wl4Var = (wl4) objL5;
      boolean zH6 = composer.h(vm);
      Object objL6 = composer.L();
      if (zH6 || objL6 == empty) {
        objL6 = new ReceiverAction(0, vm, pn6.class, "onDeleteClick", "onDeleteClick()V", 0, (byte) 1);
        composer.i0(objL6);
      }
      wl4 wl4Var2 = (wl4) objL6;
      boolean zH7 = composer.h(vm);
      Object objL7 = composer.L();
      if (zH7 || objL7 == empty) {
        objL7 = new ReceiverAction(0, vm, pn6.class, "onShareClick", "onShareClick()V", 0, (byte) 2);
        composer.i0(objL7);
      }
      wl4 wl4Var3 = (wl4) objL7;
      boolean zH8 = composer.h(vm);
      Object objL8 = composer.L();
      if (zH8 || objL8 == empty) {
        objL8 = new ReceiverAction(0, vm, pn6.class, "onBackClick", "onBackClick()V", 0, (byte) 3);
        composer.i0(objL8);
      }
      wl4 wl4Var4 = (wl4) objL8;
      // The back button inside ProductListContent calls vm.onBackClick; the onBack argument only
      // reaches the yx4 effect above.
      ProductListContent(pagerState, i2, list, (wk3) wl4Var4, (wk3) wl4Var2, (wk3) wl4Var3, (yk3) wl4Var, composer, 0);
    } else {
      composer.R();
      vm = pn6;
    }
    cc7 cc7VarR = composer.r();
    if (cc7VarR != null) {
      cc7VarR.d = new fk5(vm, onBack, i, (byte) 7);
    }
  }

  public static final void BannerContent(ax6 ax6, wk3 onClick, ni5 modifier, pm3 composer, int i) {
    composer.Z(1839045272);
    int iH = (composer.f(ax6) ? 4 : 2) | i | (composer.h(onClick) ? 32 : 16);
    if (composer.O(iH & 1, (iH & 147) != 146)) {
      long color = ((rr) composer.j(xu.a)).g;
      // Draws a zy8.a surface with shape fq7.a(12.0F) and theme color g from xu.a; its content is
      // a SharePreviewContent built from ax6, modifier and onClick, while the restart lambda below
      // uses the constructor taking onClick before modifier plus i.
      zy8.a(modifier, fq7.a(12.0F), color, 0L, 0.0F, 0.0F, null,
          fz0.g0(1323613171, new SharePreviewContent(ax6, modifier, onClick), composer), composer, 12582918, 120);
    } else {
      composer.R();
    }
    cc7 cc7VarR = composer.r();
    if (cc7VarR != null) {
      cc7VarR.d = new SharePreviewContent(ax6, onClick, modifier, i);
    }
  }

  public static final void LinkList(List list, Map map, yk3 onRetry, ni5 modifier, pm3 composer, int i) {
    composer.Z(92958755);
    int iH = i | (composer.h(list) ? 4 : 2) | (composer.h(map) ? 32 : 16) | (composer.h(onRetry) ? 256 : 128) | (composer.f(modifier) ? 2048 : 1024);
    if (composer.O(iH & 1, (iH & 1171) != 1170)) {
      r96 r96VarF = nv1.f(2, 16.0F, 0.0F);
      // The xn content builder is rebuilt when list or map fails composer.h, or when onRetry's
      // bits (third group, mask 0x380) equal 256, which is 4 << 6.
      boolean zH = composer.h(list) | composer.h(map) | ((iH & 0x380) == 256);
      Object objL = composer.L();
      if (zH || objL == ig1.a) {
        objL = new xn(list, map, onRetry, (byte) 23);
        composer.i0(objL);
      }
      // iH >> 9 & 0xe moves modifier's bits from the fourth group to the first, its position in
      // noc.H.
      noc.H(modifier, null, r96VarF, null, null, null, false, null, (yk3) objL, composer, iH >> 9 & 0xe | 0x180, 506);
    } else {
      composer.R();
    }
    cc7 cc7VarR = composer.r();
    if (cc7VarR != null) {
      cc7VarR.d = new zi0(list, map, onRetry, modifier, i, (byte) 23);
    }
  }

  public static final void CapturePageScreen(wk3 onClose, yk3 onResult, ShareViewModel shareViewModel, pm3 composer, int i) {
    onClose.getClass();
    onResult.getClass();
    composer.Z(-1469858709);
    // shareViewModel's group always gets a fixed 128 (2 << 6) instead of being checked.
    int iH = i | (composer.h(onClose) ? 4 : 2) | (composer.h(onResult) ? 32 : 16) | 128;
    ShareViewModel viewModel;
    if (composer.O(iH & 1, (iH & 147) != 146)) {
      composer.T();
      int dirty;
      // The same default rule as ThumbnailScreen; the cleared group 0x380 belongs to
      // shareViewModel, since the value used may be a freshly obtained one.
      if ((i & 1) != 0 && !composer.y()) {
        composer.R();
        dirty = iH & ~0x380;
        viewModel = shareViewModel;
      } else {
        v0a owner = uz4.a(composer);
        if (owner == null) {
          yx2.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
          return;
        }
        jw3 factory = ib1.F(owner, composer);
        gu1 extras = owner instanceof xu3 ? ((xu3) owner).getDefaultViewModelCreationExtras() : eu1.b;
        viewModel = (ShareViewModel) tk9.e(ee7.a(ShareViewModel.class), owner, factory, extras, composer);
        dirty = iH & ~0x380;
      }
      composer.q();
      xp8 xp8VarR = z4c.r(viewModel.uiStateFlow, composer);
      la3 document = viewModel.document;
      yc8 capturePage = ((lb8) xp8VarR.getValue()).k.a;
      oc8 oc8Var = ((lb8) xp8VarR.getValue()).k.b;
      Context context = (Context) composer.j(uh.b);
      Object objL = composer.L();
      lt0 empty = ig1.a;
      // The host view holder starts as null and the scale holder at 1.0; both are created once, on
      // the first empty slot, and never rebuilt.
      if (objL == empty) {
        objL = yz1.F(null);
        composer.i0(objL);
      }
      kn5 kn5Var = (kn5) objL;
      Object objL2 = composer.L();
      if (objL2 == empty) {
        objL2 = new jc6(1.0F);
        composer.i0(objL2);
      }
      jc6 jc6Var = (jc6) objL2;
      // The current view and scale values are read here and passed to CaptureHostPanel, which
      // wraps them in its own holders.
      View view = (View) kn5Var.getValue();
      float fF = jc6Var.f();
      boolean zH = composer.h(context);
      Object objL3 = composer.L();
      if (zH || objL3 == empty) {
        objL3 = new zp5(context, (byte) 2);
        composer.i0(objL3);
      }
      yk3 launchIntent = (yk3) objL3;
      boolean zH2 = composer.h(context);
      Object objL4 = composer.L();
      if (zH2 || objL4 == empty) {
        objL4 = new tv_2(context, (byte) 8);
        composer.i0(objL4);
      }
      // dirty << 9 & 0xfc00 moves onClose's and onResult's bits from the first two groups to the
      // fourth and fifth, their positions in CaptureHostPanel; onClose's 4, for example, becomes
      // 2048.
      CaptureHostPanel(viewModel, view, fF, onClose, onResult, launchIntent, (wk3) objL4, composer, dirty << 9 & 0xfc00);
      boolean zH3 = composer.h(viewModel);
      Object objL5 = composer.L();
      if (zH3 || objL5 == empty) {
        objL5 = new hb8(viewModel, (byte) 0);
        composer.i0(objL5);
      }
      tte.a(false, (wk3) objL5, composer, 0, 1);
      ki5 base = ki5.a;
      ni5 columnModifier = c38.m(oi8.c(base, 1.0F), ((rr) composer.j(xu.a)).c, yda.d);
      y81 y81VarA = w81.a(l10.c, ha7.n, composer, 0);
      int hashCode = Long.hashCode(composer.T);
      ml6 ml6VarL = composer.l();
      ni5 ni5VarC = y12.C(composer, columnModifier);
      cg1.K6.getClass();
      eh1 factory = bg1.b;
      composer.b0();
      if (composer.S) {
        composer.k(factory);
      } else {
        composer.l0();
      }
      db9.d(bg1.e, composer, y81VarA);
      db9.d(bg1.d, composer, ml6VarL);
      db9.b(composer, hashCode, bg1.f);
      db9.c(composer, bg1.g);
      db9.d(bg1.c, composer, ni5VarC);
      // The capture host is composed only when both parts of the state's k are non-null; each
      // branch is wrapped in its own X key and p(false).
      if (capturePage != null && oc8Var != null) {
        composer.X(1772232599);
        boolean zH4 = composer.h(viewModel);
        Object objL6 = composer.L();
        if (zH4 || objL6 == empty) {
          // da6 receives viewModel and the view holder kn5Var, the same holder CaptureHostPanel's
          // view is read from.
          objL6 = new da6(viewModel, kn5Var, (byte) 21);
          composer.i0(objL6);
        }
        yk3 onHostViewReady = (yk3) objL6;
        boolean zH5 = composer.h(viewModel);
        Object objL7 = composer.L();
        if (zH5 || objL7 == empty) {
          objL7 = new ah5(1, viewModel, ShareViewModel.class, "on3DCaptureHostBoundsChanged", "on3DCaptureHostBoundsChanged(Landroid/graphics/Rect;)V", 0, (byte) 23);
          composer.i0(objL7);
        }
        yk3 onHostBoundsChanged = (yk3) (wl4) objL7;
        boolean zH6 = composer.h(viewModel);
        Object objL8 = composer.L();
        if (zH6 || objL8 == empty) {
          objL8 = new t9(2, viewModel, ShareViewModel.class, "on3DPageCaptureBoundsChanged", "on3DPageCaptureBoundsChanged(Ljava/lang/String;Landroid/graphics/Rect;)V", 0, (byte) 17);
          composer.i0(objL8);
        }
        ml3 onPageBoundsChanged = (ml3) (wl4) objL8;
        Object objL9 = composer.L();
        if (objL9 == empty) {
          // a9 receives the scale holder and is created only once, since that holder is its only
          // input.
          objL9 = new a9(jc6Var, (byte) 2);
          composer.i0(objL9);
        }
        yk3 onScaleChanged = (yk3) objL9;
        boolean zH7 = composer.h(viewModel);
        Object objL10 = composer.L();
        if (zH7 || objL10 == empty) {
          objL10 = new t9(2, viewModel, ShareViewModel.class, "on3DPageCaptureContentReadyChanged", "on3DPageCaptureContentReadyChanged(Ljava/lang/String;Z)V", 0, (byte) 18);
          composer.i0(objL10);
        }
        ib1.j(capturePage, document, oc8Var, onHostViewReady, onHostBoundsChanged, onPageBoundsChanged, onScaleChanged, (ml3) (wl4) objL10, composer, 1572864);
        composer.p(false);
      } else {
        composer.X(1773011009);
        composer.p(false);
      }
      String strH = tte.H(((lb8) xp8VarR.getValue()).l, composer);
      boolean zH8 = composer.h(viewModel);
      Object objL11 = composer.L();
      if (zH8 || objL11 == empty) {
        objL11 = new s88(0, viewModel, ShareViewModel.class, "onBack", "onBack()V", 0, (byte) 6);
        composer.i0(objL11);
      }
      wl4 onBack = (wl4) objL11;
      // The last flag passed to jc5.k is true when the state's f is non-null.
      boolean z = ((lb8) xp8VarR.getValue()).f != null;
      wk3 onBackAction = (wk3) onBack;
      boolean zF = composer.f(xp8VarR) | composer.h(viewModel);
      Object objL12 = composer.L();
      if (zF || objL12 == empty) {
        objL12 = new zh5(xp8VarR, viewModel, (byte) 18);
        composer.i0(objL12);
      }
      jc5.k(strH, onBackAction, (wk3) objL12, z, composer, 24576);
      r64 r64Var2 = ((lb8) xp8VarR.getValue()).c;
      hm6 hm6Var = ((lb8) xp8VarR.getValue()).d;
      boolean zH9 = composer.h(viewModel);
      Object objL13 = composer.L();
      if (zH9 || objL13 == empty) {
        objL13 = new ah5(1, viewModel, ShareViewModel.class, "onRetryPageClicked", "onRetryPageClicked(Ljava/lang/String;)V", 0, (byte) 24);
        composer.i0(objL13);
      }
      // LinkList gets the state's c and d, a retry callback bound to onRetryPageClicked, and a
      // full-width modifier with bq4(1.0F, true) appended through q.
      LinkList(r64Var2, hm6Var, (yk3) (wl4) objL13, oi8.d(base, 1.0F).q(new bq4(1.0F, true)), composer, 0);
      lb8 lb8Var = (lb8) xp8VarR.getValue();
      // The share button receives h || i and b() of the current state as its two flags.
      boolean z2 = lb8Var.h || lb8Var.i;
      boolean z3 = ((lb8) xp8VarR.getValue()).b();
      boolean zH10 = composer.h(viewModel);
      Object objL14 = composer.L();
      if (zH10 || objL14 == empty) {
        objL14 = new s88(0, viewModel, ShareViewModel.class, "onShareButtonClicked", "onShareButtonClicked()V", 0, (byte) 7);
        composer.i0(objL14);
      }
      fz0.k(R.string.action_share, z2, z3, (wk3) (wl4) objL14, nv1.K(jc5.M(base), 16.0F, 16.0F), composer, 0);
      // Closes the column opened by composer.b0 above.
      composer.p(true);
    } else {
      composer.R();
      viewModel = shareViewModel;
    }
    cc7 cc7VarR = composer.r();
    if (cc7VarR != null) {
      // Registers a restart lambda with the resolved viewModel rather than the passed one.
      cc7VarR.d = new fj6(onClose, onResult, viewModel, i, (byte) 13);
    }
  }

  // Inserts a value into the binary max-heap unless it equals the first or last stored value
  public static final void heapPush(dm5 dm5Var, int i) {
    // Only the first and last stored values are checked, so a duplicate of a middle entry is still
    // inserted; popMax copes by removing every copy of the root.
    if (dm5Var.b == 0 || (dm5Var.c(0) != i && dm5Var.c(dm5Var.b - 1) != i)) {
      int i2 = dm5Var.b;
      // Appends first so the list grows by one, then sifts up from the new slot, moving smaller
      // parents down and writing i once at the end.
      dm5Var.a(i);
      while (i2 > 0) {
        int i3 = i2 + 1;
        // ((i2 + 1) >>> 1) - 1 is the parent (i2 - 1) / 2. Example: pushing 7 into [9, 5, 3]
        // starts at index 3, moves parent 5 down from index 1, stops below 9 at index 0, and
        // leaves [9, 7, 3, 5].
        int i4 = (i3 >>> 1) - 1;
        int iC = dm5Var.c(i4);
        if (i <= iC) {
          break;
        }
        dm5Var.e(i2, iC);
        i2 = i4;
      }
      dm5Var.e(i2, i);
    }
  }

  public static final ni5 withBorder(ni5 modifier, float f, long j, z58 z58Var) {
    ll8 brush = new ll8(j);
    // Wraps the long in an ll8 and passes f, that ll8 and z58Var to a new tn0 appended through
    // modifier.q.
    return modifier.q(new tn0(f, brush, z58Var));
  }

  // Styles every "[...]" token with the given span style, dropping the brackets
  public static pq replaceBracketTokens(String str, em8 em8) {
    str.getClass();
    nq builder = new nq();
    // An empty input skips matching entirely and returns whatever the empty builder produces.
    if (str.length() != 0 && "[".length() != 0 && "]".length() != 0) {
      String open = Pattern.quote("[");
      String close = Pattern.quote("]");
      // The lazy (.*?) makes each match end at the first closing bracket, so "[a] and [b]" yields
      // two tokens instead of one spanning both.
      m53 m53VarA = re7.a(new re7(mc1.l(open, "(.*?)", close)), str);
      qn3 qn3Var = new qn3(m53VarA);
      int i = 0;
      while (qn3Var.hasNext()) {
        ub5 ub5Var = (ub5) qn3Var.next();
        // Text between the previous match and this one is appended plain; the token, group 1
        // without its brackets, goes between f(em8) and d() so only it carries the style.
        builder.c(str.substring(i, ub5Var.b().a));
        String token = (String) d71.c1(1, ub5Var.a());
        builder.f(em8);
        builder.a.append((CharSequence) token);
        builder.d();
        // The next plain segment starts one past ub5Var.b().b, and after the loop the remaining
        // tail is appended plain.
        i = ub5Var.b().b + 1;
      }
      builder.c(str.substring(i));
    }
    return builder.g();
  }

  public static final Set toSet(f28 descriptor) {
    descriptor.getClass();
    // A ju0 already supplies its own set, returned as is; any other descriptor yields a new
    // HashSet of its d() element names, where repeated names collapse to one.
    if (descriptor instanceof ju0) {
      return ((ju0) descriptor).a();
    }
    HashSet hashSet = new HashSet(descriptor.d());
    int iD = descriptor.d();
    for (int i = 0; i < iD; i++) {
      hashSet.add(descriptor.e(i));
    }
    return hashSet;
  }

  /**
   * Covers the same input strings as javaToKotlinSimpleName but returns fully qualified names:
   * primitives and boxed types under kotlin, collections under kotlin.collections,
   * java.util.Map$Entry as kotlin.collections.Map.Entry, and companion classes as
   * kotlin.X.Companion; unknown names give null. A type added to one table and not the other makes
   * the two disagree.
   */
  public static String mapToKotlinName(String str) {
    // As in javaToKotlinSimpleName, a hash hit whose text differs returns null without reaching
    // the nested switches.
    switch (str.hashCode()) {
      case -2061550653:
        if (!str.equals("kotlin.jvm.internal.DoubleCompanionObject")) {
          return null;
        }
        return "kotlin.Double.Companion";
      case -2056817302:
        if (!str.equals("java.lang.Integer")) {
          return null;
        }
        return "kotlin.Int";
      case -2034166429:
        if (!str.equals("java.lang.Cloneable")) {
          return null;
        }
        return "kotlin.Cloneable";
      case -1979556166:
        if (!str.equals("java.lang.annotation.Annotation")) {
          return null;
        }
        return "kotlin.Annotation";
      case -1571515090:
        if (!str.equals("java.lang.Comparable")) {
          return null;
        }
        return "kotlin.Comparable";
      case -1383349348:
        if (!str.equals("java.util.Map")) {
          return null;
        }
        return "kotlin.collections.Map";
      case -1383343454:
        if (!str.equals("java.util.Set")) {
          return null;
        }
        return "kotlin.collections.Set";
      case -1325958191:
        if (!str.equals("double")) {
          return null;
        }
        return "kotlin.Double";
      case -1182275604:
        if (!str.equals("kotlin.jvm.internal.ByteCompanionObject")) {
          return null;
        }
        return "kotlin.Byte.Companion";
      case -1062240117:
        if (!str.equals("java.lang.CharSequence")) {
          return null;
        }
        return "kotlin.CharSequence";
      case -688322466:
        if (!str.equals("java.util.Collection")) {
          return null;
        }
        return "kotlin.collections.Collection";
      case -527879800:
        if (!str.equals("java.lang.Float")) {
          return null;
        }
        return "kotlin.Float";
      case -515992664:
        if (!str.equals("java.lang.Short")) {
          return null;
        }
        return "kotlin.Short";
      case -246476834:
        if (!str.equals("kotlin.jvm.internal.CharCompanionObject")) {
          return null;
        }
        return "kotlin.Char.Companion";
      case -207262728:
        if (!str.equals("kotlin.jvm.internal.LongCompanionObject")) {
          return null;
        }
        return "kotlin.Long.Companion";
      case -165139126:
        if (!str.equals("java.util.Map$Entry")) {
          return null;
        }
        return "kotlin.collections.Map.Entry";
      case 104431:
        if (!str.equals("int")) {
          return null;
        }
        return "kotlin.Int";
      case 3039496:
        if (!str.equals("byte")) {
          return null;
        }
        return "kotlin.Byte";
      case 3052374:
        if (!str.equals("char")) {
          return null;
        }
        return "kotlin.Char";
      case 3327612:
        if (!str.equals("long")) {
          return null;
        }
        return "kotlin.Long";
      case 64711720:
        if (!str.equals("boolean")) {
          return null;
        }
        // Falls to the return after the switch, shared with java.lang.Boolean.
        break;
      case 65821278:
        if (!str.equals("java.util.List")) {
          return null;
        }
        return "kotlin.collections.List";
      case 77230534:
        if (!str.equals("kotlin.jvm.internal.ShortCompanionObject")) {
          return null;
        }
        return "kotlin.Short.Companion";
      case 97526364:
        if (!str.equals("float")) {
          return null;
        }
        return "kotlin.Float";
      case 109413500:
        if (!str.equals("short")) {
          return null;
        }
        return "kotlin.Short";
      case 155276373:
        if (!str.equals("java.lang.Character")) {
          return null;
        }
        return "kotlin.Char";
      case 226173651:
        if (!str.equals("kotlin.jvm.internal.EnumCompanionObject")) {
          return null;
        }
        return "kotlin.Enum.Companion";
      case 344809556:
        if (!str.equals("java.lang.Boolean")) {
          return null;
        }
        break;
      case 398507100:
        if (!str.equals("java.lang.Byte")) {
          return null;
        }
        return "kotlin.Byte";
      case 398585941:
        if (!str.equals("java.lang.Enum")) {
          return null;
        }
        return "kotlin.Enum";
      case 398795216:
        if (!str.equals("java.lang.Long")) {
          return null;
        }
        return "kotlin.Long";
      case 482629606:
        if (!str.equals("kotlin.jvm.internal.FloatCompanionObject")) {
          return null;
        }
        return "kotlin.Float.Companion";
      case 499831342:
        if (!str.equals("java.util.Iterator")) {
          return null;
        }
        return "kotlin.collections.Iterator";
      case 577341676:
        if (!str.equals("java.util.ListIterator")) {
          return null;
        }
        return "kotlin.collections.ListIterator";
      case 599019395:
        if (!str.equals("kotlin.jvm.internal.StringCompanionObject")) {
          return null;
        }
        return "kotlin.String.Companion";
      case 761287205:
        if (!str.equals("java.lang.Double")) {
          return null;
        }
        return "kotlin.Double";
      case 1052881309:
        if (!str.equals("java.lang.Number")) {
          return null;
        }
        return "kotlin.Number";
      case 1063877011:
        if (!str.equals("java.lang.Object")) {
          return null;
        }
        return "kotlin.Any";
      case 1195259493:
        if (!str.equals("java.lang.String")) {
          return null;
        }
        return "kotlin.String";
      case 1275614662:
        if (!str.equals("java.lang.Iterable")) {
          return null;
        }
        return "kotlin.collections.Iterable";
      case 1383693018:
        if (!str.equals("kotlin.jvm.internal.BooleanCompanionObject")) {
          return null;
        }
        return "kotlin.Boolean.Companion";
      case 1630335596:
        if (!str.equals("java.lang.Throwable")) {
          return null;
        }
        return "kotlin.Throwable";
      case 1877171123:
        if (!str.equals("kotlin.jvm.internal.IntCompanionObject")) {
          return null;
        }
        return "kotlin.Int.Companion";
      default:
        // Function10 to Function19 again have consecutive hashes; the later switches handle the
        // 20s and the single digits.
        switch (str.hashCode()) {
          case -1811142716:
            if (!str.equals("kotlin.jvm.functions.Function10")) {
              return null;
            }
            return "kotlin.Function10";
          case -1811142715:
            if (!str.equals("kotlin.jvm.functions.Function11")) {
              return null;
            }
            return "kotlin.Function11";
          case -1811142714:
            if (!str.equals("kotlin.jvm.functions.Function12")) {
              return null;
            }
            return "kotlin.Function12";
          case -1811142713:
            if (!str.equals("kotlin.jvm.functions.Function13")) {
              return null;
            }
            return "kotlin.Function13";
          case -1811142712:
            if (!str.equals("kotlin.jvm.functions.Function14")) {
              return null;
            }
            return "kotlin.Function14";
          case -1811142711:
            if (!str.equals("kotlin.jvm.functions.Function15")) {
              return null;
            }
            return "kotlin.Function15";
          case -1811142710:
            if (!str.equals("kotlin.jvm.functions.Function16")) {
              return null;
            }
            return "kotlin.Function16";
          case -1811142709:
            if (!str.equals("kotlin.jvm.functions.Function17")) {
              return null;
            }
            return "kotlin.Function17";
          case -1811142708:
            if (!str.equals("kotlin.jvm.functions.Function18")) {
              return null;
            }
            return "kotlin.Function18";
          case -1811142707:
            if (!str.equals("kotlin.jvm.functions.Function19")) {
              return null;
            }
            return "kotlin.Function19";
          default:
            switch (str.hashCode()) {
              case -1811142685:
                if (!str.equals("kotlin.jvm.functions.Function20")) {
                  return null;
                }
                return "kotlin.Function20";
              case -1811142684:
                if (!str.equals("kotlin.jvm.functions.Function21")) {
                  return null;
                }
                return "kotlin.Function21";
              case -1811142683:
                if (!str.equals("kotlin.jvm.functions.Function22")) {
                  return null;
                }
                return "kotlin.Function22";
              default:
                switch (str.hashCode()) {
                  case 80123371:
                    if (!str.equals("kotlin.jvm.functions.Function0")) {
                      return null;
                    }
                    return "kotlin.Function0";
                  case 80123372:
                    if (!str.equals("kotlin.jvm.functions.Function1")) {
                      return null;
                    }
                    return "kotlin.Function1";
                  case 80123373:
                    if (!str.equals("kotlin.jvm.functions.Function2")) {
                      return null;
                    }
                    return "kotlin.Function2";
                  case 80123374:
                    if (!str.equals("kotlin.jvm.functions.Function3")) {
                      return null;
                    }
                    return "kotlin.Function3";
                  case 80123375:
                    if (!str.equals("kotlin.jvm.functions.Function4")) {
                      return null;
                    }
                    return "kotlin.Function4";
                  case 80123376:
                    if (!str.equals("kotlin.jvm.functions.Function5")) {
                      return null;
                    }
                    return "kotlin.Function5";
                  case 80123377:
                    if (!str.equals("kotlin.jvm.functions.Function6")) {
                      return null;
                    }
                    return "kotlin.Function6";
                  case 80123378:
                    if (!str.equals("kotlin.jvm.functions.Function7")) {
                      return null;
                    }
                    return "kotlin.Function7";
                  case 80123379:
                    if (!str.equals("kotlin.jvm.functions.Function8")) {
                      return null;
                    }
                    return "kotlin.Function8";
                  case 80123380:
                    if (!str.equals("kotlin.jvm.functions.Function9")) {
                      return null;
                    }
                    return "kotlin.Function9";
                  default:
                    return null;
                }
            }
        }
    }
    return "kotlin.Boolean";
  }

  public static final f28[] toSerializerArray(List list) {
    // Null and empty lists both end up returning the shared emptySerializers array, so callers
    // never receive null.
    if (list == null || list.isEmpty()) {
      list = null;
    }
    if (list != null) {
      // An element that is not an f28 makes toArray throw ArrayStoreException.
      f28[] descriptors = (f28[]) list.toArray(new f28[0]);
      if (descriptors != null) {
        return descriptors;
      }
    }
    return emptySerializers;
  }

  public static final ni5 withModifierCallback(ni5 modifier, k5a k5a) {
    return modifier.q(new jr9(k5a));
  }

  public static Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config config, vh8 vh8, hv7 hv7, vh8 vh82, boolean z) {
    if (drawable instanceof BitmapDrawable) {
      Bitmap bitmap2 = ((BitmapDrawable) drawable).getBitmap();
      // The requested config counts as ARGB_8888 when null or HARDWARE; a BitmapDrawable whose
      // bitmap already has that config may be returned without drawing.
      if (bitmap2.getConfig() == (config != null && config != Bitmap.Config.HARDWARE ? config : Bitmap.Config.ARGB_8888)) {
        // With z set the existing bitmap is returned as is; otherwise only when yf4.n reports a
        // scale of exactly 1.0 for the size yf4.m computes.
        if (z) {
          return bitmap2;
        }
        // The long from yf4.m is read as width in the high 32 bits and height in the low 32 bits.
        long jM = yf4.m(bitmap2.getWidth(), bitmap2.getHeight(), vh8, hv7, vh82);
        if (yf4.n(bitmap2.getWidth(), bitmap2.getHeight(), (int) (jM >> 32), (int) (jM & 4294967295L), hv7, vh82) == 1.0) {
          return bitmap2;
        }
      }
    }
    // mutate() gives this drawable its own state, so the setBounds calls below do not alter
    // drawables sharing the original state.
    Drawable drawableMutate = drawable.mutate();
    int iB2 = vv9.b(drawableMutate);
    // Non-positive sizes fall back to 512; a drawable reporting -1 by 200 is sized as 512 by 200
    // before scaling.
    if (iB2 <= 0) {
      iB2 = 512;
    }
    int iA = vv9.a(drawableMutate);
    if (iA <= 0) {
      iA = 512;
    }
    long jM2 = yf4.m(iB2, iA, vh8, hv7, vh82);
    double dN2 = yf4.n(iB2, iA, (int) (jM2 >> 32), (int) (jM2 & 4294967295L), hv7, vh82);
    // Each side is its size times the scale, rounded by jc5.V; a scale of 0.5 turns 512 by 200
    // into 256 by 100.
    int iV = jc5.V(iB2 * dN2);
    int iV2 = jc5.V(dN2 * iA);
    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iV, iV2,
        config == null || config == Bitmap.Config.HARDWARE ? Bitmap.Config.ARGB_8888 : config);
    // The original bounds are saved and put back after drawing, so the drawable keeps its layout
    // outside this call.
    Rect bounds = drawableMutate.getBounds();
    int i = bounds.left;
    int i2 = bounds.top;
    int i3 = bounds.right;
    int i4 = bounds.bottom;
    drawableMutate.setBounds(0, 0, iV, iV2);
    drawableMutate.draw(new Canvas(bitmapCreateBitmap));
    drawableMutate.setBounds(i, i2, i3, i4);
    return bitmapCreateBitmap;
  }

  // Instantiates the optional Galaxy billing module reflectively
  public static cl0 createGalaxyBilling(o77 o77Var, Context context, im3 im3Var, td2 td2Var) {
    try {
      // The class is looked up by name and built through its four-argument constructor, so it only
      // has to be present at run time.
      Object objNewInstance = Class.forName("com.revenuecat.purchases.galaxy.GalaxyBillingWrapper")
          .getDeclaredConstructor(o77.class, Context.class, im3.class, td2.class)
          .newInstance(o77Var, context, im3Var, td2Var);
      // An instance that is not a cl0 raises IllegalStateException, which none of the catches
      // below handle.
      if (!(objNewInstance instanceof cl0)) {
        throw new IllegalStateException("GalaxyBillingWrapper does not implement BillingAbstract");
      }
      return (cl0) objNewInstance;
    } catch (ClassNotFoundException e) {
      // A missing class becomes NoClassDefFoundError with the original exception as its cause, so
      // it propagates as an Error rather than a checked failure.
      NoClassDefFoundError error = new NoClassDefFoundError(e.getMessage());
      error.initCause(e);
      throw error;
    } catch (NoSuchMethodException e) {
      f73.i("Failed to find GalaxyBillingWrapper constructor. Please ensure that you've declared a dependency on the purchases-galaxy module.", e);
      return null;
    } catch (ReflectiveOperationException e2) {
      f73.i("Failed to create GalaxyBillingWrapper", e2);
      return null;
    }
  }

  public static final String formatDuration(long j) {
    String strK;
    // j is read as nanoseconds: below 999,500 it prints microseconds, below 999,500,000
    // milliseconds, otherwise seconds, with negative values mirrored. Negative branches subtract
    // half a unit because integer division truncates toward zero, so -1,500,000 gives -2,000,000 /
    // 1,000,000 = -2 ms; zero lands here as (0 - 500) / 1000 = 0 µs.
    if (j <= -999500000L) {
      strK = k26.k((j - 500000000L) / 1000000000L, " s ", new StringBuilder());
    } else if (j <= -999500L) {
      strK = k26.k((j - 500000L) / 1000000L, " ms", new StringBuilder());
    } else if (j <= 0L) {
      strK = k26.k((j - 500L) / 1000L, " \u00b5s", new StringBuilder());
    } else if (j < 999500L) {
      // Adding half a unit before division rounds to the nearest unit: 1,499,999 gives (1,499,999
      // + 500,000) / 1,000,000 = 1 ms, and 999,500 already takes the ms branch as 1 ms rather than
      // printing 1000 µs.
      strK = k26.k((j + 500L) / 1000L, " \u00b5s", new StringBuilder());
    } else if (j < 999500000L) {
      strK = k26.k((j + 500000L) / 1000000L, " ms", new StringBuilder());
    } else {
      strK = k26.k((j + 500000000L) / 1000000000L, " s ", new StringBuilder());
    }
    // %6s right-aligns the text in six characters; the seconds suffix " s " is three characters
    // wide like " ms" and " µs".
    return String.format("%6s", Arrays.copyOf(new Object[]{(strK)}, 1));
  }

  // Projects a world point through a column-major 4x4 matrix into screen pixel coordinates
  public static ScreenPoint2 projectToScreen(float[] fArr, fx9 point, int i, int i2) {
    float f = point.x;
    float f2 = point.y;
    float f3 = point.z;
    // All calls write the shared tmpVector4, so calls must not overlap across threads.
    float[] fArr2 = tmpVector4;
    // Computes M × (x, y, z, 1) with M stored column by column: entries 0–3 form the first column,
    // so translation sits in 12–14 and the w row uses entries 3, 7, 11 and 15.
    fArr2[0] = fArr[12] * 1.0F + (fArr[8] * f3 + (fArr[4] * f2 + fArr[0] * f));
    fArr2[1] = fArr[13] * 1.0F + (fArr[9] * f3 + (fArr[5] * f2 + fArr[1] * f));
    fArr2[2] = fArr[14] * 1.0F + (fArr[10] * f3 + (fArr[6] * f2 + fArr[2] * f));
    fArr2[3] = fArr[15] * 1.0F + (fArr[11] * f3 + (fArr[7] * f2 + fArr[3] * f));
    // The perspective divide is skipped when |w| <= 1e-5, leaving the undivided values rather than
    // dividing by almost zero.
    if (Math.abs(fArr2[3]) > 1.0E-5F) {
      float w = fArr2[3];
      fArr2[0] = fArr2[0] / w;
      fArr2[1] /= w;
      fArr2[2] /= w;
    }
    // Maps x from -1..1 to 0..i and flips y so +1 is the top row; with i = 1080, x = 0 gives 540,
    // and with i2 = 1920, y = 0.5 gives (1 - 0.5) × 960 = 480.
    float f10 = (fArr2[0] + 1.0F) * (i * 0.5F);
    float f11 = (1.0F - fArr2[1]) * (i2 * 0.5F);
    // w itself is never divided, so a point with w <= 0 is flagged as not in front while its
    // screen position is still returned.
    boolean inFront = fArr2[3] > 0.0F;
    ScreenPoint2 result = new ScreenPoint2(0);
    result.a = new dx9(f10, f11);
    result.b = inFront;
    return result;
  }

  public static final Class classForDescriptor(f28 descriptor) {
    // The serial name from descriptor.h() is passed through mu8.e0 with "?" and "" before the
    // first lookup.
    String name = mu8.e0(descriptor.h(), "?", "");
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Retry with the last package separator turned into a nested-class separator
      while (fu8.j0(name, ".", false)) {
        // The pattern matches the last run of dots, the one with no dot after it, so each pass
        // turns one more separator into $: "a.b.Outer.Inner" becomes "a.b.Outer$Inner", then
        // "a.b$Outer$Inner", then "a$b$Outer$Inner", each tried in turn until no dot remains.
        Pattern pattern = Pattern.compile("(\\.+)(?!.*\\.)");
        name = pattern.matcher(name).replaceAll("\\$");
        try {
          return Class.forName(name);
        } catch (ClassNotFoundException e2) {
          // try the next nesting level
        }
      }
      String message = "Cannot find class with name \"" + descriptor.h()
          + "\". Ensure that the serialName for this argument is the default fully qualified name";
      // Once every form fails, yx2.l gets the message, with a hint about keeping the Enum class
      // when the descriptor's kind is a j28, and null is returned if that call returns.
      yx2.l(descriptor.getKind() instanceof j28
          ? message.concat(".\nIf the build is minified, try annotating the Enum class with \"androidx.annotation.Keep\" to ensure the Enum is not removed.")
          : message);
      return null;
    }
  }

  public static void requireEmpty(List list) {
    Iterator iterator = list.iterator();
    // An empty list returns normally; otherwise the exception lv3.e builds from the iterator,
    // before its first element is read, is thrown.
    if (iterator.hasNext()) {
      throw lv3.e(iterator);
    }
  }

  /**
   * Reads the system property debug.layout through SystemProperties.getBoolean with false as
   * default. The class and method are cached in dh.N0 and dh.O0, so reflection lookup happens once
   * per process; any exception, or a result other than Boolean.TRUE, gives false.
   */
  public static boolean isLayoutDebugEnabled() {
    try {
      if (dh.N0 == null) {
        dh.N0 = Class.forName("android.os.SystemProperties");
      }
      Method method = dh.O0;
      if (method == null) {
        Class cls = dh.N0;
        method = cls != null ? cls.getDeclaredMethod("getBoolean", String.class, Boolean.TYPE) : null;
        dh.O0 = method;
      }
      Object objInvoke = method != null ? method.invoke(null, "debug.layout", Boolean.FALSE) : null;
      Boolean bool = objInvoke instanceof Boolean ? (Boolean) objInvoke : null;
      return zf4.j(bool, Boolean.TRUE);
    } catch (Exception unused) {
      return false;
    }
  }

  public static final void loadCustomerInfo(t67 t67Var, yk3 onError, yk3 onSuccess) {
    // onSuccess and onError are joined into one pr2, and the two f77 wrappers route that callback
    // to its success or error side.
    pr2 callback = new pr2(onSuccess, onError, (byte) 12);
    l77 orchestrator = t67Var.a;
    j6c j6cVar = orchestrator.p;
    String appUserId = orchestrator.e.f();
    boolean appInBackground = orchestrator.s.a().b;
    f77 successCallback = new f77(callback, (byte) 0);
    f77 errorCallback = new f77(callback, (byte) 1);
    jo cache = (jo) j6cVar.c;
    // When j6cVar.a is set, the error path is scheduled through j6cVar.d and neither the cache nor
    // a fetch is touched.
    if (j6cVar.a) {
      j6cVar.d(new ny5(errorCallback, j6cVar, (byte) 3));
      return;
    }
    // One Date is taken before both fetch callbacks are built, so each records the same request
    // time.
    Date date = new Date();
    fh1 onFetchSuccess = new fh1(j6cVar, date, successCallback, (byte) 3);
    fh1 onFetchError = new fh1(j6cVar, date, errorCallback, (byte) 4);
    jy5 cachedInfo = cache.q();
    // With no cached info, a message naming origin NOT_FOUND is logged and j6cVar.g fetches with
    // callbacks tagged by that origin.
    if (cachedInfo == null) {
      fe2 origin = fe2.NOT_FOUND;
      e15 intent = e15.DEBUG;
      ny5 message = new ny5(intent, origin, (byte) 2);
      // The switch turns the message intent into a log call through m15's table: error intents
      // always go to Log.e, while debug, warning and info output appears only when th1.a is not
      // above that level. The same switch repeats twice below for the other messages.
      switch (m15.$SwitchMap$unnamed$e15[intent.ordinal()]) {
        case 1:
        case 5:
        case 8:
        case 9: {
          g15 level = g15.DEBUG;
          if (th1.a.compareTo(level) <= 0) {
            Log.d(k26.m(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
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
          g15 level = g15.WARN;
          if (th1.a.compareTo(level) <= 0) {
            Log.w(k26.m(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
          }
          break;
        }
        case 4:
        case 7: {
          g15 level = g15.INFO;
          if (th1.a.compareTo(level) <= 0) {
            Log.i(k26.m(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
          }
          break;
        }
        default:
          break;
      }
      j6cVar.g(appUserId, appInBackground, new qy5(onFetchSuccess, origin, (byte) 0), new qy5(onFetchError, origin, (byte) 1));
      return;
    }
    e15 intent = e15.DEBUG;
    d5 cachedMessage = new d5(intent, (byte) 29);
    int[] switchMap = m15.$SwitchMap$unnamed$e15;
    switch (switchMap[intent.ordinal()]) {
      case 1:
      case 5:
      case 8:
      case 9: {
        g15 level = g15.DEBUG;
        if (th1.a.compareTo(level) <= 0) {
          Log.d(k26.m(level, new StringBuilder("[Purchases] - ")), (String) cachedMessage.invoke());
        }
        break;
      }
      case 2:
      case 6:
      case 12:
      case 14: {
        Log.e("[Purchases] - ERROR", (String) cachedMessage.invoke());
        break;
      }
      case 3:
      case 10:
      case 11:
      case 13: {
        g15 level = g15.WARN;
        if (th1.a.compareTo(level) <= 0) {
          Log.w(k26.m(level, new StringBuilder("[Purchases] - ")), (String) cachedMessage.invoke());
        }
        break;
      }
      case 4:
      case 7: {
        g15 level = g15.INFO;
        if (th1.a.compareTo(level) <= 0) {
          Log.i(k26.m(level, new StringBuilder("[Purchases] - ")), (String) cachedMessage.invoke());
        }
        break;
      }
      default:
        break;
    }
    // With cached info, the cache decides staleness for the current foreground or background
    // state, the result is recorded as STALE or VALID, and the cached value is delivered through
    // an xl0 posted on j6cVar.b.
    boolean stale = cache.z(appInBackground);
    j6cVar.o(date, stale ? fe2.STALE : fe2.VALID, null, null, null);
    ((u9a) j6cVar.b).b(new xl0(j6cVar, errorCallback, cachedInfo, (byte) 5));
    // A stale cache triggers a fetch with null callbacks, so this call's caller receives only the
    // cached value.
    if (stale) {
      xx1 staleMessage = new xx1(intent, appInBackground, (byte) 2);
      switch (switchMap[intent.ordinal()]) {
        case 1:
        case 5:
        case 8:
        case 9: {
          g15 level = g15.DEBUG;
          if (th1.a.compareTo(level) <= 0) {
            Log.d(k26.m(level, new StringBuilder("[Purchases] - ")), (String) staleMessage.invoke());
          }
          break;
        }
        case 2:
        case 6:
        case 12:
        case 14: {
          Log.e("[Purchases] - ERROR", (String) staleMessage.invoke());
          break;
        }
        case 3:
        case 10:
        case 11:
        case 13: {
          g15 level = g15.WARN;
          if (th1.a.compareTo(level) <= 0) {
            Log.w(k26.m(level, new StringBuilder("[Purchases] - ")), (String) staleMessage.invoke());
          }
          break;
        }
        case 4:
        case 7: {
          g15 level = g15.INFO;
          if (th1.a.compareTo(level) <= 0) {
            Log.i(k26.m(level, new StringBuilder("[Purchases] - ")), (String) staleMessage.invoke());
          }
          break;
        }
        default:
          break;
      }
      j6cVar.g(appUserId, appInBackground, null, null);
    }
  }

  public static String performanceConsoleUrl(String projectId, String appId) {
    // Passes the fixed console prefix, projectId, the performance path and appId to mc1.m in that
    // order.
    return mc1.m("https://console.firebase.google.com/project/", projectId, "/performance/app/android:", appId);
  }

  /**
   * Synchronized on the class, so the flag test and setup run for one caller at a time; a second
   * caller waits and then finds isRendererInitialized already true.
   */
  public static synchronized int initializeRenderer(Context context) {
    ib1.y(context, "Context is null");
    Log.d("ta5", "preferredRenderer: ".concat("null"));
    if (!isRendererInitialized) {
      nwc creator;
      try {
        creator = mi9.h(context);
      } catch (xq3 e) {
        // A failure from mi9.h returns its code e.a without setting the flag, so a later call
        // retries from the start.
        return e.a;
      }
      try {
        // The api is stored in que.k on every successful setup, while gc4.v is set only the first
        // time; a RemoteException here is rethrown as w20 and also leaves the flag unset.
        elb api = creator.M1();
        ib1.x(api);
        que.k = api;
        ire delegate = creator.O1();
        if (gc4.v == null) {
          ib1.y(delegate, "delegate must not be null");
          gc4.v = delegate;
        }
      } catch (RemoteException e) {
        throw new w20(e, (byte) 13);
      }
      // The flag is set before the renderer query, so failures in the block below are only logged
      // and never cause setup to repeat.
      isRendererInitialized = true;
      try {
        // The reply to call code 9 is read as one int and the parcel recycled; only 2 changes
        // rendererType, any other value keeps the one already stored.
        Parcel reply = creator.A0(9, creator.D1());
        int type = reply.readInt();
        reply.recycle();
        if (type == 2) {
          rendererType = 2;
        }
        vx5 wrappedContext = new vx5(context);
        // Call code 10 sends the context wrapped in a vx5 followed by an int 0.
        Parcel data = creator.D1();
        c5c.d(data, wrappedContext);
        data.writeInt(0);
        creator.G1(10, data);
      } catch (RemoteException e) {
        Log.e("ta5", "Failed to retrieve renderer type or log initialization.", e);
      }
      int loaded = rendererType;
      Log.d("ta5", "loadedRenderer: ".concat(loaded != 1 ? loaded != 2 ? "null" : "LATEST" : "LEGACY"));
    }
    // 0 is returned both after a successful setup and when setup had already run.
    return 0;
  }

  public static final ul4 asKClass(km4 km4Var) {
    // Casts to lm4 and returns its classifier when it is a ul4; otherwise f73.f is called with the
    // classifier and a message, and null is returned if that call returns.
    ul4 classifier = ((lm4) km4Var).b();
    if (classifier instanceof ul4) {
      return (ul4) classifier;
    }
    f73.f(classifier, "Only KClass supported as classifier, got ");
    return null;
  }
}
