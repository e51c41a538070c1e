/*
 * Holds a filter row's title and checked flag, and writes them to and reads them from a Parcel so
 * lists of rows can ride in intent extras.
 */
package com.telvirio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a filter list: its title and whether it is checked. Parcelable, because the lists
 * travel between ProductItems and Filter in intent extras.
 */
public class Filtertyperowitems implements Parcelable {

    String title;
    boolean state;

    public Filtertyperowitems() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them: the title, then the state as one
     * byte where any nonzero value means checked.
     */
    protected Filtertyperowitems(Parcel in) {
        title = in.readString();
        state = in.readByte() != 0;
    }

    /**
     * getParcelableArrayListExtra uses this CREATOR to rebuild each row on the receiving screen.
     */
    public static final Creator<Filtertyperowitems> CREATOR = new Creator<Filtertyperowitems>() {
        @Override
        public Filtertyperowitems createFromParcel(Parcel in) {
            return new Filtertyperowitems(in);
        }

        @Override
        public Filtertyperowitems[] newArray(int size) {
            return new Filtertyperowitems[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeByte((byte) (state ? 1 : 0));
    }
}
