/*
 * Holds three boolean status flags read from JSON through their @JsonField keys, each starting
 * false, with a getter and setter for each flag.
 */
package unnamed;

public class AccountStatusFlags {
    @JsonField(name = "parolaExpired")
    private boolean parolaExpired = false;
    @JsonField(name = "sifreExpired")
    private boolean sifreExpired = false;
    /**
     * The JSON key keeps its is prefix while the field drops it, so the accessors are named
     * isThereActiveCampaign and setThereActiveCampaign.
     */
    @JsonField(name = "isThereActiveCampaign")
    private boolean thereActiveCampaign = false;

    public boolean isParolaExpired() {
        return parolaExpired;
    }

    public void setParolaExpired(boolean parolaExpired) {
        this.parolaExpired = parolaExpired;
    }

    public boolean isSifreExpired() {
        return sifreExpired;
    }

    public void setSifreExpired(boolean sifreExpired) {
        this.sifreExpired = sifreExpired;
    }

    public boolean isThereActiveCampaign() {
        return thereActiveCampaign;
    }

    public void setThereActiveCampaign(boolean thereActiveCampaign) {
        this.thereActiveCampaign = thereActiveCampaign;
    }
}
