package xolo.com.jinchengxuan;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import xolo.com.jinchengxuan.fragment.CancleSendFragment;
import xolo.com.jinchengxuan.fragment.ScanSendFragment;

/**
 * Hosts two tabs that switch between ScanSendFragment and CancleSendFragment inside fl_fragment.
 * It uses the platform android.app Fragment API.
 */
public class HeadOutActivity extends AppCompatActivity {


    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_cancle_send)
    TextView tvCancleSend;
    @BindView(R.id.fl_scan_send)
    FrameLayout flScanSend;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;
    CancleSendFragment cancleSendFragment;
    ScanSendFragment scanSendFragment;
    private Fragment currentFragment;
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headout);
        ButterKnife.bind(this);
        defaultFragment();

    }

    /**
     * The scan tab is shown first. Both fragments are created here, or taken back from the
     * fragment manager when it restored them on a recreation, so the null checks in OnClick only
     * matter if these fields are cleared.
     */
    private void defaultFragment() {
        fm = getFragmentManager();
        scanSendFragment = (ScanSendFragment) fm.findFragmentByTag(ScanSendFragment.class.getName());
        cancleSendFragment = (CancleSendFragment) fm.findFragmentByTag(CancleSendFragment.class.getName());
        if (scanSendFragment == null)
            scanSendFragment = new ScanSendFragment();
        if (cancleSendFragment == null)
            cancleSendFragment = new CancleSendFragment();
        // A restored fragment is hidden before the scan tab is shown again.
        currentFragment = cancleSendFragment.isAdded() ? cancleSendFragment : scanSendFragment.isAdded() ? scanSendFragment : null;
        switchFragment(scanSendFragment).commit();
    }

    @OnClick({R.id.fl_back, R.id.tv_cancle_send, R.id.fl_scan_send})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                onBackPressed();
                break;
            case R.id.tv_cancle_send:
                // Highlights the selected tab and resets the other before swapping fragments. Both
                // branches have to set all four colours.
                tvCancleSend.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvCancleSend.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tvSend.setTextColor(ContextCompat.getColor(this, R.color.text_222));
                flScanSend.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                if (cancleSendFragment == null)
                    cancleSendFragment = new CancleSendFragment();
                switchFragment(cancleSendFragment).commit();
                break;
            case R.id.fl_scan_send:
                tvCancleSend.setTextColor(ContextCompat.getColor(this, R.color.text_222));
                tvCancleSend.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSend.setTextColor(ContextCompat.getColor(this, R.color.white));
                flScanSend.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                if (scanSendFragment == null)
                    scanSendFragment = new ScanSendFragment();
                switchFragment(scanSendFragment).commit();
                break;
        }
    }

    /**
     * Each fragment is added once, tagged with its class name, and later switched by hide/show.
     * Fragments are never removed, so each keeps its views and state between tab switches. The
     * caller must commit the returned transaction.
     */
    private FragmentTransaction switchFragment(Fragment fragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (!fragment.isAdded()) {    // 先判断是否被add过
            if (currentFragment != null)
                transaction.hide(currentFragment); // 隐藏当前的fragment
            transaction.add(R.id.fl_fragment, fragment, fragment.getClass().getName()); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            // Reaching this branch needs currentFragment to be non-null. That holds because the
            // first call either takes the add branch or finds the restored fragments and sets it.
            transaction.hide(currentFragment).show(fragment); // 隐藏当前的fragment，显示下一个
        }
        currentFragment = fragment;
        return transaction;
    }
}
