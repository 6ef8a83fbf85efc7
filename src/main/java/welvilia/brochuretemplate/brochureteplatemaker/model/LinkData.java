/*
 * Holds a text value and a link text together with a color, a font path, a text size, a position,
 * a width and height, and a separate view width and height, plus an id. It can be built with all
 * twelve values at once, filled by Gson from the JSON keys, or copied through a Parcel. The
 * twelve-argument constructor, the Parcel constructor and writeToParcel all use the same order, so
 * a new field must be added at the same place in all three.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LinkData implements Parcelable {

    @SerializedName("fontTypeFacePath")
    private String fontTypeFacePath;

    @SerializedName("height")
    private int height;

    @SerializedName("id")
    private int id;

    @SerializedName("linkText")
    private String linkText;

    @SerializedName("posX")
    private int posX;

    @SerializedName("posY")
    private int posY;

    @SerializedName("text")
    private String text;

    /**
     * Stored as a plain int with no range check, so any int value passes unchanged through JSON
     * and through the Parcel.
     */
    @SerializedName("textColor")
    private int textColor;

    @SerializedName("textSize")
    private int textSize;

    /**
     * viewWidth and viewHeight are kept apart from width and height; the class never relates the
     * two pairs, so any scaling between them is left to the caller.
     */
    @SerializedName("viewHeight")
    private int viewHeight;

    @SerializedName("viewWidth")
    private int viewWidth;

    @SerializedName("width")
    private int width;

    public static final Parcelable.Creator<LinkData> CREATOR = new Parcelable.Creator<LinkData>() {
        @Override // android.os.Parcelable.Creator
        public LinkData createFromParcel(Parcel parcel) {
            return new LinkData(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public LinkData[] newArray(int size) {
            return new LinkData[size];
        }
    };

    /**
     * The arguments follow the parcel order, not the field declaration order: id, text, linkText,
     * textColor, posX, posY, width, height, font path, textSize, viewWidth, viewHeight.
     */
    public LinkData(int id, String text, String linkText, int textColor, int posX, int posY, int width, int height, String fontTypeFacePath, int textSize, int viewWidth, int viewHeight) {
        this.id = id;
        this.text = text;
        this.linkText = linkText;
        this.textColor = textColor;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.fontTypeFacePath = fontTypeFacePath;
        this.textSize = textSize;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * The parcel mixes ints and strings, so a read out of step with writeToParcel would misread
     * every later value; the order must match it one for one.
     */
    public LinkData(Parcel parcel) {
        this.id = parcel.readInt();
        this.text = parcel.readString();
        this.linkText = parcel.readString();
        this.textColor = parcel.readInt();
        this.posX = parcel.readInt();
        this.posY = parcel.readInt();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        // The font path is the ninth value, between height and textSize, and a null path passes
        // through writeString and readString as null.
        this.fontTypeFacePath = parcel.readString();
        this.textSize = parcel.readInt();
        this.viewWidth = parcel.readInt();
        this.viewHeight = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getFontTypeFacePath() {
        return this.fontTypeFacePath;
    }

    public int getHeight() {
        return this.height;
    }

    public int getId() {
        return this.id;
    }

    public String getLinkText() {
        return this.linkText;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    public String getText() {
        return this.text;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    public int getWidth() {
        return this.width;
    }

    public void setFontTypeFacePath(String str) {
        this.fontTypeFacePath = str;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkText(String str) {
        this.linkText = str;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // id goes first and viewHeight last, and both constructors line up with this sequence.
        parcel.writeInt(this.id);
        parcel.writeString(this.text);
        parcel.writeString(this.linkText);
        parcel.writeInt(this.textColor);
        parcel.writeInt(this.posX);
        parcel.writeInt(this.posY);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeString(this.fontTypeFacePath);
        parcel.writeInt(this.textSize);
        parcel.writeInt(this.viewWidth);
        parcel.writeInt(this.viewHeight);
    }
}
