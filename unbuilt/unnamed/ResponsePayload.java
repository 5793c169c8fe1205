/*
 * Message type with an int version and a byte payload, laid out like the request payload. One
 * default instance is built and registered when the class loads, and parseFrom, newBuilder, parser
 * and defaultInstance() all use it. dynamicMethod returns a flag byte, schema info, new objects,
 * the builder or the cached parser, depending on the request.
 */
package unnamed;

public final class ResponsePayload extends GeneratedMessageBase {
	private static final ResponsePayload defaultInstance;
	private int version;
	private ByteString2 payload = ByteString2.EMPTY;
	private static volatile MessageParser2 parser;

	static {
		defaultInstance = new ResponsePayload();
		GeneratedMessageBase.registerDefaultInstance(ResponsePayload.class, defaultInstance);
	}
	public static ResponsePayload parseFrom(ByteString2 data, ExtensionLookup extensions){
		return (ResponsePayload)GeneratedMessageBase.parseMessage(defaultInstance, data, extensions);
	}
	public static ResponsePayloadBuilder newBuilder() {
		return (ResponsePayloadBuilder) defaultInstance.createBuilder();
	}
	public static ResponsePayload defaultInstance() {
		return defaultInstance;
	}
	public static MessageParser2 parser() {
		return defaultInstance.parserForType();
	}
	public final int getVersion() {

		return this.version;
	}
	public final ByteString2 getPayload() {

		return this.payload;
	}
	public final void setPayload(ByteString2 payload){
		payload.getClass();
		this.payload = payload;
	}
	@Override
	public final Object dynamicMethod(int method, GeneratedMessageBase message) {
		// Ordinal 0 returns 1, ordinals 2 to 6 return schema, new instance, builder, default
		// instance and parser, and ordinal 1 or any other value throws NullPointerException.
		switch (EnumOrdinals.ordinalOf(method)) {
			case 0:
				return (byte)1;
			case 1:
			default:
				throw null;
			case 2:
				Object[] objects = new Object[]{"", ""};
				ResponsePayload instance = defaultInstance;
				return new MessageSchemaInfo(instance, "", objects);
			case 3:
				return new ResponsePayload();
			case 4:
				return new ResponsePayloadBuilder(defaultInstance);
			case 5:
				return defaultInstance;
			case 6:
				// Double-checked creation: only the first caller that still finds no parser under
				// the lock builds one, and later calls reuse it.
				MessageParser2 current = parser;
				if (current == null) {
					synchronized (ResponsePayload.class) {
						current = parser;
						if (current == null) {
							current = new MessageParserLazy2(defaultInstance);
							parser = current;
						}
					}
				}

				return current;
		}
	}
}
