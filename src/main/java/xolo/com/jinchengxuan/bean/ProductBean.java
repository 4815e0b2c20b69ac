/*
 * Carries one product looked up by a scanned code, together with the barcodes scanned against it.
 * The cancel fragment keys its rows on bsys_goods_id plus is_big, appends BarCodeBean entries to
 * list_barcode, and keeps factoutnum as the string form of their summed pernum. Because the class
 * and its BarCodeBean entries are Serializable, a product can be sent to DelBarcodeActivity and
 * read back from its result.
 */
package xolo.com.jinchengxuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductBean implements Serializable {

    private String goodsname;
    private String bsys_goods_id;
    private String pernum;
    private String bigcode;
    /**
     * The fragment compares this with the string "1" to decide whether smallcode or bigcode is
     * searched for already listed codes.
     */
    private String is_big;
    private String smallcode;
    private String unitname;
    private String typeid;
    private String costprice;
    /**
     * Starts at "0" so it is never null. The fragment overwrites it with pernum for a new row, or
     * with the summed count when a barcode joins an existing row.
     */
    private String factoutnum="0";
    private String goodsid;

    /**
     * Starts as an empty list so barcodes can be appended without a null check. setList_barcode
     * replaces the list reference itself.
     */
    private List<BarCodeBean> list_barcode=new ArrayList<>();

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getBsys_goods_id() {
        return bsys_goods_id;
    }

    public void setBsys_goods_id(String bsys_goods_id) {
        this.bsys_goods_id = bsys_goods_id;
    }

    public String getPernum() {
        return pernum;
    }

    public void setPernum(String pernum) {
        this.pernum = pernum;
    }

    public String getBigcode() {
        return bigcode;
    }

    public void setBigcode(String bigcode) {
        this.bigcode = bigcode;
    }

    public String getIs_big() {
        return is_big;
    }

    public void setIs_big(String is_big) {
        this.is_big = is_big;
    }

    public String getSmallcode() {
        return smallcode;
    }

    public void setSmallcode(String smallcode) {
        this.smallcode = smallcode;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public List<BarCodeBean> getList_barcode() {
        return list_barcode;
    }

    public void setList_barcode(List<BarCodeBean> list_barcode) {
        this.list_barcode = list_barcode;
    }

    public String getFactoutnum() {
        return factoutnum;
    }

    public void setFactoutnum(String factoutnum) {
        this.factoutnum = factoutnum;
    }
}
