package unnamed;

import java.util.Collection;
import java.util.Date;

/**
 * What a contactless card gives away: its number, expiry and, on some cards, the holder's name,
 * plus a description of the card's answer to select.
 */
public class CardInfo {

    private String cardNumber;
    private Date expireDate;
    private String holderFirstname;
    private String holderLastname;
    private Collection<String> parsedFields;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public String getHolderFirstname() {
        return holderFirstname;
    }

    public void setHolderFirstname(String holderFirstname) {
        this.holderFirstname = holderFirstname;
    }

    public String getHolderLastname() {
        return holderLastname;
    }

    public void setHolderLastname(String holderLastname) {
        this.holderLastname = holderLastname;
    }

    public Collection<String> getParsedFields() {
        return parsedFields;
    }

    public void setParsedFields(Collection<String> parsedFields) {
        this.parsedFields = parsedFields;
    }
}
