/*
 * Immutable memory-slot entry holding a stored value string together with the input mode, output
 * mode and angle unit it was stored under, parcelable for passing between Android components. The
 * public constructor normalizes the value before storing it; writeToParcel and the Parcel
 * constructor are a matched pair that write and read the four fields in the same order.
 */
package com.norneTia.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import calc.AngleUnit;
import calc.CalcMode;

public class MemoryItem implements Parcelable {


    @NonNull
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @NonNull
        @Override
        public MemoryItem createFromParcel(@NonNull Parcel source) {
            return new MemoryItem(source);
        }

        @NonNull
        @Override
        public MemoryItem[] newArray(int size) {
            return new MemoryItem[size];
        }
    };
    private final AngleUnit angleUnit;
    private final CalcMode inputFormat;
    private final CalcMode outputFormat;
    private final String value;

    public MemoryItem(String str, CalcMode inputFormat, CalcMode outputFormat, AngleUnit angleUnit) {
        this.value = normalizeValue(str);
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
        this.angleUnit = angleUnit;
    }

    /**
     * An absent or empty string becomes "0", so a stored memory value always has text: "" gives
     * "0", "12.5" is kept as is.
     */
    private String normalizeValue(String str) {
        return (str == null || str.length() == 0) ? "0" : str;
    }

    public AngleUnit getAngleUnit() {
        return this.angleUnit;
    }

    public CalcMode getInputFormat() {
        return this.inputFormat;
    }

    public CalcMode getOutputFormat() {
        return this.outputFormat;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeInt(this.inputFormat.ordinal());
        dest.writeInt(this.outputFormat.ordinal());
        dest.writeInt(this.angleUnit.ordinal());
    }

    /**
     * The value is read back exactly as written, without another pass through normalizeValue; the
     * field order must match writeToParcel (value, input mode, output mode, angle unit).
     */
    public MemoryItem(@NonNull Parcel source) {
        this.value = source.readString();
        this.inputFormat = CalcMode.fromOrdinal(source.readInt());
        this.outputFormat = CalcMode.fromOrdinal(source.readInt());
        this.angleUnit = AngleUnit.fromOrdinal(source.readInt());
    }
}
