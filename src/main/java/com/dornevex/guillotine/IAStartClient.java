/*
 * Bridges a Unity game to Android services. Unity calls the public methods of this activity by
 * name, and results go back through UnityPlayer.UnitySendMessage as JSON strings with the keys
 * status, email, accessToken, errorCode and errorDesc. In-app billing goes through one IABHelper
 * chosen by store type. Sign-in runs through Naver OAuth or one of two GoogleApiClient instances,
 * and both clients share this activity's callbacks. The static RequestObjectName names the Unity
 * object that receives login results, and mLastGoogleApiClient tells the shared Google callbacks
 * which client's message to send. Billing needs SetStoreType, then onCreateBillingService, before
 * queries or purchases do anything.
 */
package com.dornevex.guillotine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.dornevex.billing.GoogleIABHelper;
import com.dornevex.billing.IABHelper;
import com.dornevex.billing.NStoreIABHelper;
import com.dornevex.billing.TStoreIABHelper;
import com.unity3d.player.UnityPlayer;
import com.wellbia.xigncode.XigncodeClient;
import com.wellbia.xigncode.XigncodeClientSystem;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * As well as hosting Unity, the activity is the XignCode callback (OnHackDetected, OnLog,
 * SendPacket) and the connection listener for both Google clients, so the callbacks below must
 * tell the two clients apart themselves.
 */
