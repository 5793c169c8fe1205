/*
 * A set of unrelated helpers. The byte type picks the behaviour of newExecutor, shutdownExecutor
 * and toString. Static methods map labelled share items to row and slot keys and decide which slot
 * types are visible. Other methods export floor plans and rooms as DXF files, each then checked
 * for an ENTITIES section. The rest encode protocol names, parse two-digit RPC status codes and
 * look up cipher suites in a shared registry.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlanExporter implements ByteRangeSource, PackedScaleSource, FailureHandler, ErrorObserver, CipherFactory, StatusMarshaller, RequestInterceptor, ResultListener, ExecutorPool, MessageTypeRegistry, TermComparator {

    /**
     * Value 11 selects the default-executor naming in newExecutor and toString. The other
     * constructors fix 6, 25 or 7.
     */
    public final byte type;

    public PlanExporter(byte type) {
        this.type = type;
    }

    /**
     * Sets type 6, creates a ContourPath for "rc_files" and builds a scope on the IO dispatcher
     * joined with a non-cancellable job.
     */
    public PlanExporter(Application application) {
        this.type = 6;
        new ContourPath(application, "rc_files");
        new LinkedHashMap();
        Dispatcher dispatcher = DispatcherProvider.defaultDispatcher;
        ArPlanUtils.newScope(IoDispatcher.instance.plus(NonCancellableJob.instance));
    }

    public PlanExporter(VertexMergeFunction function) {
        type = 25;
    }

    /**
     * Builds an attribute map of app version, platform, SDK level and SDK version string. The
     * getClass calls throughout this class throw NullPointerException early for null arguments.
     */
    public PlanExporter(SdkConfiguration options,EditorHelper helper){
        this.type=7;
        String appId = options.appVersion;
        TextValue idValue = new TextValue(appId);
        AttributeEntry appVersionPair = new AttributeEntry("appVersion", idValue);
        AppStore store =options.store;
        store.getClass();
        String platformName;
        // Only the one special store value yields a platform other than "android".
        switch(store){
            case AMAZON:
                platformName="amazon";
                break;
            default:
                platformName="android";
        }
        AttributeEntry[] entries = new AttributeEntry[]{
                appVersionPair,
                new AttributeEntry("platform", new TextValue(platformName)),
                new AttributeEntry("platformVersion", new NumberValue(Build.VERSION.SDK_INT)),
                new AttributeEntry("sdkVersion", new TextValue("10.20.0"))
        };
        MapUtils.mapOf(entries);
    }

    /**
     * Ordinal 0 prefixes the trimmed text with "project_3d_custom_", ordinal 1 with
     * "room_3d_custom_"; any other ordinal reports noBranch and returns null. For example, ordinal
     * 1 with " Den " yields "room_3d_custom_Den".
     */
    public static String customKeyFor(TargetKind type, String s) {
        s.getClass();
        String trimmed = StringExtensions.trim(s).toString();
        int ordinal =type.ordinal();
        if(ordinal!=0){
            if(ordinal==1){
                return HashHelper.concat("room_3d_custom_",trimmed);
            }
            DebugLog.noBranch();
            return null;
        }
        return HashHelper.concat("project_3d_custom_",trimmed);
    }

    /**
     * Builds rowId to (slotId to label) from items that have a key, skipping those toEntry maps to
     * null. Each row's map is copied, extended and stored read-only again, so a later item with
     * the same row and slot overwrites the earlier label. For example, two items on row p1 with
     * slots project_floor and project_3d give p1 → {project_floor: A, project_3d: B}. A row seen
     * for the first time starts from PurchaseErrorKind.instance.
     */
    public static MapAccumulator groupEntries(AbstractList labeledList, String ownerId) {
        labeledList.getClass();
        ownerId.getClass();
        MapAccumulator grouped = new MapAccumulator();
        for(Labeled labeled:(AbstractList<Labeled>) labeledList){
            SharePreviewRowSlotKey slot = toEntry(labeled,ownerId);
            if(slot ==null){
                continue;
            }
            String rowId= slot.rowId;
            Map map =(Map)grouped.get(rowId);
            if(map==null){
                map= PurchaseErrorKind.instance;
            }
            Map map1 =new LinkedHashMap(map);
            map1.put(slot.slotId,labeled.getLabel());
            grouped.put(rowId, MapUtils.toReadOnly(map1));
        }
        return grouped.build();
    }

    /**
     * Project items are keyed by the given projectId and room items by their own roomId. Note,
     * free and extra items return null quietly, and any other type returns null after noBranch.
     */
    public static SharePreviewRowSlotKey toEntry(Labeled item, String projectId) {
        if (item instanceof ProjectFloorItem) {
            return new SharePreviewRowSlotKey(projectId, "project_floor");
        }
        if (item instanceof Project3dItem) {
            String roomId = ((Project3dItem) item).customName;
            String slotId;
            if (roomId != null) {
                slotId = customKeyFor(TargetKind.PROJECT,roomId);
            }else{
                slotId="project_3d";
            }
            return new SharePreviewRowSlotKey(projectId, slotId);
        }
        if (item instanceof RoomFloorItem) {
            return new SharePreviewRowSlotKey(((RoomFloorItem) item).roomId, "room_floor");
        }
        if (item instanceof RoomWallsItem) {
            return new SharePreviewRowSlotKey(((RoomWallsItem) item).roomId, "room_walls");
        }
        if (item instanceof Room3dItem) {
            Room3dItem room=(Room3dItem)item;
            String roomId = room.roomId;
            String suffix=room.customName;
            String slotId;
            if(suffix!=null){
                slotId=customKeyFor(TargetKind.ROOM,suffix);
            }else{
                slotId="room_3d";
            }
            return new SharePreviewRowSlotKey(roomId, slotId);
        }
        // Only types outside these three reach noBranch.
        if (!(item instanceof NoteItem) && !(item instanceof FreeItem) && !(item instanceof ExtraItem)) {
            DebugLog.noBranch();
        }
        return null;
    }

    /**
     * Keeps items isVisible accepts, in list order, then collects their labels. The LinkedHashSet
     * collapses duplicate labels and keeps first-seen order.
     */
    public static LinkedHashSet filterIds(Map typeMap, List labeled, String projectId) {
        labeled.getClass();
        typeMap.getClass();
        projectId.getClass();
        ArrayList matched = new ArrayList();
        for (Object item : labeled) {
            if (isVisible((Labeled) item, typeMap, projectId)) {
                matched.add(item);
            }
        }
        LinkedHashSet ids = new LinkedHashSet();
        int size = matched.size();
        int i = 0;
        while (i < size) {
            Object item = matched.get(i);
            i++;
            ids.add(((Labeled) item).getLabel());
        }
        return ids;
    }

    /**
     * Drops HTTP_1_0 and maps the rest to their ids, keeping input order.
     */
    public static ArrayList protocolNames(List protocols) {
        ArrayList filtered = new ArrayList();
        for (Object item : protocols) {
            if (((HttpProtocol) item) != HttpProtocol.HTTP_1_0) {
                filtered.add(item);
            }
        }
        ArrayList names = new ArrayList(CollectionUtils2.sizeOrDefault(filtered, 10));
        int size = filtered.size();
        int i = 0;
        while (i < size) {
            Object item = filtered.get(i);
            i++;
            names.add(((HttpProtocol) item).id);
        }
        return names;
    }

    /**
     * Writes each name as one length byte followed by its UTF-8 text. For example, "h2" becomes 2,
     * 'h', '2'. The length byte is the char count, which equals the byte count for ASCII names.
     */
    public static byte[] encodeProtocols(List protocols) {
        ByteSink writer = new ByteSink();
        ArrayList names = protocolNames(protocols);
        int size = names.size();
        int i = 0;
        while (i < size) {
            Object item = names.get(i);
            i++;
            String name = (String) item;
            writer.writeByte(name.length());
            writer.writeUtf8(name);
        }
        return writer.readByteArray(writer.size);
    }

    /**
     * Requires the file to exist, then logs an error with its path when the text lacks "ENTITIES";
     * nothing else happens.
     */
    public static void checkDxf(File file) {
        FileSafety.requireExists(file);
        if (StringExtensions.contains(FileText.readText(file), "ENTITIES", false)) {
            return;
        }
        ContextLogger.error(HashHelper.concat("Generated label in DXF is invalid: ", file.getAbsolutePath()));
    }

    /**
     * Exports a copy of the plan. It fits all rooms into 2000 by 2000 and takes the matrix's
     * x-scale (values[0]); the DXF scale is its inverse, so a fit scale of 0.5 gives 2. The width
     * passed on is 1.5 times the bounds' x-extent, and the last argument is minus half that
     * extent.
     */
    public static void exportFloorDxf(FlatProject floorPlan, File file) {
        FlatProject copy = new FlatProject(floorPlan);
        String absolutePath = file.getAbsolutePath();
        String label = DimensionLinePainter.labelFirst;
        DxfDocument builder=new DxfDocument((byte)3);
        DxfCanvas canvas=(DxfCanvas)builder.canvas;
        Matrix matrix=new Matrix();
        DrawCallback.fitMatrix(copy.getRooms(),2000,2000,-1.0f,matrix);
        float[] state=new float[9];
        matrix.getValues(state);
        float yScale=state[0];
        float scale=1.0f/yScale;
        ((DxfSettings) builder.settings).scale = scale;
        float[] box2d=copy.getBounds();
        float width=3.0f/2.0f * (box2d[2] - box2d[0]);
        float[] box2d2=copy.getBounds();
        MeasuredContour.drawProject(canvas,copy,scale,width,-0.5f*(box2d2[2]-box2d2[0]));
        FileWriter2.write(absolutePath,builder.render());
        checkDxf(file);
    }

    /**
     * Replaces any holder already registered under the same name.
     */
    public static PlanDataHolder register(String str) {
        PlanDataHolder holder = new PlanDataHolder(str);
        PlanDataHolder.registry.put(str, holder);
        return holder;
    }

    /**
     * Needs an existing, non-empty regular file. Otherwise, or when decoding fails, it logs and
     * returns null.
     */
    public static Bitmap flattenJpg(ImageSource backgroundImage) {
        backgroundImage.getClass();
        File file = backgroundImage.file;
        if (file.exists() && file.isFile() && file.length() > 0) {
            Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (source == null) {
                ContextLogger.error(HashHelper.concat("Failed to decode source JPG: ", file.getAbsolutePath()));
                return null;
            }

            // The output size is fixed regardless of the source. CENTER scaling keeps the aspect
            // ratio. For example, a 1000 by 1000 source scales by 2.38 to 2380 by 2380, leaving
            // 494 white pixels on each side.
            Bitmap canvasBitmap = Bitmap.createBitmap(
                    3368,
                    2380,
                    Bitmap.Config.ARGB_8888
            );
            try {
                Canvas canvas = new Canvas(canvasBitmap);
                canvas.drawColor(Color.WHITE);  // white padding if aspect ratios differ

                int srcW = source.getWidth();
                int srcH = source.getHeight();
                int dstW = canvasBitmap.getWidth();
                int dstH = canvasBitmap.getHeight();

                RectF srcRect = new RectF(0, 0, srcW, srcH);
                RectF dstRect = new RectF(0, 0, dstW, dstH);

                Matrix matrix = new Matrix();
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);

                canvas.drawBitmap(source, matrix, null);
            } catch (Throwable th) {
                // On failure the new bitmap is freed before rethrowing. The source is always
                // freed, since only the canvas bitmap is returned.
                if (!canvasBitmap.isRecycled()) {
                    canvasBitmap.recycle();
                }
                throw th;
            } finally {
                if (!source.isRecycled()) {
                    source.recycle();
                }
            }
            return canvasBitmap;
        }
        ContextLogger.error(HashHelper.concat("Source JPG is unavailable: ", file.getAbsolutePath()));
        return null;
    }

    public static boolean isDalvik() {
        // True only when the VM name property is exactly "Dalvik".
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * Tests the same prefixes customKeyFor adds: ordinal 0 checks for the project prefix, ordinal
     * 1 for the room prefix, and any other ordinal gives false after noBranch.
     */
    public static boolean isCustomKey(TargetKind type, String s) {
        type.getClass();
        s.getClass();
        int ordinal = type.ordinal();
        if(ordinal!=0){
            if(ordinal==1){
                return StringChecks.startsWith(s,"room_3d_custom_",false);
            }
            DebugLog.noBranch();
            return false;
        }
        return StringChecks.startsWith(s,"project_3d_custom_",false);
    }

    /**
     * Defaults are project_floor and project_3d for ordinal 0, and room_floor, room_walls and
     * room_3d for ordinal 1; other ordinals return null. A non-null requestedTypes replaces the
     * defaults entirely after trimming and dropping blanks, so custom keys pass through. A
     * non-null availableTypes then narrows the result in order. For example, ordinal 1 with
     * requested {" room_3d ", ""} and null available gives {"room_3d"}.
     */
    public static Set<String> resolveTypes(
            TargetKind target,
            Set<String> requestedTypes,
            Set<String> availableTypes
    ) {
        target.getClass();
        FrozenSet allowed;
        int index=target.ordinal();
        if(index!=0){
            if(index==1){
                String[] iterable=new String[]{
                        "room_floor",
                        "room_walls",
                        "room_3d"
                };
                allowed= FrozenSet.EMPTY;
                Collection collection=Arrays.asList(iterable);
                collection.getClass();
                allowed.getClass();
                if(!collection.isEmpty()){
                    FrozenSetBuilder builder =new FrozenSetBuilder(allowed);
                    builder.addAll(collection);
                    allowed=builder.build();
                }
            }else{
                DebugLog.noBranch();
                return null;
            }
        }else{
            String[] iterable =new String[]{
                    "project_floor",
                    "project_3d"
            };
            allowed =FrozenSet.EMPTY;
            Collection collection=Arrays.asList(iterable);
            collection.getClass();
            allowed.getClass();
            if(!collection.isEmpty()){
                FrozenSetBuilder builder=new FrozenSetBuilder(allowed);
                builder.addAll(collection);
                allowed=builder.build();
            }
        }
        Set result=ArrayUtil.toSet(allowed);
        // A non-null but empty request yields an empty set, hiding every slot.
        if(requestedTypes!=null){
            ArrayList<String> normalized=new ArrayList<>(CollectionUtils2.sizeOrDefault(requestedTypes, 10));
            for(String element:(Iterable<String>)requestedTypes){
                normalized.add(StringExtensions.trim(element).toString());
            }
            ArrayList<String> filtered=new ArrayList<>();
            for(Object element:normalized){
                if(((String)element).length()>0){
                    filtered.add((String) element);
                }
            }
            result=ArrayUtil.toSet(filtered);
        }
        if(availableTypes==null){
            return result;
        }
        Iterable iterable=(Iterable)result;
        LinkedHashSet set=new LinkedHashSet();
        for(Object element:iterable){
            String s=(String)element;
            if(availableTypes.contains((String)s)){
                set.add(s);
            }
        }
        return set;
    }

    /**
     * An entity with no entry in the map falls back to the target's default types.
     */
    public static Set resolveFor(String entityId, TargetKind defaultTarget, Map typesByEntity, Set available) {
        entityId.getClass();
        typesByEntity.getClass();
        return resolveTypes(defaultTarget, (Set) typesByEntity.get(entityId), available);
    }

    /**
     * Items without a key are always visible. The row counts as the project when its id equals
     * ownerId, and as a room otherwise. A null available set means no availability filtering.
     */
    public static boolean isVisible(Labeled item, Map projectVisibility, String ownerId) {
        item.getClass();
        projectVisibility.getClass();
        ownerId.getClass();
        SharePreviewRowSlotKey entry = toEntry(item, ownerId);
        if (entry == null) {
            return true;
        }
        String entityId = entry.rowId;
        TargetKind target = EqualityUtilsKt.areEqual(entityId, ownerId) ? TargetKind.PROJECT : TargetKind.ROOM;
        return resolveFor(entityId, target, projectVisibility, null).contains(entry.slotId);
    }

    @Override
    public byte[] copyRange(int offset, int length, byte[] source) {
        // arraycopy throws IndexOutOfBoundsException when offset plus length runs past source.
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    @Override
    public byte[] bytesOf(Object obj) {
        RpcCode code = ((RpcStatus) obj).code;
        RpcCode ok = RpcCode.OK;
        // Returns the ASCII bytes stored on the status code.
        return code.asciiValue;
    }

    @Override
    public long floatBitsMix(long first, long second) {
        // Packs the float's raw bits into both the high and low 32 bits. For example, 1.0f
        // (0x3F800000) gives 0x3F8000003F800000.
        float result=ListUtils.scaleFactor(first, second);
        int bits=Float.floatToRawIntBits(result);
        long packed = (long)bits<<32|((long)Float.floatToRawIntBits(result) & 4294967295L);
        int marker = ScaleDefaults.value;
        return packed;
    }

    @Override
    public Object newExecutor() {
        // Type 11 names threads "grpc-default-executor-N"; every other type uses "grpc-okhttp-N".
        switch(this.type) {
            case 11:
                return Executors.newCachedThreadPool(ThreadFactories.named("grpc-default-executor-%d"));
            default:
                return Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"));
        }
    }

    @Override
    public Object rethrowChecked(DeferredFailure failure) {
        try {
            // Rethrows the failure itself, checked or not, so this method never returns normally.
            throw failure;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onStateChanged(PurchasesError purchasesError) {
    }

    @Override
    public Object createCipher(Provider provider) throws NoSuchAlgorithmException {
        // A null provider uses the default provider lookup; an unsupported algorithm raises
        // NoSuchAlgorithmException.
        if (provider == null) {
            return MessageDigest.getInstance("SHA-512");
        }
        return MessageDigest.getInstance("SHA-512", provider);
    }

    @Override
    public int statusOf(ByteSequence sequence, int index, Object value, int limit) {
        // Only the sequence size is used; index, value and limit are ignored.
        return sequence.size();
    }

    @Override
    public void onDataReceived(ReceivedData data) {
        data.getClass();
    }

    @Override
    public void logAnalyticsSkip(Bundle bundle) {
        // Level 3 is DEBUG, so the message is built only when debug logging is on for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    /**
     * Synchronized because lookups may insert into the shared registry. A name with no entry is
     * retried with its TLS_ or SSL_ prefix swapped. The found holder, or a new one, is then stored
     * under the given name, so "SSL_FOO" reuses the holder of a registered "TLS_FOO" and hits
     * directly next time.
     */
    public synchronized PlanDataHolder cipherSuite(java.lang.String name) {
        name.getClass();
        LinkedHashMap linkedHashMap = PlanDataHolder.registry;
        Object suite = linkedHashMap.get(name);
        PlanDataHolder cipherSuite = ( PlanDataHolder) suite;
        if (suite == null) {
            java.lang.String convertedKey;
            if(StringChecks.startsWith(name,"TLS_",false)){
                convertedKey="SSL_"+name.substring(4);
            }else if(StringChecks.startsWith(name,"SSL_",false)){
                convertedKey="TLS_"+name.substring(4);
            }else {
                convertedKey=name;
            }
            cipherSuite = (PlanDataHolder)linkedHashMap.get(convertedKey);
            cipherSuite = cipherSuite == null ? new PlanDataHolder(name) : cipherSuite;
            linkedHashMap.put(name, cipherSuite);
        }
        return cipherSuite;
    }

    @Override
    public boolean sameTerms(Object obj, Object obj2) {
        Term second= (Term) obj;
        Term third= (Term) obj2;
        // Two non-null terms match field by field; otherwise the XOR makes them equal only when
        // both are null.
        if(second!=null&&third!=null){
            return second.primary== third.primary
                    && second.secondary== third.secondary
                    && second.mode== third.mode
                    &&EqualityUtilsKt.areEqual(second.content, third.content)
                    &&ConstraintValues.equal(second.constraints, third.constraints);
        }
        return !((second==null)^(third==null));
    }

    /**
     * Writes a floor DXF and a walls DXF into a per-room folder under file. Rooms whose contour
     * has fewer than 3 points are skipped.
     */
    public void exportRooms(FlatProject floorPlan, File file) {
        Set names = new LinkedHashSet();
        ArrayList floors = floorPlan.getRooms();
        ArrayList filtered = new ArrayList();
        for (Object obj : floors) {
            Event event = (Event) obj;
            ContourItem c = event.shape.get();
            MeasuredContour path = c != null ? c.getMeasuredContour() : null;
            List<Vector2> points = path != null ? path.contour : null;
            if ((points != null ? points.size() : 0) >= 3) {
                filtered.add(obj);
            }
        }
        int size = filtered.size();
        int i = 0;
        while (i < size) {
            Object item = filtered.get(i);
            i++;
            Event event2 = (Event) item;
            event2.getClass();
            String roomId = event2.id;
            if (roomId == null) {
                roomId = "";
            }
            String roomName = event2.name;
            // The suffix comes from the sanitized id through limit(8, ...), falling back to "id"
            // when blank. A room without a name becomes "room_" plus the suffix.
            String idSuffix = StringExtensions.limit(8, FileSafety.sanitize(roomId));
            if (StringExtensions.isBlank(idSuffix)) {
                idSuffix = null;
            }
            if (idSuffix == null) {
                idSuffix = "id";
            }
            String str = roomName != null ? roomName : "";
            String fileName = StringExtensions.trim(str).toString();
            if (StringExtensions.isBlank(fileName)) {
                fileName = "room_" + idSuffix;
            } else {
                fileName = FileSafety.sanitize(fileName);
            }

            String baseName = fileName;
            // On a name clash the id suffix is appended, and if that is also taken, _2, _3 and so
            // on. For example, three rooms named Kitchen with id abc give Kitchen, Kitchen_abc and
            // Kitchen_abc_2. Every name tried is kept in the set.
            if (!names.add(baseName)) {
                String suffix = StringExtensions.limit(8, FileSafety.sanitize(roomId));
                if (StringExtensions.isBlank(suffix)) {
                    suffix = null;
                }
                if (suffix == null) {
                    suffix = "id";
                }
                baseName = TextJoiner.join(baseName, "_", suffix);
                if (!names.add(baseName)) {
                    int attempt = 2;
                    while (true) {
                        String candidate = new StringBuilder(baseName).append("_").append(attempt).toString();
                        if (names.add(candidate)) {
                            baseName = candidate;
                            break;
                        }
                        attempt++;
                    }
                }
            }
            File directory = new File(file, baseName);
            FileSafety.ensureDir(directory);
            File floorFile = new File(directory, baseName.concat("_floor.dxf"));
            Event floorRoom = new Event(event2);
            String absolutePath = floorFile.getAbsolutePath();
            String label = DimensionLinePainter.labelFirst;
            DxfDocument builder=new DxfDocument((byte)3);
            DxfCanvas canvas=(DxfCanvas)builder.canvas;
            ContourItem contourItem=floorRoom.shape.get();
            // The contour is prepared before fitScale fits the room into 2000 by 2000; the DXF
            // scale is the inverse of that fit.
            contourItem.prepare();
            float fitScale=contourItem.fitScale(2000.0f,2000.0f,6.0f, null, null, null);
            float scale=1.0f/fitScale;
            ((DxfSettings) builder.settings).scale = scale;
            float[] generalBoundingBox = floorRoom.shape.get().generalBoundingBox;
            float width = Math.abs(generalBoundingBox[2] - generalBoundingBox[0]) *(3.0f/2.0f);
            float[] generalBoundingBox1 = floorRoom.shape.get().generalBoundingBox;
            MeasuredContour.drawRoom(
                    canvas,
                    floorRoom,
                    null,
                    true,
                    scale,
                    width,
                    Math.abs(generalBoundingBox1[2] - generalBoundingBox1[0]) * -0.5f
            );
            FileWriter2.write(absolutePath, builder.render());
            checkDxf(floorFile);

            File file4 = new File(directory, baseName.concat("_walls.dxf"));
            // The walls view is drawn with the room at 1.0, then the overlay inside save and
            // restore, then labels. Its DXF scale is read from renderer.viewScale after setup.
            Event wallRoom = UiHelpers3.wallsOf(event2);
            String absolutePath2 = file4.getAbsolutePath();
            DxfDocument wallBuilder=new DxfDocument((byte)3);
            DxfCanvas wallCanvas=(DxfCanvas)wallBuilder.canvas;
            ContourItem wallContour=wallRoom.shape.get();
            wallContour.reset();
            FlatPlanRenderer renderer=new FlatPlanRenderer();
            renderer.setup(wallContour, 2000, 2000);
            renderer.drawRoom(wallCanvas, wallRoom, 1.0f);
            wallCanvas.save();
            renderer.drawOverlay(null, wallCanvas, false);
            wallCanvas.restore();
            renderer.drawLabels(wallCanvas);
            float wallScale =1.0f/ renderer.viewScale;
            ((DxfSettings) wallBuilder.settings).scale = wallScale;
            FileWriter2.write(absolutePath2, wallBuilder.render());
            checkDxf(file4);
        }
    }

    @Override
    public Object parseCode(byte[] bufferBytes) {
        int units = 0;
        // A single ASCII '0' is answered as OK without a lookup.
        if (bufferBytes.length == 1 && bufferBytes[0] == 48) {
            return RpcStatus.OK;
        }
        int length=bufferBytes.length;
        int tens=0;
        int digitIndex;
        // Only one or two ASCII digits are accepted. For example, "14" gives tens 10 plus units 4,
        // which is index 14 into BY_CODE. Non-digits, other lengths and indexes past the list
        // become UNKNOWN with the raw text.
        switch(length){
            case 1:
                digitIndex=0;
                break;
            case 2:
                byte b=bufferBytes[0];
                if(48>b||b>57){
                    return RpcStatus.UNKNOWN.withDescription("Unknown code ".concat(new java.lang.String(bufferBytes, TextCharsets.ASCII)));
                }
                tens=(b-48)*10;
                digitIndex=1;
                break;
            default:
                return RpcStatus.UNKNOWN.withDescription("Unknown code ".concat(new java.lang.String(bufferBytes, TextCharsets.ASCII)));
        }
        byte b2=bufferBytes[digitIndex];
        if(48<=b2&&b2<=57){
            units=b2-48;
            List current =RpcStatus.BY_CODE;
            if (tens + units < current.size()) {
                return current.get(tens + units);
            }
        }
        return RpcStatus.UNKNOWN.withDescription("Unknown code ".concat(new java.lang.String(bufferBytes, TextCharsets.ASCII)));
    }

    @Override
    public void shutdownExecutor(Object obj){
        // Both types call shutdown, which lets already queued tasks finish but refuses new ones.
        switch(this.type){
            case 11:
                ((ExecutorService)(Executor)obj).shutdown();
                return;
            default:
                ((ExecutorService)(Executor)obj).shutdown();
                return;
        }
    }

    @Override
    public String toString() {
        // Type 11 reports its fixed executor name; other types use the default Object string.
        switch(this.type){
            case 11:
                return "grpc-default-executor";
            default:
                return super.toString();
        }
    }

    // Lets a checked throwable pass without being declared.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }

}
