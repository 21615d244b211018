/*
 * Serializes a tree of maps, lists, numbers and dates into an XML property list that PropertyList
 * can read back. writeObjectToStream wraps the tree in a plist element. writeObject then recurses
 * on each value's type and emits every leaf through writeElement. Writer and reader share
 * dateFormat, so dates round-trip with their milliseconds.
 */
package com.welronix.unityjavabridge.util;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes an object as an XML property list: Map as dict, List as array, Number as integer,
 * Date as date, anything else as string.
 */
public class PropertyListWriter {

	/**
	 * The date form of both writer and reader; it keeps milliseconds.
	 */
	static SimpleDateFormat dateFormat() {
		// A fresh formatter on each call means no SimpleDateFormat, which is not thread-safe, is
		// ever shared. The literal Z with the UTC zone writes epoch 0 as 1970-01-01T00:00:00.000Z.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	public static void writeObjectToStream(Object object, OutputStream stream) throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(stream, "UTF-8");
		serializer.startDocument("UTF-8", null);
		serializer.startTag(null, "plist");
		serializer.attribute(null, "version", "1.0");
		writeObject(serializer, object);
		serializer.endTag(null, "plist");
		serializer.endDocument();
		// flush pushes buffered output to the stream, which is left open for the caller.
		serializer.flush();
	}

	private static void writeObject(XmlSerializer serializer, Object object) throws IOException {
		if (object instanceof Map) {
			serializer.startTag(null, "dict");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
				// Keys are written with toString, so a non-String key is stringified and a null
				// key throws NullPointerException.
				writeElement(serializer, "key", entry.getKey().toString());
				writeObject(serializer, entry.getValue());
			}
			serializer.endTag(null, "dict");
		} else if (object instanceof List) {
			serializer.startTag(null, "array");
			for (Object item : (List<?>) object) {
				writeObject(serializer, item);
			}
			serializer.endTag(null, "array");
		} else if (object instanceof Number) {
			// Any Number, Integer or Long alike, is tagged integer and reads back as a Long.
			writeElement(serializer, "integer", object.toString());
		} else if (object instanceof Date) {
			writeElement(serializer, "date", dateFormat().format((Date) object));
		} else {
			// Strings land here, and so does any other value. A null value is written as the text
			// null, because String.valueOf(Object) returns that.
			writeElement(serializer, "string", String.valueOf(object));
		}
	}

	private static void writeElement(XmlSerializer serializer, String tag, String text) throws IOException {
		serializer.startTag(null, tag);
		serializer.text(text);
		serializer.endTag(null, tag);
	}
}
