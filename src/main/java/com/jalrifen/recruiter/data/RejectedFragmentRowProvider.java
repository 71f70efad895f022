/*
 * Holds thirteen private String values, assigned directly by the constructor and then read or
 * replaced through getter and setter pairs that neither check nor convert. It has the same fields
 * as AppliedFragmentRowProvider, except that the id field is named profileid, so its accessors are
 * getProfileid and setProfileid rather than getProfile_id.
 */
package com.jalrifen.recruiter.data;

public class RejectedFragmentRowProvider {
    private String logoUrl;
    private String name;
    private String dist;
    private String prof;
    private String exp;
    private String edu;
    private String job_application_id;
    /**
     * The coordinates are stored as text, so the caller must parse them before any numeric use and
     * handle values that fail to parse.
     */
    private String lattitude;
    private String longgitude;
    /**
     * issaved, isshortlised and isrejected are Strings rather than booleans, and nothing here
     * restricts which text they hold.
     */
    private String issaved;
    private String isshortlised;
    private String isrejected;
    private String profileid;

    /**
     * The parameter order matches AppliedFragmentRowProvider's, with lattitude and longgitude
     * before issaved. All are String, so a swapped pair compiles without warning.
     */
    public RejectedFragmentRowProvider(String logoUrl, String name, String dist, String prof, String exp, String edu,String job_application_id,String lattitude,String longgitude,String issaved,String isshortlised,String isrejected,String profileid) {
        this.logoUrl = logoUrl;
        this.name = name;
        this.dist = dist;
        this.prof = prof;
        this.exp = exp;
        this.edu = edu;
        this.job_application_id = job_application_id;
        this.lattitude=lattitude;
        this.longgitude=longgitude;
        this.issaved=issaved;
        this.isshortlised=isshortlised;
        this.isrejected=isrejected;
        this.profileid=profileid;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLonggitude() {
        return longgitude;
    }

    public void setLonggitude(String longgitude) {
        this.longgitude = longgitude;
    }

    public String getProfileid() {
        return profileid;
    }


    public void setProfileid(String profileid) {
        this.profileid = profileid;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public String getJob_application_id() {
        return job_application_id;
    }

    public void setJob_application_id(String job_application_id) {
        this.job_application_id = job_application_id;
    }

    public String getIssaved() {
        return issaved;
    }

    public void setIssaved(String issaved) {
        this.issaved = issaved;
    }

    public String getIsshortlised() {
        return isshortlised;
    }

    public void setIsshortlised(String isshortlised) {
        this.isshortlised = isshortlised;
    }

    public String getIsrejected() {
        return isrejected;
    }

    /**
     * Only isrejected changes; issaved and isshortlised keep their old values unless they are set
     * separately.
     */
    public void setIsrejected(String isrejected) {
        this.isrejected = isrejected;
    }
}
