/*
 * Groups static helpers: Bundle readers that fail on missing values, converters between sync,
 * font, photo and JSON types, a channel factory, a view-tree walk for a composition root, a
 * COLLADA mesh writer, and UI functions driven by a pm3 composer. The three visibility entry
 * points fill in default enter and exit specs, build a transition, and pass it through
 * AnimatedEnterExitLayout to AnimatedEnterExitContent. That last one calls resolveTransitionState
 * and keeps state through createMutableState and rememberUpdatedState. ResetPasswordScreen calls
 * ResetPasswordContent and StatusBadge, and ErrorToastHost calls ErrorToastEffect. Each
 * composer-driven function opens with composer.Z, remembers values through composer.L and
 * composer.i0 against the sentinel ig1.a, and ends by attaching a restart object to the scope from
 * composer.r.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alreno.arplan.R;
import com.alreno.arplan.data.model.SyncStatus;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Abstract only because of getSyncStore; every field and every other method is static, so the
 * helpers are called on the class itself.
 */
public abstract class LazyUtils {
    public static final int FLAG_NONE = 0;
    public static final int NO_FLAGS = 0;

    public static final SpacingSpec DEFAULT_KEY = new SpacingSpec((byte) 29);
    public static final ShapeSpec DEFAULT_EXTRA = new ShapeSpec((byte) 21);
    public static final Object LOCK = new Object();
    public static final f93 UNIT_CALLBACK = new f93((byte) 1);
    public static final ke1 ENTER_LAMBDA = new ke1(-88961063, false, new xe1((byte) 7));
    public static final ke1 EXIT_LAMBDA = new ke1(-1670076406, false, new xe1((byte) 8));

    /**
     * The only abstract member; a subclass supplies the zk7 store, and no static helper here can
     * reach it.
     */
    public abstract zk7 getSyncStore();

    /**
     * Returns the parcelable list stored under str and fails rather than return null. The item
     * class for the typed lookup is jc5.z applied to ee7.a(Bundle.class). API 34 and newer take
     * the a4.c path with that class, and older releases use the untyped
     * Bundle.getParcelableArrayList. Unlike the string and int readers, str is not null-checked
     * before the bundle is read.
     */
    public static final ArrayList requireParcelableArrayList(String str, Bundle bundle) {
        ArrayList list;
        Class itemClass = jc5.z(ee7.a(Bundle.class));
        if (Build.VERSION.SDK_INT >= 34) {
            list = a4.c(bundle, str, itemClass);
        } else {
            list = bundle.getParcelableArrayList(str);
        }
        if (list != null) {
            return list;
        }
        // A missing key and a key mapped to null both end here. y12.y receives the key, and if it
        // returns, throw null raises a NullPointerException, so no null is ever returned; the
        // other require readers end the same way.
        y12.y(str);
        throw null;
    }

    /**
     * Bundle.getString yields null for an absent key, for a stored null, and for a value of
     * another type, and all three take the y12.y failure path.
     */
    public static final String requireString(String str, Bundle bundle) {
        // A null key throws NullPointerException here, before the bundle is touched;
        // requireStringArray, requireInt and isNullBundleValue open the same way.
        str.getClass();
        String string = bundle.getString(str);
        if (string != null) {
            return string;
        }
        y12.y(str);
        throw null;
    }

    public static final String[] requireStringArray(String str, Bundle bundle) {
        str.getClass();
        String[] stringArray = bundle.getStringArray(str);
        // Only null fails; an empty array is a valid result and is returned as is.
        if (stringArray != null) {
            return stringArray;
        }
        y12.y(str);
        throw null;
    }

    public static final int requireInt(String str, Bundle bundle) {
        str.getClass();
        // MIN_VALUE acts as a first sentinel. A stored MIN_VALUE is told apart from a missing key
        // by reading again with MAX_VALUE as the default: a stored value comes back unchanged,
        // while an absent key, or a non-int value for which getInt returns the default, gives
        // MAX_VALUE and fails. For example, a stored 5 returns after one read, and an absent key
        // reads MIN_VALUE, then MAX_VALUE, and fails.
        int i = bundle.getInt(str, Integer.MIN_VALUE);
        if (i == Integer.MIN_VALUE && bundle.getInt(str, Integer.MAX_VALUE) == Integer.MAX_VALUE) {
            y12.y(str);
            throw null;
        }
        return i;
    }

    public static final Bundle requireBundle(String str, Bundle bundle) {
        // There is no null check on str here. getBundle returns null for a missing key, for a
        // stored null, or for a value that is not a Bundle, and each of those fails.
        Bundle result = bundle.getBundle(str);
        if (result != null) {
            return result;
        }
        y12.y(str);
        throw null;
    }

    /**
     * True only for a key that is present and mapped to null. An absent key gives false through
     * containsKey, and so does any non-null value, so an explicit null is told apart from a
     * missing entry.
     */
    public static final boolean isNullBundleValue(String str, Bundle bundle) {
        str.getClass();
        return bundle.containsKey(str) && bundle.get(str) == null;
    }

    /**
     * Subtracts padding from a frame length: i is the length, i2 the flags and i3 the padding
     * count. When flag bit 8 is set, one byte is taken off i before the padding is subtracted. For
     * example, i=10, i2=8 and i3=3 give i4=9 and a result of 6, and with i2=0 the result is 7.
     */
    public static int readPaddedLength(int i, int i2, int i3) {
        int i4 = i;
        if ((i2 & 8) != 0) {
            i4--;
        }
        // Padding equal to what remains is allowed and yields 0, as with i=4, i2=8 and i3=3.
        if (i3 <= i4) {
            return i4 - i3;
        }
        // Larger padding is reported: i19.k builds the message from both numbers and the two text
        // pieces, and f73.g receives it. If that call returns, the method yields 0.
        f73.g(i19.k(i3, i4, "PROTOCOL_ERROR padding ", " > remaining length "));
        return 0;
    }

    /**
     * Builds a fresh nc6 holding obj under the fixed policy ha7.y. Callers cast the result to kn5
     * and use getValue and setValue on it.
     */
    public static nc6 createMutableState(Object obj) {
        ha7 policy = ha7.y;
        return new nc6(obj, policy);
    }

    /**
     * Appends one sa6 to modifier through q, built from painter, the fixed alignment ha7.f, scale,
     * an alpha and colorFilter. Bit 16 of i marks alpha as defaulted, so i=16 gives 1.0 whatever f
     * is and i=0 passes f through; other bits of i are ignored.
     */
    public static ni5 applyGraphicsTransform(ni5 modifier, ra6 painter, ln1 scale, float f, lm0 colorFilter, int i) {
        al0 alignment = ha7.f;
        float alpha = (i & 16) != 0 ? 1.0f : f;
        return modifier.q(new sa6(painter, alignment, scale, alpha, colorFilter));
    }

    /**
     * Keeps one state object per composer position. On the first pass composer.L returns the
     * sentinel ig1.a, so a state is built and stored with i0, and later passes read the same
     * object back. setValue runs on every pass, so the state holds the latest value while its
     * identity stays fixed.
     */
    public static final kn5 rememberUpdatedState(Object value, pm3 composer) {
        Object remembered = composer.L();
        if (remembered == ig1.a) {
            remembered = createMutableState(value);
            composer.i0(remembered);
        }
        kn5 state = (kn5) remembered;
        state.setValue(value);
        return state;
    }

    /**
     * Classifies target as Visible, PostExit or PreEnter. The result is Visible whenever
     * visible(target) is true. Otherwise it is PostExit if the content has been visible, and
     * PreEnter if not. While transition.g() is true, "has been visible" is judged from the current
     * state N0() alone; otherwise a flag remembered across passes decides.
     */
    public static final wv2 resolveTransitionState(bj9 transition, yk3 visible, Object target, pm3 composer) {
        // The V group opened here is closed by the last p(false), and each branch opens and closes
        // its own X group, so the groups stay balanced whichever branch runs.
        composer.V(-422486745, transition);
        boolean seeking = transition.g();
        ihe currentState = transition.a;
        wv2 result = wv2.PreEnter;
        if (seeking) {
            composer.X(-212166497);
            composer.p(false);
            if ((Boolean) visible.invoke(target)) {
                result = wv2.Visible;
            } else if ((Boolean) visible.invoke(currentState.N0())) {
                result = wv2.PostExit;
            }
        } else {
            composer.X(-211892364);
            // hasBeenVisible lives in this call's composer position and is only ever set to TRUE
            // here. Once the current state has been visible, a hidden target keeps classifying as
            // PostExit rather than PreEnter.
            Object remembered = composer.L();
            if (remembered == ig1.a) {
                remembered = createMutableState(Boolean.FALSE);
                composer.i0(remembered);
            }
            kn5 hasBeenVisible = (kn5) remembered;
            if ((Boolean) visible.invoke(currentState.N0())) {
                hasBeenVisible.setValue(Boolean.TRUE);
            }
            if ((Boolean) visible.invoke(target)) {
                result = wv2.Visible;
            } else if ((Boolean) hasBeenVisible.getValue()) {
                result = wv2.PostExit;
            }
            composer.p(false);
        }
        composer.p(false);
        return result;
    }

