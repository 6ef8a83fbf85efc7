/*
 * Shows quote categories fetched over HTTP as tabs over a ViewPager2, with a shimmer placeholder
 * while loading and separate layouts for no connection and for no results. onCreate wires the
 * views and starts the first load; loadQuotes checks connectivity, builds the shared Retrofit
 * client once and enqueues the request; both reply paths end in showQuotes, which either fills the
 * tabs and pager or shows the not-found layout. Pull-to-refresh stays disabled except while the
 * not-found layout is up, so a refresh is only offered after an empty or failed load.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import activity.tasks.ActionClickListener;
import app.brochure.InterstitialGate;
import app.brochure.TemplateApi;
import app.brochure.adapter.QuotesPagerAdapter;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureQuotesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BrochureQuotesBrowser extends AppCompatActivity {
    public ShimmerFrameLayout shimmerContainer;
    public TemplateApi api;
    public OkHttpClient httpClient;
    public HttpLoggingInterceptor loggingInterceptor;
    /**
     * Static, so every instance of this screen shares one Retrofit built on the first online load;
     * later loads and new instances reuse it.
     */
    public static Retrofit retrofit;

    public ViewPager2 viewPager;

    public TabLayout tabLayout;

    public SwipeRefreshLayout swipeRefresh;

    public ConstraintLayout notFoundLayout;
    public ConstraintLayout noInternetLayout;
    public TextView retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brochure_activity_quotes_browser);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("");

        swipeRefresh = findViewById(R.id.swipeMain);
        // Starts off; only showQuotes, on an empty or failed result, turns pull-to-refresh on.
        swipeRefresh.setEnabled(false);

        shimmerContainer = findViewById(R.id.shimmer_view_container);

        notFoundLayout = findViewById(R.id.cl_not_found);
        noInternetLayout = findViewById(R.id.cl_no_internet);
        retryButton = findViewById(R.id.btn_internet_retry);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Page swipes select the matching tab and tab taps move the pager; selecting a tab that is
        // already selected goes to onTabReselected, which does nothing, so the two listeners do
        // not call each other in a loop.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuotes(true);
            }
        });

        retryButton.setOnClickListener(new ActionClickListener(this, 0));

        final ArrayList<String> categories = new ArrayList<>();
        final ArrayList<String> categoryList = new ArrayList<>();

        // The first load runs straight away, without waiting for a refresh or retry.
        loadQuotes(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button acts like the back button; every item still reaches the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When online, this hides both error layouts, starts the shimmer and spinner, and asks the api
     * for the quotes, which showQuotes puts in the tabs. When offline, it stops the spinner, hides
     * the shimmer and shows the no-internet layout.
     */
    public void loadQuotes(boolean proceed) {
        // Connectivity is checked on every call, so a retry after reconnecting takes the online
        // branch.
        if (InterstitialGate.isOnline(BrochureQuotesBrowser.this)) {
            if (noInternetLayout.getVisibility() == View.VISIBLE) {
                noInternetLayout.setVisibility(View.GONE);
            }

            if (notFoundLayout.getVisibility() == View.VISIBLE) {
                notFoundLayout.setVisibility(View.GONE);
                // Refresh is only allowed while the not-found layout shows, so it is switched off
                // when that layout is hidden.
                swipeRefresh.setEnabled(false);
            }
            shimmerContainer.setVisibility(View.VISIBLE);
            shimmerContainer.startShimmer();
            swipeRefresh.setRefreshing(true);

            // Built lazily on the first online load only; the static field then skips this block.
            if (retrofit == null) {
                loggingInterceptor = new HttpLoggingInterceptor();
                // BODY level logs the headers and full bodies of each request and reply.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                httpClientBuilder.addInterceptor(loggingInterceptor);
                httpClient = new OkHttpClient(httpClientBuilder);

                final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                Objects.requireNonNull(httpClient, "client == null");
                retrofitBuilder.client(httpClient);
                // "brochure.api.url", where set, points the browser at a server on this machine.
                retrofitBuilder.baseUrl(System.getProperty("brochure.api.url", "https://quotes.example"));
                // Replies reach the screen on the main thread, whatever the host.
                retrofitBuilder.callbackExecutor(ContextCompat.getMainExecutor(this));
                GsonConverterFactory converterFactory = GsonConverterFactory.create();
                retrofitBuilder.addConverterFactory(converterFactory);

                retrofit = retrofitBuilder.build();
            }
            // A new api proxy is made on each load from the shared Retrofit instance.
            api = retrofit.create(TemplateApi.class);
            api.getQuotes().enqueue(new Callback<BrochureQuotesModel>() {
                @Override
                public void onResponse(Call<BrochureQuotesModel> call, Response<BrochureQuotesModel> response) {
                    // A reply without a body, as Retrofit gives for an error status, goes through
                    // showQuotes as null and so ends on the not-found layout.
                    showQuotes(response.body() == null ? null : response.body().categories);
                }

                @Override
                public void onFailure(Call<BrochureQuotesModel> call, Throwable throwable) {
                    // Network or parse failures land on the same not-found layout as an empty
                    // list.
                    showQuotes(null);
                }
            });
        } else {
            swipeRefresh.setRefreshing(false);
            // The shimmer is only hidden if it was running.
            if (shimmerContainer.isShimmerStarted()) {
                shimmerContainer.setVisibility(View.GONE);
                shimmerContainer.stopShimmer();
            }
            if (notFoundLayout.getVisibility() == View.VISIBLE) {
                notFoundLayout.setVisibility(View.GONE);
                swipeRefresh.setEnabled(false);
            }
            // Shown only if hidden, so repeated offline calls leave it as is.
            if (noInternetLayout.getVisibility() == View.GONE) {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the shimmer and spinner. Each category becomes a tab whose pager page lists its
     * quotes; with none, the not-found layout shows and pull-to-refresh loads again.
     */
    public void showQuotes(List<BrochureQuotesModel.QuoteCategory> quoteCategories) {
        swipeRefresh.setRefreshing(false);
        if (shimmerContainer.isShimmerStarted()) {
            shimmerContainer.setVisibility(View.GONE);
            shimmerContainer.stopShimmer();
        }
        // Old tabs are cleared first so a reload does not append a second set.
        tabLayout.removeAllTabs();
        if (quoteCategories == null || quoteCategories.isEmpty()) {
            // A null adapter drops the pages of any earlier load.
            viewPager.setAdapter(null);
            notFoundLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setEnabled(true);
            return;
        }
        for (BrochureQuotesModel.QuoteCategory category : quoteCategories) {
            // Tabs are added in list order, and the adapter gets the same list, so tab i and page
            // i stand for the same category.
            tabLayout.addTab(tabLayout.newTab().setText(category.name));
        }
        viewPager.setAdapter(new QuotesPagerAdapter(this, quoteCategories));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
