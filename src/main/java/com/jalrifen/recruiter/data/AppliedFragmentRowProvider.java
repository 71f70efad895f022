/*
 * Holds thirteen private String values for one row. The constructor sets all of them at once, and
 * each has a getter and setter pair. Nothing is parsed, checked or derived: every accessor returns
 * or stores its field as given, so nulls and empty strings pass through unchanged. The values stay
 * mutable after construction, so any holder of a reference can change what later readers see.
 */
package com.jalrifen.recruiter.data;

public class AppliedFragmentRowProvider {
    private String logoUrl;
    private String name;
    private String dist;
    private String prof;
    private String exp;
    private String edu;
    private String job_application_id;
    /**
     * issaved, isshortlised and isrejected are Strings, not booleans, so their meaning rests on
     * the text the caller stores and compares, and no allowed values are enforced here.
     */
    private String issaved;
    /**
     * lattitude and longgitude are kept as text, so any numeric use needs the caller to parse them
     * and handle text that does not parse.
     */
    private String lattitude;
    private String longgitude;
    private String isshortlised;
    private String isrejected;
    private String profile_id;

    /**
     * The parameter order differs from the field order: lattitude and longgitude come before
     * issaved here. All thirteen parameters are String, so a caller that swaps two arguments still
     * compiles and stores values in the wrong fields.
     */
    public AppliedFragmentRowProvider(String logoUrl, String name, String dist, String prof, String exp, String edu, String job_application_id, String lattitude, String longgitude, String issaved, String isshortlised,String isrejected,String profile_id) {
        this.logoUrl = logoUrl;
        this.name = name;
        this.dist = dist;
        this.prof = prof;
        this.exp = exp;
        this.edu = edu;
        this.job_application_id = job_application_id;
        this.issaved=issaved;
        this.lattitude=lattitude;
        this.longgitude=longgitude;
        this.isshortlised=isshortlised;
        this.isrejected=isrejected;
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

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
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

    /**
     * Only issaved changes, and no other field is updated with it, so keeping issaved,
     * isshortlised and isrejected consistent with each other is left to the caller.
     */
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

    public void setIsrejected(String isrejected) {
        this.isrejected = isrejected;
    }
}
