/*
 * Builds a two-level list. The outer adapter makes one page per quote category: each page is a
 * vertical RecyclerView inflated from brochure_quotes_page. Binding a page gives it a new inner
 * QuoteListAdapter over that category's quotes. Inner rows are TextViews that each show one quote.
 * QuoteHolder wraps both pages and rows, since neither keeps extra view references.
 */
package app.brochure.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureQuotesModel;

/**
 * The quotes browser's pages, one per quote category, each listing that category's quotes. A
 * tapped quote finishes the browser with RESULT_OK and the quote in "quoteExported".
 */
public final class QuotesPagerAdapter extends RecyclerView.Adapter<QuotesPagerAdapter.QuoteHolder> {
    /**
     * The activity that is given the chosen quote as its result and then finished.
     */
    public final Activity browser;
    public final List<BrochureQuotesModel.QuoteCategory> categories;

    public QuotesPagerAdapter(Activity browser, List<BrochureQuotesModel.QuoteCategory> categories) {
        this.browser = browser;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // One page per category; categories must not be null.
        return categories.size();
    }

    @Override
    public QuoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The page layout's root must itself be a RecyclerView, or this cast fails.
        RecyclerView list = (RecyclerView) LayoutInflater.from(parent.getContext()).inflate(R.layout.brochure_quotes_page, parent, false);
        list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        return new QuoteHolder(list);
    }

    @Override
    public void onBindViewHolder(QuoteHolder holder, int position) {
        ((RecyclerView) holder.itemView).setAdapter(new QuoteListAdapter(browser, categories.get(position).quotes));
    }

    /** The rows of one category's page. */
    public static final class QuoteListAdapter extends RecyclerView.Adapter<QuoteHolder> {
        public final Activity browser;
        public final List<String> quotes;

        public QuoteListAdapter(Activity browser, List<String> quotes) {
            this.browser = browser;
            this.quotes = quotes;
        }

        @Override
        public int getItemCount() {
            // A category whose quote list is null shows an empty page instead of failing.
            return quotes == null ? 0 : quotes.size();
        }

        @Override
        public QuoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout's root must be a TextView for the cast in onBindViewHolder.
            return new QuoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brochure_quote_row, parent, false));
        }

        @Override
        public void onBindViewHolder(QuoteHolder holder, int position) {
            final String quote = quotes.get(position);
            ((TextView) holder.itemView).setText(quote);
            // The listener captures this row's quote, so a recycled row gets a listener with its
            // new quote when it is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    browser.setResult(Activity.RESULT_OK, new Intent().putExtra("quoteExported", quote));
                    browser.finish();
                }
            });
        }
    }

    public static final class QuoteHolder extends RecyclerView.ViewHolder {
        public QuoteHolder(View itemView) {
            super(itemView);
        }
    }
}
