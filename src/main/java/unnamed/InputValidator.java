/*
 * Validates text typed into EditText fields. Most field validators pass a pattern to
 * validateRegex, which applies it only when the field is mandatory. validateEmail adds placeholder
 * and shape checks, and validateTcNo adds an 11-digit checksum, both before the regex. The
 * remaining helpers count characters, find doubled special characters and test single characters.
 */
package unnamed;

import android.net.Uri;
import android.widget.EditText;

import java.util.regex.Pattern;

public class InputValidator
{
    // Rejects placeholder and malformed addresses before matching the e-mail pattern.
    public static boolean validateEmail(EditText editText, boolean isMandatory, boolean control){

		// Starts valid; each check in the control block can only clear it, and the regex runs only
		// if none did.
		boolean isEmailValid = true;

		String emailString = editText.getText().toString();
		String regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
		// With control set, an empty field fails even when optional: isAllSameChar reads the first
		// character and throws, and the catch turns that into false.
		if (control) {
			try {
				String[] parts = emailString.split("@");
				if (parts.length >= 2) {
					if (parts[0].length() <= 1) {
						isEmailValid = false;
					}
					if(isAllSameChar(parts[0])){
						isEmailValid = false;
					}
					if(isAllSameChar(parts[1])){
						isEmailValid = false;
					}
					if(parts[0].equalsIgnoreCase("yok")){
						isEmailValid = false;
					}
					
					String[] parts2 = parts[1].split("\\.");
					if (parts2.length >= 2) {
						if(!isDigitOrLetter(parts2[0].charAt(0))){
							isEmailValid = false;													
						}
						if(!isDigitOrLetter(parts[0].charAt(parts[0].length()-1))){
							isEmailValid = false;													
						}						
						if(isNumeric(parts2[0].charAt(0))){
							isEmailValid = false;													
						}						
						if(parts2[0].contains("yok")){
							isEmailValid = false;													
						}						
					}
				}
	    		if(isAllSameChar(emailString)){
	    			isEmailValid = false;
				}
	    		if(containsSpecialChar(emailString)){
	    			isEmailValid = false;			
				}
				if (emailString.contains("emailyok")) {
					isEmailValid = false;
				}
				if (emailString.contains("mailyok")) {
					isEmailValid = false;
				}
				if (emailString.contains("epostayok")) {
					isEmailValid = false;
				}
				if (emailString.contains("msnyok")) {
					isEmailValid = false;
				}
				if (emailString.contains("adi.soyadi")) {
					isEmailValid = false;
				}
			} catch (Exception e) {
				isEmailValid = false;
			}
		}
		
		if (isEmailValid)
		{
			// When not mandatory this always returns true, so optional fields skip the regex.
			isEmailValid = validateRegex(editText, regex, isMandatory);
		}

		return isEmailValid;
	}
    
    public static boolean isNumeric(char c) 
    {
        // For a single character the pattern accepts only a digit, since a sign or dot alone
        // cannot satisfy the trailing digit.
        return ("" + c).matches("[-+]?\\d*\\.?\\d+");  
    }
    
    public static boolean isDigitOrLetter(char c) 
    {
    	return isNumeric(c) ? true : Character.isLetter(c);
    }	

	public static boolean validateTcNo(EditText editText, boolean isMandatory) {
		
		// The checksum runs before the mandatory test, so an empty optional field still fails
		// here.
		if (!isValidTcNo(editText.getText().toString())) {
			return false;
		}
		
		return validateRegex (editText, "^[0-9]{11}$", isMandatory);
	}

	public static boolean isValidTcNo(String tcKimlikNo) {		
		int toplamTekSayilar = 0;
		int toplamCiftSayilar = 0;
		
		if(tcKimlikNo.length() != 11) {
			return false;
		}
		
		// Digits at indices 0, 2, 4, 6 and 8 form one sum, and indices 1, 3, 5 and 7 form the
		// other; a non-digit character makes parseInt throw out of this method.
		for (int i = 0; i <= 8; i=i+2) {
			String sonuc = tcKimlikNo.substring(i, i+1);
			toplamTekSayilar += Integer.parseInt(sonuc); 
		}
		
		for (int i = 1; i <= 7; i=i+2) {
			String sonuc = tcKimlikNo.substring(i, i+1);
			toplamCiftSayilar += Integer.parseInt(sonuc);
		}
		
		// Example: "10000000078" gives sums 1 and 0, so hane10 = (10 - 3) % 10 = 7 and hane11 =
		// (10 - ((0 + 7) * 3 + 1) % 10) % 10 = 8, matching the last two digits.
		int hane10 = (10 - (((toplamTekSayilar * 3) + toplamCiftSayilar) % 10)) % 10; 
		int hane11 = (10 - (((toplamCiftSayilar+Integer.parseInt(tcKimlikNo.substring(9, 10))) * 3 + toplamTekSayilar) % 10)) % 10;
		
		int till10 = Integer.parseInt(tcKimlikNo.substring(9, 10));
		int till11 = Integer.parseInt(tcKimlikNo.substring(10, 11));

		if (hane10 == till10 && hane11 == till11) {
			return true;
		}
		
		return false;
	}


    
	public static boolean validatePhone10(EditText editText, boolean isMandatory) {

		return validateRegex(editText, "^[0-9]{10}$", isMandatory);
	}


