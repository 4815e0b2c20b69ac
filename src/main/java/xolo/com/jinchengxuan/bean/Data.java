package xolo.com.jinchengxuan.bean;

import java.util.List;

/**
 * Gson turns this into {"data":[...]}, the goods rows sent with a shipment.
 */
public class Data {
    List<ProductBean> data;

    public void setData(List<ProductBean> data) {
        this.data = data;
    }
}
