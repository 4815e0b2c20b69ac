/*
 * Lists agents as numbered rows with name, phone and accredit code, plus a check box bound to each
 * item's check flag. The adapter keeps at most one item checked: checking a box clears every flag
 * before setting its own, and unchecking clears only its own.
 */
package xolo.com.jinchengxuan.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import xolo.com.jinchengxuan.R;
import xolo.com.jinchengxuan.bean.AgentBean;

public class SelAgentAdapter extends CommonAdapter<AgentBean> {
    private Context mContext;


    public SelAgentAdapter(Context context, int itemLayoutId, List<AgentBean> datas) {
        super(context, itemLayoutId, datas);
        this.mContext = context;
    }

    @Override
    public void convert(final ViewHolder helper, AgentBean item) {
        helper.setText(R.id.tv_num, helper.getPosition() + 1 + "");
        helper.setText(R.id.tv_name, item.getAgentname());
        helper.setText(R.id.tv_phone, item.getPhone());
        helper.setText(R.id.tv_accredit, item.getAccreditcode());
        CheckBox cb = helper.getView(R.id.cb);
        // The box is set from the stored flag on every bind, since a recycled row would otherwise
        // keep the previous item's state.
        cb.setChecked(item.isCheck());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Example: with B checked among A, B and C, checking C sets all three false, then
                // C true; notifyDataSetChanged redraws, so B's box shows unchecked.
                if(b)
                {
                    for (AgentBean checkBean : SelAgentAdapter.this.getData()) {
                        checkBean.setCheck(false);
                    }
                    SelAgentAdapter.this.getData().get(helper.getPosition()).setCheck(true);

                    SelAgentAdapter.this.notifyDataSetChanged();
                }else
                {
                    SelAgentAdapter.this.getData().get(helper.getPosition()).setCheck(false);
                    SelAgentAdapter.this.notifyDataSetChanged();
                }

            }
        });


    }


}
