/*
 * Holds one agent record as plain string fields plus a boolean selection flag, each read and
 * written through a getter and setter with no checks or conversions. It implements Serializable,
 * so an instance can be carried in an Intent or Bundle extra.
 */
package xolo.com.jinchengxuan.bean;

import java.io.Serializable;

public class AgentBean implements Serializable {

    private String phone;
    private String accreditcode;
    private String dedault_addr;
    private String userid;
    private String brandcode;
    private String agentname;
    private String level;

    /**
     * Starts false and, unlike the string fields, is never null. Its accessors are named isCheck
     * and setCheck rather than following the field name.
     */
    private boolean isCheck;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBrandcode() {
        return brandcode;
    }

    public void setBrandcode(String brandcode) {
        this.brandcode = brandcode;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDedault_addr() {
        return dedault_addr;
    }

    public void setDedault_addr(String dedault_addr) {
        this.dedault_addr = dedault_addr;
    }

    public String getAccreditcode() {
        return accreditcode;
    }

    public void setAccreditcode(String accreditcode) {
        this.accreditcode = accreditcode;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
