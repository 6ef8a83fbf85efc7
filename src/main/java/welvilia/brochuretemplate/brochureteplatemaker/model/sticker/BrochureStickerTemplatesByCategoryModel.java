/*
 * Wraps one page of a sticker listing response. Its alldata array holds CatDataItem entries
 * directly, next to page numbers, an error flag and a message. Gson fills the fields from the JSON
 * keys. Keys missing from the response leave totalpage and currentpage at 0, error at false and
 * the references at null. The fields are written to and read from a Parcel in one fixed order:
 * totalpage, list, currentpage, error, message.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class BrochureStickerTemplatesByCategoryModel implements Parcelable {

    @SerializedName("totalpage")
    private int totalpage;

    @SerializedName("alldata")
    private List<CatDataItem> alldata;

    @SerializedName("currentpage")
    private int currentpage;

    @SerializedName("error")
    private boolean error;

    @SerializedName("message")
    private String message;

    public BrochureStickerTemplatesByCategoryModel(Parcel in) {
        this.totalpage = in.readInt();
        // Each element is rebuilt by CatDataItem.CREATOR from the bytes its writeToParcel wrote. A
        // null list written by writeTypedList comes back as null.
        this.alldata = in.createTypedArrayList(CatDataItem.CREATOR);

        this.currentpage = in.readInt();
        // The boolean travels as a byte. writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        this.error = in.readByte() != 0;
        this.message = in.readString();
    }

    public static final Creator<BrochureStickerTemplatesByCategoryModel> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new BrochureStickerTemplatesByCategoryModel(source);
        }

        public final Object[] newArray(int size) {
            return new BrochureStickerTemplatesByCategoryModel[size];
        }
    };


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

    public void setAlldata(List<CatDataItem> alldata) {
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

    public String toString() {
        return new StringBuilder()
                .append("BrochureStickerTemplatesByCategoryModel{totalpage = '")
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
        // Must stay between the two ints to match the constructor's read order. Moved elsewhere,
        // currentpage would be read from the list's bytes.
        dest.writeTypedList(this.alldata);
        dest.writeInt(this.currentpage);
        dest.writeByte((byte) (this.error ? 1 : 0));
        dest.writeString(this.message);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
