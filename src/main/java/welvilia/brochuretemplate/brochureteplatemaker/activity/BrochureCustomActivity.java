package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activity.tasks.BundleSerializer;
import activity.tasks.ProportionDialog;
import app.brochure.adapter.CustomAdapter;
import welvilia.brochuredesign.brochuredesignmaker.AppConstants;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import java.io.File;

/**
 * Blank design with a custom size: the page sizes by ratio; Next opens the size dialog for the
 * picked one, and the size chosen there opens the editor on one blank page of that size.
 */
public class BrochureCustomActivity extends AppCompatActivity {
    public int selectedIndex = -1;
    /** True while the size dialog is up; a tap on a row clears it. */
    public boolean busy;
    public RecyclerView list;
    public Button nextButton;
    public String[] ratios;

    /** The list's listener: a tapped row reaches this activity through it. */
    public static final class CustomActivityHost implements CustomAdapter.CustomSelectionListener {
        public final BrochureCustomActivity activity;

        public CustomActivityHost(BrochureCustomActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brochure_activity_custom);
        list = findViewById(R.id.rv_custom);
        nextButton = findViewById(R.id.btn_next);
        ratios = getResources().getStringArray(R.array.custom_ratios);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CustomAdapter(this, getResources().getStringArray(R.array.custom_names), ratios,
                getResources().obtainTypedArray(R.array.custom_thumbnails), getResources().obtainTypedArray(R.array.custom_previews), new CustomActivityHost(this)));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSizeDialog();
            }
        });
        refreshSelection(this);
    }

    /** Marks the picked row; Next works only with a row picked and no dialog up. */
    public static void refreshSelection(BrochureCustomActivity activity) {
        for (int i = 0; i < activity.list.getChildCount(); i++) {
            View row = activity.list.getChildAt(i);
            row.setSelected(activity.list.getChildAdapterPosition(row) == activity.selectedIndex);
        }
        activity.nextButton.setEnabled(activity.selectedIndex >= 0 && !activity.busy);
    }

    /**
     * The dialog opens in the picked ratio with AppConstants.defaultSize on the longer side, e.g.
     * 16:9 gives 2048x1152; its small to extra large options keep that ratio.
     */
    public final void showSizeDialog() {
        busy = true;
        refreshSelection(this);
        String[] ratio = ratios[selectedIndex].split(":");
        int w = Integer.parseInt(ratio[0]), h = Integer.parseInt(ratio[1]);
        ProportionDialog dialog = new ProportionDialog(this, AppConstants.defaultSize * w / Math.max(w, h), AppConstants.defaultSize * h / Math.max(w, h), new ProportionDialog.Listener() {
            @Override
            public void onSizeSelected(int width, int height) {
                openBlankDesign(width, height);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                busy = false;
                refreshSelection(BrochureCustomActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * The editor's working pages ("assets") become one blank white page of width x height, and
     * the editor opens it.
     */
    public final void openBlankDesign(int width, int height) {
        BrochureMainActivity.deleteRecursive(BrochureStorageUtils.getFileDirectory(this, "assets"));
        File page = new File(BrochureStorageUtils.getFileDirectory(this, "assets/Page1"), "data.qc");
        Bundle bundle = new Bundle();
        bundle.putInt("bgWidth", width);
        bundle.putInt("bgHeight", height);
        try {
            org.apache.commons.io.FileUtils.writeStringToFile(page, BundleSerializer.toJson(bundle).toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not create the blank page.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, BrochureMainActivity.class);
        intent.putExtra("json_path", page.getAbsolutePath());
        startActivity(intent);
    }
}
