/*
 * Holds two fixed integer layout identifiers assigned once in a static initializer.
 */
package unnamed;

public final class SdkLayoutIds
{
	public static final int ttnetsdk_loading;
	public static final int ttnetsdk_webviewdialog;

	static
	{
		ttnetsdk_loading       = 2130903226;
		ttnetsdk_webviewdialog = 2130903227;
	}
}
