/*
 * Pairs posting_id with profile_user_id as two mutable Strings.
 */
package com.jalrifen.recruiter.data;

public class ListingSavedData {

    /**
     * The fields are package-private, so code in the same package can bypass the setters.
     */
    String posting_id;
    String profile_user_id;

    /**
     * Both parameters are String, so a caller that swaps them gets no compile error.
     */
    public ListingSavedData(String posting_id,String profile_user_id) {
        setPosting_id(posting_id);
        setProfile_user_id(profile_user_id);
    }

    public String getPosting_id() {
        return posting_id;
    }

    public void setPosting_id(String posting_id) {
        this.posting_id = posting_id;
    }

    public String getProfile_user_id() {
        return profile_user_id;
    }

    public void setProfile_user_id(String profile_user_id) {
        this.profile_user_id = profile_user_id;
    }
}
