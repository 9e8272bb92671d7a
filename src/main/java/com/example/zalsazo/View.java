/*
 * Hosts a WebView browser whose client intercepts every navigation. Media and document links are
 * downloaded through DownloadManager, links under the start site are loaded in-page and appended
 * to searchHistory, and any other link is handed to an external app. searchHistory serves as the
 * app's own back stack, which canGoBack consumes for both the Back key and the menu. Connectivity
 * is checked at startup and before each in-site load, and the activity switches to NoInternet when
 * offline. Ads load on create, and a single-thread scheduler shows a fresh interstitial every ten
 * minutes until onDestroy stops it.
 */
package com.example.zalsazo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalsazo.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class View extends Activity implements OnTouchListener, Handler.Callback  {
	/**
	 * Decides for each URL whether to download it, load it in the WebView, or send it to another
	 * app.
	 */
	public class ChildBrowserClient extends WebViewClient {
		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 boolean value=true;
		
			String extention=MimeTypeMap.getFileExtensionFromUrl(url);
			// All routing is nested inside this check, so a null extension leaves the URL neither
			// loaded nor downloaded.
			if(extention!=null)
			{
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String mimeType = mime.getMimeTypeFromExtension(extention);
				if (mimeType != null) {
					// A known MIME type is required before any of these apply. The extension tests
					// use contains rather than equals, so any extension containing one of these
					// strings also matches.
					if(mimeType.toLowerCase().contains("video") || extention.toLowerCase().contains("mov") || extention.toLowerCase().contains("mp3") ||
							extention.toLowerCase().contains("mp4") || extention.toLowerCase().contains("3gp") ||
							extention.toLowerCase().contains("flv") || extention.toLowerCase().contains("wav") ||
							extention.toLowerCase().contains("apk") || extention.toLowerCase().contains("pdf") ||
							extention.toLowerCase().contains("zip") || extention.toLowerCase().contains("apk"))
					{
						DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					    String myname=url.substring(url.lastIndexOf('/')+1, url.length());
					    myname=myname.replaceAll("%20"," ");
					    
					    String fext=myname.substring(myname.lastIndexOf(".")+1);
					    if(fext.equals("")==true)
					    	fext="Unknown";
					    
					    String mydir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/ZalsaZo Downloads/"+fext;
					    
					    File cdir = new File (mydir);
					    if(cdir.exists()==false)
				        {
				        	// The per-extension folder is created first so that the destination
				        	// URI points into an existing directory.
				        	cdir.mkdirs();
				        }
					    final File destinationFile = new File(mydir, getFileName(url));
					    request.setDescription("Download Via Sample Free Downloads - Android App V:6.9");
					    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
					    request.setDestinationUri(Uri.fromFile(destinationFile));
					    mDownloadManager.enqueue(request);
					    // Clearing value skips the navigation branch, so a downloaded link is not
					    // also opened.
					    value=false;
					}
				}
				 
				if(value==true)
			    {
					String host = View.getbasedomain(url);
					// Only URLs with this prefix stay inside the WebView and are recorded in the
					// history.
					if (url.startsWith("http://music.example")) 
					{
						if(isNetworkAvailable()==true)
						{
							view.loadUrl(url);
							searchHistory.add(url);
						}
						else
						{
							Toast.makeText(getApplicationContext(), "No Internet!", Toast.LENGTH_SHORT).show();
							Intent i=new Intent(View.this,NoInternet.class);
							Bundle bndl;
							bndl=ActivityOptions.makeCustomAnimation(getApplicationContext(), R.layout.animation1, R.layout.animation2).toBundle();
							startActivity(i, bndl);
							// Finishing here means NoInternet's refresh starts a new browser,
							// which checks the network again.
							finish();		
						}
					}
					else
					{
						Uri uriUrl = Uri.parse(url);
						Intent launchbrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						try {
							startActivity(launchbrowser);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), "No app can open this link", Toast.LENGTH_SHORT).show();
						}
					}
			    } 
			}		
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			String msg = view.getTitle();
			msg = msg.toString();
			long currenttime = System.currentTimeMillis();
			SimpleDateFormat my = new SimpleDateFormat("mm-yyyy");
			SimpleDateFormat dmy = new SimpleDateFormat("dd-mm-yyyy");
			Date resultdate = new Date(currenttime);
			String monthyear=my.format(resultdate);
			String dateinfo=dmy.format(resultdate);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
	
	/**
	 * This alias lets the anonymous chrome client below call setTitle and setProgress on the
	 * activity.
	 */
	final Activity activity = this;
	WebView webview;
    private static final int clickonwebview=1;
    private static final int clickonwebviewurl=2;
    /**
     * Passing this activity as the Callback routes every message sent to this handler into
     * handleMessage.
     */
    private final Handler handler = new Handler(this);
    private Uri mCapturedImageURI = null;
    
    private InterstitialAd interstitial;
    /**
     * prepareAd replaces this instance on every scheduler tick, while interstitial is shown only
     * once, when it first loads.
     */
    private InterstitialAd mInterstitialAd;
    private ScheduledExecutorService scheduler;
    
    
    private ProgressBar prgress;
    /**
     * Holds the in-site URLs in visit order. The start page is the first entry, and canGoBack pops
     * from the end.
     */
    private ArrayList<String> searchHistory;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    interstitial.loadAd(adRequest);
	    // Because the listener shows the ad as soon as it loads, the first interstitial appears
	    // right after startup.
	    interstitial.setAdListener(new AdListener() {
	        @Override
			public void onAdLoaded() {
	        	displayInterstitial();
	        }
	    });
	    
	    prepareAd();
	    scheduler = Executors.newSingleThreadScheduledExecutor();
	    // The first run comes after 600 seconds and then every 600 seconds. The work is posted to
	    // the UI thread because showing an ad and a Toast needs it. Each tick then requests a new
	    // ad, so the next tick checks a freshly loaded one.
	    scheduler.scheduleAtFixedRate(new Runnable() {
	      public void run()
	      {
	        runOnUiThread(new Runnable()
	        {
	          public void run()
	          {
	        	  if (mInterstitialAd.isLoaded()) {
	        		    mInterstitialAd.show();
	        		  } else {
	        		    Toast.makeText(View.this, "Opps!Not Loading", Toast.LENGTH_LONG).show();
	        		  }

	        		  prepareAd();
	          }
	        });
	      }
	    }, 600, 600, TimeUnit.SECONDS);
	    // The list must exist before the first loadUrl, because both onCreate and the client
	    // append to it.
	    searchHistory=new ArrayList<String>();
	    prgress=(ProgressBar) findViewById(R.id.progressBar1);
	    prgress.setMax(100);
		
		webview = (WebView) this.findViewById(R.id.webView1);
		// This plain chrome client is replaced further down by one that handles uploads and
		// progress.
		webview.setWebChromeClient(new WebChromeClient());
		
    	WebViewClient client = new ChildBrowserClient();
		webview.setWebViewClient(client);
		// add javascript  things to webview 
		WebSettings settings = webview.getSettings();		
		settings.setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		
		// add user agent
		String ua = new WebView(this).getSettings().getUserAgentString();
    	webview.getSettings().setUserAgentString("Geet Mp3 "+ua);
    	
    	webview.setId(5);
    	webview.setInitialScale(1);
    	webview.requestFocus();
    	webview.requestFocusFromTouch();
    	// Touches on the WebView are routed to onTouch.
    	webview.setOnTouchListener(this);
    	settings.setJavaScriptCanOpenWindowsAutomatically(false);
    	settings.setBuiltInZoomControls(true);
    	settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDomStorageEnabled(true);
    	
    	if(isNetworkAvailable()==true)
		{
			webview.loadUrl("http://music.example/");
			// The start page becomes the bottom entry of the history, and canGoBack never removes
			// it.
			searchHistory.add("http://music.example/");
		}
		else
		{
		    Toast.makeText(getApplicationContext(), "No Internet!", Toast.LENGTH_SHORT).show();
		    Intent i=new Intent(View.this,NoInternet.class);
			Bundle bndl;
			bndl=ActivityOptions.makeCustomAnimation(getApplicationContext(), R.layout.animation1, R.layout.animation2).toBundle();
			startActivity(i, bndl);
			finish();		
		}
		webview.setWebChromeClient(new WebChromeClient() {
			// File upload hooks called by the WebView for an <input type="file"> element
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                showAttachmentDialog(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                showAttachmentDialog(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType,  String capture) {
                showAttachmentDialog(uploadMsg);
            }
			
			@Override
			public void onProgressChanged(WebView view, int progress) 
			{
				// The progress value runs from 0 to 100, matching the bar's maximum. At 100 the
				// bar resets to 0 and the title changes back to the page title.
				setvalue(progress);
				activity.setTitle("Processing..("+progress+"%)");
				// Activity.setProgress uses a 0 to 10000 scale, hence the factor of 100.
				activity.setProgress(progress * 100);
				if(progress==100)
				{
					setvalue(0);
					
					activity.setTitle(webview.getTitle());
				}
			}
			});
	}
	@Override
	protected void onDestroy() {
		// Stopping the scheduler ends the repeating ad task so that it no longer posts work for a
		// destroyed activity.
		scheduler.shutdownNow();
		super.onDestroy();
	}
   /**
    * Holds the pending upload callback. A second chooser request overwrites it.
    */
   private ValueCallback<Uri> mUploadMessage;
   private final static int FILECHOOSER_RESULTCODE=1;
		
   private void showAttachmentDialog(ValueCallback<Uri> uploadMsg) {
       mUploadMessage = uploadMsg;
       Intent i = new Intent(Intent.ACTION_GET_CONTENT);
       i.addCategory(Intent.CATEGORY_OPENABLE);
       i.setType("*/*");
       startActivityForResult( Intent.createChooser( i, "Choose Type Of Attachment" ), FILECHOOSER_RESULTCODE );
   }
		
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // Results from other requests, or results that arrive with no pending callback, are ignored.
      if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null) {
           return;
       }

       Uri result = null;

       if (intent != null && resultCode == RESULT_OK) {
           result = intent.getData();
       }

       // A null value is delivered when the picker is cancelled, which still completes the page's
       // request. Clearing the field afterwards readies it for the next upload.
       mUploadMessage.onReceiveValue(result);
       mUploadMessage = null;
   	}
    public void setvalue(int p)
    {
    	prgress.setProgress(p);
    }
	public String getFileName(String url)
	{
		// For example, ".../x/a%20b.pdf" becomes "a b.pdf", the same naming used for the download
		// folder.
		String myname=url.substring(url.lastIndexOf('/')+1, url.length());
		return myname.replaceAll("%20"," ");
	}   
	
	@Override
	  public void onBackPressed() 
	  {
	     // Back first steps through the app's own history and leaves the activity only when just
	     // the start page remains.
	     if(canGoBack()==false)
	     {
	    	super.onBackPressed();
	     }
	  }
	/**
	 * This is not a pure query. With more than one entry it loads the previous URL, drops the
	 * current one and returns true. For example, [home, A, B] loads A and leaves [home, A]. With
	 * exactly one entry it changes nothing and returns false.
	 */
	public boolean canGoBack()
	{
		boolean result=false;
		if(searchHistory.size()==1)
		{
			result=false;
		}
		else
		{
			webview.loadUrl(searchHistory.get(searchHistory.size()-2));
			searchHistory.remove(searchHistory.size()-1);
			result= true;
		}
		return result;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.view, menu);
		return true;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings)
		{
			Toast.makeText(this, "Settings Are Not Allow To Access At This Movement.", Toast.LENGTH_LONG).show();
			return true;
		}
		else if(id==R.id.aboutus)
		{
			Intent i=new Intent(View.this,Aboutus.class);
			Bundle bndl;
			bndl=ActivityOptions.makeCustomAnimation(getApplicationContext(), R.layout.animation1, R.layout.animation2).toBundle();
			startActivity(i, bndl);
			finish();
		}
		else if (id==R.id.goback)
		{
			 // This behaves the same as the Back key.
			 if(canGoBack()==false)
		     {
		    	 	super.onBackPressed();
		     }
		}
		return super.onOptionsItemSelected(item);
	}

	public static String getdomain(String urlstring) 
	{
		String result = null;

		if (urlstring != null && urlstring.length() != 0) 
		{
			int dslashnr = urlstring.indexOf("//");
			if (dslashnr == -1) dslashnr = 0; else dslashnr += 2;

			int slashnr = urlstring.indexOf("/", dslashnr);
			if (slashnr <= 0) slashnr = urlstring.length();

			int portnr = urlstring.indexOf(":", dslashnr);
			if (portnr > 0 && portnr < slashnr) slashnr = portnr;

			result = urlstring.substring(dslashnr, slashnr);
		}

		return result;
	}

	/**
	 * Keeps the last two dot-separated labels. "a.b.music.example" walks the periods at 1, 3 and
	 * 9, stops with previousperiodnr 4 and returns "music.example". A host with at most one dot is
	 * returned unchanged.
	 */
	public static String getbasedomain(String urlstring) 
	{
		String dom = View.getdomain(urlstring);
		int lastperiodnr = dom.lastIndexOf(".");
		int periodnr = dom.indexOf(".");
		int previousperiodnr = 0;
		while (periodnr < lastperiodnr) 
		{
			previousperiodnr = periodnr + 1;
			periodnr = dom.indexOf(".", previousperiodnr);
		}
		if (previousperiodnr > 0) 
		{
			dom = dom.substring(previousperiodnr);
		}
		return dom;
	}
	
	/**
	 * Returns display width over WebView width as a percentage; for example, a 1080-pixel display
	 * and a 540-pixel view give 200.
	 */
	private int getScale()
	{
		int PIC_WIDTH=webview.getRight()-webview.getLeft();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();

		Double val =(double) width/(double) PIC_WIDTH;
				
		val = val * 100d;
		return val.intValue();
	}
    private void animate(WebView wv) {                      

        Animation a = AnimationUtils.loadAnimation(this.getBaseContext(), android.R.anim.slide_in_left);           
       wv.startAnimation(a);                   

       }
	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();		 
		return info != null && info.isConnected();
	}
	/**
	 * A clickonwebviewurl message cancels any pending clickonwebview. Both codes are reported as
	 * handled, and any other code is not.
	 */
	public boolean handleMessage(Message msg) {
		boolean handeled=false;
        if (msg.what == clickonwebviewurl) {
            handler.removeMessages(clickonwebview);
            
            handeled=true;
        }
        else if(msg.what==clickonwebview)
        {
        	
        	handeled=true;
        }
        return handeled;
    }
	public boolean onTouch(android.view.View view, MotionEvent motionEvent)
	{
		boolean handeled=false;
		// A press inside the WebView schedules clickonwebview for 500 ms later. Only this case
		// returns true.
		if (view.getId() == R.id.webView1 && motionEvent.getAction() == MotionEvent.ACTION_DOWN) 
		{
	        handler.sendEmptyMessageDelayed(clickonwebview, 500L);
	        handeled=true;
		}
		return handeled;
	}
	public void displayInterstitial() {
	    // If the interstitial has not loaded yet, nothing is shown.
	    if (interstitial.isLoaded()) {
	        interstitial.show();
	    }
	}
	/**
	 * Each call creates a new interstitial, drops the previous reference and starts loading.
	 * onCreate calls it before scheduling, so mInterstitialAd is set by the first tick.
	 */
	public void prepareAd() {
	   mInterstitialAd = new InterstitialAd(this);
	   mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	   mInterstitialAd.loadAd(new AdRequest.Builder().build()); 
	 }
}
