/*
 * A three-argument composable body whose constructor fixes kind, and with it which of three bodies
 * invoke runs. Kind 0 sizes an element from the draw scope and hands the ArScanController and two
 * callbacks to a cached lambda. Kind 1 builds a row with optional placeholder text, the caller's
 * content and an animated clickable trailing element. Any other kind draws a 42-unit box holding a
 * tinted container and a menu. The shared fields change meaning per kind, so each constructor and
 * its branch must agree on the casts.
 */
package unnamed;

import java.util.List;

public final class ContentLambda implements ComposeFunction3 {
    // Selects which composable body invoke() runs.
    public final byte kind;
    /**
     * Holds a String for kind 1, an ArScanController for kind 0 and a Function0 for kind 2.
     */
    public final Object subject;
    /**
     * For kind 0 it goes to CompositeKey.create, for kind 1 it gates the trailing element, and for
     * kind 2 it is the menu's shown flag.
     */
    public final boolean flag;
    /**
     * Holds the second text for kind 1, the second Callback for kind 0 and the menu item List for
     * kind 2.
     */
    public final Object extra;
    /**
     * Holds the Callback for kinds 0 and 1, and the second Function0 for kind 2.
     */
    public final Object action;

    public ContentLambda(String str, boolean z, String str2, Callback callback) {
        this.kind = (byte) 1;
        this.subject = str;
        this.flag = z;
        this.extra = str2;
        this.action = callback;
    }

    public ContentLambda(Function0 function0, boolean z, Function0 function02, List list) {
        this.kind = (byte) 2;
        this.subject = function0;
        this.flag = z;
        this.action = function02;
        this.extra = list;
    }

