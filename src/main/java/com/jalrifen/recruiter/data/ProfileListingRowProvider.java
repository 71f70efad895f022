/*
 * Holds thirteen private String values. The constructor passes each one through its setter, and
 * each value has a getter and setter pair with no checks. latitude and longitude stay as text. The
 * flags issaved and isListed are Strings whose meaning depends on what callers store. mobile_no
 * and share_contact sit side by side, but nothing here links one to the other, so any rule between
 * them lives with the caller.
 */
package com.jalrifen.recruiter.data;

public class ProfileListingRowProvider
{
    private String logoUrl;
    private String name;
    private String dist;
    private String prof;
    private String exp;
    private String edu;
    private String profile_user_id;
    private String issaved;
    /**
     * Unlike the other row classes in this package, these fields are spelled latitude and
     * longitude, so their getters are getLatitude and getLongitude rather than getLattitude and
     * getLonggitude.
     */
    private String latitude;
    private String longitude;
    private String isListed;
    private String mobile_no;
    private String share_contact;

    /**
     * The parameter order starts with issaved and profile_user_id, unlike the field order and
     * unlike the other row classes here, which start with logoUrl. All thirteen are String, so a
     * misordered call compiles and stores values in the wrong fields.
     */
    public ProfileListingRowProvider(String issaved,String profile_user_id,String logoUrl, String name, String dist, String prof, String exp, String edu,String latitude,String longitude,String isListed,String mobile_no,String share_contact)
    {
        // Routing every argument through its setter means any change made to a setter also takes
        // effect at construction.
        setLogoUrl(logoUrl);
        setName(name);
        setDist(dist);
        setProf(prof);
        setExp(exp);
        setEdu(edu);
        setIssaved(issaved);
        setProfile_user_id(profile_user_id);
        setLatitude(latitude);
        setLongitude(longitude);
        setIsListed(isListed);
        setMobile_no(mobile_no);
        setShare_contact(share_contact);
    }

    public String getIsListed() {
        return isListed;
    }

    public void setIsListed(String isListed) {
        this.isListed = isListed;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


    public void setProfile_user_id(String profile_user_id) {
        this.profile_user_id = profile_user_id;
    }

    public void setIssaved(String issaved) {
        this.issaved = issaved;
    }

    public String getLogoUrl()
    {
        return logoUrl;
    }

    public String getProfile_user_id() {
        return profile_user_id;
    }

    public String getIssaved() {
        return issaved;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getProf() {
        return prof;
    }

    public void setProf(String prof) {
        this.prof = prof;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getShare_contact() {
        return share_contact;
    }

    public void setShare_contact(String share_contact) {
        this.share_contact = share_contact;
    }
}
