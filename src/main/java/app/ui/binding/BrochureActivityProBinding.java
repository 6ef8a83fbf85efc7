/*
 * Finds the pro screen's views under one root and keeps them in final fields. Callers fill the
 * prices and titles and attach click handling through these fields, without further lookups.
 * inflate builds the root from brochure_activity_pro, and the constructor also accepts a root that
 * was already inflated.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Holds the views of the pro screen: the plan rows with their titles and prices, the weekly line,
 * close, continue and restore.
 */
public final class BrochureActivityProBinding {
    /**
     * The root itself, typed as a LinearLayout through the constructor's cast.
     */
    public final LinearLayout rootLayout;
    public final TextView txtClose, txtWeekPrice, txtRestore;
    /**
     * The three plan rows, in lifetime, year and month order; each row's title, weekly price and
     * price views are declared in that same order below.
     */
    public final LinearLayout layLifetime, layYear, layMonth;
    public final TextView txtLifetimeTitle, txtLifetimeWeeklyPrice, txtLifetimePrice;
    public final TextView txtYearTitle, txtYearWeeklyPrice, txtYearPrice;
    public final TextView txtMonthTitle, txtMonthWeeklyPrice, txtMonthPrice;
    public final Button btnContinue;

    /**
     * The root is cast to LinearLayout, so a layout whose top view is any other type throws
     * ClassCastException here. Every other field comes from findViewById and is null if its id is
     * absent.
     */
    public BrochureActivityProBinding(View root) {
        rootLayout = (LinearLayout) root;
        txtClose = root.findViewById(R.id.txtClose);
        layLifetime = root.findViewById(R.id.layLifetime);
        txtLifetimeTitle = root.findViewById(R.id.txtLifetimeTitle);
        txtLifetimeWeeklyPrice = root.findViewById(R.id.txtLifetimeWeeklyPrice);
        txtLifetimePrice = root.findViewById(R.id.txtLifetimePrice);
        layYear = root.findViewById(R.id.layYear);
        txtYearTitle = root.findViewById(R.id.txtYearTitle);
        txtYearWeeklyPrice = root.findViewById(R.id.txtYearWeeklyPrice);
        txtYearPrice = root.findViewById(R.id.txtYearPrice);
        layMonth = root.findViewById(R.id.layMonth);
        txtMonthTitle = root.findViewById(R.id.txtMonthTitle);
        txtMonthWeeklyPrice = root.findViewById(R.id.txtMonthWeeklyPrice);
        txtMonthPrice = root.findViewById(R.id.txtMonthPrice);
        txtWeekPrice = root.findViewById(R.id.txtWeekPrice);
        btnContinue = root.findViewById(R.id.btnContinue);
        txtRestore = root.findViewById(R.id.txtRestore);
    }

    /**
     * Inflated with no parent and not attached, so the caller must set rootLayout as the content
     * view itself.
     */
    public static BrochureActivityProBinding inflate(LayoutInflater inflater) {
        return new BrochureActivityProBinding(inflater.inflate(R.layout.brochure_activity_pro, null, false));
    }
}
