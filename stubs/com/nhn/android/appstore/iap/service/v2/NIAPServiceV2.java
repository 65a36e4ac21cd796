// Stand-in for the Naver App Store's in-app purchase service interface (only held as a field type).
package com.nhn.android.appstore.iap.service.v2;

public interface NIAPServiceV2 {
}
