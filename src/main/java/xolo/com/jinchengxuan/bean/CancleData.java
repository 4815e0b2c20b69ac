/*
 * Wraps the list of barcodes that the cancel fragment serializes with Gson into its submit
 * request.
 */
package xolo.com.jinchengxuan.bean;

import java.util.List;

public class CancleData {
    List<BarCodeBean> data;

    public List<BarCodeBean> getData() {
        return data;
    }

    public void setData(List<BarCodeBean> data) {
        this.data = data;
    }
}
