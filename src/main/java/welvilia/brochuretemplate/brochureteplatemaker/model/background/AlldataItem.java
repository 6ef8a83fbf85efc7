/*
 * Holds one category entry that Gson fills from the JSON keys cat_name, cat_id, id and cat_data,
 * and that can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor form a pair that must keep the same field order.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model.background;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class AlldataItem implements Parcelable {

	@SerializedName("cat_name")
	private String catName;

	@SerializedName("cat_id")
	private String catId;

	@SerializedName("id")
	private String id;

	/**
	 * Declared as a list of Object, so with default settings Gson fills each element with generic
	 * types, such as maps for JSON objects and Double for numbers.
	 */
	@SerializedName("cat_data")
	private List<Object> catData;

	public String getCatName(){
		return catName;
	}

	public String getCatId(){
		return catId;
	}

	public String getId(){
		return id;
	}

	public List<Object> getCatData(){
		return catData;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCatData(List<Object> catData) {
		this.catData = catData;
	}

	@Override
 	public String toString(){
		return 
			"AlldataItem{" + 
			"cat_name = '" + catName + '\'' + 
			",cat_id = '" + catId + '\'' + 
			",id = '" + id + '\'' + 
			",cat_data = '" + catData + '\'' + 
			"}";
		}

	/**
	 * Reads catName, catId, id and catData in exactly the order writeToParcel writes them. Moving a line on
	 * one side only shifts every later string.
	 */
	public AlldataItem(Parcel in) {
		catName = in.readString();
		catId = in.readString();
		id = in.readString();
		catData = in.readArrayList(AlldataItem.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this factory by the field name CREATOR, so the name must stay as it is; it
	 * rebuilds each item through the Parcel constructor.
	 */
	public static final Creator<AlldataItem> CREATOR = new Creator() {
		@Override
		public AlldataItem createFromParcel(Parcel source) {
			return new AlldataItem(source);
		}

		@Override
		public AlldataItem[] newArray(int size) {
			return new AlldataItem[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(catName);
		dest.writeString(catId);
		dest.writeString(id);
		// writeList sends each element through writeValue, so every element must be a type Parcel
		// can marshal or writing throws at runtime.
		dest.writeList(catData);
	}



}
