/*
 * Checks edge rules in the launcher screen's link handling and its static domain helpers, reusing
 * JobsTest's helpers and HOME page.
 */
package com.example.zalsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void linksByType() throws Exception {
		Activity view = Start.launch();
		DownloadManager manager = view.getSystemService(DownloadManager.class);
		assertTrue(JobsTest.follow(view, JobsTest.HOME + "clip.webm"));
		File file = new File(Environment.getExternalStorageDirectory(), "ZalsaZo Downloads/webm/clip.webm");
		assertEquals(Uri.fromFile(file), shadowOf(shadowOf(manager).getRequest(0)).getDestination());
		assertTrue(JobsTest.follow(view, JobsTest.HOME + "top.html"));
		assertEquals(JobsTest.HOME + "top.html", shadowOf(JobsTest.web(view)).getLastLoadedUrl());
		assertEquals(1, shadowOf(manager).getRequestCount());
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void domains() {
		assertEquals("music.example", View.getdomain("music.example/a:b"));
		assertEquals("music.example", View.getbasedomain("http://a.b.music.example:80/"));
		assertEquals("music.example", View.getbasedomain("http://music.example/"));
		assertNull(View.getdomain(""));
		assertThrows(NullPointerException.class, () -> View.getbasedomain(""));
	}
}
