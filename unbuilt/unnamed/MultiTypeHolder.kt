/*
 * Wraps one untyped value together with a byte tag and implements many unrelated callback
 * interfaces, so a single holder type can be handed to menus, HTTP clients, task continuations,
 * downloaders and selection listeners. Each callback casts `value` to the one type it needs, so a
 * holder works only for the callbacks matching what it was constructed with; any other call fails
 * with a cast exception. The tag picks a default value in the one-argument constructor and changes
 * how `toString` renders the value. The largest method, `configure`, checks a purchases API key
 * against the chosen store, opens preferences storage and then wires up the purchases object graph
 * in a fixed order. Other methods draw SurfaceView content into a bitmap, stream an HTTP body into
 * a file at an offset, reverse-geocode a coordinate and merge persistent sets.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager

import androidx.appcompat.widget.Toolbar

import com.bytedance.sdk.component.oa.uef.dz
import com.bytedance.sdk.component.oa.uef.oa_2
import com.bytedance.sdk.component.oa.uef.wk
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.alreno.arplan.presentation.ui.share.component.pages.ContentPagePreviewCardView
import com.alreno.arplan.room.utils.SelectedObject
import com.revenuecat.purchases.SimulatedStoreErrorDialogActivity

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The tag never changes after construction, while `value` can be reassigned; every interface
 * method below assumes the value type that matches its callback.
 */
