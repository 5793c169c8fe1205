/*
 * Implements many unrelated callback interfaces in one class. The byte variant set at construction
 * picks the behaviour inside each method. createPrimitive, serializeKey and parseParameters handle
 * Tink key types. zza() reads one configuration flag, zza(Object) sends one listener event, then
 * turns a Task's success into a Boolean, and zzb builds a timed operation. Cases for variants that
 * no constant below holds, such as 15, 22 or 26, need an instance built directly with the
 * constructor.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzr;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.security.GeneralSecurityException;
import java.util.List;

public final class KeyProtoSerializer implements ListenerAction, ValueProvider, EventConsumer, PrimitiveBuilder, KeyWriter, ParametersReader, Continuation, FlagSupplier, KeyPrimitiveFactory {
    /**
     * Shared instances, one for each variant value; they hold no state other than the variant.
     */
    public static final KeyProtoSerializer ZERO = new KeyProtoSerializer((byte)0);
    public static final KeyProtoSerializer ONE = new KeyProtoSerializer((byte)1);
    public static final KeyProtoSerializer TWO = new KeyProtoSerializer((byte)2);
    public static final KeyProtoSerializer THREE = new KeyProtoSerializer((byte)3);
    public static final KeyProtoSerializer FOUR = new KeyProtoSerializer((byte)4);
    public static final KeyProtoSerializer FIVE = new KeyProtoSerializer((byte)5);
    public static final KeyProtoSerializer SIX = new KeyProtoSerializer((byte)6);
    public static final KeyProtoSerializer SEVEN = new KeyProtoSerializer((byte)7);
    public static final KeyProtoSerializer NINE = new KeyProtoSerializer((byte)9);
    public static final KeyProtoSerializer TEN = new KeyProtoSerializer((byte)10);
    public static final KeyProtoSerializer ELEVEN = new KeyProtoSerializer((byte)11);
    public static final KeyProtoSerializer FOURTEEN = new KeyProtoSerializer((byte)14);
    public static final KeyProtoSerializer SIXTEEN = new KeyProtoSerializer((byte)16);
    public static final KeyProtoSerializer SEVENTEEN = new KeyProtoSerializer((byte)17);
    public static final KeyProtoSerializer EIGHTEEN = new KeyProtoSerializer((byte)18);
    public static final KeyProtoSerializer TWENTY_ONE = new KeyProtoSerializer((byte)21);
    public static final KeyProtoSerializer TWENTY_FOUR = new KeyProtoSerializer((byte)24);
    public static final KeyProtoSerializer TWENTY_NINE = new KeyProtoSerializer((byte)29);
    /**
     * Selects the branch taken in every switch; any value not listed in a switch falls to its
     * default branch.
     */
    public final byte variant;

    public KeyProtoSerializer(byte b) {
        this.variant = b;
    }

    @Override
    public Object createPrimitive(Tag tag0) throws GeneralSecurityException {
        switch(this.variant) {
            case 15: {
                return EnvelopePrimitive.create(((KmsKeyHandle)tag0));
            }
            default: {
                EnvelopeKey key = (EnvelopeKey)tag0;
                EnvelopeParameters parameters = key.parameters;
                String kekUri = parameters.kekUri;
                AeadParameters dekParameters = parameters.dekParameters;
                KmsUriValidator.validate(kekUri);
                RemoteAead remoteAead = KmsClients.getAead(kekUri);
                byte[] prefix = EnvelopeAead.PREFIX;
                KeyTemplateProto dekTemplate;
                try {
                    if (false) {
                        throw (ProtoParseException) null;
                    }
                    // The data-key parameters are converted to bytes and parsed again as a key
                    // template proto.
                    dekTemplate = KeyTemplateProto.parseFrom(ProtoConverter.toBytes(dekParameters), ProtoExtensions.EMPTY_REGISTRY);
                }
                catch(ProtoParseException e) {
                    // Wrapping the parse failure means callers only handle
                    // GeneralSecurityException.
                    throw new GeneralSecurityException(e);
                }
                // The key's output prefix bytes are passed along with the AEAD.
                return new EnvelopePrimitive(new EnvelopeAead(dekTemplate, remoteAead), key.outputPrefix.toByteArray());
            }
        }
    }

    @Override
    public ProtoKeySerialization serializeKey(Tag tag0) throws GeneralSecurityException {
        switch(this.variant) {
            case 22: {
                KmsAeadKey key = (KmsAeadKey)tag0;
                ProtoBuilder keyBuilder = KmsAeadKeyProto.newBuilder();
                ProtoBuilder formatBuilder = KmsAeadKeyFormatProto.newBuilder();
                String keyUri = key.parameters.keyUri;
                // copyOnWrite is called before each direct change to a builder's instance, so the
                // change does not affect a message that was already built.
                formatBuilder.copyOnWrite();
                KmsAeadKeyFormatProto.setKeyUri(((KmsAeadKeyFormatProto)formatBuilder.instance), keyUri);
                KmsAeadKeyFormatProto format = (KmsAeadKeyFormatProto)formatBuilder.build();
                keyBuilder.copyOnWrite();
                KmsAeadKeyProto.setParams(((KmsAeadKeyProto)keyBuilder.instance), format);
                return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", ((KmsAeadKeyProto)keyBuilder.build()).toByteString(), ImageFormat.REMOTE, KmsAeadRegistry.serializeVariant(key.parameters.variant), key.idRequirement);
            }
            default: {
                EnvelopeKey key = (EnvelopeKey)tag0;
                ProtoBuilder keyBuilder = EnvelopeKeyProto.newBuilder();
                EnvelopeKeyFormatProto format = EnvelopeFormats.toProto(key.parameters);
                keyBuilder.copyOnWrite();
                EnvelopeKeyProto.setParams(((EnvelopeKeyProto)keyBuilder.instance), format);
                ProtoBytes keyBytes = ((EnvelopeKeyProto)keyBuilder.build()).toByteString();
                ImageFormat materialType = ImageFormat.REMOTE;
                EnvelopeVariant envelopeVariant = key.parameters.variant;
                // TINK maps to TINK and NO_PREFIX maps to RAW; any other variant maps to null and
                // is rejected just below.
                OutputPrefixType prefixType = EnvelopeVariant.TINK == envelopeVariant ? OutputPrefixType.TINK : (EnvelopeVariant.NO_PREFIX == envelopeVariant ? OutputPrefixType.RAW : null);
                if(prefixType == null) {
                    throw new GeneralSecurityException("Unable to serialize variant: " + envelopeVariant);
                }
                return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", keyBytes, materialType, prefixType, key.idRequirement);
            }
        }
    }

    @Override
    public void accept(Object object0) {
        CallbackResult result = (CallbackResult)object0;
    }

    @Override
    public Object getPrimitive(ByteUtils parameters) throws GeneralSecurityException {
        return ParameterKeys.create((KeyFormatParameters)parameters);
    }

    @Override
    public KeyParameters parseParameters(ParametersSerialization serialization) throws GeneralSecurityException {
        switch(this.variant) {
            case 26: {
                String typeUrl = (String)serialization.typeUrl;
                if(typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
                    SessionConfigProto format = null;
                    try {
                        format = SessionConfigProto.parseFrom(((SerializedValue)serialization.value), ProtoExtensions.EMPTY_REGISTRY);
                    }
                    catch(ProtoParseException e) {
                        ParseErrors.report("Parsing AesCtrHmacAeadParameters failed: ", e);
                        return null;
                    }
                    // A nonzero version in the secondary part is reported and gives null.
                    if(format.getSecondary().getVersion() != 0) {
                        ErrorLog.report("Only version 0 keys are accepted");
                        return null;
                    }
                    CtrHmacParametersBuilder builder = CtrHmacParameters.builder();
                    // The AES key size and IV size come from the primary part; the HMAC key size,
                    // tag size and hash come from the secondary part.
                    builder.setAesKeySize(format.getPrimary().getKeySize());
                    builder.setHmacKeySize(format.getSecondary().getKeySize());
                    builder.setIvSize(format.getPrimary().getParams().getIvSize());
                    builder.setTagSize(format.getSecondary().getParams().getTagSize());
                    builder.hashType = CtrHmacEnums.toHashType(format.getSecondary().getParams().getHash());
                    // The output prefix type of the serialization decides the parameters variant.
                    builder.variant = CtrHmacEnums.toVariant(((OutputPrefixType)serialization.outputPrefixType));
                    return builder.build();
                }
                DebugLog.reportInvalid(HashHelper.concat("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseParameters: ", typeUrl));
                return null;
            }
            default: {
                String typeUrl = (String)serialization.typeUrl;
                if(!typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    DebugLog.reportInvalid(HashHelper.concat("Wrong type URL in call to AesEaxProtoSerialization.parseParameters: ", typeUrl));
                    return null;
                }
                EaxKeyFormatProto format = null;
                try {
                    format = EaxKeyFormatProto.parseFrom(((SerializedValue)serialization.value), ProtoExtensions.EMPTY_REGISTRY);
                }
                catch(ProtoParseException e) {
                    ParseErrors.report("Parsing AesEaxParameters failed: ", e);
                    return null;
                }
                EaxParametersBuilder builder = EaxParameters.builder();
                builder.setKeySize(format.getKeySize());
                builder.setIvSize(format.getParams().getIvSize());
                // The tag size is set to the builder's default rather than read from the format.
                builder.setDefaultTagSize();
                builder.variant = EaxEnums.toVariant(((OutputPrefixType)serialization.outputPrefixType));
                return builder.build();
            }
        }
    }

    @Override
    public Object then(Task task0) {
        return new Boolean(task0.isSuccessful());
    }

    @Override
    public Object zza() {
        switch(this.variant) {
            case 0: {
                List flags = FlagRegistry.FLAGS;
                ConfigFlags.SUPPLIER.get();
                // The default of 86400000 milliseconds is 24 hours.
                return (Long)ConfigFlagValues.FACTORY.longFlag(5, 86400000L, "measurement.config.cache_time").get();
            }
            case 1: {
                List flags = FlagRegistry.FLAGS;
                ConfigFlags.SUPPLIER.get();
                return (Long)ConfigFlagValues.FACTORY.longFlag(28, 500L, "measurement.upload.minimum_delay").get();
            }
            case 2: {
                List flags = FlagRegistry.FLAGS;
                ConfigFlags.SUPPLIER.get();
                return (String)ConfigFlagValues.FACTORY.stringFlag(8, "measurement.config.url_scheme", "https").get();
            }
            case 11: {
                List flags = FlagRegistry.FLAGS;
                TestFlags.SUPPLIER.get();
                return (Long)TestFlagValues.FACTORY.longFlag(1, -1L, "measurement.test.cached_long_flag").get();
            }
            case 14: {
                List flags = FlagRegistry.FLAGS;
                ConfigFlags.SUPPLIER.get();
                return (String)ConfigFlagValues.FACTORY.stringFlag(58, "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
            }
            case 16: {
                List flags = FlagRegistry.FLAGS;
                ConfigFlags.SUPPLIER.get();
                // The long flag is narrowed to int. Variant 17 does the same below.
                return Integer.valueOf((int)((Long)ConfigFlagValues.FACTORY.longFlag(54, 16L, "measurement.rb.attribution.max_retry_delay_seconds").get()).longValue());
            }
            case 17: {
                List flags = FlagRegistry.FLAGS;
                ConfigFlags.SUPPLIER.get();
                return Integer.valueOf((int)((Long)ConfigFlagValues.FACTORY.longFlag(30, 3000L, "measurement.rb.attribution.notify_app_delay_millis").get()).longValue());
            }
            case 18: {
                List flags = FlagRegistry.FLAGS;
                // Variant 18 reads the supplier's held value directly instead of calling get, then
                // reads the ENABLED flag.
                AttributionFlagValues values = (AttributionFlagValues)AttributionFlags.SUPPLIER.holder.value;
                return (Boolean)AttributionFlagValues.ENABLED.get();
            }
            default: {
                List flags = FlagRegistry.FLAGS;
                RedactionFlags.SUPPLIER.get();
                return (Boolean)RedactionFlagValues.FACTORY.booleanFlag(7, "measurement.rb.attribution.enable_trigger_redaction", true).get();
            }
        }
    }

    @Override
    public void zza(Object object0) {
        // Calls one listener method chosen by variant. Variant 8 reports the fixed error text
        // "MalformedJson", and unlisted variants call the load listener. A listener of the wrong
        // type throws ClassCastException.
        switch(this.variant) {
            case 3: {
                ((OverlayListener)object0).onEvent();
                return;
            }
            case 4: {
                ((AppEventListener)object0).zzg();
                return;
            }
            case 5: {
                ((zzr)object0).zzdv();
                return;
            }
            case 6: {
                ((VideoEventListener)object0).zzk();
                return;
            }
            case 7: {
                ((ImpressionListener)object0).onImpression();
                return;
            }
            case 8: {
                ((JsonErrorListener)object0).onError("MalformedJson");
                return;
            }
            case 9: {
                ((RewardListener)object0).zza();
                return;
            }
            default: {
                ((LoadListener)object0).zza();
            }
        }
    }

    @Override
    public Object zzb() {
        TimeSource timeSource = ClockHolder.DEFAULT;
        Checks.checkNotNull(timeSource);
        return new TimedOperation(timeSource);
    }
}
