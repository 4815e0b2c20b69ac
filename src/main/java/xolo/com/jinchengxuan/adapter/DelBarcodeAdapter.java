/*
 * Shows barcode entries as 1-based numbered rows with the barcode and pernum text, and removes a
 * row when its delete icon is tapped.
 */
package xolo.com.jinchengxuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import xolo.com.jinchengxuan.R;
import xolo.com.jinchengxuan.bean.BarCodeBean;

public class DelBarcodeAdapter  extends CommonAdapter<BarCodeBean> {
    private Context mContext;
    public DelBarcodeAdapter(Context context, int itemLayoutId, List<BarCodeBean> datas) {
        super(context, itemLayoutId, datas);
        this.mContext = context;
    }

    @Override
    public void convert(final ViewHolder helper, BarCodeBean item) {


        helper.setText(R.id.tv_num,helper.getPosition()+1+"");
        helper.setText(R.id.tv_name,item.getBarcode());
        helper.setText(R.id.tv_phone,item.getPernum());
        ImageView iv = helper.getView(R.id.iv_del);

        // The listener is replaced on every bind and reads the holder's position at click time, so
        // a recycled row deletes the item it currently shows; the row numbered "1" removes index
        // 0.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelBarcodeAdapter.this.getData().remove(helper.getPosition());
                DelBarcodeAdapter.this.notifyDataSetChanged();
            }
        });

    }
}