class MultiTypeHolder : MenuPresenterCallback, Counter, AdLoadCallback, HttpCallback, SuccessContinuation<Any?, Any?>,
	TypeCarrier, NodeCollector, ViewBinder, ResultCallback, MenuBuilderCallback, CompleterAttacher,
	com.bytedance.sdk.component.oa.uef.yo {

	/**
	 * Read by `toString`: tag 10 prints the value as a grid of counts. The `StatusSource`
	 * constructor fixes it at 26.
	 */
	@JvmField
	val typeTag: Byte

	/**
	 * Shared payload that every override casts; passing a holder built for one callback to another
	 * throws a ClassCastException.
	 */
	@JvmField
	var value: Any?

	companion object {

		// `@Volatile` makes a write from one thread visible to readers on other threads without
		// extra locking.
		@Volatile
		@JvmField
		var instance: MultiTypeHolder? = null

		// Shared holder with tag 29; one instance is used by every caller.
		@JvmField
		val sharedByteHolder = TaggedHandler(29)

		// Shared component with tag 15; the tag-2 constructor puts this exact instance into its
		// `ComponentGroup`.
		@JvmField
		val sharedShortHolder = TaggedComponent(15)

		// Returns a new `TaggedWorker` on each call; `configure` passes one to its sync scheduler.
		@JvmStatic
		fun newDefaultWorker(): TaggedWorker {

			return TaggedWorker(7)
		}

		// Builds the transform that maps a view's coordinates into the coordinates of the given ancestor.
		@JvmStatic
		fun applyAncestorTransform(view: View, stopAt: View?, out: Matrix) {
			// Recursion runs before this view's own steps, so the ancestors' transforms are
			// already in `out` and each `pre*` call below is applied closer to the point. A point
			// in view-local coordinates therefore goes through the view matrix, then the left/top
			// offset, then minus the parent's scroll, then the parent's chain. `out` should start
			// as identity. Example: a view at left 10, top 20 whose parent is `stopAt` with
			// scrollY 5 and identity matrices maps local (0,0) to (10,15).
			val parentView = view.parent as? View
			// Recursion stops at `stopAt` without adding its left/top, so the result is in
			// `stopAt`'s own coordinate space; its scroll offset is still applied. If `stopAt` is
			// not an ancestor, the chain runs up to the first non-View parent.
			if (parentView != null && parentView !== stopAt) {
				applyAncestorTransform(parentView, stopAt, out)
			}
			if (parentView != null) {
				out.preTranslate(
					-parentView.scrollX.toFloat(),
					-parentView.scrollY.toFloat()
				)
			}
			out.preTranslate(view.left.toFloat(), view.top.toFloat())
			// The view's own matrix (scale, rotation, translation) acts on local points before the
			// layout offset.
			if (!view.matrix.isIdentity) {
				out.preConcat(view.matrix)
			}
		}

		// Depth-first, pre-order walk that also checks the root itself; hidden and zero-size views
		// are still collected, and filtering happens in `drawSurfaceViews`.
		@JvmStatic
		fun collectSurfaceViews(list: ArrayList<View>, view: View) {

			if (view is SurfaceView) list.add(view)
			if (view is ViewGroup) for (i in 0..<view.childCount) {
				collectSurfaceViews(list, view.getChildAt(i))
			}
		}

		@JvmStatic
		fun toPlace(address: Address): GeocodedPlace {

			// `locality` falls back to `subAdminArea` when it is null; only the first address line
			// is kept.
			return GeocodedPlace(
				address.getAddressLine(0),
				address.countryName,
				address.adminArea,
				address.locality ?: address.subAdminArea,
				address.postalCode, address.latitude,
				address.longitude
			)
		}
	}

	/**
	 * Tag 5 gives the `AtomicLong` that `increment` needs, tag 12 the insertion-ordered map used
	 * by the initializer methods, and tag 11 no value. Any tag not listed gets an empty
	 * `CopyOnWriteArrayList`.
	 */
	constructor(typeTag: Byte) {
		this.typeTag = typeTag
		when (typeTag.toInt()) {
			1 -> value = DefaultValues.create()
			2 -> {
				ComponentIndex.count
				val components = arrayOf<Component>(CoreComponents.base, sharedShortHolder)
				// The group holds the base component and the shared tag-15 holder, in that order.
				value = ComponentGroup(components, 15)
			}
			5 -> value = AtomicLong()
			11 -> value = null
			12 -> value = LinkedHashMap<Any?, Any?>()
			else -> value = CopyOnWriteArrayList<Any?>()
		}
	}

	/**
	 * The flag only selects this overload; the value starts out null whatever the tag.
	 */
	constructor(typeTag: Byte, marker: Boolean) {
		this.typeTag = typeTag
		this.value = null
	}

	constructor(value: Any?, typeTag: Byte) {
		this.typeTag = typeTag
		this.value = value
	}

	/**
	 * Builds the holder that `observeStatus` reads from.
	 */
	constructor(source: StatusSource) {
		this.typeTag = 26
		this.value = source
	}

	/**
	 * Requires a tag-5 holder; `getAndAdd` is atomic, so concurrent calls never lose a count.
	 */
	override fun increment() {

		(value as AtomicLong).getAndAdd(1L)
	}

	override fun onCloseMenu(item: MenuTree, visible: Boolean) {

		(value as WindowMenuHost).closeActionMenu(item)
	}

	override fun collect(item: TreeNode?) {

		// Only `LeafNode` items are appended; null and other node kinds are skipped silently.
		val list = value as ArrayList<Any?>
		if (item is LeafNode) list.add(item)
	}

	override fun type(): Type {

		// Throws if the value is null or not a `Type`.
		return value as Type
	}

	override fun onMenuModeChange(menu: MenuTree?) {

		// While the object at `toolbar.a.t` is present and reports its overflow showing, the menu
		// is left alone. Otherwise every registered provider's owner is asked to refresh its menu.
		val toolbar = value as Toolbar
		val controller = toolbar.a.t
		if (controller != null && controller.isOverflowShowing()) {
			return
		}
		val listeners = toolbar.G.b as CopyOnWriteArrayList<MenuProviderEntry>
		for (menuProvider in listeners) {
			(menuProvider as ToolbarMenuProvider).owner.refreshMenu()
		}
	}

	/**
	 * Visits the four cells at rows 0–1 and columns 1–2, the same cells that `toString` prints for
	 * tag 10. A cell value of 0 counts 1 and a value of 2 counts 0; any other value leaves the
	 * weights untouched. Example: weights[0][1] is -1 and the cell holds 0, so it becomes 1; a
	 * second call with 0 raises it to 2. A cell holding 2 turns -1 into 0.
	 */
	fun tally(polynomial: OutcomeGrid) {
		for (i in 0..1) {
			var j = 1
			while (j < 3) {
				val coefficient = polynomial.cellAt(i, j)
				if (coefficient == 2 || coefficient == 0) {
					// The value must be at least 2 rows by 3 columns, since indices up to [1][2]
					// are used.
					val weights = value as Array<IntArray>
					val weightsRow = weights[i]
					// -1 marks a cell that has not been counted yet
					if (weightsRow[j] == -1) {
						weightsRow[j] = if (coefficient == 2) 0 else if (coefficient == 0) 1 else -1
					} else {
						weightsRow[j] += if (coefficient == 2) 0 else if (coefficient == 0) 1 else -1
					}
				}
				j++
			}
		}
	}

	/**
	 * Keys are unique per `clazz`; a second add with the same class is not stored and is reported
	 * through `Failures.invalidArgument`. The map keeps insertion order, so
	 * `buildInitializerFactory` sees entries in the order they were added.
	 */
	fun addInitializer(clazz: ClassRef, initializer: InitializerFn) {
		val initializers = value as LinkedHashMap<Any?, Any?>
		if (!initializers.containsKey(clazz)) {
			initializers[clazz] = InitializerEntry(clazz, initializer)
			return
		}
		Failures.invalidArgument("A `initializer` with the same `clazz` has already been added: ${clazz.qualifiedName()}.")
	}

	/**
	 * A null view or any other view type is ignored.
	 */
	override fun bind(view: View?) {
		(view as? ContentPagePreviewCardView)?.setModel((value as PreviewPageState).model)
	}

	/**
	 * Always reports the item as not handled, so selection handling is left to other callbacks.
	 */
	override fun onMenuItemSelected(je: MenuTree?, menuItem: MenuItem?): Boolean {
		return false
	}

	override fun onResult(memoizedFunctionsHolder: LoadResult) {

		// The callback runs before the mode is reset, so code inside the callback still sees the
		// previous mode; if the callback throws, the mode is not reset.
		val holder = value as ResultDispatcher
		holder.callback.invoke(memoizedFunctionsHolder)
		holder.mode = DispatchMode.ORDINARY
	}

	/**
	 * Forwards to the window callback only when one is set, but reports the submenu as handled in
	 * either case.
	 */
	override fun onOpenSubMenu(menu: MenuTree?): Boolean {

		(value as WindowMenuHost).window.callback?.onMenuOpened(108, menu)
		return true
	}

	override fun attachCompleter(completer: Completer): Any {

		// The same future is both returned and wrapped in the hook registered on the completer,
		// which ties a cancellation of the completer back to this future.
		val future = CompleterFuture(completer)
		completer.addCancellationHook(LinkedHandle(future))
		return future
	}

	override fun onSelected(o: Any?) {

		val obj = value as SelectionHost

		val selObj = o as SelectedObject

		// Trace: a SECTION runs `checkAdjacentConnection`, and when that returns false the inner
		// WALL test fails, so nothing more happens. A WALL skips the first check and runs the
		// full-wall check. Doors and windows run neither check.
		if (selObj.type !== SelectionType.SECTION || !selObj.checkAdjacentConnection()) if (selObj.type === SelectionType.WALL)
			selObj.checkAdjacentConnectionFullWall()

		// Wall-section types use their own polygon; every other type uses the polygon of its
		// parent wall.
		val edgePoly = if (selObj.isWallSectionType) selObj.poly else selObj.wall.poly

		val center = ContourMath.centroid(edgePoly.scaledContour)

		// center the bounding rectangle on the contour's centroid
		val srcRect = ContourMath.bounds(edgePoly.scaledContour)
		// `offsetTo` sets the top-left corner, so subtracting half the size centers the box.
		// Example: width 4 and centroid x 10 give left 8 and right 12.
		srcRect.offsetTo(center.x - srcRect.width() * 0.5f, center.y - srcRect.height() * 0.5f)

		if (selObj.type === SelectionType.DOOR) {
			val list = selObj.poly.contour2D.lengths
			val label = com.alreno.arplan.measure_ar.ar_objects.ArDoor.LABEL
			list[3].toFloat()
		} else if (selObj.type === SelectionType.WINDOW) {
			val list = selObj.poly.contour2D.lengths
			val label = com.alreno.arplan.measure_ar.ar_objects.ArWindow.LABEL
			list[3].toFloat()
		} else if (selObj.type === SelectionType.SECTION) {
			// `t_Edge` holds two fractions of the wall length, start and end; when it is null,
			// every door on the edge is refreshed.
			val t_Edge = selObj.section_t_Edge
			val base_poly = obj.scene.planHolder.currentPlan()
			val wallNumForEdge = selObj.poly.id
			// Requires `wallNumForEdge + 1` to be a valid outline index; otherwise this throws
			// before any refresh.
			base_poly.outline().contour[wallNumForEdge + 1].distanceTo(base_poly.outline().contour[wallNumForEdge])

			val secsForUpdatingList1 = arrayListOf<PlanPolygon>()
			// find point 'a' of the wall and calculate the wall's length:
			val outline1 = base_poly.outline()
			val a1 = outline1.contour[wallNumForEdge]
			val wall_len1 = a1.distanceTo(outline1.contour[wallNumForEdge + 1])
			for (_section in base_poly.allDoors()) {
				val section = _section as PlanPolygon
				// keep the ones attached to the selected wall edge...
				if (section.seleted_edge_id == wallNumForEdge) {
					if (t_Edge == null)
						secsForUpdatingList1.add(section)
					else{
						// relative distance from the center of the item to point 'a' of the wall:
						val s_len = (PlanPoint.lerp(section.contour[0], section.contour[1], 0.5f).distanceTo(
							a1.x, a1.y))/(wall_len1)
						// ...and check if it lies inside the selected wall section:
						if (t_Edge[0] < s_len && s_len < t_Edge[1]) {
							secsForUpdatingList1.add(section)
						}
					}
				}
			}
			// Doors are refreshed as one batch before the windows pass begins.
			FloorPlan.refresh(secsForUpdatingList1)


			// Same filtering as the doors pass, applied to windows.
			val secsForUpdatingList2 = arrayListOf<PlanPolygon>()
			// find point 'a' of the wall and calculate the wall's length:
			val outline2 = base_poly.outline()
			val a2 = outline2.contour[wallNumForEdge]
			val wall_len2 = a2.distanceTo(outline2.contour[wallNumForEdge + 1])
			for (_section in base_poly.allWindows()) {
				val section = _section as PlanPolygon
				// keep the ones attached to the selected wall edge...
				if (section.seleted_edge_id == wallNumForEdge) {
					if (t_Edge == null)
						secsForUpdatingList2.add(section)
					else{
						// relative distance from the center of the item to point 'a' of the wall:
						val s_len = (PlanPoint.lerp(section.contour[0], section.contour[1], 0.5f).distanceTo(
							a2.x, a2.y))/(wall_len2)
						// ...and check if it lies inside the selected wall section:
						if (t_Edge[0] < s_len && s_len < t_Edge[1]) {
							secsForUpdatingList2.add(section)
						}
					}
				}
			}
			FloorPlan.refresh(secsForUpdatingList2)
		} else {

			// Reached for every type other than DOOR, WINDOW and SECTION; all doors and windows on
			// the whole edge are refreshed, with no fraction filtering.
			val base_poly = obj.scene.planHolder.currentPlan()
			val wallNumForEdge = selObj.poly.id
			base_poly.outline().contour[wallNumForEdge + 1].distanceTo(base_poly.outline().contour[wallNumForEdge])


			val doorsList = base_poly.doorsOnWall(wallNumForEdge)
			FloorPlan.refresh(doorsList)
			val winsList = base_poly.windowsOnWall(wallNumForEdge)
			FloorPlan.refresh(winsList)

		}
	}

	fun buildInitializerFactory(): InitializerFactory {
		// The cast trusts that every map value is an `InitializerEntry`, which `addInitializer`
		// guarantees when it is the only writer.
		val values  = (value as LinkedHashMap<Any?, Any?>).values as Collection<InitializerEntry>
		val valArr  = values.toTypedArray()
		// The factory receives its own array, so later `addInitializer` calls do not change it;
		// the entries themselves are shared.
		return InitializerFactory(Arrays.copyOf(valArr, valArr.size), 2)
	}

	override fun onAdLoaded() {

		// The loaded ad is stored in the cache under the request's key; all three parts come from
		// the `AdLoadContext` held as the value.
		val mv = value as AdLoadContext
		(mv.cache as AdCache).loadedAds[(mv.request as AdRequest).key] = mv.ad as LoadedAd
	}

	/**
	 * The pending call is resumed with the I/O exception wrapped as a `CallFailure` rather than
	 * thrown.
	 */
	override fun onFailure(request: HttpCall, e: IOException) {

		(value as PendingCall).resumeWith(CallFailure(e))
	}

	/**
	 * The pending call is resumed with the response and `ResponseCleanup.INSTANCE` is passed along
	 * with it.
	 */
	override fun onResponse(request: HttpCall, response: HttpResponse) {

		(value as PendingCall).resume(response, ResponseCleanup.INSTANCE)
	}

	/**
	 * Maps the intent, through `LogIntentSwitch.cases`, to one of four groups. The error group
	 * always logs. The debug, warn and info groups log only when the configured threshold compares
	 * at or below that severity, and only then is `message` evaluated. Unlisted case values log
	 * nothing. The message must produce a String, or the cast throws.
	 */
	private fun logWithLevel(intent: LogIntent, message: () -> Any?) {
		when (LogIntentSwitch.cases[intent.ordinal]) {
			1, 5, 8, 9 -> {
				val severity = LogSeverity.DEBUG
				if (LogSettings.threshold.compareTo(severity) <= 0) {
					Log.d(LogTags.tagOf(severity, StringBuilder("[Purchases] - ")), message() as String)
				}
			}
			2, 6, 12, 14 -> Log.e("[Purchases] - ERROR", message() as String)
			3, 10, 11, 13 -> {
				val severity = LogSeverity.WARN
				if (LogSettings.threshold.compareTo(severity) <= 0) {
					Log.w(LogTags.tagOf(severity, StringBuilder("[Purchases] - ")), message() as String)
				}
			}
			4, 7 -> {
				val severity = LogSeverity.INFO
				if (LogSettings.threshold.compareTo(severity) <= 0) {
					Log.i(LogTags.tagOf(severity, StringBuilder("[Purchases] - ")), message() as String)
				}
			}
			else -> Unit
		}
	}

	/**
	 * Returns null when preferences cannot be opened on a locked device or when `completedBy`
	 * matches no branch; otherwise returns a handle around the fully built core. Key checks log
	 * errors but do not by themselves stop the build.
	 */
	fun configure(setup: PurchasesSetup, platform: HostPlatform): PurchasesHandle? {
		var apiKey = setup.apiKey
		val context = setup.context
		var platformInfo: KeyValidation?

		if (context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED) {
			if (!apiKey.isBlank()) {
				val storeProvider = setup.store
				// Order matters: prefixes are tested before the underscore check. Examples:
				// "goog_x" is GOOGLE, "test_x" is TEST, "abc123" (no underscore) is LEGACY, and
				// "xyz_1" is OTHER_PLATFORM.
				val storePlatform = when {
					apiKey.startsWith("goog_")  -> KeyPlatform.GOOGLE
					apiKey.startsWith("amzn_")  -> KeyPlatform.AMAZON
					apiKey.startsWith("galx_")  -> KeyPlatform.GALAXY
					apiKey.startsWith("test_")  -> KeyPlatform.TEST
					!apiKey.contains('_')       -> KeyPlatform.LEGACY
					else                        -> KeyPlatform.OTHER_PLATFORM
				}

				when {
					// A test key becomes SIMULATED_STORE whatever store is configured. Matching
					// prefix and store gives VALID, and each mismatched pair gets its own value,
					// for example a GOOGLE key with the AMAZON store gives
					// GOOGLE_KEY_AMAZON_STORE.
					storePlatform == KeyPlatform.TEST ->
						platformInfo = KeyValidation.SIMULATED_STORE

					storePlatform == KeyPlatform.GOOGLE && storeProvider == StoreKind.PLAY_STORE ->
						platformInfo = KeyValidation.VALID

					storePlatform == KeyPlatform.AMAZON && storeProvider == StoreKind.AMAZON ->
						platformInfo = KeyValidation.VALID

					storePlatform == KeyPlatform.GALAXY && storeProvider == StoreKind.GALAXY ->
						platformInfo = KeyValidation.VALID

					storePlatform == KeyPlatform.GOOGLE && storeProvider == StoreKind.AMAZON ->
						platformInfo = KeyValidation.GOOGLE_KEY_AMAZON_STORE

					storePlatform == KeyPlatform.AMAZON && storeProvider == StoreKind.PLAY_STORE ->
						platformInfo = KeyValidation.AMAZON_KEY_GOOGLE_STORE

					storePlatform == KeyPlatform.GOOGLE && storeProvider == StoreKind.GALAXY ->
						platformInfo = KeyValidation.GOOGLE_KEY_GALAXY_STORE

					storePlatform == KeyPlatform.GALAXY && storeProvider == StoreKind.PLAY_STORE ->
						platformInfo = KeyValidation.GALAXY_KEY_GOOGLE_STORE

					storePlatform == KeyPlatform.GALAXY && storeProvider == StoreKind.AMAZON ->
						platformInfo = KeyValidation.GALAXY_KEY_AMAZON_STORE

					storePlatform == KeyPlatform.AMAZON && storeProvider == StoreKind.GALAXY ->
						platformInfo = KeyValidation.AMAZON_KEY_GALAXY_STORE

					storePlatform == KeyPlatform.LEGACY ->
						platformInfo = KeyValidation.LEGACY

					else ->
						platformInfo = KeyValidation.OTHER_PLATFORM
				}

				// The mismatch and unknown-key cases are logged as errors, the legacy case at
				// debug and the test-store case at warn; VALID logs nothing.
				when (platformInfo) {

					KeyValidation.AMAZON_KEY_GOOGLE_STORE -> {
						Log.e("[Purchases] - ERROR", "Looks like you're using an Amazon API key but have configured the SDK for the Google play store.\nEither use a Google API key which should look like 'goog_1a2b3c4d5e6f7h' or configure the SDK to use Amazon.\nSee https://rev.cat/auth for more details.")
					}
					KeyValidation.GOOGLE_KEY_AMAZON_STORE -> {
						Log.e("[Purchases] - ERROR", "Looks like you're using a Google API key but have configured the SDK for the Amazon app store.\nEither use an Amazon API key which should look like 'amzn_1a2b3c4d5e6f7h' or configure the SDK to use Google.\nSee https://rev.cat/auth for more details.")
					}

					KeyValidation.GALAXY_KEY_GOOGLE_STORE -> {
						Log.e("[Purchases] - ERROR", "Looks like you're using a Galaxy Store API key but have configured the SDK for the Google Play Store.\nEither use a Google API key which should look like 'goog_1a2b3c4d5e6f7h' or configure the SDK to use the Galaxy Store.\nSee https://rev.cat/auth for more details.")
					}
					KeyValidation.GOOGLE_KEY_GALAXY_STORE -> {
						Log.e("[Purchases] - ERROR", "Looks like you're using a Google API key but have configured the SDK for the Galaxy Store.\nEither use a Galaxy Store API key which should look like 'galx_1a2b3c4d5e6f7h' or configure the SDK to use the Play Store.\nSee https://rev.cat/auth for more details.")
					}

					KeyValidation.GALAXY_KEY_AMAZON_STORE -> {
						Log.e("[Purchases] - ERROR", "Looks like you're using a Galaxy Store API key but have configured the SDK for the Amazon App Store.\nEither use an Amazon API key which should look like 'amzn_1a2b3c4d5e6f7h' or configure the SDK to use the Galaxy Store.\nSee https://rev.cat/auth for more details.")
					}
					KeyValidation.AMAZON_KEY_GALAXY_STORE -> {
						Log.e("[Purchases] - ERROR", "Looks like you're using an Amazon API key but have configured the SDK for the Galaxy Store.\nEither use a Galaxy Store API key which should look like 'galx_1a2b3c4d5e6f7h' or configure the SDK to use Amazon.\nSee https://rev.cat/auth for more details.")
					}

					KeyValidation.LEGACY -> {
						val severity = LogSeverity.DEBUG
						if (LogSettings.threshold.compareTo(severity) <= 0) {
							LogTags.logAt(severity, StringBuilder("[Purchases] - "), "Looks like you're using a legacy API key.\nThis is still supported, but it's recommended to migrate to using platform-specific API key, which should look like 'goog_1a2b3c4d5e6f7h', 'amzn_1a2b3c4d5e6f7h', or 'galx_1a2b3c4d5e6f7h'.\nSee https://rev.cat/auth for more details.")
						}
					}
					KeyValidation.OTHER_PLATFORM -> {
						Log.e("[Purchases] - ERROR", "The specified API Key is not recognized.\nEnsure that you are using the public app-specific API key, which should look like 'goog_1a2b3c4d5e6f7h', 'amzn_1a2b3c4d5e6f7h', or 'galx_1a2b3c4d5e6f7h'.\nSee https://rev.cat/auth for more details.")
					}

					KeyValidation.SIMULATED_STORE -> {
						val severity = LogSeverity.WARN
						if (LogSettings.threshold.compareTo(severity) <= 0) {
							Log.w("[Purchases] - " + severity.name, "Using a Test Store API key.\nThe Test Store is for development only. Never use a Test Store API key in production. Our SDK will crash if using it in production. Test Store purchases are simulated, do not use Google Play or Amazon store, and generate no revenue. Apps submitted with a Test Store API key will be rejected during App Review.")
						}
					}
					else -> Unit
				}

				// Bit 2 of `applicationInfo.flags` is `ApplicationInfo.FLAG_DEBUGGABLE`. This
				// reads the context held as the value, not `setup.context`.
				val isDebugBuild = ((value as AppContextHolder).context.applicationInfo.flags and 2) != 0
				val shouldShowTestStoreAlert = !isDebugBuild && platformInfo === KeyValidation.SIMULATED_STORE
				val dangerousSettings = setup.riskSettings
				val shouldIgnoreAlert = dangerousSettings.customMode || dangerousSettings.allowTestStoreInRelease
				// The alert fires only for a test key in a non-debuggable build with neither risk
				// setting enabled. This branch skips the application-context check below.
				if (shouldShowTestStoreAlert && !shouldIgnoreAlert) {
					// redact the key: keep its prefix, two leading and four trailing characters
					val separatorIndex = apiKey.indexOf('_')
					val prefix: String
					val key: String
					if (separatorIndex == -1) {
						prefix = ""
						key = apiKey
					} else {
						val start = separatorIndex + 1
						prefix = apiKey.take(start)
						key = apiKey.substring(start)
					}
					if (key.length >= 6) {
						// Example: "test_abcdefgh12" splits into prefix "test_" and key
						// "abcdefgh12", giving "test_ab********gh12".
						apiKey = prefix + key.take(2) + "********" + key.takeLast(4)
					}
					ErrorReporting.report(
						ConfigError(
							ConfigErrorCode.ConfigurationError,
							"Test Store API key used in release build: " + apiKey + ". Please configure the Play Store/Amazon app on the RevenueCat dashboard and use its corresponding API key before releasing. Visit https://rev.cat/sdk-test-store to learn more."
						)
					)
					SimulatedStoreErrorDialogActivity.a
					// `FLAG_ACTIVITY_NEW_TASK` is needed because the context may not be an
					// Activity.
					val intent = Intent(context, SimulatedStoreErrorDialogActivity::class.java).apply {
						addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						putExtra("redactedApiKey", apiKey)
					}
					context.startActivity(intent)
				} else if (context.applicationContext !is Application) {
					Failures.invalidConfiguration("Needs an application context.")
					platformInfo = null
				}
			} else {
				Failures.invalidConfiguration("API key must be set. Get this from the RevenueCat web app")
				platformInfo = null
			}
		} else {
			Failures.invalidConfiguration("Purchases requires INTERNET permission.")
			platformInfo = null
		}


		// A test key forces the test store regardless of `setup.store`; every other result keeps
		// the configured store.
		val resolvedStore = if (platformInfo === KeyValidation.SIMULATED_STORE) StoreKind.TEST_STORE else setup.store
		val application   = setup.context.applicationContext as Application
		DateHelper.DEFAULTS
		val isDebugBuild  = ((value as AppContextHolder).context.applicationInfo.flags and 2) != 0
		val adInfo        = DateHelper(
			setup.context,
			setup.completedBy,
			platform,
			resolvedStore,
			isDebugBuild,
			platformInfo,
			setup.riskSettings
		)
		// A device-protected context is used as given; any other context is replaced by the
		// application context for storage.
		val storage = if (setup.context.isDeviceProtectedStorage) {
			val severity = LogSeverity.DEBUG
			if (LogSettings.threshold.compareTo(severity) <= 0) {
				LogTags.logAt(severity, StringBuilder("[Purchases] - "), "‼️ Using device-protected storage. Make sure to *always* configure Purchases with a Context object created using `createDeviceProtectedStorageContext()` to avoid undefined behavior.\nSee https://developer.android.com/reference/android/content/Context#createDeviceProtectedStorageContext() for more info.")
			}
			setup.context
		} else {
			application
		}

		// The loader is resolved while holding its own monitor. An IllegalStateException is
		// rethrown if the user is unlocked, and otherwise treated as a locked device, which ends
		// configuration with null.
		val preferences: SharedPreferences = try {
			val loader = DeferredValue(storage)
			synchronized(loader) {
				loader.resolve()
			}
			loader.result as SharedPreferences
		} catch (error: IllegalStateException) {
			if (UserUnlock.isUnlocked(setup.context)) {
				throw error
			}
			SdkLog.error(
				"Trying to configure Purchases while the device is locked. If you need to support this scenario, ensure you *always* configure Purchases with a Context created with `createDeviceProtectedStorageContext()` to avoid undefined behavior.\nSee https://developer.android.com/reference/android/content/Context#createDeviceProtectedStorageContext() for more info.",
				error
			)
			return null
		}


		val backgroundHandler = StandardTransformer(storage, 29)

		val singleThreadSch = StandardTransformer(Executors.newSingleThreadScheduledExecutor())

		val executor = setup.service ?: Executors.newSingleThreadScheduledExecutor()
		val requestExecutor = StandardTransformer(executor)

		val detachSingleThread = StandardTransformer(Executors.newSingleThreadScheduledExecutor(TaggedThreadFactory(1)))

		val delayedSingleThread = StandardTransformer(Executors.newSingleThreadScheduledExecutor())

		// DISABLED and INFORMATIONAL are the only supported modes; any other mode throws
		// `BranchError`. Only an IllegalStateException while building the verifier falls back to
		// no verification.
		val verifier: SdkPolicy = try {
			when (setup.verificationMode) {
				VerificationMode.DISABLED -> NoVerification.INSTANCE
				VerificationMode.INFORMATIONAL -> {
					SignatureVerifier.SHARED
					val secret = Base64.decode("UC9cqNTq9QZnoAEvfpx964rKjpjNNryQ+ut5S8MyZnJ=", 0)
					val decoded = KeyBytes(secret)
					SignedVerification(SignatureVerifier(decoded))
				}
				else -> throw BranchError(10)
			}
		} catch (e: IllegalStateException) {
			Log.e("[Purchases] - ERROR", "Error creating signature verifier: " + e.message + ". Disabling signature verification.")
			NoVerification.INSTANCE
		}


		val cl                      = RequestSigner(verifier, adInfo, setup.apiKey)
		val lTest                   = DeviceCache(preferences, setup.apiKey)

		val diff                   = ClockSource()

		val isEmptyCache            = !adInfo.settings.syncDisabled

		val ctxDiff                  = ContextStore(storage, 8)

		val cacheMechanism          = FeatureToggle(isEmptyCache, ctxDiff)

		val fdMechanism             = ToggleWrapper(cacheMechanism)

		val signatureMechanism      = SessionTimer()

		val attributionFactory      = LifecycleTracker(application)

		val cl2                      = ServiceAssembly(adInfo, fdMechanism, signatureMechanism, attributionFactory, 1)

		val systemInfoEdit           = ConfigMirror(adInfo)

		val dbHelper                = ServiceBundle()

		dbHelper.config = adInfo
		dbHelper.handler = backgroundHandler
		dbHelper.signer = cl
		dbHelper.cache = lTest
		dbHelper.assembly = cl2
		dbHelper.clock = diff
		dbHelper.mirror = systemInfoEdit

		val requestFactory = setup.apiKey
		val jdCtx          = HttpSetup()
		jdCtx.executor     = requestExecutor
		jdCtx.config       = adInfo
		jdCtx.services     = dbHelper

		// Every request made through `jdCtx` carries the raw API key as a bearer token.
		val secondaryHeaders = Collections.singletonMap("Authorization", "Bearer $requestFactory")

		jdCtx.headers       = secondaryHeaders

		val data1  = Backend(
			adInfo, requestExecutor,
			detachSingleThread, dbHelper, jdCtx, delayedSingleThread
		)

		val nwState  = TaggedObserver(application)

		val res   = LinkedHandle(application)

		val buildEnv   = CallbackRegistry()

		val mmv     = CallbackDispatcher(buildEnv)
		// REVENUECAT maps to true and MY_APP to false; any other owner reports a failure and ends
		// configuration with null before any store is created.
		val logicEngine1 = when (setup.completedBy) {
			CompletionOwner.REVENUECAT -> true
			CompletionOwner.MY_APP     -> false
			else -> {
				Failures.noMatchingBranch()
				return null
			}
		}


		// The cache manager is built for `resolvedStore`, while the store bridge below uses
		// `setup.store`; the two differ only for test keys.
		val parseHeaders  = StoreFactories.createCacheManager(resolvedStore, application, jdCtx, lTest, logicEngine1, null, mmv, adInfo.platformName(), setup.cacheOptions, data1)

		val cacheBacklinks       = TaggedClient(jdCtx, 23)

		val fsMode     = StoreBridges.create(setup.store, requestExecutor)

		val objMapper        = TaggedDao(lTest, 1)

		val getCtx    = ServiceAssembly(objMapper, cacheBacklinks, fsMode)

		val ioStrategy    = DeferredValue(lTest, parseHeaders, 2)

		val encoder         = TaggedPair(ioStrategy, adInfo, null)

		val readBean    = OfferingsLoader(data1, encoder, lTest, adInfo, null)

		val adapterBuilder      = PurchaseHistory(lTest, diff)

		val cacheDir2 = TaggedPrefs(storage, 14)

		val log     = newDefaultWorker()

		val settingsRepositoryState = SyncScheduler(cacheDir2, fdMechanism, systemInfoEdit, log)

		val readStrategy            = TaggedCacheView(lTest, 11)

		val routerLogFile       = EventTracker(data1, ctxDiff, cacheDir2, cacheMechanism, fdMechanism, settingsRepositoryState, readStrategy, isEmptyCache)

		val packageName         = TaggedStorage(storage)

		val statementFactory  = HttpSetup(storage, packageName)

		val editor      = StateWatcher(routerLogFile)

		val repository  = WatcherChain(editor, res, statementFactory)

		val detail      = TaggedReader(adapterBuilder, 0)

		val changeNotifier    = TaggedReader(adapterBuilder, 1)

		val cloudProductRepository = ChainAdapter(repository)

		val coordinator    = StateCoordinator(routerLogFile, detail, changeNotifier, cloudProductRepository)

		val amExceptionHandler     = TaggedHandler(routerLogFile, 1)

		val manifestManager    = TrackerHandle(routerLogFile)

		// Both listeners are registered before the current state is pushed to them by hand, editor
		// first, so each starts from the same state the tracker holds.
		routerLogFile.listeners.add(editor)
		routerLogFile.listeners.add(coordinator)
		val currentState = routerLogFile.currentState()
		editor.onStateChanged(currentState)
		coordinator.onStateChanged(currentState)

		val descriptorsList = headerWrapper.SHARED

		val connectivityMonitor = adInfo.settings.customMode

		val billingFacade       = headerWrapper(
			adInfo, lTest, objMapper, getCtx, adapterBuilder, routerLogFile,
			data1, readBean, singleThreadSch, res, connectivityMonitor
		)

		// The empty block still waits until any thread holding `SyncLocks.MONITOR` releases it.
		synchronized(SyncLocks.MONITOR) {}


		val configObserver      = TaggedObserver(adInfo, diff)

		val userDialog             = PromptState()

		val testStoreDialog             = TaggedBox(userDialog, 27)

		val accessTokenGuesser        = DeferredAction(objMapper, billingFacade, 7)

		val authManagerts          = listOf<RequestHook>(
			configObserver,
			testStoreDialog,
			ActionAdapter(accessTokenGuesser)
		)

		// The three request hooks run in list order: config observer, test-store dialog, then the
		// wrapped deferred action.
		val paramsMgr     = TaggedHandler(authManagerts, 14)

		val tokenGuesser                   = PurchaseSync(
			lTest,
			billingFacade,
			readBean, adInfo, null
		)


		val requestExtractor              = TaggedWorker(19)


		val billingAccessQueryListener        = TaggedPair(storage, setup.apiKey)


		val connectionConfig        = TaggedStorage(
			adInfo,
			data1,
			parseHeaders,
			tokenGuesser,
			lTest,
			getCtx,
			readBean,
			requestExtractor,
			billingAccessQueryListener
		)


		val rmsMcLogic     = TaggedLink(
			parseHeaders,
			connectionConfig,
			29
		)


		val cb                      = ServiceBundle(
			adInfo,
			lTest,
			parseHeaders,
			requestExecutor,
			billingFacade,
			rmsMcLogic,
			connectionConfig
		)

		val routerRmsMc                       = TransactionPoster(
			lTest,
			data1,
			readBean,
			tokenGuesser,
			cb,
			null,
			adInfo.settings.customMode
		)

		val privateKeys                       = StoreFeatures.forStore(resolvedStore)

		val versionRedemptionUrl      = TaggedService(
			parseHeaders,
			billingFacade,
			routerRmsMc,
			connectionConfig,
			null
		)

		val parsers            = StateRelay(
			coordinator,
			editor,
			repository,
			isEmptyCache
		)


		val userMergeStrategy                = ProductManager.LOCK

		val resourceProductOption     = TaggedService(
			parseHeaders,
			privateKeys,
			singleThreadSch,
			adInfo,
			9
		)

		val optionBSales        = ResourceReader(res)


		val callbackAndReferenceResolver        = ResourceLocator(res)

		val userProductRetriever          = ProductManager(
			adapterBuilder,
			data1,
			resourceProductOption,
			optionBSales,
			null,
			statementFactory,
			callbackAndReferenceResolver,
			singleThreadSch,
			adInfo.settings.customMode,
			parsers
		)


		val consoleLogger          = LogIntent.DEBUG
		// Four debug messages and one user-level message are emitted through `logWithLevel`, so
		// most are filtered by the threshold and lazily built.
		logWithLevel(consoleLogger, StaticLogMessage(consoleLogger, 6))
		logWithLevel(consoleLogger, StaticLogMessage(consoleLogger, 7))
		logWithLevel(consoleLogger, DeferredAction(consoleLogger, adInfo, 8))
		val userLogger             = LogIntent.USER
		logWithLevel(userLogger, SetupLogMessage(userLogger, setup, 0))
		logWithLevel(consoleLogger, SetupLogMessage(consoleLogger, setup, 1))

		val restorer   = Restorer(billingFacade, lTest, data1, adInfo)


		val componentHelper                = TaggedHandler(21)


		EventUploader.SESSION_ID
		val adEnv         = StoreFactories.trackingStore(AppFileSource(application))
		val resourceReader   = StoreFactories.diagnosticsStore(AppFileSource(application))
		val settingsURL    = DateHelper.apiBaseUrl
		val cmBuilderURLConfig     = EndpointClient(data1, settingsURL, 1)

		// Event uploader for tracking and diagnostics stores, posting to the API base URL.
		val authPrefc      = EventUploader(
			adEnv,
			resourceReader,
			billingFacade,
			detachSingleThread,
			cmBuilderURLConfig
		)


		val adMngr         = StoreFactories.paywallStore(AppFileSource(application))
		val adsSettingsURLSale = DateHelper.paywallsBaseUrl
		val adsSettingsURLSaleConfig   = EndpointClient(data1, adsSettingsURLSale, 1)

		// Second uploader with only the paywall store (no tracking store), posting to the paywalls
		// base URL; both uploaders share `detachSingleThread`.
		val authPrefcPaywalls = EventUploader(
			null,
			adMngr,
			billingFacade,
			detachSingleThread,
			adsSettingsURLSaleConfig
		)
		val appUserId = setup.appUserId
		val componentProvider           = PurchasesCore(
			application,
			appUserId,
			data1,
			parseHeaders,
			lTest,
			billingFacade,
			getCtx,
			adInfo,
			routerRmsMc,
			tokenGuesser,
			null,
			null,
			readBean,
			connectionConfig,
			rmsMcLogic,
			cb,
			versionRedemptionUrl,
			userProductRetriever,
			authPrefc,
			authPrefcPaywalls,
			requestExtractor,
			mmv,
			singleThreadSch,
			setup,
			packageName,
			diff,
			restorer,
			componentHelper,
			parsers,
			nwState,
			routerLogFile,
			editor,
			coordinator,
			amExceptionHandler,
			manifestManager,
			paramsMgr
		)

		return PurchasesHandle(componentProvider)
	}

	/**
	 * An exclusive override wins and yields a one-element set; a non-exclusive override is
	 * ignored. Otherwise the result is the union of the sets for every key mapped to `id`,
	 * skipping keys without a node. An unknown `id` yields the empty set.
	 */
	fun resolveSet(id: Int): PersistentSet {

		val sds          = (value as TaggedStorage).snapshot()
		val numericRefs        = sds.nodesByKey
		val dictionaryRefs      = sds.keysById
		val strategyRef = sds.overrides.get(id) as OverrideEntry?

		var ms: PersistentSet
		if (strategyRef != null && strategyRef.exclusive) {
			ms = PersistentSets.EMPTY.plus(strategyRef.element)
		} else {
			ms = PersistentSets.EMPTY
			if (dictionaryRefs.containsKey(id)) {
				for (numRef in dictionaryRefs.get(id) as List<SetKey>) {
					if (numericRefs.containsKey(numRef)) {
						var fs = (numericRefs.get(numRef) as SetNode).holder.set as PersistentSet

						// merge the smaller set into the larger one
						if (ms.items.size >= fs.items.size) {
							val tmd   = fs
							fs = ms
							ms = tmd
						}

						val iterator = ms.iterator() as SetIterator
						while (true) {
							if (!(iterator.source as Iterator<*>).hasNext()) {
								break
							}
							fs = fs.plus(iterator.next())
						}
						ms = fs
					}
				}
			}
		}
		return ms
	}

	override fun then(data: Any?): Task<Any?> {

		// A null settings object logs a warning and skips reporting; both paths return an already
		// completed task with a null result.
		val appSettingsData = data as AppSettings?
		val tmd = value as StandardTransformer

		if (appSettingsData == null) {
			Log.w(
				"FirebaseCrashlytics",
				"Received null app settings at app startup. Cannot send cached reports",
				null
			)
			return Tasks.forResult(null)
		}

		val controller = tmd.payload as CrashReportCore
		CrashReportCore.FILTER
		// Reports are prepared before sending, and `unsentReportsReady` is marked only after the
		// send call returns.
		controller.prepareReports()
		controller.uploader.sendReports(null, controller.backgroundWorker.target as WorkerHandle)
		controller.unsentReportsReady.trySetResult(null)
		return Tasks.forResult(null)
	}

	override fun toString():String {

		// Tag 10 prints the four counted cells, for example "A: 1,0 B: 2,1"; every other tag uses
		// the default object string.
		return when(typeTag.toInt()) {
			10 -> {
				val vals = value as Array<IntArray>
				"A: " + vals[0][1] + "," + vals[0][2] + " B: " + vals[1][1] + "," + vals[1][2]
			}

			else -> super.toString()
		}
	}

	// Draws every visible SurfaceView under the root view into the bitmap, scaled to the output page size.
	suspend fun drawSurfaceViews(root: View, bounds: Rect, scale: Float, bitmap: Bitmap, options: CaptureOptions) {
		// Only shown surfaces with a non-zero size are drawn; with none of them, or with empty
		// bounds, the bitmap is left untouched.
		val surfaces = ArrayList<View>()
		collectSurfaceViews(surfaces, root)
		val visibleSurfaces = ArrayList<SurfaceView>()
		for (candidate in surfaces) {
			val surface = candidate as SurfaceView
			if (surface.isShown && surface.width > 0 && surface.height > 0) {
				visibleSurfaces.add(surface)
			}
		}
		if (visibleSurfaces.isEmpty() || bounds.width() <= 0 || bounds.height() <= 0) {
			return
		}
		val canvas = Canvas(bitmap)
		// Maps the bounds onto a fixed 3368 by 2380 output. Example: bounds 1684 wide give scaleX
		// 2.0.
		val scaleX = 3368.0f / bounds.width()
		val scaleY = 2380.0f / bounds.height()
		val area = RectF(bounds)
		// The scale is applied after `save`, so `restoreToCount` in the finally block undoes both
		// the scale and the translate even if drawing throws.
		val save = canvas.save()
		canvas.scale(scaleX, scaleY, 0.0f, 0.0f)
		try {
			canvas.translate(-bounds.left.toFloat(), -bounds.top.toFloat())
			for (surface in visibleSurfaces) {
				var target = RectF(0.0f, 0.0f, surface.width.toFloat(), surface.height.toFloat())
				val matrix = Matrix()
				// `matrix` starts as identity, as `applyAncestorTransform` expects, and maps the
				// surface's local rectangle into root coordinates.
				applyAncestorTransform(surface, root, matrix)
				matrix.mapRect(target)
				// When scale is below 0.999 (or NaN), each edge is passed through
				// `ScaleMath.scaleAbout` with the area's left or top as the anchor.
				if (!(scale >= 0.999f)) {
					val left = area.left
					val top = area.top
					target = RectF(
						ScaleMath.scaleAbout(target.left, left, scale, left),
						ScaleMath.scaleAbout(target.top, top, scale, top),
						ScaleMath.scaleAbout(target.right, left, scale, left),
						ScaleMath.scaleAbout(target.bottom, top, scale, top)
					)
				}
				if (!RectF.intersects(target, area)) {
					continue
				}
				// The captured bitmap is recycled after drawing, even when drawing throws.
				val captured = (value as TaggedWorker).capture(surface) as Bitmap
				try {
					canvas.drawBitmap(captured, null, target, null)
				} finally {
					if (!captured.isRecycled) {
						captured.recycle()
					}
				}
			}
		} finally {
			canvas.restoreToCount(save)
		}
	}

	/**
	 * Streams the body into `downloader.file` starting at `startOffset` and returns fail codes
	 * 30001 (exception), 30002 (null response) and 30003 (null stream). `complete` runs only when
	 * the call succeeded and the target file length equals `totalLength`.
	 */
	override fun uef(call: oa_2?, response: dz?) {

		val downloader = value as ChunkDownloader
		if (response != null) {
			var stream: InputStream? = null
			var body: wk? = null
			try {
				try {
					downloader.successful = response.moa()
					if (!downloader.successful) {
						downloader.fail(response.yo(), response.lw())
					} else {
						body = response.ivm()
						if (downloader.successful && body != null) {
							// `totalLength` counts the bytes already present before `startOffset`
							// plus `body.uef()`.
							downloader.totalLength = body.uef() + downloader.startOffset
							stream = body.yo()
						}
						if (stream != null) {
							val bufferSize = DownloadBuffers.SIZE
							val buffer = ByteArray(bufferSize)
							var writeOffset = downloader.startOffset
							downloader.progress.onStart()
							var received = 0L
							var buffered = 0
							while (true) {
								// Reads fill the buffer from `buffered` onward, so a flush happens
								// exactly when it is full or the expected total has arrived.
								// Example: buffer 8192, startOffset 1000 and body length 20000
								// flush at received 8192, 16384 and 20000, writing at offsets
								// 1000, 9192 and 17384.
								val read = stream.read(buffer, buffered, bufferSize - buffered)
								if (read == -1) {
									break
								}
								buffered += read
								received += read.toLong()
								// flush when the buffer is full or the last chunk has arrived
								if (received % bufferSize == 0L || received == downloader.totalLength - downloader.startOffset) {
									// Writes and the wake-up happen under `downloader.lock`;
									// `notify` requires holding that monitor.
									synchronized(downloader.lock) {
										val file = downloader.file
										val position = writeOffset.toInt()
										downloader.progress.onWrite()
										try {
											file.seek(position.toLong())
											file.write(buffer, 0, buffered)
										} catch (ignored: Throwable) {
										}
										// A waiter blocked on the lock is woken once the file
										// reaches `requiredOffset`; a value of -1 means nobody is
										// waiting for a position.
										if (downloader.awaitingData && downloader.requiredOffset > -1L) {
											if (downloader.startOffset + received >= downloader.requiredOffset) {
												(downloader.lock as java.lang.Object).notify()
											}
										}
										writeOffset += buffered.toLong()
										buffered = 0
									}
								}
							}
						} else {
							downloader.fail(30003, "input_stream is empty")
						}
					}
				} catch (e: Throwable) {
					downloader.fail(30001, e.message)
				}
			} finally {
				// Stream, body and response are closed in that order before the completion check.
				try {
					stream?.close()
					body?.close()
					response.close()
					if (downloader.successful && downloader.targetFile.length() == downloader.totalLength) {
						downloader.complete()
					}
				} catch (ignored: Throwable) {
				}
			}
			return
		}
		downloader.fail(30002, "response is empty")
	}

	/**
	 * Connection-level I/O failures are reported with code 30000 and the exception message.
	 */
	override fun uef(call: oa_2?, e: IOException) {

		(value as ChunkDownloader).fail(30000, e.message)
	}

	fun notifyVisibility(view: View, virtualId: Int, visible: Boolean) {
		// `notifyViewVisibilityChanged` exists from API 27 onward; on older versions this call
		// does nothing.
		if (Build.VERSION.SDK_INT >= 27) {
			(value as AutofillManager).notifyViewVisibilityChanged(view, virtualId, visible)
		}
	}

	fun observeStatus(scope: FlowScope): StateStream {
		val updates = (value as StatusSource).statusFlow
		// `ConnectionStatus.UNKNOWN` is the starting value until the status flow emits.
		return SdkPolicy.shareState(TaggedFlow(updates, 16), scope, SharingPolicy(5000L, Long.MAX_VALUE), ConnectionStatus.UNKNOWN)
	}

	suspend fun reverseGeocode(latitude: Double, longitude: Double): Result<GeocodedPlace?> =
		withContext(Dispatchers.IO) {
			runCatching {
				(value as Geocoder).getFromLocation(latitude, longitude, 1)?.firstOrNull()?.let { toPlace(it) }
			}
		}
}
