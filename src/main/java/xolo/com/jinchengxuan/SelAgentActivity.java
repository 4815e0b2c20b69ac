/*
 * Lets the user search for agents, mark one in a list and hand it back to the calling screen
 * through setResult. onCreate reads the stored userid, attaches a SelAgentAdapter over mList and
 * loads agents with an empty name. The query button reruns the search with the trimmed input, and
 * each successful response replaces the adapter's contents. The right-hand button returns the
 * first checked AgentBean under the "agent" extra with RESULT_OK.
 */
package xolo.com.jinchengxuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import xolo.com.jinchengxuan.adapter.SelAgentAdapter;
import xolo.com.jinchengxuan.bean.AgentBean;
import xolo.com.jinchengxuan.bean.BaseBean;
import xolo.com.jinchengxuan.util.ExSubscriber;
import xolo.com.jinchengxuan.util.RxSchedulers;
import xolo.com.jinchengxuan.util.SPUtils;

public class SelAgentActivity extends AppCompatActivity {
  @BindView(R.id.fl_back)
  FrameLayout flBack;
  @BindView(R.id.et_search)
  EditText etSearch;
  @BindView(R.id.tv_query)
  TextView tvQuery;
  @BindView(R.id.lv)
  ListView lv;
  @BindView(R.id.tv_right)
  TextView tvRight;
  private String mUserid;
  private List<AgentBean> mList = new ArrayList<>();
  private SelAgentAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sel_agent);
    ButterKnife.bind(this);
    // Falls back to an empty string when no userid has been saved, and that empty value is still
    // sent with every search.
    mUserid = (String) SPUtils.get(this,"userid","");
    initLv();
    // The first request passes an empty agent name, so the list fills before the user types
    // anything.
    a_selectagent("");
  }

  private void initLv() {
    adapter = new SelAgentAdapter(this,R.layout.item_sel_agent,mList);
    lv.setAdapter(adapter);
  }


  @OnClick({R.id.fl_back, R.id.tv_query ,R.id.tv_right})
  public void OnClick(View v){
    switch (v.getId()){
      case R.id.fl_back:
        onBackPressed();
        break;
      case R.id.tv_query:
        a_selectagent(getText(etSearch));
        break;
      case R.id.tv_right:
        List<AgentBean> data = adapter.getData();
        // If nothing is checked, agent stays null and a null extra is still returned with
        // RESULT_OK, so the caller must handle a missing agent.
        AgentBean agent = null;
        for (AgentBean d : data) {
          if (d.isCheck()){
            agent = d;
            // Only the first checked entry in list order is returned, even if several are checked.
            break;
          }
        }
        Intent intent = new Intent();
        intent.putExtra("agent",agent);
        setResult(RESULT_OK,intent);
        finish();
        break;
    }
  }

    private String getText(TextView textView) {
        // Trimming means input made only of spaces is sent as an empty name, the same as the
        // initial load.
        return textView.getText().toString().trim();
    }


    /*查询代理商*/
    public void a_selectagent(String agentname) {
        NetClient.getNeClientInstance(this)
                .getNetApi()
                .a_selectagent(mUserid, agentname)
                .compose(RxSchedulers.<BaseBean<List<AgentBean>>>io_main())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExSubscriber<BaseBean<List<AgentBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<AgentBean>> bean) {
                        // Clearing first makes each search replace the previous results instead of
                        // appending to them.
                        adapter.clearAll();
                        adapter.add(bean.getData());
                    }

                    // Errors are ignored, so the list keeps whatever results it showed before.
                    @Override
                    public void onError(BaseBean<List<AgentBean>> bean) {

                    }
                });
    }
}
