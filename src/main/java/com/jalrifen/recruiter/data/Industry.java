/*
 * Pairs a name with an id, both public and mutable.
 */
package com.jalrifen.recruiter.data;

public class Industry {
    public String name;
    public String id;

    public Industry(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Returns only name, so string concatenation or any display that calls toString shows the name
     * and never the id.
     */
    public String toString() {
        return name;
    }
}
