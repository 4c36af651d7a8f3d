/*
 * Computes the drawable area of the activity's screen. It takes the display's pixel size,
 * subtracts the status bar height from the height, then shrinks each side by twice the margin. It
 * also logs the pixel size and the diagonal in inches, which is derived from the pixel counts and
 * the x and y densities.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.melveren.sdk.android.models.Size;

public class ScreenSizeUtil {

  public static Size getScreenSize(final Activity activity, final int MARGIN) {
    Resources resources = activity.getApplicationContext().getResources();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    
    Log.d("SizeUtil", "dm.widthPixels: " + displayMetrics.widthPixels + " dm.heightPixels: " + displayMetrics.heightPixels);
    
    // Pixels divided by dots per inch give inches: 1080 px at 480 dpi is 2.25 in, and with 1920 px
    // at 480 dpi (4 in) the diagonal below is sqrt(2.25² + 4²) ≈ 4.59.
    double widthInches = (double) displayMetrics.widthPixels / displayMetrics.xdpi;
    double heightInches = (double) displayMetrics.heightPixels / displayMetrics.ydpi;
    
    int statusBarHeight = getStatusBarHeight(activity);
    
    double screenDiagonal = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
    Log.d("SizeUtil", "screen diagonal: " + screenDiagonal);
    
    
    
    int adjustedSizeWidth = 0;
    int adjustedSizeHeight = 0;
    int screenWidth = 0;
    int screenHeight = 0;
    
    if (screenDiagonal < 6.5) {
      screenWidth = displayMetrics.widthPixels;
      screenHeight = displayMetrics.heightPixels - statusBarHeight;
      
      // Example: 1080×1920 pixels, a 75 px status bar and MARGIN 20 give a screen of 1080×1845 and
      // an adjusted size of 1040×1805. A margin larger than half a side yields a negative size.
      adjustedSizeWidth = screenWidth - (MARGIN * 2);
      adjustedSizeHeight = screenHeight - (MARGIN * 2);
    }
    else {
      screenWidth = displayMetrics.widthPixels;
      screenHeight = displayMetrics.heightPixels - statusBarHeight;
      
      adjustedSizeWidth = screenWidth - (MARGIN * 2);
      adjustedSizeHeight = screenHeight - (MARGIN * 2);
    }
    
    
    
    Size size = new Size();
    size.setWidth(adjustedSizeWidth);
    size.setHeight(adjustedSizeHeight);
    size.setMargin(MARGIN);
    size.setScreenWidth(screenWidth);
    size.setScreenHeight(screenHeight);
    
    return size;
    
  } // end getScreenSize
  
  private static int getStatusBarHeight(Activity activity) {
    int result = 0;
    // Looks up the platform's own dimen named status_bar_height. getIdentifier returns 0 when no
    // such resource exists, so the height stays 0 and nothing is subtracted.
    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = activity.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  } // end getStatusBarHeight
  
} // end ScreenSizeUtil
