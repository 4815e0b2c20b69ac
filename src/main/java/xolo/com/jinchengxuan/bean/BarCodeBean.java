/*
 * Pairs one scanned barcode with the pernum value of the product it resolved to. The cancel
 * fragment collects these per product row and sums their pernum values.
 */
package xolo.com.jinchengxuan.bean;

import java.io.Serializable;

public class BarCodeBean implements Serializable {
    private String barcode;
    private String pernum;

    /**
     * Both values are stored as given. pernum stays a string and is parsed only when counted.
     */
    public BarCodeBean(String barcode, String pernum) {
        this.barcode = barcode;
        this.pernum = pernum;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPernum() {
        return pernum;
    }

    public void setPernum(String pernum) {
        this.pernum = pernum;
    }
}
