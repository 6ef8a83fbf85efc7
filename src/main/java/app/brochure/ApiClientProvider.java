package app.brochure;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the template server. Its address is the system property
 * "brochure.api.url" where set (a server on this machine), else the app's own.
 */
public final class ApiClientProvider {
    public static final String DEFAULT_BASE_URL = "https://templates.example/api/";
    public static ApiClientProvider instance;

    public final TemplateApi api;

    private ApiClientProvider() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("brochure.api.url", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(TemplateApi.class);
    }

    public static synchronized ApiClientProvider getInstance() {
        if (instance == null) {
            instance = new ApiClientProvider();
        }
        return instance;
    }

    public TemplateApi getApi() {
        return api;
    }
}
