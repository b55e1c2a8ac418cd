/*
 * Holds the state of one board cell. That state is its fixed row and column, the shown value,
 * validity and property codes, shape and cage ids, the cage sum, the solved and correct values and
 * two ordered lists of pencil marks. Apart from value, which the constructor takes, every int
 * field starts at DEFAULT, validity at UNDECIDED and property at PROPERTY_UNREGISTERED. The nested
 * Property and Validity classes supply the codes for those two fields, and their ranges, 10 to 12
 * and 5 to 8, do not overlap.
 */
package com.welvotor.killersudoku.sudoku_core.structure;

import java.util.ArrayList;

public class Cell {
    /**
     * Marks an int field as unset: the constructor gives this value to the three shape fields, the
     * solved, correct and cage sum values, and cellNumStructureShapeId.
     */
    public static final int DEFAULT=-1;
    private final int colLocation;
    private final int rowLocation;
    private int value;
    private int validity;
    private int propertyType;
    private int cellShapeId;
    private int cellShapeKillerPropertyType;
    private int cellShapeType;
    private int solvedFinalValue;
    /**
     * Both lists are created once in the constructor and never replaced: setters copy into them
     * and getters return the live list.
     */
    private final ArrayList<Integer> fastPencilArrayList;
    private final ArrayList<Integer> manualPencilArrayList;
    private int cageSumValue;
    private int cellNumStructureShapeId;
    private int correctValue;

    public void setCorrectValue(int correctValue){
        this.correctValue=correctValue;
    }

    public void setCellNumStructureShapeId(int cellNumStructureShapeId) {
        this.cellNumStructureShapeId = cellNumStructureShapeId;
    }

    public int getCorrectValue() {
        return correctValue;
    }

    public int getCellNumStructureShapeId() {
        return cellNumStructureShapeId;
    }

    public void setCageSumValue(int cageSumValue){
        this.cageSumValue=cageSumValue;
    }
    public int getCageSumValue(){
        return this.cageSumValue;
    }

    public void setFastPencilArrayList(ArrayList<Integer> arrayList){
        // Clears before copying, so the list ends up as an exact copy of the argument; passing the
        // cell's own list returned by the getter would leave it empty.
        this.fastPencilArrayList.clear();
        this.fastPencilArrayList.addAll(arrayList);
    }

    public void setManualPencilArrayList(ArrayList<Integer> arrayList){
        this.manualPencilArrayList.clear();
        this.manualPencilArrayList.addAll(arrayList);
    }

    public int getCellShapeType() {
        return cellShapeType;
    }

    public void setCellShapeType(int cellShapeType) {
        this.cellShapeType = cellShapeType;
    }

    public int getSolvedFinalValue() {
        return solvedFinalValue;
    }

    /**
     * Codes for propertyType, which the constructor sets to PROPERTY_UNREGISTERED.
     */
    public static class Property{
        public static final int PROPERTY_UNREGISTERED=10;
        public static final int PROPERTY_PREFILLED=11;
        public static final int PROPERTY_USER_INPUT=12;
    }
    /**
     * Codes for validity, which the constructor sets to UNDECIDED.
     */
    public static class Validity{
        public static final int VALID=5;
        public static final int INVALID=6;
        public static final int UNDECIDED=7;
        public static final int NOT_APPLICABLE=8;
    }

    public void setSolvedFinalValue(int finalValue) {
        this.solvedFinalValue = finalValue;
    }
    public ArrayList<Integer> getFastPencilArrayList(){
        // Returns the live list, so a caller's changes alter this cell directly.
        return this.fastPencilArrayList;
    }
    public ArrayList<Integer> getManualPencilArrayList(){
        return this.manualPencilArrayList;
    }
    public void clearFastPencilArrayList(){
        this.fastPencilArrayList.clear();
    }
    public void clearManualPencilArrayList(){
        this.manualPencilArrayList.clear();
    }
    public void addManualPencilValue(int value){
        // Appends without checking, so the same mark can appear twice and the order of adding is
        // kept.
        this.manualPencilArrayList.add(value);
    }
    public void addFastPencilValue(int value){
        this.fastPencilArrayList.add(value);
    }

    public void removeFastPencilValue() {
        // Removes the most recently added mark; on an empty list nothing happens.
        if(this.fastPencilArrayList.size()>0)
            this.fastPencilArrayList.remove(this.fastPencilArrayList.size()-1);
    }  public void removeManualPencilValue() {
        if(this.manualPencilArrayList.size()>0)
            this.manualPencilArrayList.remove(this.manualPencilArrayList.size()-1);
    }

    public void setCellShapeId(int cellShapeId) {
        this.cellShapeId = cellShapeId;
    }

    public void setCellShapeKillerPropertyType(int cellShapeKillerPropertyType) {
        this.cellShapeKillerPropertyType = cellShapeKillerPropertyType;
    }

    public int getCellShapeId() {
        return cellShapeId;
    }

    public int getCellShapeKillerPropertyType() {
        return cellShapeKillerPropertyType;
    }

    /**
     * Row comes before column here, the same order CellAddress uses.
     */
    public Cell(int rowLocation,int colLocation, int value){
        this.rowLocation=rowLocation;
        this.colLocation=colLocation;
        this.value=value;
        this.validity=Validity.UNDECIDED;
        this.propertyType=Property.PROPERTY_UNREGISTERED;
        this.cellShapeId=DEFAULT;
        this.cellShapeType=DEFAULT;
        this.cellShapeKillerPropertyType=DEFAULT;
        this.solvedFinalValue=DEFAULT;
        this.cageSumValue=DEFAULT;
        this.cellNumStructureShapeId=DEFAULT;
        this.correctValue=DEFAULT;
        this.fastPencilArrayList=new ArrayList<>();
        this.manualPencilArrayList=new ArrayList<>();
    }
    public void setPropertyType(int propertyType){
        this.propertyType=propertyType;
    }
    public void setValidity(int validity){
        this.validity=validity;
    }

    public int getValidity(){
        return this.validity;
    }

    public void setValue(int value){
        this.value=value;
    }

    public int getColLocation() {
        return colLocation;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public int getRowLocation() {
        return rowLocation;
    }

    public int getValue() {
        return value;
    }

}
