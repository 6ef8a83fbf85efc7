/*
 * Models one page of a category listing reply: the categories on the page, the current and total
 * page numbers, and an error flag with a message. Gson maps the JSON keys onto the fields, and the
 * Parcelable half copies the whole tree, each category with its template records, through a
 * Parcel. Writing and reading follow one fixed order, totalpage, list, currentpage, error,
 * message, which both sides must keep.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class BrochureMainCategoryTemplateModel implements Parcelable {

    @SerializedName("alldata")
    private List<AlldataItem> alldata;

    @SerializedName("currentpage")
    private int currentpage;

    @SerializedName("error")
    private boolean error;

    @SerializedName("message")
    private String message;

    @SerializedName("totalpage")
    private int totalpage;

    public static final Parcelable.Creator<BrochureMainCategoryTemplateModel> CREATOR = new Parcelable.Creator<BrochureMainCategoryTemplateModel>() {
        @Override // android.os.Parcelable.Creator
        public BrochureMainCategoryTemplateModel createFromParcel(Parcel parcel) {
            return new BrochureMainCategoryTemplateModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BrochureMainCategoryTemplateModel[] newArray(int size) {
            return new BrochureMainCategoryTemplateModel[size];
        }
    };

    public BrochureMainCategoryTemplateModel(Parcel parcel) {
        this.totalpage = parcel.readInt();
        // Each category is rebuilt with AlldataItem's parcel constructor, which in turn rebuilds
        // its template records, so a change to either nested layout changes this parcel too.
        this.alldata = parcel.createTypedArrayList(AlldataItem.CREATOR);
        this.currentpage = parcel.readInt();
        // The flag travels as one byte: true is written as 1 and read back as 1 != 0, which is
        // true; false goes out as 0 and reads back as false.
        this.error = parcel.readByte() != 0;
        this.message = parcel.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public List<AlldataItem> getAlldata() {
        return this.alldata;
    }

    public int getCurrentpage() {
        return this.currentpage;
    }

    public String getMessage() {
        return this.message;
    }

    public int getTotalpage() {
        return this.totalpage;
    }

    public boolean isError() {
        return this.error;
    }

    public void setAlldata(List<AlldataItem> list) {
        this.alldata = list;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.totalpage);
        parcel.writeTypedList(this.alldata);
        parcel.writeInt(this.currentpage);
        // The byte form is what the constructor expects; writing any other type here would shift
        // the message read that follows it.
        parcel.writeByte(this.error ? (byte) 1 : (byte) 0);
        parcel.writeString(this.message);
    }
}
