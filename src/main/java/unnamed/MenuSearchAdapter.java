/*
 * Shows a list of MenuItem entries, each row a recycled menusearch_item view whose text comes from
 * MenuItem.getText(). The row's tag is set to the MenuItem it shows, so code holding the row can
 * read the item back with getTag().
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tt.ohm.R;

import java.util.List;

public class MenuSearchAdapter extends ArrayAdapter {

    List<MenuItem> items;
    Context context;

    /**
     * This field is overwritten on every getView call, so it only ever points at the text view of
     * the last row bound.
     */
    TextView menuItemView;

	/**
	 * Returns the typed MenuItem from the stored list instead of using ArrayAdapter's own lookup.
	 */
	@Override
	public Object getItem(int index) {
		return getItemAt(index);
	}
	
    public MenuSearchAdapter(Context context, int textViewResourceId, List items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    public MenuItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        
        // convertView is reused when one is given. A new row is inflated against parent without
        // being attached, so its layout params come from the list.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.menusearch_item, parent, false);
        }
        
        MenuItem i = getItemAt(position);

        row.setTag(i);
        
        menuItemView = ((TextView) row.findViewById(R.id.tv_menuSearchItem));

        menuItemView.setText(i.getText());
        
        // the menu has a single element
        if(getCount() == 1) {
        	menuItemView.setBackgroundResource(R.color.white);
        } else {
        	
        	// first element
        	if(position == 0) {
        		menuItemView.setBackgroundResource(R.color.white);
        	}
        	// last element
        	else if(position == getCount() -1) {
        		menuItemView.setBackgroundResource(R.color.white);
        	} 
        	else {
        		menuItemView.setBackgroundResource(R.color.white);
        	}
        	
        	
		}

        return row;
    }

}
