/*
 * Builds a string of device and app details that a template asks for. Each template detail names
 * one field, and the matching Label:value pair is appended. The app key and version come from
 * CommonUtil. When location is active, the coordinates come from the last stored location in
 * PrefsStore.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.melveren.sdk.android.models.Template;
import com.melveren.sdk.android.models.TemplateDetail;
import com.melveren.sdk.android.models.UserLocation;

public class TemplatePostParams {

  /**
   * Joins "Label:value" entries with "&" in the order of the template details, e.g.
   * "Brand:<Build.BRAND>&OS:<release>". Returns "" for a null or empty detail list. A null
   * template raises LocationException, which sneakyThrow passes on unwrapped.
   */
  public static String buildPostParams(
      Activity activity, Template template, final boolean IS_LOCATION_ACTIVE) throws LocationException, ConfigException {
    try {
    
    if (template == null)
      throw new LocationException("TemplateUtil.getPostParams: template null olamaz.");
    
    if (template.getTemplateDetail() == null
        || template.getTemplateDetail().size() == 0)
      return "";
    
    String appKey = CommonUtil.getAppKey(activity);
    String version = CommonUtil.getAppVersion(activity);
    StringBuffer postParams = new StringBuffer();
    
    // Coordinates keep "0.000000" unless location is active and a stored location is found, so
    // requested Latitude and Longitude entries appear even without a location.
    String DLATITUDE = "0.000000";
    String DLONGITUDE = "0.000000";
    String latitude = DLATITUDE;
    String longitude = DLONGITUDE;
    
    if (IS_LOCATION_ACTIVE) {
      UserLocation userLocation = PrefsStore.getLastLocation(activity, 
          CommonUtil.getStoreKey(activity), "TYPE_CELL");
  
      if (userLocation != null) {
        latitude = userLocation.getLatitude() + "";
        longitude = userLocation.getLongitude() + "";
      }
    }
    
    for (TemplateDetail detail : template.getTemplateDetail()) {
      String paramName = detail.getParamName();
      
      // Null or blank names are skipped before the separator is written, so they leave no empty
      // entries.
      if (StringUtil.isNullOrBlank(paramName))
        continue;

      // The separator is written for every non-blank name, including names that match none of the
      // checks below; for example, "brand" followed by "foo" yields "Brand:...&".
      if (postParams.length() > 0)
        postParams.append("&");
      
      // Matching is case-sensitive, and each name is tested against all eight labels
      // independently; a repeated name appends its pair again.
      if (paramName.equals("brand"))
        postParams.append("Brand:"+ Build.BRAND);

      if (paramName.equals("model"))
        postParams.append("Model:"+ Build.DEVICE);

      if (paramName.equals("os"))
        postParams.append("OS:"+ Build.VERSION.RELEASE);

      if (paramName.equals("deviceId"))
        postParams.append("Device ID:"+ Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
      
      if (paramName.equals("appKey"))
        postParams.append("AppKey:"+ appKey);
      
      if (paramName.equals("version"))
        postParams.append("Version:"+ version);
      
      if (paramName.equals("latitude"))
        postParams.append("Latitude:"+ latitude);
      
      if (paramName.equals("longitude"))
        postParams.append("Longitude:"+ longitude);
      
    } // end for
    
    return postParams.toString();
    
    } catch (Throwable thrown) {
      // sneakyThrow itself throws, so the original Throwable reaches the caller unwrapped; the
      // throw keyword only satisfies the compiler's flow analysis.
      throw sneakyThrow(thrown);
    }
  } // end buildPostParams
  
  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so no ClassCastException occurs and the Throwable propagates as-is,
    // whatever its type.
    throw (T) thrown;
  }
  
} // end TemplatePostParams
