/*
 * Answer codes that saveCampaignChoice sends as the choice value; getValue returns the number,
 * e.g. KABUL gives 23.
 */
package unnamed;

public enum CampaignResponse {
	ILGILENMIYORUM(22), KABUL(23), SONRA_HATIRLAT(24),
	
	ONAY_VERIYORUM(92), ONAY_VERMIYORUM(93);

	private int value;

	private CampaignResponse(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
