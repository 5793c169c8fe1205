/*
 * Bundles five content bodies behind one invoke method and picks one by the byte switchId fixed at
 * construction. In branches 0 to 3, composer is a pm3 and changed is an Integer of flag bits.
 * Branch 0 builds a titled settings column with a units row and two switch rows; 1 builds two
 * nested boxes with optional leading content and an optional action; 2 builds a unit input panel
 * whose fields follow the current UnitInputState; 3 builds a project info screen with its pending
 * dialogs, or a loading indicator. The default branch instead reads its arguments as a draw scope,
 * a size and a PlanKind and draws a shape. Every branch returns Unit2.a.
 */
package unnamed;

import com.alreno.arplan.R;

/**
 * Several composable lambdas sharing one class; {@code switchId} selects which body
 * {@link #invoke} runs, and the captured values are kept in {@code first}..{@code fifth}.
 */
public final class ScreenContentLambda2 implements ScreenContentFunction {
    /**
     * Read once per invoke call. Values 0 to 3 pick their own branches, and every other byte,
     * negative ones included, falls to the default drawing branch. Because the field is final, one
     * instance always runs the same branch.
     */
    public final byte switchId;
    /**
     * Each branch casts these five slots to its own types, so the constructor arguments must be in
     * the order the chosen branch expects. A mismatch only shows up as a ClassCastException when
     * invoke runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Stores the arguments without checks, so nulls are accepted here. They only matter where a
     * branch dereferences them; branch 1 explicitly tolerates null in its second and third values.
     */
    public ScreenContentLambda2(Object first, Object second, Object third, Object fourth, Object fifth, byte switchId) {
        this.switchId = switchId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * The three parameters change meaning by branch. In branches 0 to 3, composer is cast to pm3
     * and changed to an Integer bit mask, while the default branch reads receiver as kk, composer
     * as xh8 and changed as a PlanKind.
     */
    @Override
    public final Object invoke(Object receiver, Object composer, Object changed) {
        // Fields and shared constants are copied into locals once up front, so every branch reads
        // the same values. sentinel is the value that each result of L is compared against to
        // decide whether a cached callback must be built and stored with i0.
        byte switchId = this.switchId;
        h10 kind = l10.c;
        ProfileHelpers sentinel = CompositionSentinel.a;
        ki5 modifier = ki5.a;
        Unit2 unit = Unit2.a;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (switchId) {
            // In the settings content, first is passed to c38.m and ListUtils.l for the list
            // modifier. second supplies the units label and both switch states, third is wired to
            // the units row, and fourth and fifth are handed to the two switchItem calls.
            case 0:
                {
                    eq7 owner = (eq7) first;
                    SettingsUiState switchSource = (SettingsUiState) second;
                    Action action = (Action) third;
                    yk3 function1 = (yk3) fourth;
                    yk3 function2 = (yk3) fifth;
                    ValueTransformer receiverValue = (ValueTransformer) receiver;
                    pm3 composerImpl = (pm3) composer;
                    int bits = (Integer) changed;
                    // Calling getClass on a null receiver throws NullPointerException, so this
                    // line rejects a missing receiver before any content is emitted.
                    receiverValue.getClass();
                    // Skip test: O gets bits & 1 and whether bits & 0x11 differs from 0x10. For
                    // bits = 0x10 the masked value equals 0x10, so the second argument is false;
                    // for bits = 0x11 it is 0x11, so the argument is true. When O returns false,
                    // the else branch calls R and nothing is built.
                    if (composerImpl.O(bits & 1, (bits & 0x11) != 0x10)) {
                        ki5 fillModifier = ki5.a;
                        // The modifier is built inside-out: oi8.d with 1.0F, then FloatUtils.L
                        // with 16.0F, then FloatUtils.N, whose 24.0F sits in its fourth value
                        // position.
                        Tracker paddedModifier = FloatUtils.N(FloatUtils.L(oi8.d(fillModifier, 1.0F), 16.0F, 0.0F, 2), 0.0F, 0.0F, 0.0F, 24.0F, 7);
                        j10 boxedPadding = new j10(16.0F, true, new AssertionsKt((byte) 5));
                        VerticalBias verticalBias = ha7.n;
                        y81 measurePolicy = w81.a(boxedPadding, verticalBias, composerImpl, 6);
                        // The node sequence from here repeats throughout this class. It takes the
                        // hash of composerImpl.T and the current locals, merges the modifier with
                        // y12.C, and calls b0. It then calls k with kindSlot when S is true, or l0
                        // otherwise, and finally applies measure policy, locals, hash, update and
                        // modifier through the bg1 setters in that fixed order.
                        int hashCodeValue = Long.hashCode(composerImpl.T);
                        ml6 currentLocals = composerImpl.l();
                        Tracker modifierWithLayout = y12.C(composerImpl, paddedModifier);
                        cg1.K6.getClass();
                        SerializerKind kindSlot = bg1.b;
                        composerImpl.b0();
                        if (composerImpl.S) {
                            composerImpl.k(kindSlot);
                        } else {
                            composerImpl.l0();
                        }
                        rn setSlot = bg1.e;
                        db9.d(setSlot, composerImpl, measurePolicy);
                        rn setDensity = bg1.d;
                        db9.d(setDensity, composerImpl, currentLocals);
                        Integer hashCodeBoxed = hashCodeValue;
                        rn setRecompose = bg1.f;
                        db9.b(composerImpl, hashCodeBoxed, setRecompose);
                        xg setUpdate = bg1.g;
                        db9.c(composerImpl, setUpdate);
                        rn setLayout = bg1.c;
                        db9.d(setLayout, composerImpl, modifierWithLayout);
                        // The title text takes color field l of the object read under xu.a and
                        // font field e of the object read under zu.b. The final 131066 is passed
                        // unchanged to drawText along with the many null and zero values.
                        String title = tte.H(R.string.settings, composerImpl);
                        qb9 textFont = ((yu) composerImpl.j(zu.b)).e;
                        wp2 styleKey = xu.a;
                        Helpers.drawText(title, null, ((rr) composerImpl.j(styleKey)).l, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, textFont, composerImpl, 0, 0, 131066);
                        // The inner column is a second node nested inside the first. owner is
                        // passed twice: once to c38.m along with color field n, and once to
                        // ListUtils.l.
                        Tracker listModifier = ListUtils.l(c38.m(oi8.d(fillModifier, 1.0F), ((rr) composerImpl.j(styleKey)).n, owner), owner);
                        y81 measurePolicy1 = w81.a(kind, verticalBias, composerImpl, 0);
                        int hashCodeValue1 = Long.hashCode(composerImpl.T);
                        ml6 currentLocals1 = composerImpl.l();
                        Tracker modifierWithLayout1 = y12.C(composerImpl, listModifier);
                        composerImpl.b0();
                        if (composerImpl.S) {
                            composerImpl.k(kindSlot);
                        } else {
                            composerImpl.l0();
                        }
                        db9.d(setSlot, composerImpl, measurePolicy1);
                        db9.d(setDensity, composerImpl, currentLocals1);
                        // Here LogFormatter.u receives the hash and both setRecompose and
                        // setUpdate, where the outer node called db9.b and db9.c separately.
                        LogFormatter.u(hashCodeValue1, composerImpl, setRecompose, composerImpl, setUpdate);
                        db9.d(setLayout, composerImpl, modifierWithLayout1);
                        String units = tte.H(R.string.units, composerImpl);
                        // The displayed units value is the titleRes of the current units held in
                        // second, resolved through tte.H like the fixed labels.
                        String unitsValue = tte.H(switchSource.units.titleRes, composerImpl);
                        // Only third is wired to this row. The trailing 1400 is passed through
                        // together with the null and false values.
                        SettingsItems.navigationItem(R.drawable.units, units, action, null, false, null, unitsValue, null, R.drawable.ic_arrow_right, 0.0F, composerImpl, 0, 0, 1400);
                        // The same SharedHelpers3.e call with a full-width modifier and 52.0F is
                        // placed before each switch row, so both rows get identical treatment.
                        SharedHelpers3.e(FloatUtils.N(fillModifier, 52.0F, 0.0F, 0.0F, 0.0F, 14), composerImpl, 6);
                        ClampUtilsKt.switchItem(R.drawable.ic_angle, tte.H(R.string.auto_90, composerImpl), switchSource.auto90Enabled, function1, null, composerImpl, 0, 16);
                        SharedHelpers3.e(FloatUtils.N(fillModifier, 52.0F, 0.0F, 0.0F, 0.0F, 14), composerImpl, 6);
                        ClampUtilsKt.switchItem(R.drawable.ic_3d_plan, tte.H(R.string.title_3d_plan_preview, composerImpl), switchSource.plan3dPreviewEnabled, function2, null, composerImpl, 0, 16);
                        // The two p(true) calls close the inner column and then the outer node, in
                        // reverse order of the two b0 calls above.
                        composerImpl.p(true);
                        composerImpl.p(true);
                    } else {
                        composerImpl.R();
                    }
                    return unit;
                }
            // first feeds the cached ShapeLambda and fourth is applied to the trailing box through
            // FloatUtils.I. second and fifth are nested content, and third is an optional action.
            case 1:
                {
                    eq7 owner = (eq7) first;
                    ScreenContentFunction leading = (ScreenContentFunction) second;
                    Action action = (Action) third;
                    p96 trailingStyle = (p96) fourth;
                    TextStyleHolder styleHolder = (TextStyleHolder) fifth;
                    z81 receiverValue = (z81) receiver;
                    pm3 composerImpl = (pm3) composer;
                    int bits = (Integer) changed;
                    // The value 6 is the changed argument handed to both nested content calls,
                    // leading and styleHolder.
                    Integer brandNumber = 6;
                    receiverValue.getClass();
                    if (composerImpl.O(bits & 1, (bits & 0x11) != 0x10)) {
                        // This X call is closed at once by p(false), with no content between the
                        // two calls.
                        composerImpl.X(1401622982);
                        composerImpl.p(false);
                        // The ShapeLambda is built only when L returns the sentinel, and nothing
                        // else is checked. Once it is stored, the same lambda and its captured
                        // owner are reused even if first differs on a later call.
                        Object cachedLambda = composerImpl.L();
                        if (cachedLambda == sentinel) {
                            cachedLambda = new ShapeLambda(owner, (byte) 8);
                            composerImpl.i0(cachedLambda);
                        }
                        Tracker alignedModifier = oi8.d(ListUtils.C(modifier, (yk3) cachedLambda), 1.0F);
                        al0 alignment = ha7.b;
                        // Both boxes use ap0.c with alignment ha7.b and false. The outer box wraps
                        // the optional leading content and action, and the nested one wraps
                        // styleHolder.
                        wc5 boxAlign = ap0.c(alignment, false);
                        int hashCodeValue = Long.hashCode(composerImpl.T);
                        ml6 currentLocals = composerImpl.l();
                        Tracker modifierWithLayout = y12.C(composerImpl, alignedModifier);
                        cg1.K6.getClass();
                        SerializerKind kindSlot = bg1.b;
                        composerImpl.b0();
                        if (composerImpl.S) {
                            composerImpl.k(kindSlot);
                        } else {
                            composerImpl.l0();
                        }
                        rn setSlot = bg1.e;
                        db9.d(setSlot, composerImpl, boxAlign);
                        rn setDensity = bg1.d;
                        db9.d(setDensity, composerImpl, currentLocals);
                        Integer hashCodeBoxed = hashCodeValue;
                        rn setRecompose = bg1.f;
                        db9.b(composerImpl, hashCodeBoxed, setRecompose);
                        xg setUpdate = bg1.g;
                        db9.c(composerImpl, setUpdate);
                        rn setLayout = bg1.c;
                        db9.d(setLayout, composerImpl, modifierWithLayout);
                        fp0 slotScope = fp0.a;
                        // A null leading still opens a group, with a different X argument, so both
                        // paths call X once and share the p(false) below.
                        if (leading == null) {
                            composerImpl.X(973499420);
                        } else {
                            composerImpl.X(2109613189);
                            leading.invoke(slotScope, composerImpl, brandNumber);
                        }
                        composerImpl.p(false);
                        // When an action is present, it is drawn through SharedHelpers3.b, placed
                        // in slotScope with ha7.d and padded by 4.0F via FloatUtils.J. The values
                        // 0x180000 and 60 are passed unchanged.
                        if (action != null) {
                            composerImpl.X(973567745);
                            SharedHelpers3.b(action, FloatUtils.J(slotScope.a(new dca(), ha7.d), 4.0F), false, null, null, FaceCopier.c, composerImpl, 0x180000, 60);
                            composerImpl.p(false);
                        } else {
                            composerImpl.X(974098217);
                            composerImpl.p(false);
                        }
                        // No p(true) closes the first box before the next b0, so this trailing box
                        // is nested inside it. The two p(true) calls at the end close the trailing
                        // box and then the outer one.
                        Tracker trailingModifier = FloatUtils.I(oi8.d(modifier, 1.0F), trailingStyle);
                        wc5 boxAlign1 = ap0.c(alignment, false);
                        int hashCodeValue1 = Long.hashCode(composerImpl.T);
                        ml6 currentLocals1 = composerImpl.l();
                        Tracker modifierWithLayout1 = y12.C(composerImpl, trailingModifier);
                        composerImpl.b0();
                        if (composerImpl.S) {
                            composerImpl.k(kindSlot);
                        } else {
                            composerImpl.l0();
                        }
                        db9.d(setSlot, composerImpl, boxAlign1);
                        db9.d(setDensity, composerImpl, currentLocals1);
                        LogFormatter.u(hashCodeValue1, composerImpl, setRecompose, composerImpl, setUpdate);
                        db9.d(setLayout, composerImpl, modifierWithLayout1);
                        // styleHolder is invoked without a null check, unlike leading and action,
                        // so fifth must be non-null whenever this branch runs.
                        styleHolder.invoke(slotScope, composerImpl, brandNumber);
                        composerImpl.p(true);
                        composerImpl.p(true);
                    } else {
                        composerImpl.R();
                    }
                    return unit;
                }
            // In the unit input panel, first is the base modifier, and second and third go to
            // SectionTitle. fourth holds the current UnitInputState, and fifth is the
            // FlowViewModel that the dial callbacks and the confirm button are bound to.
            case 2:
                {
                    Tracker baseModifier = (Tracker) first;
                    String firstText = (String) second;
                    String secondText = (String) third;
                    xp8 valueState = (xp8) fourth;
                    FlowViewModel flowViewModel = (FlowViewModel) fifth;
                    ValueTransformer receiverValue = (ValueTransformer) receiver;
                    pm3 composerImpl = (pm3) composer;
                    int bits = (Integer) changed;
                    receiverValue.getClass();
                    if (composerImpl.O(bits & 1, (bits & 0x11) != 0x10)) {
                        // klb.G reads a value from composerImpl, and klb.J applies it to the
                        // full-width base modifier.
                        Tracker paddedModifier = klb.J(oi8.d(baseModifier, 1.0F), klb.G(composerImpl));
                        VerticalBias verticalBias = ha7.n;
                        y81 measurePolicy = w81.a(kind, verticalBias, composerImpl, 0);
                        int hashCodeValue = Long.hashCode(composerImpl.T);
                        ml6 currentLocals = composerImpl.l();
                        Tracker modifierWithLayout = y12.C(composerImpl, paddedModifier);
                        cg1.K6.getClass();
                        SerializerKind kindSlot = bg1.b;
                        composerImpl.b0();
                        if (composerImpl.S) {
                            composerImpl.k(kindSlot);
                        } else {
                            composerImpl.l0();
                        }
                        rn setSlot = bg1.e;
                        db9.d(setSlot, composerImpl, measurePolicy);
                        rn setDensity = bg1.d;
                        db9.d(setDensity, composerImpl, currentLocals);
                        Integer hashCodeBoxed = hashCodeValue;
                        rn setRecompose = bg1.f;
                        db9.b(composerImpl, hashCodeBoxed, setRecompose);
                        xg setUpdate = bg1.g;
                        db9.c(composerImpl, setUpdate);
                        rn setLayout = bg1.c;
                        db9.d(setLayout, composerImpl, modifierWithLayout);
                        ArrayUtils.SectionTitle(firstText, secondText, composerImpl, 0);
                        ObjectUtils.g(composerImpl, oi8.e(modifier, 24.0F));
                        long color;
                        // The color follows the state type: a MetricInputState picks field c of
                        // the object under xu.a, and any other state picks field g. Each path
                        // opens and closes its own X group, so the groups match in both cases.
                        if ((UnitInputState) valueState.getValue() instanceof MetricInputState) {
                            composerImpl.X(1942590631);
                            color = ((rr) composerImpl.j(xu.a)).c;
                            composerImpl.p(false);
                        } else {
                            composerImpl.X(1942658025);
                            color = ((rr) composerImpl.j(xu.a)).g;
                            composerImpl.p(false);
                        }
                        Tracker tintedModifier = FloatUtils.L(c38.m(oi8.d(modifier, 1.0F), color, SharedHelpers3.d), 16.0F, 0.0F, 2);
                        y81 measurePolicy1 = w81.a(kind, verticalBias, composerImpl, 0);
                        int hashCodeValue1 = Long.hashCode(composerImpl.T);
                        ml6 currentLocals1 = composerImpl.l();
                        Tracker modifierWithLayout1 = y12.C(composerImpl, tintedModifier);
                        composerImpl.b0();
                        if (composerImpl.S) {
                            composerImpl.k(kindSlot);
                        } else {
                            composerImpl.l0();
                        }
                        db9.d(setSlot, composerImpl, measurePolicy1);
                        db9.d(setDensity, composerImpl, currentLocals1);
                        LogFormatter.u(hashCodeValue1, composerImpl, setRecompose, composerImpl, setUpdate);
                        db9.d(setLayout, composerImpl, modifierWithLayout1);
                        // The state is read again rather than reusing the earlier read. Each of
                        // the three getValue calls in this branch sees whatever valueState holds
                        // at that moment.
                        UnitInputState value = (UnitInputState) valueState.getValue();
                        if (value instanceof MetricInputState) {
                            composerImpl.X(-408834628);
                            // Metric input is delegated whole to ResultKt2.metricFields, together
                            // with flowViewModel.
                            ResultKt2.metricFields((MetricInputState) value, flowViewModel, composerImpl, 0);
                            composerImpl.p(false);
                        } else if (value instanceof ImperialInputState) {
                            composerImpl.X(-408579560);
                            ImperialInputState numberSelect = (ImperialInputState) value;
                            // Each of the four imperial callbacks follows the same cache rule. The
                            // value from L is reused unless h reports that flowViewModel changed
                            // or L gives the sentinel; otherwise a MultiActionLambda bound by name
                            // to one FlowViewModel method is built and stored with i0.
                            boolean changed0 = composerImpl.h(flowViewModel);
                            Object cachedLambda = composerImpl.L();
                            if (changed0 || cachedLambda == sentinel) {
                                cachedLambda = new MultiActionLambda(1, flowViewModel, FlowViewModel.class, "onYardValueChange", "onYardValueChange(I)V", 0, (byte) 26);
                                composerImpl.i0(cachedLambda);
                            }
                            yk3 yardChange = (yk3) (wl4) cachedLambda;
                            boolean changed2 = composerImpl.h(flowViewModel);
                            Object cachedLambda2 = composerImpl.L();
                            if (changed2 || cachedLambda2 == sentinel) {
                                cachedLambda2 = new MultiActionLambda(1, flowViewModel, FlowViewModel.class, "onFootValueChange", "onFootValueChange(I)V", 0, (byte) 27);
                                composerImpl.i0(cachedLambda2);
                            }
                            yk3 footChange = (yk3) (wl4) cachedLambda2;
                            boolean changed3 = composerImpl.h(flowViewModel);
                            Object cachedLambda3 = composerImpl.L();
                            if (changed3 || cachedLambda3 == sentinel) {
                                cachedLambda3 = new MultiActionLambda(1, flowViewModel, FlowViewModel.class, "onInchValueChange", "onInchValueChange(I)V", 0, (byte) 28);
                                composerImpl.i0(cachedLambda3);
                            }
                            yk3 inchChange = (yk3) (wl4) cachedLambda3;
                            boolean changed4 = composerImpl.h(flowViewModel);
                            Object cachedLambda4 = composerImpl.L();
                            if (changed4 || cachedLambda4 == sentinel) {
                                cachedLambda4 = new MultiActionLambda(1, flowViewModel, FlowViewModel.class, "onInchFractionValueChange", "onInchFractionValueChange(I)V", 0, (byte) 29);
                                composerImpl.i0(cachedLambda4);
                            }
                            // The callbacks go to imperialDials in the order yard, foot, inch and
                            // inch fraction, after the numberSelect state.
                            RulerDials.imperialDials(numberSelect, yardChange, footChange, inchChange, (yk3) (wl4) cachedLambda4, composerImpl, 0);
                            composerImpl.p(false);
                        } else {
                            // EmptyInputState is the only other accepted value. Any other state
                            // throws the result of LogFormatter.h before its X group is opened.
                            if (!ObjectUtils.j(value, EmptyInputState.INSTANCE)) {
                                throw LogFormatter.h(composerImpl, -151737766, false);
                            }
                            composerImpl.X(-408055443);
                            // An empty state emits only ObjectUtils.g with a full-width oi8.e
                            // modifier of 216.0F, in place of any fields or dials.
                            ObjectUtils.g(composerImpl, oi8.e(oi8.d(modifier, 1.0F), 216.0F));
                            composerImpl.p(false);
                        }
                        ObjectUtils.g(composerImpl, oi8.e(modifier, 16.0F));
                        // The confirm button is enabled by canConfirm of the current state. Its
                        // DispatchCallable is cached under the same flowViewModel rule as the dial
                        // callbacks.
                        boolean isEnabled = ((UnitInputState) valueState.getValue()).canConfirm();
                        Tracker paddingModifier = FloatUtils.N(oi8.d(modifier, 1.0F), 0.0F, 0.0F, 0.0F, 16.0F, 7);
                        boolean changed1 = composerImpl.h(flowViewModel);
                        Object cachedLambda = composerImpl.L();
                        if (changed1 || cachedLambda == sentinel) {
                            cachedLambda = new DispatchCallable(flowViewModel, (byte) 3);
                            composerImpl.i0(cachedLambda);
                        }
                        ActionButtons.primaryButton((Action) cachedLambda, paddingModifier, isEnabled, null, SharedHelpers2.SHARED_CONTENT, composerImpl, 0x6030);
                        composerImpl.p(true);
                        composerImpl.p(true);
                    } else {
                        composerImpl.R();
                    }
                    return unit;
                }
            // first is the ProjectInfoViewModel and second the screen state, while third is the
            // CameraViewModel. fourth holds the image source options, and fifth holds a String
            // passed on to the screen.
            case 3:
                {
                    ProjectInfoViewModel projectInfo = (ProjectInfoViewModel) first;
                    xp8 stateOne = (kn5) second;
                    CameraViewModel camera = (CameraViewModel) third;
                    xp8 stateTwo = (kn5) fourth;
                    xp8 stateThree = (xp8) fifth;
                    z81 receiverValue = (z81) receiver;
                    pm3 composerImpl = (pm3) composer;
                    int bits = (Integer) changed;
                    receiverValue.getClass();
                    if (composerImpl.O(bits & 1, (bits & 0x11) != 0x10)) {
                        // Only ProjectInfoLoaded and ProjectInfoLoading are handled. Any other
                        // state throws the result of LogFormatter.h.
                        ProjectInfoState value = (ProjectInfoState) stateOne.getValue();
                        if (value instanceof ProjectInfoLoaded) {
                            composerImpl.X(-573981730);
                            composerImpl.X(-295609789);
                            ProjectInfoLoaded success = (ProjectInfoLoaded) value;
                            r64 items = success.dialogs;
                            // Dialogs are walked by index in list order, so every pending dialog
                            // is drawn, each within its own X group. An empty list draws no dialog
                            // and goes straight to the screen.
                            int size = items.size();
                            for (int i = 0; i < size; i++) {
                                ProjectInfoDialog item = (ProjectInfoDialog) items.get(i);
                                // The image source dialog is matched by ObjectUtils.j against its
                                // INSTANCE, while the two name dialogs are matched by type because
                                // they carry a name.
                                if (ObjectUtils.j(item, ImageSourceDialog.INSTANCE)) {
                                    composerImpl.X(-436053309);
                                    ImageSourceOptions value1 = (ImageSourceOptions) stateTwo.getValue();
                                    boolean changed1 = composerImpl.h(camera);
                                    Object cachedLambda = composerImpl.L();
                                    if (changed1 || cachedLambda == sentinel) {
                                        cachedLambda = new ReceiverAction(0, camera, CameraViewModel.class, "onCameraClick", "onCameraClick()V", 0, (byte) 4);
                                        composerImpl.i0(cachedLambda);
                                    }
                                    Action onCamera = (Action) (wl4) cachedLambda;
                                    boolean changed2 = composerImpl.h(camera);
                                    Object cachedLambda2 = composerImpl.L();
                                    if (changed2 || cachedLambda2 == sentinel) {
                                        cachedLambda2 = new ReceiverAction(0, camera, CameraViewModel.class, "onGalleryClick", "onGalleryClick()V", 0, (byte) 5);
                                        composerImpl.i0(cachedLambda2);
                                    }
                                    Action onGallery = (Action) (wl4) cachedLambda2;
                                    // The last two image source callbacks capture both view
                                    // models, so a change in either, as reported by h, rebuilds
                                    // them. The two CameraProjectLambda objects differ only in
                                    // their byte argument, 0 and 1.
                                    boolean changedAny = composerImpl.h(camera) | composerImpl.h(projectInfo);
                                    Object cachedLambda3 = composerImpl.L();
                                    if (changedAny || cachedLambda3 == sentinel) {
                                        cachedLambda3 = new CameraProjectLambda(camera, projectInfo, (byte) 0);
                                        composerImpl.i0(cachedLambda3);
                                    }
                                    Action onCancel = (Action) cachedLambda3;
                                    boolean changedAny2 = composerImpl.h(camera) | composerImpl.h(projectInfo);
                                    Object cachedLambda4 = composerImpl.L();
                                    if (changedAny2 || cachedLambda4 == sentinel) {
                                        cachedLambda4 = new CameraProjectLambda(camera, projectInfo, (byte) 1);
                                        composerImpl.i0(cachedLambda4);
                                    }
                                    GetStartedLambda.imageSourceDialog(value1, onCamera, onGallery, onCancel, (Action) cachedLambda4, composerImpl, 0);
                                    composerImpl.p(false);
                                } else if (item instanceof RoomNameDialog) {
                                    composerImpl.X(-435112242);
                                    String roomName = tte.H(R.string.room_name, composerImpl);
                                    RoomNameDialog roomNameState = (RoomNameDialog) item;
                                    String currentName = roomNameState.name;
                                    boolean changed1 = composerImpl.h(projectInfo);
                                    Object cachedLambda = composerImpl.L();
                                    if (changed1 || cachedLambda == sentinel) {
                                        cachedLambda = new ReceiverAction(0, projectInfo, ProjectInfoViewModel.class, "onNameChangeCancel", "onNameChangeCancel()V", 0, (byte) 6);
                                        composerImpl.i0(cachedLambda);
                                    }
                                    Action onNameCancel = (Action) (wl4) cachedLambda;
                                    // The confirm callback also depends on item, so a new
                                    // RoomNameDialog instance rebuilds it with the new
                                    // roomNameState even when projectInfo is unchanged.
                                    boolean changedAny = composerImpl.h(projectInfo) | composerImpl.h(item);
                                    Object cachedLambda2 = composerImpl.L();
                                    if (changedAny || cachedLambda2 == sentinel) {
                                        cachedLambda2 = new ProjectRoomLambda(projectInfo, roomNameState, (byte) 8);
                                        composerImpl.i0(cachedLambda2);
                                    }
                                    NameDialogs.nameDialog(onNameCancel, roomName, currentName, (yk3) cachedLambda2, composerImpl, 0);
                                    composerImpl.p(false);
                                } else {
                                    if (!(item instanceof ProjectNameDialog)) {
                                        throw LogFormatter.h(composerImpl, -1260993803, false);
                                    }
                                    composerImpl.X(-434371993);
                                    String titleText = tte.H(R.string.rename_project_dialog_title, composerImpl);
                                    String projectName = ((ProjectNameDialog) item).name;
                                    boolean changed1 = composerImpl.h(projectInfo);
                                    Object cachedLambda = composerImpl.L();
                                    if (changed1 || cachedLambda == sentinel) {
                                        // Room and project dialogs both cancel through
                                        // onNameChangeCancel, differing only in the byte argument
                                        // (6 for rooms, 7 for projects). The project confirm uses
                                        // a ProjectLambda keyed on projectInfo alone, since it
                                        // captures no dialog state.
                                        cachedLambda = new ReceiverAction(0, projectInfo, ProjectInfoViewModel.class, "onNameChangeCancel", "onNameChangeCancel()V", 0, (byte) 7);
                                        composerImpl.i0(cachedLambda);
                                    }
                                    Action onRenameCancel = (Action) (wl4) cachedLambda;
                                    boolean changed2 = composerImpl.h(projectInfo);
                                    Object cachedLambda2 = composerImpl.L();
                                    if (changed2 || cachedLambda2 == sentinel) {
                                        cachedLambda2 = new ProjectLambda(projectInfo, (byte) 22);
                                        composerImpl.i0(cachedLambda2);
                                    }
                                    NameDialogs.nameDialog(onRenameCancel, titleText, projectName, (yk3) cachedLambda2, composerImpl, 0);
                                    composerImpl.p(false);
                                }
                            }
                            // This closes the inner X group opened before the loop; the outer
                            // group closes after the screen call.
                            composerImpl.p(false);
                            String value1 = (String) stateThree.getValue();
                            Tracker tabModifier = FloatUtils.L(oi8.c(modifier, 1.0F), 16.0F, 0.0F, 2);
                            // The seven screen callbacks are bound to projectInfo by method name
                            // and JVM descriptor, and each is cached with the same h and sentinel
                            // check. The first constructor argument matches each method's
                            // parameter count: 1 for ReceiverFunction, 2 for ReceiverBiFunction
                            // and 0 for ReceiverAction.
                            boolean changed1 = composerImpl.h(projectInfo);
                            Object cachedLambda = composerImpl.L();
                            if (changed1 || cachedLambda == sentinel) {
                                ReceiverFunction action = new ReceiverFunction(1, projectInfo, ProjectInfoViewModel.class, "onTabClick", "onTabClick(Lcom/alreno/arplan/presentation/ui/projectinfo/ProjectInfoTab;)V", 0, (byte) 10);
                                composerImpl.i0(action);
                                cachedLambda = action;
                            }
                            wl4 onTabClick = (wl4) cachedLambda;
                            boolean changed2 = composerImpl.h(projectInfo);
                            Object cachedLambda2 = composerImpl.L();
                            if (changed2 || cachedLambda2 == sentinel) {
                                ReceiverFunction action2 = new ReceiverFunction(1, projectInfo, ProjectInfoViewModel.class, "onProjectNameClick", "onProjectNameClick(Ljava/lang/String;)V", 0, (byte) 11);
                                composerImpl.i0(action2);
                                cachedLambda2 = action2;
                            }
                            wl4 onProjectNameClick = (wl4) cachedLambda2;
                            boolean changed3 = composerImpl.h(projectInfo);
                            Object cachedLambda3 = composerImpl.L();
                            if (changed3 || cachedLambda3 == sentinel) {
                                ReceiverBiFunction action3 = new ReceiverBiFunction(2, projectInfo, ProjectInfoViewModel.class, "onRoomNameClick", "onRoomNameClick(Ljava/lang/String;Ljava/lang/String;)V", 0, (byte) 15);
                                composerImpl.i0(action3);
                                cachedLambda3 = action3;
                            }
                            wl4 onRoomNameClick = (wl4) cachedLambda3;
                            boolean changed4 = composerImpl.h(projectInfo);
                            Object cachedLambda4 = composerImpl.L();
                            if (changed4 || cachedLambda4 == sentinel) {
                                ReceiverAction action4 = new ReceiverAction(0, projectInfo, ProjectInfoViewModel.class, "onAddressClick", "onAddressClick()V", 0, (byte) 8);
                                composerImpl.i0(action4);
                                cachedLambda4 = action4;
                            }
                            wl4 onAddressClick = (wl4) cachedLambda4;
                            boolean changed5 = composerImpl.h(projectInfo);
                            Object cachedLambda5 = composerImpl.L();
                            if (changed5 || cachedLambda5 == sentinel) {
                                ReceiverAction action5 = new ReceiverAction(0, projectInfo, ProjectInfoViewModel.class, "onAddImageClick", "onAddImageClick()V", 0, (byte) 9);
                                composerImpl.i0(action5);
                                cachedLambda5 = action5;
                            }
                            wl4 onAddImageClick = (wl4) cachedLambda5;
                            boolean changed6 = composerImpl.h(projectInfo);
                            Object cachedLambda6 = composerImpl.L();
                            if (changed6 || cachedLambda6 == sentinel) {
                                ReceiverFunction action6 = new ReceiverFunction(1, projectInfo, ProjectInfoViewModel.class, "onPhotoClick", "onPhotoClick(Lcom/alreno/arplan/presentation/ui/projectinfo/component/ImageItemUiModel;)V", 0, (byte) 12);
                                composerImpl.i0(action6);
                                cachedLambda6 = action6;
                            }
                            wl4 onPhotoClick = (wl4) cachedLambda6;
                            boolean changed7 = composerImpl.h(projectInfo);
                            Object cachedLambda7 = composerImpl.L();
                            if (changed7 || cachedLambda7 == sentinel) {
                                ReceiverFunction action7 = new ReceiverFunction(1, projectInfo, ProjectInfoViewModel.class, "onNoteTextChange", "onNoteTextChange(Ljava/lang/String;)V", 0, (byte) 13);
                                composerImpl.i0(action7);
                                cachedLambda7 = action7;
                            }
                            wl4 onNoteTextChange = (wl4) cachedLambda7;
                            // onRoomNameClick is cast to SuspendFunction2 and the other callbacks
                            // to yk3 or Action. The value 805306368 is passed unchanged as the
                            // last argument.
                            ProjectInfoContent.screen(success, value1, (yk3) onTabClick, (yk3) onProjectNameClick, (SuspendFunction2) onRoomNameClick, (Action) onAddressClick, (Action) onAddImageClick, (yk3) onPhotoClick, (yk3) onNoteTextChange, tabModifier, composerImpl, 805306368);
                            composerImpl.p(false);
                        } else {
                            if (!ObjectUtils.j(value, ProjectInfoLoading.INSTANCE)) {
                                throw LogFormatter.h(composerImpl, -295612312, false);
                            }
                            // The loading state draws one box, sized by oi8.c with center
                            // alignment ha7.f. Inside it is a qz6.a indicator sized by oi8.h with
                            // 48.0F and colored by field a of the object under xu.a. Here db9.b
                            // takes the int hash directly through autoboxing.
                            composerImpl.X(-570776578);
                            al0 centerAlignment = ha7.f;
                            Tracker columnModifier = oi8.c(modifier, 1.0F);
                            wc5 boxAlign = ap0.c(centerAlignment, false);
                            int hashCodeValue = Long.hashCode(composerImpl.T);
                            ml6 currentLocals = composerImpl.l();
                            Tracker modifierWithLayout = y12.C(composerImpl, columnModifier);
                            cg1.K6.getClass();
                            SerializerKind kindSlot = bg1.b;
                            composerImpl.b0();
                            if (composerImpl.S) {
                                composerImpl.k(kindSlot);
                            } else {
                                composerImpl.l0();
                            }
                            db9.d(bg1.e, composerImpl, boxAlign);
                            db9.d(bg1.d, composerImpl, currentLocals);
                            db9.b(composerImpl, hashCodeValue, bg1.f);
                            db9.c(composerImpl, bg1.g);
                            db9.d(bg1.c, composerImpl, modifierWithLayout);
                            long spinnerColor = ((rr) composerImpl.j(xu.a)).a;
                            qz6.a(oi8.h(modifier, 48.0F), spinnerColor, 0.0F, 0L, 0, 0.0F, composerImpl, 6, 60);
                            // p(true) closes the loading box, and p(false) closes the X group
                            // opened above it.
                            composerImpl.p(true);
                            composerImpl.p(false);
                        }
                    } else {
                        composerImpl.R();
                    }
                    return unit;
                }
            // This is the drawing branch for every other switchId. When first is fq7.a and second
            // is SharedHelpers3.d, compared by identity with ==, it draws through kk.b or kk.c.
            // Otherwise it picks one of the two z58 values by progress and hands the result of its
            // a call to zca.n.
            default:
                {
                    z58 tintA = (z58) first;
                    z58 tintB = (z58) second;
                    pc2 density = (pc2) third;
                    vy7 progressState = (vy7) fourth;
                    xp8 stateValue = (kn5) fifth;
                    kk drawScope = (kk) receiver;
                    xh8 sizeInfo = (xh8) composer;
                    PlanKind direction = (PlanKind) changed;
                    if (tintA == fq7.a && tintB == SharedHelpers3.d) {
                        // f1 falls as progress rises, and f2 is the c field of the stateValue
                        // object mapped through dd0.a, or 0 when that value is null; the larger of
                        // the two wins. For example, b() = 0.75 with a null state gives f1 = 0.25
                        // and f2 = 0, so max = 0.25 and the radius is density.w0(uy7.a * 0.25).
                        float f1 = 1.0F - progressState.b();
                        uc0 colorAdjustments = (uc0) stateValue.getValue();
                        float f2;
                        if (colorAdjustments == null) {
                            f2 = 0.0F;
                        } else {
                            float rawProgress = colorAdjustments.c;
                            f2 = dd0.a.a(rawProgress);
                        }
                        float max = Math.max(f1, f2);
                        float cornerRadius = density.w0(uy7.a * max);
                        // Below 0.001, the kk.b call with just the bounds from yf4.d is used. At
                        // 0.001 or above, the bounds are passed with the radius to tte.c and drawn
                        // through kk.c.
                        if (cornerRadius < 0.001) {
                            kk.b(drawScope, yf4.d(0L, sizeInfo.a));
                        } else {
                            pc7 center = yf4.d(0L, sizeInfo.a);
                            // the same radius packed into the high and low 32 bits, then unpacked as x and y
                            long packedSize = (long)Float.floatToRawIntBits(cornerRadius) << 32 | (long)Float.floatToRawIntBits(cornerRadius) & 0xFFFFFFFFL;
                            // Masking the low half with 0xFFFFFFFFL stops the sign extension of a
                            // negative bit pattern from overwriting the high half, so both halves
                            // unpack to the same float. A radius of 8.0 gives floatHiBits =
                            // floatLoBits = 8.0.
                            float floatHiBits = Float.intBitsToFloat((int)(packedSize >> 32));
                            float floatLoBits = Float.intBitsToFloat((int)(packedSize & 0xFFFFFFFFL));
                            kk.c(drawScope, tte.c(center.a, center.b, center.c, center.d, floatHiBits, floatLoBits));
                        }
                    } else {
                        // Progress below 0.5 picks tintA, and 0.5 or above picks tintB. For
                        // example, b() = 0.3 uses tintA, while 0.5 and 0.9 use tintB.
                        zca.n(drawScope, (!(progressState.b() < 0.5f) ? tintB : tintA).a(sizeInfo.a, direction, density));
                    }
                    return unit;
                }
        }
    }
}
