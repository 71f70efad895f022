package com.jalrifen.recruiter.data;

public class Profession {
    public String name;
    public String id;

    public Profession(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Spinners show an item through toString, so it returns name.
     */
    public String toString() {
        return name;
    }
}
