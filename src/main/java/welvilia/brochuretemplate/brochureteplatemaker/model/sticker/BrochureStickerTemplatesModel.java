/*
 * Wraps one page of a sticker listing response grouped by category. Its alldata holds AlldataItem
 * entries, each with its own CatDataItem list, next to page numbers, an error flag and a message.
 * Gson fills the fields from the JSON keys. Apart from the element type of alldata, the fields
 * match BrochureStickerTemplatesByCategoryModel one for one. Parceling writes totalpage, the list,
 * currentpage, the error byte and the message in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class BrochureStickerTemplatesModel implements Parcelable {

    @SerializedName("totalpage")
    private int totalpage;

    @SerializedName("alldata")
    private List<AlldataItem> alldata;

    @SerializedName("currentpage")
    private int currentpage;

    @SerializedName("error")
    private boolean error;

    @SerializedName("message")
    private String message;

    public BrochureStickerTemplatesModel(Parcel in) {
        this.totalpage = in.readInt();
        // Rebuilds each AlldataItem through its CREATOR, which in turn rebuilds the nested
        // CatDataItem lists, so a whole page with all its categories passes through one Parcel.
        this.alldata = in.createTypedArrayList(AlldataItem.CREATOR);

        this.currentpage = in.readInt();
        this.error = in.readByte() != 0;
        this.message = in.readString();
    }

    public static final Creator<BrochureStickerTemplatesModel> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new BrochureStickerTemplatesModel(source);
        }

        public final Object[] newArray(int size) {
            return new BrochureStickerTemplatesModel[size];
        }
    };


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

    public void setAlldata(List<AlldataItem> alldata) {
        this.alldata = alldata;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * The alldata part prints each AlldataItem's toString, which in turn prints every sticker, so
     * one page can give a very long string.
     */
    public String toString() {
        return new StringBuilder()
                .append("BrochureStickerTemplatesModel{totalpage = '")
                .append(this.totalpage)
                .append("',alldata = '")
                .append(this.alldata)
                .append("',currentpage = '")
                .append(this.currentpage)
                .append("',error = '")
                .append(this.error)
                .append("',message = '")
                .append(this.message)
                .append("'}")
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalpage);
        dest.writeTypedList(this.alldata);
        dest.writeInt(this.currentpage);
        // Writes 1 for true and 0 for false. The constructor reads any nonzero byte as true.
        dest.writeByte((byte) (this.error ? 1 : 0));
        dest.writeString(this.message);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
