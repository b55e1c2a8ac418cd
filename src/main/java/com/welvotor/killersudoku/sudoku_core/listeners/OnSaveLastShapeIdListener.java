package com.welvotor.killersudoku.sudoku_core.listeners;

// Lets the owner store the id of the last cage shape used.
public interface OnSaveLastShapeIdListener {
    void saveLastShapeId(int shapeId);
}
