/*
 * Lists products by name with the factoutnum text underlined. Tapping that number reports the
 * row's position to the registered IDelClickListener; the adapter itself leaves the data
 * unchanged.
 */
package xolo.com.jinchengxuan.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import xolo.com.jinchengxuan.R;
import xolo.com.jinchengxuan.bean.ProductBean;

public class ScanCancleAdapter extends  CommonAdapter<ProductBean>{
    private Context mContext;
    public ScanCancleAdapter(Context context, int itemLayoutId, List<ProductBean> datas) {
        super(context, itemLayoutId, datas);
        this.mContext = context;
    }

    @Override
    public void convert(final ViewHolder helper, ProductBean item) {


        helper.setText(R.id.tv_pname,item.getGoodsname());
        TextView tv = helper.getView(R.id.tv_num);
        SpannableString content = new SpannableString(item.getFactoutnum());
        // The underline covers the whole string, from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps
        // it from spreading onto text inserted at either edge.
        content.setSpan(new UnderlineSpan(),0,item.getFactoutnum().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(content);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored; the position is read from the holder at
                // tap time, so it matches the recycled row's current item.
                if ( iDelClickListener!=null){
                    iDelClickListener.onDel(helper.getPosition());
                }
            }
        });

    }

   public interface  IDelClickListener{
        public void onDel(int position);
    }

    public void setiDelClickListener(IDelClickListener iDelClickListener) {
        this.iDelClickListener = iDelClickListener;
    }

    IDelClickListener iDelClickListener;
}
