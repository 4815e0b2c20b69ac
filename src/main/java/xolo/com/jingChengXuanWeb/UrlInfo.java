/*
 * Holds one link with its description. The constructor sets only url and desrible. lunbo_type and
 * jsp05 have getters but nothing here assigns them, so they stay null unless set elsewhere.
 */
package xolo.com.jingChengXuanWeb;

import java.io.Serializable;

public class UrlInfo implements Serializable {
    //链接地址
    private String url;
    //描述
    private String desrible;
    private String lunbo_type;
    private String jsp05;

    public String getJsp05() {
        return jsp05;
    }

    public String getLunbo_type() {
        return lunbo_type;
    }

    public UrlInfo(String url, String desrible) {
        this.url = url;
        this.desrible = desrible;
    }

    public String getDesrible() {
        return desrible;
    }

    public String getUrl() {
        return url;
    }
}
