/*
 * Writes nullable values to a Parcel and reads them back. A leading byte or int tells the reader
 * whether a value follows. A Parcel has no field names, so the read methods must be called in
 * exactly the order the write methods ran; a skipped or reordered call shifts every later read.
 */
package app.format;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Null-safe Parcel reads and writes: each nullable value is written as a presence flag followed by
 * the value, and read back in the same order.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeInteger(Parcel dest, Integer value) {
        dest.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            dest.writeInt(value);
        }
    }

    public static Integer readInteger(Parcel in) {
        return in.readByte() == 0 ? null : in.readInt();
    }

    public static void writeNullableString(Parcel dest, String value) {
        dest.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            dest.writeString(value);
        }
    }

    public static String readNullableString(Parcel in) {
        return in.readByte() == 0 ? null : in.readString();
    }

    public static void writeBigDecimal(Parcel dest, BigDecimal value) {
        // Written as a plain string, so no exponent form is stored. 1E+3 comes back as 1000: it is
        // equal by compareTo, but it has scale 0 instead of -3, so equals returns false.
        writeNullableString(dest, value == null ? null : value.toPlainString());
    }

    public static BigDecimal readBigDecimal(Parcel in) {
        String value = readNullableString(in);
        return value == null ? null : new BigDecimal(value);
    }

    public static void writeBoolean(Parcel dest, Boolean value) {
        // Encodes three states in one byte with no following value: 0 is null, 1 is true and 2 is
        // false. readBoolean treats any nonzero byte other than 1 as false.
        dest.writeByte((byte) (value == null ? 0 : value ? 1 : 2));
    }

    public static Boolean readBoolean(Parcel in) {
        byte value = in.readByte();
        return value == 0 ? null : value == 1;
    }

    public static void writeDate(Parcel dest, Date value) {
        dest.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            dest.writeLong(value.getTime());
        }
    }

    public static Date readDate(Parcel in) {
        return in.readByte() == 0 ? null : new Date(in.readLong());
    }

    public static void writeIntegerList(Parcel dest, List<Integer> values) {
        // A size of -1 marks a null list, which keeps an empty list (size 0) distinct from null.
        // Each element carries its own flag, so null entries survive the round trip.
        dest.writeInt(values == null ? -1 : values.size());
        if (values != null) {
            for (Integer value : values) {
                writeInteger(dest, value);
            }
        }
    }

    public static List<Integer> readIntegerList(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        List<Integer> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            values.add(readInteger(in));
        }
        return values;
    }

    public static <T extends Parcelable> void writeTypedList(Parcel dest, List<T> values) {
        dest.writeByte((byte) (values == null ? 0 : 1));
        if (values != null) {
            dest.writeTypedList(values);
        }
    }

    public static <T extends Parcelable> List<T> readTypedList(Parcel in, List<T> list, Parcelable.Creator<T> creator) {
        if (in.readByte() == 0) {
            return null;
        }
        // Fills the list the caller passes in and returns that same list; no new list is created.
        in.readTypedList(list, creator);
        return list;
    }
}
