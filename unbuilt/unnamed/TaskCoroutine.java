/*
 * Packs twenty-six separate coroutine bodies into one SuspendLambda and chooses between them by
 * caseIndex. A caller builds an instance with up to three captured values. invoke then calls
 * create, which copies those values into a new instance bound to the given completion and, for
 * some cases, stores the invoke argument in primary. invoke then runs invokeSuspend on that new
 * instance once. invokeSuspend switches on caseIndex and casts primary, secondary and tertiary to
 * the types its case expects, so each case depends on create filling those slots in the matching
 * order. The bodies update state through compare-and-set loops, launch child coroutines, import
 * files, decode images, export 3D meshes and look up or localize data; cases 21 to 24 are handled
 * by private helpers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.Matrix;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alreno.arplan.R;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;
import com.unity3d.ads.metadata.MetaData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

public final class TaskCoroutine extends SuspendLambda implements SuspendFunction2 {
	/**
	 * Picks the body in create, invoke and invokeSuspend. create passes it on unchanged for 0 to
	 * 24 and turns any other value into 25, so every unknown index runs the default body.
	 */
	public final byte caseIndex;
	/**
	 * The only slot that is not final. create sets it from the invoke argument after construction
	 * for cases 1, 2, 4, 7, 8, 9, 11, 12, 15, 17, 19, 21, 22 and 23. For the other cases it is
	 * copied from the instance that captured it.
	 */
	public Object primary;
	/**
	 * Set once by a constructor; its runtime type depends on caseIndex, and invokeSuspend casts it
	 * without checking.
	 */
	public final Object secondary;

	public final Object tertiary;

	/**
	 * Arity 2 matches the two-argument invoke; the three values are stored in the same order as
	 * the parameters.
	 */
	public TaskCoroutine(Object primary, Object secondary, Object tertiary, Continuation2 completion, byte caseIndex) {
		super(2, completion);
		this.caseIndex = caseIndex;
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}

	/**
	 * Fills the same fields as the first constructor but takes tertiary before a String secondary.
	 * create uses it for cases 14 and 18 so that the String ends up in secondary.
	 */
	public TaskCoroutine(Object primary, Object tertiary, String secondary, Continuation2 completion, byte caseIndex) {
		super(2, completion);
		this.caseIndex = caseIndex;
		this.primary = primary;
		this.tertiary = tertiary;
		this.secondary = secondary;
	}

	/**
	 * Leaves primary null; create must assign it before invokeSuspend runs, or the cases that read
	 * primary will see null.
	 */
	public TaskCoroutine(Object secondary, Object tertiary, Continuation2 completion, byte caseIndex) {
		super(2, completion);
		this.caseIndex = caseIndex;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}

	/**
	 * Body of case 21. A non-null token from primary is passed to the callback that tertiary
	 * currently holds. The state cell is then rewritten with a StateValue.copy of its current
	 * value, and that rewrite sits in finally so it also happens when the callback throws. A null
	 * token skips both steps, logs an error and returns null, but invoke discards that value and
	 * still returns Unit.
	 */
	private final Object releaseState(Object result) {
		StateCell state = ((StateHolder) this.secondary).state;
		ReleaseToken token = (ReleaseToken) this.primary;
		ResultChecks.throwOnFailure(result);
		if (token != null) {
			try {
				((Callback1) ((StateSource) this.tertiary).getValue()).invoke(token.data);
			} finally {
				Object currentValue;
				// Reads the current value again on every attempt, so a write from another thread
				// only causes one more pass and never loses the change; the empty loop body is
				// intended.
				while (!state.compareAndSet(currentValue = state.getValue(), StateValue.copy((StateValue) currentValue, null, false, 1))) {
				}
			}
			return Unit.INSTANCE;
		}
		DebugLog.logError();
		return null;
	}

	/**
	 * Body of case 22. It takes the scope from primary and starts three children in order: a load,
	 * a save and a sync, with the save and sync sharing one LoadCallback. It returns Unit right
	 * away without waiting for any of them.
	 */
	private final Object launchPipeline(Object result) {
		ResultChecks.throwOnFailure(result);
		CoroutineScope3 $this$launch = (CoroutineScope3) this.primary;
		ModelState state = (ModelState) this.secondary;
		DispatcherHolder dispatchers = state.dispatchers;
		ProjectRef ref = (ProjectRef) this.tertiary;
		LoadCallback onResult = new LoadCallback(dispatchers, state, (byte) 26);
		// Under kotlinx CoroutineStart.UNDISPATCHED, a child runs in the current thread until its
		// first suspension, so each launch begins before the next line starts the following child.
		CompositeKey.launch($this$launch, null, CoroutineStart.UNDISPATCHED, new LoadAction(dispatchers, ref, null, (byte) 0), 1);
		CompositeKey.launch($this$launch, null, CoroutineStart.UNDISPATCHED, new SaveAction(state, dispatchers, ref, onResult, null, (byte) 21), 1);
		CompositeKey.launch($this$launch, null, CoroutineStart.UNDISPATCHED, new SyncAction(dispatchers, ref, onResult, null, (byte) 25), 1);
		return Unit.INSTANCE;
	}

	/**
	 * Body of case 23. It starts three LoadAction children in order in the scope from primary.
	 * Case 23 in invoke passes back whatever the last launch returns.
	 */
	private final Object launchSequence(Object result) {
		ResultChecks.throwOnFailure(result);
		CoroutineScope3 $this$launch = (CoroutineScope3) this.primary;
		DispatcherHolder dispatchers = (DispatcherHolder) this.secondary;
		ProjectRef ref = (ProjectRef) this.tertiary;
		CompositeKey.launch($this$launch, null, CoroutineStart.UNDISPATCHED, new LoadAction(dispatchers, ref, null, (byte) 1), 1);
		CompositeKey.launch($this$launch, null, CoroutineStart.UNDISPATCHED, new LoadAction(dispatchers, ref, null, (byte) 2), 1);
		// This third LoadAction uses a different constructor order from the first two.
		return CompositeKey.launch($this$launch, null, CoroutineStart.UNDISPATCHED, new LoadAction(ref, dispatchers, null), 1);
	}

	/**
	 * Scans listOfAllLabelResources in order and stops at the first resource id whose set of
	 * strings in labelMap contains raw. It returns the resolved text for that id, or raw unchanged
	 * when no set matches. For example, with ids [a, b] where only b's set holds "X", raw "X"
	 * resolves to b's text. Every id in the list needs an entry in labelMap, because the looked-up
	 * set is used without a null check.
	 */
	public static final String localizeLabel(String raw, Map<Integer, ? extends Set<String>> labelMap, SampleLayoutFactory sampleLayoutFactory, List<Integer> listOfAllLabelResources) {
		Iterator iterator = listOfAllLabelResources.iterator();
		Object foundKey;

		// An exhausted iterator leaves foundKey null, which is the signal below that no label
		// matched.
		while (true) {
			if (!iterator.hasNext()) {
				foundKey = null;
				break;
			}
			Object element = iterator.next();
			if (((Set) MapsKt.getValue(((Number) element).intValue(), labelMap)).contains(raw)) {
				foundKey = element;
				break;
			}
		}

		Integer key = (Integer) foundKey;
		return key != null ? sampleLayoutFactory.resources.resolve(key.intValue()) : raw;
	}

	/**
	 * Body of case 24. The event is sent on the channel named by secondary only when the holder is
	 * active and has a channel. Otherwise the method does nothing except recycle the event.
	 */
	private final Object recycleMotionEvent(Object result) {
		MotionEvent event = (MotionEvent) this.tertiary;
		ResultChecks.throwOnFailure(result);
		MotionEvent ev = event;
		try {
			ChannelHolder channelHolder = (ChannelHolder) this.primary;
			if (channelHolder.active) {
				EventChannel channel = (EventChannel) channelHolder.channel;
				if (channel != null) {
					channel.send((String) this.secondary, ev);
				}
			}
			return Unit.INSTANCE;
		} finally {
			// Runs whether the send happens, is skipped or throws, so the MotionEvent is recycled
			// exactly once here and must not be used after this method.
			ev.recycle();
		}
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		byte caseIndex = this.caseIndex;
		Object tertiary = this.tertiary;
		Object secondary = this.secondary;
		switch (caseIndex) {
			case 0:
			    // Cases built with the five-argument constructor keep this instance's primary and
			    // ignore value.
			    return new TaskCoroutine((Share3DViewModel)this.primary, (String)secondary, (Rect)tertiary, completion, (byte)0);
			case 1: {
				// value is the invoke argument, such as an emitted progress event, a scope or a
				// map. The three-argument constructor leaves primary unset, so it is assigned
				// here.
				TaskCoroutine newInstance = new TaskCoroutine((StorageProgressViewModel)secondary, (SyncType)tertiary, completion, (byte)1);
				newInstance.primary = value;
				return newInstance;
			}
			case 2: {
			    TaskCoroutine newInstance = new TaskCoroutine((Context)secondary, (ConsentConfig)tertiary, completion, (byte)2);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 3:
			    return new TaskCoroutine((StateSource)this.primary, (ItemSelection)secondary, (KeepSet)tertiary, completion, (byte)3);
			case 4: {
			    TaskCoroutine newInstance = new TaskCoroutine((ActionSink)secondary, (Function0)tertiary, completion, (byte)4);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 5:
			    return new TaskCoroutine((Function0)this.primary, (NullableState)secondary, (FloatState)tertiary, completion, (byte)5);
			case 6:
			    return new TaskCoroutine((NetworkMonitor)this.primary, (Callback1)secondary, (IntState)tertiary, completion, (byte)6);
			case 7: {
			    TaskCoroutine newInstance = new TaskCoroutine((CacheKey)secondary, (Long)tertiary, completion, (byte)7);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 8: {
			    TaskCoroutine newInstance = new TaskCoroutine((ProjectRef)secondary, (GestureCallbacks)tertiary, completion, (byte)8);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 9: {
			    TaskCoroutine newInstance = new TaskCoroutine((Function0)secondary, (Callback1)tertiary, completion, (byte)9);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 10:
			    return new TaskCoroutine((ImageImporter)this.primary, (String)secondary, (Object)tertiary, completion, (byte)10);
			case 11: {
			    TaskCoroutine newInstance = new TaskCoroutine((CacheKey)secondary, (Function0)tertiary, completion, (byte)11);
				newInstance.primary = value;
			    return newInstance;
			}
			case 12: {
			    TaskCoroutine newInstance = new TaskCoroutine((SuspendFunction2)secondary, (Callback1)tertiary, completion, (byte)12);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 13:
			    return new TaskCoroutine((ProjectInfoViewModel)this.primary, (CameraViewModel)secondary, (StateSource)tertiary, completion, (byte)13);
			case 14:
			    return new TaskCoroutine((AssetSource)this.primary, (Context)tertiary, (String)secondary, completion, (byte)14);
			case 15: {
			    TaskCoroutine newInstance = new TaskCoroutine((ProjectData)secondary, (SampleLayoutFactory)tertiary, completion, (byte)15);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 16:
			    return new TaskCoroutine((ShareExporter)this.primary, (FlatProject)secondary, (ExportOptions)tertiary, completion, (byte)16);
			case 17: {
			    TaskCoroutine newInstance = new TaskCoroutine((StateSource)secondary, (StateSource)tertiary, completion, (byte)17);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 18:
			    return new TaskCoroutine((MultiRoleHolder)this.primary, (PurchaseRequest)tertiary, (String)secondary, completion, (byte)18);
			case 19: {
			    TaskCoroutine newInstance = new TaskCoroutine((CoroutineScope3)secondary, (ShareViewModel)tertiary, completion, (byte)19);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 20:
			    return new TaskCoroutine((ShareViewModel)this.primary, (String)secondary, (Rect)tertiary, completion, (byte)20);
			case 21: {
			    TaskCoroutine newInstance = new TaskCoroutine((StateHolder)secondary, (StateSource)tertiary, completion, (byte)21);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 22: {
			    TaskCoroutine newInstance = new TaskCoroutine((ModelState)secondary, (ProjectRef)tertiary, completion, (byte)22);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 23: {
			    TaskCoroutine newInstance = new TaskCoroutine((DispatcherHolder)secondary, (ProjectRef)tertiary, completion, (byte)23);
			    newInstance.primary = value;
			    return newInstance;
			}
			case 24: {
			    TaskCoroutine newInstance = new TaskCoroutine((ChannelHolder)this.primary, (String)secondary, (MotionEvent)tertiary, completion, (byte)24);
			    return newInstance;
			}
			// Rebuilds with index 25 whatever caseIndex reached here, so the default body of
			// invokeSuspend handles it.
			default:
			    return new TaskCoroutine((Long)this.primary, (Resolver)secondary, (Optional)tertiary, completion, (byte)25);
		}
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		byte caseIndex = this.caseIndex;
		TaskCoroutine taskCoroutine;
		Unit unit = Unit.INSTANCE;

		switch(caseIndex) {
			case 0: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 1: {
				taskCoroutine = (TaskCoroutine)this.create(p1, (Continuation2)p2);
				taskCoroutine.invokeSuspend(unit);
				break;
			}
			case 2: {
			    Object result = ((TaskCoroutine) create(p1, (Continuation2) p2)).invokeSuspend(unit);
			    return result;
			}
			case 3: {
				taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
				taskCoroutine.invokeSuspend(unit);
				break;
			}
			case 4: {
				taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
				taskCoroutine.invokeSuspend(unit);
				break;
			}
			case 5: {
				taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
				taskCoroutine.invokeSuspend(unit);
				break;
			}
			case 6: {
				taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
				taskCoroutine.invokeSuspend(unit);
				break;
			}
			case 7: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 8: {
			    Object result = ((TaskCoroutine) create(p1, (Continuation2) p2)).invokeSuspend(unit);
			    return result;
			}
			case 9: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 10: {
			    Object result = ((TaskCoroutine) create(p1, (Continuation2) p2)).invokeSuspend(unit);
			    return result;
			}
			case 11: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 12: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 13: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 14: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 15: {
			    Object result = ((TaskCoroutine) create(p1, (Continuation2) p2)).invokeSuspend(unit);
			    return result;
			}
			case 16: {
			    Object result = ((TaskCoroutine) create(p1, (Continuation2) p2)).invokeSuspend(unit);
			    return result;
			}
			case 17: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 18: {
			    Object result = ((TaskCoroutine) create(p1, (Continuation2) p2)).invokeSuspend(unit);
			    return result;
			}
			case 19: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 20: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 21: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 22: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			case 23: {
			    Object result = ((TaskCoroutine) create(p1, (Continuation2) p2)).invokeSuspend(unit);
			    return result;
			}
			case 24: {
			    taskCoroutine = (TaskCoroutine) create(p1, (Continuation2) p2);
			    taskCoroutine.invokeSuspend(unit);
			    break;
			}
			default: {
			    Object result = ((TaskCoroutine) create(p1, (Continuation2) p2)).invokeSuspend(unit);
			    return result;
			}
		}

		// Reached only by the cases that broke out of the switch, so their callers see Unit
		// whatever the body returned.
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		byte caseIndex = this.caseIndex;
		Object unit = Unit.INSTANCE;
		Object secondary = this.secondary;
		Object tertiary = this.tertiary;
		switch (caseIndex) {
			case 0:
				// Hands the String and Rect to the view model's render queue; case 20 does the
				// same on a ShareViewModel.
				ResultChecks.throwOnFailure(result);
				((Share3DViewModel)this.primary).renderQueue.enqueue((String)secondary, (Rect)tertiary);
				return unit;
			// Updates the sync progress shown in the dialog state. For example, if the popups hold
			// a SyncProgress for this syncType and the event reports 3 of 10 processed, the new
			// state comes from addPopup with SyncProgress(syncType, 3, 10). Only the first
			// matching popup triggers the update. When none matches, the state is written back
			// unchanged.
			case 1: {
				ProgressEvent progress = (ProgressEvent) this.primary;
				ResultChecks.throwOnFailure(result);
				StorageProgressViewModel vm = (StorageProgressViewModel) secondary;
				SyncType syncType = (SyncType) tertiary;
				StateCell dialogState = vm.dialogState;

				Object state;
				CloudProfilePopupState cur;
				do {
					state = dialogState.getValue();
					CloudProfilePopupState curState = (CloudProfilePopupState) state;
					Popups popups = curState.popups;
					cur = curState;
					// An empty popup list skips the scan, so cur stays the state that was just
					// read.
					if (popups == null || !popups.isEmpty()) {
						Iterator iterator = popups.iterator();

						while (iterator.hasNext()) {
							Popup p = (Popup) iterator.next();
							if (p instanceof SyncProgress && ((SyncProgress) p).syncType == syncType) {
								cur = (CloudProfilePopupState) ShaderLoader.addPopup(curState, new SyncProgress(syncType, progress.processed, progress.total));
								break;
							}
						}
					}
				} while (!dialogState.compareAndSet(state, cur));

				return unit;
			}
			// Sets two privacy flags on the Unity Ads MetaData for the Context in secondary and
			// commits them. A Throwable from any of these calls is caught and put into a Failure
			// rather than thrown.
			case 2: {
			    CoroutineScope3 $this$launch = (CoroutineScope3) this.primary;
			    ResultChecks.throwOnFailure(result);
			    Object outcome = unit;
			    try {
			        MetaData metaData = new MetaData((Context)secondary);
			        metaData.set("privacy.consent", true);
			        metaData.set("privacy.user.nonbehavioral", false);
			        metaData.commit();
			    } catch (Throwable t) {
			        outcome = new Failure(t);
			    }
			    // The caller receives a ResultBox holding either Unit or the Failure, so it has to
			    // unwrap the box to see whether the commit failed.
			    return new ResultBox(outcome);
			}
			// Removes from the selection every item in the universe set that is in neither the
			// store's current item list nor the keep set. For example, with universe {a, b, c},
			// list [a] and keep {b}, only c is removed.
			case 3: {
			    ResultChecks.throwOnFailure(result);
			    Iterable universe = (Iterable) (Set) ((StateSource) this.primary).getValue();
			    ItemSelection selection = (ItemSelection) this.secondary;
			    KeepSet keep = (KeepSet) this.tertiary;
			    Iterator iterator = universe.iterator();

			    while (iterator.hasNext()) {
			        Object ref = iterator.next();
			        ItemRef itemRef = (ItemRef) ref;
			        // The store's item list is read fresh for every item, so removals made earlier
			        // in this loop are already reflected when the next item is checked.
			        if (!((List)selection.getState().store.items.getValue()).contains(itemRef) && !keep.contains(itemRef)) {
			            selection.getState().remove(itemRef);
			        }
			    }
				return unit;
			}
			case 4: {
			    ActionResult actionResult = (ActionResult) this.primary;
			    ResultChecks.throwOnFailure(result);
			    // An ActionSuccess passes its five fields to the sink. ActionIdle runs the
			    // function in tertiary. Any other result logs an error and makes the case return
			    // null.
			    if (actionResult instanceof ActionSuccess) {
			        ActionSink actionSink = (ActionSink) this.secondary;
			        ActionSuccess success = (ActionSuccess) actionResult;
			        actionSink.onResult(success.code, success.label, success.value, success.extra, success.count);
			    } else if (EqualityUtilsKt.areEqual(actionResult, ActionIdle.INSTANCE)) {
			        ((Function0) this.tertiary).invoke();
			    } else {
			        // Marks an unexpected result type; invoke discards this null and still returns
			        // Unit for case 4.
			        DebugLog.logError();
			        unit = null;
			    }
				return unit;
			}
			// Calls the function in primary only when an asset is present and the progress value
			// has reached 1.0. For example, 0.99 does nothing while 1.0 or higher triggers it.
			case 5: {
			    ResultChecks.throwOnFailure(result);
			    if (((AssetSource)((NullableState) this.secondary).getValue()) != null && ((Number)((FloatState) this.tertiary).getValue()).floatValue() >= 1.0F) {
			        ((Function0) this.primary).invoke();
			    }
				return unit;
			}
			// Runs only while the connectivity check reports offline, and then passes the
			// IntState's current value to the callback in secondary.
			case 6: {
			    ResultChecks.throwOnFailure(result);
			    if (!((NetworkMonitor)this.primary).connectivity.isOnline()) {
			        Callback1 callback = (Callback1) this.secondary;
			        Integer zeroPosition = ((Number)((IntState) this.tertiary).getValue()).intValue();
			        callback.invoke(zeroPosition);
			    }
				return unit;
			}
			// Hands the key and Long from the capture to the cache in primary, which came from the
			// invoke argument.
			case 7: {
			    ResultChecks.throwOnFailure(result);
			    ((MemoCache) this.primary).update((CacheKey) secondary, (Long) tertiary);
				return unit;
			}
			// Starts two SetupAction children in the scope from primary, in order and with
			// UNDISPATCHED start. The value of the second launch is what invoke returns for case
			// 8.
			case 8: {
			    ResultChecks.throwOnFailure(result);
			    CoroutineScope3 $this$launch = (CoroutineScope3) this.primary;
			    ProjectRef ref = (ProjectRef) secondary;
			    GestureCallbacks callbacks = (GestureCallbacks) tertiary;
			    CompositeKey.launch($this$launch, null, CoroutineStart.UNDISPATCHED, new SetupAction(ref, callbacks, null, (byte) 1), 1);
			    return CompositeKey.launch($this$launch, null, CoroutineStart.UNDISPATCHED, new SetupAction(ref, callbacks, null, (byte) 2), 1);
			}
			// NavBack runs the function in secondary and NavTarget passes its target to the
			// callback in tertiary. Any other event logs an error and the case returns null.
			case 9: {
			    NavEvent event = (NavEvent) this.primary;
			    ResultChecks.throwOnFailure(result);
			    if (EqualityUtilsKt.areEqual(event, NavBack.INSTANCE)) {
			        ((Function0) secondary).invoke();
			    } else if (event instanceof NavTarget) {
			        ((Callback1) tertiary).invoke(((NavTarget)event).target);
			    } else {
			        DebugLog.logError();
			        unit = null;
			    }
				return unit;
			}
			// Copies the content or file at the URI in tertiary into a new file under the app's
			// files directory, in the folder named by secondary. It always returns that file's
			// path, even when the copy did not happen.
			case 10: {
			    ResultChecks.throwOnFailure(result);
			    ImageImporter importer = (ImageImporter) this.primary;
			    String folder = (String) secondary;
			    Context ctx = importer.context;
			    // The result of mkdirs is ignored; an existing folder makes it return false, and
			    // the file is still created inside that folder.
			    File dir = new File(ctx.getFilesDir(), folder);
			    dir.mkdirs();
			    // The name is built from a millisecond timestamp, so two imports in the same
			    // millisecond would produce the same file name.
			    File dest = new File(dir, LogFormatter.format("img_", ".jpg", System.currentTimeMillis()));
			    Uri uri = Uri.parse((String) tertiary);
			    try {
			        InputStream input;
			        String scheme = uri.getScheme();
			        // content URIs are read through the ContentResolver and file URIs are opened
			        // by path.
			        if ("content".equals(scheme)) {
			            input = ctx.getContentResolver().openInputStream(uri);
			        } else if ("file".equals(scheme)) {
			            input = new FileInputStream(uri.getPath());
			        } else {
			            // For any other scheme there is no input, so the FileOutputStream below
			            // still creates dest and then closes it empty.
			            input = null;
			        }
			        try {
			            FileOutputStream output = new FileOutputStream(dest);
			            if (input != null) {
			                try {
			                    // If the copy throws, the output is closed with that throwable as
			                    // the cause before it is rethrown. The outer catch then closes the
			                    // input the same way, so both streams are released on every path.
			                    ResultChecks.copyTo(input, output);
			                } catch (Throwable t) {
			                    Closeables.closeFinally(output, t);
			                    throw t;
			                }
			            }
			            output.close();
			        } catch (Throwable t) {
			            Closeables.closeFinally(input, t);
			            throw t;
			        }
			        Closeables.closeFinally(input, null);
			    } catch (FileNotFoundException e) {
			        FirebaseCrashlytics.getInstance().recordException(e);
			    } catch (IOException e) {
			        // Any other IOException escapes unchecked through rethrow, so the method needs
			        // no throws clause.
			        throw rethrow(e);
			    }

			    // The path is returned even when nothing was copied; callers cannot tell from it
			    // alone whether the file holds data.
			    return new ImportResult(dest.getAbsolutePath());
			}
			// Fills the cache only on a miss. The function in tertiary is invoked only when lookup
			// returns null, and its value is then stored under the key.
			case 11: {
			    MemoCache cache = (MemoCache) this.primary;
			    ResultChecks.throwOnFailure(result);
			    CacheKey key = (CacheKey) secondary;
			    if ((String)cache.lookup(key) == null) {
			        cache.store(key, ((Function0) tertiary).invoke());
			    }
				return unit;
			}
			// PagesLoaded passes its items and index to the two-argument function in secondary,
			// and PageError passes its error to tertiary. Any other event logs an error and the
			// case returns null.
			case 12: {
			    PageEvent event = (PageEvent) this.primary;
			    ResultChecks.throwOnFailure(result);
			    if (event instanceof PagesLoaded) {
			        SuspendFunction2 callback = (SuspendFunction2) secondary;
			        List pageList = ((PagesLoaded)event).items;
			        Integer totalCount = ((PagesLoaded)event).index;
			        callback.invoke(pageList, totalCount);
			    } else if (event instanceof PageError) {
			        ((Callback1) tertiary).invoke(((PageError)event).error);
			    } else {
			        DebugLog.logError();
			        unit = null;
			    }
				return unit;
			}
			// Does nothing unless the project info state has an image selection. With one, it
			// updates the UI state, logs an analytics event, launches a follow-up task in the view
			// model's scope and finally notifies the camera view model, in that order.
			case 13: {
			    ResultChecks.throwOnFailure(result);
			    ProjectInfoState pState = (ProjectInfoState)((StateSource) tertiary).getValue();
			    ImageSelection selection = pState.selection;
			    if (selection != null) {
			        ProjectInfoViewModel vm = (ProjectInfoViewModel) this.primary;
			        StateCell uiState = vm.uiState;

			        Object oldState;
			        ImageSelectState newState;
			        do {
			            oldState = uiState.getValue();
			            ImageSelectState curState = (ImageSelectState) oldState;
			            // Drops every ClearSelection entry from the current UI state, retrying
			            // until compareAndSet succeeds against the value that was read.
			            newState = (ImageSelectState) ShaderLoader.removeType(curState, Reflection.kotlinClassOf(ClearSelection.class));
			        } while (!uiState.compareAndSet(oldState, newState));

			        // Logs that the image select sheet is no longer visible.
			        vm.analytics.log("project_info_image_select_sheet_visible", Boolean.FALSE);
			        CompositeKey.launch(ViewModelScopes.getScopeOf(vm), null, null, new ResumableSuspendTask(selection, vm, null, (byte) 27), 3);

			        CameraViewModel cameraViewModel = (CameraViewModel)secondary;
			        cameraViewModel.onImageSelected();
			    }

				return unit;
			}
			// Fills in missing bitmaps for the asset source's images. An image that already has a
			// bitmap is left alone, a data URL is decoded inline, and a relative source is then
			// tried as an asset under the base path in secondary.
			case 14: {
			    ResultChecks.throwOnFailure(result);
			    AssetSource assetSource = (AssetSource) this.primary;

			    for (ImageEntry image : (Collection<ImageEntry>) ((HashMap) assetSource.getImages()).values()) {
			        String src = image.source;

			        // Accepts only sources that start with "data:" and contain "base64," after the
			        // first character. For "data:x;base64,QUJD", the text after the last comma,
			        // "QUJD", is the part decoded.
			        if (image.bitmap == null && StringExt.startsWith(src, "data:", false) && StringExt2.indexOf(src, "base64,", 0, false, 6) > 0) {
			            try {
			                // Malformed base64 makes Base64.decode throw IllegalArgumentException,
			                // which is logged below. Bytes that are not an image make
			                // decodeByteArray return null, so the asset path below is then tried.
			                byte[] imageBytes = Base64.decode(src.substring(StringExt2.lastIndexOf(src, ',', 0, 6) + 1), 0);
			                BitmapFactory.Options options = new BitmapFactory.Options();
			                options.inScaled = true;
			                options.inDensity = 160;
			                image.bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
			            } catch (IllegalArgumentException e) {
			                ImageLoadLog.warn("data URL did not have correct base64 format.", e);
			            }
			        }

			        Context context = (Context) tertiary;
			        String baseUrl = (String) secondary;
			        // The asset path is used only when the data URL gave no bitmap and a base path
			        // was supplied. It looks up the asset at base path plus source.
			        if (image.bitmap == null && baseUrl != null) {
			            InputStream assetStream;

			            try {
			                assetStream = context.getAssets().open(baseUrl + src);
			            } catch (IOException exception) {
			                ImageLoadLog.warn("Unable to open asset.", exception);
			                // An unopenable asset leaves this image without a bitmap and moves on
			                // to the next one.
			                continue;
			            }

			            Bitmap unscaledBitmap;

			            try {
			                BitmapFactory.Options opt = new BitmapFactory.Options();
			                opt.inScaled = true;
			                opt.inDensity = 160;
			                // decodeStream returns null for data it cannot decode, and that null
			                // is handled by the check below.
			                unscaledBitmap = BitmapFactory.decodeStream(assetStream, null, opt);
			            } catch (IllegalArgumentException exception) {
			                ImageLoadLog.warn("Unable to decode image.", exception);
			                unscaledBitmap = null;
			            } finally {
			                try {
			                    assetStream.close();
			                } catch (IOException ignored) {
			                }
			            }

			            // Only asset bitmaps are scaled to the image's width and height; bitmaps
			            // decoded from data URLs are kept at their decoded size.
			            if (unscaledBitmap != null) {
			                image.bitmap = BitmapScaler.scale(unscaledBitmap, image.width, image.height);
			            }
			        }
			    }

				return unit;
			}
			// Returns a copy of the project with its name and room names localized, or null when
			// the label strings could not be resolved.
			case 15: {
				ProjectData project = (ProjectData) this.secondary;
				CoroutineScope3 scope = (CoroutineScope3) this.primary;
				ResultChecks.throwOnFailure(result);
				SampleLayoutFactory sampleLayoutFactory = (SampleLayoutFactory) this.tertiary;

				Object labels;
				// Resolves the sample room name ids and the sample project label in one call,
				// producing a map from each id to its set of strings.
				try {
					StringResolver resources = sampleLayoutFactory.resources;
					List labelIds = AuthError.listOf(new Integer(R.string.sample_project_label));
					labels = resources.resolveAll(ArrayUtil.concat(SampleLayoutFactory.sampleRoomNames, labelIds));
				} catch (CancellationException e) {
					throw e;
				} catch (Throwable t) {
					labels = new Failure(t);
				}

				Throwable failure = ResultBox.exceptionOrNull(labels);
				ProjectData localized;
				if (failure == null) {
					Map map = (Map) labels;
					// The project name is matched only against the sample project label, while
					// each room name is matched only against the sample room names. A room named
					// like the project label therefore keeps its text.
					String name = localizeLabel(project.name, map, sampleLayoutFactory, AuthError.listOf(new Integer(R.string.sample_project_label)));
					Iterable rooms = project.rooms;
					ArrayList localizedRooms = new ArrayList<>(CollectionUtils2.capacityOf(rooms, 10));
					for (RoomPlan room : (Iterable<RoomPlan>) rooms) {
						localizedRooms.add(RoomPlan.copy(room, null, localizeLabel(room.name, map, sampleLayoutFactory, SampleLayoutFactory.sampleRoomNames), null, 13));
					}
					localized = ProjectData.copy(project, null, name, null, localizedRooms, null, null, null, null, null, 1013);
				} else {
					FirebaseCrashlytics.getInstance().recordException(failure);
					localized = null;
				}

				return localized;
			}
			// Builds OBJ and/or DAE files for all rooms of the project in a new export folder
			// under the cache directory and returns share items for the files produced. Every
			// failure is reported and returns null.
			case 16: {
			    ResultChecks.throwOnFailure(result);

			    ShareExporter exporter = (ShareExporter) this.primary;
			    FlatProject proj = (FlatProject) secondary;
			    Set formats = ((ExportOptions) tertiary).formats;
			    Context context = exporter.context;
			    // The export root must be a directory. If it exists as a plain file, or cannot be
			    // created, the export stops and returns null.
			    File exportRoot = new File(context.getCacheDir(), "share_3d_exports");
			    if (exportRoot.exists()) {
			        if (!exportRoot.isDirectory()) {
			            ExportErrors.report(Texts.concat("export root is not a directory: ", exportRoot.getAbsolutePath()));
			            return null;
			        }
			    } else if (!exportRoot.mkdirs()) {
			        ExportErrors.report(Texts.concat("Unable to create export root: ", exportRoot.getAbsolutePath()));
			        return null;
			    }

			    // earlier exports older than one hour are deleted
			    long cutoff = System.currentTimeMillis() - 3600000L;
			    // listFiles returns null when the directory cannot be listed, and then the cleanup
			    // step is skipped.
			    File[] oldExports = exportRoot.listFiles();
			    if (oldExports != null) {
			        ItemSequence sequence = ArraySequences.asSequence(oldExports);
			        ExpiryPredicate expiry = new ExpiryPredicate((byte) 8, cutoff);
			        FilteringSequence expiredExports = new FilteringSequence(sequence, true, expiry);
			        FilteringIterator expiredIterator = new FilteringIterator(expiredExports);
			        while (expiredIterator.hasNext()) {
			            File expired = (File) expiredIterator.next();
			            if (!FileTrees.deleteRecursively(expired)) {
			                ExportErrors.report(Texts.concat("Unable to delete expired export directory: ", expired.getAbsolutePath()));
			                return null;
			            }
			        }
			    }

			    // The timestamp plus a random UUID gives each export its own folder, so exports
			    // running at the same time never share one.
			    File exportDir = new File(exportRoot, "export_" + System.currentTimeMillis() + "_" + UUID.randomUUID());
			    if (exportDir.mkdirs()) {
			        MeshBuffers mesh = new MeshBuffers(context);
			        float[] transform = (float[]) mesh.modelMatrix;
			        ArrayList vertices = (ArrayList) mesh.vertices;
			        ArrayList faces = (ArrayList) mesh.payload;
			        ArrayList rooms = proj.getRooms();
			        int roomCount = rooms.size();
			        int roomIndex = 0;
			        // All rooms feed one global vertex and face list that is written to the files.
			        // Each room also gets its own vertex and face lists, which are stored in the
			        // mesh buffers.
			        while (roomIndex < roomCount) {
			            Object element = rooms.get(roomIndex);
			            roomIndex++;
			            RoomModel roomModel = (RoomModel) element;
			            ArrayList roomNames = (ArrayList) mesh.entries;
			            PlanData plan = roomModel.plan;
			            roomNames.add(roomModel.name);
			            ArrayList doors = plan.getGeometry().getDoors();
			            ArrayList windows = plan.getGeometry().getWindows();
			            Room room = Room.roomFromModel(roomModel);
			            Objects.requireNonNull(room);
			            ArrayList roomVertices = new ArrayList<>();
			            ArrayList roomFaces = new ArrayList<>();
			            // Per-room counters start at zero, so a room's face indices point into
			            // that room's own vertex list.
			            mesh.localBaseIndex = 0;
			            mesh.localVertexCount = 0;
			            List<SelectableShape> innerWalls = room.getInnerWalls();
			            List<SelectableShape> outerWalls = room.getOuterWalls();
			            Vector3[] baseContour = room.getBaseContour();
			            int length = baseContour.length;
			            int next;
			            // Wall i runs from contour point i to point i + 1, with inner and outer
			            // wall shapes at the same index. The contour is expected to have as many
			            // points as each wall list has entries.
			            for (int wallIndex = 0; wallIndex < length; wallIndex = next) {
			                Vector3 wallStart = baseContour[wallIndex];
			                next = wallIndex + 1;
			                // Closes the loop: with four contour points, wall 3 runs from point 3
			                // back to point 0.
			                Vector3 wallEnd = next == length ? baseContour[0] : baseContour[next];
			                SelectableShape innerWall = innerWalls.get(wallIndex);
			                SelectableShape outerWall = outerWalls.get(wallIndex);

			                int doorCount = doors.size();
			                for (int openingIndex = 0; openingIndex < doorCount; openingIndex++) {
			                    Opening door = (Opening) doors.get(openingIndex);
			                    DoorShape doorShape;
			                    MeshBuffers doorMesh;
			                    // More than six lengths gives a door built from those lengths;
			                    // otherwise the shared default door mesh is used below.
			                    if (door.lengths.size() > 6) {
			                        doorShape = DoorAR.fromLengths(door.lengths);
			                        doorMesh = Meshes.doorMesh(doorShape);
			                    } else {
			                        doorShape = null;
			                        doorMesh = null;
			                    }
			                    // Each door's contour must hold at least two points, since points
			                    // 0 and 1 are read here without a size check.
			                    Vector2 first = door.contour.get(0);
			                    Vector2 second = door.contour.get(1);
			                    Vector3[] points = DoorAR.contourPoints(door);
			                    Vector3 start = new Vector3(first.x, 0.0F, first.y);
			                    Vector3 end = new Vector3(second.x, 0.0F, second.y);
			                    // Only a door whose first two contour points both lie between this
			                    // wall's endpoints is placed on this wall; every door is tested
			                    // against every wall.
			                    if (start.isBetween(wallStart, wallEnd) && end.isBetween(wallStart, wallEnd)) {
			                        ShapeTransform placement = room.addDoor(points, doorShape, innerWall).transform;
			                        float[] scale = placement.scale;
			                        // Writes the scale into indices 0, 5 and 10, the diagonal of a
			                        // 4 by 4 matrix, to make a scale matrix.
			                        float[] scaleMatrix = new float[16];
			                        Matrix.setIdentityM(scaleMatrix, 0);
			                        scaleMatrix[0] = scale[0];
			                        scaleMatrix[5] = scale[1];
			                        scaleMatrix[10] = scale[2];
			                        Matrix.setIdentityM(transform, 0);
			                        // transform = placement matrix × scale, so a vertex is scaled
			                        // first and then placed by the wall's placement matrix.
			                        Matrix.multiplyMM(transform, 0, placement.matrix, 0, scaleMatrix, 0);
			                        // Global face indices for this opening start where the global
			                        // vertex list currently ends.
			                        mesh.baseIndex = mesh.vertexCount;
			                        if (doorMesh == null) {
			                            doorMesh = Meshes.defaultDoor;
			                        }
			                        // Room-local face indices for this door start where the room's
			                        // vertex list currently ends.
			                        int localBase = mesh.localVertexCount;
			                        FloatBuffer positions;
			                        if (doorMesh != null) {
			                            positions = (FloatBuffer) doorMesh.payload;
			                        } else {
			                            positions = null;
			                        }
			                        float[] vertex = new float[4];
			                        float[] transformed = new float[4];
			                        if (positions != null) {
			                            int component = 0;
			                            // Vertices are read as x, y, z triples with w set to 1
			                            // before transforming. Both copies are clones because the
			                            // transformed array is reused for the next vertex. The
			                            // buffer is rewound afterwards because the same door and
			                            // window meshes are read again for later openings and
			                            // rooms.
			                            while (positions.hasRemaining()) {
			                                vertex[component] = positions.get();
			                                if (++component == 3) {
			                                    vertex[3] = 1.0F;
			                                    Matrix.multiplyMV(transformed, 0, transform, 0, vertex, 0);
			                                    vertices.add((float[]) transformed.clone());
			                                    roomVertices.add((float[]) transformed.clone());
			                                    mesh.vertexCount++;
			                                    mesh.localVertexCount++;
			                                    component = 0;
			                                }
			                            }
			                            ((Buffer) positions).rewind();
			                        }
			                        ShortBuffer indices;
			                        if (doorMesh != null) {
			                            indices = (ShortBuffer) doorMesh.entries;
			                        } else {
			                            indices = null;
			                        }
			                        if (indices != null) {
			                            int[] triangle = new int[3];
			                            int corner = 0;
			                            while (indices.hasRemaining()) {
			                                triangle[corner] = indices.get();
			                                if (++corner == 3) {
			                                    int base = mesh.baseIndex;
			                                    // Offsets each triangle into both lists. For
			                                    // example, with 120 global vertices and 40 room
			                                    // vertices before this door, triangle (0, 1, 2)
			                                    // becomes (120, 121, 122) globally and (40, 41, 42)
			                                    // in the room.
			                                    faces.add(new int[]{triangle[0] + base, triangle[1] + base, triangle[2] + base});
			                                    roomFaces.add(new int[]{triangle[0] + localBase, triangle[1] + localBase, triangle[2] + localBase});
			                                    corner = 0;
			                                }
			                            }
			                            ((Buffer) indices).rewind();
			                        }
			                    }
			                }

			                // Windows follow the same steps as doors but always use the shared
			                // window mesh. They are skipped when their contour has fewer than two
			                // points.
			                int windowCount = windows.size();
			                for (int openingIndex = 0; openingIndex < windowCount; openingIndex++) {
			                    Opening window = (Opening) windows.get(openingIndex);
			                    List<Vector2> contour = window.contour;
			                    if (contour.size() >= 2) {
			                        Vector3[] points = WindowObject.contourPoints(window);
			                        Vector3 start = new Vector3(contour.get(0).x, 0.0F, contour.get(0).y);
			                        Vector3 end = new Vector3(contour.get(1).x, 0.0F, contour.get(1).y);
			                        if (start.isBetween(wallStart, wallEnd) && end.isBetween(wallStart, wallEnd)) {
			                            PlacedShape placed = room.addWindow(points, innerWall);
			                            MeshBuffers windowMesh = Meshes.window;
			                            ShapeTransform placement = placed.transform;
			                            float[] scale = placement.scale;
			                            float[] scaleMatrix = new float[16];
			                            Matrix.setIdentityM(scaleMatrix, 0);
			                            scaleMatrix[0] = scale[0];
			                            scaleMatrix[5] = scale[1];
			                            scaleMatrix[10] = scale[2];
			                            Matrix.setIdentityM(transform, 0);
			                            Matrix.multiplyMM(transform, 0, placement.matrix, 0, scaleMatrix, 0);
			                            mesh.baseIndex = mesh.vertexCount;
			                            // Windows keep their room-local offset in the mesh
			                            // buffers, where doors keep it in a local variable. Both
			                            // hold the room vertex count before the opening.
			                            mesh.localBaseIndex = mesh.localVertexCount;
			                            FloatBuffer positions = (FloatBuffer) windowMesh.payload;
			                            float[] vertex = new float[4];
			                            float[] transformed = new float[4];
			                            int component = 0;
			                            while (positions.hasRemaining()) {
			                                vertex[component] = positions.get();
			                                if (++component == 3) {
			                                    vertex[3] = 1.0F;
			                                    Matrix.multiplyMV(transformed, 0, transform, 0, vertex, 0);
			                                    vertices.add((float[]) transformed.clone());
			                                    roomVertices.add((float[]) transformed.clone());
			                                    mesh.localVertexCount++;
			                                    mesh.vertexCount++;
			                                    component = 0;
			                                }
			                            }
			                            ((Buffer) positions).rewind();
			                            ShortBuffer indices = (ShortBuffer) windowMesh.entries;
			                            int[] triangle = new int[3];
			                            int corner = 0;
			                            while (indices.hasRemaining()) {
			                                triangle[corner] = indices.get();
			                                if (++corner == 3) {
			                                    int base = mesh.baseIndex;
			                                    faces.add(new int[]{triangle[0] + base, triangle[1] + base, triangle[2] + base});
			                                    int localBase = mesh.localBaseIndex;
			                                    roomFaces.add(new int[]{triangle[0] + localBase, triangle[1] + localBase, triangle[2] + localBase});
			                                    corner = 0;
			                                }
			                            }
			                            ((Buffer) indices).rewind();
			                        }
			                    }
			                }
			                // The inner and outer wall geometry is added to the room lists after
			                // that wall's openings.
			                mesh.appendWall(roomVertices, roomFaces, innerWall.getDrawingListVertices());
			                mesh.appendWall(roomVertices, roomFaces, outerWall.getDrawingListVertices());
			            }
			            // After all walls, the top, bottom and base polygons are added to the
			            // room's own lists.
			            for (SelectableShape top : room.getMeshTop()) {
			                mesh.appendPolygon(roomVertices, roomFaces, top.getContourVertices());
			            }
			            for (SelectableShape bottom : room.getMeshBot()) {
			                mesh.appendPolygon(roomVertices, roomFaces, bottom.getContourVertices());
			            }
			            mesh.appendPolygon(roomVertices, roomFaces, room.getBasePolygon().getContourVertices());
			            ((ArrayList) mesh.roomVertices).add(roomVertices);
			            ((ArrayList) mesh.roomFaces).add(roomFaces);
			        }

			        Log.println(7, "verex_uodated", "" + proj);
			        String rawName = proj.name;
			        // A null name counts as empty, so it falls back to the default base name
			        // below.
			        String trimmed = StringExt2.trim(rawName != null ? rawName : "").toString();
			        String baseName;
			        if (StringExt2.isBlank(trimmed)) {
			            baseName = "3d_model";
			        } else {
			            // Every character outside letters, digits, dot, underscore and hyphen
			            // becomes an underscore; for example, "My Room #2" becomes "My_Room__2".
			            Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
			            baseName = pattern.matcher(trimmed).replaceAll("_");
			        }

			        ArrayList exported = new ArrayList<>();
			        // Writes every global vertex as a "v x y z" line and every face as an "f"
			        // line.
			        if (formats.contains(ExportFormat.OBJ)) {
			            File objFile = new File(exportDir, baseName.concat(".obj"));
			            String absolutePath = objFile.getAbsolutePath();
			            File target = new File(absolutePath);
			            try {
			                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(target.getAbsolutePath()));
			                int vertexTotal = vertices.size();
			                int vertexIndex = 0;
			                while (vertexIndex < vertexTotal) {
			                    Object element = vertices.get(vertexIndex);
			                    vertexIndex++;
			                    float[] position = (float[]) element;
			                    writer.write("v " + position[0] + " " + position[1] + " " + position[2] + "\n");
			                }
			                int faceTotal = faces.size();
			                int faceIndex = 0;
			                while (faceIndex < faceTotal) {
			                    Object element = faces.get(faceIndex);
			                    faceIndex++;
			                    int[] face = (int[]) element;
			                    writer.write("f ");
			                    int corners = face.length;
			                    // OBJ indices are 1-based, so index 0 is written as 1; face (0, 1,
			                    // 2) becomes "f 1 2 3 ".
			                    for (int corner = 0; corner < corners; corner++) {
			                        writer.write(face[corner] + 1 + " ");
			                    }
			                    writer.write("\n");
			                }
			                writer.close();
			            } catch (IOException e) {
			                e.printStackTrace();
			            }
			            // An IOException above is only printed, so a file is offered for sharing
			            // only if it exists and is not empty.
			            if (objFile.exists() && objFile.length() > 0L) {
			                exported.add(objFile);
			            }
			        }
			        // The DAE file is written from the same global vertex and face lists and is
			        // checked in the same way.
			        if (formats.contains(ExportFormat.DAE)) {
			            File daeFile = new File(exportDir, baseName.concat(".dae"));
			            ColladaWriter.write(daeFile.getAbsolutePath(), vertices, faces);
			            if (daeFile.exists() && daeFile.length() > 0L) {
			                exported.add(daeFile);
			            }
			        }
			        // Each produced file is turned into a share item through its file URI, in the
			        // order OBJ then DAE.
			        if (!exported.isEmpty()) {
			            ArrayList shareItems = new ArrayList<>(CollectionUtils2.capacityOf(exported, 10));
			            int fileCount = exported.size();
			            int fileIndex = 0;
			            while (fileIndex < fileCount) {
			                Object element = exported.get(fileIndex);
			                fileIndex++;
			                File file = (File) element;
			                ShareItemFactory factory = exporter.shareItems;
			                Uri uri = Uri.fromFile(file);
			                shareItems.add(factory.create(uri));
			            }
			            return shareItems;
			        }
			        // Reached when no requested format produced a non-empty file, and also when
			        // formats is empty.
			        ExportErrors.report("No 3D files were generated");
			    } else {
			        ExportErrors.report(Texts.concat("Unable to create export folder: ", exportDir.getAbsolutePath()));
			    }
			    return null;
			}
			// UiEventIdle runs the function currently held by secondary, and UiEventValue passes
			// its fields to the callback currently held by tertiary. Any other event logs an error
			// and the case returns null.
			case 17: {
			    UiEvent event2 = (UiEvent) this.primary;
			    ResultChecks.throwOnFailure(result);
			    if (EqualityUtilsKt.areEqual(event2, UiEventIdle.INSTANCE)) {
			        ((Function0)((StateSource) this.secondary).getValue()).invoke();
			    } else if (event2 instanceof UiEventValue) {
			        UiEventValue value = (UiEventValue) event2;
			        ((UiEventCallback)((StateSource) this.tertiary).getValue()).onUiEvent(value.kind, value.reason, value.withContinuum, value.value);
			    } else {
			        DebugLog.logError();
			        unit = null;
			    }

				return unit;
			}
			// Takes the config from the holder's primary role and returns its fetch result for the
			// request and product id directly.
			case 18: {
			    ResultChecks.throwOnFailure(result);
			    ClientConfig config = (ClientConfig)((MultiRoleHolder) this.primary).primary;
			    PurchaseRequest req = (PurchaseRequest) tertiary;
			    String productId = (String) secondary;
			    return config.fetchConfig(req, productId);
			}
			// Stores the page formats from primary on the view model, filters its pages by them,
			// and puts the filtered list into the share UI state through a compare-and-set loop.
			case 19: {
			    Map formats = (Map) this.primary;
			    ResultChecks.throwOnFailure(result);
			    ShareViewModel vm = (ShareViewModel) tertiary;

			    try {
			        vm.pageFormats = formats;
			        ArrayList items = vm.filterPagesByFormat(vm.pages);
			        StateCell uiState = vm.uiState;
			        Object value;
			        // Retries with a freshly read state until the swap succeeds, so the other
			        // fields of ShareState are kept from the latest value.
			        while (!uiState.compareAndSet(value = uiState.getValue(),
			                ShareState.copy((ShareState) value, null, EqualityUtilsKt.toImmutable(items), null, null, null, false, false, false,
			                        false, null, 2043))) {
			        }
			    } catch (CancellationException e) {
			        throw e;
			    } catch (Throwable ignored) {
			        // a failed update leaves the current state in place
			    }

			    return unit;
			}
			// Same as case 0, but the render queue belongs to a ShareViewModel.
			case 20:
				ResultChecks.throwOnFailure(result);
				((ShareViewModel)this.primary).renderQueue.enqueue((String)secondary, (Rect)tertiary);
				return unit;
			// Cases 21 to 24 each delegate to a private helper that performs its own
			// throwOnFailure check.
			case 21: {
				Object result2 = this.releaseState(result);
				return result2;
			}
			case 22: {
				Object result2 = this.launchPipeline(result);
				return result2;
			}
			case 23: {
				Object result2 = this.launchSequence(result);
				return result2;
			}
			case 24: {
				Object result2 = this.recycleMotionEvent(result);
				return result2;
			}
			// Looks up a project by the id in primary and falls back to findAny when the id is
			// null or nothing is found. The result is wrapped in a ResultBox.
			default: {
			    Optional hints = (Optional) this.tertiary;
			    Resolver resolver = (Resolver) this.secondary;
			    ResultChecks.throwOnFailure(result);

			    Object result3;
			    try {
			        Long projectId = (Long) this.primary;
			        if (projectId != null) {
			            long id = projectId.longValue();
			            result3 = resolver.finder.findById(id, hints);
			            if (result3 == null) {
			                result3 = resolver.finder.findAny(hints);
			            }
			        } else {
			            result3 = resolver.finder.findAny(hints);
			        }
			    } catch (Exception e) {
			        result3 = new Failure(e);
			    }

			    return new ResultBox(result3);
			}
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so it never fails. In case 10, T is inferred as RuntimeException,
		// and writing throw rethrow(e) lets the compiler treat that branch as ending.
		throw (T) thrown;
	}
}
