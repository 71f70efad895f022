/*
 * Holds twelve private String values, assigned directly by the constructor and exposed through
 * getter and setter pairs that store and return them unchanged. It shares logoUrl, the
 * coordinates, job_application_id and profile_id with the other row classes, but carries
 * isscheduled and isselected instead of the saved or shortlisted flags.
 */
package com.jalrifen.recruiter.data;

public class ShortlistedFragmentRowProvider {
    private String logoUrl;
    private String name;
    private String dist;
    private String prof;
    private String exp;
    private String edu;
    private String job_application_id;
    private String lattitude;
    private String longgitude;
    /**
     * isscheduled and isselected are Strings, so their meaning depends on the text callers store,
     * and nothing here checks it.
     */
    private String isscheduled;
    private String isselected;
    private String profile_id;

    /**
     * Order: the six descriptive values, then job_application_id, the two coordinates, the two
     * flags and profile_id last. Since all are String, a misordered call still compiles.
     */
    public ShortlistedFragmentRowProvider(String logoUrl, String name, String dist, String prof, String exp, String edu,String job_application_id,String lattitude,String longgitude,String isscheduled,String isselected,String profile_id) {
        this.logoUrl = logoUrl;
        this.name = name;
        this.dist = dist;
        this.prof = prof;
        this.exp = exp;
        this.edu = edu;
        this.job_application_id = job_application_id;
        this.lattitude=lattitude;
        this.longgitude=longgitude;
        this.isscheduled=isscheduled;
        this.isselected=isselected;
        this.profile_id=profile_id;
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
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

    public String getIsscheduled() {
        return isscheduled;
    }

    /**
     * Only isscheduled changes; isselected keeps its value unless it is set separately.
     */
    public void setIsscheduled(String isscheduled) {
        this.isscheduled = isscheduled;
    }

    public String getIsselected() {
        return isselected;
    }

    public void setIsselected(String isselected) {
        this.isselected = isselected;
    }
}
