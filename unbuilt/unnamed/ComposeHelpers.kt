/*
 * Top-level helpers for an Android app: Compose UI pieces for account, sign-in, folder and badge
 * screens, three vector intersection routines, a multi-pass scroll animation, a lock-free routine
 * that claims a reusable continuation, and small string, map and settings utilities. Most
 * composable functions share one shape: they start with composer.Z and a key, combine per-argument
 * checks into a dirty int, run their body only when composer.O agrees, and otherwise call
 * composer.R. Each then hands composer.r() a lambda built from the same arguments. Values cached
 * across calls are read with composer.L, compared with ig1.a or with change checks, and written
 * back with composer.i0. The top-level vals are shared read-only defaults, apart from the mutable
 * initialized flag.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.alreno.arplan.R
import com.alreno.arplan.domain.model.MeasurementUnit
import sun.misc.Unsafe
import java.util.Locale

var initialized = false

const val ZERO = 0

val primaryStyle: ke1 = ke1(-427803166, false, kw(24))

val secondaryStyle: ke1 = ke1(1996000411, false, f4(10))

val strokeWidth: Float = 3.0f

/**
 * One shared zero-length array; it has no elements to change, so every caller can get the same
 * instance.
 */
val EMPTY_STACK_TRACE: Array<StackTraceElement> = emptyArray()

val defaultShape: dpb = dpb(10)

val defaultSpacing: p8d = p8d(10)

/**
 * Scans every value once, mapping each through comparator.a and keeping a running best that starts
 * as NaN, so the first mapped value always replaces it; with no values, or when every mapped value
 * is NaN, defaultValue is returned.
 */
fun findMaxValue(
    comparator: uo6,
    ascending: Boolean,
    values: Array<qz3>,
    defaultValue: Float
): Float {
    var best = Float.NaN
    for (v in values) {
        val c = comparator.a(v)
        // With ascending true this keeps the largest value: mapped values 3, 1, 2 give 3. With
        // ascending false a value replaces best when it is not greater, so 3, 1, 2 give 1, and
        // ties also replace. A NaN mapped value makes best NaN again, so the next value replaces
        // it.
        if (java.lang.Float.isNaN(best) || ascending == (c > best)) {
            best = c
        }
    }
    return if (java.lang.Float.isNaN(best)) defaultValue else best
}

/**
 * Reads three values from composer.j under the gh1.k, gh1.h and gh1.n keys and returns a cached
 * xa9 built from them and the constant 8. A new xa9 is built only when one of the checks reports
 * true or the cached slot still holds ig1.a.
 */
fun rememberSectionStyle(composer: pm3): xa9 {
    val titleStyle = composer.j(gh1.k) as jg3
    val bodyStyle = composer.j(gh1.h) as pc2
    val inputStyle = composer.j(gh1.n) as wo4
    // Boolean `or` does not short-circuit, so all four checks run on every call, in the same
    // order, even when an earlier one is already true.
    val changed = composer.f(titleStyle) or composer.f(bodyStyle) or
        composer.d(inputStyle.ordinal) or composer.d(8)
    var remembered = composer.L()
    if (changed || remembered === ig1.a) {
        remembered = xa9(titleStyle, bodyStyle, inputStyle, 8)
        composer.i0(remembered)
    }
    return remembered as xa9
}

/**
 * INCHES is chosen only when the default locale's country equals "US"; every other country gives
 * CENTIMETERS.
 */
fun testSetMeasurementUnitToUser() {
    com.alreno.arplan.measure_ar.ar_objects.d.fromValuesToInt(
        if (Locale.getDefault().country.contentEquals("US")) MeasurementUnit.INCHES else MeasurementUnit.CENTIMETERS
    )
    throw NullPointerException()
}

/**
 * The action is wrapped first in o91 with tag 0 and then in bb2, and that wrapper becomes the
 * view's click listener, replacing any earlier one.
 */
fun View.setClickAction(action: yk3) {
    this.setOnClickListener(bb2(o91(action, 0)))
}

/**
 * The order matters: the window is marked not focusable (flag 0x8) before show, the immersive
 * system UI flags are set on the decor view after show, and only then is the flag cleared. Each
 * window access is null-safe, so a dialog with no window is still shown.
 */
fun Dialog.showFullscreenDialog() {
    val notFocusableFlag = 0x8
    this@showFullscreenDialog.window?.setFlags(notFocusableFlag, notFocusableFlag)
    this.show()
    this@showFullscreenDialog.window?.decorView?.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    this.window?.clearFlags(notFocusableFlag)
}

/**
 * Six subtypes each expose a b of type we0 and return it; any other subtype calls yx2.h() and
 * yields null.
 */
fun rf0.unwrapResult(): we0? {
    return when (this) {
        is nf0 -> b
        is kf0 -> b
        is af0 -> b
        is hf0 -> b
        is df0 -> b
        is qf0 -> b
        else -> {
            yx2.h()
            null
        }
    }
}

/**
 * Returns the receiver unchanged when the request lists no transformations, or when the image is
 * not an im0 and the a54.d option is false. Otherwise it picks or builds a Bitmap first and then
 * walks the transformation list.
 */
suspend fun lv2.applyBitmapTransform(
    request: y44,
    options: v66,
    eventListener: xx2
): lv2? {
    val transformations = jc5.x(request, a54.a) as List<*>
    if (transformations.isEmpty()) {
        return this
    }
    val image = this.a
    val bitmapImage = image as? im0
    if (bitmapImage == null && !(jc5.x(request, a54.d) as Boolean)) {
        return this
    }
    // An im0's own bitmap is reused only when its config passes q20.W against vv9.a, with a null
    // config treated as ARGB_8888. Every other case builds a new bitmap through ta5.p from the
    // drawable, the configured Bitmap.Config, the sizes in options.b and options.c, the a54.b
    // value, and a flag that is true only when options.d is INEXACT.
    val bitmap: Bitmap =
        if (bitmapImage != null && q20.W(bitmapImage.a.config ?: Bitmap.Config.ARGB_8888, vv9.a)) {
            bitmapImage.a
        } else {
            ta5.p(
                ama.q(image, options.a.resources),
                jc5.y(options, c54.b) as Bitmap.Config,
                options.b,
                options.c,
                jc5.y(options, a54.b) as vh8,
                options.d == tu6.INEXACT
            )
        }
    val count = transformations.size
    for (index in 0 until count) {
        if (transformations[index] != null) {
            c55.c()
            return null
        }
        // a missing transformation cannot be applied
        throw NullPointerException()
    }
    return lv2(im0(bitmap), this.b, this.c, this.d)
}

