/*
 * Composable picker panel of snapping wheels. drawRuler draws a rounded, 240-high box with a
 * centred highlight strip and a row of equal-width wheels. The leading wheels and their label
 * suffixes depend on the ordinal of dials.kind, and a unit wheel always comes last. Each wheel is
 * a drawRulerLabels call bound to one index of dials.selection and one callback. Both functions
 * rely on the composer's group discipline: start and end calls pair in the same order, and
 * remembered values are read in a fixed sequence.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RulerDials {
    public static final long smallGap;
    public static final long largeGap;
    public static final int zeroIndex;

    static {
        zeroIndex = 0;
        // Two text sizes of 14 and 18 sp, computed once when the class loads.
        smallGap = TextSizes.sp(14);
        largeGap = TextSizes.sp(18);
    }

    /**
     * dials.count bounds the number labels reused by the leading wheels, dials.selection supplies
     * each wheel's selected index, and each Callback1 is bound to one wheel. changed holds the
     * caller's change bits and is passed unchanged to the restart lambda.
     */
    public static final void drawRuler(
            RulerDialsModel dials,
            Callback1 primaryLabel,
            Callback1 secondaryLabel,
            Callback1 tertiaryLabel,
            Callback1 unitLabel,
            UiComposer composer,
            int changed
    ) {
        MeasurementKind kind = dials.kind;
        int zeroIndex = dials.count;
        DialSelection labels = dials.selection;
        // Each callback must be non-null, because getClass throws NullPointerException otherwise.
        primaryLabel.getClass();
        secondaryLabel.getClass();
        tertiaryLabel.getClass();
        unitLabel.getClass();
        composer.startRestartGroup(-605242012);
        // Each parameter gets its own three-bit slot: the higher bit when the composer reports a
        // change, the lower one otherwise. dials uses 4/2, primaryLabel 32/16, secondaryLabel
        // 256/128, tertiaryLabel 2048/1024 and unitLabel 16384/8192.
        int dirty = changed | (composer.changed(dials) ? 4 : 2) | (composer.changedInstance(primaryLabel) ? 32 : 16) | (composer.changedInstance(secondaryLabel) ? 256 : 128) | (composer.changedInstance(tertiaryLabel) ? 2048 : 1024) | (composer.changedInstance(unitLabel) ? 16384 : 8192);
        // 9363 masks bit 0 plus each slot's lower bit. Since 9362 = 2 + 16 + 128 + 1024 + 8192,
        // the body is skipped only when all five lower bits are set and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 9363) != 9362)) {
            RoundedShape outerShape = Shapes.rounded(12.0f);
            RoundedShape innerShape = Shapes.rounded(8.0f);
            // The count labels are rebuilt only when dials.count differs from the previous
            // composition. The three lists below depend only on constants, so they are built once.
            boolean countChanged = composer.changedInt(zeroIndex);
            // Remembered values are matched by position, so these reads must keep the same order
            // in every composition.
            Object remembered = composer.rememberedValue();
            SentinelValue empty = CompositionSentinel.EMPTY;
            if (countChanged || remembered == empty) {
                IntInterval range = new SteppedInterval(0, zeroIndex, 1);
                ArrayList arrayList = new ArrayList(CollectionHelpers.sizeOrDefault(range, 10));
                IntervalIterator iterator = (IntervalIterator) range.iterator();
                while (iterator.hasMore) {
                    arrayList.add(String.valueOf(((IntCursor) iterator).nextInt()));
                }
                composer.updateRememberedValue(arrayList);
                remembered = arrayList;
            }
            List list = (List) remembered;
            Object remembered2 = composer.rememberedValue();
            if (remembered2 == empty) {
                // Labels for until(0, 3), given an apostrophe suffix later for the secondary
                // wheel.
                IntInterval range2 = ClampUtilsKt.until(0, 3);
                ArrayList arrayList2 = new ArrayList(CollectionHelpers.sizeOrDefault(range2, 10));
                IntervalIterator iterator2 = (IntervalIterator) range2.iterator();
                while (iterator2.hasMore) {
                    arrayList2.add(String.valueOf(((IntCursor) iterator2).nextInt()));
                }
                composer.updateRememberedValue(arrayList2);
                remembered2 = arrayList2;
            }
            List list2 = (List) remembered2;
            Object remembered3 = composer.rememberedValue();
            if (remembered3 == empty) {
                // Labels for until(0, 12), given a double-quote suffix later for the tertiary
                // wheel.
                IntInterval range3 = ClampUtilsKt.until(0, 12);
                ArrayList arrayList3 = new ArrayList(CollectionHelpers.sizeOrDefault(range3, 10));
                IntervalIterator iterator3 = (IntervalIterator) range3.iterator();
                while (iterator3.hasMore) {
                    arrayList3.add(String.valueOf(((IntCursor) iterator3).nextInt()));
                }
                composer.updateRememberedValue(arrayList3);
                remembered3 = arrayList3;
            }
            List list3 = (List) remembered3;
            Object remembered4 = composer.rememberedValue();
            if (remembered4 == empty) {
                // Unit wheel labels: each index goes through toFraction and gets a double quote
                // appended. The list is passed as is, without a per-kind suffix.
                IntInterval range4 = ClampUtilsKt.until(0, 16);
                ArrayList arrayList4 = new ArrayList(CollectionHelpers.sizeOrDefault(range4, 10));
                IntervalIterator iterator4 = (IntervalIterator) range4.iterator();
                while (iterator4.hasMore) {
                    arrayList4.add(CommonUtils.toFraction(((IntCursor) iterator4).nextInt()).concat("\""));
                }
                composer.updateRememberedValue(arrayList4);
                remembered4 = arrayList4;
            }
            List list4 = (List) remembered4;
            // Full width and 240 high, the same height each wheel gives its own list in
            // drawRulerLabels.
            Tracker sized = SizeModifiers.height(SizeModifiers.fillMaxWidth(BaseModifier.INSTANCE, 1.0f), 240.0f);
            Object remembered5 = composer.rememberedValue();
            if (remembered5 == empty) {
                // Created once, so the layer modifier receives the same lambda instance in every
                // composition.
                remembered5 = new LayerConfigLambda((byte) 7);
                composer.updateRememberedValue(remembered5);
            }
            Tracker layered = sized.then(new ShapedLayerElement(outerShape, (Callback1) remembered5));
            LocalKey colorKey = ThemeLocals.colorScheme;
            Tracker trackerColor = CommonUtils.withColor(layered, ((ColorPalette) composer.consume(colorKey)).containerColor, outerShape);
            // CENTER alignment puts both the highlight strip and the row of wheels at the middle
            // of the box.
            LayoutPolicy boxPolicy = BoxLayout.measurePolicy(RuntimeConstants.CENTER, false);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, trackerColor);
            NodeFactory.INSTANCE.getClass();
            SerializerKind serializerKind = NodeSetters.factory;
            // Emits the box node, creating it while inserting and reusing the existing one
            // otherwise. The setters then refresh policy, locals, key hash and modifier.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(serializerKind);
            } else {
                composer.useNode();
            }
            NodeSetter setPolicy = NodeSetters.setMeasurePolicy;
            Updater.set(setPolicy, composer, boxPolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            Updater.set(setLocals, composer, locals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            Updater.setKey(composer, Integer.valueOf(hashCode), setKeyHash);
            NodeCheck onAttach = NodeSetters.onAttach;
            Updater.check(composer, onAttach);
            NodeSetter setModifier = NodeSetters.setModifier;
            Updater.set(setModifier, composer, materialized);
            // Highlight strip behind the selected row.
            BoxLayout.emptyBox(CommonUtils.withColor(OverscrollPadding.padding(SizeModifiers.height(SizeModifiers.fillMaxWidth(BaseModifier.INSTANCE, 1.0f), 48.0f), 8.0f, 0.0f, 2), ((ColorPalette) composer.consume(colorKey)).highlightColor, innerShape), composer, 0);
            Tracker rowModifier = OverscrollPadding.padding(SizeModifiers.fillMaxWidth(BaseModifier.INSTANCE, 1.0f), 8.0f, 0.0f, 2);
            // Wheels are spaced 8 apart, and each takes weight 1 below, so the visible wheels
            // share the width equally.
            RowPolicy offsetState = RowLayout.measurePolicy(new SpacedArrangement(8.0f, true, new DebugLog((byte) 5)), RuntimeConstants.MIN_BIAS, composer, 6);
            int hashCode1 = Long.hashCode(composer.compoundKeyHash);
            LocalValues locals2 = composer.currentLocals();
            Tracker materialized2 = ModifierMaterializer.materialize(composer, rowModifier);
            // Same node emission as the box. applyKeyHash receives the key-hash setter and the
            // attach check that the box applied separately.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(serializerKind);
            } else {
                composer.useNode();
            }
            Updater.set(setPolicy, composer, offsetState);
            Updater.set(setLocals, composer, locals2);
            LogFormatter.applyKeyHash(hashCode1, composer, setKeyHash, composer, onAttach);
            Updater.set(setModifier, composer, materialized2);
            // The ordinal picks the wheels before the unit wheel: 3 gives one, 4 gives two, 5
            // gives three and any other value none. The row therefore holds one to four wheels.
            int ordinal = kind.ordinal();
            WeightScope rowScope = WeightScope.INSTANCE;
            if (ordinal == 3) {
                // Each branch has its own replace-group key, so a change of kind replaces the
                // previous branch's wheels instead of reusing their slots.
                composer.startReplaceGroup(1794884288);
                Tracker weighted = WeightScope.weight(rowScope, 1.0f);
                ArrayList arrayList5 = new ArrayList(CollectionHelpers.sizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList5.add(((String) it.next()) + "\"");
                }
                // Shifting right by 3 moves tertiaryLabel's 2048/1024 bits to 256/128, the slot
                // drawRulerLabels reads for onSelected.
                drawRulerLabels(arrayList5, labels.tertiary, tertiaryLabel, weighted, 0.0f, 0, composer, (dirty >> 3) & 896);
                composer.end(false);
            } else {
                if (ordinal != 4) {
                    if (ordinal == 5) {
                        composer.startReplaceGroup(1795896190);
                        Tracker weighted = WeightScope.weight(rowScope, 1.0f);
                        // ResourceText.load reads through the composer, so the suffix loop is
                        // wrapped in its own group.
                        composer.startReplaceGroup(1027766880);
                        ArrayList arrayList6 = new ArrayList(CollectionHelpers.sizeOrDefault(list, 10));
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            arrayList6.add(((String) it2.next()) + ResourceText.load(kind.suffixRes, composer));
                        }
                        composer.end(false);
                        // Shifting left by 3 moves primaryLabel's 32/16 bits to 256/128, the
                        // onSelected slot.
                        drawRulerLabels(arrayList6, labels.primary, primaryLabel, weighted, 0.0f, 0, composer, (dirty << 3) & 896);
                        Tracker weighted2 = WeightScope.weight(rowScope, 1.0f);
                        ArrayList arrayList7 = new ArrayList(CollectionHelpers.sizeOrDefault(list2, 10));
                        Iterator it3 = list2.iterator();
                        while (it3.hasNext()) {
                            arrayList7.add(((String) it3.next()) + "'");
                        }
                        // secondaryLabel's 256/128 bits already sit in the onSelected slot, so
                        // they only need masking.
                        drawRulerLabels(arrayList7, labels.secondary, secondaryLabel, weighted2, 0.0f, 0, composer, dirty & 896);
                        Tracker weighted3 = WeightScope.weight(rowScope, 1.0f);
                        ArrayList arrayList8 = new ArrayList(CollectionHelpers.sizeOrDefault(list3, 10));
                        Iterator it4 = list3.iterator();
                        while (it4.hasNext()) {
                            arrayList8.add(((String) it4.next()) + "\"");
                        }
                        drawRulerLabels(arrayList8, labels.tertiary, tertiaryLabel, weighted3, 0.0f, 0, composer, (dirty >> 3) & 896);
                        composer.end(false);
                    } else {
                        // Kinds with no leading wheels still open and close a group, keeping the
                        // group sequence consistent.
                        composer.startReplaceGroup(1027795730);
                        composer.end(false);
                    }
                } else {
                    composer.startReplaceGroup(1795230093);
                    Tracker weighted = WeightScope.weight(rowScope, 1.0f);
                    ArrayList arrayList9 = new ArrayList(CollectionHelpers.sizeOrDefault(list, 10));
                    Iterator it5 = list.iterator();
                    while (it5.hasNext()) {
                        arrayList9.add(((String) it5.next()) + "'");
                    }
                    drawRulerLabels(arrayList9, labels.secondary, secondaryLabel, weighted, 0.0f, 0, composer, dirty & 896);
                    Tracker weighted2 = WeightScope.weight(rowScope, 1.0f);
                    ArrayList arrayList10 = new ArrayList(CollectionHelpers.sizeOrDefault(list3, 10));
                    Iterator it6 = list3.iterator();
                    while (it6.hasNext()) {
                        arrayList10.add(((String) it6.next()) + "\"");
                    }
                    drawRulerLabels(arrayList10, labels.tertiary, tertiaryLabel, weighted2, 0.0f, 0, composer, (dirty >> 3) & 896);
                    composer.end(false);
                }
            }
            Tracker unitWeighted = WeightScope.weight(rowScope, 1.0f);
            // The unit wheel is added for every kind. Shifting its 16384/8192 bits right by 6
            // gives 256/128 for onSelected.
            drawRulerLabels(list4, labels.unit, unitLabel, unitWeighted, 0.0f, 0, composer, (dirty >> 6) & 896);
            // These two calls close the row node and then the box node, matching the two
            // startReusableNode calls.
            composer.end(true);
            composer.end(true);
        } else {
            // When skipped, everything emitted by the previous composition stays as it was.
            composer.skipToGroupEnd();
        }
        // A non-null scope means this call can be restarted alone. The lambda captures the same
        // arguments and the original changed bits for that restart.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ComposeContentLambda3(dials, primaryLabel, secondaryLabel, tertiaryLabel, unitLabel, changed, (byte) 2);
        }
    }

    /**
     * Draws one 240-high snapping wheel of list labels, tied to selectedIndex and onSelected, and
     * uses the composer's change bits to decide whether to run.
     */
    public static final void drawRulerLabels(
            List list,
            int selectedIndex,
            Callback1 onSelected,
            Tracker modifier,
            float itemHeight,
            int visibleItems,
            UiComposer composer,
            int changed
    ) {
        int dirty;
        composer.startRestartGroup(-1058551335);
        // A slot is checked only when the caller left both its bits clear. Otherwise the caller's
        // bits are used as given.
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(list) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changedInt(selectedIndex) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(onSelected) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        }
        // 0x36000 sets both bits of the itemHeight and visibleItems slots, so those two parameters
        // are never checked.
        dirty |= 0x36000;
        // 0x12493 = 74899 masks bit 0 and each slot's lower bit. Since 74898 = 2 + 16 + 128 + 1024
        // + 8192 + 65536, the body is skipped only when every lower bit is set and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12493) != 74898)) {
            // (dirty >> 3) & 14 moves selectedIndex's 32/16 bits to 4/2, the first-argument slot
            // of the remember call.
            WheelListState state = WheelListStates.remember(selectedIndex, composer, (dirty >> 3) & 14, 2);
            SemanticsConstants constants = SemanticsConstants.centered;
            boolean stateChanged = composer.changed(state);
            Object remembered = composer.rememberedValue();
            SentinelValue empty = CompositionSentinel.EMPTY;
            // The snap provider is rebuilt whenever the list state instance changes.
            if (stateChanged || remembered == empty) {
                remembered = new SnapInfoProvider(state, constants);
                composer.updateRememberedValue(remembered);
            }
            SnapProvider snapScroller = (SnapProvider) remembered;
            ScreenDensity density = (ScreenDensity) composer.consume(ErrorReporter.density);
            DecaySpec decaySpec = DecaySpecs.remember(composer);
            boolean behaviorChanged = composer.changed(snapScroller) | composer.changed(decaySpec) | composer.changed(density);
            Object remembered2 = composer.rememberedValue();
            // The snap fling combines the provider, the remembered decay spec and a spring built
            // from fixed arguments. It is rebuilt when the provider, the decay spec or the density
            // changes.
            if (behaviorChanged || remembered2 == empty) {
                SpringConfig snapSpec = ColorValue.spring(0.0f, 400.0f, null, 5);
                remembered2 = new SnapFling(snapScroller, decaySpec, snapSpec);
                composer.updateRememberedValue(remembered2);
            }
            SnapFling snapBehavior = (SnapFling) remembered2;
            Object remembered3 = composer.rememberedValue();
            if (remembered3 == empty) {
                // Built only on the first composition, so it holds the selectedIndex and state
                // passed at that time.
                remembered3 = DerivedStates.derive(new LayoutLambdaImpl((byte) 0, selectedIndex, state));
                composer.updateRememberedValue(remembered3);
            }
            DerivedValue layoutCoordinatesImpl = (DerivedValue) remembered3;
            Boolean scrolling = state.isScrolling.get();
            // (dirty & 0x380) == 256 holds when onSelected changed, so a new callback or a new
            // state rebuilds the task block.
            boolean callbackChanged = (dirty & 0x380) == 256 | composer.changed(state);
            Object remembered4 = composer.rememberedValue();
            if (callbackChanged || remembered4 == empty) {
                TaskCoroutine taskCoroutine = new TaskCoroutine(state, onSelected, layoutCoordinatesImpl, null, (byte) 6);
                composer.updateRememberedValue(taskCoroutine);
                remembered4 = taskCoroutine;
            }
            // Keyed on the isScrolling value read above. The task gets the list state, onSelected
            // and the derived value.
            Effects.launched((SuspendBlock) remembered4, composer, scrolling);
            // (dirty & 112) == 32 is selectedIndex's changed bit.
            boolean indexChanged = composer.changed(state) | ((dirty & 112) == 32);
            Object remembered5 = composer.rememberedValue();
            if (indexChanged || remembered5 == empty) {
                remembered5 = new SuspendTaskContinuation(state, selectedIndex, null, (byte) 0);
                composer.updateRememberedValue(remembered5);
            }
            // Keyed on selectedIndex, so an index supplied by the caller runs its own task against
            // the list state.
            Effects.launched((SuspendBlock) remembered5, composer, Integer.valueOf(selectedIndex));
            // 96 = (240 − 48) / 2, the space left around one 48-high row in the 240-high list. 48
            // is also the height of drawRuler's highlight strip.
            InsetValues contentPadding = OverscrollPadding.paddingValues(1, 0.0f, 96.0f);
            Tracker listModifier = SizeModifiers.height(modifier, 240.0f);
            HorizontalAlign align = RuntimeConstants.ZERO_SCALE;
            boolean contentChanged = composer.changedInstance(list) | ((dirty & 57344) == 16384) | composer.changed(state) | composer.changedInt(2);
            Object remembered6 = composer.rememberedValue();
            // Item content is rebuilt when the list instance or the state changes.
            if (contentChanged || remembered6 == empty) {
                remembered6 = new PickerItemsContent(48.0f, 2, state, list);
                composer.updateRememberedValue(remembered6);
            }
            AuthError.lazyColumn(listModifier, state, contentPadding, null, align, snapBehavior, false, null, (Callback1) remembered6, composer, 196608, 408);
            // Overwritten only after the body runs, so the restart lambda below captures 48 and 5.
            // A skipped call keeps the passed values.
            visibleItems = 5;
            itemHeight = 48.0f;
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PickerRestartLambda(list, selectedIndex, onSelected, modifier, itemHeight, visibleItems, changed);
        }
    }
}
