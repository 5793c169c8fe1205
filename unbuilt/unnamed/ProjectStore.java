/*
 * Finds project folders under up to two storage roots and scans them into a list of recent
 * projects and a list of project folders. During the scan it moves each project to its new-path
 * location. The same class also builds media codec adapters, assembles an app component and runs a
 * one-time initializer. getProjectDirectories supplies the roots to hasProjects,
 * isInProjectDirectory and loadProjects. The only state those methods share is the static base
 * directory that loadProjects sets. initialize branches on the kind byte given at construction:
 * kind 2 sets up a shared flag store once under its lock, and every other kind activates app-wide
 * monitors once.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.ads.internal.client.zzba;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method reads the context, and only initialize reads kind, so one instance can serve as a
 * project store, codec factory, provider or initializer.
 */
public final class ProjectStore implements CodecAdapterFactory, Initializer, ValueProvider {
    public final Context context;
    /**
     * Selects the initialize branch: 2 runs the flag store setup, and any other value runs the
     * one-time app activation.
     */
    public final byte kind;

    public ProjectStore(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Converts bytes to binary megabytes by dividing by 1024 squared, then formats the result with
     * exactly precision fraction digits in the default locale. For example, 1572864 bytes with
     * precision 1 gives 1.5, or 1,5 in a locale with a decimal comma, before the unit is attached.
     */
    public String formatMegabytes(int precision, long bytes) {
        double sizeInMB = bytes / Math.pow(1024, 2);

        // Format for locale-specific number
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        // Setting the minimum and maximum to the same value pads and rounds alike, so 1048576
        // bytes with precision 2 shows 1.00 rather than 1.
        formatter.setMinimumFractionDigits(precision);
        formatter.setMaximumFractionDigits(precision);
        return LogFormatter.join(formatter.format(sizeInMB), " ", "MB");
    }

    /**
     * Builds the candidate project roots: the documents-folder root first, then either the
     * shared-storage root or the app's external files root. The external files root is used only
     * when the shared-storage path is blank or cannot be read. Each root ends with the same
     * projects subpath and a slash, so callers can append a child name directly. The list is empty
     * when every candidate is null.
     */
    public List getProjectDirectories() {
        String fileDir = null;
        Object externalDir;

        // Documents path
        File documentsDir =
                this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getExternalFilesDir returns null when external storage is not available, and the
        // documents root is then dropped.
        fileDir = documentsDir != null ? documentsDir.getAbsolutePath() : null;

        String documentsProjectsPath = fileDir != null
                ? fileDir + "/ARPlan 3D/Projects/"
                : null;

        // Shared external storage path
        try {
            String storagePath =
                    Environment.getExternalStorageDirectory().getAbsolutePath();
            // A blank path counts as unavailable, so the fallback below is taken.
            String temp = StringUtils.isBlank(storagePath) ? null : storagePath;
            if (temp != null) {
                externalDir = temp + "/ARPlan 3D/Projects/";
            } else {
                externalDir = null;
            }
        } catch (Throwable t) {
            // Any throwable is kept as a Failure instead of propagating, and the next line turns
            // it into null so the same fallback applies.
            externalDir = new Failure(t);
        }
        Object obj = externalDir instanceof Failure ? null : externalDir;

        // If external unavailable, fallback to app-private storage
        String privateDir;
        // The private root is consulted only here, so the result never holds both the shared root
        // and the private root.
        if (obj == null) {
            File filesDir = this.context.getExternalFilesDir(null);
            String abs = filesDir != null ? filesDir.getAbsolutePath() : null;
            privateDir = (abs != null && !StringUtils.isBlank(abs))
                    ? abs + "/ARPlan 3D/Projects/"
                    : null;
        } else {
            privateDir = (String) obj;
        }
        // Combine both paths, dropping nulls and duplicates
        return ArrayUtil.toList(ArrayUtil.toMutableSet(ArrayHelper.filterNotNull(new String[]{
                documentsProjectsPath,
                privateDir
        })));
    }

    /**
     * Returns true as soon as one existing root contains any entry, file or folder. listFiles
     * returns null on an I/O error, and that root then counts as empty.
     */
    public boolean hasProjects() {
        List<String> projectDirs = getProjectDirectories();
        if (projectDirs.isEmpty()) {
            return false;
        }

        for (String dirPath : projectDirs) {
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares canonical paths, so symbolic links and dot segments in both the file and the roots
     * are resolved before the prefix check.
     */
    public boolean isInProjectDirectory(File file) {
        String filePath;
        try {
            filePath = file.getCanonicalPath();
        } catch (Throwable t) {
            filePath = null;
        }
        // A file whose canonical path cannot be computed is treated as outside every root.
        if(filePath == null) return false;

        List<String> projectDirs = this.getProjectDirectories();
        // Canonical forms drop the trailing slash that the roots carry, which is why the separator
        // is appended again in the check below.
        List<String> canonicalDirPaths = new ArrayList<>();

        for (String project : projectDirs) {
            String dirPath;
            try {
                dirPath = new File(project).getCanonicalPath();
            } catch (Throwable t) {
                dirPath = null;
            }
            if (dirPath != null) {
                canonicalDirPaths.add(dirPath);
            }
        }

        // Check if filePath is in or inside any of the canonical directories
        if (!canonicalDirPaths.isEmpty()) {
            for (String dirPath : canonicalDirPaths) {
                // Appending the separator keeps sibling names from matching. With root
                // /s/Projects, /s/Projects/a matches and /s/Projects2/a does not, while the root
                // itself matches through equals.
                if (filePath.equals(dirPath) || StringPrefixes.startsWith(filePath, dirPath + File.separator, false)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Scans each project root in order and returns the first one that yields any recent projects
     * or folders, as a holder with the recent list first and the folder list second. It returns
     * null when no root yields anything. Along the way it renames folders to their prefixed names,
     * creates missing Doc folders and copies projects from old paths to new ones, so a call
     * changes files on disk.
     */
    public MultiHolder loadProjects() {
        // The shared base directory is checked and set under this instance's lock, so two calls on
        // the same store do not both pick it. It prefers the documents folder and falls back to
        // internal files when that folder is missing or its path is blank.
        synchronized (this){
            String currentPath = ProjectPaths.baseDir;
            if (currentPath == null || StringUtils.isBlank(currentPath)) {
                String baseDir = null;
                File dir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                if (dir != null) {
                    String path = dir.getAbsolutePath();
                    if (path != null && !StringUtils.isBlank(path)) {
                        baseDir = path;
                    } else {
                        baseDir = this.context.getFilesDir().getAbsolutePath();
                    }
                } else {
                    // Fallback to internal files dir
                    baseDir = this.context.getFilesDir().getAbsolutePath();
                }
                // Later calls skip this block while the value stays non-blank.
                ProjectPaths.baseDir = baseDir;
            }
        }

        for (String folderPath : (List<String>) this.getProjectDirectories()) {
            // Proje klasörünün içindeki Recent klasörünü al
            String recentFolderPath = HashHelper.concat(folderPath, "Recent/");
            // Only subdirectories are taken. The entry named Recent holds recent projects, and
            // every other entry is treated as a project folder.
            File[] itemFiles = FileUtils.listDirectories(folderPath);
            MultiHolder result = null;
            if (itemFiles != null && itemFiles.length > 0) {
                String TAG = ProjectLoader.TAG;
                // Stays an empty list when the root has no Recent entry. It becomes null only when
                // Recent exists but has no subfolders.
                List<ProjectFolder> recentItems = new ArrayList<>();
                List<FolderItem> activeItems = new ArrayList<>();
                int length = itemFiles.length;
                for (int i = 0; i < length; i++) {
                    String name = itemFiles[i].getName();
                    // An exact, case-sensitive match on the name Recent.
                    if (name.contentEquals("Recent")) {
                        File[] folders = FileUtils.listDirectories(recentFolderPath);
                        recentItems = new ArrayList<>();
                        if (folders != null && folders.length > 0) {
                            for (int j = 0; j < folders.length; j++) {
                                String recentFolderName = folders[j].getName();
                                String str3 = folders[j].getName();
                                StringBuilder sb2 = new StringBuilder(recentFolderPath);
                                sb2.append(str3);
                                sb2.append("/");
                                String recentFolderPath2 = sb2.toString();

                                // Folders without a "Doc " entry are repaired before loading
                                File[] recentFiles = FileUtils.listDirectories(recentFolderPath2);
                                boolean shouldAddToActiveItems = false;
                                if (recentFiles != null) {
                                    for (File file : recentFiles) {
                                        if (file.getName().contains("Doc ")) {
                                            shouldAddToActiveItems = true;
                                            break;
                                        }
                                    }
                                }
                                if(!shouldAddToActiveItems){
                                    DocFolderFixer.ensureDocFolder(recentFolderPath2, recentFolderName);
                                }
                                // If the folder is renamed to carry the Doc prefix, the path is
                                // rebuilt from the returned name. A null result keeps the current
                                // path.
                                String renamedPrefix = ProjectLoader.renameFileWithPrefix(folders[j], "Doc ");
                                if (renamedPrefix != null) {
                                    recentFolderPath2 = MessageFormat.concat(recentFolderPath, renamedPrefix, "/");
                                }
                                // Each project is looked up first at its new location. An object
                                // returned from there but not marked valid is dropped without
                                // trying the old path.
                                String newRecentPath = ProjectPaths.toNewPath(recentFolderPath2);
                                ProjectFolder projectModel = ProjectLoader.loadProjectItem(2, newRecentPath);
                                if (projectModel != null) {
                                    if (projectModel.valid) {
                                        Log.d(TAG, "Success reading from new path: " + newRecentPath);
                                        recentItems.add(projectModel);
                                    }
                                } else {
                                    // The old path is read only when nothing loads from the new
                                    // path. It is copied only if the old project is valid and
                                    // nothing exists at the new path yet.
                                    ProjectFolder oldRecentModel = ProjectLoader.loadProjectItem(2, recentFolderPath2);
                                    if (oldRecentModel != null && oldRecentModel.valid && !new File(newRecentPath).exists()) {
                                        Log.d(TAG, "Copy starting:\nold path: " + recentFolderPath2 + ",\nnew path: " + newRecentPath);
                                        if (FileUtils.copyFileToPath(new File(recentFolderPath2), newRecentPath)) {
                                            Log.d(TAG, "Copy success! Path: " + newRecentPath);
                                            ProjectFolder reloadedOldProjectModel = ProjectLoader.loadProjectItem(2, newRecentPath);
                                            if (reloadedOldProjectModel != null && reloadedOldProjectModel.valid) {
                                                recentItems.add(reloadedOldProjectModel);
                                            }
                                        } else {
                                            // On copy failure the project read from the old path
                                            // is still listed, so it stays visible.
                                            recentItems.add(oldRecentModel);
                                            Log.e(TAG, "Copy failure! Path: " + newRecentPath);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Recent exists but has no subfolders, so the recent list is null; the
                            // emptiness check at the end of the loop accepts null.
                            recentItems = null;
                        }
                    } else {
                        // Any other entry is a folder of projects. It may be renamed to carry the
                        // Folder prefix, and its path is rebuilt from the new name when that
                        // happens.
                        String renamedFolderPrefix = ProjectLoader.renameFileWithPrefix(itemFiles[i], "Folder ");
                        StringBuilder pathBuilder = HashHelper.builderOf(folderPath);
                        String folderName2 = renamedFolderPrefix != null ? renamedFolderPrefix : itemFiles[i].getName();
                        String path2 = MessageFormat.appendAndBuild(pathBuilder, folderName2, "/");
                        FolderItem processItem = new FolderItem();
                        processItem.path = path2;
                        File file2 = new File(processItem.path);
                        // A folder whose path does not exist keeps only its path and skips
                        // everything up to the final keep-or-drop check.
                        if (file2.exists()) {
                            String newProjectsPath = ProjectPaths.toNewPath(processItem.path);

                            File newFile = new File(newProjectsPath);
                            if (newFile.exists()) {
                                // The new location counts as already migrated only when its mapped
                                // listing contains both name.txt and creation_date.txt. Otherwise
                                // migrateTo is called, as it also is when the location is missing
                                // or cannot be listed.
                                File[] filesArray = newFile.listFiles(new FileTypeFilter((byte) 0));
                                if (filesArray != null) {
                                    List filesList = Arrays.stream(filesArray).map(new MapperFunction((byte) 3))
                                            .collect(Collectors.toList());
                                    if (filesList.contains("name.txt") && filesList.contains("creation_date.txt")) {
                                        processItem.newPath = newProjectsPath;
                                    } else {
                                        processItem.migrateTo(newProjectsPath);
                                    }
                                } else {
                                    processItem.migrateTo(newProjectsPath);
                                }
                            } else {
                                processItem.migrateTo(newProjectsPath);
                            }

                            String name3 = file2.getName();
                            // The name and modified date are read from the old path, because path
                            // is switched to the new location only at the end of this block.
                            processItem.name = FileWriter2.readText(processItem.path + "name.txt", false);
                            try {
                                // A failure while computing the recursive last-modified time is
                                // printed and leaves modified unchanged.
                                long lastMod = FileUtils.lastModifiedRecursive(new File(processItem.path));
                                processItem.modified = new Date(lastMod);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            processItem.displayName = FolderNames.displayName(name3, processItem.path, processItem.modified, "Folder ");
                            ArrayList folderItems = new ArrayList();
                            // Each subfolder of the folder is a project and goes through the same
                            // repair, rename, new-path load and conditional copy steps as a recent
                            // project.
                            File[] projectFiles = FileUtils.listDirectories(processItem.path);
                            if (projectFiles != null && projectFiles.length > 0) {
                                for (int j = 0; j < projectFiles.length; j++) {
                                    String name4 = projectFiles[j].getName();
                                    StringBuilder sb6 = new StringBuilder();
                                    sb6.append(processItem.path);
                                    sb6.append(name4);
                                    sb6.append("/");
                                    File[] projectDirs = FileUtils.listDirectories(sb6.toString());
                                    boolean shouldAddToCurrentItems = false;
                                    if (projectDirs != null) {
                                        for (File f2 : projectDirs) {
                                            if (f2.getName().contains("Doc ")) {
                                                shouldAddToCurrentItems = true;
                                                break;
                                            }
                                        }
                                    }
                                    String m = sb6.toString();
                                    if(!shouldAddToCurrentItems){
                                        DocFolderFixer.ensureDocFolder(m, name4);
                                    }
                                    String renamedProjectPrefix = ProjectLoader.renameFileWithPrefix(projectFiles[j], "Doc ");
                                    if (renamedProjectPrefix != null) {
                                        m = StringConcat.appendAll(new StringBuilder(), processItem.path, renamedProjectPrefix, "/");
                                    }
                                    String projectPath2 = ProjectPaths.toNewPath(m);
                                    ProjectFolder projectModel2 = ProjectLoader.loadProjectItem(2, projectPath2);
                                    if (projectModel2 != null) {// success
                                        if (projectModel2.valid) {
                                            Log.d(TAG, "Success reading from new path: " + projectPath2);
                                            folderItems.add(projectModel2);
                                        }
                                    } else {
                                        ProjectFolder oldProjectModelm = ProjectLoader.loadProjectItem(2, m);
                                        if (oldProjectModelm != null && oldProjectModelm.valid && !new File(projectPath2).exists()) {
                                            Log.d(TAG, "Copy starting:\nold path: " + m + ",\nnew path: " + projectPath2);
                                            if (FileUtils.copyFileToPath(new File(m), projectPath2)) {
                                                Log.d(TAG, "Copy success! Path: " + projectPath2);
                                                ProjectFolder reloadedOldProjectModel2 = ProjectLoader.loadProjectItem(2, projectPath2);
                                                if (reloadedOldProjectModel2 != null && reloadedOldProjectModel2.valid) {
                                                    folderItems.add(reloadedOldProjectModel2);
                                                }


                                            } else {
                                                Log.e(TAG, "Copy failure! Path: " + projectPath2);
                                            }
                                        }
                                    }
                                    
                                }
                            }
                            processItem.items = folderItems;
                            // empty is true for a folder with no loadable projects, for example
                            // one whose subfolders all failed to load.
                            processItem.empty = processItem.items.size() == 0;
                            if (!processItem.empty) {
                                List list2 = (List) processItem.items.stream().map(new MapperFunction((byte) 2)).collect(Collectors.toList());
                                list2.stream().anyMatch(new ElementTypeFilter((byte) 2));
                                list2.stream().allMatch(new ElementTypeFilter((byte) 3));
                            }
                            // From here on, path holds newPath, which was set above when the new
                            // location was complete and was otherwise left to migrateTo.
                            processItem.path = processItem.newPath;
                        }
                        // A folder is kept when it has projects or a non-empty name, so a named
                        // folder with no projects still appears.
                        if (!processItem.empty || processItem.name.length() != 0) {
                            activeItems.add(processItem);
                        }
                    }
                }
                // Built once per root, after every entry has been processed.
                result = new MultiHolder(recentItems, activeItems, (byte) 17);

            }
            // A root with neither recent projects nor folders is skipped and the next root is
            // scanned. The recent list may be null or empty at this point.
            if (result != null) {
                List inactiveItems = (List) result.first;
                if ((inactiveItems != null && !inactiveItems.isEmpty()) || !((ArrayList) result.second).isEmpty()) {
                    return result;
                }
            }
        }
        return null;
    }


    /**
     * Chooses the asynchronous adapter on SDK 31 and above, or on SDK 28 and above when the device
     * reports a particular TV screen system feature. Every other case creates, configures and
     * starts a codec directly and wraps it in the synchronous adapter. On failure the codec or
     * adapter is released before the exception is rethrown.
     */
    public CodecAdapter createCodecAdapter(CodecConfig config) throws IOException {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 31 || (this.context != null && sdkInt >= 28 && this.context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen"))) {
            // The track type only names the threads and the log line. For example, type 2 logs
            // video, and any value outside -2 to 5 falls to the last label.
            int trackType = MimeTypeUtil.trackTypeOf(((TrackFormat) config.format).mimeType);
            String trackName;
            switch (trackType) {
                case -2:
                    trackName = "none";
                    break;
                case -1:
                    trackName = "unknown";
                    break;
                case 0:
                    trackName = "default";
                    break;
                case 1:
                    trackName = "audio";
                    break;
                case 2:
                    trackName = "video";
                    break;
                case 3:
                    trackName = "text";
                    break;
                case 4:
                    trackName = "image";
                    break;
                case 5:
                    trackName = "metadata";
                    break;
                default:
                    trackName = "camera motion";
                    break;
            }
            LogUtil.info("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type ".concat(trackName));
            CodecDescriptor asyncInfo = (CodecDescriptor) config.codecInfo;
            String asyncName = asyncInfo.name;
            MediaCodec asyncCodec = null;
            AsyncCodecAdapter adapter = null;
            try {
                Trace.beginSection("createCodec:" + asyncName);
                asyncCodec = MediaCodec.createByCodecName(asyncName);
                // From SDK 36 buffers are queued directly on the codec and flag 4 is passed to
                // configure. Below that, a dedicated queueing HandlerThread is used and the base
                // flags are 0.
                BufferEnqueuer enqueuer;
                int flags;
                if (sdkInt >= 36) {
                    enqueuer = new DirectBufferEnqueuer(asyncCodec);
                    flags = 4;
                } else {
                    enqueuer = new ThreadedBufferEnqueuer(asyncCodec,
                            new HandlerThread(AsyncCodecAdapter.threadName(trackType, "ExoPlayer:MediaCodecQueueingThread:")),
                            new BlockingCondition());
                    flags = 0;
                }
                adapter = new AsyncCodecAdapter(asyncCodec,
                        new HandlerThread(AsyncCodecAdapter.threadName(trackType, "ExoPlayer:MediaCodecAsyncAdapter:")),
                        enqueuer, (ServiceClient) config.client);
                Trace.endSection();
                Surface asyncSurface = (Surface) config.surface;
                // 8 asks for a detached surface when no output surface is given
                int configFlags = asyncSurface == null && asyncInfo.detachedSurface && sdkInt >= 35 ? flags | 8 : flags;
                adapter.configure((MediaFormat) config.mediaFormat, asyncSurface, configFlags);
                return adapter;
            } catch (Exception e) {
                // Once the adapter exists it is released instead of the raw codec, because the
                // adapter was given the codec. Before that point only the codec needs releasing.
                if (adapter == null) {
                    if (asyncCodec != null) {
                        asyncCodec.release();
                    }
                } else {
                    adapter.release();
                }
                throw e;
            }
        }
        MediaCodec mediaCodec = null;
        try {
            CodecDescriptor codecInfo = (CodecDescriptor) config.codecInfo;
            String str = codecInfo.name;
            Trace.beginSection("createCodec:" + str);
            mediaCodec = MediaCodec.createByCodecName(str);
            Trace.endSection();
            Trace.beginSection("configureCodec");
            Surface surface = (Surface) config.surface;
            // Uses the same detached-surface rule as the asynchronous path but with no base flags,
            // so the value is either 8 or 0.
            int i = (surface == null && codecInfo.detachedSurface && Build.VERSION.SDK_INT >= 35) ? 8 : 0;
            // No crypto object is passed, and the codec is started here before it is wrapped.
            mediaCodec.configure((MediaFormat) config.mediaFormat, surface, null, i);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            return new SyncCodecAdapter(mediaCodec, (ServiceClient) config.client);
        } catch (IOException | RuntimeException e) {
            // Releasing before the rethrow keeps a codec created before the failure from staying
            // allocated.
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }

    /**
     * Assembles an AppComponent from a fresh builder. Each provider slot the builder left null is
     * filled with a default, so the constructor below receives all of them.
     */
    @Override
    public Object get() {
        ComponentBuilder builder = new ComponentBuilder((byte) 27, false);
        builder.context = this.context;
        if (builder.baseProvider == null) {
            builder.baseProvider = AppComponent.DEFAULT_PROVIDER;
        }
        if (builder.contextProvider == null) {
            Context builderContext = (Context) builder.context;
            // The context provider is a provider of the builder's context wrapped by
            // Providers.memoize.
            builder.contextProvider = Providers.memoize(new ContextProvider(builderContext));
        }
        if (builder.builderProvider == null) {
            builder.builderProvider = new BuilderProvider(builder, (byte) 22);
        }
        if (builder.handlersProvider == null) {
            Context builderContext = (Context) builder.context;
            ArrayList handlers = new ArrayList<>();
            ContextSource source = new ContextSource(builderContext, (byte) 1);
            ContextSourceHandler contextHandler = new ContextSourceHandler(source);
            new ConcurrentHashMap<>();
            // Handlers are added in order: the context-backed handler first, then the fallback
            // handler.
            Collections.addAll(handlers, new SourceHandler[]{contextHandler, new FallbackSourceHandler()});
            builder.handlersProvider = Providers.memoize(new SourceHandlerList(handlers, (byte) 24));
        }
        if (builder.builderSupplier == null) {
            builder.builderSupplier = new BuilderSupplier(builder, (byte) 22);
        }
        return new AppComponent((Context) builder.context, (ValueProvider) builder.baseProvider,
                (ValueProvider) builder.contextProvider, (BuilderProvider) builder.builderProvider,
                (ValueProvider) builder.handlersProvider, (BuilderSupplier) builder.builderSupplier);
    }

    /**
     * Runs one of two setups chosen by kind. The kind 2 branch returns null whenever it returns,
     * and the other branch returns TRUE once activation has happened.
     */
    @Override
    public Object initialize() {
        switch (this.kind) {
            case 2: {
                // Reading the registry makes sure its static flag state is set up
                FlagGroup registeredFlags = FlagRegistry.FLAGS;
                // The unlocked check lets callers skip the lock once initialized is set. The
                // second check under the lock keeps a thread that was waiting from repeating a
                // finished setup.
                FlagStore flagStore = zzba.zzc();
                Context flagContext = this.context;
                if (!flagStore.initialized) {
                    synchronized (flagStore.lock) {
                        if (!flagStore.initialized) {
                            if (!flagStore.initializing) {
                                flagStore.initializing = true;
                            }
                            // isGmsCore is true only when this app's own package name is the Play
                            // services package. When it is true, the write-limit checks and the
                            // extra init below are skipped.
                            flagStore.isGmsCore = TextUtils.equals(flagContext.getPackageName(), "com.google.android.gms");
                            // The application context is stored when one is available, so the
                            // store does not keep a shorter-lived context.
                            if (flagContext.getApplicationContext() != null) {
                                flagContext = flagContext.getApplicationContext();
                            }
                            flagStore.context = flagContext;
                            try {
                                // Flag 128 is PackageManager.GET_META_DATA, which asks for the
                                // manifest meta-data bundle.
                                flagStore.metaData = PackageInfoHelper.from(flagContext)
                                        .getApplicationInfo(128, flagStore.context.getPackageName()).metaData;
                            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                                // Missing meta-data is ignored
                            }
                            try {
                                Context remoteContext = flagStore.context;
                                if (remoteContext != null) {
                                    Context packageContext;
                                    try {
                                        // Prefers the Play services package context for the shared
                                        // preferences. If that package is missing, it falls back
                                        // to this app's application context, and keeps the
                                        // original context when that is null too.
                                        packageContext = remoteContext.createPackageContext("com.google.android.gms", 0);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        packageContext = null;
                                    }
                                    if (packageContext == null) {
                                        packageContext = remoteContext.getApplicationContext();
                                        if (packageContext != null) {
                                            remoteContext = packageContext;
                                        }
                                    } else {
                                        remoteContext = packageContext;
                                    }
                                }
                                SharedPreferences remotePrefs;
                                if (remoteContext != null) {
                                    zzba.zza();
                                    remotePrefs = FlagPreferences.open(remoteContext);
                                } else {
                                    remotePrefs = null;
                                }
                                // Opened preferences become the current flag source before the
                                // write-limit checks, so the source stays in place even when those
                                // checks return early.
                                if (remotePrefs != null) {
                                    FlagSources.CURRENT.set(new PreferenceFlagSource(flagStore, remotePrefs));
                                }
                                // Each limit applies only when it is positive. For example, with a
                                // limit of 3 and a stored count of 3, setup is marked skipped and
                                // finished, and the finally block still clears initializing and
                                // opens the condition.
                                if (!flagStore.isGmsCore) {
                                    FlagValue crashLimit = WriteLimits.CRASH_WITHOUT_WRITE_LIMIT;
                                    if ((Long) crashLimit.value() > 0L && CounterPrefs.readCount(flagStore.context,
                                            "crash_without_write") >= (Long) crashLimit.value()) {
                                        flagStore.writeSkipped = true;
                                        flagStore.initialized = true;
                                        return null;
                                    }
                                }
                                if (!flagStore.isGmsCore) {
                                    FlagValue initLimit = WriteLimits.INIT_WITHOUT_WRITE_LIMIT;
                                    if ((Long) initLimit.value() > 0L && CounterPrefs.readCount(flagStore.context,
                                            "init_without_write") >= (Long) initLimit.value()) {
                                        flagStore.writeSkipped = true;
                                        flagStore.initialized = true;
                                        return null;
                                    }
                                }
                                // Local flags are used when forced or enabled in the app settings
                                Context localContext = flagStore.context;
                                boolean useLocalFlags = (Boolean) FlagSwitches.LOCAL_FLAGS.value();
                                if (!useLocalFlags && (Boolean) FlagSwitches.LOCAL_FLAGS_FROM_SETTINGS.value()) {
                                    SharedPreferences settings = localContext.getSharedPreferences("admob", 0);
                                    if (settings != null) {
                                        StrictMode.ThreadPolicy settingsPolicy = StrictMode.getThreadPolicy();
                                        String settingsJson;
                                        try {
                                            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(settingsPolicy)
                                                    .permitDiskReads().permitDiskWrites().build());
                                            // StrictMode is loosened only around the preference
                                            // read, and the saved policy is restored in finally
                                            // even if the read throws.
                                            settingsJson = settings.getString("app_settings_json", "{}");
                                        } finally {
                                            StrictMode.setThreadPolicy(settingsPolicy);
                                        }
                                        try {
                                            // A missing key gives false through optBoolean, and
                                            // unparsable JSON also gives false.
                                            useLocalFlags = new JSONObject(settingsJson).optBoolean("local_flags_enabled");
                                        } catch (JSONException e) {
                                            useLocalFlags = false;
                                        }
                                    }
                                }
                                // With local flags, the app's own context replaces the remote one,
                                // so the flag preferences are read from this app's storage.
                                if (useLocalFlags) {
                                    remoteContext = flagStore.context;
                                }
                                // Returning here leaves initialized false, so a later call runs
                                // the setup again.
                                if (remoteContext == null) {
                                    return null;
                                }
                                zzba.zza();
                                flagStore.prefs = FlagPreferences.open(remoteContext);
                                if (!flagStore.isGmsCore && (Boolean) FlagSwitches.EXTRA_INIT.value()) {
                                    zzba.zzd().init(flagStore.context);
                                }
                                // The store itself is registered as the change listener unless the
                                // skip switch is on.
                                if (!(Boolean) FlagSwitches.SKIP_PREF_LISTENER.value()) {
                                    SharedPreferences listenedPrefs = flagStore.prefs;
                                    if (listenedPrefs != null) {
                                        listenedPrefs.registerOnSharedPreferenceChangeListener(flagStore);
                                    }
                                }
                                SharedPreferences prefs = flagStore.prefs;
                                if (prefs != null) {
                                    StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
                                    String flagJson;
                                    try {
                                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy)
                                                .permitDiskReads().permitDiskWrites().build());
                                        // Defaults to an empty object when nothing is stored.
                                        // Invalid JSON leaves flagConfig as it was.
                                        flagJson = prefs.getString("flag_configuration", "{}");
                                    } finally {
                                        StrictMode.setThreadPolicy(threadPolicy);
                                    }
                                    try {
                                        flagStore.flagConfig = new JSONObject(flagJson);
                                    } catch (JSONException e) {
                                        // Invalid stored configuration is ignored
                                    }
                                }
                                // initialized is set only after every step above has completed. An
                                // exception skips this line but still runs the finally block.
                                flagStore.initialized = true;
                            } finally {
                                flagStore.initializing = false;
                                // Opening the condition in finally releases any thread waiting on
                                // it, whether setup finished, returned early or threw.
                                flagStore.initCondition.open();
                            }
                        }
                    }
                }
                return null;
            }
            default:
                // Activation is process-wide state: once activated is true, every later call
                // returns TRUE at once.
                ActivationState state = ContextUtils.ACTIVATION;
                if (state.activated) {
                    return Boolean.TRUE;
                }
                Context applicationContext = this.context.getApplicationContext();
                if (applicationContext != null) {
                    if (!state.activated) {
                        // The flag is set before the registrations, so a nested call made during
                        // them returns TRUE instead of registering again.
                        state.activated = true;
                        MonitorRegistry registry = MonitorRegistry.getInstance();
                        // new Handler() binds to the calling thread's Looper and throws if that
                        // thread has none, so this branch must run on a thread with a Looper.
                        Handler handler = new Handler();
                        registry.observer = new SettingsObserver(handler, applicationContext, registry);
                        LifecycleTracker lifecycleTracker = LifecycleTracker.INSTANCE;
                        if (applicationContext instanceof Application) {
                            ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleTracker);
                        }
                        // The UI mode manager, screen density and window manager are cached in
                        // static holders for later readers.
                        UiModeHolder.uiModeManager = (UiModeManager) applicationContext.getSystemService("uimode");
                        DisplayInfo.density = applicationContext.getResources().getDisplayMetrics().density;
                        DisplayInfo.windowManager = (WindowManager) applicationContext.getSystemService("window");
                        // Registers one receiver for HDMI audio plug broadcasts on the application
                        // context.
                        applicationContext.registerReceiver(new EventReceiver((byte) 2), new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
                        AppContextHolder.INSTANCE.context = applicationContext.getApplicationContext();
                        ForegroundTracker tracker = ForegroundTracker.INSTANCE;
                        // The foreground tracker is started only once. Its state is seeded from
                        // this process's importance, where 100 is IMPORTANCE_FOREGROUND, so
                        // foreground starts true only when the process is in the foreground at
                        // this moment.
                        if (!tracker.started) {
                            ForegroundCallbacks callbacks = (ForegroundCallbacks) tracker.callbacks;
                            if (applicationContext instanceof Application) {
                                ((Application) applicationContext).registerActivityLifecycleCallbacks(callbacks);
                            }
                            callbacks.tracker = tracker;
                            callbacks.registered = true;
                            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                            ActivityManager.getMyMemoryState(runningAppProcessInfo);
                            callbacks.foreground = runningAppProcessInfo.importance == 100;
                            tracker.foreground = callbacks.foreground;
                            tracker.started = true;
                        }
                        // Only a weak reference to the application context is kept here.
                        ContextRef.INSTANCE.reference = new WeakReference(applicationContext);
                        IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
                        intentFilter.addAction("android.intent.action.SCREEN_ON");
                        // Screen-on and screen-off broadcasts go to a second receiver.
                        applicationContext.registerReceiver(new EventReceiver((byte) 1), intentFilter);
                    }
                    return Boolean.valueOf(state.activated);
                }
                // Reached only when getApplicationContext returns null.
                AssertionsKt.fail("Application Context cannot be null");
                return null;
        }
    }
}
