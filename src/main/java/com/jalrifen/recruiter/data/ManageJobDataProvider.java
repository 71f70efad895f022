/*
 * Holds eight String values, filled in one constructor call and read or replaced through getter
 * and setter pairs. Nothing is parsed, so salary, exp and last_seen stay as the text they were
 * given, and the caller must do any arithmetic or date handling.
 */
package com.jalrifen.recruiter.data;

public class ManageJobDataProvider {

    /**
     * These fields have package-private access, so classes in this package can read or write them
     * directly, bypassing the setters.
     */
    String posting_id;
    String salary;
    String skill;
    String lang;
    String status;
    String prof;
    String exp;
    String last_seen;

    /**
     * The eight String parameters come in a fixed order, and a caller that mixes up two of them,
     * such as salary and exp, still compiles.
     */
    public ManageJobDataProvider(String posting_id,String salary,String skill,String lang,String status,String prof,String exp,String last_seen){
        this.posting_id=posting_id;
        this.salary=salary;
        this.skill=skill;
        this.lang=lang;
        this.status=status;
        this.prof=prof;
        this.exp=exp;
        this.last_seen=last_seen;
    }
    public String getPosting_id() {
        return posting_id;
    }

    public void setPosting_id(String posting_id) {
        this.posting_id = posting_id;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * status is free text; no set of allowed values is checked here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
    }
}
