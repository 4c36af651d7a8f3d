/*
 * Checked exception that carries only a message passed to Exception.
 */
package unnamed;

public class LocationException extends Exception
{
	public LocationException(String message)
	{
		super(message);
	}
}
