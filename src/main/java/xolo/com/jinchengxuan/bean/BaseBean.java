package xolo.com.jinchengxuan.bean;

/**
 * The server's answer to every request: code 0 is success, any other code fails with msg.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