/**
 * Both checks always run. (0, 3) reaches only the first message, (3, 2) only the second, and (2,
 * 0) fails both, so it reaches both calls if the first one returns.
 */
fun checkLineLimits(minLines: Int, maxLines: Int) {
    val validMinLines = minLines > 0 && maxLines > 0
    if (!validMinLines) {
        ra4.a("both minLines $minLines and maxLines $maxLines must be greater than zero")
    }
    if (minLines > maxLines) {
        ra4.a("minLines $minLines must be less than or equal to maxLines $maxLines")
    }
}

/**
 * The section starts with either a SubscriptionBadge for a non-null user or an account row bound
 * to onAccountClick, followed by a cloud storage row and a subscription row. Its dirty int keeps
 * two bit values per argument: the higher one when its composer check returns true, the lower one
 * otherwise.
 */
fun AccountSection(
    user: uq9?,
    tier: tx8,
    modifier: ni5,
    onSubscriptionClick: wk3,
    onCloudStorageClick: wk3,
    onAccountClick: wk3,
    composer: pm3,
    changed: Int
) {
    composer.Z(1428309275)
    val dirty = changed or
        (if (composer.f(user)) 4 else 2) or
        (if (composer.d(tier.ordinal)) 32 else 16) or
        (if (composer.f(modifier)) 256 else 128) or
        (if (composer.h(onSubscriptionClick)) 2048 else 1024) or
        (if (composer.h(onCloudStorageClick)) 16384 else 8192) or
        (if (composer.h(onAccountClick)) 131072 else 65536)
    // 74898 is 0x12492, which is the mask 0x12493 without its lowest bit, so the second argument
    // is false only when every other masked bit is set. When composer.O returns false, only
    // composer.R() runs.
    if (composer.O(dirty and 1, (0x12493 and dirty) != 74898)) {
        if (user != null) {
            composer.X(520893550)
            // The low 0xe bits carry the user's bits unchanged. The modifier bits 256 and 128 are
            // shifted right by 3 into 32 and 16, the slot where the second argument of
            // SubscriptionBadge expects them.
            SubscriptionBadge(user, modifier, composer, (dirty and 0xe) or ((dirty shr 3) and 0x70))
            composer.p(false)
        } else {
            composer.X(521022634)
            nra.d(
                tte.H(R.string.title_account, composer),
                modifier,
                fz0.g0(1492256761, t4(onAccountClick, 0), composer),
                composer,
                ((dirty shr 3) and 0x70) or 0x180,
                0
            )
            composer.p(false)
        }
        val cloudStorageTitle = tte.H(R.string.cloud_storage, composer)
        val cloudStorageContent = fz0.g0(-1157381547, t4(onCloudStorageClick, 1), composer)
        // Both rows below reuse the same flags: the modifier bits moved into 0x70, plus a fixed
        // 0x180.
        val itemChanged = ((dirty shr 3) and 0x70) or 0x180
        nra.d(cloudStorageTitle, modifier, cloudStorageContent, composer, itemChanged, 0)
        nra.d(
            tte.H(R.string.title_subscription, composer),
            modifier,
            fz0.g0(-1277214388, w(onSubscriptionClick, tier, 1), composer),
            composer,
            itemChanged,
            0
        )
    } else {
        composer.R()
    }
    // The lambda captures the original changed value, not dirty, so a later call starts from the
    // same flags the caller passed in.
    val scope = composer.r()
    if (scope != null) {
        scope.d = v4(user, tier, modifier, onSubscriptionClick, onCloudStorageClick, onAccountClick, changed)
    }
}

/**
 * Builds an o30 from the request, the d30 read under dz4.a, and an image loader created from the
 * Context in uh.b. It then passes that o30 to zbc.a with the fixed alignment ha7.f and the
 * caller's contentScale.
 */
fun AvatarBox(
    request: y44,
    modifier: ni5,
    contentScale: ln1,
    composer: pm3,
    changed: Int
) {
    val alignment = ha7.f
    val imageLoader = oh8.a(composer.j(uh.b) as Context)
    val shifted = changed shl 3
    // Each hex mask selects three adjacent bits. The low 0x7e bits of changed stay where they are,
    // while higher groups come from changed shifted left by 3, which lines each group up with the
    // argument position zbc.a uses.
    val dirty = (changed and 0x7e) or (shifted and 0x1c00) or (shifted and 0xe000) or (shifted and 0x70000) or
        (shifted and 0x380000) or (shifted and 0x1c00000) or (shifted and 0xe000000) or (shifted and 0x70000000)
    val dirtyShifted = dirty shr 3
    zbc.a(
        o30(request, composer.j(dz4.a) as d30, imageLoader),
        modifier,
        k30.u,
        null,
        alignment,
        contentScale,
        composer,
        (dirty and 0x70) or (dirtyShifted and 0x380) or (dirtyShifted and 0x1c00) or (dirtyShifted and 0xe000) or
            (dirtyShifted and 0x70000) or (dirtyShifted and 0x380000) or (dirtyShifted and 0x1c00000) or
            (dirtyShifted and 0xe000000) or ((((changed shr 27) and 0xe) shl 27) and 0x70000000),
        0
    )
}

/**
 * Draws a line through zmf.a with a cached kh2 lambda. Bit 1 of defaults replaces the modifier
 * with ki5.a, and bit 2 replaces the thickness with ih2.a.
 */
