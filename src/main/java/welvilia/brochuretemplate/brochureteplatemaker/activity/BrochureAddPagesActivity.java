package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import activity.tasks.CaseInsensitiveStringComparator;
import app.brochure.BrochureUtils;
import app.brochure.SwipeTouchCallback;
import app.brochure.adapter.BrochureAddPagesAdapter;
import async.AsyncRunner;
import base.BaseActivity;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Page overview: every page folder under assets shown by its thumb, in the editor's page order,
 * with a card that adds a page. Pages are reordered by drag, the selected one is removed after a
 * confirm, and the editor is opened again on the selected page.
 */
public class BrochureAddPagesActivity extends BaseActivity {
    public Context context;
    /** The thumb path of each page, in page order. */
    public ArrayList<String> pagePaths = new ArrayList<>();
    /** pagePaths and one more entry for the add card; the adapter shows this list. */
    public ArrayList<String> pages = new ArrayList<>();
    public BrochureAddPagesAdapter adapter;
    /** The position the last update of the adapter is about. */
    public int currentPage;
    public int selectedPage;
    public int pageWidth;
    public int pageHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brochure_activity_add_pages);
        context = this;
        selectedPage = getIntent().getIntExtra("selected_position", 0);
        adapter = new BrochureAddPagesAdapter();
        adapter.context = this;
        adapter.listener = new AddPagesActivityHost(this);
        adapter.selectedPosition = selectedPage;
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_pages);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter);
        SwipeTouchCallback callback = new SwipeTouchCallback();
        callback.swipeListener = adapter;
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        findViewById(R.id.txt_remove_page).setOnClickListener(new PageListener(this));
        findViewById(R.id.txt_edit_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        reloadPages();
    }

    /**
     * The pages may have been added, removed or moved here, so the editor is not resumed with its
     * old page but started again on the selected one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BrochureMainActivity.class);
        intent.putExtra("json_path", new File(pagePaths.get(selectedPage)).getParent() + "/data.qc");
        intent.putExtra("selected_position", selectedPage);
        if (getIntent().hasExtra("FROM")) {
            intent.putExtra("FROM", getIntent().getStringExtra("FROM"));
            intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Lists the page folders again (after a page was added) and shows the new list. A new page
     * takes its place by its folder name, not always the last one, so every item is bound again.
     */
    public void reloadPages() {
        listPages();
        adapter.pages = pages;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds new lists rather than changing the ones the adapter shows, so this may run off the
     * UI thread. BrochureUtils.pageNumber becomes the first number whose "Page" folder is free,
     * the name of the next page added.
     */
    public void listPages() {
        File assets = BrochureStorageUtils.getStorageDirectory(this, "assets");
        ArrayList<String> folders = new ArrayList<>();
        File[] files = assets.listFiles();
        if (files != null) {
            for (File file : files)
                folders.add(file.getAbsolutePath());
        }
        Collections.sort(folders, new CaseInsensitiveStringComparator());
        ArrayList<String> thumbs = new ArrayList<>();
        for (String folder : folders)
            thumbs.add(folder + "/thumb");
        pagePaths = thumbs;
        pages = new ArrayList<>(thumbs);
        pages.add("add");
        BrochureUtils.pageNumber = 1;
        while (new File(assets, "Page" + BrochureUtils.pageNumber).exists())
            BrochureUtils.pageNumber++;
    }

    public static final class AddPagesActivityHost implements BrochureAddPagesAdapter.OnPageSelectedListener {
        public final BrochureAddPagesActivity activity;

        public AddPagesActivityHost(BrochureAddPagesActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The remove button: asks to confirm the removal of the selected page. The last page stays.
     */
    public static final class PageListener implements View.OnClickListener {
        public final BrochureAddPagesActivity activity;

        public PageListener(BrochureAddPagesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.pagePaths.size() < 2) {
                Toast.makeText(activity.context, R.string.page_remove_last, Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.page_remove_confirm, activity.selectedPage + 1))
                    .setPositiveButton(R.string.page_remove, new RemoveListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        /** The confirm button of the dialog: the page's folder is deleted off the UI thread. */
        public static final class RemoveListener implements DialogInterface.OnClickListener {
            public final PageListener pageListener;

            public RemoveListener(PageListener pageListener) {
                this.pageListener = pageListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                pageListener.activity.currentPage = pageListener.activity.selectedPage;
                AsyncRunner.runInBackground(new ConfirmListener(this));
            }

            /**
             * Deletes the folder, lists the pages again and selects the page before the removed
             * one; PageRemoveRunnable then shows the new list on the UI thread.
             */
            public static final class ConfirmListener implements AsyncRunner.BackgroundTask {
                public final RemoveListener removeListener;

                public ConfirmListener(RemoveListener removeListener) {
                    this.removeListener = removeListener;
                }

                @Override
                public void execute() {
                    BrochureAddPagesActivity activity = removeListener.pageListener.activity;
                    try {
                        org.apache.commons.io.FileUtils.deleteDirectory(new File(activity.pagePaths.get(activity.currentPage)).getParentFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    activity.listPages();
                    activity.selectedPage = Math.max(0, activity.currentPage - 1);
                    activity.runOnUiThread(new PageRemoveRunnable(this, activity.selectedPage));
                }
            }
        }
    }
}
