/*
 * Decides whether a url may be loaded by comparing it with the whiteList string array. Entries
 * containing "://" must be a prefix of the whole url. Other entries match the url's host or any
 * subdomain of it, ignoring case, and empty entries match nothing.
 */
package net.priderex.mifang.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import net.priderex.mifang.R;

public class WhiteListChecker {
	public static boolean isAllowed(Context context, String url) {
		boolean whiteListed = true;
		Resources resources = context.getResources();
		if (resources != null) {
			whiteListed = false;
			String[] whiteList = resources.getStringArray(R.array.whiteList);
			String host = Uri.parse(url).getHost();
			for (String s : whiteList) {
				if (matches(url, host, s)) {
					whiteListed = true;
					break;
				}
			}
		}
		
		return whiteListed;
	}

	private static boolean matches(String url, String host, String entry) {
		if (entry == null || entry.length() == 0) {
			return false;
		}
		if (entry.contains("://")) {
			return url.startsWith(entry);
		}
		if (host == null) {
			return false;
		}
		String h = host.toLowerCase();
		String e = entry.toLowerCase();
		// The added dot keeps "example.com" from matching "badexample.com" while still matching
		// "a.example.com".
		return h.equals(e) || h.endsWith("." + e);
	}
}