fun GradientBox(
    modifier: ni5,
    thickness: Float,
    color: Long,
    composer: pm3,
    changed: Int,
    defaults: Int
) {
    var currentModifier = modifier
    var currentThickness = thickness
    composer.Z(75144485)
    val modifierDefault = defaults and 1
    // A defaulted modifier forces the value 6 into its bit slot. When the caller already set bits
    // in 6, the check is skipped; otherwise the slot gets 4 or 2 from composer.f.
    var dirty = if (modifierDefault != 0) {
        changed or 6
    } else if ((changed and 6) == 0) {
        (if (composer.f(currentModifier)) 4 else 2) or changed
    } else {
        changed
    }
    val thicknessDefault = defaults and 2
    if (thicknessDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.c(currentThickness)) 32 else 16)
    }
    // The color is checked only when the caller left both of its bits (0x180) clear; the result
    // adds 256 or 128.
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.e(color)) 256 else 128)
    }
    // 146 is 0x92, the mask 0x93 without its lowest bit, so the body is skipped only when all
    // three higher masked bits are set and composer.O agrees.
    if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
        composer.T()
        // The defaults are applied only outside the branch where bit 1 of changed is set and
        // composer.y() is false; in that branch the passed modifier and thickness are kept.
        if ((changed and 1) != 0 && !composer.y()) {
            composer.R()
        } else {
            if (modifierDefault != 0) {
                currentModifier = ki5.a
            }
            if (thicknessDefault != 0) {
                currentThickness = ih2.a
            }
        }
        composer.q()
        val lineModifier = oi8.e(oi8.d(currentModifier, 1.0f), currentThickness)
        // For example, changed with 0x100 in the color slot makes (dirty and 0x180) equal 256, so
        // the lambda is rebuilt without consulting composer.e. A thickness slot equal to 32 forces
        // a rebuild as well.
        val invalid = ((dirty and 0x70) == 32) or
            ((((dirty and 0x380) xor 0x180) > 256 && composer.e(color)) || (dirty and 0x180) == 256)
        var drawLine = composer.L()
        if (invalid || drawLine === ig1.a) {
            drawLine = kh2(currentThickness, color, 0)
            composer.i0(drawLine)
        }
        zmf.a(lineModifier, drawLine as yk3, composer, 0)
    } else {
        composer.R()
    }
    val scope = composer.r()
    if (scope != null) {
        // The restart lambda receives the resolved modifier and thickness along with the original
        // defaults bits.
        scope.d = lh2(currentModifier, currentThickness, color, changed, defaults)
    }
}

/**
 * Renders a clickable row with an icon, the sign-in label and an arrow, then a caption column
 * below it holding a GradientBox divider and a caption. The layout nests a box, a column, a row,
 * and then a second column.
 */
fun SignInSection(
    changed: Int,
    onClick: wk3,
    composer: pm3,
    modifier: ni5
) {
    composer.Z(1658358877)
    val dirty = changed or (if (composer.h(onClick)) 4 else 2) or 0x30
    val usedModifier: ni5
    // 18 is 0x12, the mask 0x13 without bit 0, so only a dirty int with both 0x10 and 0x2 set lets
    // composer.O decide to skip.
    if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
        val companion = ki5.a
        // The click handler is attached to a ki5.a chain, not to the modifier argument.
        val clickableModifier = zca.r(oi8.d(companion, 1.0f), false, null, onClick, 15)
        val boxPolicy = ap0.c(ha7.b, false)
        val boxKeyHash = composer.T.hashCode()
        val boxLocalMap = composer.l()
        val boxModifier = y12.C(composer, clickableModifier)
        val nodeFactory = bg1.b
        // Each nested layout repeats the same steps: compute its policy, key hash, local map and
        // modifier, call composer.b0(), then pick composer.k(nodeFactory) or composer.l0()
        // depending on composer.S, and store the four values through the bg1 setters.
        composer.b0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.l0()
        }
        val setMeasurePolicy = bg1.e
        db9.d(setMeasurePolicy, composer, boxPolicy)
        val setLocalMap = bg1.d
        db9.d(setLocalMap, composer, boxLocalMap)
        val setKeyHash = bg1.f
        db9.b(composer, boxKeyHash, setKeyHash)
        val applyKeyHash = bg1.g
        db9.c(composer, applyKeyHash)
        val setModifier = bg1.c
        db9.d(setModifier, composer, boxModifier)

        val columnModifier = oi8.d(nv1.J(companion, 12.0f), 1.0f)
        val horizontalAlignment = ha7.n
        val verticalArrangement = l10.c
        val columnPolicy = w81.a(verticalArrangement, horizontalAlignment, composer, 0)
        val columnKeyHash = composer.T.hashCode()
        val columnLocalMap = composer.l()
        val columnMaterialized = y12.C(composer, columnModifier)
        composer.b0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.l0()
        }
        db9.d(setMeasurePolicy, composer, columnPolicy)
        db9.d(setLocalMap, composer, columnLocalMap)
        k26.u(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
        db9.d(setModifier, composer, columnMaterialized)

        val verticalAlignment = ha7.l
        val rowArrangement = j10(12.0f, true, yx2(5))
        val rowModifier = oi8.d(companion, 1.0f)
        val rowPolicy = sq7.a(rowArrangement, verticalAlignment, composer, 54)
        val rowKeyHash = composer.T.hashCode()
        val rowLocalMap = composer.l()
        val rowMaterialized = y12.C(composer, rowModifier)
        composer.b0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.l0()
        }
        db9.d(setMeasurePolicy, composer, rowPolicy)
        db9.d(setLocalMap, composer, rowLocalMap)
        k26.u(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
        db9.d(setModifier, composer, rowMaterialized)

        val userIcon = rmd.f0(R.drawable.ic_user, composer, 0)
        val iconModifier = oi8.h(companion, 24.0f)
        val colors = xu.a
        val iconTint = (composer.j(colors) as rr).l
        d36.f(userIcon, null, iconModifier, null, null, 0.0f, lm0(5, iconTint), composer, 440, 56)
        val signInText = tte.H(R.string.sign_in, composer)
        val typography = zu.b
        val signInStyle = (composer.j(typography) as yu).h
        val signInColor = (composer.j(colors) as rr).l
        la9.b(
            signInText, nv1.L(bq4(1.0f, true), 0.0f, 8.0f, 1), signInColor, null, 0L, null, 0L, null, null, 0L,
            2, false, 1, 0, signInStyle, composer, 0, 24960, 110584
        )
        d36.f(
            rmd.f0(R.drawable.ic_arrow_right, composer, 0), null, oi8.h(companion, 24.0f), null, null, 0.0f, null,
            composer, 440, 120
        )
        composer.p(true)

        val captionColumnModifier = oi8.d(nv1.N(companion, 36.0f, 0.0f, 0.0f, 0.0f, 14), 1.0f)
        val captionColumnPolicy = w81.a(verticalArrangement, horizontalAlignment, composer, 0)
        val captionKeyHash = composer.T.hashCode()
        val captionLocalMap = composer.l()
        val captionMaterialized = y12.C(composer, captionColumnModifier)
        composer.b0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.l0()
        }
        db9.d(setMeasurePolicy, composer, captionColumnPolicy)
        db9.d(setLocalMap, composer, captionLocalMap)
        k26.u(captionKeyHash, composer, setKeyHash, composer, applyKeyHash)
        db9.d(setModifier, composer, captionMaterialized)
        val dividerColor = (composer.j(colors) as rr).f
        // The changed value 54 and defaults 0 are passed, so GradientBox uses the given 1.0f
        // thickness and the dividerColor read from the colors.
        GradientBox(oi8.d(companion, 1.0f), 1.0f, dividerColor, composer, 54, 0)
        val captionText = tte.H(R.string.register_or_log_in_to_save_projects_in_the_cloud, composer)
        val captionStyle = (composer.j(typography) as yu).i
        val captionColor = (composer.j(colors) as rr).o
        la9.b(
            captionText, nv1.N(companion, 0.0f, 6.0f, 0.0f, 0.0f, 13), captionColor, null, 0L, null, 0L, null, null,
            0L, 0, false, 0, 0, captionStyle, composer, 48, 0, 131064
        )
        composer.p(true)
        composer.p(true)
        composer.p(true)
        // When the content runs, the restart lambda gets ki5.a; when it is skipped, it gets the
        // caller's modifier.
        usedModifier = companion
    } else {
        composer.R()
        usedModifier = modifier
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = w4(onClick, usedModifier, changed, 0)
    }
}

