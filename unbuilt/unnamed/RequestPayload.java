/*
 * Message type with an int version and a byte payload. A single default instance is created and
 * registered with GeneratedMessageBase when the class loads, and parseFrom, newBuilder and parser
 * all start from it. dynamicMethod answers the runtime's requests for schema, new instances,
 * builders and the parser.
 */
package unnamed;

public final class RequestPayload extends GeneratedMessageBase {
	private static final RequestPayload defaultInstance;
	private int version;
	private ByteString2 payload = ByteString2.EMPTY;
	private static volatile MessageParser2 parser;

	static {
		defaultInstance = new RequestPayload();
		GeneratedMessageBase.registerDefaultInstance(RequestPayload.class, defaultInstance);
	}
	public static RequestPayload parseFrom(ByteString2 data, ExtensionLookup extensions){
		return (RequestPayload) GeneratedMessageBase.parseMessage(defaultInstance, data, extensions);
	}
	public static RequestPayloadBuilder newBuilder() {
		return (RequestPayloadBuilder) defaultInstance.createBuilder();
	}
	public final int getVersion() {

		return this.version;
	}

	public final ByteString2 getPayload() {

		return this.payload;
	}

	public static MessageParser2 parser() {

		return defaultInstance.parserForType();
	}

	/**
	 * A null payload throws NullPointerException before the field changes; the field starts as
	 * ByteString2.EMPTY.
	 */
	public final void setPayload(ByteString2 payload){
		payload.getClass();
		this.payload = payload;
	}
	@Override
	public final Object dynamicMethod(int method, GeneratedMessageBase message) {
		switch (EnumOrdinals.ordinalOf(method)) {
			case 0:
				return (byte)1;
			case 1:
			default:
				throw null;
			case 2:
				Object[] objects = new Object[]{"", ""};
				RequestPayload instance = defaultInstance;
				return new MessageSchemaInfo(instance, "", objects);
			case 3:
				return new RequestPayload();
			case 4:
				return new RequestPayloadBuilder(defaultInstance);
			case 5:
				return defaultInstance;
			case 6:
				// The volatile field is read once into a local and rechecked under the class lock,
				// so concurrent first requests build only one parser.
				MessageParser2 current = parser;
				if (current == null) {
					synchronized (RequestPayload.class) {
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
