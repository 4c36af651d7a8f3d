/*
 * Adapts TextWatcher so subclasses only implement onTextUpdated, which receives the watched
 * field's whole current text after each change. When built with both tab views, each upcoming
 * change first marks the data tab selected and the voice tab unselected. The three callbacks are
 * final, so the tab handling and the update call cannot be overridden, though highlightTab itself
 * can.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.ohm.utils.EditTextWithDeleteButton;

public abstract class TextChangeWatcher implements TextWatcher {
	
	private EditText editText;
	private TextView dataTab;
	private TextView voiceTab;
	
	public TextChangeWatcher(EditText editText) {
		this.editText = editText;
	}
	
	public TextChangeWatcher(EditTextWithDeleteButton editTextWithDeleteButton, TextView dataTab, TextView voiceTab) {
		this.editText = editTextWithDeleteButton.getEditText();
		this.dataTab = dataTab;
		this.voiceTab = voiceTab;
	}
	
	public TextChangeWatcher(EditTextWithDeleteButton editTextWithDeleteButton)
	{
		this.editText = editTextWithDeleteButton.getEditText();
	}
	
	public void highlightTab(TextView dataTab, TextView voiceTab){
		
		dataTab.setSelected(true);
	    voiceTab.setSelected(false);
	}
	
	@Override
	final public void afterTextChanged(Editable s) {
		
		// Reads the watched EditText rather than the Editable passed in.
		String currentValue = editText.getText().toString();
		onTextUpdated(editText, currentValue);
	}

	@Override
	final public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		 if(dataTab != null && voiceTab != null){
		    	highlightTab(dataTab, voiceTab);
		    }
		
	}

	@Override
	final public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	public abstract void onTextUpdated(EditText editText, String newValue);

}
