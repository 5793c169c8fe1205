/*
 * Converts java.sql.Time to and from JSON strings in the 12-hour pattern "hh:mm:ss a". A factory
 * supplies the adapter only for the exact Time raw type.
 */
package unnamed;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Adapter for java.sql.Time. Although this class appears stateless, it is not.
 */
public final class SqlTimeTypeAdapter extends TypeAdapterBase {
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@Override
		public final TypeAdapterBase create(Gson gson, TypeToken type) {
			// Raw-type identity is checked, so subclasses of Time and every other type get null.
			return type.getRawType() == Time.class ? new SqlTimeTypeAdapter(0) : null;
		}
	};

	/**
	 * SimpleDateFormat keeps mutable parsing state, so each adapter owns one instance and uses it
	 * only inside synchronized blocks on the adapter. For example, 19:05:30 is written as 07:05:30
	 * followed by the locale's PM marker.
	 */
	public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

	private SqlTimeTypeAdapter() {}

	public SqlTimeTypeAdapter(int ignored) {
		this();
	}

	@Override
	public final void write(JsonWriter jsonWriter, Object object) {
		Time time = (Time) object;
		String str;
		if (time == null)
			jsonWriter.nullValue();
		else {
			synchronized (this) {
				str = format.format(time);
			}
			jsonWriter.value(str);
		}
	}

	@Override
	public final Object read(JsonReader jsonReader) {
		Time time;
		// token kind 9 is a JSON null
		if (jsonReader.peek() == 9)
		{
			jsonReader.nextNull();
			return null;
		}
		String str = jsonReader.nextString();
		synchronized (this) {
			// Parsing can change the formatter's time zone, so the zone is saved here and restored
			// in finally. Later calls then start from the same zone, even after a failed parse.
			TimeZone timeZone = format.getTimeZone();
			try {
				Date date = format.parse(str);
				time = new Time(date.getTime());
			} catch (ParseException th) {
				// The message carries both the rejected text and the reader's path, and the
				// ParseException is kept as the cause.
				throw new JsonSyntaxException("Failed parsing '" + str + "' as SQL Time; at path " + jsonReader.getPath(true), th, (byte) 7);
			} finally {
				format.setTimeZone(timeZone);
			}
		}
		return time;
	}
}
