package app.format;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reflection-based deep equality that walks declared fields, then the fields of the direct
 * superclass one level up. Strings treat "" and null as equal, and BigDecimals compare by value,
 * ignoring scale.
 */
public class DeepEquals {
    private static final String TAG;
    static {
        TAG = "c";
    }

    /**
     * Tests to see if the objects match, recursively cycling through the objects
     * superclass and testing that as well
     * @param o1 The first object
     * @param o2 The second object
     * @return True if the objects and all it's underlying objects are the same value
     * @throws IllegalAccessException
     */
    public static boolean reflectEquals(@Nullable Object o1, @Nullable Object o2) throws IllegalAccessException {
        return compareFields(o1, o2, false);
    }

    /**
     * Loops through the fields and returns false if any of the fields are not equal to one another
     * @param superclass True if we are looking at the superclass of the base field (only shallow copies and not another recursive call)
     * @param o1 The first object
     * @param o2 The second object
     * @return True if all the fields are shown to be equal
     */
    private static boolean compareFields(@Nullable Object o1, @Nullable Object o2, boolean superclass) throws IllegalAccessException {
        // The return values are 0 when both are null, 1 when only one is, and 2 when neither is;
        // only 2 goes on to compare fields.
        int lhsOrientation = compareNullness(o1, o2);
        switch (lhsOrientation) {
            case 1:
                return false;
            case 0:
                return true;
            default:
                // Fields come from o1's class, so an o2 that is not an instance of that class
                // counts as unequal.
                Field[] fields = getFieldsOf(o1, superclass);
                for (final Field field : fields) {
                    // Private fields cannot be read without this call, and field.get would throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                    if (!field.getDeclaringClass().isInstance(o2)) {
                        return false;
                    }
                    Object lhs = field.get(o1);
                    Object rhs = field.get(o2);

                    // A field that is null on both sides counts as equal and is skipped.
                    if (lhs != null || rhs != null) {
                        if (isStringField(field)) {
                            if (!stringFieldEquals(field, (String) lhs, (String) rhs)) {
                                return false;
                            }
                        } else {
                            if (!isFieldEqual(field, lhs, rhs)) {
                                logNotEquals(field, lhs, rhs);
                                return false;
                            }
                        }
                    }
                }

                // Only the direct superclass is checked, because the recursive call passes true
                // and so never recurses again; grandparent fields are never compared.
                if (!superclass && hasSuperclass(o1)) {
                    return compareFields(o1, o2, true);
                }
        }

