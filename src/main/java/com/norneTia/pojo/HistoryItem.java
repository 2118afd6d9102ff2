/*
 * Immutable record of one finished calculation (expression text, result text, the input and output
 * modes and the angle unit) that can be sent between Android components as a Parcelable. The
 * constructor at the top builds it from live values; writeToParcel and the Parcel constructor are
 * a matched pair that flatten and rebuild the same five fields. CREATOR is the hook the platform
 * uses to call the Parcel constructor when unparcelling single items or arrays.
 */
package com.norneTia.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import calc.AngleUnit;
import calc.CalcMode;

public class HistoryItem implements Parcelable {

    @NonNull
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @NonNull
        @Override
        public HistoryItem createFromParcel(@NonNull Parcel source) {
            return new HistoryItem(source);
        }

        @NonNull
        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };
    private final AngleUnit angleUnit;
    private final CalcMode inputFormat;
    private final String expression;
    private final CalcMode outputFormat;
    private final String result;

    public HistoryItem(String expression, String result, CalcMode inputFormat, CalcMode outputFormat, AngleUnit angleUnit) {
        this.expression = expression;
        this.result = result;
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
        this.angleUnit = angleUnit;
    }

    public AngleUnit getAngleUnit() {
        return this.angleUnit;
    }

    public String getExpression() {
        return this.expression;
    }

    public String getResult() {
        return this.result;
    }

    public CalcMode getInputFormat() {
        return this.inputFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CalcMode getOutputFormat() {
        return this.outputFormat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expression);
        dest.writeString(this.result);
        // Each enum is written as its ordinal, its position in declaration order, so both sides
        // must agree on that order, and a null format or unit throws NullPointerException here.
        dest.writeInt(this.inputFormat.ordinal());
        dest.writeInt(this.outputFormat.ordinal());
        dest.writeInt(this.angleUnit.ordinal());
    }

    /**
     * Reads must follow exactly the write order in writeToParcel: two strings, then input mode,
     * output mode and angle unit as ints; any reordering on one side shifts every later field.
     */
    public HistoryItem(@NonNull Parcel source) {
        this.expression = source.readString();
        this.result = source.readString();
        this.inputFormat = CalcMode.fromOrdinal(source.readInt());
        this.outputFormat = CalcMode.fromOrdinal(source.readInt());
        this.angleUnit = AngleUnit.fromOrdinal(source.readInt());
    }
}
