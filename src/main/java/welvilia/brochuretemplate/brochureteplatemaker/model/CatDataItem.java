/*
 * Holds one template record as the server sends it, in eighteen fields. Every value is kept as a
 * String, even the width, height and flag fields, so callers parse or compare them as text; the
 * search adapter, for instance, tests the premium field against "1". Gson fills the fields by
 * their JSON keys, and the Parcelable methods copy all eighteen strings through a Parcel in one
 * fixed order that differs from the declaration order.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CatDataItem implements Parcelable {

    /**
     * "id" and "template_id" are separate JSON keys held in separate fields, and neither is
     * derived from the other here.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("template_2_thumbnail_url")
    private String template2ThumbnailUrl;

    @SerializedName("template_2_url")
    private String template2Url;

    @SerializedName("template_active")
    private String templateActive;

    @SerializedName("template_category")
    private String templateCategory;

    @SerializedName("template_created")
    private String templateCreated;

    /**
     * Width and height arrive as strings, so any arithmetic needs a parse first, turning "1000"
     * into 1000.
     */
    @SerializedName("template_height")
    private String templateHeight;

    @SerializedName("template_id")
    private String templateId;

    @SerializedName("template_keyword")
    private String templateKeyword;

    @SerializedName("template_name")
    private String templateName;

    /**
     * Compared as text: the search adapter calls equals on this value for users without the pro
     * upgrade, so records shown to them need it to be non-null.
     */
    @SerializedName("template_premium")
    private String templatePremium;

    @SerializedName("template_size")
    private String templateSize;

    @SerializedName("template_tag")
    private String templateTag;

    /**
     * The search adapter loads this URL into a row's small thumbnail and templateUrl into its
     * larger preview.
     */
    @SerializedName("template_thumbnail_url")
    private String templateThumbnailUrl;

    @SerializedName("template_updated")
    private String templateUpdated;

    @SerializedName("template_url")
    private String templateUrl;

    @SerializedName("template_width")
    private String templateWidth;

    @SerializedName("template_zip_url")
    private String templateZipUrl;

    /**
     * Used by the list models' createTypedArrayList calls to rebuild each record, so the read
     * order in the constructor serves every model in this package that carries template records.
     */
    public static final Parcelable.Creator<CatDataItem> CREATOR = new Parcelable.Creator<CatDataItem>() {
        @Override // android.os.Parcelable.Creator
        public CatDataItem createFromParcel(Parcel parcel) {
            return new CatDataItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CatDataItem[] newArray(int size) {
            return new CatDataItem[size];
        }
    };

    /**
     * Reads the eighteen strings in the exact order writeToParcel writes them, from templateSize
     * to templateActive. Since every value is a string, a read out of step would not fail but
     * would quietly swap values, putting a URL into the name field, for example.
     */
    public CatDataItem(Parcel parcel) {
        this.templateSize = parcel.readString();
        this.templateThumbnailUrl = parcel.readString();
        this.templateWidth = parcel.readString();
        this.templateCreated = parcel.readString();
        this.templateTag = parcel.readString();
        // template2Url sits sixth in the parcel, between the tag and the category, well apart from
        // template2ThumbnailUrl, which is sixteenth.
        this.template2Url = parcel.readString();
        this.templateCategory = parcel.readString();
        this.templateName = parcel.readString();
        this.templateUrl = parcel.readString();
        this.templatePremium = parcel.readString();
        this.templateHeight = parcel.readString();
        this.templateKeyword = parcel.readString();
        this.templateUpdated = parcel.readString();
        // The two ids are the fourteenth and fifteenth values, with templateId read before id.
        this.templateId = parcel.readString();
        this.id = parcel.readString();
        this.template2ThumbnailUrl = parcel.readString();
        this.templateZipUrl = parcel.readString();
        this.templateActive = parcel.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public String getTemplate2ThumbnailUrl() {
        return this.template2ThumbnailUrl;
    }

    public String getTemplate2Url() {
        return this.template2Url;
    }

    public String getTemplateActive() {
        return this.templateActive;
    }

    public String getTemplateCategory() {
        return this.templateCategory;
    }

    public String getTemplateCreated() {
        return this.templateCreated;
    }

    public String getTemplateHeight() {
        return this.templateHeight;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public String getTemplateKeyword() {
        return this.templateKeyword;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public String getTemplatePremium() {
        return this.templatePremium;
    }

    public String getTemplateSize() {
        return this.templateSize;
    }

    public String getTemplateTag() {
        return this.templateTag;
    }

    public String getTemplateThumbnailUrl() {
        return this.templateThumbnailUrl;
    }

    public String getTemplateUpdated() {
        return this.templateUpdated;
    }

    public String getTemplateUrl() {
        return this.templateUrl;
    }

    public String getTemplateWidth() {
        return this.templateWidth;
    }

    public String getTemplateZipUrl() {
        return this.templateZipUrl;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setTemplate2ThumbnailUrl(String str) {
        this.template2ThumbnailUrl = str;
    }

    public void setTemplate2Url(String str) {
        this.template2Url = str;
    }

    public void setTemplateActive(String str) {
        this.templateActive = str;
    }

    public void setTemplateCategory(String str) {
        this.templateCategory = str;
    }

    public void setTemplateCreated(String str) {
        this.templateCreated = str;
    }

    public void setTemplateHeight(String str) {
        this.templateHeight = str;
    }

    public void setTemplateId(String str) {
        this.templateId = str;
    }

    public void setTemplateKeyword(String str) {
        this.templateKeyword = str;
    }

    public void setTemplateName(String str) {
        this.templateName = str;
    }

    public void setTemplatePremium(String str) {
        this.templatePremium = str;
    }

    public void setTemplateSize(String str) {
        this.templateSize = str;
    }

    public void setTemplateTag(String str) {
        this.templateTag = str;
    }

    public void setTemplateThumbnailUrl(String str) {
        this.templateThumbnailUrl = str;
    }

    public void setTemplateUpdated(String str) {
        this.templateUpdated = str;
    }

    public void setTemplateUrl(String str) {
        this.templateUrl = str;
    }

    public void setTemplateWidth(String str) {
        this.templateWidth = str;
    }

    public void setTemplateZipUrl(String str) {
        this.templateZipUrl = str;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the contract for the Parcel constructor, with the size first and the
        // active flag last; a new field must go in at the same place on both sides.
        parcel.writeString(this.templateSize);
        parcel.writeString(this.templateThumbnailUrl);
        parcel.writeString(this.templateWidth);
        parcel.writeString(this.templateCreated);
        parcel.writeString(this.templateTag);
        parcel.writeString(this.template2Url);
        parcel.writeString(this.templateCategory);
        parcel.writeString(this.templateName);
        parcel.writeString(this.templateUrl);
        parcel.writeString(this.templatePremium);
        parcel.writeString(this.templateHeight);
        parcel.writeString(this.templateKeyword);
        parcel.writeString(this.templateUpdated);
        parcel.writeString(this.templateId);
        parcel.writeString(this.id);
        parcel.writeString(this.template2ThumbnailUrl);
        parcel.writeString(this.templateZipUrl);
        parcel.writeString(this.templateActive);
    }
}
