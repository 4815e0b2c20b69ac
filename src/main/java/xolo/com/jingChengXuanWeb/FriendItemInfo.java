/*
 * Holds the data for one item as strings plus a list of UrlInfo entries. There is no constructor,
 * so every field starts as null. Only islike, like_count, masterid, tag, desrible and list_url
 * have setters. The others, such as phone, agentname and head_portrait, can only be read here, so
 * the code shown never assigns them.
 */
package xolo.com.jingChengXuanWeb;

import java.util.List;

public class FriendItemInfo {
    private String phone;
    private String agentname;

    private String bagent_baseinfor_id;

    private String islike;
    /**
     * Stored as text, like islike. Nothing here converts it to a number or checks its format.
     */
    private String like_count;
    private String imageno;
    private String funname;
    private String business_id;
    private String masterid;
    private String tag;
    /**
     * Has no default value, so it is null until setList_url is called.
     */
    private List<UrlInfo> list_url;

    public String getHead_portrait() {
        return head_portrait;
    }

    private String head_portrait;
    private String desrible;

    public String getPhone() {
        return phone;
    }

    public String getAgentname() {
        return agentname;
    }


    public String getBagent_baseinfor_id() {
        return bagent_baseinfor_id;
    }


    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getLike_count() {
        return like_count;
    }


    public String getImageno() {
        return imageno;
    }

    public String getFunname() {
        return funname;
    }

    public String getBusiness_id() {
        return business_id;
    }


    public String getMasterid() {
        return masterid;
    }

    public void setMasterid(String masterid) {
        this.masterid = masterid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesrible() {
        return desrible;
    }

    public void setDesrible(String desrible) {
        this.desrible = desrible;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this item.
     */
    public List<UrlInfo> getList_url() {
        return list_url;
    }

    public void setList_url(List<UrlInfo> list_url) {
        this.list_url = list_url;
    }
}
