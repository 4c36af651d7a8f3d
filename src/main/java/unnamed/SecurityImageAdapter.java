/*
 * Shows security images from SelectableItem entries, loading each picture from a drawable whose
 * name is built from the item's id. On a row's first inflation it creates a bordered
 * CircleImageView and sizes it square so four rows and three columns fit the screen, after
 * subtracting action bar, footer and fixed padding heights. When not in selection mode, selected
 * items are fully opaque and others dimmed. The holder, stored as the view's tag, keeps that image
 * view for later binds.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tt.ohm.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SecurityImageAdapter extends BaseAdapter {
    Activity activity;
    private List<SelectableItem> items;
    /**
     * When true, the alpha dimming below is skipped.
     */
    boolean selectionMode = false;

    public SecurityImageAdapter(Activity act, List<SelectableItem> feedItems,
                                boolean selectionMode) {
        activity = act;
        items = feedItems;
        this.selectionMode = selectionMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.security_images_item_tt, null);

            SecurityImageHolder holder = new SecurityImageHolder(this);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.layout_security_images);
            holder.imageView = new CircleImageView(activity);
            holder.imageView.setBorderColor(activity.getResources().getColor(R.color.white));

            int activityHeight = activity.getResources().getDisplayMetrics().heightPixels;
            System.out.println("height" + activityHeight);
            TypedValue tv = new TypedValue();
            // A fallback of 110 px is used when the theme does not resolve actionBarSize.
            int actionBarHeight = 110;
            if (activity.getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, activity.getResources().getDisplayMetrics());

            int usedHeight = actionBarHeight;


            // getHeight is the measured height, 0 if the footer has not been laid out yet; the
            // view must exist in the activity.
            int footerHeight = activity.findViewById(R.id.select_picture_info_ly).getHeight();
            int extraHeight = 140;
            usedHeight += footerHeight + extraHeight;
            int activityWidth = activity.getResources().getDisplayMetrics().widthPixels;

            // Example: screen 1920x1080 with 600 px used gives (1920-600-40)/4 = 320 for height
            // and (1080-30)/3 = 350 for width.
            int bestImageSizeHeight = (activityHeight - usedHeight - 1 * 40) / 4;
            int bestImageSizeWidth = (activityWidth - 2 * 15) / 3;

            LinearLayout.LayoutParams ln;
            // The smaller candidate wins so the square fits both ways; in the example 320 < 350,
            // so the else branch sizes images at 320 with side margins. In this branch leftover
            // height is split over the top and bottom of four rows.
            if (bestImageSizeHeight > bestImageSizeWidth) {
                // FIXME take care of negative spacings

                int calculatedSpacing = (activityHeight - usedHeight - 4
                        * bestImageSizeWidth)
                        / (2 * 4); // total spacing of top and down pictures
                // on each row

                ln = new LinearLayout.LayoutParams(bestImageSizeWidth,
                        bestImageSizeWidth);

                ln.setMargins(5, calculatedSpacing, 5, calculatedSpacing);// 5
                // is the extra or default spacing


            } else {

                // TODO take care of negative spacings

                int calculatedSpacing = (activityWidth - 3 * bestImageSizeHeight);
                // Example: (1080 - 3*320) / 6 = 20 px on each side.
                calculatedSpacing = (int) (((float) calculatedSpacing) / (3 * 2));
                // spacing for left and right: (total space - 3 * image size) / 6
                ln = new LinearLayout.LayoutParams(bestImageSizeHeight,
                        bestImageSizeHeight);
                ln.setMargins(calculatedSpacing, 5, calculatedSpacing, 5);

            }

            holder.imageView.setBorderWidth(4);
            holder.imageView.setLayoutParams(ln);
            holder.container.addView(holder.imageView);

            convertView.setTag(holder);
        }

        SecurityImageHolder holder = (SecurityImageHolder) convertView
                .getTag();
        if (!selectionMode) {
            if (items.get(position).selected) {
                // The version check picks the float setAlpha overload from API 11 on and the
                // integer one below it.
                if (Build.VERSION.SDK_INT >= 11)
                    holder.imageView.setAlpha(1f);
                else
                    holder.imageView.setAlpha(0);
            } else {
                if (Build.VERSION.SDK_INT >= 11)
                    holder.imageView.setAlpha(0.5f);
                else
                    holder.imageView.setAlpha(125);
            }
        }

        // The bitmap is decoded again on every bind; nothing is cached.
        int imageId = 0;
        imageId = getImageId(position);

        Bitmap bmp = BitmapFactory.decodeResource(
                activity.getResources(), imageId);
        holder.imageView.setImageBitmap(bmp);
        return convertView;
    }

    private int getImageId(int position) {
        // An item with id 7 maps to drawable resimle_giris_7; getIdentifier gives 0 when no such
        // drawable exists.
        return activity.getResources().getIdentifier(
                "resimle_giris_" + items.get(position).id, "drawable",
                activity.getPackageName());
    }
}
