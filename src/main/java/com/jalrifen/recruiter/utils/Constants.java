/*
 * Holds shared app-wide state as public static fields: server endpoint strings built from one base
 * address, plus mutable strings and lists that any class can read or overwrite. Nothing here
 * enforces which code sets a value or in what order. A value stays until it is reassigned or the
 * class is unloaded.
 */
package com.jalrifen.recruiter.utils;

import com.jalrifen.recruiter.data.ListingSavedData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so all readers share a single copy. Reassigning a field is seen
 * everywhere at once.
 */
public class Constants {
    /**
     * Fields without an initializer, like this one, start as null until some code assigns them.
     */
    public static String recruiter_id;
    public static final String url = "https://recruiter.example/app";
    /**
     * Concatenating compile-time constants yields a constant, here url plus
     * "/check_recruiter_login.php". Java inlines such constants into classes that use them, so
     * changing url needs those callers recompiled too.
     */
    public static final String checkRecruiterloginURL = url+"/check_recruiter_login.php";
    public static final String UpdateRecruiterProfileURL = url+"/update_recruiter_profile_new.php";

    public static String login_url =  "";
    public static final String APP_NAME = "Kongo";
    public static final String LOG_TAG = "Kongo";
    /**
     * Starts as "7" but is not final, so later code may replace it.
     */
    public static String user_id = "7";
    public static String candidate_id;
    public static String convId;
    public static String source_id = "1";
    public static String flag;

    public static String posting_id;
    public static String job_id;
    public static String share_contact;

    public static String edit_post_type;
    public static String edit_post_profession;
    public static String edit_post_education;
    public static String edit_post_maxexp;
    public static String edit_post_minexp;
    public static String edit_post_maxsal;
    public static String edit_post_minsal;
    public static String edit_post_shift;
    public static String edit_post_gender;
    public static String edit_post_share_contact;

    /**
     * Lists are created eagerly, so callers can add to them without a null check. Their contents
     * build up across uses until something clears them.
     */
    public static List<String> skill_id = new ArrayList<String>();
    public static List<String> language_id = new ArrayList<String>();
    public static List<String> skill_id1 = new ArrayList<String>();
    public static List<String> language_id1= new ArrayList<String>();
    public static String logo_url;
    public static String logo_url1;

    public static String postingId;

    /**
     * One shared list of ListingSavedData entries. Any code that mutates it affects every other
     * reader.
     */
    public static List<ListingSavedData> listing_data = new ArrayList<ListingSavedData>();

    public static String applied_jobs_count;
    public static String shortlisted_jobs_count;
    public static String saved_jobs_count;
    public static String rejected_jobs_count;
    /**
     * An int rather than a String, defaulting to 0.
     */
    public static int tab = 0;

    public static String shareTheAppMessage = "Share the App ";

    public static String post_type1;
    public static String post_profession1;
    public static String post_education1;
    public static String post_minexp1;
    public static String post_maxexp1;
    public static String post_minsal1;

    public static String post_maxsal1;

    public static String post_shift1;
    public static String post_gender1;

    public static List<String> skill_id_filter = new ArrayList<String>();
    public static List<String> prof_id_filter = new ArrayList<String>();
    public static List<String> lang_id_filter = new ArrayList<String>();
    public static List<String> edu_id_filter = new ArrayList<String>();
    public static List<String> gender_id_filter = new ArrayList<String>();
    public static List<String> shift_id_filter = new ArrayList<String>();
    public static List<String> jobtype_id_filter = new ArrayList<String>();
    public static List<String> listing_arraylist = new ArrayList<String>();

    public static List<String> set_prof_filter = new ArrayList<String>();
    public static List<String> set_edu_filter = new ArrayList<String>();
    public static List<String> set_skill_filter = new ArrayList<String>();
    public static List<String> set_lang_filter = new ArrayList<String>();
    public static List<String> set_shift_filter = new ArrayList<String>();
    public static List<String> set_gender_filter = new ArrayList<String>();
    public static List<String> set_type_filter = new ArrayList<String>();

    public static String filter_type;
    public static String filter_profession;
    public static String filter_education;
    public static String filter_skills;
    public static String filter_shift;
    public static String filter_gender;
    public static String filter_langs;
    /**
     * Default range bounds are stored as strings, for example salary 5000 to 95000, so numeric use
     * requires parsing first.
     */
    public static String min_salary = "5000";
    public static String max_salary = "95000";
    public static String min_experience = "0";
    public static String max_experience = "5";
    public static String min_distance = "0";
    public static String max_distance = "20";
    /**
     * The set_ counterparts start null and are kept apart from the defaults above, so assigning
     * them leaves those defaults intact.
     */
    public static String set_min_salary;
    public static String set_max_salary;
    public static String set_min_experience;
    public static String set_max_experience;
    public static String set_min_distance;
    public static String set_max_distance;
}
