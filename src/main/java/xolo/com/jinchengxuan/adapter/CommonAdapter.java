/*
 * Base list adapter. getView reuses the ViewHolder tagged on a recycled convertView or inflates a
 * new row, records the position on it, and hands it with the item to the subclass's convert.
 * ViewHolder caches child views by id, so each id is searched once per row view. The list is held
 * by reference: add, clearAll and removeItem change it and call notifyDataSetChanged, while
 * changes made through getData need that call from the caller.
 */
package xolo.com.jinchengxuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Generic list adapter that reuses convertView through a ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected final int mItemLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int itemLayoutId, List<T> datas) {
        mContext = context;
        // The caller's list is kept, not copied, so outside changes show up after
        // notifyDataSetChanged.
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    public CommonAdapter(Context context, int itemLayoutId, T[] datas) {
        mContext = context;
        // Arrays.asList is fixed-size, so it is copied into an ArrayList to let add and remove
        // work.
        mDatas = new ArrayList<T>(Arrays.asList(datas));
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (mDatas != null) ? mDatas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when earlier items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        // Set before convert because subclasses read getPosition both while binding and later in
        // click handlers; a reused holder thus reports the row it was last bound to.
        viewHolder.setPosition(position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);


    /**
     * view holder
     */
    public static class ViewHolder {
        private final SparseArray<View> mViews;
        private View mConvertView;
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        private ViewHolder(Context context, ViewGroup parent, int layoutId,
                           int position) {
            this.mViews = new SparseArray<View>();
            // attachToRoot is false so the ListView adds the row itself; the tag lets get recover
            // this holder when the row is recycled.
            mConvertView = LayoutInflater.from(context).inflate(layoutId,
                    parent, false);
            // setTag
            mConvertView.setTag(this);
        }

        /**
         * 得到一个ViewHolder
         */
        public static ViewHolder get(Context context, View convertView,
                                     ViewGroup parent, int layoutId, int position) {

            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId, position);
            }
            // Assumes every recycled view came from this adapter and carries a ViewHolder tag.
            return (ViewHolder) convertView.getTag();
        }

        /**
         * get convertView
         */
        public View getConvertView() {
            return mConvertView;
        }

        /**
         * Find View by viewId
         */
        public <T extends View> T getView(int viewId) {
            // On a cache miss the row is searched and the result stored; the cast is unchecked, so
            // a wrong target type fails where the result is assigned.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * set string to TextView
         */
        public void setText(int viewId, String text) {
            TextView view = getView(viewId);
            view.setText(text);
        }

        /**
         * set image
         */
        public void setImageResource(int viewId, int drawableId) {
            ImageView view = getView(viewId);
            view.setImageResource(drawableId);
        }

        /**
         * set image
         */
        public void setImageBitmap(int viewId, Bitmap bm) {
            ImageView view = getView(viewId);
            view.setImageBitmap(bm);
        }

        /**
         * Drops cached lookups so later getView calls search the row again.
         */
        public void clearViews() {
            mViews.clear();
        }
    }


    /**
     * get ViewHolder
     */
    private ViewHolder getViewHolder(int position, View convertView,
                                     ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

    /**
     * add a item
     */
    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    /**
     * add items
     */
    public void add(List<T> items) {
        // Null or empty input returns early without a redraw.
        if (items == null || items.size()==0) return;
        mDatas.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * add a item in location
     */
    public void add(int position, T item) {
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * remove a item
     */
    public void removeItem(T item) {
        // Removes the first element equal to item; for CommonAdapter<Integer>, removeItem(3) picks
        // the index overload below.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }


    /**
     * get items
     */
    public List<T> getData() {
        return mDatas;
    }

}
