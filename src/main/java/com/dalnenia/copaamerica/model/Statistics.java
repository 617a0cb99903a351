package com.dalnenia.copaamerica.model;

/**
 * One match statistic, built by hand from the Incidencias/Estadisticas feed: the home value on the
 * left, the visitors' on the right, and its display order.
 */
public class Statistics {

    private String name;
    private int numberLeft;
    private int numberRight;
    private int order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberLeft() {
        return numberLeft;
    }

    public void setNumberLeft(int numberLeft) {
        this.numberLeft = numberLeft;
    }

    public int getNumberRight() {
        return numberRight;
    }

    public void setNumberRight(int numberRight) {
        this.numberRight = numberRight;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Both sides together: left 3 and right 1 give 4.
     */
    public int getTotal() {
        return numberLeft + numberRight;
    }
}
