/*
 * Carries five String values for one message entry, filled by the constructor and exposed through
 * plain getter and setter pairs with no checks or conversion.
 */
package com.jalrifen.recruiter.data;

public class ConversationData {
    private String msg;
    private String profile_pic;
    private String logo_url;
    private String send_by;
    private String msg_id;


    /**
     * Arguments are stored in the order given, and all are String, so swapping two of them
     * compiles and goes unnoticed.
     */
    public ConversationData(String msg, String profile_pic, String logo_url, String send_by, String msg_id) {
        this.msg = msg;
        this.profile_pic = profile_pic;
        this.logo_url = logo_url;
        this.send_by = send_by;
        this.msg_id = msg_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    /**
     * send_by is plain text; nothing here interprets it, so any comparison against another value
     * is left to the caller.
     */
    public String getSend_by() {
        return send_by;
    }

    public void setSend_by(String send_by) {
        this.send_by = send_by;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }
}
