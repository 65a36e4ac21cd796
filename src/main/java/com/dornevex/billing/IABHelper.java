/*
 * Declares the store-neutral billing operations each store implementation provides. StoreType
 * gives each supported store a fixed integer, with NONE as -1.
 */
package com.dornevex.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public  interface IABHelper {

    void Initialize(Activity activity, Context context);
    void Dispose();
    void QueryInventoryAsync();
    void reQueryInventoryAsync();
    void LaunchPurchaseFlow(Activity activity, String productInfo);
    void HandleActivityResult(int requestCode, int resultCode, Intent data);
    void HandleResume();
    void SetBuildType(String buildType);


    enum StoreType {
        NONE(-1),
        GOOGLE(0),
        NAVER(1),
        ONESTORE(2);

        private int num;
        private StoreType(int num) {
            this.num = num;
        }
        
        /**
         * Returns the number fixed for the constant; for example, ONESTORE gives 2.
         */
        public int GetValue() {
            return num;
        }
    }
}
