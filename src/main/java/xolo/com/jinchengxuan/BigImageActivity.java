/*
 * Shows a swipeable gallery of images whose addresses come from the comma-separated "url" intent
 * extra, starting at the page given by the "position" extra. onCreate turns each address into a
 * UrlInfo, then initEvent inflates one page view per entry and backs the pager with that fixed
 * list. Images load lazily: the starting page loads at once, and any other page loads when it is
 * selected unless the map already records a successful load. Tapping a photo closes the activity.
 */
package xolo.com.jinchengxuan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import xolo.com.jinchengxuan.util.MViewPagger;

public class BigImageActivity extends AppCompatActivity {


    private HashMap<Integer, Boolean> map;
    private int position;
    private List<UrlInfo> list;
    MViewPagger vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);

        list = new ArrayList<>();
        UrlInfo urlInfo;
        String url = getIntent().getStringExtra("url");
        // String.split drops trailing empty strings, so "a.jpg,b.jpg," yields two entries, not
        // three.
        String[] arr_url = url.split(",");
        for (int i = 0; i < arr_url.length; i++) {
            urlInfo = new UrlInfo(arr_url[i], "");
            list.add(urlInfo);
        }
        // The position indexes both views and list at the first load, so it must lie within the
        // number of addresses.
        position = getIntent().getIntExtra("position", 0);
        initEvent();
    }

    private void initEvent() {
        // Keyed by page index; an entry becomes true only after that page's image is ready, so
        // loaded pages are not fetched again.
        map = new HashMap<>();//标识是否显示加载图片
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Inflated without a parent because the adapter attaches each view to the pager when
            // the page is instantiated.
            views.add(LayoutInflater.from(this).inflate(R.layout.item_big_image, null, false));
            map.put(i, false);
        }

        vp = findViewById(R.id.vp);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // False means the page was never loaded or its last load failed, so a failed page
                // retries each time it is selected again.
                if (!map.get(i)) {//判断是否需要加载
                    glideImage(views.get(i), list.get(i), i);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // destroyItem leaves pages in place, so a view may still have a parent here; it is
                // detached first because a view can belong to only one parent.
                View v = views.get(position);
                ViewParent parent = v.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(v);
                }
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == o;
            }
        };
        vp.setAdapter(adapter);

        vp.setCurrentItem(position);
        // Selecting the page that is already current fires no page-selected event, for example
        // page 0, so the first image is loaded explicitly here.
        glideImage(views.get(position), list.get(position), position);//第一次加载

    }

    /**
     * 加载图片
     *
     * @param view
     * @param urlInfo
     */
    private void glideImage(final View view, final UrlInfo urlInfo, final int position) {
        final ProgressBar pb = view.findViewById(R.id.pb);
        final PhotoView pv = view.findViewById(R.id.photo);
        // The spinner stays visible until one of the listener callbacks hides it.
        pb.setVisibility(View.VISIBLE);

        Glide.with(this).load(urlInfo.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        Toast.makeText(BigImageActivity.this, "图片加载失败！", Toast.LENGTH_SHORT).show();
                        pb.setVisibility(View.GONE);
                        // The flag goes back to false so that the next selection of this page
                        // tries again; returning false lets Glide continue its normal failure
                        // handling.
                        map.put(position, false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        pb.setVisibility(View.GONE);
                        // Returning false lets Glide still place the drawable into the PhotoView.
                        map.put(position, true);
                        return false;
                    }
                })
                .override(1024, 1024)
                .into(pv);
        pv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                BigImageActivity.this.finish();
            }
        });
    }
}