        return true;
    }

    /**
     * Determines if a field is a String
     * @return True if the field is a string
     */
    private static boolean isStringField(@NonNull Field field) {
        return field.getType().getName().equals("java.lang.String");
    }

    /**
     * Returns true if the first string is equal to the second one.
     * If one string is empty and the other one is null, it will also
     * return true
     * @param lhs The left hand side value to the equality operator
     * @param rhs The right hand side value to the equality operator
     * @return True if the two strings are equal
     */
    private static boolean stringFieldEquals(@NonNull Field field, @Nullable String lhs, @Nullable String rhs) {
        if (isEmptyVsNull(lhs, rhs)) {
            return true;
        }

        if (isDifferent(lhs, rhs)) {
            logNotEquals(field, lhs, rhs);
            return false;
        }

        return true;
    }

    /**
     * CHecks to see if the strings are different
     */
    private static boolean isDifferent(Object lhs, Object rhs) {
        return lhs == null || rhs == null || !lhs.equals(rhs);
    }

    /**
     * Checks to see if one of the strings is empty and the other null
     * @param lhs The first string to test
     * @param rhs The second string to test
     * @return True if one is empty and one is null
     */
    private static boolean isEmptyVsNull(Object lhs, Object rhs) {
        // If lhs is not null and not "", evaluation falls to the second clause only when lhs is
        // null, so rhs.equals runs only with lhs null. Both null never reaches here from
        // compareFields.
        return (lhs != null && lhs.equals("") && rhs == null) ||
                (lhs == null && rhs.equals(""));
    }

    /**
     * Gets the fields of the value object
     * @param value The value that the fields are being retrieved from
     * @param superclass True if we want fields to be gotten from the class's superclass
     * @return THe fields of the value or the fields of it's superclass of the superclass property is true
     */
    private static Field[] getFieldsOf(@NonNull Object value, boolean superclass) {
        Class<?> aClass = value.getClass();
        if (superclass) {
            // Assumes a superclass exists; on a class with none this would throw, so callers first
            // check hasSuperclass.
            return aClass.getSuperclass().getDeclaredFields();
        }

        return aClass.getDeclaredFields();
    }

    /**
     * Determines if an object has a superclass
     * @param value The object to test with
     * @return True if it has a superclass
     */
    private static boolean hasSuperclass(@NonNull Object value) {
        // Compares by name, so any class whose direct parent is Object reports false and its
        // parent's fields are not read.
        return !TextUtils.equals(value.getClass().getSuperclass().getName(), "java.lang.Object");
    }

    /**
     * Tests a field that is a special field (HashMaps, ArrayLists, Arrays, etc.)
     * @param field The field that is being tested
     * @param lhs The first object
     * @param rhs The second object
     * @return True if the fields are the same value
     * @throws IllegalAccessException
     */
    private static boolean compareSpecialValues(@NonNull Field field, @Nullable Object lhs, @Nullable Object rhs) throws IllegalAccessException {
        // Returns true only when a special type matched and compared equal. Any other type falls
        // to the final false, so isFieldEqual then tries plain equals.
        int lhsOrientation = compareNullness(lhs, rhs);
        switch (lhsOrientation) {
            case 1:
                return false;
            case 0:
                return true;
            default:
                // Requires the exact class HashMap on both sides; subclasses such as LinkedHashMap
                // are not treated as special here.
                if (isSameTypeNamed(lhs, rhs, "java.util.HashMap")) {
                    HashMap<?,?> lhsHashMap = (HashMap<?,?>)lhs;
                    HashMap<?,?> rhsHashMap = (HashMap<?,?>)rhs;

                    if (lhsHashMap.size() != rhsHashMap.size()) {
                        logNotEquals(field, lhs, rhs);
                        return false;
                    }
                    // Map equality uses each value's own equals, not the reflective comparison
                    // used for lists and arrays.
                    if (!lhs.equals(rhs)) {
                        logNotEquals(field, lhs, rhs);
                        return false;
                    }
                } else if (isSameTypeNamed(lhs, rhs, "java.util.ArrayList") || isSameTypeNamed(lhs, rhs, "java.util.List")) {
                    try {
                        ArrayList<?> lhsArrayList = (ArrayList<?>)lhs;
                        ArrayList<?> rhsArrayList = (ArrayList<?>)rhs;

                        if (lhsArrayList.size() != rhsArrayList.size()) {
                            logNotEquals(field, lhs, rhs);
                            return false;
                        }
                        // Elements of app types are compared field by field with reflectEquals,
                        // not with their own equals.
                        return listEquals(field, lhsArrayList, rhsArrayList);
                    } catch (ClassCastException e) {
                        return false;
                    }
                } else if (lhs.getClass().isArray() && rhs.getClass().isArray()) {
                    try {
                        int arrayTypeCode = getArrayTypeCode(lhs);
                        switch (arrayTypeCode) {
                            case 0:
                                return charArrayEquals(field, (char[]) lhs, (char[]) rhs);
                            case 1:
                                return intArrayEquals(field, (int[]) lhs, (int[]) rhs);
                            case 2:
                                return floatArrayEquals(field, (float[]) lhs, (float[]) rhs);
                            case 3:
                                return doubleArrayEquals(field, (double[]) lhs, (double[]) rhs);
                            default:
                                // Primitive arrays without their own branch, such as long[], are
                                // compared element by element by value.
                                if (!(lhs instanceof Object[])) {
                                    return Arrays.deepEquals(new Object[] {lhs}, new Object[] {rhs});
                                }
                                return objectArrayEquals(field, (Object[]) lhs, (Object[]) rhs);
                        }
                    } catch (ClassCastException e) {
                        return false;
                    }
                }
        }

        return false;
    }

    // Maps the array's element type to the code used by compareSpecialValues; 4 means any other array
    private static int getArrayTypeCode(@NonNull Object lhs) {
        // Uses the simple class name, so any array type not listed here, including the other
        // primitive arrays, takes the default path.
        switch (lhs.getClass().getSimpleName()) {
            case "char[]":
                return 0;
            case "int[]":
                return 1;
            case "float[]":
                return 2;
            case "double[]":
                return 3;
            default:
                return 4;
        }
    }

    /**
     * Loops through an array to see if all the elements of two arrays of Objects are equal
     * @param field The field being compared
     * @param lhs The first object array
     * @param rhs The second object array
     * @return True if both objects are the array and all it's elements are equal
     * @throws IllegalAccessException
     */
    private static boolean objectArrayEquals(@NonNull Field field, @NonNull Object[] lhs, @NonNull Object[] rhs) throws IllegalAccessException {
        if (lhs.length != rhs.length) return false;

        for (int i = 0; i < lhs.length; i++) {
            // Elements of app types are compared field by field, so two elements that are equal
            // by their own equals can still differ here.
            if (!elementEquals(field, lhs[i], rhs[i])) {
                logNotEquals(field, lhs[i], rhs[i]);
                return false;
            }
        }

        return true;
    }

    /**
     * Loops through a doubles array to see if all the elements of two arrays of type double are equal
     * @param field The field being tested
     * @param lhs The first double array
     * @param rhs The second double array
     * @return True if both objects are the array and all it's elements are equal
     */
    private static boolean doubleArrayEquals(@NonNull Field field, @NonNull double[] lhs, @NonNull double[] rhs) {
        if (lhs.length != rhs.length) return false;

        for (int i = 0; i < lhs.length; i++) {
            // Uses ==, so NaN never equals NaN and 0.0 equals -0.0, unlike Arrays.equals.
            if (lhs[i] != rhs[i]) {
                logNotEquals(field, lhs[i], rhs[i]);
                return false;
            }
        }

        return true;
    }

    /**
     * Loops through a floats array to see if all the elements of two arrays of type float are equal
     * @param field The field being tested
     * @param lhs The first float array
     * @param rhs The second float array
     */
    private static boolean floatArrayEquals(@NonNull Field field, @NonNull float[] lhs, @NonNull float[] rhs) {
        if (lhs.length != rhs.length) return false;

        for (int i = 0; i < lhs.length; i++) {
            // Uses ==, so NaN never equals NaN and 0.0f equals -0.0f.
            if (lhs[i] != rhs[i]) {
                logNotEquals(field, lhs[i], rhs[i]);
                return false;
            }
        }

        return true;
    }

    /**
     * Loops through an integers array to see if all the elements of two arrays of type integer are equal
     * @param field The field being compared
     * @param lhs The first int array
     * @param rhs The second int array
     * @return True if all the fields in each array are the same
     */
    private static boolean intArrayEquals(@NonNull Field field, @NonNull int[] lhs, @NonNull int[] rhs) {
        if (lhs.length != rhs.length) return false;

        for (int i = 0; i < lhs.length; i++) {
            if (lhs[i] != rhs[i]) {
                logNotEquals(field, lhs[i], rhs[i]);
                return false;
            }
        }

        return true;
    }

    /**
     * Loops through two character arrays to see if all the elements of the array are the same
     * @param field The field being compared
     * @param lhs The first character array
     * @param rhs The second character array
     * @return True if all the fields in each array are the same
     */
    private static boolean charArrayEquals(@NonNull Field field, @NonNull char[] lhs, @NonNull char[] rhs) {
        if (lhs.length != rhs.length) return false;

        for (int i = 0; i < lhs.length; i++) {
            if (lhs[i] != rhs[i]) {
                logNotEquals(field, lhs[i], rhs[i]);
                return false;
            }
        }

        return true;
    }

    /**
     * Loops through two array lists to see if they are equivalent to one another
     * @param field The field being tested
     * @param lhs The first array list
     * @param rhs The second array list
     * @return True if all the elements of the array list are the same
     * @throws IllegalAccessException
     */
    private static boolean listEquals(@NonNull Field field, @NonNull ArrayList<?> lhs, @NonNull ArrayList<?> rhs) throws IllegalAccessException {
        // The caller has already checked that the sizes match, so indexing rhs by lhs's size stays
        // in range.
        for (int i = 0; i < lhs.size(); i++) {
            Object lhsObject = lhs.get(i);
            Object rhsObject = rhs.get(i);
            if (!elementEquals(field, lhsObject, rhsObject)) {
                logNotEquals(field, lhsObject, rhsObject);
                return false;
            }
        }

        return true;
    }

    // Platform and library values are compared by value; app types field by field
    private static boolean elementEquals(@NonNull Field field, @Nullable Object lhs, @Nullable Object rhs) throws IllegalAccessException {
        if (lhs != null && rhs != null && lhs.getClass().getClassLoader() == Object.class.getClassLoader()) {
            return isFieldEqual(field, lhs, rhs);
        }
        return compareFields(lhs, rhs, false);
    }

    /**
     * Tests to see if a field is the same type of the LHS value and the RHS value
     * @param lhs The left hand side object
     * @param rhs The right hand side object
     * @param className The name of the class that is being tested
     * @return True if the objects are the same type and the type is className
     */
    private static boolean isSameTypeNamed(Object lhs, Object rhs, @NonNull String className) {
        String lhsClassName = lhs.getClass().getName();
        String rhsClassName = rhs.getClass().getName();
        return lhsClassName.equals(rhsClassName) && lhsClassName.equals(className);
    }


    /**
     * Compares two field values, first as special values and then by value equality
     */
    private static boolean isFieldEqual(@NonNull Field field, @Nullable Object lhs, @Nullable Object rhs) throws IllegalAccessException {
        // Reached only when at least one side is non-null, so a single null here means the values
        // differ.
        if(lhs == null || rhs == null) {
            logNotEquals(field, lhs, rhs);
            return false;
        }
        if (compareSpecialValues(field, lhs, rhs)){
            return true;
        }

        // The special-value check returning false does not mean unequal; it may just mean the type
        // was not special.
        if (isValueEqual(lhs, rhs)) return true;

        return false;
    }

    /**
     * Compares two values with equals; BigDecimals are compared ignoring their scale
     */
    private static boolean isValueEqual(@NonNull Object lhs, @NonNull Object rhs) {
        // BigDecimal compares by value here, so 1.0 and 1.00 are equal, while BigDecimal.equals
        // would also compare scale.
        if (isSameTypeNamed(lhs, rhs, "java.math.BigDecimal")) {
            return bigDecimalEquals(lhs, rhs);
        } else {
            return lhs.equals(rhs);
        }
    }

    private static boolean bigDecimalEquals(@NonNull Object lhs, @NonNull Object rhs) {
        BigDecimal lhsValue = (BigDecimal)lhs;
        BigDecimal rhsValue = (BigDecimal)rhs;
        return lhsValue.compareTo(rhsValue) == 0;
    }

    private static void logNotEquals(Field field, Object lhs, Object rhs) {
        // Only the field name is logged, never the values.
        Logger.log(TAG, "isNotEquals: Field: " + field.getName());
    }

    /**
     * THe nullness comparison method for determining equality
     * @param lhs The first object
     * @param rhs The second object
     * @return 0 if both are null, 1 if one is null, and 2 if both are not
     */
    private static int compareNullness(@Nullable Object lhs, @Nullable Object rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        } else if (lhs == null || rhs == null ){
            return 1;
        } else {
            return 2;
        }
    }
}
