// Stand-in for the AMap location SDK's AMapLocationListener: an Android LocationListener that
// also gets each fix as an AMapLocation through onLocationChanged(AMapLocation).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
