/*
 * Describes one background image record, with ids, URLs, size, name, tag, category and created and
 * updated values, that Gson reads from bg_ prefixed JSON keys and that passes between components
 * as a Parcelable. Every field except bgCost keeps the raw JSON value as a string, so width,
 * height, premium and active values are text; a JSON number such as 1080 arrives as the string
 * "1080". writeToParcel writes fifteen strings and then the cost, and the Parcel constructor reads
 * them back in that same order.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model.background;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CatDataItem implements Parcelable {

	@SerializedName("bg_id")
	private String bgId;

	@SerializedName("bg_width")
	private String bgWidth;

	@SerializedName("bg_keyword")
	private String bgKeyword;

	@SerializedName("bg_url")
	private String bgUrl;

	@SerializedName("bg_premium")
	private String bgPremium;

	/**
	 * Typed as Object so Gson stores whatever JSON type arrives: with default settings a number
	 * becomes a Double, a string stays a String and JSON null gives null.
	 */
	@SerializedName("bg_cost")
	private Object bgCost;

	@SerializedName("bg_created")
	private String bgCreated;

	@SerializedName("bg_active")
	private String bgActive;

	@SerializedName("bg_size")
	private String bgSize;

	@SerializedName("bg_name")
	private String bgName;

	@SerializedName("bg_tag")
	private String bgTag;

	@SerializedName("bg_height")
	private String bgHeight;

	@SerializedName("bg_category")
	private String bgCategory;

	@SerializedName("id")
	private String id;

	@SerializedName("bg_updated")
	private String bgUpdated;

	@SerializedName("bg_thumbnail_url")
	private String bgThumbnailUrl;

	/**
	 * The getters return the fields directly with no parsing or defaults, so a key absent from the
	 * JSON yields null.
	 */
	public String getBgId(){
		return bgId;
	}

	public String getBgWidth(){
		return bgWidth;
	}

	public String getBgKeyword(){
		return bgKeyword;
	}

	public String getBgUrl(){
		return bgUrl;
	}

	public String getBgPremium(){
		return bgPremium;
	}

	public Object getBgCost(){
		return bgCost;
	}

	public String getBgCreated(){
		return bgCreated;
	}

	public String getBgActive(){
		return bgActive;
	}

	public String getBgSize(){
		return bgSize;
	}

	public String getBgName(){
		return bgName;
	}

	public String getBgTag(){
		return bgTag;
	}

	public String getBgHeight(){
		return bgHeight;
	}

	public String getBgCategory(){
		return bgCategory;
	}


	public String getId(){
		return id;
	}

	public String getBgUpdated(){
		return bgUpdated;
	}

	public String getBgThumbnailUrl(){
		return bgThumbnailUrl;
	}

	/**
	 * The setters replace fields as given with no checks; a null stays null and is parceled as a
	 * null string.
	 */
	public void setBgId(String bgId) {
		this.bgId = bgId;
	}

	public void setBgWidth(String bgWidth) {
		this.bgWidth = bgWidth;
	}

	public void setBgKeyword(String bgKeyword) {
		this.bgKeyword = bgKeyword;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public void setBgPremium(String bgPremium) {
		this.bgPremium = bgPremium;
	}

	public void setBgCost(Object bgCost) {
		this.bgCost = bgCost;
	}

	public void setBgCreated(String bgCreated) {
		this.bgCreated = bgCreated;
	}

	public void setBgActive(String bgActive) {
		this.bgActive = bgActive;
	}

	public void setBgSize(String bgSize) {
		this.bgSize = bgSize;
	}

	public void setBgName(String bgName) {
		this.bgName = bgName;
	}

	public void setBgTag(String bgTag) {
		this.bgTag = bgTag;
	}

	public void setBgHeight(String bgHeight) {
		this.bgHeight = bgHeight;
	}

	public void setBgCategory(String bgCategory) {
		this.bgCategory = bgCategory;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBgUpdated(String bgUpdated) {
		this.bgUpdated = bgUpdated;
	}

	public void setBgThumbnailUrl(String bgThumbnailUrl) {
		this.bgThumbnailUrl = bgThumbnailUrl;
	}

	@Override
 	public String toString(){
		// bgCost goes through its own toString, so a cost of 5 read by Gson as a Double prints as
		// bg_cost = '5.0'.
		return 
			"CatDataItem{" + 
			"bg_id = '" + bgId + '\'' + 
			",bg_width = '" + bgWidth + '\'' + 
			",bg_keyword = '" + bgKeyword + '\'' + 
			",bg_url = '" + bgUrl + '\'' + 
			",bg_premium = '" + bgPremium + '\'' + 
			",bg_cost = '" + bgCost + '\'' + 
			",bg_created = '" + bgCreated + '\'' + 
			",bg_active = '" + bgActive + '\'' + 
			",bg_size = '" + bgSize + '\'' + 
			",bg_name = '" + bgName + '\'' + 
			",bg_tag = '" + bgTag + '\'' + 
			",bg_height = '" + bgHeight + '\'' + 
			",bg_category = '" + bgCategory + '\'' + 
			",id = '" + id + '\'' + 
			",bg_updated = '" + bgUpdated + '\'' + 
			",bg_thumbnail_url = '" + bgThumbnailUrl + '\'' + 
			"}";
		}

	/**
	 * Reads the strings and then the cost value strictly in writeToParcel's order. Adding, removing or moving one read without
	 * the matching write misaligns every later field, for example bgName receiving bgTag's value.
	 */
	public CatDataItem(Parcel in) {
		bgId = in.readString();
		bgWidth = in.readString();
		bgKeyword = in.readString();
		bgUrl = in.readString();
		bgPremium = in.readString();
		bgCreated = in.readString();
		bgActive = in.readString();
		bgSize = in.readString();
		bgName = in.readString();
		bgTag = in.readString();
		bgHeight = in.readString();
		bgCategory = in.readString();
		id = in.readString();
		bgUpdated = in.readString();
		bgThumbnailUrl = in.readString();
		// readValue reads the type tag that writeValue stored, so a Double, a String or null comes
		// back as the same kind of value; this read must stay last, as the write does.
		bgCost = in.readValue(CatDataItem.class.getClassLoader());
	}

	/**
	 * Returning 0 declares that the parceled data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel framework looks up this factory by the name CREATOR, and createTypedArrayList
	 * calls use it too, so renaming it breaks unparceling of this type.
	 */
	public static final Creator<CatDataItem> CREATOR = new Creator() {
		@Override
		public CatDataItem createFromParcel(Parcel source) {
			return new CatDataItem(source);
		}

		@Override
		public CatDataItem[] newArray(int size) {
			return new CatDataItem[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bgId);
		dest.writeString(bgWidth);
		dest.writeString(bgKeyword);
		dest.writeString(bgUrl);
		dest.writeString(bgPremium);
		dest.writeString(bgCreated);
		dest.writeString(bgActive);
		dest.writeString(bgSize);
		dest.writeString(bgName);
		dest.writeString(bgTag);
		dest.writeString(bgHeight);
		dest.writeString(bgCategory);
		dest.writeString(id);
		dest.writeString(bgUpdated);
		dest.writeString(bgThumbnailUrl);
		// writeValue prefixes the cost with a type tag and throws at runtime if the value is a
		// type Parcel cannot marshal; the Double, String, null, maps and lists that Gson produces
		// by default are all accepted.
		dest.writeValue(bgCost);
	}

}
