/*
 * Holds one JSON category entry: a name, two id strings and a list of CatDataItem. Gson fills it
 * through the SerializedName keys, and it passes between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the four fields in the same order: catName,
 * catId, id, then the list. That order is not the declaration order. For the list, each element's
 * parceling is handed to CatDataItem's own parcel code.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class AlldataItem implements Parcelable {

    @SerializedName("cat_name")
    private String catName;

    @SerializedName("cat_data")
    private List<CatDataItem> catData;

    @SerializedName("cat_id")
    private String catId;

    @SerializedName("id")
    private String id;

    /**
     * Reads the three strings before the list because writeToParcel writes them first. A null
     * catData is written as a missing list and comes back as null, not as an empty list.
     */
    public AlldataItem(Parcel in) {
        this.catName = in.readString();
        this.catId = in.readString();
        this.id = in.readString();

        this.catData = in.createTypedArrayList(CatDataItem.CREATOR);
    }

    /**
     * Used by createTypedArrayList in BrochureStickerTemplatesModel to rebuild each entry.
     * newArray returns a typed AlldataItem array.
     */
    public static final Creator<AlldataItem> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new AlldataItem(source);
        }

        public final Object[] newArray(int size) {
            return new AlldataItem[size];
        }
    };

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

    public void setCatData(List<CatDataItem> catData) {
        this.catData = catData;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Appending catData calls the list's toString, which prints each CatDataItem's own toString,
     * so the output nests every sticker field.
     */
    public String toString() {
        return new StringBuilder()
                .append("AlldataItem{cat_name = '")
                .append(this.catName)
                .append("',cat_id = '")
                .append(this.catId)
                .append("',id = '")
                .append(this.id)
                .append("',cat_data = '")
                .append(this.catData)
                .append("'}")
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.catName);
        dest.writeString(this.catId);
        dest.writeString(this.id);
        dest.writeTypedList(this.catData);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
