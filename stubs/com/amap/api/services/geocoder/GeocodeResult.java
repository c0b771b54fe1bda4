// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult: the answer to an address search
// (the code never searches by address, so the stand-in never gives one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
