// Stand-in for the LeCloud video SDK (com.letvcloud / com.lecloud, a library project that no
// registry serves): a video and where its downloads are kept.
package com.letvcloud.sdk.play.entity;

import android.os.Environment;

import java.io.File;

public class Video {
	public String getStorePath() {
		return new File(Environment.getExternalStorageDirectory(), "lecloud").getPath();
	}
}