/**
 * Gets the nk5 view model from the owner found by uz4.a, unless bit 1 of changed is set and
 * composer.y() is false. It collects usedViewModel.f as state, runs a cached ys4 effect, and
 * renders a column with a header and a folder tree. Each entry in the state's dialog list then
 * becomes a name-input dialog or a folder-limit dialog.
 */
fun FolderDialogs(
    onBack: wk3,
    viewModel: nk5,
    composer: pm3,
    changed: Int
) {
    composer.Z(1316931876)
    // 0x10 is always set for the view model slot, and the 0x70 bits are cleared again before the
    // flags are used for children.
    val dirty = (if (composer.h(onBack)) 4 else 2) or changed or 0x10
    val usedViewModel: nk5
    if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
        composer.T()
        val dirtyWithoutDefault: Int
        if ((changed and 1) != 0 && !composer.y()) {
            composer.R()
            dirtyWithoutDefault = dirty and 0x70.inv()
            usedViewModel = viewModel
        } else {
            val owner = uz4.a(composer)
            // With no owner, yx2.m gets the message and the function returns at once, before
            // composer.q() and before any restart lambda is registered.
            if (owner == null) {
                yx2.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                return
            }
            val factory = ib1.F(owner, composer)
            val extras = if (owner is xu3) owner.defaultViewModelCreationExtras else eu1.b
            usedViewModel = tk9.e(ee7.a(nk5::class.java), owner, factory, extras, composer) as nk5
            dirtyWithoutDefault = dirty and 0x70.inv()
        }
        composer.q()
        val state = z4c.r(usedViewModel.f, composer)
        // The effect is rebuilt when the onBack bits equal 4 or the view model check reports true,
        // so a new view model or a new onBack restarts it.
        val effectInvalid = ((dirtyWithoutDefault and 0xe) == 4) or composer.h(usedViewModel)
        var effect = composer.L()
        val empty = ig1.a
        if (effectInvalid || effect === empty) {
            effect = ys4(usedViewModel, onBack, null, 10)
            composer.i0(effect)
        }
        ib1.e(effect as ml3, composer, nr9.a)

        val containerModifier = jc5.M(c38.m(oi8.c(ki5.a, 1.0f), (composer.j(xu.a) as rr).c, yda.d))
        val columnPolicy = w81.a(l10.c, ha7.n, composer, 0)
        val columnKeyHash = composer.T.hashCode()
        val columnLocalMap = composer.l()
        val columnMaterialized = y12.C(composer, containerModifier)
        val nodeFactory = bg1.b
        composer.b0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.l0()
        }
        db9.d(bg1.e, composer, columnPolicy)
        db9.d(bg1.d, composer, columnLocalMap)
        db9.b(composer, columnKeyHash, bg1.f)
        db9.c(composer, bg1.g)
        db9.d(bg1.c, composer, columnMaterialized)
        // The onBack bits (0xe) are shifted left by 12 into 0xe000, which is the slot of onBack as
        // the fifth argument.
        sg9.a(
            (state.value as jk5).b,
            (state.value as jk5).c,
            (state.value as jk5).d,
            (state.value as jk5).e,
            onBack,
            composer,
            (dirtyWithoutDefault shl 12) and 0xe000
        )
        val folders = (state.value as jk5).a
        val showInputChanged = composer.h(usedViewModel)
        var showInput = composer.L()
        // Each method reference (show input, move to folder, expand folder) is cached separately
        // and rebuilt only when the view model check reports true or its slot still holds ig1.a.
        if (showInputChanged || showInput === empty) {
            val reference = k75(
                0, usedViewModel, nk5::class.java, "onShowInputFolderNameDialog",
                "onShowInputFolderNameDialog()V", 0, 10
            )
            composer.i0(reference)
            showInput = reference
        }
        val onShowInput = showInput as wl4
        val moveToChanged = composer.h(usedViewModel)
        var moveTo = composer.L()
        if (moveToChanged || moveTo === empty) {
            val reference = ah5(
                1, usedViewModel, nk5::class.java, "onMoveToFolder",
                "onMoveToFolder(Lcom/alreno/arplan/presentation/ui/movetofolder/TreeNode;)V", 0, 1
            )
            composer.i0(reference)
            moveTo = reference
        }
        val onMoveTo = moveTo as wl4
        val expandChanged = composer.h(usedViewModel)
        var expand = composer.L()
        if (expandChanged || expand === empty) {
            expand = ah5(
                1, usedViewModel, nk5::class.java, "onExpandFolder",
                "onExpandFolder(Lcom/alreno/arplan/presentation/ui/movetofolder/TreeNode;)V", 0, 2
            )
            composer.i0(expand)
        }
        val onExpand = expand as wl4
        cr0.h(folders, onMoveTo as yk3, onExpand as yk3, onShowInput as wk3, composer, 0)
        composer.p(true)

        val dialogs = (state.value as jk5).f
        val size = dialogs.size
        // Dialogs are rendered in list order. Each one sits between its own composer.X key and
        // composer.p(false), so two entries of the same kind each get their own pair.
        for (index in 0 until size) {
            val dialog = dialogs[index] as ik5
            if (zf4.j(dialog, hk5.a)) {
                composer.X(-1555792372)
                val dismissChanged = composer.h(usedViewModel)
                var dismiss = composer.L()
                if (dismissChanged || dismiss === empty) {
                    dismiss = k75(
                        0, usedViewModel, nk5::class.java, "onDismissInputFolderNameDialog",
                        "onDismissInputFolderNameDialog()V", 0, 11
                    )
                    composer.i0(dismiss)
                }
                val onDismiss = dismiss as wl4
                val createChanged = composer.h(usedViewModel)
                var create = composer.L()
                if (createChanged || create === empty) {
                    create = ah5(
                        1, usedViewModel, nk5::class.java, "onCreateNewFolder",
                        "onCreateNewFolder(Ljava/lang/String;)V", 0, 3
                    )
                    composer.i0(create)
                }
                val onCreate = (create as wl4) as yk3
                que.a(0, onDismiss as wk3, onCreate, composer)
                composer.p(false)
            } else {
                // Only hk5.a and gk5.a are handled; any other entry throws the value returned by
                // k26.h.
                if (!zf4.j(dialog, gk5.a)) {
                    throw k26.h(composer, 781094958, false)
                }
                composer.X(781104558)
                val dismissChanged = composer.h(usedViewModel)
                var dismiss = composer.L()
                if (dismissChanged || dismiss === empty) {
                    val reference = k75(
                        0, usedViewModel, nk5::class.java, "onDismissFolderLimitDialog",
                        "onDismissFolderLimitDialog()V", 0, 12
                    )
                    composer.i0(reference)
                    dismiss = reference
                }
                sh.h((dismiss as wl4) as wk3, composer, 0)
                composer.p(false)
            }
        }
    } else {
        composer.R()
        usedViewModel = viewModel
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = fk5(onBack, usedViewModel, changed, 0)
    }
}

