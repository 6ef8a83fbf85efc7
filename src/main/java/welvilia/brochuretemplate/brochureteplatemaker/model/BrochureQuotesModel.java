package welvilia.brochuretemplate.brochureteplatemaker.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The quotes reply: the quote categories, each with its name and its quotes.
 */
@Keep
public class BrochureQuotesModel {

    @SerializedName("categories")
    public List<QuoteCategory> categories;

    @Keep
    public static class QuoteCategory {

        @SerializedName("name")
        public String name;

        @SerializedName("quotes")
        public List<String> quotes;
    }
}
