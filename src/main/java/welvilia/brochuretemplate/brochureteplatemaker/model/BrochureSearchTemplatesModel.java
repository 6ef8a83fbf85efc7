/*
 * Models one page of search results: the matching template records, the current and total page
 * numbers, an error flag and a message. Gson fills the fields from the JSON keys, and the
 * Parcelable methods copy the object through a Parcel, with writeToParcel and the Parcel
 * constructor walking the same five values in the same order. Its fields and parcel layout equal
 * those of the in-category page model, yet its own CREATOR builds only this type.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;


import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class BrochureSearchTemplatesModel implements Parcelable {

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

    public static final Parcelable.Creator<BrochureSearchTemplatesModel> CREATOR = new Parcelable.Creator<BrochureSearchTemplatesModel>() {
        @Override // android.os.Parcelable.Creator
        public BrochureSearchTemplatesModel createFromParcel(Parcel parcel) {
            return new BrochureSearchTemplatesModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BrochureSearchTemplatesModel[] newArray(int size) {
            return new BrochureSearchTemplatesModel[size];
        }
    };

    public BrochureSearchTemplatesModel(Parcel parcel) {
        this.totalpage = parcel.readInt();
        // A null list written by writeTypedList comes back as null here, so code reading
        // getAlldata after a round trip must still allow for null.
        this.alldata = parcel.createTypedArrayList(CatDataItem.CREATOR);
        this.currentpage = parcel.readInt();
        // One byte decoded as the flag: 1 gives true and 0 gives false.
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
        // The output has the form BrochureSearchTemplatesModel{totalpage = '3',alldata =
        // '[...]',currentpage = '1',error = 'false',message = '...'}, and a null message prints as
        // the word null.
        StringBuilder sb = new StringBuilder("BrochureSearchTemplatesModel{totalpage = '");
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
        // The write order here is the read order in the constructor, so a new field has to be
        // added at the same position on both sides.
        parcel.writeInt(this.totalpage);
        parcel.writeTypedList(this.alldata);
        parcel.writeInt(this.currentpage);
        parcel.writeByte(this.error ? (byte) 1 : (byte) 0);
        parcel.writeString(this.message);
    }
}
