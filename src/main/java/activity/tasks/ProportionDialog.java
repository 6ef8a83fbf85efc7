package activity.tasks;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.billing.pro.ProPreferences;

public final class ProportionDialog extends androidx.appcompat.app.b_2 {

    public EditText resultField;
    public ProPreferences proPreferences;
    public View previewView;
    public LinearLayout controlContainer;
    public LinearLayout previewContainer;
    public EditText inputField;
    public Button applyButton;
    public View controlView;

    public ProportionDialog(Context context,int theme) {
        super(context, theme);
    }

    /**
     * i goes to the longer of i2 and i3, and ties count as i2. Example: i 1000 with 1920x1080
     * gives 1000 and 562; with 1080x1920 it gives 562 and 1000.
     */
    public final void updateValues(int i, int i2, int i3) {
        if (i2 >= i3) {
            this.inputField.setText(i+"");
            this.resultField.setText((((int) (((float) i/ i2)*i3))+""));
            return;
        }
        this.inputField.setText(((int) (((float) i/ i3)*i2))+"");
        this.resultField.setText(i+"");
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // Width matches the parent (-1) and height wraps the content (-2). 1024 is the
            // full-screen window flag.
            getWindow().setLayout(-1, -2);
            getWindow().setFlags(1024, 1024);
        }
    }
}
