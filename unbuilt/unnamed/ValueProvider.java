/*
 * Zero-argument function whose result is chosen by the byte tag fixed at construction, letting one
 * class stand in for many default-value and factory lambdas: random ids, shared singletons,
 * navigation route descriptors, serializers, a light color scheme and a main-thread Handler. The
 * tag is read again on every invoke, so cases that construct objects hand out a fresh one per
 * call, while others return shared instances. Tags outside 0 to 28 fall through to the default
 * route descriptor.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.alreno.arplan.domain.model.DoorType;
import com.alreno.arplan.presentation.navigation.DoorSelectionResultTarget;

import java.lang.annotation.Annotation;
import java.util.UUID;

public final class ValueProvider implements ZeroArgFunction
{
    /**
     * Selects the switch case in invoke; it is final, so one instance always produces the same
     * kind of value.
     */
    public final byte type;

    public ValueProvider( byte type )
    {
        this.type = type;
    }

    @Override
    public final Object invoke()
    {
        switch (this.type)
        {
            case 0:
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to
                // 2147483647: never below 65536 and never past Integer.MAX_VALUE.
                return Integer.valueOf( RandomHolder.DEFAULT.nextInt( 2147418112 ) + 65536 );
            case 1:
                // Text form of a random UUID; case 9 returns the UUID object itself.
                return UUID.randomUUID().toString();
            case 2:
            {
                LocalDefinition definition = DefaultLocals.DEFINITION;
                return DefaultPairHolder.VALUE;
            }
            case 3:
            {
                LocalDefinition definition = DefaultLocals.DEFINITION;
                return DefaultDensityHolder.VALUE;
            }
            case 4:
                // Cases 4, 5 and 6 return shared singletons; 6, 14, 17 and 26 all return the same
                // UnitValue.INSTANCE.
                return InitialStateHolder.INSTANCE;
            case 5:
                return DefaultContentHolder.INSTANCE;
            case 6:
                return UnitValue.INSTANCE;
            case 7:
                // Descriptor for a singleton route object, keyed by its qualified name with no
                // annotations; case 15 and the default build the same kind for other routes.
                return new EnumDescriptor( "com.alreno.arplan.presentation.navigation.AutoScanArMeasureRoute", AutoScanArMeasureRoute.INSTANCE, new Annotation[0] );
            case 8:
                // A new ColorState around the same fixed color is built on each call.
                return new ColorState( ColorValue.colorOf( 1308617531 ) );
            case 9:
                return UUID.randomUUID();
            case 10:
                // Null is a valid result here, as in case 18.
                return null;
            case 11:
                // Camera aimed at latitude 0, longitude 0 with zoom, tilt and bearing all 0.
                return new CameraStateHolder( new CameraPosition( new LatLng( 0.0D, 0.0D ), 0.0F, 0.0F, 0.0F ) );
            case 12:
                // Cases 12 and 13 wrap different defaults in a TaggedValue with the same tag 0.
                return new TaggedValue( PrimaryDefaults.INSTANCE, (byte) 0 );
            case 13:
                return new TaggedValue( SecondaryDefaults.INSTANCE, (byte) 0 );
            case 14:
                return UnitValue.INSTANCE;
            case 15:
                return new EnumDescriptor( "com.alreno.arplan.presentation.navigation.CloudProfileScreenRoute", CloudProfileScreenRoute.INSTANCE, new Annotation[0] );
            case 16:
            {
                // Every light token is read into a local and then passed positionally; the
                // constructor order differs from this read order (surfaceDim comes right after
                // surfaceBright), so follow the constructor's order when editing.
                long primary = LightColorTokens.PRIMARY;
                long onPrimary = LightColorTokens.ON_PRIMARY;
                long primaryContainer = LightColorTokens.PRIMARY_CONTAINER;
                long onPrimaryContainer = LightColorTokens.ON_PRIMARY_CONTAINER;
                long inversePrimary = LightColorTokens.INVERSE_PRIMARY;
                long secondary = LightColorTokens.SECONDARY;
                long onSecondary = LightColorTokens.ON_SECONDARY;
                long secondaryContainer = LightColorTokens.SECONDARY_CONTAINER;
                long onSecondaryContainer = LightColorTokens.ON_SECONDARY_CONTAINER;
                long tertiary = LightColorTokens.TERTIARY;
                long onTertiary = LightColorTokens.ON_TERTIARY;
                long tertiaryContainer = LightColorTokens.TERTIARY_CONTAINER;
                long onTertiaryContainer = LightColorTokens.ON_TERTIARY_CONTAINER;
                long background = LightColorTokens.BACKGROUND;
                long onBackground = LightColorTokens.ON_BACKGROUND;
                long surface = LightColorTokens.SURFACE;
                long onSurface = LightColorTokens.ON_SURFACE;
                long surfaceVariant = LightColorTokens.SURFACE_VARIANT;
                long onSurfaceVariant = LightColorTokens.ON_SURFACE_VARIANT;
                long inverseSurface = LightColorTokens.INVERSE_SURFACE;
                long inverseOnSurface = LightColorTokens.INVERSE_ON_SURFACE;
                long error = LightColorTokens.ERROR;
                long onError = LightColorTokens.ON_ERROR;
                long errorContainer = LightColorTokens.ERROR_CONTAINER;
                long onErrorContainer = LightColorTokens.ON_ERROR_CONTAINER;
                long outline = LightColorTokens.OUTLINE;
                long outlineVariant = LightColorTokens.OUTLINE_VARIANT;
                long scrim = LightColorTokens.SCRIM;
                long surfaceBright = LightColorTokens.SURFACE_BRIGHT;
                long surfaceContainer = LightColorTokens.SURFACE_CONTAINER;
                long surfaceContainerHigh = LightColorTokens.SURFACE_CONTAINER_HIGH;
                long surfaceContainerHighest = LightColorTokens.SURFACE_CONTAINER_HIGHEST;
                long surfaceContainerLow = LightColorTokens.SURFACE_CONTAINER_LOW;
                long surfaceContainerLowest = LightColorTokens.SURFACE_CONTAINER_LOWEST;
                long surfaceDim = LightColorTokens.SURFACE_DIM;
                long primaryFixed = LightColorTokens.PRIMARY_FIXED;
                long primaryFixedDim = LightColorTokens.PRIMARY_FIXED_DIM;
                long onPrimaryFixed = LightColorTokens.ON_PRIMARY_FIXED;
                long onPrimaryFixedVariant = LightColorTokens.ON_PRIMARY_FIXED_VARIANT;
                long secondaryFixed = LightColorTokens.SECONDARY_FIXED;
                long secondaryFixedDim = LightColorTokens.SECONDARY_FIXED_DIM;
                long onSecondaryFixed = LightColorTokens.ON_SECONDARY_FIXED;
                long onSecondaryFixedVariant = LightColorTokens.ON_SECONDARY_FIXED_VARIANT;
                long tertiaryFixed = LightColorTokens.TERTIARY_FIXED;
                long tertiaryFixedDim = LightColorTokens.TERTIARY_FIXED_DIM;
                long onTertiaryFixed = LightColorTokens.ON_TERTIARY_FIXED;
                long onTertiaryFixedVariant = LightColorTokens.ON_TERTIARY_FIXED_VARIANT;
                // primary is passed a second time as the surface tint
                return new AppColorScheme( primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary,
                        secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary,
                        tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface,
                        surfaceVariant, onSurfaceVariant, primary, inverseSurface, inverseOnSurface, error, onError,
                        errorContainer, onErrorContainer, outline, outlineVariant, scrim, surfaceBright, surfaceDim,
                        surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow,
                        surfaceContainerLowest, primaryFixed, primaryFixedDim, onPrimaryFixed, onPrimaryFixedVariant,
                        secondaryFixed, secondaryFixedDim, onSecondaryFixed, onSecondaryFixedVariant, tertiaryFixed,
                        tertiaryFixedDim, onTertiaryFixed, onTertiaryFixedVariant );
            }
            case 17:
                return UnitValue.INSTANCE;
            case 18:
                return null;
            case 19:
                // Reports the error and then throws, so invoking tag 19 never returns a value.
                ComposeChecks.reportError( "Unexpected call to default provider" );
                throw new UnexpectedCallError( (byte) 8 );
            case 20:
                return Float.valueOf( 1.0f );
            case 21:
                // Cases 21 and 25 return the same companion serializer, while 23 and 24 obtain
                // serializers through createSerializer instead.
                return DoorSelectionResultTarget.Companion.serializer();
            case 22:
                return DoorType.Companion.serializer();
            case 23:
                return DoorSelectionResultTarget.createSerializer();
            case 24:
                return DoorType.createSerializer();
            case 25:
                return DoorSelectionResultTarget.Companion.serializer();
            case 26:
                return UnitValue.INSTANCE;
            case 27:
                return Boolean.TRUE;
            case 28:
                // A new Handler bound to the main looper on each call, so work posted to it runs
                // on the main thread.
                return new Handler( Looper.getMainLooper() );
            default:
                // Any tag not listed, including negative byte values, lands here.
                return new EnumDescriptor( "com.alreno.arplan.presentation.navigation.ForgotPasswordScreenRoute", ForgotPasswordScreenRoute.INSTANCE, new Annotation[0] );
        }
    }
}
