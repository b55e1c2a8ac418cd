package com.welvotor.killersudoku.utils;

import com.welvotor.killersudoku.R;

public class ThemeStyle {

    public static int THEME_1 = R.style.Theme_Sudoku_Default;



    public static int THEME_2 = R.style.Theme_Sudoku_Style3;


    // 10 is the stored id of the default theme
    public static int get(int iTheme){

        // Any other stored value, including an unexpected one, selects THEME_2.
        if( iTheme == 10 ){
            return THEME_1;
        }
        return THEME_2;
    }

}
