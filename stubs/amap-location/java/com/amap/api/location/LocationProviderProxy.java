// Stand-in for the AMap location SDK's LocationProviderProxy: the name of the SDK's network
// positioning provider.
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";
}
