/*
 * Plain holder for one achievement record: an id, a progress value, a lower and higher limit, and
 * a date. It can be filled in one step through the full constructor, or created empty and filled
 * through the setters, as AchievementGameDB.getRecord does.
 */
package com.welvotor.killersudoku.game_db.achievements;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;

public class Achievement {

    /**
     * Holds the achievement id from the a_id column, not the table's row key.
     */
    private int id;
    private int currentValue;
    private int lowerLimit;
    private int higherLimit;
    private DateData date;

    public Achievement(int id, int currentValue, int lowerLimit, int higherLimit, DateData date) {
        this.id = id;
        this.currentValue = currentValue;
        this.lowerLimit = lowerLimit;
        this.higherLimit = higherLimit;
        this.date = date;
    }

    /**
     * Leaves the ints at 0 and date null until the setters run.
     */
    public Achievement() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public void setDate(DateData date) {
        this.date = date;
    }

    public void setHigherLimit(int higherLimit) {
        this.higherLimit = higherLimit;
    }

    public void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public int getId() {
        return id;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getHigherLimit() {
        return higherLimit;
    }

    public int getLowerLimit() {
        return lowerLimit;
    }

    public DateData getDate() {
        return date;
    }
}
