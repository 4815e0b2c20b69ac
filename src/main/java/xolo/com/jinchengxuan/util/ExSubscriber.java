package xolo.com.jinchengxuan.util;

import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

import xolo.com.jinchengxuan.bean.BaseBean;

/**
 * Splits the server's answers: code 0 goes to onSuccess; any other code shows its msg and goes to
 * onError(bean). A request that fails on the network shows a toast.
 */
public abstract class ExSubscriber<T extends BaseBean> extends Subscriber<T> {
    private Context context;

    public ExSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onError(T t);

    @Override
    public void onNext(T t) {
        if (t.getCode() == 0) {
            onSuccess(t);
        } else {
            Toast.makeText(context, t.getMsg(), Toast.LENGTH_SHORT).show();
            onError(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {
    }
}
