/*
 * Drives the app's screens under Robolectric and checks what a user would see. Each test begins at
 * Start.launch, which builds the launcher activity, and then works through shadows. follow fires
 * the WebView client's link hook directly, offline clears the active network so the app's
 * connectivity checks fail, and next takes the activity a screen started and builds it, so a test
 * can go on to the following screen. Results are read back from toasts, started intents, download
 * requests and the WebView's last loaded URL.
 */
package com.example.zalsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalsazo.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * The launcher screen is expected to load this page first, and links under it count as links
	 * within the site.
	 */
	static final String HOME = "http://music.example/";

	/**
	 * A null active network is what the app's connectivity checks see as offline. Call it before
	 * the step that should notice.
	 */
	static void offline() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/**
	 * The WebView is found by the numeric id 5, the same id Start.run uses.
	 */
	static WebView web(Activity activity) {
		return activity.findViewById(5);
	}

	/**
	 * Returns the client's verdict. True means the app handled the URL itself instead of letting
	 * the WebView load it.
	 */
	static boolean follow(Activity activity, String url) {
		WebView web = web(activity);
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	// Asserts that the activity started the given screen with the custom animation, and returns it built.
	static Activity next(Activity activity, Class<?> screen) throws Exception {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		// Non-null options are what show that the transition was started with a custom animation.
		assertNotNull(started.options);
		// Builds the started screen from its own intent, so later assertions act on a live
		// activity.
		return Start.open(started.intent);
	}

	/**
	 * Going offline before the launch makes the launcher finish and start NoInternet, which is
	 * returned already built.
	 */
	static Activity noInternet() throws Exception {
		offline();
		return next(Start.launch(), NoInternet.class);
	}

	@Test
	public void startOnlineShowsTheSiteAndTheBanner() throws Exception {
		Activity view = Start.launch();
		assertEquals(HOME, shadowOf(web(view)).getLastLoadedUrl());
		assertEquals(100, ((ProgressBar) view.findViewById(R.id.progressBar1)).getMax());
		assertTrue(view.findViewById(R.id.adView) instanceof AdView);
		// A separate View activity is destroyed here, and its private scheduler field is read by
		// reflection to check that its executor was shut down on destroy.
		ActivityController<View> closed = Robolectric.buildActivity(View.class).setup().destroy();
		Field scheduler = View.class.getDeclaredField("scheduler");
		scheduler.setAccessible(true);
		assertTrue(((ExecutorService) scheduler.get(closed.get())).isShutdown());
	}

	@Test
	public void startOfflineOpensNoInternet() throws Exception {
		offline();
		Activity view = Start.launch();
		assertEquals("No Internet!", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isFinishing());
		next(view, NoInternet.class);
	}

	@Test
	public void refreshOpensViewAgain() throws Exception {
		Activity noInternet = noInternet();
		noInternet.findViewById(R.id.refreshbuttonid).performClick();
		assertEquals(View.class.getName(), shadowOf(noInternet).getNextStartedActivity().getComponent().getClassName());
		assertTrue(noInternet.isFinishing());
	}

	@Test
	public void siteLinkLoadsInTheApp() throws Exception {
		Activity view = Start.launch();
		assertTrue(follow(view, HOME + "albums"));
		assertEquals(HOME + "albums", shadowOf(web(view)).getLastLoadedUrl());
	}

	@Test
	public void siteLinkOfflineOpensNoInternet() throws Exception {
		Activity view = Start.launch();
		offline();
		follow(view, HOME + "albums");
		assertEquals("No Internet!", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isFinishing());
		next(view, NoInternet.class);
	}

	@Test
	public void fileLinkIsDownloaded() throws Exception {
		Activity view = Start.launch();
		follow(view, HOME + "songs/My%20Song.mp3");
		DownloadManager manager = view.getSystemService(DownloadManager.class);
		assertEquals(1, shadowOf(manager).getRequestCount());
		ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
		File file = new File(Environment.getExternalStorageDirectory(), "ZalsaZo Downloads/mp3/My Song.mp3");
		assertEquals(Uri.fromFile(file), request.getDestination());
		assertEquals("Download Via Sample Free Downloads - Android App V:6.9", request.getDescription());
		assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, request.getNotificationVisibility());
		assertEquals(HOME, shadowOf(web(view)).getLastLoadedUrl());
	}

	@Test
	public void linkElsewhereOpensTheBrowser() throws Exception {
		Activity view = Start.launch();
		assertTrue(follow(view, "http://other.example/page"));
		Intent browser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://other.example/page"), browser.getData());
		// checkActivities(true) makes intents with no handler fail to resolve, so the market link
		// must give a toast instead. It still counts as handled.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(follow(view, "market://details?id=song"));
		assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWalksTheHistoryThenLeaves() throws Exception {
		Activity view = Start.launch();
		follow(view, HOME + "a");
		follow(view, HOME + "b");
		view.onBackPressed();
		assertEquals(HOME + "a", shadowOf(web(view)).getLastLoadedUrl());
		shadowOf(view).clickMenuItem(R.id.goback);
		assertEquals(HOME, shadowOf(web(view)).getLastLoadedUrl());
		assertFalse(view.isFinishing());
		view.onBackPressed();
		assertTrue(view.isFinishing());
	}

	@Test
	public void settingsIsRefused() throws Exception {
		// Both screens must refuse settings.
		for (Activity activity : new Activity[] { Start.launch(), noInternet() }) {
			// The reset makes sure the toast checked belongs to this screen's click.
			ShadowToast.reset();
			shadowOf(activity).clickMenuItem(R.id.action_settings);
			assertEquals("Settings Are Not Allow To Access At This Movement.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aboutUsOpensAboutus() throws Exception {
		// On both screens the aboutus item must finish the current screen and start Aboutus, whose
		// first content child is a TextView naming the app.
		for (Activity activity : new Activity[] { Start.launch(), noInternet() }) {
			shadowOf(activity).clickMenuItem(R.id.aboutus);
			assertTrue(activity.isFinishing());
			ViewGroup content = next(activity, Aboutus.class).findViewById(android.R.id.content);
			TextView text = (TextView) content.getChildAt(0);
			assertTrue(text.getText().toString().contains("ZalsaZo"));
		}
	}

	@Test
	public void goBackFromNoInternetOpensView() throws Exception {
		Activity noInternet = noInternet();
		shadowOf(noInternet).clickMenuItem(R.id.goback);
		next(noInternet, View.class);
	}

	@Test
	public void uploadHandsTheChosenFileToThePage() throws Exception {
		Activity view = Start.launch();
		WebChromeClient chrome = shadowOf(web(view)).getWebChromeClient();
		List<Uri> received = new ArrayList<Uri>();
		ValueCallback<Uri> callback = received::add;
		chrome.getClass().getMethod("openFileChooser", ValueCallback.class).invoke(chrome, callback);
		IntentForResult chooser = shadowOf(view).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("Choose Type Of Attachment", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(get.hasCategory(Intent.CATEGORY_OPENABLE));
		assertEquals("*/*", get.getType());
		Uri file = Uri.parse("content://files/1");
		// An OK result passes its data Uri to the callback.
		shadowOf(view).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
		chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class).invoke(chrome, callback, "", "");
		// A cancelled result with no data must hand the page null, so the second callback entry is
		// null.
		shadowOf(view).receiveResult(shadowOf(view).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(file, received.get(0));
		assertNull(received.get(1));
	}

	@Test
	public void progressShowsInBarAndTitle() throws Exception {
		Activity view = Start.launch();
		WebView web = web(view);
		ProgressBar bar = view.findViewById(R.id.progressBar1);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, bar.getProgress());
		assertEquals("Processing..(40%)", view.getTitle());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(0, bar.getProgress());
		assertEquals(web.getTitle(), view.getTitle());
	}

	@Test
	public void urlHelpers() throws Exception {
		assertEquals("www.music.example", View.getdomain("http://www.music.example:8080/a/b"));
		assertEquals("music.example", View.getbasedomain("http://www.music.example/a"));
		assertEquals("My Song.mp3", ((View) Start.launch()).getFileName(HOME + "songs/My%20Song.mp3"));
	}
}
