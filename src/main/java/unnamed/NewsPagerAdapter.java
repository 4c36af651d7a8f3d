/*
 * Shows one image page per IdItem in a ViewPager. Each page inflates viewpager_item, builds an
 * image URL from the item's id and loads it with Glide; destroyItem removes it again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tt.ohm.R;

public class NewsPagerAdapter extends PagerAdapter {

    private IdItem[] newsItems;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Holds only the image view of the page built last; it is not tied to any position.
     */
    private ImageView newsImage;

    public NewsPagerAdapter(Activity activity, IdItem[] items) {
        this.activity = activity;
        this.newsItems = items;
    }

    @Override
    public int getCount() {

        return this.newsItems.length;

    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The page object is the inflated root, so the layout root must be a RelativeLayout for
        // this cast and the one in destroyItem.
        return v == ((RelativeLayout) o);
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE (-2) makes the pager rebuild all pages when the data set changes.
        return -2;
    }


    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {


        // Fetched lazily on the first page and reused afterwards.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Inflated with no parent, then added explicitly; the same view is returned as the page
        // object.
        View view = inflater.inflate(R.layout.viewpager_item, null);
        newsImage = (ImageView) view.findViewById(R.id.iv_haber);

        ((ViewPager) viewGroup).addView(view);

        // The item id follows splashScreenImageUrl directly, then come the android and uuid query
        // parameters.
        String url = AppConstants.BASE_URL + RequestParams.splashScreenImageUrl + this.newsItems[position].getId() + "&android=" + AppConstants.ANDROID_PARAM + "&uuid=" + AppConstants.uuid;

        Glide.with(activity).load(url).into(newsImage);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((RelativeLayout) object);
    }

}
