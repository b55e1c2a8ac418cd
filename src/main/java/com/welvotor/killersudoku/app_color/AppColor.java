/*
 * Maps a stored integer theme id to Android color resource ids for many parts of the app, such as
 * board lines and cells, cages, the number pad, play controls, popups, switches, buttons, home
 * page cards, daily challenge shapes and celebration colors. The caller sets the id through
 * setThemeId, and each getter then reads that one field and returns an R.color id, which still has
 * to be resolved to an actual color through a Context or Resources. Only the ids 10 and 11 are
 * matched; every other value takes the same branch as 10, including the 0 an unset field holds.
 * Three getters also take a level and pick a resource from it inside the theme branch. Two getters
 * return one resource whatever the theme.
 */
package com.welvotor.killersudoku.app_color;

import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;

/**
 * Nothing here notifies anyone when the id changes, so callers must call the getters again after
 * setThemeId to pick up the other palette.
 */
public class AppColor {

    /**
     * Starts at 0 by the Java field default, which no getter matches. An instance whose setThemeId
     * was never called therefore gets the same resources as id 10.
     */
    private int themeId;

    /**
     * Stores the id without checking it. Example: setThemeId(11) makes getBoardColor return
     * style3_theme_board, while setThemeId(12) makes it return default_theme_board, the same as
     * 10.
     */
    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    /**
     * Resource for the active cage border: style3_theme_active_cage_border under 11 and
     * default_theme_active_cage_border otherwise. getCageBorderColor follows the same split with
     * the non-active cage_border resources.
     */
    public int getActiveCageBorderColor() {
        if (themeId == 10) {
            return R.color.default_theme_active_cage_border;
        } else if (themeId == 11) {
            return R.color.style3_theme_active_cage_border;
        } else {
            return R.color.default_theme_active_cage_border;
        }
    }

    /**
     * Returns style3_theme_cage_border only for 11. The 10 branch and the else branch name the
     * same resource, so editing one without the other would make unknown ids stop matching 10.
     */
    public int getCageBorderColor() {
        if (themeId == 10) {
            return R.color.default_theme_cage_border;
        } else if (themeId == 11) {
            return R.color.style3_theme_cage_border;
        } else {
            return R.color.default_theme_cage_border;
        }
    }

    /**
     * Uses the plain black and white resources rather than theme-specific ones: black for 10 and
     * for any unknown id, white for 11. getStatsCardParamValueColor makes the same choice.
     */
    public int getWinnerTitleTextColor(){
        if (themeId == 10) {
            return R.color.black;
        } else if (themeId == 11) {
            return R.color.white;
        } else {
            return R.color.black;
        }
    }

    /**
     * Success icon tint: style3_theme_reward_success under 11 and default_theme_reward_success
     * otherwise. getSudoBoxRewardFailIconTintColor mirrors it with the _fail resources.
     */
    public int getSudoBoxRewardSuccessIconTintColor() {
        if (themeId == 10) {
            return R.color.default_theme_reward_success;
        } else if (themeId == 11) {
            return R.color.style3_theme_reward_success;
        } else {
            return R.color.default_theme_reward_success;
        }
    }

    /**
     * Same three-way split as the success tint, picking the reward_fail resources.
     */
    public int getSudoBoxRewardFailIconTintColor() {
        if (themeId == 10) {
            return R.color.default_theme_reward_fail;
        } else if (themeId == 11) {
            return R.color.style3_theme_reward_fail;
        } else {
            return R.color.default_theme_reward_fail;
        }
    }

