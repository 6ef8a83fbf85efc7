/*
 * Shows one font list section chosen by the "section_number" argument: 0 for sample fonts, 1 for
 * user fonts, 2 for recently used fonts. onCreateView wires the search box to the adapter's
 * filter. For section 1 only, it shows buttons that copy font files into a fonts folder on
 * external storage and add a font directory. onViewCreated then fills the list. refreshFontList
 * clears the adapter, loads the section's source and shows a warning when no font row was found;
 * the adapter, the directory callbacks and the resume handler of section 1 all call it again. When
 * a font is clicked, the adapter calls setFontToSelected on textSelector directly.
 */
package app.fonts;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import activity.tasks.BrochureUtils;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePinnedSectionListView;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureTextSelector;
import project.ProjectChooserDialog;
import project.ProjectFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class FontSelectFragment extends Fragment implements FontListAdapter.FontSelectionListener, Serializable
{
    /**
     * Assigned from outside this class; it receives the path of each clicked font. Like the other
     * view fields, it is transient, so Java serialization of this Serializable fragment skips it.
     */
    public transient BrochureTextSelector  textSelector;

    public transient BrochurePinnedSectionListView fontListView;
    public transient FontListAdapter       fontAdapter;
    public transient TextView              noFontsWarning;
    public transient TextView              noUserFontsWarning;
    public transient EditText              searchField;
    public transient View                  clearSearchButton;
    public transient View                  changeDirsButton;

    public transient View                  addFontsButton;

    public transient View                  rootView;
    /**
     * Set by onPause and cleared by onResume, so the user-font section reloads once per
     * onPause/onResume cycle, not on every onResume.
     */
    public transient boolean               pendingRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
    {
        rootView = inflater.inflate( R.layout.brochure_fragment_font_select, root, false);

        fontListView = (BrochurePinnedSectionListView) rootView.findViewById(R.id.font_listView);
        noUserFontsWarning = (TextView) rootView.findViewById(R.id.textview_warning_no_user_fonts);
        noFontsWarning = (TextView) rootView.findViewById(R.id.textview_warning_no_fonts);
        searchField = (EditText) rootView.findViewById(R.id.searchFontsText);
        changeDirsButton = rootView.findViewById(R.id.changeFontDirs);
        addFontsButton = rootView.findViewById(R.id.addFonts);



        addFontsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Files chooser: each chosen file is copied by name into the fonts folder at the
                // external storage root; a failed copy shows a toast and the remaining files are
                // still copied.
                ProjectChooserDialog loadProjectDialog = new ProjectChooserDialog(
                        requireActivity(),
                        ProjectChooserDialog.ChooserType.FILES_CHOOSER,
                        null,
                        FontSelectFragment.this.getString(R.string.add_selected),
                        null,
                        new String[]{"ttf", "otf"},
                        2131231223,
                        new ProjectChooserDialog.ProjectListItem()
                        {
                            @Override
                            public void onItemSelected(ProjectFile item) {}

                            @Override
                            public void onDirectoryChosen(String fontSource, ArrayList<File> selectedFile)
                            {

                                File from;

                                for(File f: selectedFile) {
                                    try {
                                        from = f;
                                        // The target keeps the source file's name, so two fonts
                                        // with the same name map to the same target path.
                                        File to = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fonts", f.getName());
                                        BrochureUtils.copyRecursively( from, to);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(requireActivity(), "Could not copy " + f.getName(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Reloads once after all copies, whether or not any failed; copied
                                // fonts appear only if that folder is among the stored user
                                // directories.
                                refreshFontList();
                            }
                        });

                loadProjectDialog.show();


            }
        });

        // The directory chooser's callback stores the chosen directory and calls refreshFontList
        // on this fragment.
        changeDirsButton.setOnClickListener(new AddDirectoryListener(this));

        clearSearchButton = rootView.findViewById(R.id.clearSearchFont);
        clearSearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the text triggers onTextChanged, which resets the filter to all rows,
                // and afterTextChanged, which hides this button.
                searchField.getText().clear();
                InputMethodManager imm = (InputMethodManager)(requireActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }
        });

        searchField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // ArrayAdapter's default filter matches each entry's toString against the typed
                // text.
                fontAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if(s.length() > 0)
                    clearSearchButton.setVisibility(View.VISIBLE);
                else
                    clearSearchButton.setVisibility(View.GONE);
            }
        });


        // The custom options (add fonts, change directories) appear only in section 1;
        // getArguments must be non-null here and in each later method that reads it.
        if(getArguments().getInt("section_number", 0) != 1)
            rootView.findViewById(R.id.custom_fonts_options).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.custom_fonts_options).setVisibility(View.VISIBLE);


        // The resource id is 0 because getView inflates its own layouts for each kind.
        fontAdapter = new FontListAdapter( requireActivity(), 0);

        fontAdapter.hasEntries = false;

        // Lets the click handler reach textSelector by casting this back to FontSelectFragment.
        fontAdapter.selectionListener = this;

        // Connects directory removal in the adapter to this fragment's reload.
        fontAdapter.fragment = new FontListAdapter.FontHost()
        {
            @Override
            public void refreshFontList()
            {
                FontSelectFragment.this.refreshFontList();
            }
        };

        fontListView.setAdapter(fontAdapter);

        return rootView;

    }

    @Override
    public void onPause()
    {
        super.onPause();
        pendingRefresh = true;
    }


    @Override
    public void onResume()
    {
        super.onResume();



        // Only section 1 reloads on resume, which picks up fonts added while paused; the first
        // resume after creation does not reload, since pendingRefresh starts false and
        // onViewCreated has already loaded.
        if(getArguments().getInt("section_number") == 1 && pendingRefresh)
        {
            refreshFontList();
            pendingRefresh = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // First load; it runs after onCreateView has created the adapter and the warning views
        // that refreshFontList uses.
        refreshFontList();
    }

    public void refreshFontList()
    {
        // Clearing is needed because loadFonts only appends; it also resets hasEntries.
        fontAdapter.clear();

        switch(getArguments().getInt("section_number"))
        {
            case 0: // sample fonts

                fontAdapter.loadFonts(FontListAdapter.SAMPLE_FONTS);

                // hasEntries stays false when only headers were added, so a list with only empty
                // sections still shows the warning.
                if( fontAdapter.isEmpty() || !fontAdapter.hasEntries)
                {
                    noFontsWarning.setVisibility(View.VISIBLE);
                }
                else
                {
                    noFontsWarning.setVisibility(View.GONE);
                }
                break;

            case 1: // user fonts

                fontAdapter.loadFonts(FontListAdapter.USER_FONTS);

                if(fontAdapter.isEmpty() || !fontAdapter.hasEntries)
                {
                    // The warning lists every directory searched, one per line after a "-"; for
                    // example, two stored directories add two lines.
                    ArrayList<String> dirs = FontListAdapter.getUserFontDirs(requireActivity());

                    noUserFontsWarning.setText(R.string.warning_no_user_fonts_text);

                    for(String s: dirs)
                    {
                        noUserFontsWarning.append("\n");
                        noUserFontsWarning.append("-");
                        noUserFontsWarning.append(s);
                    }

                    noUserFontsWarning.setVisibility(View.VISIBLE);
                }
                else
                {
                    noUserFontsWarning.setVisibility(View.GONE);
                }

                break;

            case 2:
                // The recent-fonts section has no warning to toggle.
                fontAdapter.loadFonts(FontListAdapter.LAST_FONTS);
                break;

        }
    }


}
