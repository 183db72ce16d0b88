package com.pridelin.pridelin;

/**
 * Hears the download limit (in megabytes) chosen in ChooseMax2GDownloadFragment.
 */
public interface OnMaxDownloadListener {
	void onMaxDownload(int megabytes);
}
