/*
 * Describes one sticker as sent in JSON, with every field held as a string except the cost, which
 * is an untyped Object. Gson maps each field from its snake_case key. The object passes between
 * Android components as a Parcelable inside the lists of AlldataItem and the two response models.
 * writeToParcel and the Parcel constructor walk the sixteen fields in one shared order. The cost
 * goes through writeValue, so its runtime type is stored with it.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CatDataItem implements Parcelable {

    @SerializedName("sticker_category")
    private String stickerCategory;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON value. A number becomes a
     * Double, a quoted value a String, JSON null stays null, and an object or array becomes a map
     * or list. Code using getStickerCost must check the type rather than assume one.
     */
    @SerializedName("sticker_cost")
    private Object stickerCost;

    @SerializedName("sticker_id")
    private String stickerId;

    @SerializedName("sticker_premium")
    private String stickerPremium;

    @SerializedName("sticker_name")
    private String stickerName;

    @SerializedName("sticker_created")
    private String stickerCreated;

    @SerializedName("sticker_url")
    private String stickerUrl;

    @SerializedName("sticker_size")
    private String stickerSize;

    @SerializedName("sticker_keyword")
    private String stickerKeyword;

    /**
     * Width and height stay strings; callers that need numbers must parse them and handle null or
     * non-numeric values.
     */
    @SerializedName("sticker_height")
    private String stickerHeight;

    @SerializedName("id")
    private String id;

    @SerializedName("sticker_tag")
    private String stickerTag;

    @SerializedName("sticker_updated")
    private String stickerUpdated;

    @SerializedName("sticker_width")
    private String stickerWidth;

    /**
     * Kept as the string that was sent; this class does no boolean conversion.
     */
    @SerializedName("sticker_active")
    private String stickerActive;

    @SerializedName("sticker_thumbnail_url")
    private String stickerThumbnailUrl;

    /**
     * Reads the fifteen strings and the cost value in the order writeToParcel writes them, which differs from the
     * declaration order above. Keep both lists in step. A field added, removed or moved on one
     * side only shifts all later values. For example, dropping the stickerTag read makes
     * stickerPremium receive the tag and stickerUrl read past the end.
     */
    public CatDataItem(Parcel in) {
        // Each readString takes one length-prefixed string written by the matching writeString,
        // and a null written there reads back as null.
        stickerId = in.readString();
        stickerThumbnailUrl = in.readString();
        stickerName = in.readString();
        stickerWidth = in.readString();
        stickerHeight = in.readString();
        // readValue first reads the type tag that writeValue stored and then the value. So a
        // Double written here comes back as a Double and a null as null. This is the one field not
        // read with readString.
        stickerCost = in.readValue(CatDataItem.class.getClassLoader());
        stickerKeyword = in.readString();
        stickerTag = in.readString();
        stickerPremium = in.readString();
        stickerCategory = in.readString();
        stickerActive = in.readString();
        stickerCreated = in.readString();
        stickerSize = in.readString();
        stickerUpdated = in.readString();
        id = in.readString();
        stickerUrl = in.readString();
    }

    /**
     * Called by createTypedArrayList in AlldataItem and BrochureStickerTemplatesByCategoryModel
     * for each non-null element. newArray returns a CatDataItem array so typed array creation
     * works.
     */
    public static final Parcelable.Creator<CatDataItem> CREATOR = new Parcelable.Creator() {
        public final Object createFromParcel(Parcel source) {
            return new CatDataItem(source);
        }

        public final Object[] newArray(int size) {
            return new CatDataItem[size];
        }
    };


    public String getId() {
        return this.id;
    }

    public String getStickerActive() {
        return this.stickerActive;
    }

    public String getStickerCategory() {
        return this.stickerCategory;
    }

    /**
     * Returns whichever type Gson or the Parcel produced, possibly null.
     */
    public Object getStickerCost() {
        return this.stickerCost;
    }

    public String getStickerCreated() {
        return this.stickerCreated;
    }

    public String getStickerHeight() {
        return this.stickerHeight;
    }

    public String getStickerId() {
        return this.stickerId;
    }

    public String getStickerKeyword() {
        return this.stickerKeyword;
    }

    public String getStickerName() {
        return this.stickerName;
    }

    public String getStickerPremium() {
        return this.stickerPremium;
    }

    public String getStickerSize() {
        return this.stickerSize;
    }

    public String getStickerTag() {
        return this.stickerTag;
    }

    public String getStickerThumbnailUrl() {
        return this.stickerThumbnailUrl;
    }

    public String getStickerUpdated() {
        return this.stickerUpdated;
    }

    public String getStickerUrl() {
        return this.stickerUrl;
    }

    public String getStickerWidth() {
        return this.stickerWidth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStickerActive(String stickerActive) {
        this.stickerActive = stickerActive;
    }

    public void setStickerCategory(String stickerCategory) {
        this.stickerCategory = stickerCategory;
    }

    public void setStickerCost(Object stickerCost) {
        this.stickerCost = stickerCost;
    }

    public void setStickerCreated(String stickerCreated) {
        this.stickerCreated = stickerCreated;
    }

    public void setStickerHeight(String stickerHeight) {
        this.stickerHeight = stickerHeight;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setStickerKeyword(String stickerKeyword) {
        this.stickerKeyword = stickerKeyword;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public void setStickerPremium(String stickerPremium) {
        this.stickerPremium = stickerPremium;
    }

    public void setStickerSize(String stickerSize) {
        this.stickerSize = stickerSize;
    }

    public void setStickerTag(String stickerTag) {
        this.stickerTag = stickerTag;
    }

    public void setStickerThumbnailUrl(String stickerThumbnailUrl) {
        this.stickerThumbnailUrl = stickerThumbnailUrl;
    }

    public void setStickerUpdated(String stickerUpdated) {
        this.stickerUpdated = stickerUpdated;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

    public void setStickerWidth(String stickerWidth) {
        this.stickerWidth = stickerWidth;
    }

    /**
     * Fields appear in parcel order under their JSON key names. stickerCost prints through its own
     * toString, so a Double cost parsed from 5 shows as 5.0.
     */
    public String toString() {
        return new StringBuilder()
                .append("CatDataItem{sticker_id = '")
                .append(this.stickerId)
                .append("',sticker_thumbnail_url = '")
                .append(this.stickerThumbnailUrl)
                .append("',sticker_name = '")
                .append(this.stickerName)
                .append("',sticker_width = '")
                .append(this.stickerWidth)
                .append("',sticker_height = '")
                .append(this.stickerHeight)
                .append("',sticker_cost = '")
                .append(this.stickerCost)
                .append("',sticker_keyword = '")
                .append(this.stickerKeyword)
                .append("',sticker_tag = '")
                .append(this.stickerTag)
                .append("',sticker_premium = '")
                .append(this.stickerPremium)
                .append("',sticker_category = '")
                .append(this.stickerCategory)
                .append("',sticker_active = '")
                .append(this.stickerActive)
                .append("',sticker_created = '")
                .append(this.stickerCreated)
                .append("',sticker_size = '")
                .append(this.stickerSize)
                .append("',sticker_updated = '")
                .append(this.stickerUpdated)
                .append("',id = '")
                .append(this.id)
                .append("',sticker_url = '")
                .append(this.stickerUrl)
                .append("'}")
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stickerId);
        dest.writeString(this.stickerThumbnailUrl);
        dest.writeString(this.stickerName);
        dest.writeString(this.stickerWidth);
        dest.writeString(this.stickerHeight);
        // writeValue accepts the types Gson produces for an Object field, such as String, Double,
        // Map and List. A value set through setStickerCost of a type Parcel cannot marshal makes
        // this call throw.
        dest.writeValue(this.stickerCost);
        dest.writeString(this.stickerKeyword);
        dest.writeString(this.stickerTag);
        dest.writeString(this.stickerPremium);
        dest.writeString(this.stickerCategory);
        dest.writeString(this.stickerActive);
        dest.writeString(this.stickerCreated);
        dest.writeString(this.stickerSize);
        dest.writeString(this.stickerUpdated);
        dest.writeString(this.id);
        // Last value in the record. A field added after it must also be read after stickerUrl in
        // the constructor. CatDataItem records sit back to back inside a typed list, so leftover
        // unread bytes would be taken as the start of the next item.
        dest.writeString(this.stickerUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
