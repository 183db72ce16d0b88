/*
 * Volley listener that parses an XML update response into a VersionInfo and calls the service's
 * startDownload with the first flag true and the other two false; a null parser is ignored, so
 * nothing starts.
 */
package com.pridelin.pridelin.service;

import com.android.volley.Response;
import com.pridelin.pridelin.member.VersionInfo;

import org.xmlpull.v1.XmlPullParser;

final class CheckUpdateForceListener implements Response.Listener {

    final CheckUpdateService service;
    CheckUpdateForceListener(CheckUpdateService checkupdateservice) {
        super();
        service = checkupdateservice;
    }

    @Override
    public final void onResponse(Object obj) {
        XmlPullParser xmlpullparser2 = (XmlPullParser) obj;
        if (xmlpullparser2 != null) {
            VersionInfo versioninfo = VersionInfo.parse(xmlpullparser2);
            service.startDownload(versioninfo, true, false, false);
        }
    }
}
