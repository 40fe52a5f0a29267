package com.norvanex.app.app_xnyw.ui.fragment.review.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the review list. viewType picks the row: 0 banner, 1 section title, 2 and 4 lesson
 * periods (road on alternating sides), 6 end. Lesson rows are also handed to PKActivity in a
 * Bundle, hence Parcelable; the ids stay null on the other rows.
 */
public class ReViewHolderData implements Parcelable {

    public int viewType;
    /**
     * Special (section) name, on section rows.
     */
    public String sectionName;
    /**
     * Lesson title, shown as the period name.
     */
    public String periodName;
    /**
     * Level label such as "第005关".
     */
    public String periodTitle;
    /**
     * Stars earned, out of three.
     */
    public int starSelectedCount;
    /**
     * Index of the lesson within its special, and that special's lesson count.
     */
    public int periodIndex;
    public int periodCount;
    public Integer courseId;
    public Integer specialId;
    public Integer lessonPeriodId;
    /**
     * Set on the very last lesson of the list.
     */
    public boolean lastPeriod;

    public ReViewHolderData() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A field added to one
     * method must be added to the other at the same position, or every later field is read wrong.
     */
    protected ReViewHolderData(Parcel in) {
        viewType = in.readInt();
        sectionName = in.readString();
        periodName = in.readString();
        periodTitle = in.readString();
        starSelectedCount = in.readInt();
        periodIndex = in.readInt();
        periodCount = in.readInt();
        courseId = readInteger(in);
        specialId = readInteger(in);
        lessonPeriodId = readInteger(in);
        // lastPeriod travels as one byte, 1 for true and 0 for false.
        lastPeriod = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeString(sectionName);
        dest.writeString(periodName);
        dest.writeString(periodTitle);
        dest.writeInt(starSelectedCount);
        dest.writeInt(periodIndex);
        dest.writeInt(periodCount);
        writeInteger(dest, courseId);
        writeInteger(dest, specialId);
        writeInteger(dest, lessonPeriodId);
        dest.writeByte((byte) (lastPeriod ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * A presence byte before the value keeps null ids null.
     */
    private static void writeInteger(Parcel dest, Integer value) {
        // Null is written as a single 0 byte. A value of 7 is written as byte 1 followed by int 7.
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }

    private static Integer readInteger(Parcel in) {
        // The int is read only after a 1 byte, mirroring writeInteger; reading it unconditionally
        // would shift every later field.
        return in.readByte() == 0 ? null : Integer.valueOf(in.readInt());
    }

    public static final Creator<ReViewHolderData> CREATOR = new Creator<ReViewHolderData>() {
        @Override
        public ReViewHolderData createFromParcel(Parcel in) {
            return new ReViewHolderData(in);
        }

        @Override
        public ReViewHolderData[] newArray(int size) {
            return new ReViewHolderData[size];
        }
    };
}
