/*
 * Shared-preference key names; the excluded-numbers key links the main screen and its exclusion
 * dialog.
 */
package luck.number.com.numberluck;

public class Constant {

    public static final String NOT_INCLUDE_NUMS = "NOT_INCLUDE_NUMS";
    public static final String FIRST_TIME_IN_GAME = "FIRST_TIME_IN_GAME";
    public static final String RATED = "RATED";
}
