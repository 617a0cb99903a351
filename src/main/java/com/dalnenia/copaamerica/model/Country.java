/*
 * Describes one national team for display: a name, a string id, int image references, a position
 * and a boolean flag. The static tables map an index constant to its name through names, so
 * names[MEXICO] is names[7], "MÉXICO", and give each team a fixed string id. Instances built with
 * the five-argument constructor start with placeholder image strings and the flag set to false.
 */
package com.dalnenia.copaamerica.model;

import java.io.Serializable;

public class Country implements Serializable {

    /**
     * Index constants run from 0 to 11 in the same order as the names array, so each one can be
     * used directly as an index into it.
     */
    public static final int ARGENTINA = 0;
    public static final int BOLIVIA = 1;
    public static final int BRASIL = 2;
    public static final int CHILE = 3;
    public static final int COLOMBIA = 4;
    public static final int ECUADOR = 5;
    public static final int JAMAICA = 6;
    public static final int MEXICO = 7;
    public static final int PARAGUAY = 8;
    public static final int PERU = 9;
    public static final int URUGUAY = 10;
    public static final int VENEZUELA = 11;

    /**
     * Twelve entries, one per index constant above; a new team needs a constant and an entry at
     * the matching position, or every later lookup shifts.
     */
    public static String[] names = new String[]{
            "ARGENTINA",
            "BOLIVIA",
            "BRASIL",
            "CHILE",
            "COLOMBIA",
            "ECUADOR",
            "JAMAICA",
            "MÉXICO",
            "PARAGUAY",
            "PERÚ",
            "URUGUAY",
            "VENEZUELA"};

    /**
     * Ids are strings, like the id field, and are unrelated to the 0 to 11 index constants:
     * ID_ARGENTINA is "21" while ARGENTINA is 0.
     */
    public static final String ID_ARGENTINA = "21";
    public static final String ID_BOLIVIA = "166";
    public static final String ID_BRASIL = "167";
    public static final String ID_CHILE = "159";
    public static final String ID_COLOMBIA = "168";
    public static final String ID_ECUADOR = "169";
    public static final String ID_JAMAICA = "484";
    public static final String ID_MEXICO = "289";
    public static final String ID_PARAGUAY = "170";
    public static final String ID_PERU = "171";
    public static final String ID_URUGUAY = "172";
    public static final String ID_VENEZUELA = "173";


    private String name;
    private String id;
    private int image;
    private int bigImage;
    private String imageShield;
    private String imageShirt;
    private String imageStar;
    private int position;
    private boolean value;

    /**
     * Leaves every field at its default: null strings, zero ints and false.
     */
    public Country() {

    }

    public Country(String name, String id, int image, int bigImage, int position) {
        this.name = name;
        this.id = id;
        this.image = image;
        this.bigImage = bigImage;
        this.position = position;
        // The three image strings start as the "noImage" marker rather than null.
        this.imageShield = "noImage";
        this.imageStar = "noImage";
        this.imageShirt = "noImage";
        this.value = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;

    }

    public int getPosition() {
        return position;
    }

    /**
     * Parses the text; any failure, such as "abc" or null, prints the stack trace and stores 0
     * instead of throwing.
     */
    public void setPosition(String position) {
        try {
            this.position = Integer.parseInt(position);
        } catch (Exception e) {
            e.printStackTrace();
            this.position = 0;
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImageShield() {
        return imageShield;
    }

    public void setImageShield(String imageShield) {
        this.imageShield = imageShield;
    }

    public String getImageShirt() {
        return imageShirt;
    }

    public void setImageShirt(String imageShirt) {
        this.imageShirt = imageShirt;
    }

    public String getImageStar() {
        return imageStar;
    }

    public void setImageStar(String imageStar) {
        this.imageStar = imageStar;
    }


    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public int getBigImage() {
        return bigImage;
    }

    public void setBigImage(int bigImage) {
        this.bigImage = bigImage;
    }
}
