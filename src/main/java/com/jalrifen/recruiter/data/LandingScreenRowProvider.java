/*
 * Holds three String values, logoUrl, profession_id and prof, which are set by the constructor and
 * reached by getters and setters.
 */
package com.jalrifen.recruiter.data;

public class LandingScreenRowProvider {
    /**
     * These fields have package-private access, so classes in this package can read or write them
     * without the setters.
     */
    String logoUrl;
    String profession_id;
    String prof;

    /**
     * Each argument goes through its setter, so construction and later updates share one
     * assignment path.
     */
    public LandingScreenRowProvider(String logoUrl,String profession_id,String prof){
        setLogoUrl(logoUrl);
        setProfession_id(profession_id);
        setProf(prof);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getProfession_id() {
        return profession_id;
    }

    public void setProfession_id(String profession_id) {
        this.profession_id = profession_id;
    }

    public String getProf() {
        return prof;
    }

    public void setProf(String prof) {
        this.prof = prof;
    }

}
