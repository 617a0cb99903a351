/*
 * Describes one navigation drawer row: its title, counter text and visibility, icon resource or
 * image URL, team name, flag URL, filter strings and an optional menu delegate. The int type
 * selects the row kind from the constants TITLE to BLOQUEADO. Each constructor fills a different
 * subset of fields and leaves the rest null, 0 or false. Each one also sets showFilter to true,
 * and sets count to "0" unless the constructor takes a count.
 */
package com.dalnenia.copaamerica.model;

import com.dalnenia.copaamerica.delegates.DelegateOptionMenu;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerItem {
    private String title;
    private String count;
    private int type;
    private boolean showFilter;

    /**
     * Row kinds stored in type, numbered 0 to 5. Constructors that take no type leave it at 0,
     * which equals TITLE.
     */
    public static final int BLOQUEADO = 5;
    public static final int ROW_GAMMING = 4;
    public static final int ROW_FILTER= 3;
    public static final int ROW = 2;
    public static final int USER = 1;
    public static final int TITLE = 0;

    private boolean isCounterVisible;
    private int iconRes;
    /**
     * Starts empty; the constructor taking a filter list and setFilter replace it with whatever
     * list is given, null included.
     */
    private List<String> filter = new ArrayList<String>();
    private String urlImage;
    private String nameTeam;
    /**
     * Set only by the constructor that takes a delegate and by its setter; null otherwise.
     */
    private DelegateOptionMenu delegateOptionMenu;
    private String urlFlag;

    /**
     * Bare row: type 0 (TITLE), no title or icon, counter text "0".
     */
    public NavDrawerItem(){
        this.count = "0";
        this.showFilter = true;
    }

    public NavDrawerItem(String title, int icon){
        this.title = title;
        this.iconRes = icon;
        count = "0";
        showFilter = true;
    }

    public NavDrawerItem(String title, int iconRes, boolean isCounterVisible, int type, List<String> filter) {
        this.type = type;
        this.title = title;
        this.isCounterVisible = isCounterVisible;
        this.iconRes = iconRes;
        this.filter = filter;
        count = "0";
        showFilter = true;
    }

    public NavDrawerItem(String title, int iconRes, boolean isCounterVisible, int type) {
        this.type = type;
        this.title = title;
        this.isCounterVisible = isCounterVisible;
        this.iconRes = iconRes;
        count = "0";
        showFilter = true;
    }

    /**
     * Image-based row: iconRes stays 0 and urlFlag stays null, while the menu delegate is kept.
     */
    public NavDrawerItem(String title, String nombreEquipo, boolean isCounterVisible, int type, String urlImage, DelegateOptionMenu delegateOptionMenu) {
        this.type = type;
        this.title = title;
        this.isCounterVisible = isCounterVisible;
        this.urlImage = urlImage;
        this.nameTeam = nombreEquipo;
        count = "0";
        showFilter = true;
        this.delegateOptionMenu = delegateOptionMenu;
    }

    /**
     * Same as the delegate constructor, except that it stores a flag URL and leaves the delegate
     * null.
     */
    public NavDrawerItem(String title, String nombreEquipo, boolean isCounterVisible, int type, String urlImage, String urlflag) {
        this.type = type;
        this.title = title;
        this.isCounterVisible = isCounterVisible;
        this.urlImage = urlImage;
        this.nameTeam = nombreEquipo;
        count = "0";
        showFilter = true;
        urlFlag = urlflag;
    }

    /**
     * The only constructor that takes the counter text; type stays 0, so the row counts as TITLE.
     */
    public NavDrawerItem(String title, String count, boolean isCounterVisible){
        this.title = title;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
        showFilter = true;
    }

    public String getTitle(){
        return this.title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getCount(){
        return this.count;
    }

    public void setCount(String count){
        this.count = count;
    }

    public boolean getCounterVisibility(){
        return this.isCounterVisible;
    }

    public void setCounterVisibility(boolean isCounterVisible){
        this.isCounterVisible = isCounterVisible;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getFilter() {
        return filter;
    }

    public void setFilter(List<String> filter) {
        this.filter = filter;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getNameTeam() {
        return nameTeam;
    }

    public void setNameTeam(String nameTeam) {
        this.nameTeam = nameTeam;
    }

    public boolean isShowFilter() {
        return showFilter;
    }

    public void setShowFilter(boolean showFilter) {
        this.showFilter = showFilter;
    }

    public DelegateOptionMenu getDelegateOptionMenu() {
        return delegateOptionMenu;
    }

    public void setDelegateOptionMenu(DelegateOptionMenu delegateOptionMenu) {
        this.delegateOptionMenu = delegateOptionMenu;
    }

    /**
     * urlFlag has no setter, so it can only be given through the constructor that takes a flag
     * URL.
     */
    public String getUrlFlag() {
        return urlFlag;
    }
}
