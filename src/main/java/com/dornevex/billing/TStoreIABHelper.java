/*
 * Connects a Unity game to the IapPlugin payment library and forwards payment responses to the
 * Unity object "IABManager" as "BillingEnd". Initialize stores the activity and creates the plugin
 * on the UI thread, and LaunchPurchaseFlow builds a request string from the app id and product id
 * and sends it from the UI thread. Inventory queries, disposal, activity results and resume
 * handling do nothing here.
 */
package com.dornevex.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.skplanet.dev.guide.helper.ParamsBuilder;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TStoreIABHelper implements IABHelper {
	IapPlugin iabHelper;
	/**
	 * SetBuildType changes this only for "release", and Initialize sets "release" before creating
	 * the plugin.
	 */
	private String buildType = "development";
	Activity mActivity;
	
	String mAid = "YOUR_TSTORE_APP_ID";	// aid				
	/**
	 * Reset to null at each purchase start; sendPayment's runnable reads this field rather than
	 * its own argument.
	 */
	String requestParam;		// 전송을 위한 패킹 값
	static final int RC_REQUEST = 10001; // 리퀘스트 코드
	
	// Payment callback interface.
	IapPlugin.RequestCallback paymentCallback = new IapPlugin.RequestCallback()
	{
	    // Only logs, so Unity gets no "BillingEnd" when a payment fails.
	    @Override
	    public void onError(String strURL, String errorCode, String errorMsg)
	    {
	    	Log.d("======","onError");
	    }

	    @Override
	    public void onResponse(IapResponse iapResponse)
	    {
	    	Log.d("======","onResponse");
			Log.d("======",iapResponse.getContentToString());
	    	UnityPlayer.UnitySendMessage("IABManager", "BillingEnd", iapResponse.getContentToString());
	    }
	};
	// Constructor
	public TStoreIABHelper() {
		Log.d("Billing", "===== Generate TStore In App Billing Service =====");
	}

	@Override
	public void SetBuildType(String Type)
	{
		if(Type.equals("release"))
		{
			buildType = Type;
		}
	}
	
	@Override
	public void Initialize(final Activity activity, Context context) {

		buildType = "release";
		mActivity = activity;
		
		// The plugin is created on the UI thread, while mActivity is set at once, so sendPayment
		// can post through it afterwards.
		mActivity.runOnUiThread(new Runnable(){
		    public void run()
		    {
		    	iabHelper = IapPlugin.getPlugin(activity, buildType);
		    }

		});
	}

	@Override
	public void Dispose() {
		
	}

	@Override
	public void QueryInventoryAsync() {
		
	}	

	@Override
	public void reQueryInventoryAsync() {
	}
	
	@Override
	public void LaunchPurchaseFlow(Activity activity, String data) { 
		Log.d("=========","LaunchPurchaseFlow");
		requestParam = null; 	// 결제 요청값 초기화
		Log.d("========",data);
		// 넘어온 데이터에서 상품 번호를 가져옴
			
		try {
			JSONObject object = new JSONObject(data);
			String pid = object.getString("store_product_id");
			// If parsing fails, requestParam stays null and is still handed to sendPayment.
			requestParam = makeRequest(mAid,pid);
		} catch (JSONException e) {
			Log.e("========", e.toString());
		}
		
		Log.d("===========",requestParam);
		
		sendPayment(requestParam);
	}
	
	public void sendPayment(String PayLoad)
	{
		Log.d("======","sendPayment");
		mActivity.runOnUiThread(new Runnable(){
		    public void run()
		    {
				// Reads requestParam when the runnable runs, so a second LaunchPurchaseFlow before
				// then changes what this sends.
				iabHelper.sendPaymentRequest(requestParam, paymentCallback);
		    }

		});
		
	}
	@Override
	public void HandleActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void sendTStoreMessage(String target, String method, String params)
	{
		try {
			// Invalid JSON sends the literal "Error"; otherwise the parsed object is sent back out
			// as a string, whatever keys it has.
			JSONObject paramJson = new JSONObject(params);
			if (paramJson.has("txid") == false) {
			}
			if (paramJson.has("code") == false) {
			}
			if (paramJson.has("receipt") == false) {
			}
			UnityPlayer.UnitySendMessage(target, method, paramJson.toString());

		} catch (JSONException e) {
			UnityPlayer.UnitySendMessage(target, method, "Error");
		}
	}

	@Override
	public void HandleResume() {
	}
	private String makeRequest(String AppID,String Pid){
		ParamsBuilder pb = new ParamsBuilder();
		// The app id is trimmed and upper-cased in the default locale while the product id is only
		// trimmed, so " ab12 " becomes "AB12".
		pb.put("appid", AppID.trim().toUpperCase(Locale.getDefault()))//For AppID
			.put("product_id", Pid.trim());//For ProductID
		return pb.build();
	}
}
