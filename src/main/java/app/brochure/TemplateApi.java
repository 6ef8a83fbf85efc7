/*
 * Declares the template server's GET endpoints as Retrofit calls, each returning a Call of its
 * model type. The paged listings take an int page number. The category queries pass key, page,
 * type and category as text query parameters.
 */
package app.brochure;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import welvilia.brochuretemplate.brochureteplatemaker.model.background.BrochureBackgroundTemplatesModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.background.BrochureBackgroundTemplatesMyCategoryModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.sticker.BrochureStickerTemplatesByCategoryModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.sticker.BrochureStickerTemplatesModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureMainCategoryTemplateModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureQuotesModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureSearchTemplatesModel;

/**
 * The template server's API.
 */
public interface TemplateApi {

    /**
     * Resolves to "backgrounds" under the client's base URL with ?page=N appended; page is a
     * primitive, so it is always sent.
     */
    @GET("backgrounds")
    Call<BrochureBackgroundTemplatesModel> getBackgrounds(@Query("page") int page);

    @GET("stickers")
    Call<BrochureStickerTemplatesModel> getStickers(@Query("page") int page);

    /** One page of the backgrounds of the category named in category. */
    @GET("backgrounds/items")
    Call<BrochureBackgroundTemplatesMyCategoryModel> getBackgroundsByCategory(@Query("key") String key, @Query("page") String page, @Query("type") String type, @Query("category") String category);

    /** One page of the stickers of the category named in category. */
    @GET("stickers/items")
    Call<BrochureStickerTemplatesByCategoryModel> getStickersByCategory(@Query("key") String key, @Query("page") String page, @Query("type") String type, @Query("category") String category);

    /**
     * Uses the same paging scheme as backgrounds and stickers.
     */
    @GET("templates")
    Call<BrochureMainCategoryTemplateModel> getTemplates(@Query("page") int page);

    /**
     * The query text is URL-encoded into ?query=; Retrofit leaves the parameter out when query is
     * null.
     */
    @GET("search")
    Call<BrochureSearchTemplatesModel> searchTemplates(@Query("query") String query);

    /** The quote categories with their quotes, for the quotes browser. */
    @GET("quotes")
    Call<BrochureQuotesModel> getQuotes();
}
