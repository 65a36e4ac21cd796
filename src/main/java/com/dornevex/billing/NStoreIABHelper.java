/*
 * Connects a Unity game to an in-app billing service through the NIAPHelper library and reports
 * results to the Unity object "IABManager". Initialize creates and initializes the helper on the
 * main thread; LaunchPurchaseFlow starts a payment whose result comes back through
 * HandleActivityResult into requestPaymentListener, which sends "BillingEnd". QueryInventoryAsync
 * consumes a pending purchase and sends "Delivery", while reQueryInventoryAsync resends a pending
 * purchase as "BillingEnd" without consuming it. Every listener shares the iabHelper field and
 * drops its result once Dispose has cleared it, and failures are shown as a toast.
 */
package com.dornevex.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.naver.android.appstore.iap.Purchase;
import com.nhn.android.appstore.iap.service.v2.NIAPServiceV2;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NStoreIABHelper implements IABHelper {
	/**
	 * Set inside the runnable that Initialize posts, so it is still null right after Initialize
	 * returns. QueryInventoryAsync, reQueryInventoryAsync and LaunchPurchaseFlow use it without a
	 * null check, so they need that runnable to have run and Dispose not to have been called.
	 */
	private NIAPHelper iabHelper;
	
	private NIAPServiceV2 mService;
	/**
	 * Passed to requestPayment so that handleActivityResult can match the returned activity result
	 * to this payment.
	 */
	private static final int NIAP_REQUEST_CODE = 100;

	/**
	 * Used only when HandleResume initializes again, and it ignores both outcomes.
	 */
	private NIAPHelper.OnInitializeFinishedListener onInitializeFinishedListener 
		= new NIAPHelper.OnInitializeFinishedListener() {
		@Override
		public void onSuccess() {

		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {

		}
	};
	// 미지급 구매 내역 조회 후 첫 항목을 Consume 처리
	private NIAPHelper.GetPurchasesListener getPurchasesListener = new NIAPHelper.GetPurchasesListener() {
		@Override
		public void onSuccess(List<Purchase> purchases) {

			if(iabHelper == null) return;

			// Only the first pending purchase is consumed per query, so with three pending
			// purchases one call yields one consumeAsync and one "Delivery" message, and the other
			// two wait for later queries.
			if(purchases.size() >= 1) {
				iabHelper.consumeAsync(purchases.get(0), consumeListener);
			}
			// 지급할 아이템이 없습니다.
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			HandleFailure(errorType);
		}
	};
	
	/**
	 * Reports the first pending purchase to Unity without consuming it; the payload carries
	 * isReQueryMode true, which a fresh purchase's "BillingEnd" payload does not.
	 */
	private NIAPHelper.GetPurchasesListener getrePurchasesListener = new NIAPHelper.GetPurchasesListener() {
		@Override
		public void onSuccess(List<Purchase> purchases) {

			if(iabHelper == null) return;

			Log.d("======","purchases succece"+purchases.toString());
			
			if(purchases.size() >= 1) {
				JSONObject response = ResponseToJson(purchases.get(0));
				try
				{
					response.put("isReQueryMode", true);
				}
				catch(JSONException e)
				{
				}
				UnityPlayer.UnitySendMessage("IABManager", "BillingEnd", response.toString());
			}
			// 지급할 아이템이 없습니다.
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			HandleFailure(errorType);
		}
	};
	/**
	 * Success sends the purchase as "BillingEnd" but does not consume it; consumption happens only
	 * through QueryInventoryAsync and consumeListener.
	 */
	NIAPHelper.RequestPaymentListener requestPaymentListener = new NIAPHelper.RequestPaymentListener() {
		@Override
		public void onSuccess(Purchase purchase) {
			Log.d("====","onsuccess");
			if(iabHelper==null) return;

			JSONObject response = ResponseToJson(purchase);
			
			
			Log.d("====1",response.toString());
			
			UnityPlayer.UnitySendMessage("IABManager", "BillingEnd", response.toString());
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			HandleFailure(errorType);
		}

		@Override
		public void onCancel() {
			Log.d("ddd","Fuck");
			// 결제가 취소되었습니다.
		}
	};
	
	
	/**
	 * Unlike "BillingEnd", the "Delivery" payload is a JSON array holding one info/signature
	 * object.
	 */
	NIAPHelper.ConsumeListener consumeListener = new NIAPHelper.ConsumeListener() {
		@Override
		public void onSuccess(Purchase purchase) {
			if(iabHelper==null) return;

			JSONArray params = new JSONArray();
			params.put(ResponseToJson(purchase));			
			//Consume 완료후 유니티 객체로 구매정보 전달
			UnityPlayer.UnitySendMessage("IABManager", "Delivery", params.toString());
		}
		
		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			HandleFailure(errorType);
		}
	};

	@Override
	public void SetBuildType(String Type)
	{
	}
	
	@Override
	public void Initialize(final Activity activity, Context context) {
		
		// Posting to the main looper makes helper creation asynchronous, so Initialize returns
		// before iabHelper exists.
		Handler mainHandler =  new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override public void run() {
				String base64EncodedPublicKey = "YOUR_NSTORE_PUBLIC_KEY";
				iabHelper = new NIAPHelper(activity, base64EncodedPublicKey);
				iabHelper.initialize(new NIAPHelper.OnInitializeFinishedListener() {
					@Override
					public void onSuccess() {
						Log.d("==========", " initialize Success " );
					}

					@Override
					public void onFail(NIAPHelperErrorType errorType) {
						Log.e("error", "initialize가 실패하였습니다.");
						// Only a missing or outdated store app is acted on, by prompting an update
						// or install; other failures are only logged.
						if(errorType == NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE) {
							iabHelper.updateOrInstallAppstore(activity);
						}
					}
				});
			}
		});
	}	

	@Override
	public void Dispose() {
		if(iabHelper != null) {
			iabHelper.terminate();
			iabHelper = null;
		}
	}
	
	@Override
	public void QueryInventoryAsync() {
		Log.d("====", " queryInventoryAsync" );
		iabHelper.getPurchasesAsync(getPurchasesListener);
	}	
	@Override
	public void reQueryInventoryAsync() {
		iabHelper.getPurchasesAsync(getrePurchasesListener);
	}
	
	@Override
	public void LaunchPurchaseFlow(Activity activity, String data) {
		Log.d("launchPurch", data);
		try
		{
			JSONObject jsonData = new JSONObject(data);
			// A missing "store_product_id" or "payload" key, or malformed JSON, leads to no
			// payment request and no message to Unity.
			if(jsonData.has("store_product_id"))
			{
				if(jsonData.has("payload"))
				{
					String skuId = jsonData.getString("store_product_id");
					String developerPayload = jsonData.getString("payload");
					
					Log.d("===payload", developerPayload);
					Log.d("===skuId", skuId);
					
					iabHelper.requestPayment(activity, skuId, developerPayload, NIAP_REQUEST_CODE, requestPaymentListener);
				}
			}
		}
		catch(JSONException e)
		{
				
		}
	}
	
	@Override
	public void HandleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("======","HandleActivityResult");
		// Every activity result is forwarded, and the helper tells them apart by request code.
		if(iabHelper != null) {
			iabHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void HandleResume() {
		if(iabHelper != null) {
			// Initializes an existing helper again on resume if it is not initialized; before
			// Initialize has created one, nothing happens.
			if(iabHelper.isInitialized() == false) {
				iabHelper.initialize(onInitializeFinishedListener);
			}
		}
	}

	// 오류 상세 내용을 토스트로 표시
	private void HandleFailure(NIAPHelperErrorType errorType){
		switch(errorType) {
		default:
			break;
		}

		Toast(errorType.getErrorDetails());
	}

	private void Toast(final String message) {
		// Toasts must be shown on the UI thread, so posting through the current Unity activity
		// lets HandleFailure run from any thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	private JSONObject ResponseToJson(Purchase purchase) {
		JSONObject response = new JSONObject();
		
		
		try {
			response.put("info", purchase.getOriginalPurchaseAsJsonText()); //실제 구매한 정보 확인
			response.put("signature", purchase.getSignature());	// 서버 인증값 서명정보
			
		} catch (JSONException e) {
			// Logs and returns whatever was already put, for example an object with "info" but no
			// "signature".
			Log.e("Billing", e.getMessage());
		}

		return response;
	}
}
