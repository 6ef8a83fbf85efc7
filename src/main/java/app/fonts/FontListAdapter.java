/*
 * Builds and draws the pinned-section font list from one of three sources: font files in the
 * user's directories, bundled asset fonts, or the recently used fonts kept in shared preferences.
 * loadFonts appends section headers (kind 1) and font rows (kind 0), and sets hasEntries when it
 * adds any font row; because it only appends, callers clear the adapter first. getView inflates a
 * layout per kind and previews each font in its own typeface. Header rows can remove their
 * directory through a confirmation dialog. Clicking a font row records it as recent, sends its
 * path to the fragment's text selector and highlights the row.
 */
package app.fonts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import welvilia.brochuredesign.brochuredesignmaker.AppConstants;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePinnedSectionListView;
import welvilia.brochuredesign.brochuredesignmaker.R;
import activity.tasks.BrochureUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings({"unchecked", "WeakerAccess", "SingleStatementInBlock"})
public final class FontListAdapter extends ArrayAdapter<FontEntry> implements BrochurePinnedSectionListView.PinnedSectionItem, Filterable
{
    // These values are passed to loadFonts and kept in fontSource, which the click handler checks
    // to decide which recent list to update.
    public static final int SAMPLE_FONTS = 0;
    public static final int USER_FONTS = 1;
    public static final int LAST_FONTS = 2;

    // Checked for null before use; the click handler casts it to FontSelectFragment to reach its
    // text selector.
    public FontSelectionListener selectionListener;

    public int fontSource;
    // Position of the highlighted row; it defaults to 0, so row 0 is highlighted when it is a font
    // row, until a click changes it.
    public int selectedPosition;
    // Called back through refreshFontList after a directory is removed from the stored list.
    public FontHost fragment;

    // Becomes true once at least one font row, not only a header, has been added; clear resets it.
    public boolean hasEntries;

    public FontListAdapter(Context context, int resId)
    {
        super(context, resId);
    }

    @Override
    public boolean isSectionPosition(int position)
    {
        // Reports position 1 as the pinned section whatever entry sits there.
        return position == 1;
    }

    // Appends entries for the given source without clearing; any other value adds nothing and
    // leaves fontSource unchanged.
    public void loadFonts(int fontSource)
    {
        if(fontSource == USER_FONTS)
        {
            this.fontSource = USER_FONTS;

            // Directories are walked in stored order, most recently added first; getUserFontDirs
            // seeds defaults when nothing is stored.
            for(String userDir: getUserFontDirs(getContext()))
            {
                File dir = new File( userDir);

                // The result of mkdirs is not checked; if the path is still not a directory,
                // listFiles returns null and this directory adds nothing.
                if( !dir.exists()) { dir.mkdirs(); }

                File[] fontFiles = dir.listFiles();

                // A header is built for each directory but added only just before its first
                // matching font, so directories with no ttf or otf file get no header.
                FontEntry sectionEntry = new FontEntry( 1, userDir, null, null, true);
                boolean addedSection = false;

                if(fontFiles != null)
                {
                    for(final File f: fontFiles)
                    {
                        String fontFileExt = BrochureUtils.getExtension(f.getName());

                        String fontTitle = BrochureUtils.getBaseName(f.getName());

                        if (fontTitle.length() > 0 && fontFileExt.length() > 0)
                        {
                            if ((fontFileExt.equals("ttf") || fontFileExt.equals("otf")))
                            {
                                FontEntry fontEntry = new FontEntry(0, null, fontTitle, f.getPath(), true);

                                if (!addedSection) {
                                    this.add(sectionEntry);
                                    addedSection = true;
                                }

                                this.add(fontEntry);

                                hasEntries = true;
                            }
                        }
                    }
                }

            }
        }
        else if(fontSource == SAMPLE_FONTS)
        {
            this.fontSource = SAMPLE_FONTS;

            AssetManager am = getContext().getAssets();
            InputStream is;

            // The asset list file holds asset subdirectory names separated by semicolons. An
            // IOException while reading or listing stops loading and keeps the entries added so
            // far.
            try
            {
                is = am.open("fonts/list");
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                // Only the last line of the list file is used
                String[] fontNames = null;

                String mLine = reader.readLine();

                while (mLine != null)
                {
                    fontNames = mLine.split(";");

                    mLine = reader.readLine();
                }

                reader.close();

                if (fontNames != null)
                {
                    for (String fontDir : fontNames)
                    {
                        // Each name is a subdirectory of fonts/ in the assets, shown under its own
                        // header that cannot be deleted.
                        String dirPath = "fonts/" + fontDir;

                        String[] assets = am.list(dirPath);

                        this.add(new FontEntry(1, fontDir, null, null, false));

                        for (String asset : assets)
                        {
                            // The label is the asset name up to its last dot; for example,
                            // "Serif.ttf" gives "Serif".
                            String fontName = asset.substring(0, asset.lastIndexOf("."));

                            String nme = fontName;

                            // Names that start with "{" and contain a marker such as "{a}-" are
                            // shown with a localized sample label; other brace names keep their
                            // own name.
                            if (fontName.startsWith("{"))
                            {
                                if (fontName.contains("{a}-"))
                                    nme = getContext().getString(R.string.sample_arabic);
                                else if (fontName.contains("{t}-"))
                                    nme = getContext().getString(R.string.sample_tamil);
                                else if (fontName.contains("{u}-"))
                                    nme = getContext().getString(R.string.sample_urdu);
                            }

                            // The path is relative to the assets root, which getView tries first
                            // through createFromAsset.
                            this.add(new FontEntry(0, null, nme, dirPath + "/" + asset, false));
                            hasEntries = true;
                        }
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if(fontSource == LAST_FONTS)
        {
            this.fontSource = LAST_FONTS;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

            // Both recent lists are joined strings written by the click handler in getView: sample
            // entries hold asset paths and user entries hold file paths.
            ArrayList<String> lastFonts     = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString("last_fonts", ""), "\u201a\u2017\u201a")));
            ArrayList<String> lastUserFonts = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString("last_userFonts", ""), "\u201a\u2017\u201a")));