    /**
     * Maps by ordinal, not by name: 0 gives SYNCED, and 1 and 2 both give NOT_SYNCED. Any other
     * ordinal calls yx2.h and yields null if that returns. Reordering or inserting SyncState
     * constants changes the result.
     */
    public static final SyncStatus toSyncStatus(SyncState syncState) {
        int ordinal = syncState.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 2) {
                yx2.h();
                return null;
            }
            return SyncStatus.NOT_SYNCED;
        }
        return SyncStatus.SYNCED;
    }

    /**
     * Checks the font's fields in a fixed order, url, hash, family, weight, style, and stops at
     * the first failure, returning a uk7 whose message names the font. Only when every check
     * passes does it return a wk7 around an xk2 built from the five values. A font with an empty
     * url and a null weight is reported for its url only.
     */
    public static final xk7 toDownloadableFont(op9 font) {
        String str;
        font.getClass();
        jh3 style = font.f;
        Integer weight = font.e;
        String family = font.d;
        String hash = font.c;
        String name = font.a;
        String url = font.b;
        // Each string field fails when it is null or when fu8.t0 returns true for it; weight and
        // style fail only on null.
        if (url == null || fu8.t0(url)) {
            str = mc1.l("Font URL is empty for ", name, ". Cannot download font. Please try to re-upload your font in the RevenueCat dashboard.");
        } else if (hash == null || fu8.t0(hash)) {
            str = mc1.l("Font hash is empty for ", name, ". Cannot validate downloaded font. Please try to re-upload your font in the RevenueCat dashboard.");
        } else if (family == null || fu8.t0(family)) {
            str = mc1.l("Font family is empty for ", name, ". Cannot download font. Please try to re-upload your font in the RevenueCat dashboard.");
        } else if (weight == null) {
            str = mc1.l("Font weight is null for ", name, ". Cannot download font. Please try to re-upload your font in the RevenueCat dashboard.");
        } else if (style == null) {
            str = mc1.l("Font style is null for ", name, ". Cannot download font. Please try to re-upload your font in the RevenueCat dashboard.");
        } else {
            str = null;
        }
        if (str != null) {
            return new uk7(str);
        }
        url.getClass();
        hash.getClass();
        family.getClass();
        weight.getClass();
        int intValue = weight;
        style.getClass();
        return new wk7(new xk2(url, hash, family, intValue, style));
    }

    /**
     * Builds a map through va5.V from (attribute, position) pairs, one per usable entry, in list
     * order. The position is field a of the six kinds that carry one, and sc8 and rc8 get none. An
     * entry with no position or no attribute is skipped. An entry of a kind not tested here calls
     * yx2.h and makes the whole method return null.
     */
    public static final Map toPhotoAttributes(AbstractList list) {
        Object attribute;
        ArrayList list2 = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            yc8 entry = (yc8) it.next();
            entry.getClass();
            Integer position;
            if (entry instanceof uc8) {
                position = ((uc8) entry).a;
            } else if (entry instanceof tc8) {
                position = ((tc8) entry).a;
            } else if (entry instanceof wc8) {
                position = ((wc8) entry).a;
            } else if (entry instanceof xc8) {
                position = ((xc8) entry).a;
            } else if (entry instanceof vc8) {
                position = ((vc8) entry).a;
            } else if (entry instanceof qc8) {
                position = ((qc8) entry).a;
            } else if (!(entry instanceof sc8) && !(entry instanceof rc8)) {
                yx2.h();
                return null;
            } else {
                position = null;
            }
            // Attribute rules by kind: uc8 always maps to ed8.a, and tc8 maps to dd8.a only when
            // its c is null. wc8 and xc8 wrap their b in gd8 and hd8. vc8 wraps b in fd8 only when
            // its d is null.
            if (position != null) {
                if (entry instanceof sc8) {
                    attribute = cd8.a;
                } else if (entry instanceof rc8) {
                    attribute = bd8.a;
                } else if (entry instanceof uc8) {
                    attribute = ed8.a;
                } else if (entry instanceof tc8) {
                    attribute = ((tc8) entry).c == null ? dd8.a : null;
                } else if (entry instanceof wc8) {
                    attribute = new gd8(((wc8) entry).b);
                } else if (entry instanceof xc8) {
                    attribute = new hd8(((xc8) entry).b);
                } else if (entry instanceof vc8) {
                    vc8 item = (vc8) entry;
                    attribute = item.d == null ? new fd8(item.b) : null;
                } else {
                    if (!(entry instanceof qc8)) {
                        yx2.h();
                        return null;
                    }
                    // For qc8 the number is mu8.h0 applied to fu8.H0(c, "attached_photos_", ""). A
                    // null from mu8.h0 leaves the entry without an attribute, so it is skipped.
                    Number index = mu8.h0(fu8.H0(((qc8) entry).c, "attached_photos_", ""));
                    attribute = index != null ? new ad8(index.intValue()) : null;
                }
            } else {
                attribute = null;
            }
            ua6 pair = attribute != null ? new ua6(attribute, position) : null;
            if (pair != null) {
                list2.add(pair);
            }
        }
        return va5.V(list2);
    }

    /**
     * A purely positional copy: the record's fields a through g go, in that order, to the seven
     * constructor arguments, so both types must list their values in the same order.
     */
    public static final AddressSelectScreenRoute toUserInfo(ProjectInfoRecord tn) {
        return new AddressSelectScreenRoute(tn.a, tn.b, tn.c, tn.d, tn.e, tn.f, tn.g);
    }

    /**
     * Matches by constant, SYNCED to SYNCED and NOT_SYNCED to NOT_SYNCED. A null argument throws
     * at getClass before the switch, and any other constant calls yx2.h and yields null if that
     * returns.
     */
    public static final SyncState toModelSyncState(SyncStatus syncStatus) {
        syncStatus.getClass();
        switch (syncStatus) {
            case SYNCED:
                return SyncState.SYNCED;
            case NOT_SYNCED:
                return SyncState.NOT_SYNCED;
            default:
                yx2.h();
                return null;
        }
    }

    /**
     * Rewrites each 3-bit group of i (bits 0-2, 3-5 and so on) on its own. The lowest bit is kept,
     * the middle bit becomes middle OR top, and the top bit becomes middle AND top. So a group
     * holding 4 becomes 2 and 5 becomes 3, while 0, 1, 2, 3, 6 and 7 stay as they are; bit 31
     * passes through unchanged.
     */
    public static final int spreadBits(int i) {
        int low = 0x12492492 & i;
        int high = 0x24924924 & i;
        // low holds the middle bits (positions 1, 4, ..., 28) and high the top bits (2, 5, ...,
        // 29). For i=36 (groups 4 and 4), low=0 and high=36, so high>>1 gives 18 and the result is
        // 18 (groups 2 and 2). For i=6, low=2 and high=4, which gives 2 and 4 back, so 6. high
        // never has bit 31, so the signed shift adds no stray bit.
        return (i & 0xc9249249) | ((high >> 1) | low) | ((low << 1) & high);
    }

    /**
     * Shows content while the transition's target or current state is visible, and animates it in
     * and out with enter and exit. A child transition over wv2 states follows the parent, and the
     * enter and exit specs to apply are kept in remembered state. Animations are built only for
     * the features those specs use, and a layout node wraps content. Content is left out when
     * nothing is visible and transition.g() and transition.d() are both false, or once the child
     * rests at PostExit with the dispose flag set.
     */
    public static final void AnimatedEnterExitContent(bj9 transition, yk3 visible, ni5 modifier, gw2 enter, j03 exit, ml3 shouldDispose, ke1 content, pm3 composer, int changed) {
        composer.Z(1912839215);
        int dirty;
        // Each parameter owns a 3-bit slot above bit 0: transition 0xe, visible 0x70, modifier
        // 0x380, enter 0x1c00, exit 0xe000, shouldDispose 0x70000 and content 0x1c00000. When a
        // slot's lower two bits are clear in changed, the composer is asked. If f or h returns
        // true, the slot's 4-weight bit is set (4, 32, 256, ...); if false, its 2-weight bit is
        // set (2, 16, 128, ...).
        if ((changed & 6) == 0) {
            dirty = (composer.f(transition) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.h(visible) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.f(modifier) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.f(enter) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.f(exit) ? 16384 : 8192;
        }
        // The 0x180000 bits are set unconditionally, and content's check uses the 0xc00000 bits,
        // giving 8388608 or 4194304.
        int dirty2 = ((0x30000 & changed) == 0 ? dirty | (composer.h(shouldDispose) ? 131072 : 65536) : dirty) | 0x180000;
        int dirty3 = (0xc00000 & changed) == 0 ? dirty2 | (composer.h(content) ? 8388608 : 4194304) : dirty2;
        // The flag passed to composer.O is false only when dirty3 under mask 0x492493 equals
        // 0x492492, that is, bit 0 is clear and the 2-weight bit (bits 1, 4, 7, ..., 22) is set in
        // all eight slots. When O returns false, R is called instead of the body.
        if (composer.O(dirty3 & 1, (0x492493 & dirty3) != 4793490)) {
            nc6 targetState = transition.d;
            ihe currentState = transition.a;
            // Only an empty X group is emitted when visible is false for both the target value and
            // the current state and transition.g() and transition.d() are both false.
            if (!(Boolean) visible.invoke(targetState.getValue()) && !(Boolean) visible.invoke(currentState.N0()) && !transition.g() && !transition.d()) {
                composer.X(-229362829);
                composer.p(false);
            } else {
                composer.X(-232386135);
                int transitionBits = dirty3 & 0xe;
                int initialBits = transitionBits | 0x30;
                int initialTransitionBits = initialBits & 0xe;
                // A slot counts as changed when it reads exactly 4, or when its bits XOR 6 exceed
                // 4 and composer.f(transition) is true. A slot of 2 gives 2^6=4, which is not
                // above 4, and 2&6 is not 4, so it is unchanged. A slot of 4 is changed outright,
                // and a slot of 0 gives 6 and defers to composer.f.
                boolean initialChanged = (initialTransitionBits ^ 6) > 4 && composer.f(transition) || (initialBits & 6) == 4;
                Object initial = composer.L();
                lt0 empty = ig1.a;
                // initial captures the current state the first time this position runs, or when
                // the transition counts as changed; later passes keep the captured value.
                if (initialChanged || initial == empty) {
                    initial = currentState.N0();
                    composer.i0(initial);
                }
                // While transition.g() is true, the live current state replaces the captured one
                // as the starting point.
                Object initialTarget = transition.g() ? currentState.N0() : initial;
                composer.X(1844425648);
                // Both calls share a group key but sit at different positions, so each keeps its
                // own hasBeenVisible flag.
                wv2 initialEnterExit = resolveTransitionState(transition, visible, initialTarget, composer);
                composer.p(false);
                Object targetValue = transition.d.getValue();
                composer.X(1844425648);
                wv2 targetEnterExit = resolveTransitionState(transition, visible, targetValue, composer);
                composer.p(false);
                int childBits = initialTransitionBits | 0xc00;
                int childTransitionBits = childBits & 0xe ^ 6;
                boolean childChanged = childTransitionBits > 4 && composer.f(transition) || (childBits & 6) == 4;
                Object childObj = composer.L();
                if (childChanged || childObj == empty) {
                    // The child transition starts in initialEnterExit, is given the parent, and is
                    // labelled with the parent's c followed by " > EnterExitTransition".
                    childObj = new bj9(new mn5(initialEnterExit), transition, mc1.p(new StringBuilder(), transition.c, " > EnterExitTransition"));
                    composer.i0(childObj);
                }
                bj9 childTransition = (bj9) childObj;
                // ti9 links parent and child. It is rebuilt when the transition counts as changed
                // or when composer.f reports the child as changed, and ib1.b receives both.
                boolean syncChanged = (childTransitionBits > 4 && composer.f(transition) || (childBits & 6) == 4) | composer.f(childTransition);
                Object syncObj = composer.L();
                if (syncChanged || syncObj == empty) {
                    syncObj = new ti9(transition, childTransition, false, (byte) 3);
                    composer.i0(syncObj);
                }
                ib1.b(childTransition, (yk3) syncObj, composer);
                // While the parent reports g() as true, the child gets both endpoints through k.
                // Otherwise only its target is set through p, and its field k is set to FALSE.
                if (transition.g()) {
                    childTransition.k(initialEnterExit, targetEnterExit);
                } else {
                    childTransition.p(targetEnterExit);
                    childTransition.k.setValue(Boolean.FALSE);
                }
                wl9 defaultSpec = bw2.a;
                boolean enterChanged = composer.f(childTransition);
                Object enterObj = composer.L();
                if (enterChanged || enterObj == empty) {
                    enterObj = createMutableState(enter);
                    composer.i0(enterObj);
                }
                kn5 enterState = (kn5) enterObj;
                ihe childCurrent = childTransition.a;
                ihe childCurrent2 = childTransition.a;
                nc6 childTarget = childTransition.d;
                Object childCurrentValue = childCurrent.N0();
                Object childTargetValue = childTarget.getValue();
                wv2 visibleState = wv2.Visible;
                // Enter spec rules: once the child rests in Visible (current equals target, and
                // both are Visible), the stored spec is reset, to enter while seeking and to gw2.b
                // otherwise. While the target is Visible but not yet reached, the stored spec is
                // combined with enter through a() on every such pass. In any other case it is left
                // alone.
                if (childCurrentValue == childTargetValue && childCurrent2.N0() == visibleState) {
                    if (childTransition.g()) {
                        enterState.setValue(enter);
                    } else {
                        enterState.setValue(gw2.b);
                    }
                } else if (childTarget.getValue() == visibleState) {
                    enterState.setValue(((gw2) enterState.getValue()).a(enter));
                }
                gw2 enterValue = (gw2) enterState.getValue();
                boolean exitChanged = composer.f(childTransition);
                Object exitObj = composer.L();
                if (exitChanged || exitObj == empty) {
                    exitObj = createMutableState(exit);
                    composer.i0(exitObj);
                }
                kn5 exitState = (kn5) exitObj;
                // The exit spec mirrors this. It is reset to exit or j03.b when resting in
                // Visible, combined with exit through a() whenever the target is not Visible, and
                // otherwise left unchanged.
                if (childCurrent2.N0() == childTarget.getValue() && childCurrent2.N0() == visibleState) {
                    if (childTransition.g()) {
                        exitState.setValue(exit);
                    } else {
                        exitState.setValue(j03.b);
                    }
                } else if (childTarget.getValue() != visibleState) {
                    exitState.setValue(((j03) exitState.getValue()).a(exit));
                }
                j03 exitValue = (j03) exitState.getValue();
                // disposeState always holds the latest shouldDispose with a fixed identity, so the
                // o0 block built from it is rebuilt only when the child or that state object
                // changes, not when the lambda alone does.
                kn5 disposeState = rememberUpdatedState(shouldDispose, composer);
                // Evaluated on every pass, but used only as the starting value of disposedState
                // when that state is first created.
                Object disposeInitial = shouldDispose.invoke(childCurrent2.N0(), childTarget.getValue());
                boolean disposeChanged = composer.f(childTransition) | composer.f(disposeState);
                Object disposeBlockObj = composer.L();
                if (disposeChanged || disposeBlockObj == empty) {
                    disposeBlockObj = new o0(childTransition, disposeState, null, (byte) 5);
                    composer.i0(disposeBlockObj);
                }
                ml3 disposeBlock = (ml3) disposeBlockObj;
                Object disposedObj = composer.L();
                if (disposedObj == empty) {
                    disposedObj = createMutableState(disposeInitial);
                    composer.i0(disposedObj);
                }
                kn5 disposedState = (kn5) disposedObj;
                boolean effectChanged = composer.h(disposeBlock);
                Object effectObj = composer.L();
                if (effectChanged || effectObj == empty) {
                    // zk8 pairs the dispose block with disposedState. It is rebuilt when
                    // composer.h reports disposeBlock changed, and ib1.e receives it with the key
                    // nr9.a.
                    effectObj = new zk8(disposeBlock, disposedState, null, (byte) 0);
                    composer.i0(effectObj);
                }
                ib1.e((ml3) effectObj, composer, nr9.a);
                Object childCurrentNow = childCurrent2.N0();
                wv2 postExit = wv2.PostExit;
                // Content is left out only when the child's current and target states are both
                // PostExit and disposedState holds TRUE; at PostExit with the flag false the node
                // is still emitted.
                if (childCurrentNow == postExit && childTarget.getValue() == postExit && (Boolean) disposedState.getValue()) {
                    composer.X(-229368781);
                    composer.p(false);
                } else {
                    composer.X(-230699766);
                    // scope, the op later given to the measure policy and to content, is rebuilt
                    // only when the transition slot reads exactly 4.
                    boolean scopeChanged = transitionBits == 4;
                    Object scopeObj = composer.L();
                    if (scopeChanged || scopeObj == empty) {
                        scopeObj = new op();
                        composer.i0(scopeObj);
                    }
                    op scope = (op) scopeObj;
                    wl9 offsetConverter = gc4.n;
                    Object clipObj = composer.L();
                    if (clipObj == empty) {
                        clipObj = eh1.x;
                        composer.i0(clipObj);
                    }
                    wk3 clipProvider = (wk3) clipObj;
                    composer.X(-167964673);
                    composer.p(false);
                    composer.X(-167961890);
                    composer.p(false);
                    cj9 enterData = enterValue.a;
                    cj9 exitData = exitValue.a;
                    yi8 enterSlide = enterData.b;
                    sy0 enterSize = enterData.c;
                    // Each built-in animation exists only if the enter or exit data sets its
                    // field: b for slide, c for size change, and, further down, a for alpha and d
                    // for scale. When neither spec sets c, there is no size or offset animation
                    // and noSizeChange is true.
                    boolean hasSlide = !(enterSlide == null && exitData.b == null);
                    boolean hasSizeChange = !(enterSize == null && exitData.c == null);
                    vi9 slideAnimation;
                    if (hasSlide) {
                        composer.X(-911488127);
                        Object label = composer.L();
                        if (label == empty) {
                            // Each label string is remembered once. nv1.x receives
                            // childTransition, a gc4 converter, the label and flags 384.
                            label = "Built-in slide";
                            composer.i0("Built-in slide");
                        }
                        slideAnimation = nv1.x(childTransition, offsetConverter, (String) label, composer, 384, 0);
                        composer.p(false);
                    } else {
                        composer.X(-911382324);
                        composer.p(false);
                        slideAnimation = null;
                    }
                    vi9 sizeAnimation;
                    if (hasSizeChange) {
                        composer.X(-911290533);
                        wl9 sizeConverter = gc4.o;
                        Object label = composer.L();
                        if (label == empty) {
                            label = "Built-in shrink/expand";
                            composer.i0("Built-in shrink/expand");
                        }
                        sizeAnimation = nv1.x(childTransition, sizeConverter, (String) label, composer, 384, 0);
                        composer.p(false);
                    } else {
                        composer.X(-911179709);
                        composer.p(false);
                        sizeAnimation = null;
                    }
                    vi9 offsetAnimation;
                    // The offset animation depends on hasSizeChange, not hasSlide, and uses the
                    // same gc4.n converter as the slide.
                    if (hasSizeChange) {
                        composer.X(-911106083);
                        Object label = composer.L();
                        if (label == empty) {
                            label = "Built-in InterruptionHandlingOffset";
                            composer.i0("Built-in InterruptionHandlingOffset");
                        }
                        offsetAnimation = nv1.x(childTransition, offsetConverter, (String) label, composer, 384, 0);
                        composer.p(false);
                    } else {
                        composer.X(-910935677);
                        composer.p(false);
                        offsetAnimation = null;
                    }
                    boolean noSizeChange = !hasSizeChange;
                    float[] identityMatrix = r81.a;
                    composer.X(-910130296);
                    composer.p(false);
                    wl9 floatConverter = gc4.h;
                    boolean hasAlpha = !(enterData.a == null && exitData.a == null);
                    boolean hasScale = !(enterData.d == null && exitData.d == null);
                    vi9 alphaAnimation;
                    if (hasAlpha) {
                        composer.X(-703879421);
                        Object label = composer.L();
                        if (label == empty) {
                            label = "Built-in alpha";
                            composer.i0("Built-in alpha");
                        }
                        alphaAnimation = nv1.x(childTransition, floatConverter, (String) label, composer, 384, 0);
                        composer.p(false);
                    } else {
                        composer.X(-703709976);
                        composer.p(false);
                        alphaAnimation = null;
                    }
                    vi9 scaleAnimation;
                    if (hasScale) {
                        composer.X(-703642333);
                        Object label = composer.L();
                        if (label == empty) {
                            label = "Built-in scale";
                            composer.i0("Built-in scale");
                        }
                        scaleAnimation = nv1.x(childTransition, floatConverter, (String) label, composer, 384, 0);
                        composer.p(false);
                    } else {
                        composer.X(-703472888);
                        composer.p(false);
                        scaleAnimation = null;
                    }
                    vi9 originAnimation;
                    if (hasScale) {
                        composer.X(-703395232);
                        // The transform-origin animation uses bw2.a as its converter and a literal
                        // label, and it exists only when scale is involved.
                        originAnimation = nv1.x(childTransition, bw2.a, "TransformOriginInterruptionHandling", composer, 384, 0);
                        composer.p(false);
                    } else {
                        composer.X(-703222904);
                        composer.p(false);
                        originAnimation = null;
                    }
                    // yv2 is rebuilt when any of its six inputs is reported changed; the
                    // non-short-circuit | makes the composer check every one on every pass.
                    boolean layerChanged = composer.h(alphaAnimation) | composer.f(enterValue) | composer.f(exitValue) | composer.h(scaleAnimation) | composer.f(childTransition) | composer.h(originAnimation);
                    Object layerObj = composer.L();
                    if (layerChanged || layerObj == empty) {
                        layerObj = new yv2(alphaAnimation, scaleAnimation, childTransition, enterValue, exitValue, originAnimation);
                        composer.i0(layerObj);
                    }
                    yv2 graphicsLayer = (yv2) layerObj;
                    boolean clipChanged = composer.g(noSizeChange) | composer.f(clipProvider);
                    Object clipBlockObj = composer.L();
                    if (clipChanged || clipBlockObj == empty) {
                        clipBlockObj = new aw2(clipProvider, (byte) 0, noSizeChange);
                        composer.i0(clipBlockObj);
                    }
                    yk3 clipBlock = (yk3) clipBlockObj;
                    ki5 base = ki5.a;
                    // The chain runs in this order: d36.C applies clipBlock to base, then the xv2
                    // element with the size, offset and slide animations, both specs, clipProvider
                    // and the layer, then base again. The caller's modifier goes in front of all
                    // of it.
                    ni5 enterExitModifier = d36.C(base, clipBlock).q(new xv2(childTransition, sizeAnimation, offsetAnimation, slideAnimation, enterValue, exitValue, clipProvider, graphicsLayer)).q(base);
                    composer.X(-7404393);
                    composer.p(false);
                    ni5 combined = modifier.q(enterExitModifier.q(base));
                    Object policyObj = composer.L();
                    if (policyObj == empty) {
                        policyObj = new dp(scope);
                        composer.i0(policyObj);
                    }
                    dp measurePolicy = (dp) policyObj;
                    // Emits the layout node. The hash of composer.T, the current locals and the
                    // modifier returned by y12.C are captured first. After b0, the node is created
                    // through k(factory) when composer.S is true, and l0 is called otherwise. The
                    // setters then store the policy, locals, hash and modifier, and content runs
                    // inside until p(true) closes the node.
                    int hashCode = Long.hashCode(composer.T);
                    ml6 locals = composer.l();
                    ni5 materialized = y12.C(composer, combined);
                    cg1.K6.getClass();
                    eh1 factory = bg1.b;
                    composer.b0();
                    if (composer.S) {
                        composer.k(factory);
                    } else {
                        composer.l0();
                    }
                    db9.d(bg1.e, composer, measurePolicy);
                    db9.d(bg1.d, composer, locals);
                    db9.b(composer, hashCode, bg1.f);
                    db9.c(composer, bg1.g);
                    db9.d(bg1.c, composer, materialized);
                    // content receives scope and its own flags; dirty3 >> 18 & 0x70 moves
                    // content's slot from bits 22-24 down to the 0x70 slot.
                    content.invoke(scope, composer, Integer.valueOf((dirty3 >> 18) & 0x70));
                    composer.p(true);
                    composer.p(false);
                }
                composer.p(false);
            }
        } else {
            composer.R();
        }
        // ip captures the original arguments and the caller's changed value, not dirty3, so a
        // rerun computes the flags afresh.
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new ip(transition, visible, modifier, enter, exit, shouldDispose, content, changed);
        }
    }

    /**
     * Visibility entry point with a z81 receiver. It fills in defaults, builds a Boolean
     * transition labelled "AnimatedVisibility" through nv1.Z, and passes it to
     * AnimatedEnterExitLayout with the remembered predicate xg.u. Bits 2, 4 and 8 of defaults mark
     * modifier, enter and exit as defaulted.
     */
    public static final void AnimatedVisibility(z81 columnScope, boolean visible, ni5 modifier, gw2 enter, j03 exit, String label, ke1 content, pm3 composer, int changed, int defaults) {
        composer.Z(1799879339);
        int dirty;
        // visible owns the 0x70 slot because 0xe belongs to the receiver. modifier, enter and exit
        // follow at 0x380, 0x1c00 and 0xe000, and content sits in 0x180000.
        if ((changed & 0x30) == 0) {
            dirty = (composer.g(visible) ? 32 : 16) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            // A defaulted parameter has its slot forced to 3 (0x180, 0xc00 or 0x6000), so the
            // composer is never asked about the placeholder argument.
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.f(modifier) ? 256 : 128;
        }
        int enterDefault = defaults & 4;
        gw2 usedEnter = enter;
        if (enterDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composer.f(enter) ? 2048 : 1024;
        }
        int exitDefault = defaults & 8;
        j03 usedExit = exit;
        if (exitDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composer.f(exit) ? 16384 : 8192;
        }
        int dirty2 = dirty | 0x30000;
        if ((0x180000 & changed) == 0) {
            dirty2 |= composer.h(content) ? 1048576 : 524288;
        }
        String usedLabel;
        ni5 usedModifier;
        // Equality with 599184 (0x92490) under mask 0x92491 means bit 0 is clear and the 2-weight
        // bit is set in the six slots from 0x70 upward; only then is the flag false.
        if (composer.O(dirty2 & 1, (0x92491 & dirty2) != 599184)) {
            if (modifierDefault != 0) {
                usedModifier = ki5.a;
            } else {
                usedModifier = modifier;
            }
            if (enterDefault != 0) {
                // The default enter is bw2.c(null, 3) combined through a() with bw2.b(null, 15).
                // The default exit is bw2.d(null, 3) combined with bw2.h(null, 15).
                usedEnter = bw2.c(null, 3).a(bw2.b(null, 15));
            }
            if (exitDefault != 0) {
                usedExit = bw2.d(null, 3).a(bw2.h(null, 15));
            }
            Boolean visibleValue = visible;
            int shifted = dirty2 >> 3;
            // dirty2 >> 3 & 0xe moves visible into slot 0, and dirty2 >> 12 & 0x70 moves the
            // 0x70000 slot into slot 1.
            bj9 transition = nv1.Z(visibleValue, "AnimatedVisibility", composer, shifted & 0xe | dirty2 >> 12 & 0x70, 0);
            Object predicate = composer.L();
            if (predicate == ig1.a) {
                predicate = xg.u;
                composer.i0(predicate);
            }
            // Slots are remapped for the callee. modifier, enter and exit keep 0x380, 0x1c00 and
            // 0xe000, the predicate's 0x30 is forced, and shifted & 0x70000 moves content from
            // 0x380000 to 0x70000.
            AnimatedEnterExitLayout(transition, (yk3) predicate, usedModifier, usedEnter, usedExit, content, composer, dirty2 & 0xe000 | (dirty2 & 0x380 | 0x30 | dirty2 & 0x1c00) | shifted & 0x70000);
            // When the body runs, the restart object gets the fixed label "AnimatedVisibility" and
            // the resolved modifier and specs; when it is skipped, it gets the arguments as
            // passed.
            usedLabel = "AnimatedVisibility";
        } else {
            composer.R();
            usedModifier = modifier;
            usedLabel = label;
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new mp(columnScope, visible, usedModifier, usedEnter, usedExit, usedLabel, content, changed, defaults);
        }
    }

    /**
     * Follows AnimatedVisibility's flow without a receiver. visible sits in slot 0xe, and bit 0x10
     * of defaults marks label as defaulted, falling back to "AnimatedVisibility". The default
     * specs pair a fade with a bw2.a or bw2.g step that uses alignment ha7.j and a spec from
     * ysd.n0.
     */
    public static final void AnimatedFadeVisibility(boolean visible, ni5 modifier, gw2 enter, j03 exit, String label, ke1 content, pm3 composer, int changed, int defaults) {
        al0 alignment = ha7.j;
        composer.Z(-1448730565);
        // visible is checked with the composer on every call, and enter and exit on every call
        // unless defaulted; modifier and label are checked only when their changed bits are clear.
        int dirty = (composer.g(visible) ? 4 : 2) | changed;
        int modifierDefault = defaults & 2;
        ni5 usedModifier = modifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composer.f(modifier) ? 32 : 16;
        }
        int enterDefault = defaults & 4;
        int dirty2;
        gw2 usedEnter = enter;
        if (enterDefault != 0) {
            dirty2 = dirty | 0x180;
        } else {
            dirty2 = dirty | (composer.f(enter) ? 256 : 128);
        }
        int exitDefault = defaults & 8;
        int dirty3;
        j03 usedExit = exit;
        if (exitDefault != 0) {
            dirty3 = dirty2 | 0xc00;
        } else {
            dirty3 = dirty2 | (composer.f(exit) ? 2048 : 1024);
        }
        int labelDefault = defaults & 0x10;
        String usedLabel = label;
        if (labelDefault != 0) {
            dirty3 |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty3 |= composer.f(label) ? 16384 : 8192;
        }
        // Equality with 74898 (0x12492) under 0x12493 needs bit 0 clear and bits 1, 4, 7, 10, 13
        // and 16 set, and bit 16 can come only from the caller's changed.
        if (composer.O(dirty3 & 1, (0x12493 & dirty3) != 74898)) {
            if (modifierDefault != 0) {
                usedModifier = ki5.a;
            }
            if (enterDefault != 0) {
                gw2 fadeIn = bw2.c(null, 3);
                Map typeConverters = u1a.a;
                // The default enter is bw2.c(null, 3) combined with bw2.a(ha7.j, spec, hw1.p). The
                // default exit below is bw2.g(ha7.j, spec, hw1.r) combined with bw2.d(null, 3), so
                // for exit the two parts come in the reverse order.
                usedEnter = fadeIn.a(bw2.a(alignment, ysd.n0(0.0f, 400.0f, new id4(4294967297L), 1), hw1.p));
            }
            if (exitDefault != 0) {
                wl9 defaultSpec = bw2.a;
                Map typeConverters = u1a.a;
                usedExit = bw2.g(alignment, ysd.n0(0.0f, 400.0f, new id4(4294967297L), 1), hw1.r).a(bw2.d(null, 3));
            }
            if (labelDefault != 0) {
                usedLabel = "AnimatedVisibility";
            }
            // dirty3 & 0xe keeps visible in slot 0, and dirty3 >> 9 & 0x70 moves the label slot
            // 0xe000 into slot 1.
            bj9 transition = nv1.Z(visible, usedLabel, composer, dirty3 & 0xe | dirty3 >> 9 & 0x70, 0);
            Object predicate = composer.L();
            if (predicate == ig1.a) {
                predicate = xg.s;
                composer.i0(predicate);
            }
            yk3 visiblePredicate = (yk3) predicate;
            // Shifting left by 3 moves modifier, enter and exit up one slot, to 0x380, 0x1c00 and
            // 0xe000, leaving room for the predicate's forced 0x30; content's 0x30000 is forced
            // too.
            int shifted = dirty3 << 3;
            AnimatedEnterExitLayout(transition, visiblePredicate, usedModifier, usedEnter, usedExit, content, composer, shifted & 0xe000 | (shifted & 0x380 | 0x30 | shifted & 0x1c00) | 0x30000);
        } else {
            composer.R();
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new kp(visible, usedModifier, usedEnter, usedExit, usedLabel, content, changed, defaults);
        }
    }

    /**
     * Follows the same flow with visible in slot 0x70. The default specs pair a fade with bw2.a
     * for enter and bw2.g for exit, each given an alignment, a ysd.n0 spec and a cd wrapping hw1.o
     * or hw1.q.
     */
    public static final void AnimatedExpandVisibility(boolean visible, ni5 modifier, gw2 enter, j03 exit, String label, ke1 content, pm3 composer, int changed, int defaults) {
        al0 fallbackAlignment = ha7.f;
        al0 sameAlignment = ha7.g;
        al0 matchAlignment = ha7.e;
        yk0 referenceAlignment = ha7.n;
        yk0 currentAlignment = ha7.p;
        composer.Z(234057107);
        int dirty = changed | (composer.g(visible) ? 32 : 16);
        int modifierDefault = defaults & 2;
        int dirty2;
        ni5 usedModifier = modifier;
        if (modifierDefault != 0) {
            dirty2 = dirty | 0x180;
        } else {
            dirty2 = dirty | (composer.f(modifier) ? 256 : 128);
        }
        int enterDefault = defaults & 4;
        int dirty3;
        gw2 usedEnter = enter;
        if (enterDefault != 0) {
            dirty3 = dirty2 | 0xc00;
        } else {
            dirty3 = dirty2 | (composer.f(enter) ? 2048 : 1024);
        }
        int exitDefault = defaults & 8;
        int dirty4;
        j03 usedExit = exit;
        if (exitDefault != 0) {
            dirty4 = dirty3 | 0x6000;
        } else {
            dirty4 = dirty3 | (composer.f(exit) ? 16384 : 8192);
        }
        int dirty5 = dirty4 | 0x30000;
        String usedLabel;
        if (composer.O(dirty5 & 1, (0x92491 & dirty5) != 599184)) {
            if (modifierDefault != 0) {
                usedModifier = ki5.a;
            }
            if (enterDefault != 0) {
                gw2 fadeIn = bw2.c(null, 3);
                Map typeConverters = u1a.a;
                zn8 spec = ysd.n0(0.0f, 400.0f, new id4(4294967297L), 1);
                hw1 initialSize = hw1.o;
                // The alignment is matchAlignment when zf4.j matches currentAlignment with
                // referenceAlignment. Otherwise it is sameAlignment when zf4.j(currentAlignment,
                // currentAlignment) holds, and fallbackAlignment if not.
                usedEnter = fadeIn.a(bw2.a(zf4.j(currentAlignment, referenceAlignment) ? matchAlignment : zf4.j(currentAlignment, currentAlignment) ? sameAlignment : fallbackAlignment, spec, new cd(initialSize, (byte) 6)));
            }
            if (exitDefault != 0) {
                j03 fadeOut = bw2.d(null, 3);
                Map typeConverters = u1a.a;
                zn8 spec = ysd.n0(0.0f, 400.0f, new id4(4294967297L), 1);
                hw1 targetSize = hw1.q;
                // The exit default makes the same choice, this time by overwriting matchAlignment
                // before passing it to bw2.g.
                if (!zf4.j(currentAlignment, referenceAlignment)) {
                    if (zf4.j(currentAlignment, currentAlignment)) {
                        matchAlignment = sameAlignment;
                    } else {
                        matchAlignment = fallbackAlignment;
                    }
                }
                usedExit = fadeOut.a(bw2.g(matchAlignment, spec, new cd(targetSize, (byte) 7)));
            }
            // dirty5 >> 3 & 0xe moves visible from 0x70 into slot 0, and 0x30 is forced for the
            // label slot.
            bj9 transition = nv1.Z(visible, "AnimatedVisibility", composer, dirty5 >> 3 & 0xe | 0x30, 0);
            Object predicate = composer.L();
            if (predicate == ig1.a) {
                predicate = xg.t;
                composer.i0(predicate);
            }
            // The slots already line up with the callee's, so modifier, enter and exit pass
            // unshifted, while the predicate's 0x30 and content's 0x30000 are forced.
            AnimatedEnterExitLayout(transition, (yk3) predicate, usedModifier, usedEnter, usedExit, content, composer, dirty5 & 0x380 | 0x30 | dirty5 & 0x1c00 | dirty5 & 0xe000 | 0x30000);
            usedLabel = "AnimatedVisibility";
        } else {
            composer.R();
            usedLabel = label;
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new lp(visible, usedModifier, usedEnter, usedExit, usedLabel, content, changed, defaults);
        }
    }

    /**
     * Attaches a tc layout step built from visible and transition to modifier through c28.v. It
     * then hands everything to AnimatedEnterExitContent with rn.q as shouldDispose. All six slots
     * are checked with the composer only when their changed bits are clear.
     */
    public static final void AnimatedEnterExitLayout(bj9 transition, yk3 visible, ni5 modifier, gw2 enter, j03 exit, ke1 content, pm3 composer, int changed) {
        composer.Z(1706321816);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.f(transition) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.h(visible) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.f(modifier) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.f(enter) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.f(exit) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= composer.h(content) ? 131072 : 65536;
        }
        if (composer.O(dirty & 1, (0x12493 & dirty) != 74898)) {
            int visibleBits = dirty & 0x70;
            int transitionBits = dirty & 0xe;
            // tc is rebuilt when visible's slot reads 32 or transition's reads 4; the single | on
            // booleans evaluates both sides.
            boolean layoutChanged = visibleBits == 32 | transitionBits == 4;
            Object layoutObj = composer.L();
            lt0 empty = ig1.a;
            if (layoutChanged || layoutObj == empty) {
                layoutObj = new tc(visible, transition, (byte) 1);
                composer.i0(layoutObj);
            }
            ni5 layoutModifier = c28.v(modifier, (ol3) layoutObj);
            Object disposeObj = composer.L();
            // rn.q is stored once, so AnimatedEnterExitContent always sees the same shouldDispose
            // object from this position.
            if (disposeObj == empty) {
                disposeObj = rn.q;
                composer.i0(disposeObj);
            }
            // transition and visible pass unchanged, enter and exit keep 0x1c00 and 0xe000, and
            // shouldDispose is forced to 0x30000. dirty << 6 & 0x1c00000 moves content from
            // 0x70000 to 0x1c00000. The modifier slot is left out because a new modifier is
            // passed.
            AnimatedEnterExitContent(transition, visible, layoutModifier, enter, exit, (ml3) disposeObj, content, composer, 0x30000 | transitionBits | visibleBits | dirty & 0x1c00 | 0xe000 & dirty | dirty << 6 & 0x1c00000);
        } else {
            composer.R();
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new to(transition, visible, modifier, enter, exit, content, changed);
        }
    }

    /**
     * Picks a channel type from capacity i and overflow policy lq0Value. Bit 1 of i2 defaults i to
     * 0, and bit 2 defaults the policy to SUSPEND. With SUSPEND each capacity yields a tq0, and
     * other policies yield an nj1. The exceptions are Integer.MAX_VALUE, which always gives
     * tq0(MAX_VALUE), and -1, which fails.
     */
    public static tq0 createChannel(int i, int i2, lq0 lq0Value) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        int overflowDefault = i2 & 2;
        lq0 suspend = lq0.SUSPEND;
        if (overflowDefault != 0) {
            lq0Value = suspend;
        }
        // Only -2, -1, 0 and MAX_VALUE are special; any other capacity, such as 10, gives tq0(10)
        // with SUSPEND and nj1(10, policy) otherwise.
        if (i != -2) {
            if (i != -1) {
                if (i != 0) {
                    if (i != Integer.MAX_VALUE) {
                        if (lq0Value == suspend) {
                            return new tq0(i);
                        }
                        return new nj1(i, lq0Value);
                    }
                    return new tq0(Integer.MAX_VALUE);
                }
                // Capacity 0 with a policy other than SUSPEND becomes nj1 with capacity 1, not 0.
                if (lq0Value == suspend) {
                    return new tq0(0);
                }
                return new nj1(1, lq0Value);
            }
            // Capacity -1, the CONFLATED case in the error text, becomes nj1(1, DROP_OLDEST) with
            // SUSPEND. Any other policy calls yx2.l and yields null if that returns.
            if (lq0Value == suspend) {
                lq0 dropOldest = lq0.DROP_OLDEST;
                return new nj1(1, dropOldest);
            }
            yx2.l("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        }
        // Capacity -2 with SUSPEND takes its size from uy0.b; with any other policy it becomes
        // nj1(1, policy).
        if (lq0Value == suspend) {
            Object obj = tq0.b;
            vy0.J6.getClass();
            int defaultCapacity = uy0.b;
            return new tq0(defaultCapacity);
        }
        return new nj1(1, lq0Value);
    }

    /**
     * Lays out a column padded by 16 and aligned with ha7.o, holding ResetPasswordContent, then
     * zf4.g with bq4(1.0f, true), then StatusBadge. StatusBadge's enabled flag is true when
     * state.b is a qj7, sj7 or tj7, and its loading flag when zf4.j matches state.b with rj7.r.
     */
    public static final void ResetPasswordScreen(ResetPasswordState state, yk3 onEvent, wk3 goBack, ni5 modifier, pm3 composer, int changed) {
        // A null state, onEvent or goBack throws NullPointerException before the composer is
        // touched; modifier is not checked.
        state.getClass();
        onEvent.getClass();
        goBack.getClass();
        composer.Z(-398394392);
        // All four slots are checked with the composer on every call. changed is only ORed in, so
        // the caller's bits can add to the flags but never remove a check.
        int dirty = changed | (composer.f(state) ? 4 : 2) | (composer.h(onEvent) ? 32 : 16) | (composer.h(goBack) ? 256 : 128) | (composer.f(modifier) ? 2048 : 1024);
        if (composer.O(dirty & 1, (dirty & 0x493) != 1170)) {
            ni5 paddedModifier = nv1.J(jc5.H(klb.J(modifier, klb.G(composer))), 16.0f);
            yk0 alignment = ha7.o;
            y81 columnPolicy = w81.a(l10.c, alignment, composer, 48);
            int hashCode = Long.hashCode(composer.T);
            ml6 locals = composer.l();
            ni5 materialized = y12.C(composer, paddedModifier);
            cg1.K6.getClass();
            eh1 factory = bg1.b;
            composer.b0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.l0();
            }
            db9.d(bg1.e, composer, columnPolicy);
            db9.d(bg1.d, composer, locals);
            db9.b(composer, hashCode, bg1.f);
            db9.c(composer, bg1.g);
            db9.d(bg1.c, composer, materialized);
            // dirty & 0x7e passes the state (0xe) and onEvent (0x70) slots on unchanged, matching
            // ResetPasswordContent's parameter order.
            ResetPasswordContent(state, onEvent, composer, dirty & 0x7e);
            zf4.g(composer, new bq4(1.0f, true));
            klb formState = state.b;
            // goBack's slot 0x380 is shifted down by 6 into StatusBadge's slot 0xe.
            StatusBadge(dirty >> 6 & 0xe, goBack, composer, null, formState instanceof qj7 || formState instanceof sj7 || formState instanceof tj7, zf4.j(formState, rj7.r));
            composer.p(true);
        } else {
            composer.R();
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new zi0(state, onEvent, goBack, modifier, changed, (byte) 6);
        }
    }

    /**
     * Passes the email label, field value and placeholder to y.a, then shows a label text in a
     * full-width box. When the form state is an sj7, it adds an error text from that state's
     * string resource q. The flag passed to y.a is false while the form state equals rj7.r, the
     * same state that sets StatusBadge's loading flag.
     */
    public static final void ResetPasswordContent(ResetPasswordState state, yk3 onEvent, pm3 composer, int changed) {
        composer.Z(-305194598);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.f(state) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.h(onEvent) ? 32 : 16;
        }

        if (composer.O(dirty & 1, (dirty & 0x13) != 18)) {
            String emailLabel = tte.H(R.string.email, composer);
            ya4 emailField = state.a;
            klb formState = state.b;
            // dirty << 3 & 0x380 moves onEvent's slot from 0x70 to 0x380 for y.a.
            y.a(emailLabel, emailField.a, onEvent, null, tte.H(R.string.mail_placeholder, composer), !zf4.j(formState, rj7.r), null, composer, dirty << 3 & 0x380, 424);
            ki5 base = ki5.a;
            ni5 fillWidth = oi8.d(base, 1.0f);
            // The box uses alignment ha7.b, fills the width through oi8.d(base, 1.0f), and is
            // emitted with the same node sequence as AnimatedEnterExitContent, closed by p(true)
            // after the label.
            wc5 boxPolicy = ap0.c(ha7.b, false);

            int hashCode = Long.hashCode(composer.T);
            ml6 locals = composer.l();
            ni5 materialized = y12.C(composer, fillWidth);
            cg1.K6.getClass();
            eh1 factory = bg1.b;

            composer.b0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.l0();
            }

            db9.d(bg1.e, composer, boxPolicy);
            db9.d(bg1.d, composer, locals);
            db9.b(composer, hashCode, bg1.f);
            db9.c(composer, bg1.g);
            db9.d(bg1.c, composer, materialized);

            String contentLabel = tte.H(R.string.reset_password_content_label, composer);
            wp2 typographyLocal = zu.b;
            qb9 textStyle = ((yu) composer.j(typographyLocal)).i;
            wp2 colorsLocal = xu.a;
            long labelColor = ((rr) composer.j(colorsLocal)).m;
            // The label uses typography i and color m from the composer locals zu.b and xu.a, with
            // a top padding of 24 from nv1.N; the error text below uses the same typography and
            // color x.
            la9.b(contentLabel, nv1.N(base, 0.0f, 24.0f, 0.0f, 0.0f, 13), labelColor, null, 0L, null, 0L, null, new y49(5), 0L, 0, false, 0, 0, textStyle, composer, 48, 0, 130040);
            composer.p(true);

            if (formState instanceof sj7) {
                composer.X(394283334);
                String errorText = tte.H(((sj7) formState).q, composer);
                qb9 errorStyle = ((yu) composer.j(typographyLocal)).i;
                long errorColor = ((rr) composer.j(colorsLocal)).x;
                la9.b(errorText, nv1.L(base, 0.0f, 24.0f, 1), errorColor, null, 0L, null, 0L, null, new y49(3), 0L, 0, false, 0, 0, errorStyle, composer, 48, 0, 130040);
                composer.p(false);
            } else {
                composer.X(394567976);
                composer.p(false);
            }
        } else {
            composer.R();
        }

        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new ma(state, onEvent, changed, (byte) 12);
        }
    }

    /**
     * Gets the ResetPasswordViewModel, unless the caller supplied one on a rerun, and collects its
     * state. It fills the screen with a zy8.a container whose content is built from goBack, the
     * view model and that state. It then shows one toast per entry in the state's error list c,
     * each with the internet_error_text string and dismissed through the view model's
     * onDismissErrorToast.
     */
    public static final void ErrorToastHost(wk3 goBack, yk3 onEvent, ResetPasswordViewModel viewModel, pm3 composer, int changed) {
        goBack.getClass();
        onEvent.getClass();
        composer.Z(-1870067681);
        // The viewModel slot is fixed at 0x80 rather than checked, so the composer compares only
        // goBack and onEvent.
        int dirty = changed | (composer.h(goBack) ? 4 : 2) | (composer.h(onEvent) ? 32 : 16) | 0x80;
        ResetPasswordViewModel usedViewModel;
        if (composer.O(dirty & 1, (dirty & 0x93) != 146)) {
            composer.T();
            int dirty2;
            // When bit 0 of changed is set and composer.y() is false, the passed viewModel is
            // reused and R is called; otherwise a fresh lookup runs. Both paths clear the
            // viewModel slot bits.
            if ((changed & 1) != 0 && !composer.y()) {
                composer.R();
                dirty2 = dirty & ~0x380;
                usedViewModel = viewModel;
            } else {
                v0a owner = uz4.a(composer);
                // Without a ViewModelStoreOwner, yx2.m receives the message and the method returns
                // at once.
                if (owner == null) {
                    yx2.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                jw3 factory = ib1.F(owner, composer);
                // Owners that are xu3 supply their own creation extras, and any other owner gets
                // eu1.b.
                gu1 extras = owner instanceof xu3 ? ((xu3) owner).getDefaultViewModelCreationExtras() : eu1.b;
                usedViewModel = (ResetPasswordViewModel) tk9.e(ee7.a(ResetPasswordViewModel.class), owner, factory, extras, composer);
                dirty2 = dirty & ~0x380;
            }
            composer.q();
            // uiState is what z4c.r derives from the view model's field d; reading its value below
            // ties this pass to that state.
            xp8 uiState = z4c.r(usedViewModel.d, composer);
            ErrorToastEffect(usedViewModel, onEvent, composer, dirty2 & 0x70);
            ki5 base = ki5.a;
            zy8.a(oi8.c(base, 1.0f), null, ((rr) composer.j(xu.a)).c, 0L, 0.0f, 0.0f, null, fz0.g0(1807350010, new c9(goBack, usedViewModel, uiState, (byte) 20), composer), composer, 12582918, 122);
            Iterator iterator = ((ResetPasswordState) uiState.getValue()).c.iterator();
            while (iterator.hasNext()) {
                // A null entry throws the result of k26.h with group key -1001816590; each
                // non-null entry gets its own X group and toast with the same message.
                if ((ResetPasswordError) iterator.next() == null) {
                    throw k26.h(composer, -1001816590, false);
                }
                composer.X(-991449348);
                String message = tte.H(R.string.internet_error_text, composer);
                boolean viewModelChanged = composer.h(usedViewModel);
                Object dismissObj = composer.L();
                if (viewModelChanged || dismissObj == ig1.a) {
                    // The dismiss callback is an xr2 bound to usedViewModel's onDismissErrorToast,
                    // and it is rebuilt when composer.h reports the view model changed.
                    dismissObj = new xr2(0, usedViewModel, ResetPasswordViewModel.class, "onDismissErrorToast", "onDismissErrorToast()V", 0, (byte) 14);
                    composer.i0(dismissObj);
                }
                wl4 dismissFunction = (wl4) dismissObj;
                d00 duration = d00.LONG;
                // The toast is offset 60 from the top through nv1.N, fills the width, and gets
                // horizontal padding 16; gx8.b receives it with g00.LARGE, e00.ERROR and d00.LONG.
                ni5 toastModifier = nv1.L(oi8.d(nv1.N(jc5.g0(base), 0.0f, 60.0f, 0.0f, 0.0f, 13), 1.0f), 16.0f, 0.0f, 2);
                wk3 onDismiss = (wk3) dismissFunction;
                gx8.b(message, g00.LARGE, onDismiss, toastModifier, e00.ERROR, duration, 0L, composer, 221232, 64);
                composer.p(false);
            }
        } else {
            composer.R();
            usedViewModel = viewModel;
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new c9((byte) 21, changed, goBack, onEvent, usedViewModel);
        }
    }

    /**
     * Starts a db1 built from viewModel and onEvent through ib1.e with key nr9.a. The db1 is
     * rebuilt when composer.h reports viewModel changed or when onEvent's slot reads 32.
     */
    public static final void ErrorToastEffect(ResetPasswordViewModel viewModel, yk3 onEvent, pm3 composer, int changed) {
        composer.Z(145670623);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.h(viewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.h(onEvent) ? 32 : 16;
        }
        if (composer.O(dirty & 1, (dirty & 0x13) != 18)) {
            boolean effectChanged = composer.h(viewModel) | (dirty & 0x70) == 32;
            Object effectObj = composer.L();
            if (effectChanged || effectObj == ig1.a) {
                effectObj = new db1(viewModel, onEvent, null, (byte) 21);
                composer.i0(effectObj);
            }
            ib1.e((ml3) effectObj, composer, nr9.a);
        } else {
            composer.R();
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new ma(viewModel, onEvent, changed, (byte) 13);
        }
    }

    /**
     * Passes goBack to x93.a twice and builds the content lambda from a t4 wrapping goBack.
     */
    public static final void ContentSurface(wk3 goBack, pm3 composer, int changed) {
        goBack.getClass();
        composer.Z(-2116063014);
        int dirty = (composer.h(goBack) ? 4 : 2) | changed;
        if (composer.O(dirty & 1, (dirty & 3) != 2)) {
            // dirty & 0xe keeps goBack in slot 0, dirty << 3 & 0x70 copies it to slot 1 for the
            // second goBack argument, and 0x30000000 is set unconditionally.
            x93.a(goBack, goBack, 0L, null, false, null, null, fz0.g0(1688987177, new t4(goBack, (byte) 10), composer), composer, dirty & 0xe | 0x30000000 | dirty << 3 & 0x70, 508);
        } else {
            composer.R();
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new e9(goBack, changed, (byte) 11);
        }
    }

    /**
     * Calls lp3.a with goBack, ki5.a, enabled, and a content lambda from a bt2 built with loading.
     * The modifier slot 0xc00 is always forced, and when the body runs, ki5.a is also what the
     * restart object receives as modifier.
     */
    public static final void StatusBadge(int changed, wk3 goBack, pm3 composer, ni5 modifier, boolean enabled, boolean loading) {
        composer.Z(2078936801);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.h(goBack) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.g(enabled) ? 32 : 16;
        }
        int dirty2 = ((changed & 0x180) == 0 ? dirty | (composer.g(loading) ? 256 : 128) : dirty) | 0xc00;
        ni5 usedModifier;
        if (composer.O(dirty2 & 1, (dirty2 & 0x493) != 1170)) {
            ke1 buttonContent = fz0.g0(-67241346, new bt2((byte) 1, loading), composer);
            ki5 base = ki5.a;
            // goBack stays in 0xe and 0x6000 is forced. dirty2 >> 6 & 0x70 moves the forced 0xc00
            // bits into slot 1, and dirty2 << 3 & 0x380 moves enabled from 0x70 to 0x380.
            lp3.a(goBack, base, enabled, null, buttonContent, composer, dirty2 & 0xe | 0x6000 | dirty2 >> 6 & 0x70 | dirty2 << 3 & 0x380, 8);
            usedModifier = base;
        } else {
            composer.R();
            usedModifier = modifier;
        }
        cc7 restartScope = composer.r();
        if (restartScope != null) {
            restartScope.d = new ys2(goBack, enabled, loading, usedModifier, changed, (byte) 1);
        }
    }

    /**
     * Attaches exception to th as a suppressed throwable. A null in either argument throws
     * NullPointerException. A throwable is never added to itself, which Throwable.addSuppressed
     * would reject. Whatever is thrown inside, including from the reflective call, is caught and
     * rethrown unchanged through rethrowUnchecked.
     */
    public static void addSuppressedCompat(Throwable th, Throwable exception) {
        try {
            th.getClass();
            exception.getClass();
            if (th != exception) {
                Integer apiLevel = ih4.a;
                // When the stored API level ih4.a is null, or 19 and above, the direct method is
                // used. Otherwise the Method in mq6.a is invoked if present, and when mq6.a is
                // null nothing is attached.
                if (apiLevel == null || apiLevel.intValue() >= 19) {
                    th.addSuppressed(exception);
                    return;
                }
                Method addSuppressed = mq6.a;
                if (addSuppressed != null) {
                    addSuppressed.invoke(th, exception);
                }
            }
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    /**
     * Compares floats with an absolute floor and a relative tolerance. A gap of at most 1e-10
     * counts as equal; beyond that, the gap must not exceed the larger magnitude times 2^-23. So
     * 1000000 and 1000000.0625 give true (0.0625 ≤ about 0.119), and 1000000 and 1000000.125 give
     * false. NaN gives false, and so do two equal infinities, since their difference is NaN.
     */
    public static boolean nearlyEquals(float f, float other) {
        float abs = Math.abs(f - other);
        if (abs <= 1e-10f) {
            return true;
        }
        return abs <= Math.max(Math.abs(f), Math.abs(other)) * 1.1920929e-07f;
    }

    /**
     * Converts a qk4 element into an insertion-ordered map whose values go through
     * jsonElementToValue, and returns null for any other element. The initial capacity is va5.L of
     * e71.H0(entries, 10), raised to at least 16.
     */
    public static final LinkedHashMap jsonObjectToMap(vj4 element) {
        if (!(element instanceof qk4)) {
            return null;
        }
        Iterable iterable = (Iterable) xj4.f(element).a.entrySet();
        int capacity = va5.L(e71.H0(iterable, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys come straight from the entries, and nested arrays and objects are converted
            // recursively, so nesting depth sets recursion depth.
            linkedHashMap.put(entry.getKey(), jsonElementToValue((vj4) entry.getValue()));
        }
        return linkedHashMap;
    }

    /**
     * Approximates a package's period in days: value times 1 for DAY, 7 for WEEK, 30.44 for MONTH
     * and 365.25 for YEAR. UNKNOWN and a null period give 0. So 3 MONTH gives 91.32 and 2 WEEK
     * gives 14. Any other unit calls yx2.h and yields 0 if that returns.
     */
    public static final float getDurationInDays(d96 packageItem) {
        packageItem.getClass();
        yk6 period = packageItem.c.e();
        if (period != null) {
            int value = period.a;
            xk6 unit = period.b;
            float amount;
            float daysPerUnit;
            switch (unit) {
                case DAY:
                    return value;
                case WEEK:
                    amount = value;
                    daysPerUnit = 7.0f;
                    break;
                case MONTH:
                    amount = value;
                    daysPerUnit = 30.44f;
                    break;
                case YEAR:
                    amount = value;
                    daysPerUnit = 365.25f;
                    break;
                case UNKNOWN:
                    return 0.0f;
                default:
                    yx2.h();
                    return 0.0f;
            }
            return amount * daysPerUnit;
        }
        return 0.0f;
    }

    /**
     * Passes for 1 and above. For 0 or a negative value, yx2.k receives the text k26.j builds from
     * the value and the message.
     */
    public static final void requirePositiveParallelism(int i) {
        if (i >= 1) {
            return;
        }
        yx2.k(k26.j(i, "Expected positive parallelism level, but got "));
    }

    /**
     * Walks from view up through the Views that vl9.g returns as parents, reading the tag with id
     * i. The first tag found becomes the reference. depth moves to the level of each view with an
     * equal tag, and the walk returns at the first different tag. With no tag anywhere the result
     * is Integer.MAX_VALUE.
     */
    public static final int findCommonTagDepth(int i, View view) {
        int level = 0;
        int depth = Integer.MAX_VALUE;
        Object firstTag = null;
        while (view != null) {
            Object tag = view.getTag(i);
            if (tag != null) {
                if (firstTag == null) {
                    firstTag = tag;
                } else if (!tag.equals(firstTag)) {
                    return depth;
                }
                // For example, levels 0 to 3 tagged none, A, A and B set depth to 1, then to 2,
                // and return 2 at B. Tags are compared with equals, and untagged views still count
                // toward level.
                depth = level;
            }
            level++;
            ViewParent parent = vl9.g(view);
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        }
        return depth;
    }

    /**
     * Picks the view that should host a composition. A detached view is returned as is. Otherwise
     * the walk climbs until it reaches the shallower of the two owner-tag depths, or until it
     * finds a view carrying a composition context.
     */
    public static final View findCompositionRoot(View view) {
        if (view.isAttachedToWindow()) {
            // minDepth is the smaller depth of the lifecycle-owner and saved-state-registry-owner
            // tags. With neither tag present it is Integer.MAX_VALUE, and only the other exits
            // apply.
            int minDepth = Math.min(findCommonTagDepth(R.id.view_tree_lifecycle_owner, view),
                    findCommonTagDepth(R.id.view_tree_saved_state_registry_owner, view));
            View current = view;
            int level = 0;
            View previous = current;
            View next;
            for (; view != null; view = next) {
                // At minDepth, the view at that level is returned when its parent is a ViewGroup.
                // Otherwise current is returned, which is the view one level below, or the
                // starting view at level 0.
                if (level == minDepth) {
                    if (!(view.getParent() instanceof ViewGroup)) {
                        return current;
                    }
                    return view;
                }
                // A view whose tag holds a composition context ends the walk early and is
                // returned.
                if (getViewCompositionContext(view) != null) {
                    return view;
                }
                level++;
                ViewParent parent = vl9.g(view);
                next = parent instanceof View ? (View) parent : null;
                previous = current;
                current = view;
            }
            // previous and current trail the loop view by two levels and one level. So once the
            // top is passed without a match, previous is the view just below the topmost ancestor;
            // for a view with no View parent, it is the view itself.
            return previous;
        }
        return view;
    }

    /**
     * Writes a COLLADA file with a single mesh built from the given vertices and triangles.
     */
    public static void writeColladaFile(String str, ArrayList arrayList, ArrayList arrayList2) {
        try {
            // The whole COLLADA tree is built in memory and written only by the transformer at the
            // end, so a failure while building leaves no file.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            Element root = document.createElement("COLLADA");
            root.setAttribute("xmlns", "http://www.collada.org/2005/11/COLLADASchema");
            root.setAttribute("version", "1.4.1");
            root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            document.appendChild(root);
            // The root declares the COLLADA 1.4.1 namespace, and the asset block sets the unit to
            // one meter and Y as the up axis.
            Node asset = document.createElement("asset");
            Element unit = document.createElement("unit");
            unit.setAttribute("name", "meter");
            unit.setAttribute("meter", "1");
            Node upAxis = document.createElement("up_axis");
            upAxis.setTextContent("Y_UP");
            asset.appendChild(unit);
            asset.appendChild(upAxis);
            root.appendChild(asset);
            // One Lambert effect, with black emission, grey diffuse and refraction index 1.45, is
            // referenced by the material through "#Material-effect". The triangles and the scene
            // binding then refer to that material as "Material-material".
            Node libraryEffects = document.createElement("library_effects");
            Element effect = document.createElement("effect");
            effect.setAttribute("id", "Material-effect");
            Node profile = document.createElement("profile_COMMON");
            Element technique = document.createElement("technique");
            technique.setAttribute("sid", "common");
            Node lambert = document.createElement("lambert");
            Node emission = document.createElement("emission");
            Element emissionColor = document.createElement("color");
            emissionColor.setAttribute("sid", "emission");
            emissionColor.setTextContent("0 0 0 1");
            Node diffuse = document.createElement("diffuse");
            Element diffuseColor = document.createElement("color");
            diffuseColor.setAttribute("sid", "diffuse");
            diffuseColor.setTextContent("0.8 0.8 0.8 1");
            Node refraction = document.createElement("index_of_refraction");
            Element refractionValue = document.createElement("float");
            refractionValue.setAttribute("sid", "ior");
            refractionValue.setTextContent("1.45");
            root.appendChild(libraryEffects);
            libraryEffects.appendChild(effect);
            effect.appendChild(profile);
            profile.appendChild(technique);
            technique.appendChild(lambert);
            lambert.appendChild(emission);
            emission.appendChild(emissionColor);
            lambert.appendChild(diffuse);
            diffuse.appendChild(diffuseColor);
            lambert.appendChild(refraction);
            refraction.appendChild(refractionValue);
            Node libraryMaterials = document.createElement("library_materials");
            Element material = document.createElement("material");
            material.setAttribute("id", "Material-material");
            material.setAttribute("name", "Material");
            Element instanceEffect = document.createElement("instance_effect");
            instanceEffect.setAttribute("url", "#Material-effect");
            root.appendChild(libraryMaterials);
            libraryMaterials.appendChild(material);
            material.appendChild(instanceEffect);
            Node libraryGeometries = document.createElement("library_geometries");
            root.appendChild(libraryGeometries);
            Element geometry = document.createElement("geometry");
            geometry.setAttribute("id", "allFlat-mesh");
            geometry.setAttribute("name", "allFlat");
            libraryGeometries.appendChild(geometry);
            Node mesh = document.createElement("mesh");
            geometry.appendChild(mesh);
            Element positionsSource = document.createElement("source");
            positionsSource.setAttribute("id", "allFlat-mesh-positions");
            mesh.appendChild(positionsSource);
            Element positionsArray = document.createElement("float_array");
            positionsArray.setAttribute("id", "allFlat-mesh-positions-array");
            // The count is three floats per vertex. Each element of arrayList must be a float[]
            // with at least three entries, of which only the first three are written; a shorter
            // array throws ArrayIndexOutOfBoundsException, which is not caught here.
            positionsArray.setAttribute("count", "" + (arrayList.size() * 3));
            String str2 = "";
            try {
                String string = new String("".getBytes("UTF-8"), "UTF-8");
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    float[] fArr = (float[]) it.next();
                    // Only the very first value has no leading space, so vertices (0,1,2) and
                    // (3,4,5) produce "0.0 1.0 2.0 3.0 4.0 5.0".
                    if (string.equals("")) {
                        string = "" + fArr[0];
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(string);
                        sb.append(" ");
                        sb.append(fArr[0]);
                        string = sb.toString();
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(string);
                    sb2.append(" ");
                    sb2.append(fArr[1]);
                    string = sb2.toString();
                    string = new StringBuilder().append(string).append(" ").append(fArr[2]).toString();
                }
                str2 = string;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            positionsArray.setTextContent(str2);
            positionsSource.appendChild(positionsArray);
            Node techniqueCommon = document.createElement("technique_common");
            positionsSource.appendChild(techniqueCommon);
            Element accessor = document.createElement("accessor");
            accessor.setAttribute("source", "#" + "allFlat" + "-mesh-positions-array");
            // The accessor reads the array in strides of three, X, Y and Z, so its count is the
            // number of vertices.
            accessor.setAttribute("count", "" + arrayList.size());
            accessor.setAttribute("stride", "3");
            techniqueCommon.appendChild(accessor);
            Element paramX = document.createElement("param");
            paramX.setAttribute("name", "X");
            paramX.setAttribute("type", "float");
            accessor.appendChild(paramX);
            Element paramY = document.createElement("param");
            paramY.setAttribute("name", "Y");
            paramY.setAttribute("type", "float");
            accessor.appendChild(paramY);
            Element paramZ = document.createElement("param");
            paramZ.setAttribute("name", "Z");
            paramZ.setAttribute("type", "float");
            accessor.appendChild(paramZ);
            Element vertices = document.createElement("vertices");
            vertices.setAttribute("id", "allFlat" + "-mesh-vertices");
            mesh.appendChild(vertices);
            Element positionInput = document.createElement("input");
            positionInput.setAttribute("semantic", "POSITION");
            positionInput.setAttribute("source", "#" + "allFlat" + "-mesh-positions");
            vertices.appendChild(positionInput);
            Element triangles = document.createElement("triangles");
            triangles.setAttribute("material", "Material-material");
            triangles.setAttribute("count", "" + arrayList2.size());
            mesh.appendChild(triangles);
            Element vertexInput = document.createElement("input");
            vertexInput.setAttribute("semantic", "VERTEX");
            vertexInput.setAttribute("source", "#" + "allFlat" + "-mesh-vertices");
            // With a single VERTEX input at offset 0, each index in p names a vertex position
            // directly, three indices per triangle.
            vertexInput.setAttribute("offset", "0");
            triangles.appendChild(vertexInput);
            Node indices = document.createElement("p");
            String str3 = "";
            try {
                String string2 = new String("".getBytes("UTF-8"), "UTF-8");
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    // Each int[] must hold at least three indices, and only the first three are
                    // written, so triangles {0,1,2} and {2,1,3} become "0 1 2 2 1 3". Indices are
                    // not checked against the vertex count.
                    int[] iArr = (int[]) it2.next();
                    if (string2.equals("")) {
                        string2 = "" + iArr[0];
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(string2);
                        sb3.append(" ");
                        sb3.append(iArr[0]);
                        string2 = sb3.toString();
                    }
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(string2);
                    sb4.append(" ");
                    sb4.append(iArr[1]);
                    string2 = sb4.toString();
                    string2 = string2 + " " + iArr[2];
                }
                str3 = string2;
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            indices.setTextContent(str3);
            triangles.appendChild(indices);
            Node libraryVisualScenes = document.createElement("library_visual_scenes");
            Element visualScene = document.createElement("visual_scene");
            visualScene.setAttribute("id", "Scene");
            visualScene.setAttribute("name", "Scene");
            Element sceneNode = document.createElement("node");
            sceneNode.setAttribute("id", "allFlat");
            sceneNode.setAttribute("name", "allFlat");
            sceneNode.setAttribute("type", "NODE");
            Element matrix = document.createElement("matrix");
            matrix.setAttribute("sid", "transform");
            matrix.setTextContent("1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1");
            Element instanceGeometry = document.createElement("instance_geometry");
            instanceGeometry.setAttribute("url", "#" + "allFlat" + "-mesh");
            instanceGeometry.setAttribute("name", "allFlat");
            Node bindMaterial = document.createElement("bind_material");
            Node bindTechnique = document.createElement("technique_common");
            Element instanceMaterial = document.createElement("instance_material");
            instanceMaterial.setAttribute("symbol", "Material-material");
            instanceMaterial.setAttribute("target", "#Material-material");
            Element bindVertexInput = document.createElement("bind_vertex_input");
            bindVertexInput.setAttribute("semantic", "UVMap");
            bindVertexInput.setAttribute("input_semantic", "TEXCOORD");
            bindVertexInput.setAttribute("input_set", "0");
            root.appendChild(libraryVisualScenes);
            libraryVisualScenes.appendChild(visualScene);
            visualScene.appendChild(sceneNode);
            sceneNode.appendChild(matrix);
            sceneNode.appendChild(instanceGeometry);
            instanceGeometry.appendChild(bindMaterial);
            bindMaterial.appendChild(bindTechnique);
            bindTechnique.appendChild(instanceMaterial);
            instanceMaterial.appendChild(bindVertexInput);
            Node scene = document.createElement("scene");
            Element instanceVisualScene = document.createElement("instance_visual_scene");
            instanceVisualScene.setAttribute("url", "#Scene");
            root.appendChild(scene);
            scene.appendChild(instanceVisualScene);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("indent", "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

            // str is resolved to an absolute path before it is handed to StreamResult, and output
            // is indented by two spaces.
            transformer.transform(new DOMSource(document), new StreamResult(new File(str).getAbsolutePath()));
            System.out.println("File saved!");
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Log.println(7, "xmlFileSaved", "1_file_not_saved" + e);
        } catch (TransformerException e) {
            e.printStackTrace();
            Log.println(7, "xmlFileSaved", "2_file_not_saved" + e);
        }
    }

    /**
     * Reads the composition context stored under the compose-view-context tag. Only a
     * WeakReference tag counts: any other tag or no tag gives null, and so does a reference that
     * has been cleared.
     */
    public static final gg1 getViewCompositionContext(View view) {
        Reference reference;
        Object tag = view.getTag(R.id.androidx_compose_ui_view_compose_view_context);
        if (tag instanceof WeakReference) {
            reference = (WeakReference) tag;
        } else {
            reference = null;
        }
        if (reference != null) {
            return (gg1) reference.get();
        }
        return null;
    }

    /**
     * Converts a JSON element into plain Java values. A primitive becomes the first usable
     * conversion result, an array becomes an ArrayList, and an object becomes a LinkedHashMap.
     * Anything else becomes null.
     */
    public static final Serializable jsonElementToValue(vj4 element) {
        if (element instanceof xk4) {
            xk4 primitive = xj4.g(element);
            // A primitive for which e() is true returns its content a() directly, skipping every
            // conversion.
            if (primitive.e()) {
                return primitive.a();
            }
            // Otherwise the first non-null result wins, tried in this order: xj4.d, xj4.e, xj4.h
            // (a tj4 counts as null), Float.parseFloat when lu8.V accepts the content, then lu8.W.
            // When several would succeed, this order decides the result type.
            Serializable value = xj4.d(primitive);
            if (value == null) {
                value = xj4.e(primitive);
                if (value == null) {
                    value = null;
                    try {
                        value = xj4.h(primitive);
                    } catch (tj4 e) {
                    }
                    if (value == null) {
                        String content = primitive.a();
                        content.getClass();
                        try {
                            if (lu8.V(content)) {
                                value = Float.parseFloat(content);
                            } else {
                                value = null;
                            }
                        } catch (NumberFormatException e) {
                            value = null;
                        }
                        if (value == null) {
                            value = lu8.W(primitive.a());
                            if (value == null) {
                                // When nothing converts, an mk4 primitive yields null and any
                                // other primitive yields its raw content.
                                value = !(primitive instanceof mk4) ? primitive.a() : null;
                            }
                        }
                    }
                }
            }
            return value;
        }
        // An array becomes an ArrayList with one converted value per item, in order.
        if (element instanceof hj4) {
            ka4 json = xj4.a;
            hj4 array = (hj4) element;
            ArrayList arrayList = new ArrayList(e71.H0(array, 10));
            for (vj4 item : (List<vj4>) array.a) {
                arrayList.add(jsonElementToValue(item));
            }
            return arrayList;
        }
        // An object is handled exactly as in jsonObjectToMap, recursing for nested values.
        if (!(element instanceof qk4)) {
            return null;
        }
        Iterable iterable = (Iterable) xj4.f(element).a.entrySet();
        int capacity = va5.L(e71.H0(iterable, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        Iterator it2 = iterable.iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            linkedHashMap.put(entry.getKey(), jsonElementToValue((vj4) entry.getValue()));
        }
        return linkedHashMap;
    }

    /**
     * Gets a jp5 from owner through a d9c built with factory kp5.a and extras eu1.b. The key is
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:" followed by the class name, so repeated
     * calls with the same owner use the same key.
     */
    public static jp5 getViewModel(u0a owner) {
        l7 factory = kp5.a;
        eu1 extras = eu1.b;
        factory.getClass();
        extras.getClass();
        d9c provider = new d9c(owner, factory, extras);
        p11 modelClass = ee7.a(jp5.class);
        String className = modelClass.b();
        if (className != null) {
            return (jp5) provider.E(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
        }
        // When modelClass.b() gives no name, yx2.l receives the message and the method yields null
        // if that returns.
        yx2.l("Local and anonymous classes can not be ViewModels");
        return null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased at run time, so this cast checks nothing and the throwable, checked or not,
        // is thrown unchanged. The RuntimeException return type only lets callers write throw
        // rethrowUnchecked(...); the method never returns.
        throw (T) thrown;
    }
}
