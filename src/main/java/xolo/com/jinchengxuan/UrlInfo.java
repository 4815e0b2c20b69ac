/*
 * Serializable, so instances can travel as Intent extras; the constructor sets only url and
 * desrible.
 */
package xolo.com.jinchengxuan;

import java.io.Serializable;

public class UrlInfo implements Serializable {
    private String url;
    private String desrible;
    /**
     * No member of this class assigns jsp05 or lunbo_type, so they stay null after construction.
     */
    private String  jsp05;

    public String getJsp05() {
        return jsp05;
    }

    public String getLunbo_type() {
        return lunbo_type;
    }

    private String lunbo_type;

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
