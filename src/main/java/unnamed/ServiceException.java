/*
 * Checked exception holding a message string, handed to the Exception constructor.
 */
package unnamed;

public class ServiceException extends Exception
{
	public ServiceException(String message)
	{
		super(message);
	}
}
