/*
 * Starts location updates through one shared LocationTracker when both location permissions are
 * granted and the SDK configuration is enabled. The tracker is created on the first successful
 * call with that call's context and reused afterwards, and each call restarts it. Returns true
 * only when the restart ran without throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class LocationStarter {
	
	private static LocationTracker tracker = null;
	
	public static boolean startLocationTracking(Context context) {		
		
		boolean hasStarted = false;
		
		int hasCoarsePermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
	    int hasFinePermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
	    
	    if(hasCoarsePermission != PackageManager.PERMISSION_GRANTED || hasFinePermission != PackageManager.PERMISSION_GRANTED){

	    	return false;
	    }
	    
		try {			

			if(SdkBootstrap.getConfig().isEnabled()){

				if(tracker == null){
					tracker = new LocationTracker(context, "TYPE_CELL");
				}				
				tracker.restart();
				
				hasStarted = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LocationLibrary", "Bilinmeyen bir hata: "+e.getMessage());
		}
		
		return hasStarted;
	}
	
}