            // TextUtils.split returns an empty array for an empty string, so a missing key gives
            // an empty list here.
            if(!lastFonts.isEmpty())
            {
                for(String fontPath: lastFonts)
                {
                    // The label is the text between the last '/' and the last '.'; for example,
                    // "fonts/Serif/Bold.ttf" gives "Bold".
                    String fontName = fontPath.substring(fontPath.lastIndexOf("/") + 1, fontPath.lastIndexOf("."));

                    String nme = fontName;

                    if(fontName.startsWith("{"))
                    {
                        if(fontName.contains("{a}-"))
                        {
                            nme = getContext().getString(R.string.sample_arabic);
                        }
                        else if(fontName.contains("{t}-"))
                        {
                            nme = getContext().getString(R.string.sample_tamil);
                        }
                        else if(fontName.contains("{u}-"))
                        {
                            nme = getContext().getString(R.string.sample_urdu);
                        }
                    }

                    // Recent sample fonts come first with no header of their own, so without them
                    // the user header below sits at position 0.
                    this.add(new FontEntry(0, null, nme, fontPath, false));
                    hasEntries = true;
                }
            }

            if(!lastUserFonts.isEmpty())
            {
                this.add( new FontEntry( 1, getContext().getString(R.string.title_section3), null, null, false) );

                for(String fontPath: lastUserFonts)
                {
                    // User font labels keep any brace marker, since the sample-label substitution
                    // above applies only to the first list.
                    String fontName = fontPath.substring(fontPath.lastIndexOf("/") + 1, fontPath.lastIndexOf("."));

                    this.add(new FontEntry(0, null, fontName, fontPath, false));
                    hasEntries = true;
                }
            }
        }
    }

    // Returns the stored user font directories. When the stored value is empty or missing, it
    // first saves the public Downloads directory and the default font directory, in that order.
    public static ArrayList<String> getUserFontDirs( Context ctx)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        ArrayList<String> dirs = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString("userFontDirs", ""), "\u201a\u2017\u201a")));

        if(dirs.size() == 0)
        {
            prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

            dirs = new ArrayList<>();
            dirs.add( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());

            dirs.add(AppConstants.DEFAULT_FONT_DIR);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("userFontDirs", TextUtils.join( "\u201a\u2017\u201a", dirs.toArray( new String[dirs.size()])));

            // commit is synchronous, so the read that follows returns the value just written.
            editor.commit();

            dirs = new ArrayList<>( Arrays.asList(TextUtils.split(prefs.getString("userFontDirs", ""), "\u201a\u2017\u201a")));
        }

        return dirs;
    }

    @Override
    public void clear()
    {
        // hasEntries must be reset together with the rows, since loadFonts only ever sets it to
        // true.
        super.clear();

        hasEntries = false;
    }

    @Override
    public int getItemViewType(int position)
    {
        FontEntry entry = getItem(position);
        // The kind, 0 or 1, doubles as the view type, which matches the count of 2 below and makes
        // recycled views reuse the layout for the same kind.
        return entry.kind;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        final FontEntry entry = this.getItem(position);

        // Recycled views come from the same view type, so a non-null convertView already has the
        // layout for this entry's kind.
        if(view == null)
        {
            if(entry.kind == 1)
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Headers use the section layout with a title and a delete button; fonts use the
                // item layout with a name, a number and a check mark.
                view = inflater.inflate( R.layout.brochure_font_item_section, parent, false);
            }
            else if(entry.kind == 0)
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate( R.layout.brochure_font_item, parent, false);
            }
        }

        // Lookup view for data population

        final int type = entry.kind;
        final String media = entry.path;

        // Populate the data into the template view using the data object

        if(type == 1)
        {
            TextView tx = (TextView) view.findViewById(R.id.section_title);

            final String title = entry.title;

            tx.setText(title);

            tx = (TextView) view.findViewById(R.id.section_title);

            tx.setVisibility(View.VISIBLE);

            View deleteButton = view.findViewById(R.id.deleteSection);

            // Deletion is offered only on deletable headers, which are the user directories, and
            // never for the default font directory, so that seeded directory stays in the list.
            if(entry.deletable && !title.equals(AppConstants.DEFAULT_FONT_DIR))
            {
                deleteButton.setVisibility(View.VISIBLE);

                deleteButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // On confirmation, RemoveDirectoryListener removes entry.title from the
                        // stored directories; the colorizer tints both buttons once the dialog is
                        // shown.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        alertDialogBuilder.setMessage(getContext().getString(R.string.confirm_removal) + entry.title)
                                .setTitle(R.string.confirm_operation)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.yes, new RemoveDirectoryListener(FontListAdapter.this, entry));
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setOnShowListener(new DialogButtonColorizer(FontListAdapter.this, alertDialog));
                        alertDialog.show();
                    }
                });
            }
            else
            {
                // The button is hidden explicitly because a recycled header view may still show it
                // from a deletable header.
                deleteButton.setVisibility(View.GONE);
            }
        }
        else if(type == 0)
        {
            final TextView tx = (TextView) view.findViewById(R.id.tvName);
            TextView tx2 = (TextView) view.findViewById(R.id.tvno);
            final AppCompatImageView selectedView = (AppCompatImageView) view.findViewById(R.id.selected_item);

            tx.setSingleLine(true);
            tx.setText(entry.label);

            // Shows the adapter position, which also counts header rows.
            tx2.setText("" + position);

            // Asset paths load first; a path not found in the assets throws and falls back to the
            // file system, so one call serves sample fonts, user fonts and recent entries of
            // either sort.
            try
            {
                tx.setTypeface( Typeface.createFromAsset( getContext().getAssets(), media));
            }
            catch(Exception e)
            {
                tx.setTypeface( Typeface.createFromFile(media));
            }

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only the sample and user views record recents; clicks in the recent view
                    // leave the stored lists unchanged.
                    if(fontSource == SAMPLE_FONTS || fontSource == USER_FONTS)
                    {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

                        String fontsListName;

                        ArrayList<String> fontsList;

                        {
                            if(fontSource == SAMPLE_FONTS)
                                fontsListName = "last_fonts";
                            else
                                //noinspection ConstantConditions
                                fontsListName = "last_userFonts";

                            // The clicked path moves to the front and the list is cut to 10; for
                            // example, [A..J] with K clicked becomes [K, A..I], and clicking C in
                            // [A, B, C] gives [C, A, B].
                            fontsList = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(fontsListName, ""), "\u201a\u2017\u201a")));

                            fontsList.remove(entry.path);
                            fontsList.add(0, entry.path);

                            while (fontsList.size() > 10)
                            {
                                fontsList.remove(fontsList.size() - 1);
                            }

                            if(fontSource == SAMPLE_FONTS)
                                fontsListName = "last_fonts";
                            else
                                //noinspection ConstantConditions
                                fontsListName = "last_userFonts";
                        }

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(fontsListName, TextUtils.join("\u201a\u2017\u201a", fontsList.toArray(new String[fontsList.size()])));
                        // apply saves in the background; nothing in this handler reads the list
                        // back.
                        editor.apply();
                    }

                    // The path is passed exactly as stored: relative to the assets for sample
                    // fonts, a file path for user fonts.
                    if(selectionListener != null)
                    {
                        ((FontSelectFragment) selectionListener).textSelector.setFontToSelected(entry.path);
                    }

                    // notifyDataSetChanged redraws the visible rows, so the old row loses the
                    // highlight and the new one gains it.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            // Both branches set the check mark and the colors, because a recycled view may carry
            // the previous row's highlight.
            if(selectedPosition == position)
            {
                selectedView.setVisibility(View.VISIBLE);

                tx.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                tx2.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            }
            else
            {
                selectedView.setVisibility(View.INVISIBLE);

                tx.setTextColor(getContext().getResources().getColor(R.color.text_color));
                tx2.setTextColor(getContext().getResources().getColor(R.color.text_color));
            }
        }

        // Return the completed view to render on screen
        return view;
    }

    // FontSelectFragment implements this with an anonymous class assigned to the adapter's
    // fragment field.
    public interface FontHost
    {
        // Reloads the font list after the user font directories have changed
        void refreshFontList();
    }

    // Marker interface with no methods; the adapter only checks it for null and casts it.
    public interface FontSelectionListener
    {
    }



}