/**
 * Renders a full-width column around a zy8.a surface that uses the n color and an fq7.a(16.0f)
 * shape, with content built by x4 from the plan. The modifier is checked only when the caller left
 * its 0x30 bits clear.
 */
fun SubscriptionBadge(
    plan: uq9,
    modifier: ni5,
    composer: pm3,
    changed: Int
) {
    composer.Z(486790304)
    var dirty = (if (composer.f(plan)) 4 else 2) or changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 32 else 16)
    }
    if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
        // The padded modifier takes the caller's modifier, makes it full width with oi8.d, and
        // passes 16.0f as the second value to nv1.N.
        val paddedModifier = nv1.N(oi8.d(modifier, 1.0f), 0.0f, 16.0f, 0.0f, 0.0f, 13)
        val columnPolicy = w81.a(l10.c, ha7.n, composer, 0)
        val columnKeyHash = composer.T.hashCode()
        val columnLocalMap = composer.l()
        val columnMaterialized = y12.C(composer, paddedModifier)
        val nodeFactory = bg1.b
        composer.b0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.l0()
        }
        db9.d(bg1.e, composer, columnPolicy)
        db9.d(bg1.d, composer, columnLocalMap)
        db9.b(composer, columnKeyHash, bg1.f)
        db9.c(composer, bg1.g)
        db9.d(bg1.c, composer, columnMaterialized)
        zy8.a(
            oi8.d(ki5.a, 1.0f),
            fq7.a(16.0f),
            (composer.j(xu.a) as rr).n,
            0L,
            0.0f,
            0.0f,
            null,
            fz0.g0(-11038673, x4(plan, 0), composer),
            composer,
            12582918,
            120
        )
        composer.p(true)
    } else {
        composer.R()
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = y4(plan, modifier, changed, 0)
    }
}

/**
 * Ordinal 0 renders nothing, 1 shows label_pro, 2 shows label_pro_enterprise, and any other
 * ordinal throws the value returned by k26.h.
 */
fun PlanBadge(
    tier: tx8,
    modifier: ni5,
    composer: pm3,
    changed: Int
) {
    composer.Z(197632554)
    val dirty = (if (composer.d(tier.ordinal)) 4 else 2) or changed
    if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
        val ordinal = tier.ordinal
        // The early return registers its own restart lambda, with tag 1, before leaving, so the
        // skipped badge still records a restart lambda with its arguments.
        if (ordinal == 0) {
            composer.X(-728413102)
            composer.p(false)
            val scope = composer.r()
            if (scope != null) {
                scope.d = u4(tier, modifier, changed, 1)
            }
            return
        }
        val groupKey: Int
        val labelRes: Int
        if (ordinal != 1) {
            if (ordinal != 2) {
                throw k26.h(composer, 946327469, false)
            }
            groupKey = 946329495
            labelRes = R.string.label_pro_enterprise
        } else {
            groupKey = 946331980
            labelRes = R.string.label_pro
        }
        // The label is read inside its own composer key, 946331980 for label_pro or 946329495 for
        // the enterprise label, so the two cases keep separate slots.
        val label = k26.l(composer, groupKey, labelRes, composer, false)
        zy8.a(
            modifier,
            fq7.a(8.0f),
            (composer.j(xu.a) as rr).y,
            0L,
            0.0f,
            0.0f,
            null,
            fz0.g0(871211973, a5(label, 0), composer),
            composer,
            12582918,
            120
        )
    } else {
        composer.R()
    }
    val scope = composer.r()
    if (scope == null) {
        return
    }
    scope.d = u4(tier, modifier, changed, 0)
}

/**
 * Draws a line through zmf.a with a cached kh2 lambda tagged 1. It uses oi8.b and oi8.l on the
 * modifier where GradientBox uses oi8.d and oi8.e.
 */
