package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Shown once the old data has been restored or skipped: says where the designs are kept and goes
 * on to home.
 */
public class BrochureInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brochure_activity_info);
        findViewById(R.id.txt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BrochureInfoActivity.this, BrochureCategoryMainActivity.class));
                finish();
            }
        });
    }
}
