/*
 * Lists operation records for the query fragment, with IthRowHolder caching the four text views of
 * each recycled row. Each bind fills date, application number and type, writing an empty string
 * when a value is empty so recycled rows drop old text. The status cell becomes an underlined,
 * clickable update link, with the fragment as click listener and the operation as tag, when status
 * is 0, the operation is future-dated, and either its type is 5 or the selected product has
 * updateEnabled. In every other case the underline and listener are cleared, and rows alternate
 * two background colors by position.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.ith.IthSorgulamaFragment;
import com.tt.ohm.models.IthOperation;

import java.util.List;

public class IthOperationAdapter extends BaseAdapter {
    final IthSorgulamaFragment fragment;
    /**
     * Raw list taken from the constructor; a null list is treated as empty by getCount.
     */
    List<IthOperation> operations;

    public IthOperationAdapter(IthSorgulamaFragment fragment, List list) {
        this.fragment = fragment;
        operations = list;
    }

    public int getCount() {
        // Null guard so an adapter built before data arrives reports zero rows.
        if (operations != null) {
            return operations.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int i) {
        return operations.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        IthRowHolder row;
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.list_item_ith_operation, viewgroup, false);
            row = new IthRowHolder();
            row.dateView = (TextView) view.findViewById(R.id.txt_islem_tarihi);
            row.applicationNumberView = (TextView) view.findViewById(R.id.txt_basvuru_numarasi);
            row.typeView = (TextView) view.findViewById(R.id.txt_islem_turu);
            row.statusView = (TextView) view.findViewById(R.id.txt_islem_durumu);
            view.setTag(row);
        } else {
            // Recycled row: the holder stored as the tag saves the findViewById lookups.
            row = (IthRowHolder) view.getTag();
        }
        IthOperation operation = (IthOperation) operations.get(i);
        String date = operation.getApplicationDate();
        if (!TextUtils.isEmpty(date)) {
            row.dateView.setText(date);
        } else {
            // Explicit clearing matters because the view may still show another row's date.
            row.dateView.setText("");
        }
        String applicationNumber = operation.getWorkOrderId();
        if (!TextUtils.isEmpty(applicationNumber)) {
            row.applicationNumberView.setText(applicationNumber);
        } else {
            row.applicationNumberView.setText("");
        }
        String type = operation.getOperationDescription();
        if (!TextUtils.isEmpty(type)) {
            row.typeView.setText(type);
        } else {
            row.typeView.setText("");

        }

        int status = operation.getApplicationStatus();
        // Status 0 is the in-progress case; only it can turn into an update link.
        if (status == 0) {
            if (operation.getOperationType() == 5 && operation.isFutureDatedFlag()) {
                // The fragment handles the click and can read the operation back from the view's
                // tag.
                row.statusView.setOnClickListener(fragment);
                row.statusView.setTag(operation);
                row.statusView.setText(R.string.ITH_update);
                row.statusView.setPaintFlags(row.statusView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            } else if (MobileOhmApplication.getSelectedProduct().updateEnabled && operation.isFutureDatedFlag()) {
                row.statusView.setOnClickListener(fragment);
                row.statusView.setTag(operation);
                row.statusView.setText(R.string.ITH_update);
                row.statusView.setPaintFlags(row.statusView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                // Removing the underline and listener keeps a recycled row that used to be a link
                // from staying clickable.
                row.statusView.setPaintFlags(row.statusView.getPaintFlags()
                        & ~Paint.UNDERLINE_TEXT_FLAG);
                row.statusView.setText("Devam Ediyor");
                row.statusView.setOnClickListener(null);
            }
        } else {
            row.statusView.setPaintFlags(row.statusView.getPaintFlags()
                    & ~Paint.UNDERLINE_TEXT_FLAG);
            row.statusView.setOnClickListener(null);
            // Any nonzero status is shown by the name the model gives for that code, or left
            // blank.
            String statusText = operation.getStatusName(status);
            if (!TextUtils.isEmpty(statusText)) {
                row.statusView.setText(statusText);
            } else {
                row.statusView.setText("");

            }
        }

        // Position 0 counts as even, so the first row uses ith_row_even.
        if (i % 2 == 0) {
            view.setBackgroundColor(fragment.getResources().getColor(R.color.ith_row_even));
        } else {
            view.setBackgroundColor(fragment.getResources().getColor(R.color.ith_row_odd));
        }
        return view;
    }
}