fun RoundedBox(
    modifier: ni5,
    thickness: Float,
    color: Long,
    composer: pm3,
    changed: Int
) {
    var currentThickness = thickness
    var currentColor = color
    composer.Z(-1534852205)
    // The constant 0xb0 is always merged in, so the thickness and color bits never trigger their
    // own checks.
    val dirty = changed or 0xb0
    if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
        composer.T()
        if ((changed and 1) != 0 && !composer.y()) {
            composer.R()
        } else {
            // Outside the branch where bit 1 of changed is set and composer.y() is false, the
            // passed thickness and color are replaced by ih2.a and the color from o81.c(j3f.c,
            // composer).
            currentThickness = ih2.a
            currentColor = o81.c(j3f.c, composer)
        }
        composer.q()
        val lineModifier = oi8.l(oi8.b(modifier, 1.0f), currentThickness)
        // The cached draw lambda depends only on the color check; a thickness change alone reuses
        // the old lambda.
        val colorChanged = composer.e(currentColor)
        var drawLine = composer.L()
        if (colorChanged || drawLine === ig1.a) {
            drawLine = kh2(currentThickness, currentColor, 1)
            composer.i0(drawLine)
        }
        zmf.a(lineModifier, drawLine as yk3, composer, 0)
    } else {
        composer.R()
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = mh2(modifier, currentThickness, currentColor, changed, 0)
    }
}

/**
 * Scrolls in passes until the target item is visible, then settles on its exact offset. Distances
 * are taken from density.w0 of 2500, 1500 and 50, and each pass calls to0.x with an mr4 callback
 * that receives the shared loop flag, pass counter and animation holder.
 */
suspend fun es4.animateScrollToIndex(
    index: Int,
    scrollOffset: Int,
    numOfItemsForTeleport: Int,
    density: pc2
) {
    if (index < 0) {
        ra4.a("Index should be non-negative")
    }
    try {
        val targetDistancePx = density.w0(2500.0f)
        val boundDistancePx = density.w0(1500.0f)
        val minDistancePx = density.w0(50.0f)
        val loop = vd7()
        loop.a = true
        val anim = ae7()
        anim.a = t5e.a(30, 0.0f, 0.0f)
        // An item that is already visible skips every pass: the thrown fh4 lands in the catch
        // below.
        if (isIndexVisible(this, index)) {
            throw fh4(this.b(index), anim.a as yp)
        }
        // The direction is fixed once, from index compared with c(), and does not
        // change between passes.
        val forward = index > this.c()
        val loops = yd7()
        loops.a = 1
        // Inside this method, loop is cleared only through the mr4 callback, so passes continue
        // until that callback clears it, the item count drops to zero or below, or an fh4 escapes.
        while (loop.a) {
            // The item count comes from ls4 when this.a is 0, and from ma6 otherwise.
            val itemCount = when (this.a) {
                0 -> (this.c as ls4).j().n
                else -> (this.c as ma6).n()
            }
            if (itemCount <= 0) {
                break
            }
            val expectedDistance = this.b(index) + scrollOffset
            // The sign always follows forward, not the sign of the expected distance. With
            // targetDistancePx 2500 and minDistancePx 50, an expected distance of 30 gives a
            // target of 50 (or -50 backwards), 800 gives 800, and 4000 is capped at 2500.
            val target = if (Math.abs(expectedDistance) < targetDistancePx) {
                val distance = Math.max(Math.abs(expectedDistance.toFloat()), minDistancePx)
                if (forward) distance else -distance
            } else if (forward) {
                targetDistancePx
            } else {
                -targetDistancePx
            }
            val start = t5e.i(anim.a as yp, 0.0f, 0.0f, 30)
            anim.a = start
            val previousValue = xd7()
            // A new pass builds on the previous animation state and passes true when that state's
            // value is non-zero.
            val sequential = (start.a() as Number).toFloat() != 0.0f
            to0.x(
                start,
                target,
                null,
                sequential,
                mr4(
                    this, index, target, previousValue, loop, forward, boundDistancePx, loops,
                    numOfItemsForTeleport, scrollOffset, anim
                ),
                2
            )
            loops.a++
        }
    } catch (e: fh4) {
        // the target item is laid out: settle on its exact position
        val settle = t5e.i(e.b, 0.0f, 0.0f, 30)
        // The settle target is e.a plus scrollOffset. Once the animation finishes, this.f is
        // called with the exact index and offset.
        val target = (e.a + scrollOffset).toFloat()
        val previousValue = xd7()
        val atRest = (settle.a() as Number).toFloat() == 0.0f
        to0.x(settle, target, null, !atRest, ii(target, previousValue, this, 1), 2)
        this.f(index, scrollOffset)
    }
}

/**
 * For example, in normal order with c() = 5, offset 5, d() = 10 and itemSize 20, the c values tie
 * and 10 < 20 gives true; with reverseLayout set, the same numbers need d() > itemSize, so they
 * give false.
 */
fun isBeyond(
    reverseLayout: Boolean,
    scrollLayoutInfo: es4,
    offset: Int,
    itemSize: Int
): Boolean {
    return if (reverseLayout) {
        scrollLayoutInfo.c() > offset || (scrollLayoutInfo.c() == offset && scrollLayoutInfo.d() > itemSize)
    } else {
        scrollLayoutInfo.c() < offset || (scrollLayoutInfo.c() == offset && scrollLayoutInfo.d() < itemSize)
    }
}

/**
 * Creates yz1.F(false) only once, when the first slot still holds ig1.a. It then caches a kl2
 * effect that receives the color and the created state, and runs that effect keyed on
 * backgroundColor.
 */
fun rememberFlagState(
    backgroundColor: gm5,
    composer: pm3,
    changed: Int
): kn5 {
    var stored = composer.L()
    val empty = ig1.a
    if (stored === empty) {
        stored = yz1.F(false)
        composer.i0(stored)
    }
    val flagState = stored as kn5
    // For example, changed bits 0xe equal to 4 force a rebuild; 0 gives 6 after the xor, which is
    // above 4, so composer.f decides; 2 gives 4 after the xor and fails both tests, so the cached
    // effect is kept.
    val invalid = ((changed and 0xe) xor 6) > 4 && composer.f(backgroundColor) || (changed and 6) == 4
    var effect = composer.L()
    if (invalid || effect === empty) {
        effect = kl2(backgroundColor, flagState, null, 1)
        composer.i0(effect)
    }
    ib1.e(effect as ml3, composer, backgroundColor)
    return flagState
}

fun ni5.withDefaultInsets(): ni5 {
    return c28.v(this, df1(10))
}

fun ni5.withTapListener(
    onClick: yk3
): ni5 {
    return this.q(an2(onClick))
}