public class IAStartClient extends UnityPlayerNativeActivity implements XigncodeClientSystem.Callback
                                                                      , GoogleApiClient.ConnectionCallbacks
                                                                      , GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Stays null until onCreateBillingService builds a helper, and is null again after onDestroy;
     * each billing entry point and lifecycle hook checks for null before using it.
     */
    protected IABHelper iabHelper;

    public String getBuildType()
    {
        return tStoreBuildType;    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
        // Stored in a static field before super.onCreate so that the Naver calls and
        // GetCurrentActivity have a Context even when UnityPlayer.currentActivity is null.
        mContext = this ;
                
        // 뮤직 플레이 중인지 판단
    	AudioManager Audio = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        // Read once at creation; nothing in this class refreshes IsPlaying later.
        IsPlaying = Audio.isMusicActive();
    	
    	// Kept in a static field that getCurrentMemory reads, so getCurrentMemory depends on
    	// onCreate having run first.
    	actManager = (ActivityManager)getSystemService(Activity.ACTIVITY_SERVICE);
    	
    	// 디바이스 화면 켜질 때 이벤트 수신
    	registerReceiver(ScreenBroadcast, new IntentFilter(Intent.ACTION_SCREEN_ON));
    	
    	if( getResources().getBoolean(R.bool.xigncode_bypass) )
    	{
	    	int s;

	    	XigncodeClient xclient = XigncodeClient.getInstance();
	    	// This activity is passed as the callback, so detections arrive in OnHackDetected. A
	    	// status other than 0 is reported at once with the tag "InitFail", and the cookie is
	    	// still read afterwards.
	    	s = xclient.initialize(this, "YOUR_XIGNCODE_LICENSE_KEY", "", this);

	    	if (s != 0)
	    	{
	    		OnHackDetected(s, "InitFail");
	    	}

	    	// The cookie is only set on this branch, so it stays null when the resource value is
	    	// false.
	    	m_strXignCodeCookie = xclient.getCookie();
    	}
        
        super.onCreate(savedInstanceState);
               
        // Passing the launch intent through onNewIntent lets a deep link that starts the activity
        // reach Unity the same way as one that arrives while the activity is running.
        onNewIntent(this.getIntent());
    }
     
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. The helper is then disposed and
        // cleared so nothing calls it after the activity is gone.
        unregisterReceiver(ScreenBroadcast);
        if (iabHelper != null)
        {
        	iabHelper.Dispose();
            iabHelper = null;
        }
    }

    int storeType = 0;
    private String tStoreBuildType;
    
    
    public int getStoreType()
    {
    	// This returns ONESTORE regardless of storeType. SetStoreType has no effect on it.
    	return IABHelper.StoreType.ONESTORE.GetValue();
    }

    public void SetStoreType(int StoreType)
    {
       	// This must be called before onCreateBillingService, which reads storeType. The default
       	// of 0 is used otherwise.
       	storeType = StoreType;
    }
    
    /**
     * The previous helper is disposed first so only one is ever live. A storeType matching no
     * branch leaves iabHelper null, and the query and purchase calls then do nothing.
     */
    public void onCreateBillingService()
    {
        if (iabHelper != null) 
        {
            iabHelper.Dispose();
            iabHelper = null;
        }
        
        // Each branch creates the helper for one store and initializes it with this activity as
        // both arguments. The comparison uses the raw int from SetStoreType, so the value Unity
        // passes must equal one StoreType's GetValue.
        if(storeType == IABHelper.StoreType.GOOGLE.GetValue()) 
    	{
    		iabHelper = new GoogleIABHelper();
    		iabHelper.Initialize(this, this);
    	}
    	else if(storeType == IABHelper.StoreType.NAVER.GetValue())
    	{
    		iabHelper = new NStoreIABHelper();
    		iabHelper.Initialize(this, this);
    	}
    	else if(storeType == IABHelper.StoreType.ONESTORE.GetValue())
    	{
    		iabHelper = new TStoreIABHelper();
    		iabHelper.Initialize(this, this);
    	}
        
    }

    public void queryInventoryAsync()
    {
    	// Logs before and after the null check, so the log shows whether a helper existed when
    	// Unity asked.
    	Log.d("======== native", "queryInventoryAsync1");
        if (iabHelper != null) 
        {
        	Log.d("======== native", "queryInventoryAsync2");
            
        	// The query itself runs on the UI thread. When the caller is on another thread, this
        	// method returns before the query starts.
        	runOnUiThread(new Runnable()
        	{
        		public void run()
             	{
        			iabHelper.QueryInventoryAsync();
        		}
        	});
        }
    }

    /**
     * Same pattern as queryInventoryAsync without the logging: the helper's re-query is posted to
     * the UI thread only when a helper exists.
     */
    public void reQueryInventoryAsync()
    {
        if (iabHelper != null) 
        {
            
            runOnUiThread(new Runnable() 
            {
            	public void run() 
            	{
            		iabHelper.reQueryInventoryAsync();
            	}
            });
        }
    }
    
    public void launchPurchaseFlow(String productId)
    {
        if (iabHelper != null) 
        {
        	// Unlike the two query methods, this starts the purchase flow directly on the calling
        	// thread. onActivityResult forwards every result to the helper, so the flow's outcome
        	// reaches it there.
        	iabHelper.LaunchPurchaseFlow(this, productId);
        }
    }
    
    public static boolean IsPlaying = false;
    /**
     * Written by getCurrentMemory. Callers read this field after calling that method, because the
     * method itself returns nothing.
     */
    public static long m_currentMemory = 0;
    private BroadcastReceiver ScreenBroadcast = new BroadcastReceiver() 
    {
        public void onReceive(Context context, Intent intent) 
        {
            // The filter registered in onCreate only matches ACTION_SCREEN_ON, so this check
            // passes for every intent the receiver gets.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
                {
            		// Screen-on runs iabHelper.HandleResume without a lifecycle resume, so the
            		// activity and the Unity player stay paused.
            		if (iabHelper != null)
            		{
            			iabHelper.HandleResume();
            		}
                }
    	}
    };
        
    static ActivityManager actManager; 
	/**
	 * Fills a fresh MemoryInfo and copies its availMem, the memory the system reports as
	 * available, in bytes, into the static m_currentMemory.
	 */
	public void getCurrentMemory()
	{
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo(); 
		 
		actManager.getMemoryInfo(memInfo); 
		m_currentMemory = memInfo.availMem;
		
	}

	public void openStore()
	{
		Log.d("=============", "wrong calling: " + getStoreType());
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    // The store is opened via a VIEW intent for this package. Nothing opens if no app
	    // handles the appstore scheme.
	    intent.setData(Uri.parse("appstore://store?packageName=" + getPackageName()));
	    // Without the try, a device with no handler for the appstore scheme would throw out of
	    // this method. Here the exception is only printed.
	    try
	    {
	    	startActivity(intent);
	    }
	    catch (ActivityNotFoundException e)
	    {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Only writes a log line with the event id. partyTrackPayment below likewise only logs and
	 * does nothing with its arguments.
	 */
	public void partyTrackEvent(int eventID)
	{
		Log.d("=============", "wrong calling partyTrackEvent: " + eventID);
	}
	
	public void partyTrackPayment(String transactionID, float base, String currency, int receipt)
	{
		Log.d("=============", "wrong calling partyTrackPayment");
	}

	/**
	 * Both dialogs below are built on UnityPlayer.currentActivity on the UI thread and cannot be
	 * cancelled, so back presses do not dismiss them. Here the positive button finishes the
	 * activity, and the negative button closes the dialog and leaves the game running.
	 */
	public void showExitDialog(final String title, final String message, final String ok_button, final String cancel_button) 
    {
		runOnUiThread(new Runnable() 
		{			
			public void run() 
			{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		    	builder.setTitle(title);
		        builder.setMessage(message);
		        builder.setCancelable(false);
		    	
		    	builder.setPositiveButton(ok_button,
		    			new DialogInterface.OnClickListener() 
		   				 {
		    				public void onClick(DialogInterface dialog, int id)
		    				{
								finish();
							}
		   				 });
		    	builder.setNegativeButton(cancel_button,
		    			new DialogInterface.OnClickListener()
		    			 {
		    	             public void onClick(DialogInterface dialog, int id)
		    	             {
		    	                  dialog.cancel();
			    	         }
				         });
		    	
		    	AlertDialog alert = builder.create();
		    	alert.show();
			}
        });
    }
    
    /**
     * With a single button and no cancel, finishing the activity is the only way out of this
     * dialog. The title is set to an empty string.
     */
    public void showForceExitDialog(final String message, final String ok_button) 
    {
		runOnUiThread(new Runnable() 
		{			
			public void run() 
			{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		        builder.setTitle("");
		        builder.setMessage(message);
		        builder.setCancelable(false);
		    	
		    	builder.setPositiveButton(ok_button,
		    			new DialogInterface.OnClickListener() 
		   				 {
		    				public void onClick(DialogInterface dialog, int id)
		    				{
								finish();
							}
		   				 });
		    	
		    	AlertDialog alert = builder.create();
		    	alert.show();
			}
        });
    }
    
	/**
	 * Prefers Unity's current activity and falls back to the Context saved in onCreate, which is
	 * this activity.
	 */
	Context GetCurrentActivity()
	{
		if(UnityPlayer.currentActivity == null)
			return mContext;
		else
			return UnityPlayer.currentActivity;
	}
	
	/**
	 * Static so that the dialog's Runnable, which runs on the UI thread, can read the last
	 * reported code.
	 */
	public static int LastXignCode;

	public void OnHackDetected(int code, String inf) 
    {
        // 이 핸들러는 Native 레벨로부터 콜백 메시지를 받으므로
        // UI 작업은 Main Thread 로 넘겨서 처리한다.
        LastXignCode = code;
		
        // The Runnable reads LastXignCode when it runs, not the code argument. If two detections
        // arrive before it runs, both dialogs show the later code.
        runOnUiThread(new Runnable(){
        	
			public void run() {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(GetCurrentActivity());
		        builder.setTitle("");
		        // The code is printed as eight zero-padded uppercase hex digits: a code of 6699
		        // (0x1A2B) shows as 00001A2B.
		        builder.setMessage("불법프로그램이 감지되어 게임이 종료됩니다.\nCode: " + String.format("%08X", LastXignCode) );
		        builder.setCancelable(false);
		    	
		    	builder.setPositiveButton("확인",
		    			new DialogInterface.OnClickListener() 
		   				 {
		    				public void onClick(DialogInterface dialog, int id)
		    					{
		    						// Confirming finishes the activity. The dialog has no other
		    						// button and cannot be cancelled.
		    						finish();
								}
		   				 });
		    	
		    	AlertDialog alert = builder.create();
		    	alert.show();
			}
        });
    }
	
	/**
	 * Not cancelable and with a single neutral button, so the only outcome is RestartApp, which
	 * ends the process.
	 */
	public void RestartDialog(final String msg)
	{
		runOnUiThread( new Runnable() {
			  @Override
			  public void run() {      
			  
				  AlertDialog.Builder ab = new AlertDialog.Builder(GetCurrentActivity());
				  ab.setMessage(msg);
				  ab.setCancelable(false);
				  ab.setNeutralButton(android.R.string.ok,
						  new DialogInterface.OnClickListener() 
						  	{
				         		public void onClick(DialogInterface dialog, int which) 
				         		{
				         			RestartApp();
						    	}
				         	}
				            );
					  
				  ab.show();
				  }   
			   
		  });
	}
	  
	public void RestartApp() {
		   // delay starts at 0 and the check sets it to 1, so the alarm is always set for one
		   // millisecond after the current time.
		   int delay = 0;
		   if(delay == 0) {
		    delay = 1;
		   }
		   Log.e("", "restarting app");
		   Intent restartIntent = super.getApplicationContext().getPackageManager()
		     .getLaunchIntentForPackage(super.getApplicationContext().getPackageName() );
		   // The package's launch intent is wrapped in a PendingIntent so the system can start it
		   // after this process has exited.
		   PendingIntent intent = PendingIntent.getActivity(
		     super.getApplicationContext(), 0,
		     restartIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		   AlarmManager manager = (AlarmManager) super.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		   // The alarm is set before System.exit, because nothing here runs after the exit. Exit
		   // status 2 ends the whole process, not only this activity.
		   manager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, intent);
		   System.exit(2);
		}

    // XignCode Cookie Variable
    public static String m_strXignCodeCookie;

    /**
     * Required by XigncodeClientSystem.Callback; the log text is not used.
     */
    public void OnLog(String log) 
    {        
    }

    /**
     * Returns 0 without sending the data anywhere.
     */
    public int SendPacket(byte[] data) 
    {
        return 0;
    }
    
    /**
     * Get the device's name as manufacturer and model.
     */
    public String getDeviceName() {
        // With manufacturer "maker" and model "maker M1", the result is "Maker M1", and model "M1"
        // also gives "Maker M1". The prefix test is case-sensitive, so model "Maker M1" with
        // manufacturer "maker" gives "Maker Maker M1".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character changes: "maker" becomes "Maker", while "Maker" is returned as is.
     * Null or empty input gives an empty string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } 
        else 
        {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * HandleResume is called after Unity's own resume, on every resume. The screen-on receiver
     * also calls it.
     */
    protected void onResume() {
        super.onResume();
        if (iabHelper != null)
        {
        	iabHelper.HandleResume();
        }
    }
    
   /**
    * Every result goes to the billing helper first, whatever its request code. RC_SIGN_IN results,
    * which come from a Google sign-in resolution, are handled after that.
    */
   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        if (iabHelper != null) 
        {
            iabHelper.HandleActivityResult(requestCode, resultCode, data);
        }
        
        //Receive Resolution from GooglePlayGame
        if (requestCode == RC_SIGN_IN)
        {
            // Clearing both flags lets the next login call start a fresh resolution attempt in
            // onConnectionFailed.
            mSignInClicked = false;
            mResolvingConnectionFailure = false;

            if (resultCode == RESULT_OK)
            {
                // A reference comparison with mLastGoogleApiClient picks the client whose sign-in
                // started the resolution. On success that client reconnects, and the outcome
                // arrives through onConnected or onConnectionFailed.
                if(mLastGoogleApiClient == mGoogleApiClient)
                    mGoogleApiClient.connect();
                else if(mLastGoogleApiClient == mGooglePlusClient)
                    mGooglePlusClient.connect();
            }
            else
            {
                // On cancel or error the user sees a dialog, and Unity gets a failed result,
                // status false with empty fields, for the same client.
                showActivityResultError(this, requestCode, resultCode, R.string.signin_failure);

                if(mLastGoogleApiClient == mGoogleApiClient)
                    UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthGPGLoginResult", GetGPGLoginResult(mGoogleApiClient, false));
                else if(mLastGoogleApiClient == mGooglePlusClient)
                    UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthGooglePlusLoginResult", GetGooglePlusLoginResult(mGooglePlusClient, false));

            }
        }
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog.
     */
    public static Dialog makeSimpleDialog(Activity act, String text) {
        return (new AlertDialog.Builder(act)).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }
   
    /**
     * Maps three known result codes to fixed messages. Any other code asks Google Play Services
     * for its availability dialog, and falls back to the errorDescription string when none is
     * returned.
     */
    public static void showActivityResultError(Activity activity,int requestCode, int actResp, int errorDescription)
    {
        if (activity == null)
        {
        	
            Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");            
            return;
        }

        Dialog errorDialog = null;

        switch (actResp)
        {
	        // app misconfigured
	        case 10004:
            errorDialog = makeSimpleDialog(activity, activity.getString(R.string.app_misconfigured) );            
            break;
	        // sign in failed
	        case 10002:
            errorDialog = makeSimpleDialog(activity,activity.getString(R.string.sign_in_failed) );            
            break;
	        // license failed
	        case 10003:
            errorDialog = makeSimpleDialog(activity,activity.getString(R.string.license_failed) );            
            break;
            default:
            	
            	// show default
            int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            errorDialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, activity,requestCode, null);
            if (errorDialog == null)
            {
                Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
                errorDialog = makeSimpleDialog(activity, activity.getString(errorDescription));
            }
        }
        // Every branch leaves errorDialog non-null, so a dialog is always shown here.
        errorDialog.show();

    }
    
    //Naver OAuth Begin
	private static String OAUTH_CLIENT_ID = "YOUR_NAVER_CLIENT_ID";
	private static String OAUTH_CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";
	private static String OAUTH_CLIENT_NAME = "길로틴";

	/**
	 * The Naver state is static and shared by the handler and RequestApiTask. Every Google login
	 * and logout call also overwrites RequestObjectName, so results go to whichever object was
	 * named last.
	 */
	private static OAuthLogin mOAuthLoginInstance;
	private static String OAuthNaverAccessToken;
	private static String OAuthNaverRefreshToken;
	private static String OAuthNaverErrorCode;
	private static String OAuthNaverErrorDesc;
	private static String NAVER_USER_PROFILE_URL = "https://openapi.naver.com/v1/nid/getUserProfile.xml";
	private static String RequestObjectName;
	private static Context mContext;
	/**
	 * On success nothing is sent to Unity here. The tokens are stored and the profile request
	 * starts, and RequestApiTask sends the login result once the email is read. On failure Unity
	 * gets status false with the SDK's last error code and description.
	 */
	private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
			@Override
			public void run(boolean success)
			{
				if (success)
				{
					OAuthNaverAccessToken = mOAuthLoginInstance.getAccessToken(mContext);
			        OAuthNaverRefreshToken = mOAuthLoginInstance.getRefreshToken(mContext);
			        onNaverRequestApi(NAVER_USER_PROFILE_URL);
				}
				else
				{
					OAuthNaverErrorCode = mOAuthLoginInstance.getLastErrorCode(mContext).getCode();
			        OAuthNaverErrorDesc = mOAuthLoginInstance.getLastErrorDesc(mContext);
			        
			        JSONObject result = new JSONObject();
					 
					try
					{
						result.put("status", success);
					    result.put("errorCode", OAuthNaverErrorCode);
					    result.put("errorDesc", OAuthNaverErrorDesc);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthNaverLoginResult", result.toString());
				}
			};
	};
	public void SetNaverOAuthEnv(String _RequestObjectName)
	{
		// Fetches the shared OAuthLogin instance and sets the Unity target; both login and logout
		// call this first.
		mOAuthLoginInstance = OAuthLogin.getInstance();
		RequestObjectName = _RequestObjectName;
	}
	public void onNaverLogin(String _RequestObjectName)
	{
		SetNaverOAuthEnv(_RequestObjectName);
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// init runs on the UI thread before the login activity starts. mOAuthLoginHandler
				// is called when the login finishes.
				mOAuthLoginInstance.init(mContext, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, OAUTH_CLIENT_NAME);
				mOAuthLoginInstance.setMarketLinkWorking(false);
		        mOAuthLoginInstance.startOauthLoginActivity(UnityPlayer.currentActivity, mOAuthLoginHandler);
			}
		});
	}

	public void onNaverLogout(String _RequestObjectName)
	{
		SetNaverOAuthEnv(_RequestObjectName);
		
		// Runs on the calling thread. Unity gets only a status field, with no error details.
		boolean logoutResult = mOAuthLoginInstance.logoutAndDeleteToken(mContext);
		JSONObject result = new JSONObject();
		try
		{
			result.put("status", logoutResult);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(_RequestObjectName, "OAuthNaverLogoutResult", result.toString());
	}
	
    public void onNaverRequestApi(String url)
    {
		// Each request needs a new task because an AsyncTask instance can execute only once. The
		// network call runs in doInBackground, off the UI thread.
		new RequestApiTask().execute(url);
	}

	private class RequestApiTask extends AsyncTask<String, Void, String> {
		private String Api;
		
		@Override
		protected String doInBackground(String... api)
		{
			// Only the first URL is used. The token is read again from the SDK, not from
			// OAuthNaverAccessToken.
			Api = api[0];
			String at = mOAuthLoginInstance.getAccessToken(mContext);
			return mOAuthLoginInstance.requestApi(mContext, at, Api);
		}

        /**
         * This runs on the UI thread. The reply takes the first "email" element and its first text
         * or CDATA child, trimmed. If content is null or not well-formed, or no such child exists,
         * a failed result is sent with the error fields.
         */
        protected void onPostExecute(String content)
        {
        	// The error fields are read after the request, so they describe the profile call. They
        	// go into both the success and the failure results.
        	OAuthNaverErrorCode = mOAuthLoginInstance.getLastErrorCode(mContext).getCode();
	        OAuthNaverErrorDesc = mOAuthLoginInstance.getLastErrorDesc(mContext);
	        
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        dbFactory.setExpandEntityReferences(false);
	        Document doc;
			try
			{
				DocumentBuilder db = dbFactory.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(content));
				doc = db.parse(is);
				
				NodeList nodes = doc.getElementsByTagName("email");
		
				if (nodes.getLength() > 0)
				{
				    Node e = nodes.item(0);
		
				    if (e.hasChildNodes())
				    {
				        Node child = e.getFirstChild();
				        while (child != null)
				        {
				            if (child.getNodeType() == Node.CDATA_SECTION_NODE
				                    || child.getNodeType() == Node.TEXT_NODE)
				            {
				                String email = child.getNodeValue().trim();
								String at = mOAuthLoginInstance.getAccessToken(mContext);
								
								JSONObject result = new JSONObject();
								 
								// A JSONException from these puts is caught by the catch below, so
								// the failed result is sent instead.
								result.put("status", true);
							    result.put("email", email);
							    result.put("accessToken", at);
							    result.put("errorCode", OAuthNaverErrorCode);
							    result.put("errorDesc", OAuthNaverErrorDesc);
								
								UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthNaverLoginResult", result.toString());
				            	// Returning here keeps the failure message below from also being
				            	// sent.
				            	return;
				            }
				            child = child.getNextSibling();
				        }
				    }
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Reached when there is no email element, the element has no text or CDATA child, or
			// parsing threw.
			JSONObject result = new JSONObject();
			try
			{
				result.put("status", false);
			    result.put("errorCode", OAuthNaverErrorCode);
			    result.put("errorDesc", OAuthNaverErrorDesc);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthNaverLoginResult", result.toString());
        }
    }
    //Naver OAuth End

    //GooglePlayGame begin
    /* Request code used to invoke sign in user interactions. */
    private static int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    private GoogleApiClient mGooglePlusClient;
    /**
     * Set by each login call after connect. onConnected, onConnectionFailed and onActivityResult
     * compare it by reference with the two fields above to choose between the GPG and Google+
     * messages.
     */
    private GoogleApiClient mLastGoogleApiClient;

    public void InitializeGPGLogin()
    {
        // Requests the Games API and games scope, and routes both connection callbacks to this
        // activity, which the Google+ client also uses.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void onGooglePlayGameLogin(String _RequestObjectName)
    {
        RequestObjectName = _RequestObjectName;

        // The client is built on the first login, and again after a logout has set the field to
        // null.
        if(mGoogleApiClient == null)
            InitializeGPGLogin();

        // Disconnecting a connected client first makes the connect below start a new connection,
        // so a repeated login reports through the callbacks again.
        if(mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();

        // Marks the login as started by Unity, which allows onConnectionFailed one resolution
        // attempt.
        mSignInClicked = true;

        mGoogleApiClient.connect();
        mLastGoogleApiClient = mGoogleApiClient;
    }

    String GetGPGLoginResult(GoogleApiClient googleplayClient, boolean status)
    {
        String email = "";

        // The player comes from the mGoogleApiClient field, and its player ID, not an address, is
        // sent under the "email" key. With status false or a null field, the key holds an empty
        // string.
        if(status && mGoogleApiClient != null)
        {
            // get the playerId
            Player currentPlayer = Games.Players.getCurrentPlayer(mGoogleApiClient);
            email = currentPlayer.getPlayerId();
        }

        JSONObject result = new JSONObject();
        try
        {
            result.put("status", status);
            result.put("email", email);
            // Google results always leave accessToken and the error fields empty, unlike the Naver
            // results.
            result.put("accessToken", "");
            result.put("errorCode", "");
            result.put("errorDesc", "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result.toString();
    }

    public void onGooglePlayGameLogout(String _RequestObjectName)
    {
        RequestObjectName = _RequestObjectName;

        // A client that was never created produces no logout message.
        if(mGoogleApiClient != null)
        {
            mSignInClicked = false;

            if(mGoogleApiClient.isConnected())
            {
                Games.signOut(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                // With the field null, the next login builds a new client, and the result below
                // finds the field null and sends an empty email.
                mGoogleApiClient = null;
            }

            // status is true whether or not the client was connected.
            UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthGPGLogoutResult", GetGPGLoginResult(mGoogleApiClient, true));

        }
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        Log.d("Unity", "onConnected " + RequestObjectName);

        // Both clients report here. The reference check decides whether Unity gets the GPG or the
        // Google+ login message.
        if(mLastGoogleApiClient == mGoogleApiClient)
            UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthGPGLoginResult", GetGPGLoginResult(mGoogleApiClient, true));
        else if(mLastGoogleApiClient == mGooglePlusClient)
            UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthGooglePlusLoginResult", GetGooglePlusLoginResult(mGooglePlusClient, true));
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        // Reconnects whichever client last started a login; the outcome arrives through the same
        // callbacks.
        mLastGoogleApiClient.connect();
    }

    /**
     * mResolvingConnectionFailure is true while a resolution activity is open. mSignInClicked is
     * true from a login call until its first failure or activity result.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Log.d("Unity", "onConnectionFailed " + RequestObjectName);

        // Only the first failure after a login call is handled. A failure during a resolution, or
        // with no login pending, sends nothing to Unity.
        if (!mResolvingConnectionFailure && mSignInClicked)
        {
            // Attempt to resolve the connection failure; R.string.signin_other_error
            // is the generic fallback error message.
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // True means a resolution activity was started. Its outcome arrives in
            // onActivityResult with RC_SIGN_IN, which releases the flag, so no result is sent
            // yet. Otherwise the flag is released here and the failure is sent.
            mResolvingConnectionFailure = resolveConnectionFailure(UnityPlayer.currentActivity, mLastGoogleApiClient,connectionResult, RC_SIGN_IN,GetCurrentActivity().getString(R.string.signin_other_error));
            if (mResolvingConnectionFailure)
            {
                return;
            }
            else if (mLastGoogleApiClient == mGoogleApiClient) {
                UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthGPGLoginResult", GetGPGLoginResult(mGoogleApiClient, false));
            }
            else if (mLastGoogleApiClient == mGooglePlusClient)
            {
                UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthGooglePlusLoginResult", GetGooglePlusLoginResult(mGooglePlusClient, false));
            }
        }
    }

    /**
     * Returns true only after starting a resolution activity, whose result comes back under
     * requestCode. If the intent cannot be sent, it reconnects and returns false. With no
     * resolution, it shows Play Services' error dialog, or the fallback text when there is none,
     * and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode,
                                                   String fallbackErrorMessage)
    {

        if (result.hasResolution())
        {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            }
            catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                client.connect();
            }
        }
        else
        {
            // not resolvable... so show an error message
            int errorCode = result.getErrorCode();
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode);

            if (dialog != null) {
                    dialog.show();
            }
            else
            {
                // no built-in dialog: show the fallback error message
                showAlert(activity, fallbackErrorMessage);
            }

        }
        return false;
    }

    /**
     * Same one-button alert as makeSimpleDialog, shown immediately.
     */
    public static void showAlert(Activity activity, String message) {
        (new AlertDialog.Builder(activity)).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    //GooglePlayGame end

    //GooglePlus begin
    public void InitializeGooglePlus()
    {
        // Built like the Games client but with the Plus API and login scope. Its callbacks reach
        // the same methods, which tell the clients apart through mLastGoogleApiClient.
        mGooglePlusClient = new GoogleApiClient.Builder(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void onGooglePlusLogin(String _RequestObjectName)
    {
        RequestObjectName = _RequestObjectName;

        if(mGooglePlusClient == null)
            InitializeGooglePlus();

        if(mGooglePlusClient.isConnected())
            mGooglePlusClient.disconnect();

        mSignInClicked = true;

        mGooglePlusClient.connect();
        // mLastGoogleApiClient now points at the Plus client until another login call replaces it.
        mLastGoogleApiClient = mGooglePlusClient;
    }

    public void onGooglePlusLogout(String _RequestObjectName)
    {
        RequestObjectName = _RequestObjectName;

        if(mGooglePlusClient != null)
        {
            mSignInClicked = false;

            if(mGooglePlusClient.isConnected())
            {
                Games.signOut(mGooglePlusClient);
                mGooglePlusClient.disconnect();
                mGooglePlusClient = null;
            }

            // As with the Games logout, status is true regardless of connection, and a field set
            // to null leaves the email empty.
            UnityPlayer.UnitySendMessage(RequestObjectName, "OAuthGooglePlusLogoutResult", GetGooglePlusLoginResult(mGooglePlusClient, true));
        }
    }

    String GetGooglePlusLoginResult(GoogleApiClient googleplayClient, boolean status)
    {
        String email = "";

        if(mGooglePlusClient != null && status)
        {
            // Here the "email" key holds the account name from Plus.AccountApi, read only when
            // status is true and the field is set.
            email = Plus.AccountApi.getAccountName(mGooglePlusClient);
        }

        JSONObject result = new JSONObject();
        try
        {
            result.put("status", status);
            result.put("email", email);
            result.put("accessToken", "");
            result.put("errorCode", "");
            result.put("errorDesc", "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result.toString();
    }

    //GooglePlus end

    //Lifecycle Begin
    @Override
    protected void onNewIntent(Intent intent) 
    {
        String action = intent.getAction();
        String data = intent.getDataString();
        // Only VIEW intents that carry data reach Unity. A plain launcher start fails the action
        // check and sends nothing.
        if (Intent.ACTION_VIEW.equals(action) && data != null) 
        {
            String pluginFunc = data.substring(data.lastIndexOf("/")+1);
            UnityPlayer.UnitySendMessage("DeeplinkCallback", "Callback", pluginFunc);
        }
    }   
    //Lifecycle End
}
