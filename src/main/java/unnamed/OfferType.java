/*
 * Offer type ids that isSupportedOffer accepts when matching an offer's offerTypeId.
 */
package unnamed;

public enum OfferType {
	TARIFE(2), KAMPANYA(3), EFATURA(8), PCOM_KAMPANYA(18), PCOM_TARIFE(19), OVIT(22);

	private int value;

	private OfferType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
