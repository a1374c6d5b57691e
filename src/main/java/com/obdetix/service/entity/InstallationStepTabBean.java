/*
 * Holds four display strings for an installation-step tab and lets them travel between Android
 * components as a Parcelable. The Parcel constructor reads value, text, title and itemTitle in the
 * same order writeToParcel writes them. CREATOR connects Android's unparceling to that
 * constructor. Setters return this, so fields can be set in a chain.
 */
package com.obdetix.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallationStepTabBean implements Parcelable {
    private String value;
    private String text;
    private String title;
    private String itemTitle;

    public InstallationStepTabBean() {
    }

    /**
     * The reading order must match writeToParcel exactly. All four fields are strings, so a
     * swapped pair would not fail; it would silently exchange the two values.
     */
    protected InstallationStepTabBean(Parcel in) {
        value = in.readString();
        text = in.readString();
        title = in.readString();
        itemTitle = in.readString();
    }

    public static final Creator<InstallationStepTabBean> CREATOR = new Creator<InstallationStepTabBean>() {
        @Override
        public InstallationStepTabBean createFromParcel(Parcel in) {
            return new InstallationStepTabBean(in);
        }

        @Override
        public InstallationStepTabBean[] newArray(int size) {
            return new InstallationStepTabBean[size];
        }
    };

    public String getValue() {
        return value;
    }

    public InstallationStepTabBean setValue(String value) {
        this.value = value;
        return this;
    }

    public String getText() {
        return text;
    }

    public InstallationStepTabBean setText(String text) {
        this.text = text;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public InstallationStepTabBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public InstallationStepTabBean setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(itemTitle);
    }
}