fun ni5.withLongPressListener(
    onLongPress: yk3
): ni5 {
    return this.q(mn2(onLongPress))
}

fun ni5.withDoubleTapListener(
    onDoubleTap: yk3
): ni5 {
    return this.q(nn2(onDoubleTap))
}

/**
 * Entries with null values are dropped, but null keys are kept. The LinkedHashMap keeps the
 * input's iteration order, so {a=1, b=null, c=3} gives {a=1, c=3}.
 */
fun filterNonNullValues(
    map: Map<*, *>
): LinkedHashMap<Any?, Any> {
    val result = LinkedHashMap<Any?, Any>()
    for ((key, value) in map) {
        if (value != null) {
            result.put(key, value)
        }
    }
    return result
}

/**
 * A result code of 0 gives "activity with result code: 0 indicating not RESULT_OK".
 */
fun describeActivityResult(
    resultCode: Int
): String {
    val builder = StringBuilder("activity with result code: ")
    builder.append(resultCode)
    builder.append(" indicating not RESULT_OK")
    return builder.toString()
}

/**
 * Looks up store.ordinal in the gy5 switch map and chooses a store name, an article and a message.
 * Any index outside 1 to 10 calls yx2.h() and returns null.
 */
fun buildStoreOfferingsWarning(
    store: m,
    configuredStore: ws8
): String? {
    val caseIndices = gy5.`$SwitchMap$unnamed$m`
    var storeName: String? = "Play Store"
    // Case 1 keeps the default name for ws8.PLAY_STORE, switches to one of two other names for the
    // next two values, and clears it for any other value. Case 2 keeps the default, case 3 uses
    // the test store name, and cases 4 to 10 clear it.
    when (caseIndices[store.ordinal]) {
        1 -> when (configuredStore) {
            ws8.PLAY_STORE -> {}
            ws8.AMAZON -> storeName = "Amazon Appstore"
            ws8.GALAXY -> storeName = "Galaxy Store"
            else -> storeName = null
        }
        2 -> {}
        3 -> storeName = "Test Store"
        4, 5, 6, 7, 8, 9, 10 -> storeName = null
        else -> {
            yx2.h()
            return null
        }
    }
    val message: String
    if (storeName != null) {
        var article = "a"
        // The article becomes "an" only in case 1 with the configured store whose name starts with
        // a vowel; every other named case keeps "a".
        when (caseIndices[store.ordinal]) {
            1 -> if (configuredStore == ws8.AMAZON) {
                article = "an"
            }
            2, 3, 4, 5, 6, 7, 8, 9, 10 -> {}
            else -> {
                yx2.h()
                return null
            }
        }
        message = mc1.p(
            StringBuilder("You have configured the SDK with ").append(article).append(' ').append(storeName)
                .append(" API key, but there are no "),
            storeName,
            " products registered in the RevenueCat dashboard for your offerings."
        )
    } else {
        // A null name, from case 1 with an unlisted store or from cases 4 to 10, gets this generic
        // sentence instead of a store-specific one.
        message = "You have configured the SDK with an API key from a store that has no products registered in the RevenueCat dashboard for your offerings."
    }
    // Every non-null result ends with the same fixed closing text.
    return message + " If you don't want to use the offerings system, you can safely ignore this message. To configure offerings and their products, follow the instructions in https://rev.cat/how-to-configure-offerings.\nMore information: https://rev.cat/why-are-offerings-empty"
}

/**
 * Returns null when the crossResult magnitude is below 0.017452406, when sVal falls outside 0 to
 * 1, or when the point fails the final check against a1. Otherwise it returns the point
 * b1.a(backToBw.p(sVal)).
 */
fun intersectSegments(
    seg1: Array<dx9>,
    seg2: Array<dx9>
): dx9? {
    val a1 = seg1[0]
    val a2 = seg1[1]
    val b1 = seg2[0]
    val b2 = seg2[1]

    val currentT = a2.u(a1)
    val local = currentT.i()
    val d1 = local.r(1.0f)
    val dotA = d1.h(a1)
    val negDotA = -dotA
    val backToBw = b2.u(b1)
    val crossResult = d1.h(backToBw.r(1.0f))

    if (Math.abs(crossResult) < 0.017452406f) return null

    // Because -negDotA equals dotA, the numerator is dotA minus d1.h(b1).
    val sVal = (-negDotA - d1.h(b1)) / d1.h(backToBw)
    if (sVal < 0.0f || sVal > 1.0f) return null

    val backToW = b1.a(backToBw.p(sVal))
    val lastPart = backToW.u(a1)
    // The point is kept only when lastPart.h(currentT) is at least 0 and lastPart.j() does not
    // exceed currentT.j().
    if (lastPart.h(currentT) < 0.0f || lastPart.j() > currentT.j()) return null

    return backToW
}

/**
 * A null ray gives null. Otherwise zf4.E builds worldRay from the ray and the surface size and
 * view-projection matrix held in d, and the rest of the method works on its origin a and its b.
 */
fun intersectRayWithPlane(
    ray: dx9?,
    plane: fx9,
    planeNormal: fx9
): fx9? {
    ray?.let { r ->
        val worldRay = zf4.E(
            r,
            com.alreno.arplan.measure_ar.ar_objects.d.surfaceWidth,
            com.alreno.arplan.measure_ar.ar_objects.d.surfaceHeight,
            com.alreno.arplan.measure_ar.ar_objects.d.viewProjectionMatrix
        )
        val origin = worldRay.a

        val planePointDiff = origin.O(plane)
        val normalPointDiff = origin.O(planeNormal)

        val rayDirection = fx9()
        rayDirection.M(planePointDiff, normalPointDiff)
        rayDirection.D()
        rayDirection.M(rayDirection, worldRay.b)

        val normalPart = planeNormal.O(plane)
        val planeCopy = fx9(plane)
        val deltaPart = fx9(normalPart)

        val dotProduct = deltaPart.E()
        val invDot = dotProduct.l(rayDirection)

        // An absolute invDot below 0.01745 gives null before any division happens.
        if (Math.abs(invDot) < 0.01745f) return null

        // The double negation cancels, so the numerator is rayDirection.l(origin) minus
        // planeCopy.l(rayDirection).
        val distance = (-(-rayDirection.l(origin)) - planeCopy.l(rayDirection)) / deltaPart.l(rayDirection)

        // Only distances from -0.01 to 1.01 are accepted; the small margin on each side keeps
        // results right at the ends.
        if (distance < -0.01f || distance > 1.01f) return null

        return planeCopy.a(deltaPart.H(distance))
    }
    return null
}

