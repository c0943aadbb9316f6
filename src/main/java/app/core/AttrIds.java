/*
 * Holds two constant int arrays, one with a single value and one with seven.
 */
package app.core;

public abstract class AttrIds {
    public static final int[] singleAttrs = {2130969089};

    public static final int[] multiAttrs = {2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130969086};
}
