/*
 * Three plain boolean login flags: password expiry, captcha requirement and blocked status.
 */
package unnamed;

public class LoginStatus{

    @JsonField(value = "isParolaExpired")
    public boolean passwordExpired;

    @JsonField(value = "captchaRequired")
    public boolean captchaRequired;

    @JsonField(value = "isBlocked")
    public boolean blocked;
}
