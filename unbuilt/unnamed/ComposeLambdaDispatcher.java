/*
 * Packs many small callbacks into one class: each instance holds a kind byte and one captured
 * object, and invoke casts the captured object and its three arguments to the types that kind
 * expects before running that body. Most kinds are composable bodies that ask the composer whether
 * to run or skip, and they wrap optional content in replace groups with distinct keys. Other kinds
 * react to text selection changes, add route parameters, measure a layout, build pointer or
 * magnifier modifiers, or release a lock or cancel a job. The kind and the captured object must
 * agree, or invoke fails with a ClassCastException.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.alreno.arplan.R;

import java.util.Locale;

// One class for several three-argument lambdas; kind selects the body that runs.
public final class ComposeLambdaDispatcher implements ThreeArgAction
{
  public final byte kind;
  public final Object captured;

  /**
   * Builds the kind-11 variant, which clears the lock's owner and unlocks it when invoked; only
   * the lock is stored.
   */
  public ComposeLambdaDispatcher(SuspendLock suspendLock, LockOwner owner)
  {
    this.kind = 11;
    this.captured = suspendLock;
  }

  @Override
  public final Object invoke(Object object1, Object object2, Object object3)
  {
    HandleState selectionType;
    byte kind = this.kind;
    int dirtyBits = 4;
    // rememberedValue returns this sentinel when nothing has been stored in the current slot, so
    // each remember step below creates and stores its value only on that result or when an input
    // changed.
    EmptyMarker emptyValue = ComposerSlots.EMPTY;
    // Stays null only for the path in kind 14 that reports an unmatched branch.
    UnitResult result = null;
    // Kinds 8 and 16 return this flag, so it starts true and each rejecting branch clears it.
    boolean returnValue = true;
    boolean defaultFalse = false;
    UnitResult unitValue = UnitResult.INSTANCE;
    Object captured = this.captured;
    switch (kind)
    {
      case 0:
      {
        TrailingContent content = (TrailingContent)captured;
        LayoutRowScope scope = (LayoutRowScope)object1;
        UiComposer composer = (UiComposer)object2;
        int intValue = (int)object3;

        scope.getClass();
        // The first argument is bit 0 and the second asks whether bits 0 and 4 differ from exactly
        // 16; intValue 16 gives 0 and false, while 17 gives 1 and true.
        if (composer.shouldExecute(intValue & 1, (intValue & (16 | 1)) != 16))
        {
          TrailingViews.trailing(content, PaddingModifiers.padding(EmptyModifier.INSTANCE, 0.0F, 0.0F, 8, 0.0F, 11), composer, 48);
        }
        else
        {
          // When the composer declines to run, it skips to the group end instead of emitting
          // content.
          composer.skipToGroupEnd();
        }
        return unitValue;
      }

      case 1:
      {
        ItemList items = (ItemList)captured;
        LayoutColumnScope scope = (LayoutColumnScope)object1;
        UiComposer composer = (UiComposer)object2;
        int intValue = (int)object3;

        scope.getClass();
        if (composer.shouldExecute(intValue & 1, (intValue & (16 | 1)) != 16))
        {
          int size = items.size();
          for (int index = 0; index < size; index++)
          {
            DetailItem item = (DetailItem)items.get(index);
            int quantity = item.count;
            Integer pluralRes = item.pluralRes;
            String detail;
            // A plural detail is produced only for a positive count with a plural resource; count
            // 3 formats the plural with 3 as its argument, and count 0 leaves the detail null.
            if (quantity > 0 && pluralRes != null) {
              composer.startReplaceGroup(-454996014);
              int res = pluralRes;
              Object[] formatArgs = new Object[1];
              int quantityArg = item.count;
              formatArgs[0] = quantityArg;
              detail = ResourceTexts.pluralString(res, quantityArg, formatArgs, composer);
              composer.endGroup(false);
            } else {
              // Both branches open a group with its own key, and this empty one keeps the group
              // structure alike whichever branch runs.
              composer.startReplaceGroup(-454878431);
              composer.endGroup(false);
              detail = null;
            }
            DetailRows.row(item.icon, item.title, item.value, detail, composer, 0);
            // A divider follows every item but the last, so a list of 3 items gets dividers after
            // indices 0 and 1.
            if (index != ((AbstractItemList) items).size() - 1)
            {
              composer.startReplaceGroup(-454587682);
              ResourceTexts.divider(null, 0.5F, ((ColorPalette) composer.consume(ThemeLocals.COLORS)).divider, composer, 48, 1);
              composer.endGroup(false);
            }
            else
            {
              composer.startReplaceGroup(-454427195);
              composer.endGroup(false);
            }
          }
        }
        else
        {
          composer.skipToGroupEnd();
        }
        return unitValue;
      }

      case 2:
      {
        BannerState state = (BannerState)captured;
        VisibilityScope scope = (VisibilityScope)object1;
        UiComposer composer = (UiComposer)object2;
        ((Integer)object3).intValue();
        scope.getClass();
        // A null banner state still opens and closes an empty group under a key that differs from
        // the non-null branch by one.
        if (state == null)
        {
          composer.startReplaceGroup(-373578975);
          composer.endGroup(false);
        }
        else
        {
          composer.startReplaceGroup(-373578974);
          BannerViews.banner(state, composer, 0);
          composer.endGroup(false);
        }
        return unitValue;
      }

      case 3:
      {
        SheetLayoutState layoutState = (SheetLayoutState)captured;
        MeasureScopeRef scope = (MeasureScopeRef)object1;
        MeasurableRef measurable = (MeasurableRef)object2;
        ConstraintsHelper constraints = (ConstraintsHelper)object3;
        long constraintsValue = constraints.value;
        // Builds a second constraint whose fourth argument is maxHeightState converted from dp to
        // whole pixels. It is then combined with the incoming constraints before measuring.
        long adjustedConstraints = ConstraintsMath.create(0, Integer.MAX_VALUE,
            0, scope.roundToPx(((DpValue)layoutState.maxHeightState.getValue()).value));
        // The child is measured with the constraints that constrain produces from the incoming
        // value and the cap built above. The layout then takes the child's measured width and
        // height as its own size.
        long measureConstraints = ConstraintsMath.constrain(constraintsValue, adjustedConstraints);
        PlaceableRef placeable = measurable.measure(measureConstraints);
        int width = placeable.width;
        int height = placeable.height;
        // Placing the child is left to a PlacementLambda of kind 2 that holds the measured
        // placeable.
        PlacementLambda place = new PlacementLambda(placeable, (byte) 2);
        return scope.layout(width, height, EmptyMaps.EMPTY, place);
      }

      case 4:
      {
        BlackFridayBannerState cfg = (BlackFridayBannerState)captured;
        BannerBoxScope scope = (BannerBoxScope)object1;
        UiComposer composer = (UiComposer)object2;
        int intValue = (int)object3;

        scope.getClass();
        // When the bits under mask 6 are clear, the composer is asked whether the scope changed: 4
        // is ored in if it did, 2 if not.
        if ((intValue & 6) == 0)
        {
          intValue |= !composer.changed(scope) ? 2 : 4;
        }

        // Mask 0x13 keeps bits 0, 1 and 4, and skipping is possible only when they equal 18;
        // intValue 20 gives 16, so the body runs.
        if (composer.shouldExecute(intValue & 1, (intValue & 0x13) != 18))
        {
          ImageViews.image(ComposableBase.painter(R.drawable.bg_black_friday_banner, composer, 0), null, scope.imageModifier(), null, ContentScales.CROP, 0.0F, null, composer, 24632, 104);
          EmptyModifier fillModifier = EmptyModifier.INSTANCE;
          // The text column is 0.4606414 of the box width minus 12; with maxWidth 300 it gets
          // 138.19 - 12 = 126.19.
          UiModifier contentModifier = SizeModifiers.width(PaddingModifiers.padding(fillModifier, 12F, 14F, 0.0F, 0.0F, 12), scope.maxWidth() * 0.4606414F - 12);
          ColumnMeasurePolicy columnPolicy = ColumnPolicies.column(Arrangements.TOP, Alignments.START, composer, 0);
          int compositeHash = Long.hashCode(composer.compoundKeyHash);
          CompositionLocalsMap localMap = composer.currentLocals();
          UiModifier fuse = EqualityHelper.materialize(composer, contentModifier);
          UiNodes.COMPANION.getClass();
          NodeConstructor factory = NodeOps.CONSTRUCTOR;
          // The node is created when the composer is inserting and reused otherwise. The measure
          // policy, locals, composite hash, attach callback and modifier are then applied, and
          // endGroup(true) below closes this node.
          composer.startNode();
          if (composer.inserting)
          {
            composer.createNode(factory);
          }
          else
          {
            composer.useNode();
          }
          Updaters.set(NodeOps.SET_MEASURE_POLICY, composer, columnPolicy);
          Updaters.set(NodeOps.SET_LOCALS, composer, localMap);
          Updaters.setCompositeHash(composer, compositeHash, NodeOps.SET_COMPOSITE_HASH);
          Updaters.init(composer, NodeOps.ON_ATTACH);
          Updaters.set(NodeOps.SET_MODIFIER, composer, fuse);
          String offerLabel = BlackFridayPaywallKt.getSpecialOfferLabel(composer);
          long textSize = TextUnits.sp(9);
          long shadowColor = BannerColors.LABEL;
          long highlightColor = BaseColors.UNSPECIFIED;
          FontWeightValue weight = FontWeightValue.BOLD;
          long letterSpacing = TextUnits.em(0.133);
          TextStyleSpec labelStyle = PromoComponents.labelStyle(textSize, shadowColor, highlightColor, weight, letterSpacing);
          AutoSizeRange layoutInsets = new AutoSizeRange(TextUnits.sp(6), TextUnits.sp(9));
          // The DefaultLambdas of kind 11 is created once and stored, and later compositions reuse
          // that same instance.
          Object recomposeOnClick = composer.rememberedValue();
          if (recomposeOnClick == emptyValue)
          {
            recomposeOnClick = new DefaultLambdas((byte) 11);
            composer.updateRememberedValue(recomposeOnClick);
          }
          Invokable clickHandler = (Invokable)recomposeOnClick;
          clickHandler.getClass();
          TextViews.text(offerLabel, DrawModifiers.drawBehind(fillModifier, new ColorDrawLambda(shadowColor, clickHandler, (byte) 1)), 0L, layoutInsets, 0L, null, 0L, null, null, 0L, 0, false, 1, 0, null, labelStyle, composer, 0, 24576, 114676);
          Spacers.spacer(composer, SizeModifiers.height(fillModifier, 3));
          String titleTemplate = ResourceTexts.string(R.string.black_friday_title, composer);
          Locale locale = Locale.getDefault();
          locale.getClass();
          // The title is upper-cased with the device's default locale.
          String title = titleTemplate.toUpperCase(locale);
          title.getClass();
          long titleSize = TextUnits.sp(22);
          long titleColor = BannerColors.TITLE;
          long titleWeight = TextUnits.em(0.023);
          TextUnits.checkArithmetic(titleWeight);
          // Keeps the unit bits of the 0.023em value (mask 0xFF00000000) and packs its negated
          // number, so the title's last style value is -0.023em.
          TextStyleSpec titleStyle = PromoComponents.labelStyle(titleSize, titleColor, highlightColor, weight, TextUnits.pack(titleWeight & 0xFF00000000L, -TextUnitValues.value(titleWeight)));
          AutoSizeRange titleInsets = new AutoSizeRange(TextUnits.sp(12), TextUnits.sp(22));
          Object titleClickHandler = composer.rememberedValue();
          if (titleClickHandler == emptyValue)
          {
            titleClickHandler = new DefaultLambdas((byte) 12);
            composer.updateRememberedValue(titleClickHandler);
          }
          Invokable titleHandler = (Invokable)titleClickHandler;
          titleHandler.getClass();
          TextViews.text(title, DrawModifiers.drawBehind(fillModifier, new ColorDrawLambda(titleColor, titleHandler, (byte) 1)), 0L, titleInsets, 0L, null, 0L, null, null, 0L, 0, false, 1, 0, null, titleStyle, composer, 0, 24576, 114676);
          Spacers.spacer(composer, SizeModifiers.height(fillModifier, 8));
          Integer saleIconRes = R.drawable.ic_black_friday_sale_small;
          String saleContentDesc = ResourceTexts.string(R.string.special_offer_label_sale, composer);
          ImageViews.image(ComposableBase.painter(saleIconRes.intValue(), composer, 0), saleContentDesc, null, null, null, 0.0F, null, composer, 8, 124);
          composer.endGroup(true);
          // The badge is aligned top-end and offset horizontally by the same 0.4606414 fraction of
          // maxWidth used for the text column.
          UiModifier adjustedModifier = DetailRows.offsetBy(scope.align(fillModifier, Alignments.TOP_END), scope.maxWidth() * 0.4606414F, 0.5F);
          PromoComponents.discountBadge(cfg.badge, 87.0F, adjustedModifier, composer, 48);
          String endsText = ResourceTexts.string(R.string.black_friday_ends_in, composer);
          UiModifier textModifier = PaddingModifiers.padding(scope.align(fillModifier, Alignments.BOTTOM_END), 0.0F, 0.0F, 8, 0.0F, 11);
          PromoComponents.countdown(cfg.countdown, endsText, textModifier, composer, 0);
        }
        else
        {
          composer.skipToGroupEnd();
        }
        return unitValue;
      }

      case 5:
      {
        InstructionContent input = (InstructionContent)captured;
        ContentBoxScope scope = (ContentBoxScope)object1;
        UiComposer composer = (UiComposer)object2;
        int intValue = (int)object3;

        scope.getClass();
        // Same change check as kind 4: the scope's change state is filled in when the caller left
        // bits 1 and 2 clear.
        if ((intValue & 6) == 0)
        {
          intValue |= !composer.changed(scope) ? 2 : 4;
        }
        if (composer.shouldExecute(intValue & 1, (intValue & 0x13) != 18))
        {
          String instructionText = input.title;
          long textSize = TextUnits.sp(24);
          long lineHeight = TextUnits.sp(28);
          long textColor = InstructionColors.PRIMARY;
          FontWeightValue weight = FontWeightValue.BOLD;
          TextStyleSpec textStyle = PromoComponents.textStyle(textSize, lineHeight, textColor, weight, 16);
          HorizontalAlignment fontFamily = HorizontalAlignments.CENTER;
          TextViews.text(instructionText, new HorizontalAlignModifier(fontFamily), 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 131068);
          String buttonText = input.subtitle;
          // A null subtitle emits only an empty group, and the title alone is shown.
          if (buttonText == null)
          {
            composer.startReplaceGroup(413855099);
            composer.endGroup(false);
          }
          else
          {
            composer.startReplaceGroup(413855100);
            TextStyleSpec buttonStyle = TextStyleSpec.copy(PromoComponents.textStyle(TextUnits.sp(14), TextUnits.sp(16), InstructionColors.SECONDARY, weight, 16), 0L, 0L, null, null, 0L, 0L, null, 0, 16773119);
            TextViews.text(buttonText, new HorizontalAlignModifier(fontFamily), 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, buttonStyle, composer, 0, 0, 131068);
            composer.endGroup(false);
          }
        }
        else
        {
          composer.skipToGroupEnd();
        }
        return unitValue;
      }

      case 6:
      {
        ThrowableCallback handler = (ThrowableCallback)captured;
        Throwable error = (Throwable)object1;
        CoroutineContextRef scope = (CoroutineContextRef)object3;
        // Only the throwable reaches the handler; the other two arguments are ignored.
        handler.invoke(error);
        return unitValue;
      }

      case 7:
      {
        AccountViewModel logOutReceiver = (AccountViewModel)captured;
        LayoutColumnScope scope = (LayoutColumnScope)object1;
        UiComposer composer = (UiComposer)object2;
        int intValue = (int)object3;

        scope.getClass();
        if (composer.shouldExecute(intValue & 1, (intValue & (16 | 1)) != 16))
        {
          Integer icon = R.drawable.ic_log_out;
          String description = ResourceTexts.string(R.string.log_out_button, composer);
          // A new function reference to onLogOutClick is built when a different view model
          // instance arrives or nothing was remembered yet, so the row always calls the current
          // receiver.
          boolean receiverChanged = composer.changedInstance(logOutReceiver);
          Object logOutClick = composer.rememberedValue();
          if (receiverChanged || logOutClick == emptyValue)
          {
            logOutClick = new FunctionReferenceLambda(0, logOutReceiver, AccountViewModel.class, "onLogOutClick", "onLogOutClick()V", 0, (byte) 11);
            composer.updateRememberedValue(logOutClick);
          }
          SettingsRows.row(icon, description, (Invokable)(BoundMethodReference)logOutClick, null, false, null, null, null, Integer.valueOf(R.drawable.ic_arrow_right), 0.0F, composer, 0, 0, 1528);
        }
        else
        {
          composer.skipToGroupEnd();
        }
        return unitValue;
      }

      case 8:
      {
        TextFieldSelectionNode inputState = (TextFieldSelectionNode)captured;
        int start = (Integer)object1;
        int end = (Integer)object2;
        boolean byHandleDragging = (Boolean)object3;
        // Offsets are mapped through offsetMapping only when the flag is false; when it is true,
        // start and end are used as given.
        if (!byHandleDragging)
        {
          start = inputState.offsetMapping.transform(start);
        }
        if (!byHandleDragging)
        {
          end = inputState.offsetMapping.transform(end);
        }
        if (inputState.enabled)
        {
          long newRange = inputState.textValue.selection;
          int emptyRange = TextRangeUtil.ZERO;
          // The current selection packs start in the high 32 bits and end in the low 32 bits; a
          // request equal to it changes nothing and returns false.
          if (start != (int)(newRange >> 32) || end != (int)(newRange & 0xFFFFFFFFL))
          {
            int min1 = Math.min(start, end);
            selectionType = HandleState.None;
            // A range outside 0..text length hides the toolbar, resets the handle state to None
            // and returns false without changing the value.
            if (min1 < 0 || Math.max(start, end) > inputState.textValue.text.plainText.length()) {
              TextSelectionManager outOfRangeManager = inputState.selectionManager;
              outOfRangeManager.setToolbarVisible(false);
              outOfRangeManager.setHandleState(selectionType);
              returnValue = false;
            }
            else
            {
              // A collapsed range, or one flagged true, hides the toolbar. Otherwise selection
              // mode is entered. Either way the text is resent through onValueChange with the new
              // range, and true is returned.
              if (byHandleDragging || start == end)
              {
                TextSelectionManager collapsedManager = inputState.selectionManager;
                collapsedManager.setToolbarVisible(false);
                collapsedManager.setHandleState(selectionType);
              }
              else
              {
                TextSelectionManager rangeManager = inputState.selectionManager;
                rangeManager.enterSelectionMode(true);
              }
              inputState.fieldState.onValueChange.invoke(new EditValue(inputState.textValue.text, TextRangeFactory.of(start, end), null));
            }
          }
          else
          {
            returnValue = false;
          }
        }
        else
        {
          returnValue = false;
        }
        return Boolean.valueOf(returnValue);
      }

      case 9:
      {
        SingleArgAction osh = (SingleArgAction)captured;
        LayoutInfo prevState = (LayoutInfo)object1;
        LayoutInfo newState = (LayoutInfo)object2;
        SizeValue input = (SizeValue)object3;

        // Only the new state's size is reported; the previous state and the third argument are
        // ignored.
        long measuredSize = newState.size;

        osh.invoke(new SizeValue(measuredSize));
        return unitValue;
      }

      case 10:
      {
        StartupViewModel viewModel = (StartupViewModel)captured;
        VisibilityScope scope = (VisibilityScope)object1;
        UiComposer composer = (UiComposer)object2;
        ((Integer)object3).getClass();

        scope.getClass();

        // Each callback is rebuilt when the view model instance changes, so both always target the
        // current view model.
        boolean viewModelChanged = composer.changedInstance(viewModel);
        Object onStartupAnimationFinished = composer.rememberedValue();

        if (viewModelChanged || onStartupAnimationFinished == emptyValue)
        {
          FunctionReferenceLambda finishedCallback = new FunctionReferenceLambda(0, viewModel, StartupViewModel.class, "onStartupAnimationFinished", "onStartupAnimationFinished()V", 0, (byte) 22);
          composer.updateRememberedValue(finishedCallback);
          onStartupAnimationFinished = finishedCallback;
        }

        Invokable finishedHandler = (Invokable)(BoundMethodReference)onStartupAnimationFinished;
        boolean viewModelChanged2 = composer.changedInstance(viewModel);
        Object onStartupAnimationTapped = composer.rememberedValue();

        if (viewModelChanged2 || onStartupAnimationTapped == emptyValue)
        {
          FunctionReferenceLambda tappedCallback = new FunctionReferenceLambda(0, viewModel, StartupViewModel.class, "onStartupAnimationTapped", "onStartupAnimationTapped()V", 0, (byte) 23);
          composer.updateRememberedValue(tappedCallback);
          onStartupAnimationTapped = tappedCallback;
        }

        StartupAnimations.animation(finishedHandler, (Invokable)(BoundMethodReference)onStartupAnimationTapped, null, composer, 0);

        return unitValue;
      }

      case 11:
      {
        SuspendLock slLock = (SuspendLock)captured;
        Throwable error = (Throwable)object1;
        UnitResult unit = (UnitResult)object2;
        CoroutineContextRef scope = (CoroutineContextRef)object3;
        // The owner is cleared before unlock is called with a null owner.
        SuspendLock.OWNER.set(slLock, null);
        slLock.unlock(null);
        return unitValue;
      }

      case 12:
      {
        SuspendBlock composableLambda = (SuspendBlock)captured;
        OverlayScope scope = (OverlayScope)object1;
        UiComposer composer = (UiComposer)object2;
        int intValue = (int)object3;

        scope.getClass();
        if (composer.shouldExecute(intValue & 1, (intValue & (16 | 1)) != 16))
        {
          // The wrapped composable is invoked with changed flags 0 whenever this body runs.
          composableLambda.invoke(composer, 0);
        }
        else
        {
          composer.skipToGroupEnd();
        }
        return unitValue;
      }

      case 13:
      {
        ThreeArgAction action = (ThreeArgAction)captured;
        String p1 = (String)object1;
        String p2 = (String)object2;
        String p3 = (String)object3;

        // Only the first and third strings are checked for null; the second may be null when
        // forwarded.
        p1.getClass();
        p3.getClass();
        action.invoke(p1, p2, p3);
        return unitValue;
      }

      case 14:
      {
        RouteBuilder builder = (RouteBuilder)captured;
        int index = (Integer)object1;
        String name = (String)object2;
        ValueSerializer serial = (ValueSerializer)object3;

        name.getClass();
        serial.getClass();
        Object serializerRef = builder.serializer;
        ParamType paramType;
        // A parameter becomes a path segment only when its serializer is not a ListValueSerializer
        // and the descriptor marks the element as required; otherwise it becomes a query
        // parameter.
        if (!(serial instanceof ListValueSerializer) && !((RouteSerializer)serializerRef).descriptor().isElementOptional(index))
        {
          paramType = ParamType.PATH;
        }
        else
        {
          paramType = ParamType.QUERY;
        }

        // Ordinal 0 takes the path branch and ordinal 1 the query branch; any other ordinal
        // reports an unmatched branch and returns null.
        int ordinal = paramType.ordinal();
        if (ordinal != 0)
        {
          if (ordinal != 1)
          {
            BranchErrors.noWhenBranchMatched();
            return result;
          }
          // The query value is the name in braces, so name "page" adds page={page}.
          builder.addQueryParameter(name, "{" + name + "}");
        }
        else
        {
          String pathSegment = TextHelpers.wrap('}', "{", name);
          // The path gets '/' plus the segment TextHelpers.wrap builds from "{", the name and '}'.
          builder.path = new StringBuilder((String)builder.path).append('/').append(pathSegment).toString();
        }

        result = unitValue;
        return result;
      }

      case 15:
      {
        CancellableTask job = (CancellableTask)captured;
        Throwable error = (Throwable)object1;
        UnitResult unit = (UnitResult)object2;
        CoroutineContextRef scope = (CoroutineContextRef)object3;
        // The job is cancelled whatever throwable is passed.
        job.cancel();
        return unitValue;
      }

      case 16:
      {
        TextFieldSelectionState state = (TextFieldSelectionState)captured;
        int start = (Integer)object1;
        int end = (Integer)object2;
        boolean isSelectionStart = (Boolean)object3;
        TextStateRef textState = state.textState;
        TextSnapshot snapshot;

        // The flag picks the source snapshot when true and the visual snapshot when false, and the
        // new range is later applied to the same side.
        if (isSelectionStart)
        {
          snapshot = textState.source.snapshot();
        }
        else
        {
          snapshot = textState.visual();
        }
        long newRange = snapshot.selection;

        if (state.enabled && Math.min(start, end) >= 0 && Math.max(start, end) <= snapshot.text.length())
        {
          int empty = TextRangeUtil.ZERO;

          // A request equal to the current selection changes nothing but still returns true.
          if (start != (int)(newRange >> 32) || end != (int)(newRange & 0xFFFFFFFFL))
          {
            long range = TextRangeFactory.of(start, end);

            // The toolbar shows Selection only for a non-collapsed range on the visual side; every
            // other accepted change sets None.
            if (!isSelectionStart && start != end)
            {
              state.toolbarState.setStatus(SelectionStatus.Selection);
            }
            else
            {
              state.toolbarState.setStatus(SelectionStatus.None);
            }
            TextStateRef updatedState = state.textState;
            if (isSelectionStart)
            {
              updatedState.selectSource(range);
            }
            else
            {
              updatedState.selectVisual(range);
            }
          }
        }
        else
        {
          // Returns false when the state is disabled or either offset falls outside 0..text
          // length.
          returnValue = false;
        }

        return returnValue;
      }

      case 17:
      {
        DragSource source = (DragSource)captured;
        UiModifier modifier = (UiModifier)object1;
        UiComposer composer = (UiComposer)object2;
        ((Integer)object3).getClass();

        // Everything remembered here lives in one replace group, so the slots line up with the
        // same rememberedValue calls on every composition.
        composer.startReplaceGroup(-102778667);
        Object coroutineScope = composer.rememberedValue();

        if (coroutineScope == emptyValue)
        {
          coroutineScope = CoroutineScopes.remember(composer);
          composer.updateRememberedValue(coroutineScope);
        }

        CoroutineScopeLike scopeRef = (CoroutineScopeLike)coroutineScope;
        Object draggingTrigger = composer.rememberedValue();

        if (draggingTrigger == emptyValue)
        {
          draggingTrigger = StateFactory.mutableStateOf(null);
          composer.updateRememberedValue(draggingTrigger);
        }

        LongStateValue dragPosition = (LongStateValue)draggingTrigger;
        // The latest source is held in a state updated on each composition, so the pointer handler
        // can read it without being rebuilt.
        LongStateValue coordinateCache = StateFactory.rememberUpdated(source, composer);

        boolean needsUpdate = composer.changed(null);
        Object onLayoutChanged = composer.rememberedValue();

        // The StateLambda over the drag position is rebuilt only when the composer reports a
        // change for null or nothing was remembered, and it is then handed to disposableEffect.
        if (needsUpdate || onLayoutChanged == emptyValue)
        {
          StateLambda layoutSnapshot = new StateLambda(dragPosition, (byte) 16);
          composer.updateRememberedValue(layoutSnapshot);
          onLayoutChanged = layoutSnapshot;
        }

        SingleArgAction positionReady = (SingleArgAction)onLayoutChanged;
        CoroutineScopes.disposableEffect(null, positionReady, composer);

        boolean shouldReset = false;
        // The pointer handler is rebuilt if the scope instance, null, or the coordinate cache
        // reports a change; the three checks are ored so each changed call is still made.
        boolean shouldRefresh = composer.changedInstance(scopeRef);
        shouldReset |= shouldRefresh;
        boolean shouldUpdateCoords = composer.changed(null);
        shouldReset |= shouldUpdateCoords;
        shouldUpdateCoords = composer.changed(coordinateCache);
        shouldReset |= shouldUpdateCoords;
        Object cachedLambda = composer.rememberedValue();

        if (shouldReset || cachedLambda == emptyValue)
        {
          DragPointerHandler pointerInput = new DragPointerHandler(scopeRef, dragPosition, coordinateCache);
          composer.updateRememberedValue(pointerInput);
          cachedLambda = pointerInput;
        }

        PointerInputEventHandler handler = (PointerInputEventHandler)cachedLambda;
        // The handler becomes a pointerInput modifier on an empty modifier, with null as its key.
        UiModifier pointerModifier = PointerInputs.pointerInput(EmptyModifier.INSTANCE, null, handler);
        composer.endGroup(false);
        return pointerModifier;
      }

      default:
      {
        // Any kind from 18 up lands here.
        TextSelectionManager zoomState = (TextSelectionManager)captured;
        UiModifier fillModifier = (UiModifier)object1;
        UiComposer composer = (UiComposer)object2;
        ((Integer)object3).getClass();
        composer.startReplaceGroup(1980580247);
        ScreenDensity density = (ScreenDensity)composer.consume(CompositionLocalErrors.LOCAL_DENSITY);
        Object originalOffset = composer.rememberedValue();
        // The offset state starts at OffsetValue(0) and is created once per composition slot.
        if (originalOffset == emptyValue)
        {
          originalOffset = StateFactory.mutableStateOf(new OffsetValue(0L));
          composer.updateRememberedValue(originalOffset);
        }
        LongStateValue draggingState = (LongStateValue)originalOffset;
        boolean zoomChanged = composer.changedInstance(zoomState);
        Object applyTransformCallback = composer.rememberedValue();
        // The SelectionLambda is rebuilt when a different selection manager instance arrives, and
        // the DensityLambda below when the density changes.
        if (zoomChanged || applyTransformCallback == emptyValue)
        {
          SelectionLambda pivotLambda = new SelectionLambda(zoomState, draggingState, (byte) 29);
          composer.updateRememberedValue(pivotLambda);
          applyTransformCallback = pivotLambda;
        }
        Invokable transformListener = (Invokable)applyTransformCallback;
        boolean densityChanged = composer.changed(density);
        Object offsetUpdate = composer.rememberedValue();
        if (densityChanged || offsetUpdate == emptyValue)
        {
          DensityLambda offsetLambda = new DensityLambda(density, draggingState, (byte) 2);
          composer.updateRememberedValue(offsetLambda);
          offsetUpdate = offsetLambda;
        }
        SingleArgAction offsetSetter = (SingleArgAction)offsetUpdate;
        MagnifierStyle zoomPanEvents = Magnifiers.DEFAULT;
        ModifierLambda adapter = new ModifierLambda(transformListener, offsetSetter, (byte) 15);
        // The ModifierLambda wrapping both callbacks is chained after the incoming modifier, and
        // the combined result is returned.
        UiModifier combinedModifier = EqualityHelper.then(fillModifier, adapter);
        composer.endGroup(false);
        return combinedModifier;
      }
    }
  }

  /**
   * The caller chooses the kind, and it must match the type of the captured object that invoke
   * expects.
   */
  public ComposeLambdaDispatcher(Object object, byte kind)
  {
    this.kind = kind;
    this.captured = object;
  }
}
