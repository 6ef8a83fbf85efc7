/*
 * Maps the same paged JSON shape as the Parcelable page model, but its alldata holds CatDataItem
 * entries directly and the class itself is not Parcelable. Gson fills every field through its
 * @SerializedName key, and missing keys leave 0, false or null.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model.background;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class BrochureBackgroundTemplatesMyCategoryModel {

	@SerializedName("totalpage")
	private int totalpage;

	/**
	 * A missing alldata key leaves this null rather than an empty list, so code iterating it must
	 * check for null first.
	 */
	@SerializedName("alldata")
	private List<CatDataItem> alldata;

	@SerializedName("currentpage")
	private int currentpage;

	@SerializedName("error")
	private boolean error;

	@SerializedName("message")
	private String message;

	public int getTotalpage(){
		return totalpage;
	}

	public List<CatDataItem> getAlldata(){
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

	/**
	 * Prints alldata through the list's toString, which in turn calls each CatDataItem's toString,
	 * so one page can produce a long string.
	 */
	@Override
 	public String toString(){
		return 
			"BrochureBackgroundTemplatesMyCategoryModel{" +
			"totalpage = '" + totalpage + '\'' + 
			",alldata = '" + alldata + '\'' + 
			",currentpage = '" + currentpage + '\'' + 
			",error = '" + error + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
