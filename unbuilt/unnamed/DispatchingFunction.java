/*
 * A single Function1 runs one of 30 unrelated branches, chosen by caseId, over two captured
 * objects (first and second) and the invocation argument. The branches remove waiters and
 * listeners, register lifecycle observers or bindings and return disposer objects, forward fling
 * velocities, draw overlays, insert database rows, act as tree-search predicates, build navigation
 * routes, hand sign-in off to an activity, resize a plan edge and refresh a GL view. Each branch
 * casts first, second and the argument without checking, so the creator must pair caseId with
 * matching types, or invoke fails with ClassCastException. Most branches return Unit, lifecycle
 * and registration branches return disposers, and cases 19 and 20 return a Boolean.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.CancellationSignal;
import android.view.View;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity;

import com.alreno.ui.common.AlrenoConstraintLayout;

import java.util.List;
import java.util.Set;

public final class DispatchingFunction implements Function1 {
    /**
     * Selects the branch in invoke; any value outside 0 to 28 runs the default branch.
     */
    public final byte caseId;
    public final Object first;
    public final Object second;

    public DispatchingFunction(Object obj, Object obj2, byte b) {
        this.caseId = b;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Starts true and is changed only by cases 19 and 20, which clear it when nothing has been
        // found.
        boolean z = true;
        switch (this.caseId) {
            // Removes the captured waiter from the captured list, ignoring the argument.
            case 0:
                ((WaiterList) this.first).remove((Waiter) this.second);
                return unit;
            case 1:
                ((ObservableState) this.second).setValue((View) obj);
                // A null view still updates the state and launches SetViewAttached, with false, so
                // detaching is reported the same way as attaching. The coroutine runs in the view
                // model's scope on the immediate main dispatcher.
                boolean z2 = ((View) obj) != null;
                ViewModelCoroutineScope viewModelScope = ViewModelScopes.scopeOf((Share3DViewModel) this.first);
                BackgroundDispatcher backgroundDispatcher = CoroutineDispatchers.defaultDispatcher;
                CompositeKey.launch(viewModelScope, MainDispatcherHolder.dispatcher.immediate, null, new SetViewAttached((Share3DViewModel) this.first, z2, null), 2);
                return unit;
            case 2:
                // The packed velocity is scaled by -1.0 when reverseDirection() is true, else by
                // 1.0. For a vertical node the low 32 bits are read as float bits, and for any
                // other orientation the high 32 bits; the result goes through velocityConverter
                // before the stop handler receives it.
                long scaledDragVelocity = VelocityMath.scale(((PackedVelocity) obj).packed, ((DraggableElementNode) this.first).reverseDirection() ? -1.0f : 1.0f);
                DragStopHandler.onStopped((DragStopHandler) this.second, ((DraggableElementNode) this.first).velocityConverter.convert(Float.intBitsToFloat((int) (((DraggableElementNode) this.first).orientation == Orientation.Vertical ? scaledDragVelocity & 4294967295L : scaledDragVelocity >> 32))));
                return unit;
            case 3:
                // Wraps the observer in LifecycleCallbacks with mode 0, adds it to the host's
                // lifecycle, and returns a DisposeAction that holds the same lifecycle and wrapper
                // so disposal can refer to the exact instance that was added.
                LifecycleHost lifecycle = (LifecycleHost) this.first;
                ArSessionLifecycleObserver observer = (ArSessionLifecycleObserver) this.second;
                ((EffectScope) obj).getClass();
                LifecycleCallbacks lifecycleEventObserver = new LifecycleCallbacks(observer, (byte) 0);
                lifecycle.getLifecycle().addObserver(lifecycleEventObserver);
                return new DisposeAction(lifecycle, lifecycleEventObserver, (byte) 0);
            case 4:
                RouteBuilder routeBuilder = (RouteBuilder) obj;
                routeBuilder.getClass();
                // Declares one item per entry of the captured Popups, building the key,
                // content-type and item-content providers from the same Popups, so all three see
                // the same size; second is the callback handed to each item.
                ByteSeed seed = new ByteSeed((byte) 0);
                int count = ((AbstractSizedList) ((Popups) this.first)).getSize();
                KeyProvider keyProvider = new KeyProvider(seed, (Popups) this.first, (byte) 0);
                ContentTypeProvider contentTypeProvider = new ContentTypeProvider((byte) 0, (Popups) this.first, false);
                PopupItemContent itemContent = new PopupItemContent((Popups) this.first, (Function1) this.second, (byte) 0);
                routeBuilder.items(count, keyProvider, contentTypeProvider, new ComposableLambda2(2039820996, true, itemContent));
                return unit;
            case 5:
                // Follows the case 3 pattern with mode 1 for the wrapper and 2 for the disposer.
                LifecycleHost lifecycle2 = (LifecycleHost) this.first;
                LifecycleParticipant observer2 = (LifecycleParticipant) this.second;
                ((EffectScope) obj).getClass();
                LifecycleCallbacks lifecycleEventObserver2 = new LifecycleCallbacks(observer2, (byte) 1);
                lifecycle2.getLifecycle().addObserver(lifecycleEventObserver2);
                return new DisposeAction(lifecycle2, lifecycleEventObserver2, (byte) 2);
            case 6:
                // Before the new surface is stored and given touchHelper, the previous surface, if
                // any, loses its touch listener, so a replaced surface stops forwarding touches.
                GLSurfaceView surface = (GLSurfaceView) obj;
                surface.getClass();
                ((ObservableState) this.second).setValue(surface);
                View view = ((ArScanController) this.first).surfaceView;
                if (view != null) {
                    view.setOnTouchListener(null);
                }
                ((ArScanController) this.first).surfaceView = surface;
                surface.setOnTouchListener(((ArScanController) this.first).touchHelper);
                return unit;
            case 7:
                // Cancels any pending rect request and completes any pending continuation state
                // with Unit. Clearing both fields afterward means a repeated call finds nothing
                // and does nothing.
                PendingRequest pendingRequest = ((RectTrackingNode) this.first).rectRequest;
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                }
                ((RectTrackingNode) this.first).rectRequest = null;
                CancelableState cancelableState = ((ContinuationSlot) this.second).pending;
                if (cancelableState != null) {
                    cancelableState.complete(unit);
                }
                ((ContinuationSlot) this.second).pending = null;
                return unit;
            // Registers the binding and returns a DisposeAction of kind 3 that holds the same
            // registry and binding.
            case 8:
                ((ActionRegistry) this.first).register((ActionBinding) this.second);
                return new DisposeAction((ActionRegistry) this.first, (ActionBinding) this.second, (byte) 3);
            case 9:
                // The callback runs only when the new error differs from the captured one under
                // areEqual, so an unchanged error is not reported again.
                ErrorInfo errorInfo = (ErrorInfo) obj;
                if (!EqualityUtilsKt.areEqual((ErrorInfo) this.first, errorInfo)) {
                    ((Function1) this.second).invoke(errorInfo);
                }
                return unit;
            case 10:
                // Starts a SuspendAction for the argument and the captured target in the captured
                // scope.
                CompositeKey.launch((CoroutineScope3) this.first, null, null, new SuspendAction((LaunchArgument) obj, (LaunchTarget) this.second, null, (byte) 18), 3);
                return unit;
            case 11:
                ((DrawingScope) obj).drawContent();
                // drawContent runs first, so the path is painted over the content rather than
                // under it.
                DrawScopeHelpers.drawPath((DrawingScope) obj, (ShapePath) this.first, (PaintBrush) this.second, 0.0f, null, 60);
                return unit;
            case 12:
                ((DrawingScope) obj).drawContent();
                // Same as case 11, but the path comes from the holder's path field at invocation
                // time.
                DrawScopeHelpers.drawPath((DrawingScope) obj, ((OutlineHolder) this.first).path, (PaintBrush) this.second, 0.0f, null, 60);
                return unit;
            // Removes the captured listener from the set held in the holder's value.
            case 13:
                ((ChangeListenerSet) ((TypedHolder2) this.first).value).remove((ChangeListener) this.second);
                return unit;
            // Cases 14 to 17 share one animation. The layout slides down by its own height over
            // the platform's medium animation duration, and only when the animation ends does
            // EndAction run the captured callback. For example, a 400 px high layout ends at
            // translationY 400. The cases differ only in the callback type.
            case 14:
                ((View) obj).getClass();
                View view2 = (AlrenoConstraintLayout) ((ConnectionHolder) this.first).layout;
                view2.animate().setDuration((long) view2.getResources().getInteger(android.R.integer.config_mediumAnimTime)).withEndAction(new EndAction((DismissCallback) this.second, (byte) 0)).translationY((float) view2.getHeight()).start();
                return unit;
            case 15:
                ((View) obj).getClass();
                View view3 = (AlrenoConstraintLayout) ((ConnectionHolder) this.first).layout;
                view3.animate().setDuration((long) view3.getResources().getInteger(android.R.integer.config_mediumAnimTime)).withEndAction(new EndAction((CloseCallback) this.second, (byte) 0)).translationY((float) view3.getHeight()).start();
                return unit;
            case 16:
                ((View) obj).getClass();
                View view4 = (AlrenoConstraintLayout) ((ConnectionHolder) this.first).layout;
                view4.animate().setDuration((long) view4.getResources().getInteger(android.R.integer.config_mediumAnimTime)).withEndAction(new EndAction((DismissCallback) this.second, (byte) 0)).translationY((float) view4.getHeight()).start();
                return unit;
            case 17:
                ((View) obj).getClass();
                View view5 = (AlrenoConstraintLayout) ((ConnectionHolder) this.first).layout;
                view5.animate().setDuration((long) view5.getResources().getInteger(android.R.integer.config_mediumAnimTime)).withEndAction(new EndAction((Runnable) this.second, (byte) 0)).translationY((float) view5.getHeight()).start();
                return unit;
            // Inserts every record in the captured list through the given connection.
            case 18:
                ((SqlConnection) obj).getClass();
                ((BatchWriter) this.first).dao.insertAll((SqlConnection) obj, (List) this.second);
                return unit;
            // Works as a search predicate. ref.element becomes true once any visited node matches
            // and then stays true, because the previous value keeps z set. For example, the calls
            // no match, match, no match return true, false, false, and ref ends true.
            case 19:
                boolean t = ((TraversableNode) obj).matches((ChildMatcher) this.first);
                BooleanRef ref = (BooleanRef) this.second;
                boolean z3 = ref.element;
                if (!t && !z3) {
                    z = false;
                }
                ref.element = z;
                // Keep traversing only while nothing has been found
                return !z;
            // The same latch-and-stop logic as case 19, using accepts with the captured filter.
            case 20:
                boolean u0 = ((TraversableNode) obj).accepts((ChildFilter) this.first);
                BooleanRef ref2 = (BooleanRef) this.second;
                boolean z4 = ref2.element;
                if (!u0 && !z4) {
                    z = false;
                }
                ref2.element = z;
                return !z;
            // Adds four routes every time and a fifth only when the editor state has an optional
            // section. The clip modifier s, using a 16-unit rounded shape, and the padding
            // modifier s2, which passes 52.0 as its first value, are built once and shared by the
            // sections.
            case 21:
                EditorState editorState = (EditorState) this.first;
                EditorViewModel editorViewModel = (EditorViewModel) this.second;
                ((RouteBuilder) obj).getClass();
                RoundedShape roundedShape = Shapes.rounded(16.0f);
                EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
                Tracker s = ListUtils.clip(emptyModifier, roundedShape);
                Tracker s2 = OverscrollPadding.padding(emptyModifier, 52.0f, 0.0f, 0.0f, 0.0f, 14);
                RouteBuilder.addNamedRoute$default((RouteBuilder) obj, null, new ComposableLambda2(-1312751594, true, new SettingsScreenContent(editorState, s, editorViewModel)), 3);
                RouteBuilder.addNamedRoute$default((RouteBuilder) obj, null, new ComposableLambda2(-1171651379, true, new EditorSection(s, editorState, editorViewModel, s2)), 3);
                RouteBuilder.addNamedRoute$default((RouteBuilder) obj, null, new ComposableLambda2(-537352370, true, new EditorSection(s, editorViewModel, s2, editorState, (byte) 1)), 3);
                RouteBuilder.addNamedRoute$default((RouteBuilder) obj, null, new ComposableLambda2(96946639, true, new EditorSection(s, editorViewModel, s2, editorState, (byte) 2)), 3);
                if (editorState.optionalSection != null) {
                    RouteBuilder.addNamedRoute$default((RouteBuilder) obj, null, new ComposableLambda2(2140866801, true, new EditorExtraSection(s, editorViewModel)), 3);
                }
                return unit;
            case 22:
                ((DrawingScope) obj).drawContent();
                // The highlight rectangle is drawn after the content, and only while the captured
                // state is pressed or focused.
                if (((Boolean) ((ContextHolder2) this.first).isPressed.getValue()).booleanValue() || ((Boolean) ((ContextHolder2) this.first).isFocused.getValue()).booleanValue()) {
                    DrawScopeHelpers.drawRect((DrawingScope) obj, (PaintBrush) this.second, 0L, 0L, 0.0f, null, 0, 126);
                }
                return unit;
            // Unless the signal is already cancelled, starts HiddenActivity with the request
            // attached under BEGIN_SIGN_IN and the result's pending intent. If startActivity
            // throws, cancellation is checked again, and NormalsTask runs on the controller's
            // executor only if the request is still live.
            case 23:
                CancellationSignal cancellationSignal = (CancellationSignal) this.first;
                BeginSignInController controller = (BeginSignInController) this.second;
                Context context = controller.context;
                SignInResult signInResult = (SignInResult) obj;
                CredentialProviderPlayServicesImpl.Companion.getClass();
                if (!CancellationChecks.isCancelled(cancellationSignal)) {
                    Intent intent = new Intent(context, HiddenActivity.class);
                    RequestExtras.attach(controller.request, intent, "BEGIN_SIGN_IN");
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", signInResult.pendingIntent);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        CredentialProviderPlayServicesImpl.Companion.getClass();
                        if (!CancellationChecks.isCancelled(cancellationSignal)) {
                            controller.getExecutor().execute(new NormalsTask(controller, (byte) 18));
                        }
                    }
                }
                return unit;
            // Inserts the single captured record through the given connection.
            case 24:
                ((SqlConnection) obj).getClass();
                ((SingleWriter) this.first).dao.insert((SqlConnection) obj, (Record) this.second);
                return unit;
            case 25:
                // Extracts one velocity axis as in case 2 but without reversal: the low 32 bits
                // for a vertical orientation and the high 32 bits otherwise.
                long scaledVelocity = VelocityMath.scale(((PackedVelocity) obj).packed, 1.0f);
                Orientation orientation = ((ScrollableNode) this.second).orientation;
                OverscrollConfig overscrollConfig = ScrollDefaults.INSTANCE;
                float velocity = Float.intBitsToFloat((int) (orientation == Orientation.Vertical ? scaledVelocity & 4294967295L : scaledVelocity >> 32));
                TaggedValue2 taggedValue = (TaggedValue2) this.first;
                // Tag 0 sends the coerced velocity to the slider's state; any other tag passes the
                // raw velocity to the VelocityCallback.
                switch (taggedValue.tag) {
                    case 0:
                        SliderNode sliderNode = (SliderNode) taggedValue.value;
                        SliderStates.update(sliderNode.state, sliderNode.coerce(velocity));
                        break;
                    default:
                        ((VelocityCallback) taggedValue.value).onVelocity.invoke(velocity);
                        break;
                }
                return unit;
            case 26: {
                // Applies the length from the dialog's Double result to the selected plan edge,
                // then clears the dialog state. The dialog result and state removal below run even
                // when the editor, selection or view is missing.
                EditLengthDialog lengthDialog = (EditLengthDialog) this.first;
                PlanScreenViewModel planViewModel = (PlanScreenViewModel) this.second;
                float newLength = (float) ((Double) obj).doubleValue();
                PlanEditor editor = lengthDialog.target;
                if (editor != null) {
                    EdgeSelection selection = editor.selectedEdge;
                    if (selection != null) {
                        PlanView planView = editor.planView;
                        if (planView != null) {
                            float currentLength = editor.currentLength;
                            PlanModel model = planView.planModel;
                            // Lengths below 0.0001, and a current length that is zero or negative,
                            // leave the geometry unchanged and avoid dividing by zero; the
                            // selected edge is still cleared.
                            if (model != null && !(newLength < 0.0001f) && !(currentLength <= 0.0f)) {
                                UndoHistory history = model.history;
                                if (history != null) {
                                    // The snapshot is taken before any vertex moves, so undo
                                    // restores the shape as it was before the resize.
                                    history.saveState();
                                }
                                // For example, a current length of 2.0 and a new length of 3.0
                                // give a factor of 1.5.
                                float factor = newLength / currentLength;
                                EdgeEndpoint start = selection.start;
                                EdgeEndpoint end = selection.end;
                                if (EdgeEndpoint.isCorner(start.kind) && EdgeEndpoint.isCorner(end.kind)) {
                                    int index = start.index;
                                    Vector2 first = model.shape.contour.get(index);
                                    List<Vector2> contour = model.shape.contour;
                                    int nextIndex = index + 1;
                                    Vector2 second = contour.get(nextIndex);
                                    // Traced through the code, first (0,0), second (4,0) and
                                    // factor 1.5 give scaledLength 6, middle (2,0) and halfLength
                                    // 3.
                                    float scaledLength = first.distanceTo(second) * factor;
                                    Vector2 middle = Vector2.lerp(first, second, 0.5f);
                                    Vector2 fromMiddle = first.minus(middle);
                                    float halfLength = scaledLength * 0.5f;
                                    // Move both ends symmetrically around the edge's middle point
                                    Vector2 movedFirst = fromMiddle.withLength(halfLength).plus(middle);
                                    first.x = movedFirst.x;
                                    first.y = movedFirst.y;
                                    Vector2 movedSecond = second.minus(middle).withLength(halfLength).plus(middle);
                                    second.x = movedSecond.x;
                                    second.y = movedSecond.y;
                                    // These two checks keep the first and last contour entries
                                    // equal when the edge touches either one. With 5 entries, an
                                    // edge at index 3 copies its second point to entry 0, and an
                                    // edge at index 0 copies its first point to entry 4.
                                    if (index == model.shape.contour.size() - 2) {
                                        Vector2 closing = model.shape.contour.get(0);
                                        closing.x = second.x;
                                        closing.y = second.y;
                                    }
                                    if (index == 0) {
                                        Vector2 closing = (Vector2) ListHelpers.getFromEnd(1, model.shape.contour);
                                        closing.x = first.x;
                                        closing.y = first.y;
                                    }
                                    model.updateVertex(index);
                                    model.updateVertex(nextIndex);
                                    model.rebuild();
                                } else if (EdgeEndpoint.isCorner(start.kind) && end.kind == 2) {
                                    model.resizeMixedEdge(selection, factor);
                                } else if (EdgeEndpoint.isCorner(start.kind) && end.kind == 1) {
                                    model.resizeMixedEdge(selection, factor);
                                } else if (start.kind == 2 && EdgeEndpoint.isCorner(end.kind)) {
                                    model.resizeMixedEdge(selection, factor);
                                } else if (start.kind == 1 && EdgeEndpoint.isCorner(end.kind)) {
                                    model.resizeMixedEdge(selection, factor);
                                } else {
                                    // Endpoints of kind 1 or 2 in any combination go to
                                    // resizeCurvedEdge; any other pairing leaves the geometry
                                    // unchanged, but the listener below still runs.
                                    int startKind = start.kind;
                                    if (startKind == 2 && end.kind == 2) {
                                        model.resizeCurvedEdge(selection, factor);
                                    } else if (startKind == 2 && end.kind == 1) {
                                        model.resizeCurvedEdge(selection, factor);
                                    } else if (startKind == 1 && end.kind == 2) {
                                        model.resizeCurvedEdge(selection, factor);
                                    } else if (startKind == 1 && end.kind == 1) {
                                        model.resizeCurvedEdge(selection, factor);
                                    }
                                }
                                // Marks the segments before, at and after the start index as
                                // dirty, rebuilds the model, drops the cached layout and
                                // invalidates the host view so the next draw uses the new
                                // geometry.
                                PlanChangeListener changeListener = model.changeListener;
                                if (changeListener != null) {
                                    int changedIndex = start.index;
                                    PlanView owner = (PlanView) changeListener.owner;
                                    SegmentCache segmentCache = owner.segmentCache;
                                    segmentCache.segments.markDirty(changedIndex - 1);
                                    segmentCache.segments.markDirty(changedIndex);
                                    segmentCache.segments.markDirty(changedIndex + 1);
                                    owner.planModel.rebuild();
                                    owner.cachedLayout = null;
                                    owner.hostView.invalidate();
                                }
                            }
                            editor.selectedEdge = null;
                        }
                    }
                }
                planViewModel.onDialogResult(DialogKeys.keyOf(lengthDialog), false);
                StateFlowCell uiState = planViewModel.uiState;
                Object current;
                // A compare-and-set retry loop. It reads the state, builds a copy without
                // LengthDialogState and retries if another update changed the state in between, so
                // no concurrent update is lost.
                while (!uiState.compareAndSet(current = uiState.getValue(), (PlanUiState) UiStateReducers.without((PlanUiState) current, ClassRefs.of(LengthDialogState.class)))) {
                }
                return unit;
            }
            // The action runs before the dialog is dismissed.
            case 27:
                ((DialogAction) this.first).invoke();
                ((Dialog) this.second).dismiss();
                return unit;
            // Refreshes only when the folder is a different instance, compared by reference, or
            // its collected file set differs. One incremented generation number is given to both
            // the surface-ready post and the queued RenderTask.
            case 28:
                ((ProjectSurfaceView) obj).getClass();
                ReadableState folderState = (ObservableState) this.second;
                Set w = FolderFiles.collect((ProjectFolder) folderState.getValue());
                if (((ReactiveGlView) this.first).folder != ((ProjectFolder) folderState.getValue()) || !((ReactiveGlView) this.first).files.equals(w)) {
                    long incrementAndGet = ((ReactiveGlView) this.first).generation.incrementAndGet();
                    ProjectSurfaceView projectSurfaceView = ((ReactiveGlView) this.first).surfaceView;
                    if (projectSurfaceView != null) {
                        UiHelpers2.postSurfaceReady(projectSurfaceView, new RenderRequest(false, incrementAndGet));
                    }
                    // A null folder clears the renderer's data; otherwise the renderer receives
                    // the current folder, which is also stored for the next comparison.
                    if (((ProjectFolder) folderState.getValue()) == null) {
                        RoomRenderer roomRenderer = ((ReactiveGlView) this.first).renderer;
                        if (roomRenderer != null) {
                            roomRenderer.setRenderData(null);
                        }
                        ((ReactiveGlView) this.first).folder = null;
                    } else {
                        RoomRenderer roomRenderer2 = ((ReactiveGlView) this.first).renderer;
                        if (roomRenderer2 != null) {
                            roomRenderer2.setRenderData((ProjectFolder) folderState.getValue());
                        }
                        ((ReactiveGlView) this.first).folder = (ProjectFolder) folderState.getValue();
                    }
                    ((ReactiveGlView) this.first).files = w;
                    GLSurfaceView gLSurfaceView = ((ReactiveGlView) this.first).surfaceView;
                    if (gLSurfaceView != null) {
                        // queueEvent runs RenderTask on the surface's rendering thread, not the
                        // calling thread.
                        gLSurfaceView.queueEvent(new RenderTask((ReactiveGlView) this.first, incrementAndGet, (byte) 0));
                    }
                }
                return unit;
            // Follows the case 3 pattern with mode 2, but returns a DisposeWithTarget that also
            // holds the view.
            default:
                LifecycleHost lifecycle3 = (LifecycleHost) this.first;
                ReactiveGlView reactiveGlView = (ReactiveGlView) this.second;
                ((EffectScope) obj).getClass();
                LifecycleCallbacks lifecycleEventObserver3 = new LifecycleCallbacks(reactiveGlView, (byte) 2);
                lifecycle3.getLifecycle().addObserver(lifecycleEventObserver3);
                return new DisposeWithTarget(lifecycle3, lifecycleEventObserver3, reactiveGlView, (byte) 2);
        }
    }
}
