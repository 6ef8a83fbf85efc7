/*
 * Models one page of templates within a single category: a flat list of template records plus the
 * current page, the total pages, an error flag and a message. Gson fills it from the JSON keys,
 * the Parcelable methods carry it between components, and toString gives a readable dump. Its
 * parcel layout follows the same order as the category page model, but its list holds template
 * records rather than categories, so one type's parcel cannot be read back as the other.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;


import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class BrochureMainTemplatesMyCategoryModel implements Parcelable {

    @SerializedName("alldata")
    private List<CatDataItem> alldata;

    @SerializedName("currentpage")
    private int currentpage;

    @SerializedName("error")
    private boolean error;

    @SerializedName("message")
    private String message;

    @SerializedName("totalpage")
    private int totalpage;

    public static final Parcelable.Creator<BrochureMainTemplatesMyCategoryModel> CREATOR = new Parcelable.Creator<BrochureMainTemplatesMyCategoryModel>() {
        @Override // android.os.Parcelable.Creator
        public BrochureMainTemplatesMyCategoryModel createFromParcel(Parcel parcel) {
            return new BrochureMainTemplatesMyCategoryModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BrochureMainTemplatesMyCategoryModel[] newArray(int size) {
            return new BrochureMainTemplatesMyCategoryModel[size];
        }
    };

    public BrochureMainTemplatesMyCategoryModel(Parcel parcel) {
        this.totalpage = parcel.readInt();
        // The list is rebuilt with CatDataItem's creator, matching the writeTypedList call in
        // writeToParcel.
        this.alldata = parcel.createTypedArrayList(CatDataItem.CREATOR);
        this.currentpage = parcel.readInt();
        // Any nonzero byte reads as true, though writeToParcel only ever writes 1 or 0.
        this.error = parcel.readByte() != 0;
        this.message = parcel.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public List<CatDataItem> getAlldata() {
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

    public void setAlldata(List<CatDataItem> list) {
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

    @Override
    public String toString() {
        // Appends totalpage, alldata, currentpage, error and message in that order, each wrapped
        // in single quotes. The list prints through List.toString, and since CatDataItem does not
        // override toString, each record shows only as its class name and hash code; a null list
        // prints as null.
        StringBuilder sb = new StringBuilder("BrochureMainTemplatesMyCategoryModel{totalpage = '");
        sb.append(this.totalpage);
        sb.append("',alldata = '");
        sb.append(this.alldata);
        sb.append("',currentpage = '");
        sb.append(this.currentpage);
        sb.append("',error = '");
        sb.append(this.error);
        sb.append("',message = '");
        return sb.append(this.message).append("'}").toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.totalpage);
        parcel.writeTypedList(this.alldata);
        parcel.writeInt(this.currentpage);
        parcel.writeByte(this.error ? (byte) 1 : (byte) 0);
        parcel.writeString(this.message);
    }
}
