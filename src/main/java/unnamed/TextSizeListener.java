/*
 * Callback given a text view plus its old and new size values.
 */
package unnamed;

import android.widget.TextView;

public interface TextSizeListener
{
	void onPointsChanged(TextView textView, float oldPoints, float newPoints);
}