    public ContentLambda(boolean z, ArScanController arScanController, Callback callback, Callback callback2) {
        this.kind = (byte) 0;
        this.flag = z;
        this.subject = arScanController;
        this.action = callback;
        this.extra = callback2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                DrawScope drawScope = (DrawScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                drawScope.getClass();
                ProfileHelpers profileHelpers = CompositionSentinel.EMPTY;
                // If the change bits under mask 6 are unset, they are filled from
                // composer.changed: 4 when the draw scope differs from last time, 2 when it is the
                // same.
                if ((intValue & 6) == 0) {
                    intValue |= !composer.changed(drawScope) ? 2 : 4;
                }
                // The second argument is false only when the bits under mask 19 equal 18. For
                // example, 16 with an unchanged scope gives 16 | 2 = 18. Any other pattern passes
                // true; when the call returns false, skipToGroupEnd runs instead.
                if (composer.shouldExecute(intValue & 1, (intValue & 19) != 18)) {
                    // The side length is 42% of the shorter edge; a 1080 by 1920 scope gives 1080
                    // * 0.42 = 453.6.
                    float min = Math.min(drawScope.getWidth(), drawScope.getHeight()) * 0.42f;
                    // The modifier is aligned to bottom center and padded with 88 as its fourth
                    // side value before the square size is applied.
                    Tracker size = Sizes.size(ComposeUtils.paddingSides(ResponseSink.toRect(drawScope.align(Modifier.INSTANCE, RuntimeConstants.BOTTOM_CENTER)), 0.0f, 0.0f, 0.0f, 88.0f, 7), min);
                    ArScanController arScanController = (ArScanController) this.subject;
                    boolean changed = composer.changedInstance(arScanController);
                    Object nextSlot = composer.nextSlot();
                    // The lambda is rebuilt only when the controller instance changed or the slot
                    // still holds the empty sentinel. Recompositions with the same controller
                    // reuse the stored one.
                    if (changed || nextSlot == profileHelpers) {
                        nextSlot = new ComposeDispatchLambda(arScanController, (Callback) this.action, (Callback) this.extra, (byte) 6);
                        composer.updateValue(nextSlot);
                    }
                    CompositeKey.create(this.flag, size, (SuspendFunction2) nextSlot, composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                String str = (String) this.subject;
                String str2 = (String) this.extra;
                Callback callback = (Callback) this.action;
                SuspendFunction2 suspendFunction2 = (SuspendFunction2) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                suspendFunction2.getClass();
                // The same change-bit fill as kind 0, here taken from changedInstance on the
                // content function.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= !composer2.changedInstance(suspendFunction2) ? 2 : 4;
                }
                if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 19) != 18)) {
                    float f = 1.0f;
                    Tracker scale = Sizes.scale(Modifier.INSTANCE, 1.0f);
                    ValueConverter valueConverter = RuntimeConstants.ROW_VERTICAL;
                    RowMeasurePolicy rowMeasurePolicy = BoxPolicies.create(Arrangements.DEFAULT, valueConverter, composer2, 48);
                    int hashCode = Long.hashCode(composer2.compositeKeyHash);
                    RecomposeScope currentRecomposeScope = composer2.currentRecomposeScope();
                    Tracker modifier = ModifierUtils.chain(composer2, scale);
                    ComposeSlots.INSTANCE.getClass();
                    SerializerKind serializerKind = NodeSlots.CONSTRUCTOR;
                    // The outer row node is created when the composer is inserting and reused
                    // otherwise. It is then given its measure policy, scope, key hash, flag and
                    // modifier.
                    composer2.startNode();
                    if (composer2.inserting) {
                        composer2.createNode(serializerKind);
                    } else {
                        composer2.useNode();
                    }
                    Setter setter = NodeSlots.SET_MEASURE_POLICY;
                    Updater.set(setter, composer2, rowMeasurePolicy);
                    Setter setter2 = NodeSlots.SET_SCOPE;
                    Updater.set(setter2, composer2, currentRecomposeScope);
                    Setter setter3 = NodeSlots.SET_KEY_HASH;
                    Updater.setBoxed(composer2, hashCode, setter3);
                    FlagSetter setter4 = NodeSlots.SET_FLAG;
                    Updater.setFlag(composer2, setter4);
                    Setter setter5 = NodeSlots.SET_MODIFIER;
                    Updater.set(setter5, composer2, modifier);
                    // With the constant weight 1, the positivity check passes and the clamp to
                    // Float.MAX_VALUE keeps 1, so the inner box gets weight 1.
                    if (!(1.0f > 0.0d)) {
                        Preconditions.check("invalid weight; must be greater than zero");
                    }
                    FillWeight fillWeight = new FillWeight(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : f, true);
                    BoxMeasurePolicy boxMeasurePolicy = BoxLayout.measurePolicy(RuntimeConstants.CONTENT_ALIGNMENT, false);
                    int hashCode2 = Long.hashCode(composer2.compositeKeyHash);
                    RecomposeScope currentRecomposeScope2 = composer2.currentRecomposeScope();
                    Tracker modifier2 = ModifierUtils.chain(composer2, fillWeight);
                    // The inner box node is built the same way, and it is a child of the row
                    // because the row's group is still open.
                    composer2.startNode();
                    if (composer2.inserting) {
                        composer2.createNode(serializerKind);
                    } else {
                        composer2.useNode();
                    }
                    Updater.set(setter, composer2, boxMeasurePolicy);
                    Updater.set(setter2, composer2, currentRecomposeScope2);
                    LogFormatter.updateNode(hashCode2, composer2, setter3, composer2, setter4);
                    Updater.set(setter5, composer2, modifier2);
                    // The placeholder str2 is drawn only when str is empty and str2 is non-empty;
                    // for example, str "" with str2 "Search" draws it, and str "a" hides it. Each
                    // outcome opens a replaceable group with its own key.
                    if (str.length() != 0 || str2 == null || str2.length() == 0) {
                        composer2.startReplaceableGroup(-709880296);
                        composer2.endGroup(false);
                    } else {
                        composer2.startReplaceableGroup(-710148384);
                        Theme theme = ((LocalTheme) composer2.consume(LocalKeys.THEME)).theme;
                        UiComponents.drawText(str2, null, ((Colors) composer2.consume(LocalColors.COLORS)).textColor, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, theme, composer2, 0, 0, 131066);
                        composer2.endGroup(false);
                    }
                    // The caller's content composes inside the box after the optional placeholder,
                    // and receives only its own change bits (mask 14).
                    suspendFunction2.invoke(composer2, intValue2 & 14);
                    // Closes the inner box; the second endGroup(true) further down closes the row.
                    composer2.endGroup(true);
                    // The trailing element shows only when str is non-empty and flag is true.
                    boolean z = str.length() > 0 && this.flag;
                    // The enter transition joins two specs built from 150 and 180, the second
                    // scaling from 0.9. The exit transition does the same with 120 for both.
                    FloatAnimSpec floatAnimSpec = AnimationSpecs.enter(ColorValue.animSpec(150, 6, null), 2).plus(AnimationSpecs.enterScale(ColorValue.animSpec(180, 6, null), 0.9f));
                    ExitAnimSpec exitAnimSpec = AnimationSpecs.exit(ColorValue.animSpec(120, 6, null), 2).plus(AnimationSpecs.exitScale(ColorValue.animSpec(120, 6, null), 0.9f));
                    Tracker clipped = ListUtils.clip(Sizes.size(Modifier.INSTANCE, 36.0f), Alignments.DEFAULT);
                    // The click lambda is created only while the slot is empty, and is reused
                    // after that.
                    Object nextSlot2 = composer2.nextSlot();
                    if (nextSlot2 == CompositionSentinel.EMPTY) {
                        nextSlot2 = new ClickLambda(callback, (byte) 10);
                        composer2.updateValue(nextSlot2);
                    }
                    // The 36-unit clipped target is made clickable with the cached lambda and
                    // padded by 6, then wrapped in the animated visibility.
                    VisibilityAnimations.AnimatedExpandVisibility(z, ComposeUtils.padding(BuiltinSerializers.clickable(clipped, false, null, (Function0) nextSlot2, 15), 6.0f), floatAnimSpec, exitAnimSpec, null, SharedHelpers3.lambda(-1104224228, new LambdaHolder(callback, (byte) 1), composer2), composer2, 1572870, 16);
                    composer2.endGroup(true);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            default:
                Function0 function0 = (Function0) this.subject;
                Function0 function02 = (Function0) this.action;
                List list = (List) this.extra;
                ScopeReceiver scopeReceiver = (ScopeReceiver) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = (Integer) obj3;
                scopeReceiver.getClass();
                // The receiver is never change-checked. The body runs unless, under mask 17, only
                // bit 16 is set.
                if (composer3.shouldExecute(intValue3 & 1, (intValue3 & 17) != 16)) {
                    Tracker h = Sizes.size(Modifier.INSTANCE, 42.0f);
                    BoxMeasurePolicy boxMeasurePolicy2 = BoxLayout.measurePolicy(RuntimeConstants.ICON_ALIGNMENT, false);
                    int hashCode3 = Long.hashCode(composer3.compositeKeyHash);
                    RecomposeScope currentRecomposeScope3 = composer3.currentRecomposeScope();
                    Tracker modifier3 = ModifierUtils.chain(composer3, h);
                    ComposeSlots.INSTANCE.getClass();
                    SerializerKind serializerKind2 = NodeSlots.CONSTRUCTOR;
                    composer3.startNode();
                    if (composer3.inserting) {
                        composer3.createNode(serializerKind2);
                    } else {
                        composer3.useNode();
                    }
                    Updater.set(NodeSlots.SET_MEASURE_POLICY, composer3, boxMeasurePolicy2);
                    Updater.set(NodeSlots.SET_SCOPE, composer3, currentRecomposeScope3);
                    Updater.setBoxed(composer3, hashCode3, NodeSlots.SET_KEY_HASH);
                    Updater.setFlag(composer3, NodeSlots.SET_FLAG);
                    Updater.set(NodeSlots.SET_MODIFIER, composer3, modifier3);
                    // The tinted container, padded by 4, comes first, then the menu. In the packed
                    // menu offset, the low half is masked with 4294967295L so the sign-extended
                    // bits of -6 do not overwrite the -13 held in the high 32 bits.
                    Containers.TintedContainer(function0, ComposeUtils.padding(Modifier.INSTANCE, 4.0f), false, null, null, ResponseSink.defaultScale, composer3, 1572912, 60);
                    // Menu offset packed as two floats (-13, -6) in one long.
                    BuiltinSerializers.showMenu(this.flag, function02, list, null, 0.0f, (Float.floatToRawIntBits(-6.0f) & 4294967295L) | ((long) Float.floatToRawIntBits(-13.0f) << 32), composer3, 196608);
                    composer3.endGroup(true);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
