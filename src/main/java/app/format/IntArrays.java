/*
 * Converts between List<Integer> and int[], and null input returns null in either direction.
 */
package app.format;

import java.util.ArrayList;
import java.util.List;

public class IntArrays {

    public static int[] toIntArray(List<Integer> integerList) {
        if (integerList != null) {
            int[] ints = new int[integerList.size()];
            int i = 0;
            for (Integer integer : integerList) {
                // Nulls are skipped but the array keeps the list's size, so [1, null, 3] yields
                // [1, 3, 0].
                if (integer != null) {
                    ints[i] = integer;
                    i++;
                }
            }
            return ints;
        }
        return null;
    }

    public static List<Integer> toIntegerList(int [] ints) {
        if(ints != null) {
            List<Integer> integers = new ArrayList<>(ints.length);
            for(int rc : ints) {
                integers.add(rc);
            }
            return integers;
        }
        return null;
    }
}
