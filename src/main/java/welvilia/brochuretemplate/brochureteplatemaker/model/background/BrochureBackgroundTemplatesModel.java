/*
 * Represents one paged response whose alldata holds AlldataItem categories, read by Gson from JSON
 * and passable as a Parcelable. When a key is missing, Gson leaves totalpage, currentpage and
 * error at 0, 0 and false and the object fields at null. writeToParcel and the Parcel constructor
 * must keep the same order: int, typed list, int, byte, string.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model.background;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class BrochureBackgroundTemplatesModel implements Parcelable {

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

	public int getTotalpage(){
		return totalpage;
	}

	public List<AlldataItem> getAlldata(){
		return alldata;
	}

	public int getCurrentpage(){
		return currentpage;
	}

	public boolean isError(){
		return error;
	}

	public String getMessage(){
		return message;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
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

	@Override
 	public String toString(){
		return 
			"BrochureBackgroundTemplatesModel{" +
			"totalpage = '" + totalpage + '\'' + 
			",alldata = '" + alldata + '\'' + 
			",currentpage = '" + currentpage + '\'' + 
			",error = '" + error + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}

	/**
	 * Reads in writeToParcel's order; createTypedArrayList rebuilds each entry through
	 * AlldataItem.CREATOR and returns null when a null list was written.
	 */
	public BrochureBackgroundTemplatesModel(Parcel in) {
		totalpage = in.readInt();
		alldata = in.createTypedArrayList(AlldataItem.CREATOR);
		currentpage = in.readInt();
		// The boolean travels as one byte, so any nonzero value reads back as true; writeToParcel
		// writes only 1 or 0.
		error = in.readByte() != 0;
		message = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BrochureBackgroundTemplatesModel> CREATOR = new Creator() {
		@Override
		public BrochureBackgroundTemplatesModel createFromParcel(Parcel source) {
			return new BrochureBackgroundTemplatesModel(source);
		}

		@Override
		public BrochureBackgroundTemplatesModel[] newArray(int size) {
			return new BrochureBackgroundTemplatesModel[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(totalpage);
		// writeTypedList calls each AlldataItem's own writeToParcel, so no class name is written
		// per element and the reader must use the matching CREATOR.
		dest.writeTypedList(alldata);
		dest.writeInt(currentpage);
		dest.writeByte((byte) (error ? 1 : 0));
		dest.writeString(message);
	}

}
