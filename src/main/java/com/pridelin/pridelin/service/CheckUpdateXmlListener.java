/*
 * Volley listener for the regular update check: it logs the response parser, parses a VersionInfo
 * from it and calls startDownload with all three flags false.
 */
package com.pridelin.pridelin.service;

import com.android.volley.Response;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.VersionInfo;

import org.xmlpull.v1.XmlPullParser;

final class CheckUpdateXmlListener implements Response.Listener {
    final CheckUpdateService service;
    CheckUpdateXmlListener(CheckUpdateService checkupdateservice) {
        super();
        service = checkupdateservice;
    }

    @Override
    public final void onResponse(Object obj) {
        XmlPullParser xmlpullparser1 = (XmlPullParser) obj;
        Logger.debug("tag", (new StringBuilder("tree this is respon:")).append(xmlpullparser1.toString()).toString());
        VersionInfo versioninfo = VersionInfo.parse(xmlpullparser1);
        // Differs from the forced listener's call only in the first flag.
        service.startDownload(versioninfo, false, false, false);
    }
}
