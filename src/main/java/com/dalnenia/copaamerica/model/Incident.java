package com.dalnenia.copaamerica.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A notification type the user follows ({"name"}), an element of User.incidencias. Serializable
 * because the User is stored with Java serialization.
 */
public class Incident implements Serializable {

    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
