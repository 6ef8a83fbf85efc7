/*
 * Checks that Gson maps a category reply onto BrochureMainCategoryTemplateModel, AlldataItem and
 * CatDataItem. It then checks that a CatDataItem written to a Parcel reads back with the same id,
 * premium flag and name.
 */
package welvilia.brochuretemplate.brochureteplatemaker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateModelTest {

    /**
     * One category holding one template; ids and the premium flag arrive as strings.
     */
    private static final String JSON = "{\"error\":false,\"message\":\"ok\",\"currentpage\":1,\"totalpage\":3,"
            + "\"alldata\":[{\"cat_id\":\"7\",\"cat_name\":\"Business\",\"cat_data\":[{\"id\":\"11\",\"template_id\":\"t11\","
            + "\"template_name\":\"Sale\",\"template_premium\":\"1\",\"template_zip_url\":\"http://h/t11.zip\"}]}]}";

    @Test
    public void categoryReplyParsesAndTemplateTravelsInAParcel() {
        BrochureMainCategoryTemplateModel model = new Gson().fromJson(JSON, BrochureMainCategoryTemplateModel.class);
        assertFalse(model.isError());
        assertEquals(3, model.getTotalpage());
        AlldataItem category = model.getAlldata().get(0);
        assertEquals("Business", category.getCatName());
        CatDataItem template = category.getCatData().get(0);

        Parcel parcel = Parcel.obtain();
        template.writeToParcel(parcel, 0);
        // Rewinds to the start, because createFromParcel reads from the current position, which
        // writeToParcel left at the end.
        parcel.setDataPosition(0);
        CatDataItem copy = CatDataItem.CREATOR.createFromParcel(parcel);
        assertEquals("t11", copy.getTemplateId());
        assertEquals("1", copy.getTemplatePremium());
        assertEquals("Sale", copy.getTemplateName());
    }
}
