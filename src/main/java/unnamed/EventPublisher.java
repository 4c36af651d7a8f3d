/*
 * App-wide Observable singleton. publish marks it changed first, because notifyObservers otherwise
 * notifies nobody, then hands the data to every observer.
 */
package unnamed;

import java.util.Observable;

public class EventPublisher extends Observable {

	public static EventPublisher getInstance() {
		return instance;
	}
	
	private static EventPublisher instance = new EventPublisher();
	
	private EventPublisher() {}
	
	public void publish(Object data) {
		synchronized (this) {
			setChanged();
			notifyObservers(data);
		}
	}
}