    /**
     * Status text resource: style3_theme_reward_message for 11, and default_theme_reward_message
     * for 10 and every other id.
     */
    public int getSudoBoxRewardStatusTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_reward_message;
        } else if (themeId == 11) {
            return R.color.style3_theme_reward_message;
        } else {
            return R.color.default_theme_reward_message;
        }
    }

    /**
     * Reuses popup body text resources. For 10 it returns the same default_popup_body_text as
     * getPopupBodyTextColor. For 11 it returns style3_theme_popup_body_text, while
     * getPopupBodyTextColor returns theme_1_popup_body_text, so the two getters differ only under
     * 11.
     */
    public int getPopupSubHeaderTextColor() {
        if (themeId == 10) {
            return R.color.default_popup_body_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_popup_body_text;
        } else {
            return R.color.default_popup_body_text; // Fallback
        }
    }

    /**
     * Borrows the game pause popup header title resources for the sub-header value. Changing those
     * resources in the color files therefore recolors both places at once.
     */
    public int getPopupSubHeaderValueTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_game_pause_popup_header_title;
        } else if (themeId == 11) {
            return R.color.style3_theme_game_pause_popup_header_title;
        } else {
            return R.color.default_theme_game_pause_popup_header_title; // Fallback
        }
    }

    /**
     * Checked button text: default_primary_btn_text for 10 and unknown ids,
     * style3_theme_app_primary_btn_text for 11. The 11 result matches getPrimaryBtnTextColor and
     * getSoundOnTextColor, not getPopupPrimaryButtonTextColor, which uses
     * theme_1_primary_btn_text.
     */
    public int getButtonStateCheckedTextColor() {
        if (themeId == 10) {
            return R.color.default_primary_btn_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_primary_btn_text;
        } else {
            return R.color.default_primary_btn_text;
        }
    }

    /**
     * Picks the theme branch first and the level inside it, giving a theme-by-level lookup.
     * Example: themeId 11 with SudokuDifficultyLevel.HARD gives
     * style3_theme_popup_choose_hard_level_bg, and themeId 0 with HARD gives
     * default_theme_popup_choose_hard_level_bg. Only the five named level constants are matched.
     */
    public int getLevelShapeBackgroundColor(int level) {

        if (themeId == 10) {

            if (level == SudokuDifficultyLevel.EASY) {
                return R.color.default_theme_popup_choose_easy_level_bg;
            } else if (level == SudokuDifficultyLevel.MEDIUM) {
                return R.color.default_theme_popup_choose_medium_level_bg;
            } else if (level == SudokuDifficultyLevel.HARD) {
                return R.color.default_theme_popup_choose_hard_level_bg;
            } else if (level == SudokuDifficultyLevel.EXPERT) {
                return R.color.default_theme_popup_choose_expert_level_bg;
            } else if (level == SudokuDifficultyLevel.LEGEND) {
                return R.color.default_theme_popup_choose_legend_level_bg;
            } else {
                // A level value matching none of the five constants, for example a negative
                // number, reuses the easy background rather than failing.
                return R.color.default_theme_popup_choose_easy_level_bg;
            }

        } else if (themeId == 11) {

            // Same level chain with style3_ resources. An unmatched level gives
            // style3_theme_popup_choose_easy_level_bg.
            if (level == SudokuDifficultyLevel.EASY) {
                return R.color.style3_theme_popup_choose_easy_level_bg;
            } else if (level == SudokuDifficultyLevel.MEDIUM) {
                return R.color.style3_theme_popup_choose_medium_level_bg;
            } else if (level == SudokuDifficultyLevel.HARD) {
                return R.color.style3_theme_popup_choose_hard_level_bg;
            } else if (level == SudokuDifficultyLevel.EXPERT) {
                return R.color.style3_theme_popup_choose_expert_level_bg;
            } else if (level == SudokuDifficultyLevel.LEGEND) {
                return R.color.style3_theme_popup_choose_legend_level_bg;
            } else {
                return R.color.style3_theme_popup_choose_easy_level_bg;
            }

        } else {

            // Repeats the 10 chain exactly, so any id other than 10 and 11 colors level shapes
            // like 10. A further theme id would need its own branch above this one to differ.
            if (level == SudokuDifficultyLevel.EASY) {
                return R.color.default_theme_popup_choose_easy_level_bg;
            } else if (level == SudokuDifficultyLevel.MEDIUM) {
                return R.color.default_theme_popup_choose_medium_level_bg;
            } else if (level == SudokuDifficultyLevel.HARD) {
                return R.color.default_theme_popup_choose_hard_level_bg;
            } else if (level == SudokuDifficultyLevel.EXPERT) {
                return R.color.default_theme_popup_choose_expert_level_bg;
            } else if (level == SudokuDifficultyLevel.LEGEND) {
                return R.color.default_theme_popup_choose_legend_level_bg;
            } else {
                return R.color.default_theme_popup_choose_easy_level_bg;
            }
        }
    }

    /**
     * Unchecked button text: default_popup_secondary_btn_text for 10 and unknown ids. For 11 it
     * takes style3_theme_main_activity_app_bar_title, the same resource that
     * getMainActivityAppBarTitleColor and getStatsCardParamTitleColor return under 11.
     */
    public int getButtonStateDefaultTextColor() {
        if (themeId == 10) {
            return R.color.default_popup_secondary_btn_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_main_activity_app_bar_title;
        } else {
            return R.color.default_popup_secondary_btn_text;
        }
    }

    /**
     * Checked button background: theme_1_btn_state_checked under 11 and default_btn_state_checked
     * otherwise. getButtonStateDefaultBackgroundColor supplies the unchecked counterpart with the
     * same split.
     */
    public int getButtonStateCheckedBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_btn_state_checked;
        } else if (themeId == 11) {
            return R.color.theme_1_btn_state_checked;
        } else {
            return R.color.default_btn_state_checked;
        }
    }

    /**
     * Unchecked counterpart of getButtonStateCheckedBackgroundColor, using the btn_state_default
     * resources: theme_1_ under 11, default_ otherwise.
     */
    public int getButtonStateDefaultBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_btn_state_default;
        } else if (themeId == 11) {
            return R.color.theme_1_btn_state_default;
        } else {
            return R.color.default_btn_state_default;
        }
    }

    //Sound off text bg
    public int getSoundOffTextBackgroundColor() {
        // Picks the sound control popup background of the active palette: style3_ for 11, default_
        // for 10 and unknown ids. Checked against getSoundOffTextColor for each branch, the off
        // text and its background always name different resources.
        if (themeId == 10) {
            return R.color.default_theme_sound_control_popup_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_sound_control_popup_bg;
        } else {
            return R.color.default_theme_sound_control_popup_bg; // Fallback
        }
    }

    // Text colour is the other theme's background colour, for contrast
    public int getSoundOffTextColor() {
        // The else branch copies the 10 branch, so an unknown id also gets
        // style3_theme_sound_control_popup_bg here. Unlike most getters, the result for
        // unrecognized ids here carries a style3_ name.
        if (themeId == 10) {
            return R.color.style3_theme_sound_control_popup_bg;
        } else if (themeId == 11) {
            return R.color.default_theme_sound_control_popup_bg;
        } else {
            return R.color.style3_theme_sound_control_popup_bg; // Fallback
        }
    }

    /**
     * Matches getPrimaryBtnBackgroundColor in every branch, so the sound-on label uses the primary
     * button fill.
     */
    public int getSoundOnTextBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_theme_app_primary_btn_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_primary_btn_bg;
        } else {
            return R.color.default_theme_app_primary_btn_bg; // Fallback
        }
    }

    /**
     * Matches getPrimaryBtnTextColor in every branch, pairing with the primary fill above.
     */
    public int getSoundOnTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_app_primary_btn_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_primary_btn_text;
        } else {
            return R.color.default_theme_app_primary_btn_text; // Fallback
        }
    }

    /**
     * Returns the stored id as given, not the branch it resolves to. After setThemeId(12) this
     * returns 12, even though the getters choose the 10 resources.
     */
    public int getThemeId() {
        return themeId;
    }

    /**
     * Date text: theme_1_daily_challenge_date_text for 11, default_daily_challenge_date_text for
     * 10 and any other id.
     */
    public int getDailyChallengeDateColor() {
        if (themeId == 10) {
            return R.color.default_daily_challenge_date_text;
        } else if (themeId == 11) {
            return R.color.theme_1_daily_challenge_date_text;
        } else {
            return R.color.default_daily_challenge_date_text; // Fallback
        }
    }

    /**
     * Title text. For 11 the resource is theme_1_challenge_title_text, which lacks the daily_
     * segment found in the 10 resource default_daily_challenge_title_text.
     */
    public int getDailyChallengeTitleColor() {
        if (themeId == 10) {
            return R.color.default_daily_challenge_title_text;
        } else if (themeId == 11) {
            return R.color.theme_1_challenge_title_text;
        } else {
            return R.color.default_daily_challenge_title_text; // Fallback
        }
    }

    /**
     * Chooses the theme branch, then walks a level chain with one extra case. Besides the five
     * SudokuDifficultyLevel constants, the literal 17 selects a start_point_cell_border resource,
     * and every remaining value gets untouched_cell_border. Checks run in order, so a constant
     * equal to 17 would win over the 17 case. Example: themeId 11 with 17 gives
     * theme_1_start_point_cell_border; themeId 10 with 99 gives default_untouched_cell_border.
     */
    public int getDailyShapeLevelBorderColor(int gameLevel) {

        if (themeId == 10) {

            if (gameLevel == SudokuDifficultyLevel.EASY) {
                return R.color.default_easy_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.MEDIUM) {
                return R.color.default_medium_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.HARD) {
                return R.color.default_hard_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.EXPERT) {
                return R.color.default_expert_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.LEGEND) {
                return R.color.default_legend_level_shape_border;
            } else if (gameLevel == 17) {
                return R.color.default_start_point_cell_border;
            } else {
                // This is the same resource getUntouchedCellBorderColor returns for 10, so
                // unmatched values share that getter's result.
                return R.color.default_untouched_cell_border;
            }

        } else if (themeId == 11) {
            // Same chain with theme_1_ resources; an unmatched value gives
            // theme_1_untouched_cell_border, the 11 result of getUntouchedCellBorderColor.
            if (gameLevel == SudokuDifficultyLevel.EASY) {
                return R.color.theme_1_easy_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.MEDIUM) {
                return R.color.theme_1_medium_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.HARD) {
                return R.color.theme_1_hard_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.EXPERT) {
                return R.color.theme_1_expert_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.LEGEND) {
                return R.color.theme_1_legend_level_shape_border;
            } else if (gameLevel == 17) {
                return R.color.theme_1_start_point_cell_border;
            } else {
                return R.color.theme_1_untouched_cell_border;
            }

        } else {

            // Copy of the 10 chain for unrecognized ids; keep the two chains in step when adding a
            // level.
            if (gameLevel == SudokuDifficultyLevel.EASY) {
                return R.color.default_easy_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.MEDIUM) {
                return R.color.default_medium_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.HARD) {
                return R.color.default_hard_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.EXPERT) {
                return R.color.default_expert_level_shape_border;
            } else if (gameLevel == SudokuDifficultyLevel.LEGEND) {
                return R.color.default_legend_level_shape_border;
            } else if (gameLevel == 17) {
                return R.color.default_start_point_cell_border;
            } else {
                return R.color.default_untouched_cell_border;
            }
        }
    }

    /**
     * Background counterpart of getDailyShapeLevelBorderColor with identical branching: 17 selects
     * start_point_cell_bg and any other unmatched value selects untouched_cell_bg. Example:
     * themeId 0 with SudokuDifficultyLevel.EXPERT falls to the else branch and gives
     * default_expert_level_shape_bg.
     */
    public int getDailyShapeLevelBackgroundColor(int gameLevel) {

        if (themeId == 10) {

            if (gameLevel == SudokuDifficultyLevel.EASY) {
                return R.color.default_easy_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.MEDIUM) {
                return R.color.default_medium_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.HARD) {
                return R.color.default_hard_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.EXPERT) {
                return R.color.default_expert_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.LEGEND) {
                return R.color.default_legend_level_shape_bg;
            } else if (gameLevel == 17) {
                return R.color.default_start_point_cell_bg;
            } else {
                // Same resource as getUntouchedCellBackgroundColor returns for 10.
                return R.color.default_untouched_cell_bg;
            }

        } else if (themeId == 11) {
            // theme_1_ resources. The final case gives theme_1_untouched_cell_bg, the 11 result of
            // getUntouchedCellBackgroundColor.
            if (gameLevel == SudokuDifficultyLevel.EASY) {
                return R.color.theme_1_easy_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.MEDIUM) {
                return R.color.theme_1_medium_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.HARD) {
                return R.color.theme_1_hard_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.EXPERT) {
                return R.color.theme_1_expert_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.LEGEND) {
                return R.color.theme_1_legend_level_shape_bg;
            } else if (gameLevel == 17) {
                return R.color.theme_1_start_point_cell_bg;
            } else {
                return R.color.theme_1_untouched_cell_bg;
            }

        } else {

            // Mirrors the 10 chain so unknown ids produce the same level backgrounds as 10.
            if (gameLevel == SudokuDifficultyLevel.EASY) {
                return R.color.default_easy_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.MEDIUM) {
                return R.color.default_medium_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.HARD) {
                return R.color.default_hard_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.EXPERT) {
                return R.color.default_expert_level_shape_bg;
            } else if (gameLevel == SudokuDifficultyLevel.LEGEND) {
                return R.color.default_legend_level_shape_bg;
            } else if (gameLevel == 17) {
                return R.color.default_start_point_cell_bg;
            } else {
                return R.color.default_untouched_cell_bg;
            }
        }
    }

    /**
     * Tapped cell text: theme_1_tapped_cell_text under 11, default_tapped_cell_text otherwise. The
     * tapped text, border and background getters share this split, so all three switch palettes
     * together.
     */
    public int getTappedCellTextColor() {
        if (themeId == 10) {
            return R.color.default_tapped_cell_text;
        } else if (themeId == 11) {
            return R.color.theme_1_tapped_cell_text;
        } else {
            return R.color.default_tapped_cell_text; // Fallback
        }
    }

    /**
     * Tapped cell border with the same theme_1_ or default_ split as the tapped text.
     */
    public int getTappedCellBorderColor() {
        if (themeId == 10) {
            return R.color.default_tapped_cell_border;
        } else if (themeId == 11) {
            return R.color.theme_1_tapped_cell_border;
        } else {
            return R.color.default_tapped_cell_border; // Fallback
        }
    }

    /**
     * Tapped cell background, completing the tapped set.
     */
    public int getTappedCellBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_tapped_cell_bg;
        } else if (themeId == 11) {
            return R.color.theme_1_tapped_cell_bg;
        } else {
            return R.color.default_tapped_cell_bg; // Fallback
        }
    }

    /**
     * Touched cell text: theme_1_touched_cell_text under 11, default_touched_cell_text otherwise.
     * getUntouchedCellTextColor is its untouched partner.
     */
    public int getTouchedCellTextColor() {
        if (themeId == 10) {
            return R.color.default_touched_cell_text;
        } else if (themeId == 11) {
            return R.color.theme_1_touched_cell_text;
        } else {
            return R.color.default_touched_cell_text; // Fallback
        }
    }

    /**
     * Untouched cell text: theme_1_untouched_cell_text for 11, default_untouched_cell_text for 10
     * and any other id.
     */
    public int getUntouchedCellTextColor() {
        if (themeId == 10) {
            return R.color.default_untouched_cell_text;
        } else if (themeId == 11) {
            return R.color.theme_1_untouched_cell_text;
        } else {
            return R.color.default_untouched_cell_text; // Fallback
        }
    }

    /**
     * Connector line for touched cells: theme_1_ under 11, default_ otherwise.
     * getUntouchedCellConnectorLineColor is the untouched partner.
     */
    public int getTouchedCellConnectorLineColor() {
        if (themeId == 10) {
            return R.color.default_touched_cell_connector_line;
        } else if (themeId == 11) {
            return R.color.theme_1_touched_cell_connector_line;
        } else {
            return R.color.default_touched_cell_connector_line; // Fallback
        }
    }

    /**
     * Untouched connector line, split the same way between theme_1_ and default_ resources.
     */
    public int getUntouchedCellConnectorLineColor() {
        if (themeId == 10) {
            return R.color.default_untouched_cell_connector_line;
        } else if (themeId == 11) {
            return R.color.theme_1_untouched_cell_connector_line;
        } else {
            return R.color.default_untouched_cell_connector_line; // Fallback
        }
    }

    /**
     * Returns, per theme, the same resource as the final case of
     * getDailyShapeLevelBackgroundColor, so a change to that color resource affects both.
     */
    public int getUntouchedCellBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_untouched_cell_bg;
        } else if (themeId == 11) {
            return R.color.theme_1_untouched_cell_bg;
        } else {
            return R.color.default_untouched_cell_bg;
        }
    }

    /**
     * Returns, per theme, the same resource as the final case of getDailyShapeLevelBorderColor.
     */
    public int getUntouchedCellBorderColor() {
        if (themeId == 10) {
            return R.color.default_untouched_cell_border;
        } else if (themeId == 11) {
            return R.color.theme_1_untouched_cell_border;
        } else {
            return R.color.default_untouched_cell_border;
        }
    }

    /**
     * Home logo text: style3_theme_homepage_logo_text under 11, default_theme_homepage_logo_text
     * otherwise.
     */
    public int getHomeLogoTextColor(){
        if (themeId == 10) {
            return R.color.default_theme_homepage_logo_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_homepage_logo_text;
        } else {
            return R.color.default_theme_homepage_logo_text;
        }
    }

    /**
     * Active navigation item tint uses the app primary color resource:
     * style3_theme_app_color_primary under 11, default_theme_app_color_primary otherwise.
     */
    public int getBottomNavigationItemActiveTintColor(){
        if (themeId == 10) {
            return R.color.default_theme_app_color_primary;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_color_primary;
        } else {
            return R.color.default_theme_app_color_primary;
        }
    }

    /**
     * Navigation divider: style3_theme_bottom_navigation_bar_divider for 11, default_ variant for
     * 10 and unknown ids.
     */
    public int getBottomNavigationDividerViewColor(){
        if (themeId == 10) {
            return R.color.default_theme_bottom_navigation_bar_divider;
        } else if (themeId == 11) {
            return R.color.style3_theme_bottom_navigation_bar_divider;
        } else {
            return R.color.default_theme_bottom_navigation_bar_divider;
        }
    }

    /**
     * Stats card text on the home page: style3_ resource under 11, default_ otherwise. It pairs
     * with getHomePageStatsCardBackgroundColor.
     */
    public int getHomePageStatsCardTextColor(){
        if (themeId == 10) {
            return R.color.default_theme_homepage_stats_part_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_homepage_stats_part_text;
        } else {
            return R.color.default_theme_homepage_stats_part_text;
        }
    }

    /**
     * Stats card background on the home page, with the same style3_ or default_ split as its text.
     */
    public int getHomePageStatsCardBackgroundColor(){
        if (themeId == 10) {
            return R.color.default_theme_homepage_stats_part_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_homepage_stats_part_bg;
        } else {
            return R.color.default_theme_homepage_stats_part_bg;
        }
    }

    /**
     * Achievement card background: style3_theme_homepage_achievement_part_bg for 11, default_ for
     * the rest.
     */
    public int getHomePageAchievementCardBackgroundColor(){
        if (themeId == 10) {
            return R.color.default_theme_homepage_achievement_part_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_homepage_achievement_part_bg;
        } else {
            return R.color.default_theme_homepage_achievement_part_bg;
        }
    }

    /**
     * Achievement card text, split like the achievement card background.
     */
    public int getHomePageAchievementCardTextColor(){
        if (themeId == 10) {
            return R.color.default_theme_homepage_achievement_part_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_homepage_achievement_part_text;
        } else {
            return R.color.default_theme_homepage_achievement_part_text;
        }
    }

    /**
     * Black for 10 and unknown ids. Under 11 it reuses style3_theme_sb_activity_app_bar_title,
     * which getSudokuBoardAppBarTitleColor and getStatsCardInfoTextColor also return under 11.
     */
    public int getDailyChallengeDayMonthTextColor(){
        if (themeId == 10) {
            return R.color.black;
        } else if (themeId == 11) {
            return R.color.style3_theme_sb_activity_app_bar_title;
        } else {
            return R.color.black;
        }
    }

    /**
     * Progress indicator: theme_1_circular_progress_indicator for 11,
     * default_circular_progress_indicator otherwise.
     */
    public int getProgressCircularIndicatorColor() {
        if (themeId == 10) {
            return R.color.default_circular_progress_indicator;
        } else if (themeId == 11) {
            return R.color.theme_1_circular_progress_indicator;
        } else {
            return R.color.default_circular_progress_indicator; // Fallback
        }
    }

    /**
     * Popup card background: theme_1_popup_card_bg under 11, default_popup_card_bg otherwise.
     */
    public int getPopupCardBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_popup_card_bg;
        } else if (themeId == 11) {
            return R.color.theme_1_popup_card_bg;
        } else {
            return R.color.default_popup_card_bg; // Fallback
        }
    }

    /**
     * Popup primary button text: default_primary_btn_text for 10 and unknown ids, the same as
     * getButtonStateCheckedTextColor there. Under 11 it returns theme_1_primary_btn_text, where
     * that getter returns a style3_ resource.
     */
    public int getPopupPrimaryButtonTextColor() {
        if (themeId == 10) {
            return R.color.default_primary_btn_text;
        } else if (themeId == 11) {
            return R.color.theme_1_primary_btn_text;
        } else {
            return R.color.default_primary_btn_text; // Fallback
        }
    }

    /**
     * Popup secondary button background: theme_1_secondary_btn_bg for 11, default_secondary_btn_bg
     * otherwise.
     */
    public int getPopupSecondaryButtonBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_secondary_btn_bg;
        } else if (themeId == 11) {
            return R.color.theme_1_secondary_btn_bg;
        } else {
            return R.color.default_secondary_btn_bg; // Fallback
        }
    }

    /**
     * Popup secondary button text, split the same way as its background.
     */
    public int getPopupSecondaryButtonTextColor() {
        if (themeId == 10) {
            return R.color.default_secondary_btn_text;
        } else if (themeId == 11) {
            return R.color.theme_1_secondary_btn_text;
        } else {
            return R.color.default_secondary_btn_text; // Fallback
        }
    }

    /**
     * Popup title: theme_1_popup_title under 11, default_popup_title otherwise.
     */
    public int getPopupTitleTextColor() {
        if (themeId == 10) {
            return R.color.default_popup_title;
        } else if (themeId == 11) {
            return R.color.theme_1_popup_title;
        } else {
            return R.color.default_popup_title; // Fallback
        }
    }

    /**
     * Popup body text: theme_1_popup_body_text under 11. getPopupSubHeaderTextColor shares only
     * the 10 result with this getter.
     */
    public int getPopupBodyTextColor() {
        if (themeId == 10) {
            return R.color.default_popup_body_text;
        } else if (themeId == 11) {
            return R.color.theme_1_popup_body_text;
        } else {
            return R.color.default_popup_body_text; // Fallback
        }
    }

    /**
     * Switch label text: theme_1_switch_text for 11, default_switch_text otherwise.
     */
    public int getSwitchTextColor() {
        if (themeId == 10) {
            return R.color.default_switch_text;
        } else if (themeId == 11) {
            return R.color.theme_1_switch_text;
        } else {
            return R.color.default_switch_text; // Fallback
        }
    }

    /**
     * Switch tint when on: theme_1_switch_tint under 11, default_switch_tint for the rest.
     */
    public int getSwitchOnTintColor() {
        if (themeId == 10) {
            return R.color.default_switch_tint;
        } else if (themeId == 11) {
            return R.color.theme_1_switch_tint;
        } else {
            return R.color.default_switch_tint; // Fallback
        }
    }

    /**
     * Unchecked switch track: the track_normal resources, theme_1_ for 11 and default_ otherwise.
     * getSwitchTrackCheckedColor is its checked partner.
     */
    public int getSwitchTrackUncheckedColor() {
        if (themeId == 10) {
            return R.color.default_switch_track_normal;
        } else if (themeId == 11) {
            return R.color.theme_1_switch_track_normal;
        } else {
            return R.color.default_switch_track_normal; // Fallback
        }
    }

    /**
     * Checked switch track: the track_checked resources with the same split as the unchecked
     * track.
     */
    public int getSwitchTrackCheckedColor() {
        if (themeId == 10) {
            return R.color.default_switch_track_checked;
        } else if (themeId == 11) {
            return R.color.theme_1_switch_track_checked;
        } else {
            return R.color.default_switch_track_checked; // Fallback
        }
    }

    /**
     * Suggestion text under a switch: theme_1_switch_suggestion_text for 11, default_ otherwise.
     */
    public int getSwitchSuggestionTextColor() {
        if (themeId == 10) {
            return R.color.default_switch_suggestion_text;
        } else if (themeId == 11) {
            return R.color.theme_1_switch_suggestion_text;
        } else {
            return R.color.default_switch_suggestion_text; // Fallback
        }
    }

    /**
     * Tooltip background: theme_1_custom_tooltip_bg under 11, default_custom_tooltip_bg otherwise.
     */
    public int getCustomTooltipBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_custom_tooltip_bg;
        } else if (themeId == 11) {
            return R.color.theme_1_custom_tooltip_bg;
        } else {
            return R.color.default_custom_tooltip_bg; // Fallback
        }
    }

    /**
     * Start-now text color for the daily challenge: style3_ for 11, default_ for others. It pairs
     * with the background getter below.
     */
    public int getStartNowDailyChallengeTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_daily_start_now_text_color;
        } else if (themeId == 11) {
            return R.color.style3_theme_daily_start_now_text_color;
        } else {
            return R.color.default_theme_daily_start_now_text_color; // Fallback
        }
    }

    /**
     * Start-now text background, split the same way as the text color above.
     */
    public int getStartNowDailyChallengeTextBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_theme_daily_start_now_text_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_daily_start_now_text_bg;
        } else {
            return R.color.default_theme_daily_start_now_text_bg; // Fallback
        }
    }

    /**
     * Stats card background: style3_theme_stats_card_bg for 11, default_theme_stats_card_bg
     * otherwise.
     */
    public int getStatsCardBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_theme_stats_card_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_stats_card_bg;
        } else {
            return R.color.default_theme_stats_card_bg; // Fallback
        }
    }

    /**
     * Info text reuses the sudoku board app bar title resources in every branch, matching
     * getSudokuBoardAppBarTitleColor.
     */
    public int getStatsCardInfoTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_sb_activity_app_bar_title;
        } else if (themeId == 11) {
            return R.color.style3_theme_sb_activity_app_bar_title;
        } else {
            return R.color.default_theme_sb_activity_app_bar_title; // Fallback
        }
    }

    /**
     * Parameter title: default_app_bar_text for 10 and unknown ids,
     * style3_theme_main_activity_app_bar_title for 11.
     */
    public int getStatsCardParamTitleColor() {
        if (themeId == 10) {
            return R.color.default_app_bar_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_main_activity_app_bar_title;
        } else {
            return R.color.default_app_bar_text; // Fallback
        }
    }

    /**
     * Parameter value uses plain black for 10 and unknown ids and white for 11, like
     * getWinnerTitleTextColor.
     */
    public int getStatsCardParamValueColor() {
        if (themeId == 10) {
            return R.color.black;
        } else if (themeId == 11) {
            return R.color.white;
        } else {
            return R.color.black; // Fallback
        }
    }

    /**
     * First of five celebration colors (blue, yellow, pink, green, violent). Each returns its
     * theme_1_ resource under 11 and its default_ resource otherwise, so all five switch together.
     */
    public int getCelebrationBlueColor() {
        if (themeId == 10) {
            return R.color.default_celebration_blue;
        } else if (themeId == 11) {
            return R.color.theme_1_celebration_blue;
        } else {
            return R.color.default_celebration_blue; // Fallback
        }
    }

    /**
     * Celebration yellow, with the theme_1_ or default_ split used by the other celebration
     * colors.
     */
    public int getCelebrationYellowColor() {
        if (themeId == 10) {
            return R.color.default_celebration_yellow;
        } else if (themeId == 11) {
            return R.color.theme_1_celebration_yellow;
        } else {
            return R.color.default_celebration_yellow; // Fallback
        }
    }

    /**
     * Celebration pink, split the same way.
     */
    public int getCelebrationPinkColor() {
        if (themeId == 10) {
            return R.color.default_celebration_pink;
        } else if (themeId == 11) {
            return R.color.theme_1_celebration_pink;
        } else {
            return R.color.default_celebration_pink; // Fallback
        }
    }

    /**
     * Celebration green, split the same way.
     */
    public int getCelebrationGreenColor() {
        if (themeId == 10) {
            return R.color.default_celebration_green;
        } else if (themeId == 11) {
            return R.color.theme_1_celebration_green;
        } else {
            return R.color.default_celebration_green; // Fallback
        }
    }

    /**
     * Celebration color named violent, split the same way as the other four.
     */
    public int getCelebrationViolentColor() {
        if (themeId == 10) {
            return R.color.default_celebration_violent;
        } else if (themeId == 11) {
            return R.color.theme_1_celebration_violent;
        } else {
            return R.color.default_celebration_violent; // Fallback
        }
    }

    /**
     * Board start animation color: style3_board_start_anim under 11, default_board_start_anim
     * otherwise.
     */
    public int getGameBeginBoardAnimationColor() {
        if (themeId == 10) {
            return R.color.default_board_start_anim;
        } else if (themeId == 11) {
            return R.color.style3_board_start_anim;
        } else {
            return R.color.default_board_start_anim; // Fallback
        }
    }

    /**
     * Status text when a play-control limit is zero, using the limit_zero resources. These are
     * separate from those of getPlayControlStatusTextColor, so the two can differ.
     */
    public int getPlayControlStatusAtZeroTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_play_control_action_limit_zero;
        } else if (themeId == 11) {
            return R.color.style3_theme_play_control_action_limit_zero;
        } else {
            return R.color.default_theme_play_control_action_limit_zero; // Fallback
        }
    }

    /**
     * Game level card background: style3_game_level_card_bg for 11, default_game_level_card_bg
     * otherwise.
     */
    public int getGameLevelCardBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_game_level_card_bg;
        } else if (themeId == 11) {
            return R.color.style3_game_level_card_bg;
        } else {
            return R.color.default_game_level_card_bg; // Fallback
        }
    }
    /**
     * Number pad text for pencil use: the _for_pencil resources, which are separate from those of
     * getNumPadTextColor.
     */
    public int getNumPadPencilUseTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_num_pad_btn_text_for_pencil;
        } else if (themeId == 11) {
            return R.color.style3_theme_num_pad_btn_text_for_pencil;
        } else {
            return R.color.default_theme_num_pad_btn_text_for_pencil; // Fallback
        }
    }

    /**
     * Sudoku board app bar background: style3_theme_sb_activity_app_bar_bg under 11, default_
     * otherwise.
     */
    public int getSudokuBoardAppBarBackgroundColor(){
        if (themeId == 10) {
            return R.color.default_theme_sb_activity_app_bar_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_sb_activity_app_bar_bg;
        } else {
            return R.color.default_theme_sb_activity_app_bar_bg; // Fallback
        }
    }

    /**
     * Main activity app bar background, kept as resources separate from the sudoku board app bar.
     */
    public int getMainActivityAppBarBackgroundColor(){
        if (themeId == 10) {
            return R.color.default_theme_main_activity_app_bar_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_main_activity_app_bar_bg;
        } else {
            return R.color.default_theme_main_activity_app_bar_bg; // Fallback
        }
    }

    /**
     * Sudoku board app bar title. The same resources are also returned by
     * getStatsCardInfoTextColor, and under 11 by getDailyChallengeDayMonthTextColor.
     */
    public int getSudokuBoardAppBarTitleColor(){
        if (themeId == 10) {
            return R.color.default_theme_sb_activity_app_bar_title;
        } else if (themeId == 11) {
            return R.color.style3_theme_sb_activity_app_bar_title;
        } else {
            return R.color.default_theme_sb_activity_app_bar_title; // Fallback
        }
    }

    /**
     * Main activity app bar title. Under 11 the same resource also serves
     * getButtonStateDefaultTextColor and getStatsCardParamTitleColor.
     */
    public int getMainActivityAppBarTitleColor(){
        if (themeId == 10) {
            return R.color.default_theme_main_activity_app_bar_title;
        } else if (themeId == 11) {
            return R.color.style3_theme_main_activity_app_bar_title;
        } else {
            return R.color.default_theme_main_activity_app_bar_title; // Fallback
        }
    }

    /**
     * Mistake status text: style3_theme_game_mistakes_status for 11, default_ otherwise.
     */
    public int getGameMistakeStatusTextColor(){
        if (themeId == 10) {
            return R.color.default_theme_game_mistakes_status;
        } else if (themeId == 11) {
            return R.color.style3_theme_game_mistakes_status;
        } else {
            return R.color.default_theme_game_mistakes_status; // Fallback
        }
    }

    /**
     * Score status text, split between style3_ and default_ like the mistake status.
     */
    public int getGameScoreStatusTextColor(){
        if (themeId == 10) {
            return R.color.default_theme_game_score_status;
        } else if (themeId == 11) {
            return R.color.style3_theme_game_score_status;
        } else {
            return R.color.default_theme_game_score_status; // Fallback
        }
    }

    /**
     * Difficulty level status text, split the same way.
     */
    public int getGameLevelStatusTextColor(){
        if (themeId == 10) {
            return R.color.default_theme_game_difficulty_level_status;
        } else if (themeId == 11) {
            return R.color.style3_theme_game_difficulty_level_status;
        } else {
            return R.color.default_theme_game_difficulty_level_status; // Fallback
        }
    }

    /**
     * App background: style3_theme_app_background under 11, default_theme_app_background
     * otherwise.
     */
    public int getAppBackgroundColor(){
        if (themeId == 10) {
            return R.color.default_theme_app_background;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_background;
        } else {
            return R.color.default_theme_app_background; // Fallback
        }
    }

    /**
     * Play control icon tint: style3_theme_play_control_bar_img for 11, default_ for the rest.
     */
    public int getPlayControlIconTintColor(){
        if (themeId == 10) {
            return R.color.default_theme_play_control_bar_img;
        } else if (themeId == 11) {
            return R.color.style3_theme_play_control_bar_img;
        } else {
            return R.color.default_theme_play_control_bar_img; // Fallback
        }
    }

    /**
     * Play control label text, split the same way as the icon tint.
     */
    public int getPlayControlTitleColor(){
        if (themeId == 10) {
            return R.color.default_theme_play_control_bar_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_play_control_bar_text;
        } else {
            return R.color.default_theme_play_control_bar_text; // Fallback
        }
    }

    /**
     * Under 11 this returns style3_theme_award_tint, the resource getAwardTextTintColor returns
     * for 11. Under 10 it uses default_theme_play_control_action_limit. Editing the award tint
     * resource therefore also changes this status text, but only under 11.
     */
    public int getPlayControlStatusTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_play_control_action_limit;
        } else if (themeId == 11) {
            return R.color.style3_theme_award_tint;
        } else {
            return R.color.default_theme_play_control_action_limit; // Fallback
        }
    }

    /**
     * Number pad card background: style3_theme_num_pad_btn_bg under 11, default_ otherwise.
     */
    public int getNumPadCVBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_theme_num_pad_btn_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_num_pad_btn_bg;
        } else {
            return R.color.default_theme_num_pad_btn_bg; // Fallback
        }
    }

    /**
     * Number pad digit text when not in pencil use, split like the pad background.
     */
    public int getNumPadTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_num_pad_btn_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_num_pad_btn_text;
        } else {
            return R.color.default_theme_num_pad_btn_text; // Fallback
        }
    }

    /**
     * Number pad card stroke: style3_theme_num_pad_btn_stroke for 11, default_ otherwise.
     */
    public int getNumPadCVStrokeColor() {
        if (themeId == 10) {
            return R.color.default_theme_num_pad_btn_stroke;
        } else if (themeId == 11) {
            return R.color.style3_theme_num_pad_btn_stroke;
        } else {
            return R.color.default_theme_num_pad_btn_stroke; // Fallback
        }
    }

    /**
     * Award tint: style3_theme_award_tint for 11, default_theme_award_tint otherwise. The 11
     * resource is also used by getPlayControlStatusTextColor.
     */
    public int getAwardTextTintColor(){
        if (themeId == 10) {
            return R.color.default_theme_award_tint;
        } else if (themeId == 11) {
            return R.color.style3_theme_award_tint;
        } else {
            return R.color.default_theme_award_tint; // Fallback
        }
    }

    /**
     * Primary button fill. getSoundOnTextBackgroundColor returns the same resource for every id.
     */
    public int getPrimaryBtnBackgroundColor(){
        if (themeId == 10) {
            return R.color.default_theme_app_primary_btn_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_primary_btn_bg;
        } else {
            return R.color.default_theme_app_primary_btn_bg; // Fallback
        }
    }

    /**
     * Primary button text. getSoundOnTextColor returns the same resource for every id.
     */
    public int getPrimaryBtnTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_app_primary_btn_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_primary_btn_text;
        } else {
            return R.color.default_theme_app_primary_btn_text; // Fallback
        }
    }

    /**
     * Secondary button fill: style3_theme_app_secondary_btn_bg under 11, default_ otherwise.
     */
    public int getSecondaryBtnBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_theme_app_secondary_btn_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_secondary_btn_bg;
        } else {
            return R.color.default_theme_app_secondary_btn_bg; // Fallback
        }
    }

    /**
     * Secondary button text, split the same way as its fill.
     */
    public int getSecondaryBtnTextColor() {
        if (themeId == 10) {
            return R.color.default_theme_app_secondary_btn_text;
        } else if (themeId == 11) {
            return R.color.style3_theme_app_secondary_btn_text;
        } else {
            return R.color.default_theme_app_secondary_btn_text; // Fallback
        }
    }

    /**
     * Area behind the board: style3_theme_board_bg for 11, default_theme_board_bg otherwise. This
     * is a separate resource from getBoardColor.
     */
    public int getBoardBackgroundColor() {
        if (themeId == 10) {
            return R.color.default_theme_board_bg;
        } else if (themeId == 11) {
            return R.color.style3_theme_board_bg;
        } else {
            return R.color.default_theme_board_bg; // Fallback
        }
    }

    /**
     * Board color itself: style3_theme_board under 11, default_theme_board otherwise.
     */
    public int getBoardColor() {
        if (themeId == 10) {
            return R.color.default_theme_board;
        } else if (themeId == 11) {
            return R.color.style3_theme_board;
        } else {
            return R.color.default_theme_board; // Fallback
        }
    }

    /**
     * Cell fill: style3_theme_cell_fill for 11, default_theme_cell_fill for 10 and unknown ids.
     */
    public int getCellFillColor(){

        if (themeId == 10) {
            return R.color.default_theme_cell_fill;
        } else if (themeId == 11) {
            return R.color.style3_theme_cell_fill;
        } else {
            return R.color.default_theme_cell_fill; // Fallback
        }
    }

    /**
     * Highlight for related cells: style3_theme_cells_highlight under 11, default_ otherwise.
     */
    public int getCellsHighlightColor(){
        if (themeId == 10) {
            return R.color.default_theme_cells_highlight;
        } else if (themeId == 11) {
            return R.color.style3_theme_cells_highlight;
        } else {
            return R.color.default_theme_cells_highlight; // Fallback
        }
    }

    /**
     * Text of pre-filled cells: style3_theme_pre_filled_cells for 11, default_ otherwise.
     */
    public int getPreFilledCellTextColor(){
        if (themeId == 10) {
            return R.color.default_theme_pre_filled_cells;
        } else if (themeId == 11) {
            return R.color.style3_theme_pre_filled_cells;
        } else {
            return R.color.default_theme_pre_filled_cells; // Fallback
        }
    }

    /**
     * Thin grid lines. getThickLineColor supplies the thick ones with the same style3_ or default_
     * split.
     */
    public int getThinLineColor(){
        if (themeId == 10) {
            return R.color.default_theme_board_thin_line;
        } else if (themeId == 11) {
            return R.color.style3_theme_board_thin_line;
        } else {
            return R.color.default_theme_board_thin_line; // Fallback
        }
    }
    /**
     * Thick grid lines: style3_theme_board_thick_line under 11, default_ otherwise.
     */
    public int getThickLineColor(){
        if (themeId == 10) {
            return R.color.default_theme_board_thick_line;
        } else if (themeId == 11) {
            return R.color.style3_theme_board_thick_line;
        } else {
            return R.color.default_theme_board_thick_line; // Fallback
        }
    }

    /**
     * Wrong cell color: style3_theme_wrong_cell for 11, default_theme_wrong_cell otherwise.
     * getWrongLetterColor covers the digit in such a cell.
     */
    public int getWrongCellColor(){
        if (themeId == 10) {
            return R.color.default_theme_wrong_cell;
        } else if (themeId == 11) {
            return R.color.style3_theme_wrong_cell;
        } else {
            return R.color.default_theme_wrong_cell; // Fallback
        }
    }

    /**
     * Wrong letter color, split like the wrong cell color.
     */
    public int getWrongLetterColor() {
        if (themeId == 10) {
            return R.color.default_theme_wrong_letter;
        } else if (themeId == 11) {
            return R.color.style3_theme_wrong_letter;
        } else {
            return R.color.default_theme_wrong_letter; // Fallback
        }
    }

    /**
     * Active cell: style3_theme_active_cell under 11, default_theme_active_cell otherwise.
     */
    public int getActiveCellColor(){
        if (themeId == 10) {
            return R.color.default_theme_active_cell;
        } else if (themeId == 11) {
            return R.color.style3_theme_active_cell;
        } else {
            return R.color.default_theme_active_cell; // Fallback
        }
    }

    /**
     * Matched cell: style3_theme_matched_cell for 11, default_ otherwise. The pencil version is
     * getMatchedPencilCellBgColor.
     */
    public int getMatchedCellColor(){
        if (themeId == 10) {
            return R.color.default_theme_matched_cell;
        } else if (themeId == 11) {
            return R.color.style3_theme_matched_cell;
        } else {
            return R.color.default_theme_matched_cell; // Fallback
        }
    }

    /**
     * Pencil letter color: style3_theme_pencil_letter under 11, default_ otherwise.
     */
    public int getPencilLetterColor(){
        if (themeId == 10) {
            return R.color.default_theme_pencil_letter;
        } else if (themeId == 11) {
            return R.color.style3_theme_pencil_letter;
        } else {
            return R.color.default_theme_pencil_letter; // Fallback
        }
    }

    /**
     * Valid input letter: style3_theme_valid_letter_color for 11, default_theme_valid_letter_color
     * otherwise.
     */
    public int getValidInputLetterColor(){
        if (themeId == 10) {
            return R.color.default_theme_valid_letter_color;
        }  else if (themeId == 11) {
            return R.color.style3_theme_valid_letter_color;
        } else {
            return R.color.default_theme_valid_letter_color; // Fallback
        }
    }

    /**
     * Cell background after mission completion: style3_ resource under 11, default_ otherwise. It
     * pairs with the letter getter below.
     */
    public int getMissionCompleteCellBgColor(){
        if (themeId == 10){
            return R.color.default_theme_mission_complete_cell_bg_color;
        }else if (themeId == 11){
            return R.color.style3_theme_mission_complete_cell_bg_color;
        }else {
            return R.color.default_theme_mission_complete_cell_bg_color; // Fallback
        }
    }

    /**
     * Letter color for mission-complete cells, split like their background.
     */
    public int getMissionCompleteCellLetterColor(){
        if (themeId == 10) {
            return R.color.default_theme_mission_complete_cell_letter_color;
        }else if (themeId == 11) {
            return R.color.style3_theme_mission_complete_cell_letter_color;
        }else {
            return R.color.default_theme_mission_complete_cell_letter_color; // Fallback
        }
    }

    /**
     * Tooltip cell background: style3_theme_tooltip_cell_background_color for 11, default_
     * otherwise.
     */
    public int getTooltipCellBgColor(){
        if (themeId == 10) {
            return R.color.default_theme_tooltip_cell_background_color;
        }else if (themeId == 11) {
            return R.color.style3_theme_tooltip_cell_background_color;
        }else {
            return R.color.default_theme_tooltip_cell_background_color; // Fallback
        }
    }

    /**
     * Tooltip cell border, split like the tooltip cell background.
     */
    public int getTooltipCellBorderColor(){
        if (themeId == 10) {
            return R.color.default_theme_tooltip_cell_border_color;
        }else if (themeId == 11) {
            return R.color.style3_theme_tooltip_cell_border_color;
        }else {
            return R.color.default_theme_tooltip_cell_border_color; // Fallback
        }
    }

    /**
     * Matched pencil cell background: style3_theme_matched_pencil_cell_background under 11,
     * default_ otherwise.
     */
    public int getMatchedPencilCellBgColor(){
        if (themeId == 10) {
            return R.color.default_theme_matched_pencil_cell_background;
        }else if (themeId == 11) {
            return R.color.style3_theme_matched_pencil_cell_background;
        }else {
            return R.color.default_theme_matched_pencil_cell_background; // Fallback
        }
    }

    /**
     * Matched pencil letter text, split like the matched pencil background.
     */
    public int getMatchedPencilCellLetterColor(){
        if (themeId == 10) {
            return R.color.default_theme_matched_pencil_letter_text;
        }else if (themeId == 11) {
            return R.color.style3_theme_matched_pencil_letter_text;
        }else {
            return R.color.default_theme_matched_pencil_letter_text; // Fallback
        }
    }

    /**
     * Ignores themeId and returns white under every id, unlike getLevelShapeBackgroundColor, which
     * varies by theme and level.
     */
    public int getLevelShapeTextColor() {
        return R.color.white;
    }

    /**
     * Ignores themeId and always returns default_theme_test_purpose_user_filled_text_color, so 11
     * gets the same resource as 10.
     */
    public int getTestPurposeUserfilledTextColor() {
        return R.color.default_theme_test_purpose_user_filled_text_color;
    }
}
