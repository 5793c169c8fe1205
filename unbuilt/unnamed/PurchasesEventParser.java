/*
 * Function object whose behavior is picked by kind. Kind 0 takes a Throwable, checks that it and
 * the holder are non-null, and returns Unit. Any other kind parses one text line into an event
 * with the holder's parser. It returns null when no parser is set or parsing throws either of the
 * two caught exceptions, logging the line in that case.
 */
package unnamed;

import android.util.Log;

public final class PurchasesEventParser extends FunctionBase implements Function1 {
	public final byte kind;
	public final ProductHolder holder;

	public PurchasesEventParser(ProductHolder productHolder, byte b) {
		super(1);
		this.kind = b;
		this.holder = productHolder;
	}

	@Override
	public final Object invoke(Object p0) {
		byte kind = this.kind;
		ProductHolder productHolder = this.holder;
		switch (kind) {
			case 0:
				((Throwable) p0).getClass();
				productHolder.getClass();
				return Unit.INSTANCE;
			default:
				String line = (String) p0;
				line.getClass();
				Function1 parseEvent = (Function1) productHolder.parser;
				if (parseEvent == null) {
					return null;
				}
				try {
					// Parse failures are logged with the offending line and turned into null, so
					// one bad line does not stop the caller's processing.
					return (ParsedEvent) parseEvent.invoke(line);
				} catch (EventSerializationException e) {
					Log.e("[Purchases] - ERROR", "Error parsing event from file: ".concat(line), e);
					return null;
				} catch (IllegalArgumentException e2) {
					Log.e("[Purchases] - ERROR", "Error parsing event from file: ".concat(line), e2);
					return null;
				}
		}
	}
}