/**
 * Returns null when the absolute value of dotDir is below 0.017452406; otherwise it returns
 * origin.a(dir.p(t)).
 */
fun intersectLinePlane(
    p0: dx9,
    p1: dx9,
    origin: dx9,
    direction: dx9
): dx9? {
    val forward = p0.u(p1).i()
    val planeNormal = forward.r(1.0f)
    val d = -planeNormal.h(p0)

    val dir = direction.u(origin).r(1.0f)
    val dotDir = planeNormal.h(dir)

    if (Math.abs(dotDir) < 0.017452406f) return null

    // Since d is -planeNormal.h(p0), the numerator equals planeNormal.h(p0) minus
    // planeNormal.h(origin).
    val t = (-d - planeNormal.h(origin)) / dotDir
    return origin.a(dir.p(t))
}

/**
 * For a delegate that is not an fg2, returns a new iw0 tagged 1. For an fg2, it swaps the field at
 * fg2.h to the gg2.b marker through Unsafe and, if that field held an iw0, tries to reuse it. An
 * unexpected state passes the state to qn1.f and returns null.
 */
fun resolveContinuationState(delegate: ko1): iw0? {
    if (delegate !is fg2) {
        return iw0(1, delegate)
    }
    val handle = fg2.h
    var unsafe: Unsafe = fv4.a
    var claimed: iw0? = null
    // take over a reusable continuation left on the dispatched continuation, if any
    outer@ while (true) {
        unsafe = fv4.a
        val state = unsafe.getObjectVolatile(delegate, handle)
        val reusableMarker = gg2.b
        // An empty field is set to the marker with a plain volatile store, and nothing is claimed.
        if (state == null) {
            unsafe.putObjectVolatile(delegate, handle, reusableMarker)
            claimed = null
            break
        }
        // The iw0 is claimed only if the compare-and-swap succeeds. If the field changes in the
        // meantime, the outer loop reads it again.
        if (state is iw0) {
            do {
                unsafe = fv4.a
                if (unsafe.compareAndSwapObject(delegate, fg2.h, state, reusableMarker)) {
                    claimed = state
                    break@outer
                }
            } while (unsafe.getObjectVolatile(delegate, handle) === state)
            continue
        }
        // A field that already holds the marker or a Throwable matches neither branch, so the loop
        // reads it again until it holds something else.
        if (state !== reusableMarker && state !is Throwable) {
            qn1.f(state, "Inconsistent state ")
            return null
        }
    }
    if (claimed != null) {
        var reused: iw0? = null
        val stateHandle = iw0.h
        val current = unsafe.getObjectVolatile(claimed, stateHandle)
        // A claimed iw0 whose state is an sb1 with a non-null d gets claimed.o() and is not
        // reused, so the method falls through to a new iw0 tagged 2.
        if (current is sb1 && current.d != null) {
            claimed.o()
        } else {
            // A reused iw0 gets its int field reset to 536870911 and its state reset to l6.a
            // before it is returned.
            unsafe.putIntVolatile(claimed, iw0.f, 536870911)
            unsafe.putObjectVolatile(claimed, stateHandle, l6.a)
            reused = claimed
        }
        if (reused != null) {
            return reused
        }
    }
    return iw0(2, delegate)
}

/**
 * The value read under uh.a is not used; the string comes from the resources of the Context read
 * under uh.b.
 */
fun loadStringResource(id: Int, composer: pm3): String {
    composer.j(uh.a)
    return (composer.j(uh.b) as Context).resources.getString(id)
}

/**
 * Does nothing once the "proxy_notification_initialized" preference is true. Otherwise it works
 * out the delegation flag and, on API 29 or newer, runs b23 with that flag and a new
 * TaskCompletionSource.
 */
fun initializeProxyNotifications(context: Context) {
    if (!zmf.w(context).getBoolean("proxy_notification_initialized", false)) {
        val delegationEnabled = try {
            val applicationContext = context.applicationContext
            val packageManager = applicationContext.packageManager
            if (packageManager != null) {
                // The flag 128 requests the manifest meta-data. The flag defaults to true when the
                // key is absent, the package manager or application info is null, or the package
                // name lookup fails.
                val applicationInfo = packageManager.getApplicationInfo(applicationContext.packageName, 128)
                if (applicationInfo != null) {
                    val metaData = applicationInfo.metaData
                    if (metaData != null &&
                        metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                    ) {
                        applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                    } else {
                        true
                    }
                } else {
                    true
                }
            } else {
                true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            true
        }
        if (Build.VERSION.SDK_INT >= 29) {
            val source = TaskCompletionSource<Void>()
            b23(context, source, delegationEnabled, 1).run()
            source.task
        } else {
            Tasks.forResult<Void?>(null)
        }
    }
}

/**
 * Both bounds are inclusive: with c() = 3 and e() = 7, index 3 and index 7 are visible, while 2
 * and 8 are not.
 */
fun isIndexVisible(layoutInfo: es4, index: Int): Boolean {
    val firstVisible = layoutInfo.c()
    return index <= layoutInfo.e() && firstVisible <= index
}

/**
 * The color goes through ysd.b0, while the two packed offset halves and the c value each go
 * through y12.z with the same fraction.
 */
fun lerpShadow(start: k58, stop: k58, fraction: Float): k58 {
    val color = ysd.b0(start.a, stop.a, fraction)
    val startOffset = start.b
    val stopOffset = stop.b
    // The high 32 bits of each packed long are read back as a Float for x, and the low 32 bits for
    // y.
    val x = y12.z(
        Float.fromBits((startOffset shr 32).toInt()),
        Float.fromBits((stopOffset shr 32).toInt()),
        fraction
    )
    val y = y12.z(
        Float.fromBits((startOffset and 0xffffffffL).toInt()),
        Float.fromBits((stopOffset and 0xffffffffL).toInt()),
        fraction
    )
    // pack both coordinates back into one long, x in the high bits
    val offset = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    val blurRadius = y12.z(start.c, stop.c, fraction)
    return k58(color, offset, blurRadius)
}
