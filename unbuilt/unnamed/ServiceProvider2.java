/*
 * Function0 whose single invoke returns a different value for each kind: serializer and route
 * descriptor objects, empty holders and states, a disk cache configuration, runtime constants, or
 * the current time. Most branches build a new object on each call, while kinds 10 and 11 return
 * null and kinds 12 and 15 return shared instances.
 */
package unnamed;

import android.os.StatFs;

import androidx.work.impl.WorkDatabase_Impl;

import com.alreno.arplan.domain.logging.PaywallInvocationSource;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ServiceProvider2 implements Function0 {
    // Selects which value invoke() produces.
    public final byte kind;

    /**
     * The database argument is ignored and kind is fixed to 18.
     */
    public ServiceProvider2(WorkDatabase_Impl workDatabase_Impl) {
        this.kind = 18;
    }

    public ServiceProvider2(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Iterator serviceCandidates;
                try {
                    // The array of candidates is empty, so this branch yields an empty list; any
                    // failure while building the iterator is rethrown as a
                    // ServiceConfigurationError.
                    serviceCandidates = Arrays.asList(new LoadableService[0]).iterator();
                } catch (Throwable th) {
                    throw new ServiceConfigurationError(th.getMessage(), th);
                }
                // constrainOnce makes the sequence one-shot before toList drains it.
                return CallExtensionsKt.toList(SequenceUtils.constrainOnce(SequenceUtils.asSequence(serviceCandidates)));
            case 1:
                return new KeyValueSerializer(StringSerializer.INSTANCE, ElementSerializer.INSTANCE, (byte) 1);
            case 2:
                return new EnumDescriptor("com.alreno.arplan.presentation.navigation.SettingsScreenRoute", SettingsScreenRoute.INSTANCE, new Annotation[0]);
            case 3:
                return new StateHolder();
            case 4:
                return new CollectionSerializer(StringSerializer.INSTANCE, (byte) 0);
            case 5:
                return new EnumDescriptor("com.alreno.arplan.presentation.navigation.SignUpScreenRoute", SignUpScreenRoute.INSTANCE, new Annotation[0]);
            case 6:
                return new EnumDescriptor("com.alreno.arplan.presentation.navigation.SignUpWithEmailScreenRoute", SignUpWithEmailScreenRoute.INSTANCE, new Annotation[0]);
            case 7:
                PaywallInvocationSource[] values = PaywallInvocationSource.values();
                return new EnumDescriptor("com.alreno.arplan.domain.logging.PaywallInvocationSource", values);
            case 8:
                return new EnumDescriptor("com.alreno.arplan.presentation.navigation.SplashRoute", SplashRoute.INSTANCE, new Annotation[0]);
            case 9:
                return new FloatHolder(0.0f);
            case 10:
            case 11:
                // Both kinds 10 and 11 produce null.
                return null;
            case 12:
                return EmptyState.INSTANCE;
            case 13:
                return new PackedValue(0L);
            case 14:
                return new PackedValue(0L);
            case 15:
                return EmptyContext.INSTANCE;
            case 16:
                return new Registry();
            case 17:
                // The cache size defaults to 10485760 bytes (10 MiB) and is kept if inspecting the
                // directory throws.
                FileStorage fileStorage = FileSystemDefaults.fileSystem;
                FilePath cachePath = FileSystemDefaults.cacheDirectory.resolve("coil3_disk_cache");
                long maxSize = 10485760;
                try {
                    File file = cachePath.toFile();
                    // The directory is created first so that StatFs has an existing path to
                    // examine.
                    file.mkdir();
                    String absolutePath = file.getAbsolutePath();
                    StatFs statFs = new StatFs(absolutePath);
                    long blockCountLong = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                    // The size is 2% of the volume's total bytes, clamped to the range 10 MiB to
                    // 250 MiB. For a 64 GiB volume, 2% is about 1.37 GB, which is cut to
                    // 262144000; for a 256 MiB volume, 2% is 5368709, which is raised to 10485760.
                    maxSize = ClampUtilsKt.coerceIn((long) (blockCountLong * 0.02d), 10485760L, 262144000L);
                } catch (Exception e) {
                    // keep the default size when the cache directory cannot be inspected
                }
                return new DiskCacheConfig(maxSize, fileStorage, cachePath);
            case 18:
                return new RuntimeConstants((byte) 0);

            default:
                // Kind values above 18, and negative ones, return the current time in milliseconds
                // as a boxed Long.
                return System.currentTimeMillis();
        }

    }
}
