package com.welronix.unityjavabridge.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an XML property list as written by PropertyListWriter: dict gives a Dictionary, array a
 * List, integer a Long, date a Date and string a String.
 */
public class PropertyList {
	private final Object rootObject;

	public PropertyList(InputStream stream) throws IOException, XmlPullParserException, ParseException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(stream, null);
		parser.nextTag(); // <plist>
		parser.nextTag();
		rootObject = readObject(parser);
	}

	public Object getRootObject() {
		return rootObject;
	}

	/**
	 * Reads the element at the parser's start tag, leaving the parser at its end tag.
	 */
	private static Object readObject(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
		String tag = parser.getName();
		if ("dict".equals(tag)) {
			Dictionary dict = new Dictionary();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String key = parser.nextText();
				parser.nextTag();
				dict.put(key, readObject(parser));
			}
			return dict;
		} else if ("array".equals(tag)) {
			List<Object> list = new ArrayList<Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				list.add(readObject(parser));
			}
			return list;
		}
		String text = parser.nextText();
		if ("integer".equals(tag)) {
			return Long.valueOf(text);
		} else if ("date".equals(tag)) {
			return PropertyListWriter.dateFormat().parse(text);
		}
		return text;
	}
}
