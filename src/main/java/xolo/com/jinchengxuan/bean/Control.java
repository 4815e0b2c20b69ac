package xolo.com.jinchengxuan.bean;

/**
 * One entry of a control list, such as an express company: value_data is sent, display_data shown.
 */
public class Control {
    private String value_data;
    private String display_data;

    public String getValue_data() {
        return value_data;
    }

    public String getDisplay_data() {
        return display_data;
    }
}
