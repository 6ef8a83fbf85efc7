/*
 * Lists saved brochure projects in a two-column grid and lets the user select and delete them.
 * loadCreations rebuilds paths, a list the adapter shares, from the projects folder on every
 * resume and after each delete. In select mode the selection lives in the adapter's selectedPaths
 * list, which this activity holds under the same reference, so the select-all box, the delete task
 * and setSelectionMode all change that one list. A delete is first confirmed in a dialog;
 * ConfirmDeleteTask then removes the folders on a worker thread behind a progress dialog and
 * leaves select mode.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import activity.tasks.ActionClickListener;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import activity.tasks.BrochureUtils;
import app.brochure.adapter.MyCreationAdapter;
import app.callbacks.FileLastModifiedComparator;
import app.ui.binding.CheckListBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * My creations: the saved brochures ("Project Save" in the files folder), newest first, each shown
 * by its first page. A tap opens the preview; in select mode brochures are selected and deleted.
 */
public class BrochureMyCreationActivity extends AppCompatActivity {
    public CheckListBinding binding;
    public BrochureMyCreationActivity context;
    public MyCreationAdapter adapter;
    public MyCreationItemHandler handler;
    /**
     * Handed to the adapter in onCreate and then cleared and refilled in place by loadCreations,
     * so the adapter always sees the current list.
     */
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Set in onCreate to the adapter's own selectedPaths list, so both names refer to one list.
     */
    public ArrayList<String> selectedPaths;
    /**
     * A second name for the same list as paths, not a copy.
     */
    public ArrayList<String> creationPaths = paths;

    /** Holds the screen and the progress dialog of a delete. */
    public static final class MyCreationItemHandler {
        public final BrochureMyCreationActivity activity;
        public ProgressDialog dialog;

        public MyCreationItemHandler(BrochureMyCreationActivity activity) {
            this.activity = activity;
        }
    }

    /** Deletes the selected brochures (each image's grandparent folder), then lists the rest. */
    public final class ConfirmDeleteTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            handler.dialog = ProgressDialog.show(context, "", "Deleting...");
        }

        @Override
        public Void doInBackground(Void... params) {
            for (String path : selectedPaths) {
                // Each stored path is a page image; going up two folders reaches its project, so
                // a/b/page.png deletes a.
                BrochurePreviewActivity.deleteBrochure(context, new File(path).getParentFile().getParentFile());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread after all deletes: it clears the selection, lists what is
            // left, then closes the progress dialog.
            setSelectionMode(false);
            loadCreations();
            new DismissDialogRunnable(handler).run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CheckListBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        context = this;
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handler = new MyCreationItemHandler(this);
        adapter = new MyCreationAdapter(this, paths, new SelectionListener(handler));
        selectedPaths = adapter.selectedPaths;
        binding.itemList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.itemList.setAdapter(adapter);

        binding.selectModeButton.setOnClickListener(new ActionClickListener(this, 1));
        binding.selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so that checking the box never adds a path twice; unchecking
                // leaves the list empty.
                adapter.selectedPaths.clear();
                if (binding.selectAllCheckBox.isChecked()) {
                    adapter.selectedPaths.addAll(paths);
                }
                adapter.notifyDataSetChanged();
                // Passes the new selection to the adapter's listener, the one built around handler
                // in onCreate.
                adapter.listener.onSelectionChanged(adapter.selectedPaths);
            }
        });
        findViewById(R.id.deleteSelectedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrochureUtils.showDeleteDialog(context, "Delete", "Are you sure want to delete selected brochures?",
                        new MyCreationConfirmListener(context));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up projects saved or deleted while this screen was away.
        loadCreations();
    }

    /** Lists the saved brochures, newest first, by the image of their first page. */
    public final void loadCreations() {
        // listFiles returns null when the folder is missing or unreadable; the null check below
        // then leaves the grid empty.
        File[] projects = BrochureStorageUtils.getFileDirectory(this, "Project Save").listFiles();
        paths.clear();
        if (projects != null) {
            // The reverse of the last-modified comparator, so the most recently changed project
            // comes first.
            Arrays.sort(projects, Collections.reverseOrder(new FileLastModifiedComparator()));
            for (File project : projects) {
                ArrayList<String> pages = BrochurePreviewActivity.listPages(project.getAbsolutePath());
                // A project with no pages is left out of the grid.
                if (!pages.isEmpty()) {
                    paths.add(pages.get(0));
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty-state text shows only when no project has a page.
        binding.description.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Select mode shows the selection bar and the delete action and check boxes, with nothing selected. */
    public final void setSelectionMode(boolean on) {
        binding.selectModeButton.setVisibility(on ? View.GONE : View.VISIBLE);
        binding.selectionBar.setVisibility(on ? View.VISIBLE : View.GONE);
        binding.selectionActions.setVisibility(on ? View.VISIBLE : View.GONE);
        // Passing null puts back the theme's default up arrow when select mode ends.
        getSupportActionBar().setHomeAsUpIndicator(on ? getResources().getDrawable(R.drawable.ic_tool_close) : null);
        // Entering and leaving select mode both reset the count, the select-all box and the
        // selection.
        binding.selectedCountText.setText("(0)Selected");
        binding.selectAllCheckBox.setChecked(false);
        adapter.selectedPaths.clear();
        adapter.selectionMode = on;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so in select mode it leaves select
        // mode instead of closing the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back leaves select mode first.
        if (adapter.selectionMode) {
            setSelectionMode(false);
        } else {
            super.onBackPressed();
        }
    }
}
