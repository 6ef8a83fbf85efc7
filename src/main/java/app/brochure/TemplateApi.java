package app.brochure;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureMainCategoryTemplateModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureSearchTemplatesModel;

/**
 * The template server's API.
 */
public interface TemplateApi {

    @GET("templates")
    Call<BrochureMainCategoryTemplateModel> getTemplates(@Query("page") int page);

    @GET("search")
    Call<BrochureSearchTemplatesModel> searchTemplates(@Query("query") String query);
}
