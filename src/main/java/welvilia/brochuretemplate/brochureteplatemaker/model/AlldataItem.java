/*
 * Holds one category from a server reply: its ids, its name and the list of template records in
 * it. Gson fills the fields by their JSON keys, and the Parcelable methods let a category, with
 * its nested records, pass between Android components. The parcel layout is the write order in
 * writeToParcel, which the Parcel constructor reads back in the same order.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class AlldataItem implements Parcelable {

    @SerializedName("cat_data")
    private List<CatDataItem> catData;

    @SerializedName("cat_id")
    private String catId;

    @SerializedName("cat_name")
    private String catName;

    @SerializedName("id")
    private String id;

    public static final Parcelable.Creator<AlldataItem> CREATOR = new Parcelable.Creator<AlldataItem>() {
        @Override // android.os.Parcelable.Creator
        public AlldataItem createFromParcel(Parcel parcel) {
            return new AlldataItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public AlldataItem[] newArray(int size) {
            return new AlldataItem[size];
        }
    };

    /**
     * Reads must follow writeToParcel exactly: three strings, then the typed list; swapping two of
     * the string reads would, for example, put the id into catName with no error.
     */
    public AlldataItem(Parcel parcel) {
        this.catName = parcel.readString();
        this.catId = parcel.readString();
        this.id = parcel.readString();
        this.catData = parcel.createTypedArrayList(CatDataItem.CREATOR);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public List<CatDataItem> getCatData() {
        return this.catData;
    }

    public String getCatId() {
        return this.catId;
    }

    public String getCatName() {
        return this.catName;
    }

    public String getId() {
        return this.id;
    }

    public void setCatData(List<CatDataItem> list) {
        this.catData = list;
    }

    public void setCatId(String str) {
        this.catId = str;
    }

    public void setCatName(String str) {
        this.catName = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.catName);
        parcel.writeString(this.catId);
        parcel.writeString(this.id);
        // A null catData list is written as a marker and comes back as null, while each item in a
        // non-null list is written by CatDataItem's own writeToParcel.
        parcel.writeTypedList(this.catData);
    }
}