    public static boolean validatePassword(EditText editText, boolean isMandatory)
    {
    	return validateRegex(editText, "(^[A-Za-z0-9~@#$^*()_+=\\[\\]{}|\\\\,.?: -ıİğĞşŞöÖçÇüÜ]{6,20}$)", isMandatory);
    }   
    
    public static boolean validateText(EditText editText, boolean isMandatory)
    {
        return validateRegex(editText, "[^<>'()\"]{6,20}", isMandatory);
    }    
    
    public static boolean validateUsername(EditText editText, boolean isMandatory)
    {
        return validateRegex(editText, "(^[A-Za-z0-9+-_.@]{6,65}$)", isMandatory);
    }

    public static boolean validateDigits6To20(EditText editText, boolean isMandatory)
    {
        return validateRegex(editText, "(^[0-9]{6,20}$)", isMandatory);
    }

    public static boolean validatePersonName(EditText editText, boolean isMandatory)
    {
        return validateRegex(editText, "^[a-zA-ZğüşöçıIİĞÜŞÖÇ ]+$+", isMandatory);
    }

    public static boolean validateNameWithSlash(EditText editText, boolean isMandatory)
    {
        return validateRegex(editText, "^[a-zA-ZğüşöçıIİĞÜŞÖÇ/ ]+$+", isMandatory);
    }

    public static boolean validateSingleLetter(EditText editText, boolean isMandatory)
    {
        return validateRegex(editText, "(^[A-Za-zıİğĞşŞöÖçÇüÜ]{1}$)", isMandatory);
    }
    
    public static boolean validateCardNumber(EditText editText, boolean isMandatory) {
    	
        // Accepts sixteen digits in four groups, with one optional dash or space between groups,
        // e.g. "1234 5678-9012 3456".
        return validateRegex(editText, "^([0-9]{4}[- ]?){3}[0-9]{4}$", isMandatory);
    }

    public static boolean validate3Digits(EditText editText, boolean isMandatory){
    	// Pattern.matches must match the whole text, so this still means exactly three digits.
    	return validateRegex(editText, "[0-9]{3}", isMandatory);
    }
    
    public static boolean validateMobileNumber(EditText editText, boolean isMandatory){
    	return validateRegex(editText, "^[0-9]{10}$", isMandatory);
    }
    
    public static boolean validateRegex(EditText editText, String regex, boolean isMandatory)
    {
    	String text = editText.getText().toString().trim();
    	
    	return (!isMandatory || hasText(editText)) && (!isMandatory || Pattern.matches(regex, text));
    }
    
    public static boolean hasText(EditText editText) 
    {
    	String str = editText.getText().toString().trim();
    	
        return str.length() != 0;
    }
    
	/**
	 * Throws on an empty string; in validateEmail the catch turns that into an invalid result.
	 */
	private static boolean isAllSameChar(String email) {
		char c = email.charAt(0);
		int cnt = countChar(email, c);
		
		if(cnt == email.length()){
				return true;
		}
		return false;
	}

	// True when one of the listed characters appears twice in a row.
	private static boolean containsSpecialChar(String local) {
		
		char list[] = {'/','*','-','!','^','+','%','&','/','(',')','=','?'};
		
		for(int i =0; i < list.length; i++){
			// The 9999 start keeps the first occurrence found from counting as adjacent;
			// afterwards count holds the previous position.
			int count = 9999;
			int lastOccurence = local.length();
			
			do {
				// Scans occurrences from the end; "a--b" finds '-' at 2, then at 1, and 2 - 1
				// equals 1, so it returns true.
				lastOccurence = local.lastIndexOf(list[i], lastOccurence-1);
				if(lastOccurence != -1){
					count--;
					if(count == lastOccurence){
						return true;
					}
					count = lastOccurence;
				}
			} while (lastOccurence != -1);
			
		}
		return false;
	}

	public static int countChar(String string,char ch)	
    {
		int count = 0;
		for (int i=0; i < string.length(); i++) {
			if(string.charAt(i) == ch){
				count++;
			}
		}
		return count;
    }
	
	public static boolean isValidUri(String uri) {
		try {
			Uri.parse(uri);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
