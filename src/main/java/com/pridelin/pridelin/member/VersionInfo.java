/*
 * Reads an update descriptor from an XML pull parser into a VersionInfo holding the download URL,
 * version name and force-update flag. It returns null when the parser is null or when parsing
 * throws.
 */
package com.pridelin.pridelin.member;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VersionInfo {

	public String url;
	public String versionName;
	public boolean forceUpdate;
	
	public static VersionInfo parse(XmlPullParser parser){
		VersionInfo versionInfo = null;
		
		if (parser != null) {
			try {
				int type = parser.getEventType();
				String name = "";
		
				while (type != XmlPullParser.END_DOCUMENT) {
		
					if (type == XmlPullParser.START_TAG) {
						
		
						// Tag names are matched as exact, case-sensitive strings. A Version tag
						// starts a fresh object, and later tags fill it in.
						if ("Version".equals(name)) {
							versionInfo = new VersionInfo();
						} else if ("Url".equals(name)) {
							versionInfo.url = parser.nextText();
							
						} else if ("VersionName".equals(name)) {
							versionInfo.versionName = parser.nextText();
							
						} else if ("forceupdate".equals(name)) {
							// forceUpdate is true only when the element text is exactly "1".
							versionInfo.forceUpdate = parser.nextText().equals("1");
							
						}
						
					}
		
					parser.next();
					type = parser.getEventType();
					// name is read after advancing, so the next loop pass compares the tag of the
					// event just reached.
					name = parser.getName();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				versionInfo = null;
			} catch (IOException e) {
				e.printStackTrace();
				versionInfo = null;
			}
		}
		
		return versionInfo;
	}
}
